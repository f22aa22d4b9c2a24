/*
 * Shows each category name in a reusable row and colours it by whether its position equals
 * selectItem: white background with red text for the selected row, grey background with dark text
 * for every other row.
 */
package com.example.baoli.yibeis.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.MainClassify;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import java.util.List;

/**
 * The classify tab's left menu of top categories; the selected row stands out.
 */
public class ClassilyMuneAdapter extends MBaseAdapter<MainClassify.ContentEntity> {
    /**
     * Starts at 0, so the first row is highlighted until setSelectItem is called.
     */
    private int selectItem;

    public ClassilyMuneAdapter(List<MainClassify.ContentEntity> datas) {
        super(datas);
    }

    /**
     * Does not redraw anything itself; the caller must call notifyDataSetChanged for the new
     * highlight to appear.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.item_classily_mune, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_mune_name);
        name.setText(datas.get(position).getCatName());
        boolean selected = position == selectItem;
        // Both colours are set on every bind because a recycled row may still carry the other
        // state.
        convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#EEEEEE"));
        name.setTextColor(selected ? Color.parseColor("#E4393C") : Color.parseColor("#333333"));
        return convertView;
    }
}

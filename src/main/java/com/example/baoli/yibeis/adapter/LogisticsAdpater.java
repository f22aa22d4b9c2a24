/*
 * Shows logistics entries, each with a detail text and a time, where the first entry uses a
 * different row layout from the rest. With two view types the list view recycles rows per type, so
 * a convertView handed to getView was inflated from the layout for that position's type and its
 * cached ViewHolder1 fields belong to it.
 */
package com.example.baoli.yibeis.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.Logister;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import java.util.List;

public class LogisticsAdpater extends MBaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = 2;
    private int tag=TYPE_ITEM;
    private LayoutInflater inflater = LayoutInflater.from(AppUtils.getContext());
    private List<Logister.DataEntity> datas;
    public LogisticsAdpater(List<Logister.DataEntity> datas) {
        super(datas);
        this.datas = datas;
    }
    @Override
    public int getViewTypeCount() {
        // This must be at least the number of distinct values getItemViewType returns, here 0 and
        // 1.
        return TYPE_MAX_COUNT;
    }
    // the first entry uses its own layout, all later entries share another
    @Override
    public int getItemViewType(int position) {
        return position > 0 ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, position 0 gives TYPE_ITEM and item_logistics2, while position 3 gives
        // TYPE_SEPARATOR and item_logistics.
        int type = getItemViewType(position);
        ViewHolder1 viewHelper ;
        if(convertView==null){
            viewHelper=new ViewHolder1();
            // Both layouts provide the same two view ids, so the holder has the same shape
            // whichever branch runs.
            switch (type){
                case TYPE_ITEM:
                    convertView=inflater.inflate(R.layout.item_logistics2,parent,false);
                    viewHelper.detail= (TextView) convertView.findViewById(R.id.tv_logistics_detail);
                    viewHelper.time= (TextView) convertView.findViewById(R.id.tv_logistics_time);
                    break;
                case TYPE_SEPARATOR:
                    convertView=inflater.inflate(R.layout.item_logistics,parent,false);
                    viewHelper.detail= (TextView) convertView.findViewById(R.id.tv_logistics_detail);
                    viewHelper.time= (TextView) convertView.findViewById(R.id.tv_logistics_time);
                    break;
            }
            convertView.setTag(viewHelper);
        }else {
            viewHelper = (ViewHolder1) convertView.getTag();
        }
        // Both texts come from the same position of the list given to the constructor.
        viewHelper.detail.setText(datas.get(position).getContext());
        viewHelper.time.setText(datas.get(position).getTime());
        return convertView;
    }
    class ViewHolder1{
        private TextView detail;
        private TextView time;
    }
}

/*
 * Fills the text view of a reused row with the search word at that position.
 */
package com.example.baoli.yibeis.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import java.util.List;

/**
 * The search history, one word a row.
 */
public class SeachAdapter extends MBaseAdapter<String> {

    public SeachAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; later binds reuse the view and just
            // reset its text.
            convertView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.item_seach, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_seach_word)).setText(datas.get(position));
        return convertView;
    }
}

/*
 * Shows category entries as grid cells, each with the category name and image. getView reuses a
 * recycled cell through the ViewHolder kept in its tag, or else inflates view_item_gridview, and
 * then binds the entry at that position. Images load through xUtils with one ImageOptions shared
 * by all cells.
 */
package com.example.baoli.yibeis.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.MainClassifyGrivd;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ClassGridViewAdapter extends MBaseAdapter<MainClassifyGrivd.ContentEntity> {
    private LayoutInflater inflater;
    /**
     * The same drawable serves as both the loading and the failure placeholder for every cell.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.jiajiazhong)
            .setLoadingDrawableId(R.mipmap.jiajiazhong)
            .build();
    public ClassGridViewAdapter(List<MainClassifyGrivd.ContentEntity> datas) {
        super(datas);
        inflater = LayoutInflater.from(AppUtils.getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_item_gridview, parent,false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_gr_view);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_gr_text);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        MainClassifyGrivd.ContentEntity bean = datas.get(position);
        viewHolder.textView.setText(bean.getCatName());
        // A recycled cell first gets a local drawable, and the bind call below then replaces it
        // with the category image.
        viewHolder.imageView.setImageResource(R.drawable.ceshitu01);
        // "@150w" is appended to the category image URL before loading, so every cell asks for
        // that suffixed URL.
        x.image().bind(viewHolder.imageView,bean.getCatImg()+ "@150w",imageOptions);
        return convertView;
    }
    class ViewHolder {
        private ImageView imageView;
        private TextView textView;
    }

}

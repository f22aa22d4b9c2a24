/*
 * Binds each picture URL to the image of a reused row through xUtils and, on a tap, starts
 * ImagePagerActivity with the whole URL list and the tapped index so the pager opens on that
 * picture.
 */
package com.example.baoli.yibeis.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.imagepager.ImagePagerActivity;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a review, one a row; a tap opens them full screen.
 */
public class BaskAdapter extends MBaseAdapter<String> {

    public BaskAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bask, parent, false);
        }
        ImageView picture = (ImageView) convertView.findViewById(R.id.iv_bask_pic);
        // The row loads the URL with "@200h" appended, while the pager below receives the URLs
        // without that suffix.
        x.image().bind(picture, datas.get(position) + "@200h");
        // A new listener is set on every bind so a recycled row never keeps the position of the
        // row it showed before.
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ImagePagerActivity.class);
                // Copied into an ArrayList because putExtra has an overload for a Serializable
                // ArrayList but none for a plain List.
                intent.putExtra("image_urls", new ArrayList<>(datas));
                intent.putExtra("image_index", position);
                v.getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}

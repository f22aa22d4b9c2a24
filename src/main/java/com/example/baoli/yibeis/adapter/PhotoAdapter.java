/*
 * Shows local image files in a RecyclerView, one per row. The constructor keeps the caller's path
 * list and getItemCount reads its size. onBindViewHolder turns the path at each position into a
 * file Uri and has Glide load it into the ImageView that ItemViewHolder looked up once when the
 * row was inflated.
 */
package com.example.baoli.yibeis.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.baoli.yibeis.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ItemViewHolder> {

    /**
     * Replaced by the caller's list in the constructor, so the adapter reads that same list on
     * every bind.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Uri uri = Uri.fromFile(new File(photoPaths.get(position)));

        // Glide shows the placeholder at first, then a copy at a tenth of full size, then the full
        // image cropped to fill the view. If the file can't be loaded, the broken-image icon is
        // shown instead.
        Glide.with(mContext)
                .load(uri)
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.drawable.ic_photo_black_48dp)
                .error(R.drawable.ic_broken_image_black_48dp)
                .into(holder.ivPhoto);
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}

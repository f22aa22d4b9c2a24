/*
 * Shows local image files as RecyclerView items, each with a photo and a delete icon.
 * onBindViewHolder turns each stored path into a file Uri and loads it with Glide. The delete icon
 * removes that entry and refreshes the list. add and remove change the list and send the matching
 * item notifications. The adapter keeps the caller's list by reference, so these edits also show
 * through getmDatas and in the caller's own list.
 */
package com.example.baoli.yibeis.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.baoli.yibeis.R;

import java.io.File;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemViewHolder> {

    private List<String> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    public ListAdapter(Context context, List<String> datas) {
        mDatas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return mDatas.size();//获取数据数量
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {//绑定view，同之前的BaseAdapter
        // Each entry must be a file-system path; Uri.fromFile turns it into a file Uri.
        Uri uri = Uri.fromFile(new File(mDatas.get(position)));
        Log.d("ListAdapter", mDatas.get(position));
        Glide.with(mContext).load(uri)
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.drawable.ic_photo_black_48dp)
                .error(R.drawable.ic_broken_image_black_48dp)
                .into(holder.ivPhoto);//图片加载,此处为glide加载方法
        // remove already sends notifyItemRemoved, but the full refresh rebinds every row so the
        // positions captured in listeners match the shifted list. For example, after item 1 of 3
        // is removed, the old item 2 is rebound as position 1.
        holder.delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(position);
                notifyDataSetChanged();
            }
        });

    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {//创建view
        return new ItemViewHolder(mInflater.inflate(R.layout.item_photo2, viewGroup, false));
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素，必须继承RecyclerView.ViewHolder
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView delect;
        public ItemViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo222);
            delect = (ImageView) itemView.findViewById(R.id.iv_photo2);
        }
    }

    public void add(int position, String value) {//添加一条数据
        // Out-of-range positions are clamped: 7 on a list of 3 appends at 3, and -2 inserts at 0.
        if (position > mDatas.size()) {//判断position是否合法
            position = mDatas.size();
        }
        if (position < 0) {
            position = 0;
        }
        mDatas.add(position, value);
        notifyItemInserted(position);//将数据插入列表
    }

    public List<String> getmDatas() {
        return mDatas;
    }

    /**
     * Returns the removed path, or null without notifying when position is past the last entry.
     */
    public String remove(int position) {//删除一条数据
        String value = null;
        if (position > mDatas.size() - 1) {//判断position是否合法
        } else {
            value = mDatas.remove(position);//将数据从列表中移除
            notifyItemRemoved(position);
        }
        return value;
    }



    private OnItemClickListener mOnItemClickListener;

    /**
     * Reports a click or long click with the item's view and position; setOnItemClickListener
     * stores the listener in mOnItemClickListener.
     */
    interface OnItemClickListener {

        void onItemClick(View view, int position);//点击

        void onItemLongClick(View view, int position);//长按
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}

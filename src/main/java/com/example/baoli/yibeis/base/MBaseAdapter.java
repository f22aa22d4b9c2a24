package com.example.baoli.yibeis.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the caller's own list: addData, upData and clearDatas change that list in
 * place (subclasses keep a typed reference to it) and refresh the view.
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
    protected List<T> datas;

    public MBaseAdapter(List<T> datas) {
        // A null list is replaced by a new empty list, and that new list is not shared with the
        // caller.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with items when the list changes.
        return position;
    }

    public void addData(List<T> list) {
        // The list must not be null.
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void upData(List<T> list) {
        // Passing the adapter's own list only refreshes it. Clearing first would empty that list
        // before addAll, and every item would be lost.
        if (list != datas) {
            datas.clear();
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }
}

/*
 * Shows address entries as list rows, each with the name, mobile number and address detail.
 * getView reuses a recycled row through the ViewHolder kept in its tag, or else inflates
 * item_take_address2, and then fills the three TextViews from the entry at that position. The
 * adapter extends the raw MBaseAdapter and keeps its own typed reference to the list, so it reads
 * entries without casts.
 */
package com.example.baoli.yibeis.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import java.util.List;

public class EditAddressAdapter extends MBaseAdapter {
    private LayoutInflater inflater;
    /**
     * The constructor hands this same reference to super, and getView reads only from this field.
     */
    private List<User.ContentEntity.AddrListEntity> datas;
    public EditAddressAdapter(List<User.ContentEntity.AddrListEntity> datas) {
        super(datas);
        this.datas = datas;
        inflater = LayoutInflater.from(AppUtils.getContext());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHondle viewHondle = null;
        if(convertView == null){
            viewHondle = new ViewHondle();
            convertView = inflater.inflate(R.layout.item_take_address2,parent,false);
            viewHondle.nikeName  = (TextView) convertView.findViewById(R.id.tv_address_name);
            viewHondle.mobile = (TextView) convertView.findViewById(R.id.tv_address_mobile);
            viewHondle.addressDetail = (TextView) convertView.findViewById(R.id.tv_address_detail);
            convertView.setTag(viewHondle);
        }else{
            viewHondle = (ViewHondle) convertView.getTag();
        }
        viewHondle.nikeName.setText(datas.get(position).getAddrName());
        viewHondle.addressDetail.setText(datas.get(position).getAddrDetail());
        viewHondle.mobile.setText(datas.get(position).getAddrMobile());
        return convertView;
    }

    /**
     * Caches a row's three TextViews so recycled rows skip the lookups.
     */
    class ViewHondle{
        private TextView nikeName;
        private TextView mobile;
        private TextView addressDetail;
    }
}

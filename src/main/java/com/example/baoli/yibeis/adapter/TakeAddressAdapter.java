/*
 * Shows each saved address in a list row as its name, mobile number and detail text. Each row is
 * inflated once, and its three TextViews are cached in a holder stored as the view's tag.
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

public class TakeAddressAdapter extends MBaseAdapter{
    private List<User.ContentEntity.AddrListEntity> datas;
    private LayoutInflater inflater = LayoutInflater.from(AppUtils.getContext());
    /**
     * The same list goes to MBaseAdapter and is also kept here, because getView reads items from
     * it by position.
     */
    public TakeAddressAdapter(List<User.ContentEntity.AddrListEntity> datas) {
        super(datas);
        this.datas=datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHondle viewHondle;
        // A null convertView means a new row must be inflated; otherwise the cached holder is
        // reused and only the texts change.
        if (convertView==null){
            viewHondle=new ViewHondle();
            convertView=inflater.inflate(R.layout.item_take_address,parent,false);
            viewHondle.nikeName= (TextView) convertView.findViewById(R.id.tv_address_name);
            viewHondle.mobile= (TextView) convertView.findViewById(R.id.tv_address_mobile);
            viewHondle.addressDetail= (TextView) convertView.findViewById(R.id.tv_address_detail);
            convertView.setTag(viewHondle);
        }else{
            viewHondle= (ViewHondle) convertView.getTag();
        }
        // The nikeName field displays the address name, not a nickname.
        viewHondle.nikeName.setText(datas.get(position).getAddrName());
        viewHondle.addressDetail.setText(datas.get(position).getAddrDetail());
        viewHondle.mobile.setText(datas.get(position).getAddrMobile());
        return  convertView;
    }
    /**
     * @含义 用于存储控件(固定ID不可变)
     */
    class ViewHondle{
        private TextView nikeName;
        private TextView mobile;
        private TextView addressDetail;
    }
}

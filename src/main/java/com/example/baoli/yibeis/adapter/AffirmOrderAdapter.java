/*
 * Shows the cart entries of an order being confirmed as list rows, each with the goods name, the
 * first spec value, the price, the quantity and a thumbnail. getView inflates item_affirm_goods
 * only when no recycled view is given, caches the row's widgets in a ViewHolder stored as the
 * view's tag, and then fills them from the entry at that position. Entries are read through the
 * datas field inherited from MBaseAdapter, which receives the list in the constructor.
 */
package com.example.baoli.yibeis.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import java.util.List;

import org.xutils.x;

public class AffirmOrderAdapter extends MBaseAdapter<User.ContentEntity.CartListEntity> {

    private LayoutInflater inflater;

    public AffirmOrderAdapter(List<User.ContentEntity.CartListEntity> datas) {
        super(datas);
        // One inflater is built in the constructor from AppUtils.getContext() and reused for every
        // row.
        inflater = LayoutInflater.from(AppUtils.getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle; attachToRoot is false because the
        // list adds the row itself.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_affirm_goods, parent, false);
            viewHolder.num = (TextView) convertView.findViewById(R.id.tv_item_ordernumber);
            viewHolder.value = (TextView) convertView.findViewById(R.id.tv_item_orderstand);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_item_orderprice);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_orderdetail);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_ordertitle);
            viewHolder.priceEnd = (TextView) convertView.findViewById(R.id.tv_price_end);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(datas.get(position).getGoodsName());
        // Only the first spec value is shown; a goods without spec values shows none.
        List<String> specValue = datas.get(position).getSpecValue();
        viewHolder.value.setText("规格："+(specValue.isEmpty() ? "" : specValue.get(0)));
        // Both branches set the suffix, so a recycled row never keeps the old one: "12" shows as
        // "12" + ".00", while "12.5" gets an empty suffix and stays "12.5".
        if(datas.get(position).getPrice().contains(".")){
            viewHolder.priceEnd.setText("");
        }else{
            viewHolder.priceEnd.setText(".00");
        }
        viewHolder.price.setText(datas.get(position).getPrice());
        // The quantity is prefixed with "x", so a num of 3 shows as "x3".
        viewHolder.num.setText("x" + datas.get(position).getNum());
        x.image().bind(viewHolder.imageView,datas.get(position).getSmallPicture());
        return convertView;
    }

    /**
     * Holds a row's six views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder{
        private TextView num;
        private TextView value;
        private TextView price;
        private ImageView imageView;
        private TextView title;
        private TextView priceEnd;
    }
}

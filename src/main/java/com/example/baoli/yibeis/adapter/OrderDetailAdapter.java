/*
 * Binds each item of one order into a row showing its name, price and picture, and reuses recycled
 * rows through ViewHolder.
 */
package com.example.baoli.yibeis.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.Order;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import java.util.List;

import org.xutils.x;

public class OrderDetailAdapter extends MBaseAdapter<Order.ContentEntity.OrderItemsEntity> {

    private LayoutInflater inflater = LayoutInflater.from(AppUtils.getContext());
    public OrderDetailAdapter(List<Order.ContentEntity.OrderItemsEntity> datas) {
        super(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and reused through the tag. Every field is set
        // again on each bind, so recycled rows show no leftovers.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_detail, parent, false);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_item_orderprice);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_orderdetail);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_ordertitle);
            viewHolder.priceEnd = (TextView) convertView.findViewById(R.id.tv_price_end);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(datas.get(position).getGoodsName());
        // Append ".00" only when the price has no decimal part
        if((datas.get(position).getItemPrice()+ "").contains(".")){
            // For example, a price whose text is "25" shows "25" followed by ".00", while "25.5"
            // shows "25.5" with an empty suffix; other decimals are not padded.
            viewHolder.priceEnd.setText("");
        }else{
            viewHolder.priceEnd.setText(".00");
        }
        viewHolder.price.setText(datas.get(position).getItemPrice() + "");
        // xUtils loads the picture asynchronously into the recycled ImageView.
        x.image().bind(viewHolder.imageView,datas.get(position).getGoodsPicture());
        return convertView;
    }
    /**
     * Holds the four views of one row; price and priceEnd are separate views, with the suffix
     * shown next to the number.
     */
    class ViewHolder {
        private ImageView imageView;
        private TextView price;
        private TextView title;
        private TextView priceEnd;
    }
}

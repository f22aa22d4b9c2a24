/*
 * Binds goods entries to rows that always use the single list layout, showing an image, title,
 * current price with a separate suffix view, original price and a sales count. A ViewHolder cached
 * as the row's tag lets recycled rows be rebound without view lookups. Each entry must have a
 * non-empty spec list, a non-empty picture list and at least three count values, since the first,
 * first and third elements are read. Every bound row also writes its prices and goods name to the
 * debug log.
 */
package com.example.baoli.yibeis.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.GoogsList;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ListClassilyAdapter extends MBaseAdapter {
    private List<GoogsList.ContentEntity> datas;
    private LayoutInflater inflater;
    ImageOptions options;
    public ListClassilyAdapter(List<GoogsList.ContentEntity> datas) {
        super(datas);
        this.datas=datas;
        inflater= LayoutInflater.from(AppUtils.getContext());
        // One placeholder drawable serves both the loading and the failure states, and it is built
        // once for all rows.
        options=new ImageOptions.Builder().setFailureDrawableId(R.mipmap.jiajiazhong).
                setLoadingDrawableId(R.mipmap.jiajiazhong).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // There is only one layout, so any recycled view's tag is a holder of the same shape.
        if (convertView==null){
            viewHolder=new ViewHolder();
                convertView=inflater.inflate(R.layout.item_puto_listview,parent,false);
                viewHolder.imageView= (ImageView) convertView.findViewById(R.id.iv_item_ptlistview2);
                viewHolder.price= (TextView) convertView.findViewById(R.id.tv_item_listprice);
                viewHolder.costPrice= (TextView) convertView.findViewById(R.id.tv_detail_oprice);
                viewHolder.sales= (TextView) convertView.findViewById(R.id.tv_item_listsales);
                viewHolder.title= (TextView) convertView.findViewById(R.id.tv_item_ptlisttitle);
                viewHolder.priceEnd=(TextView)convertView.findViewById(R.id.tv_price_end);
                convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }


            // position indexes the list given to the constructor, which must match the count the
            // list view asks for.
            GoogsList.ContentEntity bean=datas.get(position);

            // whole-number prices get a ".00" suffix
            if(bean.getSpecCatList().get(0).getCurrentPrice().contains(".")){
                viewHolder.priceEnd.setText("");
            }else {
                // For example, a current price of "8" shows as "8" followed by this ".00", while
                // "8.9" gets an empty suffix.
                viewHolder.priceEnd.setText(".00");
            }
            Log.d("ListClassilyAdapter1",bean.getSpecCatList().get(0).getCurrentPrice());
            Log.d("ListClassilyAdapter1",bean.getSpecCatList().get(0).getOriginalPrice());
            // The original price gets the ".00" suffix only when it has no decimal part, as the
            // current price does.
            String originalPrice=bean.getSpecCatList().get(0).getOriginalPrice();
            // So "20" shows as "20.00" and "20.25" is left as is.
            viewHolder.costPrice.setText(originalPrice.contains(".")?originalPrice:originalPrice+".00");
            viewHolder.price.setText(bean.getSpecCatList().get(0).getCurrentPrice()+"");
            viewHolder.title.setText(bean.getGoodsName());
            // The third count value is shown after the fixed label, and get(2) throws if the list
            // holds fewer than three values.
            viewHolder.sales.setText("总销量"+String.valueOf(bean.getCountNum().get(2)));
            // The picture URL gets "@300h" appended before xUtils loads it asynchronously into the
            // recycled image view.
            x.image().bind(viewHolder.imageView,bean.getSmallPictures().get(0)+"@300h",options);
            Log.d("ListClassilyAdapter",bean.getGoodsName());


        return convertView;
    }
    /**
     * Holds one row's looked-up views for reuse when the row is recycled.
     */
    class ViewHolder{
        private ImageView imageView;
        private TextView price;
        private TextView costPrice;
        private TextView sales;
        private TextView title;
        private TextView priceEnd;
    }

}

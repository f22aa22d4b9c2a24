/*
 * Binds goods entries to rows showing an image, title, current price with a separate suffix view,
 * original price and a sales count, using one of two row layouts chosen at construction. getView
 * inflates a row once and caches its child views in a ViewHolder kept as the view's tag, so
 * recycled rows skip the lookups. Each entry must have a non-empty spec list, a non-empty picture
 * list and at least three count values, because the first, first and third elements are read.
 */
package com.example.baoli.yibeis.adapter;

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

public class ListAndGridAdapter extends MBaseAdapter {
    private List<GoogsList.ContentEntity> datas;
    private LayoutInflater inflater;
    /**
     * This is fixed for the adapter's lifetime, so every row uses the same layout and a recycled
     * row's holder always matches it.
     */
    private boolean isGridView;
    ImageOptions options;
    public ListAndGridAdapter(List<GoogsList.ContentEntity> datas, boolean isGridView) {
        super(datas);
        this.datas=datas;
        inflater= LayoutInflater.from(AppUtils.getContext());
        this.isGridView=isGridView;
        // One placeholder drawable covers both the loading and the failure states, and these
        // options are built once and shared by all rows.
        options=new ImageOptions.Builder().setFailureDrawableId(R.mipmap.jiajiazhong).
                setLoadingDrawableId(R.mipmap.jiajiazhong).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            // Both layouts fill all six holder fields, so the binding code below works the same in
            // either mode.
            if (isGridView){
                convertView=inflater.inflate(R.layout.item_classily_gridview,parent,false);
                viewHolder.imageView= (ImageView) convertView.findViewById(R.id.iv_item_classilygr);
                viewHolder.price= (TextView) convertView.findViewById(R.id.tv_item_listpricegr);
                viewHolder.costPrice= (TextView) convertView.findViewById(R.id.tv_detail_oprice2);
                viewHolder.sales= (TextView) convertView.findViewById(R.id.tv_item_salesgr);
                viewHolder.title= (TextView) convertView.findViewById(R.id.tv_item_grtitle);
                viewHolder.priceEnd=(TextView)convertView.findViewById(R.id.tv_price_end);
                convertView.setTag(viewHolder);
            }else{
                convertView=inflater.inflate(R.layout.item_puto_listview,parent,false);
                viewHolder.imageView= (ImageView) convertView.findViewById(R.id.iv_item_ptlistview2);
                viewHolder.price= (TextView) convertView.findViewById(R.id.tv_item_listprice);
                viewHolder.costPrice= (TextView) convertView.findViewById(R.id.tv_detail_oprice);
                viewHolder.sales= (TextView) convertView.findViewById(R.id.tv_item_listsales);
                viewHolder.title= (TextView) convertView.findViewById(R.id.tv_item_ptlisttitle);
                viewHolder.priceEnd=(TextView)convertView.findViewById(R.id.tv_price_end);
                convertView.setTag(viewHolder);
            }
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
            // position indexes the list passed to the constructor, so that list must stay in step
            // with the count the list view uses.
            GoogsList.ContentEntity bean=datas.get(position);
            // whole-number prices get a ".00" suffix
            if(bean.getSpecCatList().get(0).getCurrentPrice().contains(".")){
                viewHolder.priceEnd.setText("");
            }else {
                // The price itself is set unchanged below. For example, "12" shows as "12" plus
                // ".00", while "12.5" gets an empty suffix and is not padded to two decimals.
                viewHolder.priceEnd.setText(".00");
            }
            // The original price gets the ".00" suffix only when it has no decimal part, as the
            // current price does.
            String originalPrice=bean.getSpecCatList().get(0).getOriginalPrice();
            // For example, "30" becomes "30.00" and "30.5" stays "30.5".
            viewHolder.costPrice.setText(originalPrice.contains(".")?originalPrice:originalPrice+".00");
            viewHolder.price.setText(bean.getSpecCatList().get(0).getCurrentPrice()+"");
            viewHolder.title.setText(bean.getGoodsName());
            // get(2) needs at least three count values and throws IndexOutOfBoundsException
            // otherwise.
            viewHolder.sales.setText("总销量"+String.valueOf(bean.getCountNum().get(2)));
            // The first small picture URL gets "@300h" appended, and xUtils then loads it
            // asynchronously into the row's image view.
            x.image().bind(viewHolder.imageView,bean.getSmallPictures().get(0)+"@300h",options);
        return convertView;
    }
    /**
     * Caches one row's child views, so rebinding a recycled row needs no findViewById calls.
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

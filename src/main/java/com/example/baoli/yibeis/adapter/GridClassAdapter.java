/*
 * Shows goods entries as grid cells, each with an image, a name, the current and original price,
 * and the total sales. Both prices come from the first entry of getSpecCatList, the sales from the
 * third element of getCountNum, and the image from the first small picture. getView reuses a
 * recycled cell through the ViewHolder kept in its tag, or else inflates item_classily_gridview.
 * Images load with one ImageOptions that uses the same loading and failure placeholder.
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

public class GridClassAdapter extends MBaseAdapter {

    /**
     * A typed reference to the same list passed to the raw MBaseAdapter, so getView reads entries
     * without casts.
     */
    private List<GoogsList.ContentEntity> datas;
    private LayoutInflater inflater;
    ImageOptions options;
    public GridClassAdapter(List<GoogsList.ContentEntity> datas) {
        super(datas);
        this.datas = datas;
        inflater = LayoutInflater.from(AppUtils.getContext());
        options = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.jiajiazhong)
                .setLoadingDrawableId(R.mipmap.jiajiazhong)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_classily_gridview, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_classilygr);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_item_listpricegr);
            viewHolder.costPrice = (TextView) convertView.findViewById(R.id.tv_detail_oprice2);
            viewHolder.sales = (TextView) convertView.findViewById(R.id.tv_item_salesgr);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_grtitle);
            viewHolder.priceEnd = (TextView) convertView.findViewById(R.id.tv_price_end);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoogsList.ContentEntity bean = datas.get(position);
        // Each goods entry must have at least one spec; otherwise get(0) throws.
        String price = bean.getSpecCatList().get(0).getCurrentPrice();
        // Whole prices get a ".00" suffix: "25" shows as "25" + ".00", while "25.5" stays "25.5"
        // with an empty suffix.
        if (price.contains(".")) {
            viewHolder.priceEnd.setText("");
        } else {
            viewHolder.priceEnd.setText(".00");
        }
        // The original price gets the ".00" suffix only when it has no decimal part, as the price
        // does.
        String originalPrice = bean.getSpecCatList().get(0).getOriginalPrice();
        // For example, "39" becomes "39.00", while "39.9" is shown unchanged.
        viewHolder.costPrice.setText(originalPrice.contains(".") ? originalPrice : originalPrice + ".00");
        // Prepending "" turns the price into a String for setText.
        viewHolder.price.setText("" + bean.getSpecCatList().get(0).getCurrentPrice());
        viewHolder.title.setText(bean.getGoodsName());
        // getCountNum needs at least three elements, since index 2 is read here and again below.
        Log.d("GridClassAdapter", "bean.getCountNum().get(2):" + String.valueOf(bean.getCountNum().get(2)));
        // Index 2 of getCountNum is shown after the "总销量" (total sales) label, e.g. 120 shows as
        // "总销量120".
        viewHolder.sales.setText("总销量" + String.valueOf(bean.getCountNum().get(2)));
        // The first small picture loads with "@300h" appended, so each entry must have at least
        // one.
        x.image().bind(viewHolder.imageView, bean.getSmallPictures().get(0) + "@300h", options);
        Log.d("ListClassilyAdapter", bean.getSpecCatList().get(0).getCurrentPrice());
        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView title;
        private TextView price;
        private TextView costPrice;
        private TextView sales;
        private TextView priceEnd;
    }
}

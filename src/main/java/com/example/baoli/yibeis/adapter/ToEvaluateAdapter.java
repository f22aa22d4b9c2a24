/*
 * Lists the items of an order for reviewing, showing each item's goods name and picture with a
 * single action button. The label and target of the button depend on whether the item already has
 * a comment. With a comment, it opens BaskSingleDetail with that Comment under "COMMENT". Without
 * one, it opens BaskSingle with the whole order item under "entity". Both are opened by posting a
 * NavFragmentEvent on the default EventBus. Views are cached per row in a holder kept as the
 * view's tag.
 */
package com.example.baoli.yibeis.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.Comment;
import com.example.baoli.yibeis.bean.Order;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.fragment.BaskSingle;
import com.example.baoli.yibeis.fragment.BaskSingleDetail;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.x;

public class ToEvaluateAdapter extends MBaseAdapter {
    private List<Order.ContentEntity.OrderItemsEntity> datas;
    private LayoutInflater inflater = LayoutInflater.from(AppUtils.getContext());

    /**
     * The list is kept for getView, which reads items by position both when binding a row and when
     * the button is clicked.
     */
    public ToEvaluateAdapter(List<Order.ContentEntity.OrderItemsEntity> datas) {
        super(datas);
        this.datas = datas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHondle hondle;
        if (convertView == null) {
            hondle = new ViewHondle();
            convertView = inflater.inflate(R.layout.item_to_evalute, parent, false);
            hondle.picture = (ImageView) convertView.findViewById(R.id.iv_item_toevalute);
            hondle.title = (TextView) convertView.findViewById(R.id.tv_item_evalutetitle);
            hondle.btnTask = (TextView) convertView.findViewById(R.id.tv_task);
            convertView.setTag(hondle);
        } else {
            hondle = (ViewHondle) convertView.getTag();
        }
        Log.d("ToEvaluateAdapter",datas.get(position).getGoodsName());
        hondle.title.setText(datas.get(position).getGoodsName());
        // Bound without ImageOptions, so none of the placeholders TabHomeAdapter uses apply here.
        x.image().bind(hondle.picture, datas.get(position).getGoodsPicture());
        // Both branches set the label and the listener, because a recycled row may still hold the
        // other state. For example, a row reused from a commented item for an uncommented one is
        // switched to 立即评价 and to opening BaskSingle.
        if (datas.get(position).getComment() != null) {
            hondle.btnTask.setText("查看评价");
            hondle.btnTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("ToEvaluateAdapter", "datas.get(position).getComment():" + datas.get(position).getComment());
                    // The comment is read again at click time from datas at this position, not
                    // from the value checked when the row was bound.
                    Comment comment = datas.get(position).getComment();
                    Log.d("ToEvaluateAdapter", "comment.getContent():" + comment.getContent());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("COMMENT", comment);
                    BaskSingleDetail detail = new BaskSingleDetail();
                    NavFragmentEvent event = new NavFragmentEvent(detail, bundle);
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            hondle.btnTask.setText("立即评价");
            hondle.btnTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole order item is passed, so BaskSingle receives the goods data
                    // together with the item itself.
                    Order.ContentEntity.OrderItemsEntity entity = datas.get(position);
                    bundle.putSerializable("entity", entity);
                    BaskSingle evaluate = new BaskSingle();
                    NavFragmentEvent event = new NavFragmentEvent(evaluate, bundle);
                    EventBus.getDefault().post(event);
                }
            });
        }
        return convertView;
    }

    /**
     * @含义 用于存储控件(固定ID不可变)
     */
    class ViewHondle {
        private ImageView picture;
        private TextView title;
        private TextView btnTask;
    }
}

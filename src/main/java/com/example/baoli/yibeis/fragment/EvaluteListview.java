/*
 * Lists the order items a user still has to review. When onGetBunndle is given arguments, it posts
 * to the order list endpoint and parses the reply with Gson into Order. It then copies the items
 * of every order whose state is 0 into listedItems, which backs a ToEvaluateAdapter. Orders in any
 * other state add nothing.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.ToEvaluateAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Order;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 评价页的listview控件
 */
@ContentView(R.layout.fragment_order_listview)
public class EvaluteListview extends BaseFragment {
    @ViewInject(R.id.lv_to_evluate)
    private ListView listView;
    private ToEvaluateAdapter adapter;
    private List<Order.ContentEntity> content;
    private List<Order.ContentEntity.OrderItemsEntity> itemsList;
    /**
     * Flat list of items gathered across orders, each order adding all of its items in order, so
     * two state-0 orders with 2 and 3 items give 5 rows.
     */
    private List<Order.ContentEntity.OrderItemsEntity> listedItems = new ArrayList<Order.ContentEntity.OrderItemsEntity>();
    private int tag;

    @Override
    protected void init() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onGetBunndle(Bundle arguments) {
        super.onGetBunndle(arguments);
        if(arguments!=null){
            arguments.getString("NAV_URL");
            // The request carries no body parameters; only the endpoint URL from PathContent
            // decides what comes back.
            RequestParams params=new RequestParams(PathContent.getOrderList());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("MyOrder", result);
                    Gson gson=new Gson();
                    Order order=gson.fromJson(result,Order.class);
                    content=order.getContent();
                    // A refused reply carries no content, and then lists nothing.
                    for (int i = 0; content != null && i < content.size(); i++) {
                        // Only orders with state 0 are taken, and their items are copied one by
                        // one into listedItems.
                        if(content.get(i).getState()==0){
                            itemsList=content.get(i).getOrderItems();
                            for (int j = 0; j < itemsList.size(); j++) {
                                listedItems.add(itemsList.get(j));
                            }
                            // Clears each source order's item list after copying, so listedItems is
                            // the only place those items remain.
                            itemsList.clear();
                        }
                    }
                // listedItems is a field and is never cleared, so a second call appends the same
                // items again.
                adapter = new ToEvaluateAdapter(listedItems);
                // The adapter is set after the loop even when nothing matched, so an empty reply
                // shows an empty list.
                listView.setAdapter(adapter);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Only a toast is shown on failure; the list keeps whatever adapter it had
                    // before.
                    Toast.makeText(AppUtils.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }
}

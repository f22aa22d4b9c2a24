/*
 * Shows the signed-in user's orders of every state. init joins the event bus and, when logged in,
 * calls initList, which posts to the order-list endpoint sorted by orderDateTime descending and
 * then shows either the list or the empty-state layout. PaySuccess and OrderChange events rerun
 * initList, so a screen that posts them refreshes this one, as OrderCashPay does after a
 * cash-on-delivery order. onDestroy leaves the bus that init joined.
 */
package com.example.baoli.yibeis.fragment;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.MyOrderAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Order;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.OrderChange;
import com.example.baoli.yibeis.event.PaySuccess;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_my_order)
public class MyOrder extends BaseFragment{

    @ViewInject(R.id.tob_my_order)
    private TobView tobView;

    @ViewInject(R.id.lv_my_order)
    private ListView listView;

    @ViewInject(R.id.ll_my_order)
    private LinearLayout llmain;

    @ViewInject(R.id.ll_no_order)
    private LinearLayout noOrder;

    /**
     * Replaced by the server's content list on each successful load; the empty list set in init is
     * only the value before the first response.
     */
    private List<Order.ContentEntity> list;

    private  MyOrderAdapter adapter;

    @Override
    protected void init() {
        // EventBus calls the onEventMainThread methods below on the main thread; this registration
        // is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        tobView.setTitle("我的订单");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        list =new ArrayList<>();
        // Logged-out users get no request, so neither the list nor the empty view is toggled and
        // the layout stays as inflated.
        if (AppUtils.isLogin()){
            initList();
        }
    }

    //监听订单支付
    public void onEventMainThread(PaySuccess event){
        initList();
    }

    /**
     * Like the PaySuccess handler above, an order change reloads the whole list from the server
     * rather than editing the current one.
     */
    public void onEventMainThread(OrderChange event){
        initList();
    }

    private void initList() {
        // The popup is dismissed when the list arrives or the request fails.
        LoadPopuUtils.showPopu(llmain,getContext());
        Log.d("LoadPopuUtils", "myorder");
        RequestParams requestParams =new RequestParams(PathContent.getOrderList());
        // No state parameter is sent, so all orders come back, newest first; the other order
        // fragments add a state filter to this same request.
        requestParams.addBodyParameter("ascOrDesc","desc");
        requestParams.addBodyParameter("orderby","orderDateTime");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("MyOrder", s);
                LoadPopuUtils.diss();
                Order order =new Gson().fromJson(s, Order.class);
                list =order.getContent();
                // Zero orders shows noOrder and makes the list INVISIBLE, which keeps its space in
                // the layout; otherwise the reverse, with a new adapter built over the fresh list
                // each time.
                if (list.size()==0){
                    noOrder.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                }else {
                    noOrder.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    adapter =new MyOrderAdapter(list,getContext(),getActivity(),llmain);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LoadPopuUtils.diss();
                // A failed request shows "加载失败" (load failed) and leaves whatever list was already
                // on screen untouched.
                Toast.makeText(AppUtils.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void initListener() {
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this no further PaySuccess or OrderChange event reaches this instance.
        EventBus.getDefault().unregister(this);
    }
}

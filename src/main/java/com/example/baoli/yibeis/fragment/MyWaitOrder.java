/*
 * Lists the orders returned for state "1", under the title "待发货" (awaiting shipment). init joins
 * the event bus and, for a logged-in user, calls initList, which posts the shared order-list
 * request with that state filter, newest first, and shows either the list or the empty-state view.
 * PaySuccess and OrderChange both rerun initList, so an order moved on another screen shows up or
 * disappears here on reload. Back posts GoBackEvent, and onDestroy leaves the bus joined in init.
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

@ContentView(R.layout.fragment_wait_order)
public class MyWaitOrder extends BaseFragment {

    @ViewInject(R.id.tob_my_order)
    private TobView tobView;

    @ViewInject(R.id.lv_my_order)
    private ListView listView;

    @ViewInject(R.id.ll_my_order)
    private LinearLayout llmain;

    @ViewInject(R.id.ll_no_order)
    private LinearLayout noOrder;

    private MyOrderAdapter adapter;

    /**
     * Swapped for the server's content list on every successful load; the list built in init only
     * covers the time before that.
     */
    private List<Order.ContentEntity> list;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        tobView.setTitle("待发货");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        list =new ArrayList<>();
        // A logged-out user triggers no request, so the views keep their inflated visibility.
        if (AppUtils.isLogin()){
            initList();
        }
    }

    private void initList() {
        // Dismissed when the list arrives or the request fails.
        LoadPopuUtils.showPopu(llmain,getContext());
        RequestParams requestParams =new RequestParams(PathContent.getOrderList());
        // State "1" selects this screen's orders; MyPayOrder and MyTakeOrder send "0" and "2" to
        // the same endpoint.
        requestParams.addBodyParameter("state","1");
        requestParams.addBodyParameter("ascOrDesc","desc");
        requestParams.addBodyParameter("orderby","orderDateTime");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("MyOrder", s);
                LoadPopuUtils.diss();
                Order order =new Gson().fromJson(s, Order.class);
                list =order.getContent();
                // Zero results shows noOrder and makes the list INVISIBLE, so it keeps its space.
                // Otherwise a new adapter, given llmain as the popup anchor, replaces the old one.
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
                // Only a "加载失败" (load failed) toast; the views from the last successful load stay
                // as they are.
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
    //监听订单支付
    public void onEventMainThread(PaySuccess event){
        initList();
    }

    /**
     * Treated like a payment: the whole list is fetched again.
     */
    public void onEventMainThread(OrderChange event){
        initList();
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
        // Matches the register in init, so no reload is attempted after destruction.
        EventBus.getDefault().unregister(this);
    }
}

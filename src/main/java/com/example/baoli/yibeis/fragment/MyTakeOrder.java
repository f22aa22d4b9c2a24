/*
 * Lists the orders returned for state "2", under the title "待收货" (awaiting receipt). init joins
 * the event bus and, for a logged-in user, calls initList, which posts the shared order-list
 * request with that state filter, newest orderDateTime first, and shows either the list or the
 * empty-state view. PaySuccess and OrderChange events both rerun initList, so changes made on
 * other screens show up here. The back button posts GoBackEvent, and onDestroy leaves the bus
 * joined in init.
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

@ContentView(R.layout.fragment_my_takeorder)
public class MyTakeOrder extends BaseFragment {


    @ViewInject(R.id.tob_my_order)
    private TobView tobView;

    /**
     * Root container used here instead of an llmain field: the loading popup anchors on it and the
     * adapter receives it.
     */
    @ViewInject(R.id.ll_take_order)
    private LinearLayout llOrder;

    @ViewInject(R.id.lv_my_order)
    private ListView listView;

    @ViewInject(R.id.ll_no_order)
    private LinearLayout noOrder;

    /**
     * Replaced by each successful response's content list.
     */
    private List<Order.ContentEntity> list;

    private MyOrderAdapter adapter;
    private List<Order.ContentEntity> list2;


    @Override
    protected void init() {
        list2 =new ArrayList<>();
        EventBus.getDefault().register(this);
        tobView.setTitle("待收货");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        list =new ArrayList<>();
        // With no login nothing is requested, so the layout keeps its inflated visibility.
        if (AppUtils.isLogin()){
            initList();
        }
    }

    private void initList() {
        // Dismissed when the list arrives or the request fails.
        LoadPopuUtils.showPopu(llOrder,getContext());
        RequestParams requestParams =new RequestParams(PathContent.getOrderList());
        // State "2" is what separates this screen from MyOrder, which sends no state, and from
        // MyPayOrder and MyWaitOrder, which send "0" and "1".
        requestParams.addBodyParameter("state","2");
        requestParams.addBodyParameter("ascOrDesc","desc");
        requestParams.addBodyParameter("orderby","orderDateTime");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("MyOrder", s);
                LoadPopuUtils.diss();
                Order order =new Gson().fromJson(s, Order.class);
                list =order.getContent();
                // No orders shows noOrder and hides the list with INVISIBLE, keeping its space;
                // otherwise the reverse, with a new adapter over the new list on each load.
                if (list.size()==0){
                    noOrder.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                }else {
                    noOrder.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    adapter =new MyOrderAdapter(list,getContext(),getActivity(),llOrder);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LoadPopuUtils.diss();
                // The toast reads "加载失败" (load failed); the list already shown is left in place.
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
     * A changed order triggers the same full reload as a payment.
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
        // Balances the register in init; without it events could still reach this destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}

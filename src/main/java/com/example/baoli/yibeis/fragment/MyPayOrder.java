/*
 * Shows the orders the server returns for state "0", the screen titled "待付款" (awaiting payment).
 * init joins the event bus and, if the user is logged in, calls initList, which posts the same
 * order-list request as MyOrder plus that state filter and shows either the list or the
 * empty-state view. PaySuccess and OrderChange events rerun initList, so a completed payment drops
 * the order from this list on reload. Back posts GoBackEvent, and onDestroy leaves the bus.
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

@ContentView(R.layout.fragment_my_payorder)
public class MyPayOrder extends BaseFragment {

    @ViewInject(R.id.tob_my_order)
    private TobView tobView;

    @ViewInject(R.id.lv_my_order)
    private ListView listView;

    @ViewInject(R.id.ll_my_payorder)
    private LinearLayout llmain;

    @ViewInject(R.id.ll_no_order)
    private LinearLayout noOrder;

    /**
     * Holds the last server content list; init's empty list is replaced on the first successful
     * response.
     */
    private List<Order.ContentEntity> list;

    private MyOrderAdapter adapter;

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        tobView.setTitle("待付款");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        list =new ArrayList<>();
        // Without a login no request is sent and the views stay as the layout inflated them.
        if (AppUtils.isLogin()){
            initList();
        }
    }

    private void initList() {
        // Dismissed when the list arrives or the request fails.
        LoadPopuUtils.showPopu(llmain,getContext());
        RequestParams requestParams =new RequestParams(PathContent.getOrderList());
        requestParams.addBodyParameter("ascOrDesc","desc");
        requestParams.addBodyParameter("orderby","orderDateTime");
        // The only difference from MyOrder's request: state "0" limits the result to this screen's
        // orders.
        requestParams.addBodyParameter("state","0");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LoadPopuUtils.diss();
                Log.d("MyOrder", s);
                Order order =new Gson().fromJson(s, Order.class);
                list =order.getContent();
                // An empty result swaps in the noOrder view; INVISIBLE keeps the list's space in
                // the layout. A non-empty one gets a new adapter each time, anchored on llmain
                // like the loading popup.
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
                // On failure only the toast appears; the previous list and visibility states stay
                // as they were.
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
     * Any order change reloads from the server, the same as a successful payment above.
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
        // Paired with the register in init, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}

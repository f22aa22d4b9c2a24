/*
 * Shows the confirmation page for an order and starts its payment. onGetBunndle reads the price,
 * the order id and the pay tag, and straight away calls AliPayUtils.aliPay for tag 1,
 * WeixinPayUtils.weixinPay for tag 2 or opens OrderCashPay for tag 3. The pay button makes the
 * same choice again from the stored fields. Pay outcomes arrive as PayResultEvent and update the
 * prompt and the button, and the look-order button fetches the order and opens OrderDetail. The
 * fragment is subscribed to EventBus from init until onDestroy.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Order;
import com.example.baoli.yibeis.bean.OrderBean;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.PayResultEvent;
import com.example.baoli.yibeis.utils.utils.AliPayUtils;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils;
import com.example.baoli.yibeis.utils.utils.WeixinPayUtils;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_sure_order)
public class SureOrder extends BaseFragment{

    @ViewInject(R.id.tob_sure_order)
    private TobView tobView;
    @ViewInject(R.id.tv_sure_price)
    private TextView priceText;
    @ViewInject(R.id.btn_look_order)
    private Button btnLookOrder;
    /**
     * Set from the bundle's "orderId" and sent with every pay call and with the order lookup; it
     * stays null until onGetBunndle runs.
     */
    private  String orderId;
    /**
     * Pay method from the bundle's "paytag". Values 1, 2 and 3 pick a payment path; any other
     * value, including the 0 that Bundle.getInt returns for a missing key, makes the pay button do
     * nothing.
     */
    private int tag;
    @ViewInject(R.id.btn_pay)
    private Button btnPay;
    @ViewInject(R.id.tv_nishiwoderen)
    private TextView prommpty;
    /**
     * Read from the bundle only when tag is 3, and used only by the tag 3 path of the pay button.
     */
    private String number;
    @ViewInject(R.id.ll_maimjiji)
    private LinearLayout llmain;

    @Override
    protected void init() {
        // Registration lets both onEventMainThread methods receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        tobView.setTitle("确认订单");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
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
        btnLookOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading popup is closed when the order arrives or the request fails.
                LoadPopuUtils.showPopu(llmain,getContext());
                // Posts orderId to the getById path; the reply becomes the ORDER argument handed
                // to OrderDetail.
                RequestParams requestParams = new RequestParams(PathContent.getById());
                requestParams.addBodyParameter("orderId",orderId);
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LoadPopuUtils.diss();

                        Log.d("SureOrder",result);
                        // Only getContent() of the parsed reply is used, passed on as a
                        // Serializable under "ORDER". A parse failure or a null reply throws here,
                        // and xUtils then reports it through onError.
                        OrderBean orderBean = new Gson().fromJson(result,OrderBean.class);
                        Order.ContentEntity contentEntity =orderBean.getContent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ORDER",contentEntity);
                        OrderDetail orderDetail = new OrderDetail();
                        NavFragmentEvent  navFragmentEvent = new NavFragmentEvent(orderDetail,bundle);
                        EventBus.getDefault().post(navFragmentEvent);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LoadPopuUtils.diss();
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
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the choice onGetBunndle made, using the stored tag, orderId and number;
                // only the tag 2 path shows a waiting toast first.
                if (tag == 1){
                    AliPayUtils.aliPay(getContext(),orderId,getActivity());
                }else if (tag ==2){
                    Toast.makeText(getContext(),"正在调用微信支付，请稍等",Toast.LENGTH_SHORT).show();
                    WeixinPayUtils.weixinPay(orderId,getContext());
                }else if (tag==3){
                    Bundle bundle = new Bundle();
                    bundle.putString("number", number);
                    bundle.putString("orderid",orderId);
                    OrderCashPay orderCashPay = new OrderCashPay();
                    NavFragmentEvent navFragmentEvent = new NavFragmentEvent(orderCashPay,bundle);
                    EventBus.getDefault().post(navFragmentEvent);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onGetBunndle(Bundle bundle) {
        super.onGetBunndle(bundle);
          priceText.setText(bundle.getString("price"));
          orderId = bundle.getString("orderId");
        tag = bundle.getInt("paytag");
        // Payment starts as soon as the bundle arrives, before any tap on the pay button.
        if (tag == 1){
            AliPayUtils.aliPay(getContext(),orderId,getActivity());

        }else if (tag == 2){
            WeixinPayUtils.weixinPay(orderId,getContext());
        }else if (tag==3){
            // Stored so that a later tap on the pay button can send the same number to
            // OrderCashPay again.
            number = bundle.getString("number");

            Bundle bundle1 = new Bundle();
            bundle1.putString("number", number);
            bundle1.putString("orderid",orderId);
            OrderCashPay orderCashPay = new OrderCashPay();
            NavFragmentEvent navFragmentEvent = new NavFragmentEvent(orderCashPay,bundle1);
            EventBus.getDefault().post(navFragmentEvent);

        }
    }

    /**
     * Runs on the main thread, so it may touch the views. PAYRESULT 1 and 3 grey out and disable
     * the pay button, 2 only changes the prompt and leaves the button usable, and any other value
     * changes nothing.
     */
    public void onEventMainThread(PayResultEvent event){

            Bundle bundle =event.bundle;
        Log.d("SureOrder","duaeus");
         // == compares Integer objects. Integer.valueOf hands out shared objects for -128 to 127,
         // so a stored value that was boxed the same way matches.
         if (bundle.get("PAYRESULT") == Integer.valueOf(1)){
             prommpty.setText("订单支付成功");
             btnPay.setBackgroundResource(R.drawable.buttonstylegray);
             btnPay.setEnabled(false);
         }else if (bundle.get("PAYRESULT") == Integer.valueOf(2)){
             prommpty.setText("订单支付失败，请从新支付");
         }else if (bundle.get("PAYRESULT") == Integer.valueOf(3)){
             prommpty.setText("订单已经取消");
             btnPay.setBackgroundResource(R.drawable.buttonstylegray);
             btnPay.setEnabled(false);
         }


    }
    /**
     * Any OrderDetail object posted as an event makes this page post GoBackEvent.
     */
    public void onEventMainThread(OrderDetail orderDetail){
        EventBus.getDefault().post(new GoBackEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init; without it the bus keeps a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

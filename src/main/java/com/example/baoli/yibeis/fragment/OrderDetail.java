/*
 * Shows one order's details and lets the user act on it. The order arrives as a serializable
 * entity in the fragment's arguments; onGetBunndle fills a list header with address, payment,
 * freight and logistics text, and chooses which action buttons show from the order state. The
 * items go into a ListView below that header. Buttons open a payment popup, or ask through dialogs
 * before posting close, confirm-receipt or delete requests with xUtils, each reply parsed by Gson
 * as a Result where status 0 means success. Moving to other screens and back is done by posting
 * EventBus events, and onGetBunndle depends on viewInit having already created the header views it
 * fills.
 */
package com.example.baoli.yibeis.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.OrderDetailAdapter;
import com.example.baoli.yibeis.base.BaseApplication;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.GoodsBean;
import com.example.baoli.yibeis.bean.Logister;
import com.example.baoli.yibeis.bean.Order;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.OrderChange;
import com.example.baoli.yibeis.event.PayResultEvent;
import com.example.baoli.yibeis.utils.utils.AliPayUtils;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils;
import com.example.baoli.yibeis.utils.utils.LoginUtils;
import com.example.baoli.yibeis.utils.utils.TimeUtils;
import com.example.baoli.yibeis.utils.utils.WeixinPayUtils;
import com.example.baoli.yibeis.view.SelectPicPopupWindow;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 订单详情
 */

@ContentView(R.layout.fragment_order_detail)
public class OrderDetail extends BaseFragment implements View.OnClickListener {

    /**
     * Header inflated in viewInit; the TextViews and LinearLayouts declared from here to
     * logisterDeatail2, plus tologister, are found inside it, not in the fragment's own layout.
     */
    private View view;
    private TextView takePerson;
    private TextView takeAddress;
    private TextView phoneNumber;
    private TextView orderNumber;
    private TextView orderTime;
    private TextView payMethodle;
    private TextView freight;
    private TextView orderMoney;
    private TextView orderStste;
    private TextView orderStste2;
    private TextView logisterNumber;
    private TextView logisterWay;
    private TextView logisticsMessage;
    /**
     * Shown only for completed orders (state 10); logisterDeatail2 is the one left visible for
     * states 0 and 1.
     */
    private LinearLayout logisterDeatail;
    private LinearLayout logisterDeatail2;
    @ViewInject(R.id.lv_order_list)
    private ListView orderDetailListview;
    private LinearLayout tologister;
    /**
     * Items of the current order, set in onGetBunndle. ListView positions are one ahead of indexes
     * in this list because the header takes row 0.
     */
    private List<Order.ContentEntity.OrderItemsEntity> list;
    private OrderDetailAdapter adapter;
    @ViewInject(R.id.tv_payment)
    private TextView payment;
    /**
     * Order read from the "ORDER" argument; every click handler reads its id, so they rely on
     * onGetBunndle having received non-null arguments.
     */
    private Order.ContentEntity entity;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout bottom;
    @ViewInject(R.id.tv_cancel_order)
    private TextView cancelOrder;
    /**
     * Confirm-receipt button, which becomes a delete button for closed or cancelled orders when
     * its text and click listener are replaced.
     */
    @ViewInject(R.id.tv_afirm_take)
    private TextView takeAfirm;
    /**
     * Parsed from the order's deliveryDetail JSON; it stays null when that field is null, and the
     * logistics link then only shows a toast.
     */
    private Logister logister;
    @ViewInject(R.id.cus_tob_order_detail)
    private TobView tobView;
    @ViewInject(R.id.rl_main)
    private RelativeLayout rl_main;



    /**
     * Runs on the injected views: sets the title bar and builds the list header before any order
     * data is bound.
     */
    @Override
    protected void init() {
        tobView.setTitle("订单详情");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        viewInit();
    }

    @Override
    protected void initListener() {
        // The back arrow posts GoBackEvent for whoever hosts this fragment; the right-side action
        // does nothing.
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new GoBackEvent());
            }
        });
        payment.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        takeAfirm.setOnClickListener(this);
        // Position counts the header as row 0, so the item is at position minus one. A loading
        // popup is shown here and dismissed by toDetail once its request succeeds or fails.
        orderDetailListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoadPopuUtils.showPopu(rl_main,getContext());
                toDetail(list.get(position-1).getGoodsId());
            }
        });
        // An empty listener makes the header clickable on its own, so taps on it are consumed by
        // the header instead of being reported to the item listener above.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Inflated with a null parent because ListView attaches header views itself. The header is
     * added here, before onGetBunndle calls setAdapter, which older ListView versions require.
     */
    private void viewInit() {
        view = LayoutInflater.from(BaseApplication.context).inflate(R.layout.view_orderlist_header, null);
        tologister = (LinearLayout) view.findViewById(R.id.ll_tologister);
        takePerson = (TextView) view.findViewById(R.id.tv_detail_name);
        takeAddress = (TextView) view.findViewById(R.id.tv_detail_address);
        phoneNumber = (TextView) view.findViewById(R.id.tv_detail_phone);
        orderNumber = (TextView) view.findViewById(R.id.tv_order_number111);
        orderTime = (TextView) view.findViewById(R.id.tv_order_time);
        payMethodle = (TextView) view.findViewById(R.id.tv_order_paymethod);
        freight = (TextView) view.findViewById(R.id.tv_order_freight);
        orderMoney = (TextView) view.findViewById(R.id.tv_order_money);
        orderStste = (TextView) view.findViewById(R.id.tv_logistic_status);
        orderStste2 = (TextView) view.findViewById(R.id.tv_logistic_status2);
        logisterNumber = (TextView) view.findViewById(R.id.tv_logister_number);
        logisterWay = (TextView) view.findViewById(R.id.tv_logister_way);
        logisticsMessage = (TextView) view.findViewById(R.id.tv_logister_message);
        logisterDeatail = (LinearLayout) view.findViewById(R.id.ll_logister_detail);
        logisterDeatail2 = (LinearLayout) view.findViewById(R.id.ll_logister_detail2);
        tologister.setOnClickListener(this);
        orderDetailListview.addHeaderView(view);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // One listener for payment, cancel, confirm receipt and the logistics link; each branch
        // reads entity, so all of them need the order to be bound first.
        switch (v.getId()) {
            case R.id.tv_payment:
                // A new popup is built on every tap with the order id and the shipping phone; its
                // choices are handled by itemsOnClick.
                mPayWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick, getActivity(), entity.getId(), entity.getShipDetail().getAddrMobile());
                mPayWindow.showAtLocation(rl_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_cancel_order:
                cancelDialog(entity.getId());
                break;
            case R.id.tv_afirm_take:
                receiptDialog(entity.getId());
                break;
            case R.id.ll_tologister:
                if (logister==null){
                    Toast.makeText(getContext(), "物流信息为空", Toast.LENGTH_SHORT).show();
                }else{
                    // The logistics screen gets the parsed tracking data plus express name and
                    // number under the keys LOGISTER, NAME and NUMBER.
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("LOGISTER",logister);
                    bundle.putString("NAME",entity.getExpressName());
                    bundle.putString("NUMBER",entity.getExpressNo());
                    LogisticsDetail detail=new LogisticsDetail();
                    NavFragmentEvent event=new NavFragmentEvent(detail,bundle);
                    EventBus.getDefault().post(event);
                }
                break;
        }
    }

    @Override
    public void onGetBunndle(Bundle arguments) {
        super.onGetBunndle(arguments);
        if (arguments != null) {
            //地址
            entity = (Order.ContentEntity) arguments.getSerializable("ORDER");
            takePerson.setText(entity.getShipDetail().getAddrName());
            takeAddress.setText(entity.getShipDetail().getAddrDetail());
            phoneNumber.setText(entity.getShipDetail().getAddrMobile());
            //订单信息
            orderNumber.setText(entity.getId());
            // deliveryDetail holds the tracking data as a JSON string, turned into a Logister
            // here.
            if (entity.getDeliveryDetail()!=null){
                Log.d("OrderDetail", "entity.getPaymentType():" + entity.getDeliveryDetail());
                logister = new Gson().fromJson(entity.getDeliveryDetail(), Logister.class);
            }

            // Payment type codes: -2 cash on delivery, which also hides confirm receipt; -1
            // balance; 0 unpaid; 1 Alipay; 2 WeChat; 4 UnionPay. Any other code leaves the label
            // with its layout text.
            if (entity.getPaymentType()==-2){
                payMethodle.setText("货到付款");
                takeAfirm.setVisibility(View.GONE);
            }else if (entity.getPaymentType()==-1){
                payMethodle.setText("余额支付");
            }else if (entity.getPaymentType()==0){
                payMethodle.setText("还未支付");
            }else if (entity.getPaymentType()==1){
                payMethodle.setText("支付宝支付");
            }else if(entity.getPaymentType()==2){
                payMethodle.setText("微信支付");
            }else if(entity.getPaymentType()==4){
                payMethodle.setText("银联");
            }
            // Freight is derived from the total rather than read from the order: a total of 120
            // shows ¥0.0, while exactly 105 or less, say 80, shows ¥5.0 because the test is
            // strict.
            if (entity.getTotalPrice()>105){
                freight.setText("¥0.0");
            }else{
                freight.setText("¥5.0");
            }

            // Only the first entry of orderDateTime is formatted, so that list must hold at least
            // one value.
            orderTime.setText(TimeUtils.forMatTime(entity.getOrderDateTime().get(0)));
            orderMoney.setText("¥" + entity.getTotalPrice());
            // State codes: 0 awaiting payment, 1 awaiting shipment, 2 shipped, 10 completed; any
            // other value is treated as a closed trade.
            if (entity.getState() == 0) {
                orderStste.setText("待付款");
                orderStste2.setText("待付款");
                logisterDeatail.setVisibility(View.GONE);
                logisterDeatail2.setVisibility(View.VISIBLE);
            } else if (entity.getState() == 1) {
                logisterDeatail.setVisibility(View.GONE);
                logisterDeatail2.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.INVISIBLE);
                takeAfirm.setVisibility(View.INVISIBLE);
                orderStste.setText("待发货");
                orderStste2.setText("待发货");
            } else if (entity.getState() == 2) {
                // Shipped: the bottom bar goes, and confirm receipt appears unless the order is
                // cash on delivery (type -2), which keeps it hidden from the payment branch above.
                bottom.setVisibility(View.INVISIBLE);
                if (entity.getPaymentType()!=-2){
                    takeAfirm.setVisibility(View.VISIBLE);
                }
                logisterDeatail2.setVisibility(View.GONE);
                orderStste.setText("已发货");
                if (logister!=null){
                    // Courier state codes: "0" shipped and awaiting receipt, "1" picked up, "2"
                    // problem parcel, "3" signed for. getState must be non-null; the first entry
                    // of getData, when there is one yet, is shown as the latest message.
                    if (logister.getState().equals("0")) {
                        logisterNumber.setText("卖家已经发货，待收货");
                    } else if (logister.getState().equals("1")) {
                        logisterNumber.setText("快递已经揽收");
                    } else if (logister.getState().equals("2")) {
                        logisterNumber.setText("疑难件");
                    } else if (logister.getState().equals("3")) {
                        logisterNumber.setText("买家已签收");
                    }
                    if (!logister.getData().isEmpty()) {
                        logisticsMessage.setText(logister.getData().get(0).getContext());
                    }
                }
                // Without an express name the carrier label keeps its layout text.
                if (entity.getExpressName() != null) {
                    logisterWay.setText(entity.getExpressName());
                }
            } else if (entity.getState() == 10) {
                logisterDeatail.setVisibility(View.VISIBLE);
                logisterDeatail2.setVisibility(View.GONE);
                orderStste.setText("交易已完成");
                bottom.setVisibility(View.INVISIBLE);
                takeAfirm.setVisibility(View.INVISIBLE);
                if (logister!=null){
                    if (logister.getState().equals("0")) {
                        logisterNumber.setText("卖家已经发货，待收货");
                    } else if (logister.getState().equals("1")) {
                        logisterNumber.setText("快递已经揽收");
                    } else if (logister.getState().equals("2")) {
                        logisterNumber.setText("疑难件");
                    } else if (logister.getState().equals("3")) {
                        logisterNumber.setText("买家已签收");
                    }
                    if (!logister.getData().isEmpty()) {
                        logisticsMessage.setText(logister.getData().get(0).getContext());
                    }
                }
                if (entity.getExpressName() != null) {
                    logisterWay.setText(entity.getExpressName());
                }
            } else {
                logisterDeatail.setVisibility(View.GONE);
                logisterDeatail2.setVisibility(View.GONE);
                orderStste.setText("交易已关闭");
                orderStste2.setText("交易已关闭");
                bottom.setVisibility(View.GONE);
                takeAfirm.setVisibility(View.VISIBLE);
                takeAfirm.setText("删除订单");
                takeAfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog(entity.getId());
                    }
                });
            }
            //详情列表
            list = entity.getOrderItems();
            adapter = new OrderDetailAdapter(list);
            orderDetailListview.setAdapter(adapter);

        }
    }

    /**
     * Asks before closing the order with the given id. On success it posts a PayResultEvent with
     * PAYRESULT 3 and an OrderChange, then switches the view to the cancelled layout with a delete
     * button; a refused or failed close shows a failure toast and the view stays as it was.
     */
    protected void cancelDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认取消订单吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The order id travels in the POST body as orderId.
                RequestParams requestParams = new RequestParams(PathContent.closeOrder());
                requestParams.addBodyParameter("orderId", id);
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A refused close (the order was paid or closed meanwhile) changes nothing.
                        if (new Gson().fromJson(result, Result.class).getStatus() != 0) {
                            Toast.makeText(getContext(), "订单取消失败你需要登录", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Subscribers to PayResultEvent receive the bundle with PAYRESULT set to
                        // 3.
                        Bundle bundle=new Bundle();
                        bundle.putInt("PAYRESULT",3);
                        PayResultEvent event=new PayResultEvent(bundle);
                        EventBus.getDefault().post(event);
                        Toast.makeText(getContext(), "订单取消成功", Toast.LENGTH_SHORT).show();
                        // The view is changed in place rather than reloaded: the pending block is
                        // hidden, the bottom bar removed, and the receipt button turned into a
                        // delete button whose new listener replaces the confirm-receipt click.
                        logisterDeatail2.setVisibility(View.GONE);
                        orderStste.setText("订单已取消");
                        EventBus.getDefault().post(new OrderChange());
                        bottom.setVisibility(View.GONE);
                        takeAfirm.setText("删除订单");
                        takeAfirm.setVisibility(View.VISIBLE);
                        takeAfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog(entity.getId());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(AppUtils.getContext(), "订单取消失败", Toast.LENGTH_SHORT).show();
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
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Asks before confirming receipt. The reply is parsed as a Result; status 0 means success, and
     * then the login is refreshed, the button is hidden and an OrderChange is posted. Any other
     * status, or a failed request, only shows a failure toast.
     */
    protected void receiptDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认你已经收到货了吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Same body shape as the close request: the order id under orderId.
                RequestParams params = new RequestParams(PathContent.confirmReceipt());
                params.addBodyParameter("orderId", id);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("MyOrderAdapter", result);
                        Result result1 = new Gson().fromJson(result, Result.class);
                        if (result1.getStatus() == 0) {
                            LoginUtils.Login();
                            Toast.makeText(getContext(), "确认收货成功", Toast.LENGTH_SHORT).show();
                            // Only the button is hidden on success; status texts stay as bound
                            // until the screen is rebuilt.
                            takeAfirm.setVisibility(View.GONE);
                            EventBus.getDefault().post(new OrderChange());
                        } else {
                            Toast.makeText(getContext(), "确认收货失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(AppUtils.getContext(), "确认收货失败", Toast.LENGTH_SHORT).show();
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
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 商品详情
     */
    private void toDetail(int goodId) {
        // The goods id goes into the URL through PathContent.getById, and the request carries no
        // body parameters.
        RequestParams requestParams = new RequestParams(PathContent.getById(goodId));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("OrderDetail", result);
                // The popup shown by the item click is dismissed on success and on error; a
                // cancelled request leaves it showing.
                LoadPopuUtils.diss();
                // The reply is parsed as GoodsBean and only its content is handed on.
                GoodsBean goodsBean = new Gson().fromJson(result, GoodsBean.class);
                Bundle bundl = new Bundle();
                // CommodityDetail receives TAG 1 and the goods content under GOODS, and is shown
                // by posting a NavFragmentEvent.
                bundl.putInt("TAG", 1);
                bundl.putSerializable("GOODS", goodsBean.getContent());
                CommodityDetail commodityDetail = new CommodityDetail();
                NavFragmentEvent event = new NavFragmentEvent(commodityDetail, bundl);
                EventBus.getDefault().post(event);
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

    /**
     * Asks before deleting the order. On status 0 it refreshes the login, posts OrderChange, posts
     * a new OrderDetail instance as an event, then GoBackEvent to leave this screen; any other
     * status, or a failed request, only shows a toast.
     */
    protected void deleteDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("删除订单吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The order id goes in the body as orderId, like the close and confirm requests.
                RequestParams params = new RequestParams(PathContent.delete());
                params.addBodyParameter("orderId", id);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Result result1 = new Gson().fromJson(result, Result.class);
                        if (result1.getStatus() == 0) {
                            LoginUtils.Login();
                            Toast.makeText(getContext(), "你删除单成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new OrderChange());
                            EventBus.getDefault().post(new OrderDetail());
                            EventBus.getDefault().post(new GoBackEvent());
                        } else {
                            Toast.makeText(getContext(), "订单删除失败你需要登录", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(AppUtils.getContext(), "订单删除失败", Toast.LENGTH_SHORT).show();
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
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Recreated on each payment tap in onClick; itemsOnClick dismisses whichever instance is
     * current.
     */
    private SelectPicPopupWindow mPayWindow;
    private String payInfo;
    /**
     * Handles the pay popup's choices. Alipay and WeChat are started by order id through their
     * helpers; the cash option opens OrderCashPay with the shipping phone under number and the
     * order id under orderid. Any other id only closes the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // Dismissed first, so the popup closes whatever was chosen, even for ids that match no
            // case.
            mPayWindow.dismiss();
            switch (v.getId()) {
                //支付宝
                case R.id.ll_alipay:
                    AliPayUtils.aliPay(getContext(), entity.getId(), getActivity());
                    break;
                //微信
                case R.id.ll_weichatpay:
                   WeixinPayUtils.weixinPay(entity.getId(),getContext());
                    break;
                // The cash payment screen is opened through a NavFragmentEvent, the same way this
                // fragment navigates elsewhere.
                case R.id.ll_cashPay:
                    Bundle bundle = new Bundle();
                    bundle.putString("number", entity.getShipDetail().getAddrMobile());
                    bundle.putString("orderid", entity.getId());
                    OrderCashPay orderCashPay = new OrderCashPay();
                    NavFragmentEvent event = new NavFragmentEvent(orderCashPay, bundle);
                    EventBus.getDefault().post(event);
                    break;
                default:
                    break;
            }
        }

    };

}

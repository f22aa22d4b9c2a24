/*
 * Binds the user's orders into list rows and turns row taps into order actions. getView fills a
 * recycled row from datas.get(position): order number, total, time, up to three item pictures, and
 * labels and buttons chosen by order state and payment type. Button taps open confirmation dialogs
 * that post the order id to a close, delete or confirm-receipt endpoint and, on a status of 0,
 * post OrderChange on the default EventBus. The pay button opens SelectPicPopupWindow, whose item
 * taps reach itemsOnClick. The pay flow shares orderId, number and menuWindow between the
 * pay-button click and itemsOnClick, so the first must run before the second.
 */
package com.example.baoli.yibeis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.bean.Order;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.OrderChange;
import com.example.baoli.yibeis.fragment.OrderCashPay;
import com.example.baoli.yibeis.fragment.OrderDetail;
import com.example.baoli.yibeis.utils.utils.AliPayUtils;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.LoginUtils;
import com.example.baoli.yibeis.utils.utils.TimeUtils;
import com.example.baoli.yibeis.utils.utils.WeixinPayUtils;
import com.example.baoli.yibeis.view.SelectPicPopupWindow;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderAdapter extends MBaseAdapter {


    /**
     * The list also passed to the superclass constructor. getView and every click listener index
     * it with the row position at the moment they run, so if the list changes between binding and
     * a tap, the tap acts on whatever order is then at that position.
     */
    private List<Order.ContentEntity> datas;
    private int tag = 0;
    private Context context;
    /**
     * Recreated on each pay-button click; itemsOnClick dismisses the most recent one, so it must
     * be set before any popup item is tapped.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * One inflater, built from AppUtils.getContext() when the adapter is created and reused for
     * every row.
     */
    private LayoutInflater inflater = LayoutInflater.from(AppUtils.getContext());
    /**
     * Written by the pay button just before the popup opens and read back in itemsOnClick. With
     * only one pair of fields, the latest pay tap decides which order the popup pays.
     */
    private String orderId;
    private String number;
    /**
     * Anchor view for showAtLocation; the popup is placed at the bottom centre of this view's
     * window.
     */
    private LinearLayout llmain;
    private Activity activity;

    /**
     * context builds dialogs, toasts and the popup; activity is handed to the popup and the Alipay
     * call; llmain anchors the popup.
     */
    public MyOrderAdapter(List<Order.ContentEntity> datas, Context context, Activity activity, LinearLayout llmain) {
        super(datas);
        this.datas = datas;
        this.context = context;
        this.activity=activity;
        this.llmain=llmain;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only for a new row. A recycled row reuses the
        // ViewHondle stored as its tag, so anything a branch below does not reset keeps the
        // previous order's value.
        ViewHondle viewHondle;
        if (convertView == null) {
            viewHondle = new ViewHondle();
            convertView = inflater.inflate(R.layout.item_myorder, parent, false);
            viewHondle.toOrderDetail = (RelativeLayout) convertView.findViewById(R.id.rl_myorder_detail);
            viewHondle.imageBack = (ImageView) convertView.findViewById(R.id.iv_right_back);
            viewHondle.imageView01 = (ImageView) convertView.findViewById(R.id.iv_item_myorder11);
            viewHondle.imageView02 = (ImageView) convertView.findViewById(R.id.iv_item_myorder2);
            viewHondle.imageView03 = (ImageView) convertView.findViewById(R.id.iv_item_myorder3);
            viewHondle.btn01 = (TextView) convertView.findViewById(R.id.tv_order_btn01);
            viewHondle.btn02 = (TextView) convertView.findViewById(R.id.tv_order_btn02);
            viewHondle.orderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
            viewHondle.price = (TextView) convertView.findViewById(R.id.tv_order_pay);
            viewHondle.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            viewHondle.goodsStatus = (TextView) convertView.findViewById(R.id.tv_goods_status);
            viewHondle.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHondle.rl02 = (LinearLayout) convertView.findViewById(R.id.iv_item_ptlistview02);
            viewHondle.rl01 = (LinearLayout) convertView.findViewById(R.id.iv_item_ptlistview01);
            viewHondle.rl03 = (LinearLayout) convertView.findViewById(R.id.iv_item_ptlistview03);
            viewHondle.todetail=(LinearLayout) convertView.findViewById(R.id.ll_todetail);
            convertView.setTag(viewHondle);
        } else {
            viewHondle = (ViewHondle) convertView.getTag();
        }
        // Replaced on every bind so that a recycled row opens the order now at this position, not
        // the one it showed before.
        viewHondle.todetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toOrderDetail(datas.get(position));
            }
        });
        // String concatenation turns the numeric total into text before it is shown.
        viewHondle.price.setText(datas.get(position).getTotalPrice() + "");
        viewHondle.orderNumber.setText(datas.get(position).getId());
        // The order time is taken from element 0 of getOrderDateTime(), a Long. An empty
        // list or a non-Long element throws here.
        viewHondle.time.setText(TimeUtils.forMatTime(datas.get(position).getOrderDateTime().get(0)));
        final int status = datas.get(position).getState();
        // Picture slots follow the item count: one item hides slots 2 and 3, two items hide slot
        // 3, and any other count shows all three. For example, five items show the first three
        // pictures, while an empty item list also lands in the last branch, where get(2) throws.
        if (datas.get(position).getOrderItems().size() == 1) {
            // No branch hides slot 1 or its container, so they are visible for every order.
            viewHondle.imageView03.setVisibility(View.INVISIBLE);
            viewHondle.imageView02.setVisibility(View.INVISIBLE);
            viewHondle.rl02.setVisibility(View.INVISIBLE);
            viewHondle.rl03.setVisibility(View.INVISIBLE);
            x.image().bind(viewHondle.imageView01, datas.get(position).getOrderItems().get(0).getGoodsPicture());
        } else if (datas.get(position).getOrderItems().size() == 2) {
            viewHondle.imageView03.setVisibility(View.INVISIBLE);
            viewHondle.rl03.setVisibility(View.INVISIBLE);
            // Slot 2 is made visible again here because a recycled one-item row may have hidden
            // it.
            viewHondle.imageView02.setVisibility(View.VISIBLE);
            viewHondle.rl02.setVisibility(View.VISIBLE);
            x.image().bind(viewHondle.imageView02, datas.get(position).getOrderItems().get(1).getGoodsPicture());
            x.image().bind(viewHondle.imageView01, datas.get(position).getOrderItems().get(0).getGoodsPicture());
        } else {
            viewHondle.imageView02.setVisibility(View.VISIBLE);
            viewHondle.rl02.setVisibility(View.VISIBLE);
            viewHondle.imageView03.setVisibility(View.VISIBLE);
            viewHondle.rl03.setVisibility(View.VISIBLE);
            x.image().bind(viewHondle.imageView03, datas.get(position).getOrderItems().get(2).getGoodsPicture());
            x.image().bind(viewHondle.imageView02, datas.get(position).getOrderItems().get(1).getGoodsPicture());
            x.image().bind(viewHondle.imageView01, datas.get(position).getOrderItems().get(0).getGoodsPicture());
        }
        // Status 8 clears the toOrderDetail listener, so a recycled row does not open the previous
        // row's detail. Any status outside the listed codes leaves every text, button and
        // listener from the recycled row unchanged.
        if (status == 0) {
            // Unpaid order: both buttons are shown, btn01 cancels through cancelDialog and btn02
            // opens the pay popup.
            viewHondle.toOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOrderDetail(datas.get(position));
                }
            });
            viewHondle.imageBack.setVisibility(View.VISIBLE);
            viewHondle.goodsStatus.setText("订单已经提交，请付款");
            viewHondle.orderStatus.setText("等待付款");
            viewHondle.btn01.setText("取消订单");
            viewHondle.btn02.setText("立即付款");
            viewHondle.btn01.setVisibility(View.VISIBLE);
            viewHondle.btn02.setVisibility(View.VISIBLE);
            viewHondle.btn01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog(datas.get(position).getId());
                }
            });
            viewHondle.btn02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved in fields because itemsOnClick runs later from the popup and has no
                    // row position. The phone number comes from the shipping details and is only
                    // used by the cash option.
                    orderId = datas.get(position).getId();
                    number=datas.get(position).getShipDetail().getAddrMobile();
                    //实例化SelectPicPopupWindow
                    menuWindow = new SelectPicPopupWindow(context, itemsOnClick,activity,orderId,number);
                    //显示窗口
                    menuWindow.showAtLocation(llmain, Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

                }

            });
        } else if (status == 1) {
            viewHondle.toOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOrderDetail(datas.get(position));
                }
            });
            // A payment type of -2 selects the pay-on-delivery labels; in state 1 both action
            // buttons end up hidden either way.
            if (datas.get(position).getPaymentType() == -2) {
                viewHondle.imageBack.setVisibility(View.VISIBLE);
                viewHondle.goodsStatus.setText("订单为货到付款，待发货");
                viewHondle.orderStatus.setText("等待买家付款");
                viewHondle.btn01.setVisibility(View.INVISIBLE);
                viewHondle.btn02.setVisibility(View.INVISIBLE);
            } else {
                viewHondle.imageBack.setVisibility(View.VISIBLE);
                viewHondle.goodsStatus.setText("买家已经付款，待发货");
                viewHondle.orderStatus.setText("买家已付款");
                viewHondle.btn02.setVisibility(View.INVISIBLE);
                viewHondle.btn01.setVisibility(View.INVISIBLE);
                viewHondle.btn02.setText("确认收货");
                viewHondle.btn02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiptDialog(datas.get(position).getId());
                    }
                });
            }
        } else if (status == 2) {
            viewHondle.toOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOrderDetail(datas.get(position));
                }
            });
            // Same -2 check as state 1; for other payment types btn02 becomes the visible
            // confirm-receipt button that opens receiptDialog.
            if (datas.get(position).getPaymentType() == -2) {
                viewHondle.imageBack.setVisibility(View.VISIBLE);
                viewHondle.goodsStatus.setText("订单为货到付款，已发货");
                viewHondle.orderStatus.setText("等待买家付款");
                viewHondle.btn01.setVisibility(View.INVISIBLE);
                viewHondle.btn02.setVisibility(View.INVISIBLE);
            } else {
                viewHondle.imageBack.setVisibility(View.VISIBLE);
                viewHondle.goodsStatus.setText("卖家已发货，待收货");
                viewHondle.orderStatus.setText("买家已付款");
                viewHondle.btn01.setVisibility(View.VISIBLE);
                viewHondle.btn02.setVisibility(View.VISIBLE);
                viewHondle.btn01.setVisibility(View.INVISIBLE);
                viewHondle.btn02.setText("确认收货");
                viewHondle.btn02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiptDialog(datas.get(position).getId());
                    }
                });
            }
        } else if (status == 8) {
            viewHondle.toOrderDetail.setOnClickListener(null);
            viewHondle.imageBack.setVisibility(View.INVISIBLE);
            viewHondle.goodsStatus.setText("订单错误");
            viewHondle.orderStatus.setText("订单错误");
            viewHondle.btn01.setVisibility(View.INVISIBLE);
            viewHondle.btn02.setVisibility(View.INVISIBLE);
        } else if (status == 9) {
            viewHondle.toOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOrderDetail(datas.get(position));
                }
            });
            // Closed order: the back arrow is hidden but the row still opens the detail screen,
            // and btn02 offers deletion through deleteDialog.
            viewHondle.imageBack.setVisibility(View.INVISIBLE);
            viewHondle.goodsStatus.setText("交易已经关闭");
            viewHondle.orderStatus.setText("交易关闭");
            viewHondle.btn01.setVisibility(View.INVISIBLE);
            viewHondle.btn02.setVisibility(View.VISIBLE);
            viewHondle.btn02.setText("删除订单");
            viewHondle.btn02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog(datas.get(position).getId());
                }
            });
        } else if (status == 10) {
            viewHondle.toOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOrderDetail(datas.get(position));
                }
            });
            // Completed order: the detail tap remains, with no action buttons.
            viewHondle.imageBack.setVisibility(View.VISIBLE);
            viewHondle.goodsStatus.setText("交易完成，买家已收货");
            viewHondle.orderStatus.setText("交易成功");
            viewHondle.btn01.setVisibility(View.INVISIBLE);
            viewHondle.btn02.setVisibility(View.INVISIBLE);
        }
        // Logged on every bind, for every state.
        Log.d("MyOrderAdapter", "datas.get(position).getPaymentType():" + datas.get(position).getPaymentType());
        return convertView;
    }



    /**
     * Asks for confirmation, then posts orderId to the close-order endpoint. A status of 0 in the
     * Result counts as success; the login is then refreshed and OrderChange is posted so listeners
     * can reload the list. Any other status shows a message saying login is needed, and a network
     * error a failure message; cancellation does nothing visible.
     */
    protected void cancelDialog(final String id) {
        // AlertDialog needs a context tied to an activity window, so the context passed to the
        // constructor must be one for show() to succeed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认取消订单吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The order id is the only body field sent with the request.
                RequestParams params = new RequestParams(PathContent.closeOrder());
                params.addBodyParameter("orderId", id);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Result result = new Gson().fromJson(s, Result.class);
                        if (result.getStatus() == 0) {
                            LoginUtils.Login();
                            Toast.makeText(context, "你取消订单成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new OrderChange());
                        } else {
                            Toast.makeText(context, "订单取消失败你需要登录", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Toast.makeText(context, "订单取消失败", Toast.LENGTH_SHORT).show();
                    }

                    // A cancelled request and completion are both ignored; only success and error
                    // give the user feedback.
                    @Override
                    public void onCancelled(Callback.CancelledException e) {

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
     * Same confirm-then-post flow as cancelDialog, aimed at PathContent.delete(). A status of 0
     * refreshes the login, shows a toast and posts OrderChange; any other status shows a failure
     * toast mentioning login, and a network error shows a plain failure toast.
     */
    protected void deleteDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("删除订单吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the request starts, so the user sees nothing more until
                // one of the callbacks shows a toast.
                dialog.dismiss();
                RequestParams params = new RequestParams(PathContent.delete());
                params.addBodyParameter("orderId", id);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The whole response is parsed into Result, but only getStatus() is read.
                        Result result = new Gson().fromJson(s, Result.class);
                        if (result.getStatus() == 0) {
                            LoginUtils.Login();
                            Toast.makeText(context, "你删除单成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new OrderChange());
                        } else {
                            Toast.makeText(context, "订单删除失败你需要登录", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Toast.makeText(context, "订单删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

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
     * Confirms receipt of the given order through PathContent.confirmReceipt(). Unlike the other
     * two dialogs, it logs the raw response and uses the same failure toast for a non-zero status
     * and a network error.
     */
    protected void receiptDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认你已经收到货了吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final RequestParams params = new RequestParams(PathContent.confirmReceipt());
                params.addBodyParameter("orderId", id);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d("MyOrderAdapter", s);
                        Result result = new Gson().fromJson(s, Result.class);
                        if (result.getStatus() == 0) {
                            // As in all three dialogs, LoginUtils.Login() runs before OrderChange
                            // is posted.
                            LoginUtils.Login();
                            Toast.makeText(context, "确认收货成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new OrderChange());
                        } else {
                            Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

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
     * Caches the views of one inflated row so findViewById runs once per row rather than on every
     * bind. toOrderDetail and todetail are separate tap targets: todetail opens the detail screen
     * in every state, toOrderDetail in every listed state except 8.
     */
    class ViewHondle {
        private ImageView imageView01;
        private ImageView imageView02;
        private ImageView imageView03;
        private ImageView imageBack;
        private TextView orderNumber;
        private TextView orderStatus;
        private TextView price;
        private TextView btn01;
        private TextView btn02;
        private TextView goodsStatus;
        private TextView time;
        private RelativeLayout toOrderDetail;
        private LinearLayout rl01;
        private LinearLayout rl02;
        private LinearLayout rl03;
        private LinearLayout todetail;
    }
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        public void onClick(View v) {
            // menuWindow is non-null here because the popup holding these items was created by the
            // pay button.
            menuWindow.dismiss();
            switch (v.getId()) {

                case R.id.ll_alipay:
                    // Alipay and WeChat receive only the order id plus context (and activity for
                    // Alipay); the cash option is the only one that also uses the phone number.
                    AliPayUtils.aliPay(context,orderId,activity);
                    break;
                case R.id.ll_weichatpay:
                    WeixinPayUtils.weixinPay(orderId,context);
                    break;

                case R.id.ll_cashPay:
                    // Cash pay opens OrderCashPay through an EventBus post, with the phone number
                    // under "number" and the id under the lower-case key "orderid".
                    Bundle bundle=new Bundle();
                    bundle.putString("number",number);
                    bundle.putString("orderid",orderId);
                    OrderCashPay orderCashPay=new OrderCashPay();
                    NavFragmentEvent navFragmentEvent=new NavFragmentEvent(orderCashPay,bundle);
                    EventBus.getDefault().post(navFragmentEvent);
                    break;
                // A tap on any other view in the popup only closes it.
                default:
                    break;
            }
        }
    };



    /**
     * Wraps the order entity under "ORDER" with putSerializable, so Order.ContentEntity must be
     * Serializable, and posts a NavFragmentEvent carrying a new OrderDetail for whichever
     * subscriber switches fragments.
     */
    protected void toOrderDetail(Order.ContentEntity contentEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER", contentEntity);
        OrderDetail orderDetail = new OrderDetail();
        NavFragmentEvent navFragmentEvent = new NavFragmentEvent(orderDetail, bundle);
        EventBus.getDefault().post(navFragmentEvent);
    }

}

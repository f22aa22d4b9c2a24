/*
 * Shows an order-confirmation screen for the cart lines passed in a bundle. It lets the user pick
 * a delivery address and one of three payment options, then submits the order to the server.
 * onGetBunndle drives setup: it inflates a list header (address) and footer (shipping, payment,
 * remark), sums the cart into price, fills the adapter and builds buyList. EventBus links it to
 * other screens: address events refresh the header, and a successful submit posts events that go
 * back and open SureOrder with the order id, displayed total and a payment tag. After success,
 * delectGoods posts the bought lines to the cart endpoint and lowers the stored cart count.
 */
package com.example.baoli.yibeis.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.AffirmOrderAdapter;
import com.example.baoli.yibeis.base.BaseApplication;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.AddrInfo;
import com.example.baoli.yibeis.bean.BuyItem;
import com.example.baoli.yibeis.bean.BuyList;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.SendAddressListChange;
import com.example.baoli.yibeis.event.SendAddressPosition;
import com.example.baoli.yibeis.event.UpdateCar;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils;
import com.example.baoli.yibeis.utils.utils.LoginUtils;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;
import com.example.baoli.yibeis.view.TobView;
import com.google.gson.Gson;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_affirm_order)
public class AffirmOrder extends BaseFragment implements View.OnClickListener,IWXAPIEventHandler {

    @ViewInject(R.id.lv_affirm_order)
    private ListView listView;
    @ViewInject(R.id.rl_main)
    private RelativeLayout rlmain;
    @ViewInject(R.id.tv_cartotalprice)
    private TextView totalPrice;
    @ViewInject(R.id.tv_price_end)
    private TextView priceEnd;
    @ViewInject(R.id.tv_car_certain)
    private TextView tvCarCerTain;
    @ViewInject(R.id.cus_tob_affirmorder)
    private TobView tobView;

    /**
     * These widgets live in the hand-inflated header and footer, so they stay null until
     * viewListenser runs; any method that touches them, such as editPrice or showAddress, must run
     * after it.
     */
    private TextView nikeName;
    private TextView mobile;
    private TextView addressDetail;
    private TextView yunFei;
    private CheckBox zhifubaoPay;
    private CheckBox weixinPay;
    private CheckBox huodaoPay;
    private EditText buyMessage;
    private RelativeLayout takeDetail;
    private LinearLayout zhifubaopay;
    private LinearLayout weixinpay;
    private LinearLayout cashpay;


    /**
     * One entry per cart line, holding goods id, quantity and spec value; built in onGetBunndle,
     * sent as JSON on submit and reused by delectGoods.
     */
    private List<BuyItem> buyList;
    //购买价格
    private double price=0;
    private AddrInfo addrInfo;
    private BuyList buyListbean;
    private View viewHeader;//头部View
    private View viewFootor;//底部View
    //头部布局
    private RelativeLayout noInfor;
    private RelativeLayout yesInfor;

    private IWXAPI api;
    private static final String TAG = "AffirmOrder";
    private final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Index into the user's address list; it stays 0 until a SendAddressPosition event arrives and
     * is reused when the list changes.
     */
    private int position;

    private AffirmOrderAdapter adapter;
    private User user;

    /**
     * Address sent with the order; it starts as an empty entity, and submit refuses to send when
     * its JSON is "{}".
     */
    private User.ContentEntity.AddrListEntity entityAddinfo;

    private List<User.ContentEntity.CartListEntity> cartlist;//购物车生成的订单

    @Override
    protected void init() {

        entityAddinfo = new User.ContentEntity.AddrListEntity();
        // Creates the WeChat API client and registers the app id with it before any WeChat call is
        // made.
        api = WXAPIFactory.createWXAPI(getContext(), APP_ID);
        api.registerApp(APP_ID);
        cartlist = new ArrayList<>();
        // Pairs with the unregister in onDestroy; without it neither onEventMainThread method
        // would receive events.
        EventBus.getDefault().register(this);


        tobView.setTitle("确认订单");
        tobView.getBackView().setImageResource(R.mipmap.back_left);

    }

    /**
     * Does nothing when logged out; otherwise picks the first saved address, or shows the
     * no-address panel when the list is null or empty.
     */
    private void initAddinfo() {
        if (AppUtils.isLogin()) {
            if (UserDataUtils.getUser().getContent().getAddrList() != null)

            {
                // A non-null but empty list leaves the no-address panel showing; INVISIBLE keeps
                // the filled panel's space in the header while hidden.
                yesInfor.setVisibility(View.INVISIBLE);
                noInfor.setVisibility(View.VISIBLE);
                if (UserDataUtils.getUser().getContent().getAddrList().size() > 0) {


                    // The first address becomes the default, so entityAddinfo is no longer empty
                    // and submit can proceed.
                    entityAddinfo = UserDataUtils.getUser().getContent().getAddrList().get(0);
                    showAddress(entityAddinfo);
                    yesInfor.setVisibility(View.VISIBLE);
                    noInfor.setVisibility(View.GONE);
                }

            } else {
                yesInfor.setVisibility(View.GONE);
                noInfor.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Inflates the list header and footer and binds their widgets; onGetBunndle calls it first,
     * because price display, address display and the payment listeners all write into these views.
     */
    private void viewListenser() {
        //头部view
        viewHeader = LayoutInflater.from(BaseApplication.context).inflate(R.layout.view_address_select_header, null);
        //地址界面
        noInfor = (RelativeLayout) viewHeader.findViewById(R.id.rl_no_addinfo);
        yesInfor = (RelativeLayout) viewHeader.findViewById(R.id.rl_yes_addinfo);
        //收货人
        nikeName = (TextView) viewHeader.findViewById(R.id.tv_head_name);
        //收货人的电话
        mobile = (TextView) viewHeader.findViewById(R.id.tv_head_mobile);
        //收货人地址
        addressDetail = (TextView) viewHeader.findViewById(R.id.tv_head_address);


        //支付界面
        viewFootor = LayoutInflater.from(BaseApplication.context).inflate(R.layout.view_payway_foot, null);
        //运费
        yunFei = (TextView) viewFootor.findViewById(R.id.tv_yunfei);
        //zhifubao
        zhifubaoPay = (CheckBox) viewFootor.findViewById(R.id.cb_zhifubaopay_carchecked);
        //weixin
        weixinPay = (CheckBox) viewFootor.findViewById(R.id.cb_weixinpay_carchecked);
        //货到付款
        huodaoPay = (CheckBox) viewFootor.findViewById(R.id.cb_hudaopay_carchecked);
        //买家留言
        buyMessage = (EditText) viewFootor.findViewById(R.id.ed_buyer_message);


        // Tapping the address area reaches onClick under R.id.tou01, which opens the address
        // picker.
        takeDetail = (RelativeLayout) viewHeader.findViewById(R.id.tou01);
        takeDetail.setOnClickListener(this);

        weixinpay = (LinearLayout) viewFootor.findViewById(R.id.llweixinpay);
        cashpay = (LinearLayout) viewFootor.findViewById(R.id.llcashpay);
        zhifubaopay = (LinearLayout) viewFootor.findViewById(R.id.llzhifubao);
    }

    @Override
    protected void initListener() {

        tvCarCerTain.setOnClickListener(this);

        //头部左右点击的回调
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                // Closes the keyboard first so it does not stay open over the previous screen
                // after GoBackEvent.
                hideSoftInput();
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

    /**
     * Reads the chosen index from the "POSITION" bundle key; initAddinfo first resets panels and
     * the default address, then the chosen entry replaces it. An index past the list end throws
     * IndexOutOfBoundsException.
     */
    public void onEventMainThread(SendAddressPosition event) {
        position = event.bundle.getInt("POSITION");
        initAddinfo();
        entityAddinfo = UserDataUtils.getUser().getContent().getAddrList().get(position);
        showAddress(entityAddinfo);
    }

    /**
     * Re-resolves the address after the list was edited, reusing the last chosen position when it
     * still exists.
     */
    public void onEventMainThread(SendAddressListChange event) {
        Log.d("AffirmOrder", "hfuewhauiew");
        // Reset to an empty entity so that an emptied list leaves nothing to submit and the "{}"
        // check in onClick stops the order.
        entityAddinfo = new User.ContentEntity.AddrListEntity();
        // Example: position 2 with three addresses keeps entry 2; if the list shrinks to two
        // entries, neither this branch nor the empty branch matches and entry 0 is used.
        if (UserDataUtils.getUser().getContent().getAddrList().size() > position) {
            Log.d("AffirmOrder", "postion");
            yesInfor.setVisibility(View.VISIBLE);
            noInfor.setVisibility(View.GONE);
            entityAddinfo = UserDataUtils.getUser().getContent().getAddrList().get(position);
        } else if (UserDataUtils.getUser().getContent().getAddrList().size() == 0) {
            Log.d("AffirmOrder", "weikong");
            yesInfor.setVisibility(View.GONE);
            noInfor.setVisibility(View.VISIBLE);
        } else {
            Log.d("AffirmOrder", "one");
            yesInfor.setVisibility(View.VISIBLE);
            noInfor.setVisibility(View.GONE);
            entityAddinfo = UserDataUtils.getUser().getContent().getAddrList().get(0);
        }

        // In the empty-list branch this shows the blank entity, whose unset fields display as
        // empty text.
        showAddress(entityAddinfo);
    }


    //展示地址
    public void showAddress(User.ContentEntity.AddrListEntity entity) {
        nikeName.setText(entity.getAddrName());
        mobile.setText(entity.getAddrMobile());
        addressDetail.setText(entity.getAddrDetail());
    }

    @Override
    public void onClick(View v) {

        // Only two ids are handled: the address header row and the submit button; other clicks
        // fall through the switch.
        switch (v.getId()) {
            case R.id.tou01:
                // Opens the address picker through a NavFragmentEvent with no arguments; its
                // selection comes back as a SendAddressPosition event.
                TakeAddress takeAddress = new TakeAddress();
                NavFragmentEvent ev1 = new NavFragmentEvent(takeAddress, null);
                EventBus.getDefault().post(ev1);
                break;

            case R.id.tv_car_certain:
                // The loading popup is shown before validation, so every exit path below has to
                // dismiss it with LoadPopuUtils.diss().
                LoadPopuUtils.showPopu(rlmain, getContext());
                final Gson gson = new Gson();
                // buyList is null until onGetBunndle has run, so submitting before arguments
                // arrive serializes "null".
                String buylist = gson.toJson(buyList);
                String addinfo = gson.toJson(entityAddinfo);
                String url = PathContent.submit();
                Log.d(TAG, addinfo);

                // Validation only checks that an address was chosen; an empty remark and an empty
                // buyList are still sent.
                if (addinfo.equals("{}")) {
                    LoadPopuUtils.diss();
                    Toast.makeText(getContext(), "收货地址为空,请添加收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The body carries three form fields: the address JSON, the free-text remark and
                // the buyList JSON.
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("addrInfo", addinfo);
                params.addBodyParameter("orderRemark", buyMessage.getText().toString());
                params.addBodyParameter("buyList", buylist);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LoadPopuUtils.diss();
                        // A refused order keeps the form and the cart as they are.
                        if (gson.fromJson(s, Result.class).getStatus() != 0) {
                            Toast.makeText(getContext(), "订单提交失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // From here on the order is accepted: login is refreshed, the bought lines
                        // are removed from the cart and the response is parsed again for the order
                        // id.
                        LoginUtils.Login();
                        delectGoods();
                        // Result.getContent() carries the new order id, which is passed to
                        // SureOrder below.
                        Result result = gson.fromJson(s, Result.class);
                        Log.d(TAG, result.getContent());
                        //传递到支付界面进行支付，所需要的参数，订单ID，支付方式


                        if(zhifubaoPay.isChecked()){

                            //进入支付宝支付界面

                            EventBus.getDefault().post(new GoBackEvent());
                            // Each payment branch posts GoBackEvent, then opens SureOrder with the
                            // order id, the displayed total and paytag 1, 2 or 3. If no box is
                            // checked, the order is still placed and the cart adjusted, but no
                            // payment screen is opened.
                            Bundle bundle=new Bundle();
                            bundle.putString("orderId",result.getContent());
                            // The price comes from the total text, which already includes the
                            // shipping fee added in editPrice.
                            bundle.putString("price",totalPrice.getText().toString());
                            bundle.putInt("paytag",1);
                            SureOrder sureOrder=new SureOrder();
                            NavFragmentEvent event=new NavFragmentEvent(sureOrder,bundle);
                            EventBus.getDefault().post(event);

                        }else if (weixinPay.isChecked()){
                            EventBus.getDefault().post(new GoBackEvent());
                            //微信支付
                            Bundle bundle=new Bundle();
                            bundle.putString("orderId",result.getContent());
                            bundle.putString("price",totalPrice.getText().toString());
                            bundle.putInt("paytag",2);
                            SureOrder sureOrder=new SureOrder();
                            NavFragmentEvent event=new NavFragmentEvent(sureOrder,bundle);
                            EventBus.getDefault().post(event);

                        }else if(huodaoPay.isChecked()){
                            //货到付款
                            EventBus.getDefault().post(new GoBackEvent());
                            Bundle bundle=new Bundle();
                            bundle.putString("orderId",result.getContent());
                            bundle.putString("price",totalPrice.getText().toString());
                            bundle.putInt("paytag",3);
                            // The address's mobile gets the cash-on-delivery code.
                            bundle.putString("number",entityAddinfo.getAddrMobile());
                            SureOrder sureOrder=new SureOrder();
                            NavFragmentEvent event=new NavFragmentEvent(sureOrder,bundle);
                            EventBus.getDefault().post(event);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // A network or server error dismisses the popup and keeps the form and
                        // cart unchanged; no retry is made.
                        LoadPopuUtils.diss();
                        Toast.makeText(AppUtils.getContext(), "订单提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

                break;

        }
    }

    /**
     * Setup order matters: the header and footer must exist before calculateprice writes the price
     * text, and before initAddinfo and the payment listeners use their views.
     */
    @Override
    public void onGetBunndle(Bundle arguments) {
        //初始化监听
        viewListenser();
        // A missing "carlist" entry gives null here, and calculateprice then throws
        // NullPointerException.
        cartlist = (List<User.ContentEntity.CartListEntity>) arguments.getSerializable("carlist");
        calculateprice(cartlist);
        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView.
        listView.addHeaderView(viewHeader);
        listView.addFooterView(viewFootor);

        adapter = new AffirmOrderAdapter(cartlist);
        listView.setAdapter(adapter);
        initListLL();
        initCblistner();
        initAddinfo();

        // Copies only goods id, quantity and spec value from each cart line; these are the fields
        // the submit and cart requests send.
        buyList = new ArrayList<>();
        for (int i = 0; i < cartlist.size(); i++) {
            BuyItem buyitem = new BuyItem();
            buyitem.setGoodsId(cartlist.get(i).getGoodsId());
            buyitem.setNum(cartlist.get(i).getNum());
            buyitem.setSpecValue(cartlist.get(i).getSpecValue());
            buyList.add(buyitem);
        }

        super.onGetBunndle(arguments);
    }

    /**
     * Tapping a whole payment row checks its box and clears the other two, so only one payment
     * method is selected at a time.
     */
    private void initListLL() {
        zhifubaopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                zhifubaoPay.setChecked(true);
                weixinPay.setChecked(false);
                huodaoPay.setChecked(false);
            }
        });

        cashpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                zhifubaoPay.setChecked(false);
                weixinPay.setChecked(false);
                huodaoPay.setChecked(true);
            }
        });

        weixinpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                zhifubaoPay.setChecked(false);
                weixinPay.setChecked(true);
                huodaoPay.setChecked(false);
            }
        });


    }

    /**
     * Each listener acts only when its own box becomes checked: it redraws the price and clears
     * the other two boxes. Clearing fires their listeners, but they return at once because their
     * box is now unchecked, so the calls do not loop.
     */
    private void initCblistner() {
        zhifubaoPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (zhifubaoPay.isChecked()) {
                    // editPrice changes neither price nor shipping, so the total stays the same
                    // whichever method is chosen.
                    editPrice();
                    weixinPay.setChecked(false);
                    huodaoPay.setChecked(false);
                    return;
                }
            }
        });

        weixinPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (weixinPay.isChecked()) {
                    editPrice();
                    zhifubaoPay.setChecked(false);
                    huodaoPay.setChecked(false);
                    return;
                }
            }
        });

        huodaoPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (huodaoPay.isChecked()) {
                    editPrice();
                    weixinPay.setChecked(false);
                    zhifubaoPay.setChecked(false);
                    return;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering address events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Example: lines priced "19.9" x2 and "10" x1 add up to 39.8 + 10 = 49.8, and editPrice then
     * shows 54.8.
     */
    private void calculateprice(List<User.ContentEntity.CartListEntity> cartItems) {
        for (int i = 0; i < cartItems.size(); i++) {
            float num = cartItems.get(i).getNum();
            // Each cart price string is multiplied by its quantity and added in decimal, so the
            // total has no binary rounding digits; a non-numeric price throws
            // NumberFormatException here. The sum adds to the field, so calling this twice
            // without resetting price counts the cart twice.
            price = BigDecimal.valueOf(price).add(new BigDecimal(cartItems.get(i).getPrice()).multiply(BigDecimal.valueOf(num))).doubleValue();
        }
        // Draws the subtotal right away so the footer shows shipping and total before any payment
        // box is touched.
        editPrice();
    }

    private void editPrice() {

        // Double string form always contains a dot (for example 12.0 prints as "12.0"), so this
        // branch always clears the suffix and ".00" is never shown.
        if ((price + "").contains(".")) {
            priceEnd.setText("");
        } else {
            priceEnd.setText(".00");
        }
        // Orders under 100 get a flat shipping fee of 5; 100 or more ship free. Example: 60.5
        // shows shipping "5" and total "65.5"; 120 shows shipping "0" and total "120.0".
        if (price < 100) {

            yunFei.setText("5");
            // The fee is added with BigDecimal, so 0.1 + 5 prints as "5.1" and not as a value with
            // binary rounding digits.
            totalPrice.setText(BigDecimal.valueOf(price).add(BigDecimal.valueOf(5)).doubleValue() + "");
        } else {
            yunFei.setText("0");
            totalPrice.setText((price) + "");
        }

    }


    //微信支付回调
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses show the result dialog, with the SDK error code in it; other
        // response types are ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.app_tip);
            builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(baseResp.errCode)));
            builder.show();

        }
    }




    //关闭键盘
    private void hideSoftInput() {
        // Hides the keyboard only when the input method is active and the activity has a focused
        // view, whose window token is needed to close it.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager.isActive() && getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    /**
     * Builds one map per bought line, each with a fixed num of -200 and its goods id and spec, and
     * posts the JSON list as "parameter" to the cart-item endpoint.
     */
    private void delectGoods() {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i1 = 0; i1 < buyList.size(); i1++) {
                Map<String, Object> map = new HashMap<>();
                map.put("specValue", buyList.get(i1).getSpecValue());
                map.put("num", -200);
                map.put("goodsId", buyList.get(i1).getGoodsId());
                list.add(map);
            }

            String url = PathContent.addCartItem();
            String parameter = new Gson().toJson(list);
            Log.d("ShopCar", "parameter" + parameter);
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("parameter", parameter);
            // Throws NumberFormatException if the stored cart size is not a whole number. The
            // count drops by one per bought line before the request finishes; for example "5" with
            // two lines becomes "3".
            int convertShop = Integer.parseInt(AppUtils.getShopSize());
            AppUtils.setShopSize("" + (convertShop - (list.size())));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d("ShopCar", "s=====" + s);
                    // Only a successful response posts UpdateCar so the cart screen reloads;
                    // errors are silent and the lowered local count is kept.
                    EventBus.getDefault().post(new UpdateCar());
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
    }

}

/*
 * Shows the user's shopping cart and lets them order or delete lines. init loads the cart from the
 * server into cartlist. iniListDate wraps each entry in a preselected ShopCarBean in shopCarList,
 * ShopCarAdapter2 displays those beans, and calculateprice totals the checked ones. The
 * title-right button switches between order mode and edit mode, which decides whether the confirm
 * button sends the checked lines to AffirmOrder or deletes them on the server. The adapter reports
 * check and quantity changes through SendChangePrice2, while UpdateCar2 or SendUserMessageEvent
 * rebuild the whole screen; EventBus registration starts in init and ends in onDestroy.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.MainActivity;
import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.ShopCarAdapter2;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.GetCar;
import com.example.baoli.yibeis.bean.ShopCarBean;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.ChangeShopSize;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.InShowPoint;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.SendChangePrice2;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.example.baoli.yibeis.event.ShowPoint;
import com.example.baoli.yibeis.event.TabHostEvent;
import com.example.baoli.yibeis.event.UpdateCar2;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.CustomProgressDialog;
import com.example.baoli.yibeis.utils.utils.GsonUtils;
import com.example.baoli.yibeis.utils.utils.LoadPopuUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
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

@ContentView(R.layout.fragment_shop_car2)
public class ShopCar2 extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_shopcar_listview)
    private ListView listView;
    @ViewInject(R.id.tv_car_certain)
    private TextView certain;

    @ViewInject(R.id.tv_car_right)
    private TextView titleRight;

    @ViewInject(R.id.tv_item_cartotalprice)
    private TextView totalprice;
    @ViewInject(R.id.ll_car_empty)
    private LinearLayout emptyLL;
    @ViewInject(R.id.ll_car_norempty)
    private RelativeLayout noEmptyLL;
    @ViewInject(R.id.ll_car_price)
    private LinearLayout priceLinearLyout;
    @ViewInject(R.id.tv_price_end)
    private TextView priceEnd;
    @ViewInject(R.id.tv_go_shopping)
    private TextView toShopping;
    @ViewInject(R.id.ll_back)
    private LinearLayout back;

    @ViewInject(R.id.cb_car_allcheck)
    private CheckBox checkBox;
    @ViewInject(R.id.ll_main1)
    private LinearLayout ll_main;
    @ViewInject(R.id.tv_prompt)
    private TextView prompt;
    /**
     * isEditing and isCertain are always set together: both true in order mode, where the confirm
     * button orders, and both false in edit mode, where it deletes.
     */
    private boolean isEditing = true;
    private boolean isCertain = true;
    private ShopCarAdapter2 adapter;
    /**
     * Holds one bean per cartlist entry in the same order, as built by iniListDate; deleteOrder
     * pairs the two lists by index, so they must stay parallel.
     */
    private List<ShopCarBean> shopCarList;

    private CustomProgressDialog dialog;


    /**
     * Holds the cart lines from the last server load; deleteOrder replaces it with the unchecked
     * lines so that the index pairing with shopCarList holds.
     */
    private List<User.ContentEntity.CartListEntity> cartlist;


    @Override
    protected void init() {
        // init runs again on each reload event, and those handlers unregister first, so this call
        // does not meet an existing registration.
        EventBus.getDefault().register(this);
        // Without a login no request is made and only the empty panel with a login prompt is
        // shown; shopCarList and adapter are not built on this path.
        if (AppUtils.isLogin()) {
            String url = PathContent.getCart();
            final RequestParams params = new RequestParams(url);
            // The loading popup is anchored on ll_main and dismissed in both onSuccess and
            // onError.
            LoadPopuUtils.showPopu(ll_main, getContext());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    LoadPopuUtils.diss();
                    Log.d("ShopCar", s);
                    GetCar shopCar = GsonUtils.toBean(s, GetCar.class);
                    cartlist = shopCar.getContent();
                    Log.d("ShopCar", "cartlist.size():" + cartlist.size());
                    // An empty cart stores size "0", hides the list and the edit button, and posts
                    // InShowPoint. A non-empty cart stores the line count and posts ShowPoint;
                    // both events carry TAG 2.
                    if (cartlist.size() == 0) {
                        AppUtils.setShopSize("0");
                        titleRight.setVisibility(View.INVISIBLE);
                        noEmptyLL.setVisibility(View.INVISIBLE);
                        emptyLL.setVisibility(View.VISIBLE);
                        prompt.setText("您的购物车空空如也，赶快行动吧~");
                        toShopping.setText("去购物");
                        Bundle b = new Bundle();
                        b.putInt("TAG", 2);
                        EventBus.getDefault().post(new InShowPoint(b));
                    } else {
                        AppUtils.setShopSize("" + cartlist.size());
                        titleRight.setVisibility(View.VISIBLE);
                        noEmptyLL.setVisibility(View.VISIBLE);
                        emptyLL.setVisibility(View.INVISIBLE);
                        // iniListDate must run first because it builds the shopCarList handed to
                        // the adapter; since every bean starts checked, the first total covers all
                        // lines.
                        iniListDate();
                        adapter = new ShopCarAdapter2(shopCarList, getContext(), ll_main);
                        calculateprice(shopCarList);
                        listView.setAdapter(adapter);
                        Bundle b = new Bundle();
                        b.putInt("TAG", 2);
                        EventBus.getDefault().post(new ShowPoint(b));
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    LoadPopuUtils.diss();
                    Toast.makeText(AppUtils.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            titleRight.setVisibility(View.INVISIBLE);
            noEmptyLL.setVisibility(View.INVISIBLE);
            emptyLL.setVisibility(View.VISIBLE);
            prompt.setText("您还没登录，赶快行动吧~");
            toShopping.setText("去登录");
        }
    }

    /**
     * Replaces shopCarList with fresh beans from cartlist, so earlier check states are lost: 3
     * cart entries give 3 new beans, all checked.
     */
    private void iniListDate() {
        shopCarList = new ArrayList<>();
        for (int i = 0; i < cartlist.size(); i++) {
            ShopCarBean bean = new ShopCarBean();
            bean.setChecked(true);
            Log.d("ShopCar", cartlist.get(i).getGoodsName());
            bean.setEntity(cartlist.get(i));
            shopCarList.add(bean);
        }
    }


    @Override
    protected void initListener() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GoBackEvent());
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkBox already holds its new state when the click arrives; every bean takes
                // that state, then the total and the adapter are refreshed.
                if (checkBox.isChecked()) {
                    for (int i = 0; i < shopCarList.size(); i++) {
                        ShopCarBean shopCarBean = shopCarList.get(i);
                        shopCarBean.setChecked(true);
                        calculateprice(shopCarList);
                        adapter.upData(shopCarList);
                    }
                } else {
                    for (int i = 0; i < shopCarList.size(); i++) {
                        ShopCarBean shopCarBean = shopCarList.get(i);
                        shopCarBean.setChecked(false);
                        calculateprice(shopCarList);
                        adapter.upData(shopCarList);
                    }
                }
            }
        });
        toShopping.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        certain.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_certain:
                // In order mode the checked entities are collected in list order. The ArrayList is
                // Serializable, so the cast for the bundle holds, and AffirmOrder receives the
                // list under "carlist" through NavFragmentEvent.
                if (isCertain) {
                    List<User.ContentEntity.CartListEntity> checkedLines = new ArrayList<>();
                    for (int i = 0; i < shopCarList.size(); i++) {
                        if (shopCarList.get(i).isChecked()) {
                            checkedLines.add(shopCarList.get(i).getEntity());
                        }
                    }
                    if (checkedLines.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("carlist", (Serializable) checkedLines);
                        AffirmOrder affirmOrder = new AffirmOrder();

                        NavFragmentEvent event = new NavFragmentEvent(affirmOrder, bundle);
                        EventBus.getDefault().post(event);
                    } else {
                        Toast.makeText(getContext(), "您还没有选择商品", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // In edit mode deleteOrder drops the checked lines locally and sends the
                    // delete request. The total is then recomputed on the remaining lines, and
                    // when none remain the empty panel replaces the list.
                    deleteOrder();
                    calculateprice(shopCarList);
                    Log.d("ShopCar", "shopCarList.size():" + shopCarList.size());
                    if (shopCarList.size() == 0) {
                        titleRight.setVisibility(View.INVISIBLE);
                        noEmptyLL.setVisibility(View.INVISIBLE);
                        emptyLL.setVisibility(View.VISIBLE);
                        prompt.setText("您的购物车空空如也，赶快行动吧~");
                        toShopping.setText("去购物");
                        Bundle bundle = new Bundle();
                        bundle.putInt("TAG", 2);
                        EventBus.getDefault().post(new InShowPoint(bundle));
                    } else {
                        titleRight.setVisibility(View.VISIBLE);
                        noEmptyLL.setVisibility(View.VISIBLE);
                        emptyLL.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.tv_car_right:
                // Both directions end in updateSelector, which rechecks every line and the
                // check-all box; the price bar is hidden while editing.
                if (isEditing) {
                    isEditing = false;
                    titleRight.setText("完成");
                    certain.setText("删除");
                    priceLinearLyout.setVisibility(View.INVISIBLE);
                    isCertain = false;
                    updateSelector();
                } else {
                    isEditing = true;
                    titleRight.setText("编辑");
                    certain.setText("确认订单");
                    priceLinearLyout.setVisibility(View.VISIBLE);
                    isCertain = true;
                    updateSelector();
                }

                break;
            case R.id.tv_go_shopping:
                // For a fragment count n from 2 to 8, n - 1 GoBackEvents are posted; for example,
                // 4 gives 3. The size-2 case sits in its own if and matches none of the later
                // branches, and any other count posts no GoBackEvent. TabHostEvent with TAB 0
                // follows in every case.
                if (AppUtils.isLogin()) {
                    Log.d("ShopCar2", "MainActivity.getmFragmentsSize():" + MainActivity.getmFragmentsSize());
                    if (MainActivity.getmFragmentsSize() == 2) {
                        EventBus.getDefault().post(new GoBackEvent());
                    }
                    if (MainActivity.getmFragmentsSize() == 3) {
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                    } else if (MainActivity.getmFragmentsSize() == 4) {
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                    } else if (MainActivity.getmFragmentsSize() == 5) {
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                    } else if (MainActivity.getmFragmentsSize() == 6) {
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                    } else if (MainActivity.getmFragmentsSize() == 7) {
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                    } else if (MainActivity.getmFragmentsSize() == 8) {
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                        EventBus.getDefault().post(new GoBackEvent());
                    }
                    Bundle b = new Bundle();
                    b.putInt("TAB", 0);
                    TabHostEvent tabHostEvent = new TabHostEvent(b);
                    EventBus.getDefault().post(tabHostEvent);
                } else {
                    // A user who is not logged in is sent to Login with no bundle.
                    Login login = new Login();
                    NavFragmentEvent event = new NavFragmentEvent(login, null);
                    EventBus.getDefault().post(event);
                }
                break;
        }
    }

    /**
     * Each old bean is set checked, but iniListDate then builds new checked beans from cartlist.
     * The adapter is cleared and refilled with those beans, and the check-all box is set to match.
     */
    private void updateSelector() {
        Log.d("ShopCar", "shopCarList.size():" + shopCarList.size());
        for (int i = 0; i < shopCarList.size(); i++) {
            ShopCarBean shopCarBean = shopCarList.get(i);
            shopCarBean.setChecked(true);
        }
        adapter.clearDatas();
        iniListDate();
        adapter.addData(shopCarList);
        checkBox.setChecked(true);
    }

    /**
     * delectGoods must run first, since it reads the checked flags of the current beans to build
     * the request. The loop then keeps each unchecked bean together with the cartlist entry at the
     * same index, so checks [yes, no, yes, no] keep indices 1 and 3 in both lists. A bean with no
     * entry at its index is dropped.
     */
    private void deleteOrder() {
        delectGoods(shopCarList);
        List<ShopCarBean> list = new ArrayList<>();
        List<User.ContentEntity.CartListEntity> uncheckedLines = new ArrayList<>();
        for (int i = 0; i < shopCarList.size(); i++) {
            ShopCarBean carTest = shopCarList.get(i);
            if (i < cartlist.size()) {
                User.ContentEntity.CartListEntity entity = cartlist.get(i);
                if (!carTest.isChecked()) {
                    uncheckedLines.add(entity);
                    list.add(carTest);
                }
            }
        }
        shopCarList = list;
        cartlist=uncheckedLines;
        Log.d("ShopCar", "shopCarList.size():" + shopCarList.size());
        // The adapter is cleared and refilled with the surviving beans.
        adapter.clearDatas();
        adapter.addData(shopCarList);
    }

    /**
     * Removes the checked goods through the add-cart endpoint, sending num -200 for each one as a
     * JSON array in the "parameter" body field. The stored cart size is lowered at once, for
     * example 5 items with 2 checked leaves "3", before the server has replied; a failed request
     * reloads the cart.
     */
    private void delectGoods(List<ShopCarBean> shopCarList) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map;
        for (int i = 0; i < shopCarList.size(); i++) {
            if (shopCarList.get(i).isChecked()) {
                map = new HashMap<>();
                map.put("specValue", shopCarList.get(i).getEntity().getSpecValue());
                map.put("num", -200);
                map.put("goodsId", shopCarList.get(i).getEntity().getGoodsId());
                list.add(map);
            }
        }
        Log.d("ShopCar2", "nishiwodeairen");
        AppUtils.setShopSize("" + (shopCarList.size()-list.size()));
        EventBus.getDefault().post(new ChangeShopSize());
        String url = PathContent.addCartItem();
        LoadPopuUtils.showPopu(ll_main, getContext());
        String parameter = new Gson().toJson(list);
        Log.d("ShopCar", "parameter" + parameter);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("parameter", parameter);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LoadPopuUtils.diss();
                // UpdateCar2 is also handled by this fragment, which reloads the cart from the
                // server.
                UpdateCar2 updateCar = new UpdateCar2();
                EventBus.getDefault().post(updateCar);
                Log.d("ShopCar", "s=====" + s);
                // A delete is sent only from edit mode, so isEditing is normally false here and
                // the else branch returns the screen to order mode; updateSelector then rebuilds
                // the list from the trimmed cartlist.
                if (isEditing) {
                    isEditing = false;
                    titleRight.setText("完成");
                    certain.setText("删除");
                    priceLinearLyout.setVisibility(View.INVISIBLE);
                    isCertain = false;
                    updateSelector();
                } else {
                    isEditing = true;
                    titleRight.setText("编辑");
                    certain.setText("确认订单");
                    priceLinearLyout.setVisibility(View.VISIBLE);
                    isCertain = true;
                    updateSelector();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LoadPopuUtils.diss();
                Toast.makeText(AppUtils.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                // The lines and the stored count already changed here: reload them from the server.
                EventBus.getDefault().post(new UpdateCar2());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 商品勾选或数量变化后重新计算总价并同步全选框
     */
    public void onEventMainThread(SendChangePrice2 msg) {
        // The adapter's list is taken as current because check and quantity changes are made on
        // it.
        shopCarList = adapter.getdate();
        calculateprice(shopCarList);
        // An empty list leaves allChecked true, so the check-all box ends up checked.
        boolean allChecked = true;
        for (int i = 0; i < shopCarList.size(); i++) {
            if (!shopCarList.get(i).isChecked()) {
                checkBox.setChecked(false);
                allChecked = false;
            }
        }
        checkBox.setChecked(allChecked);
    }

    /**
     * Sums price times num over the checked beans in float, parsing each price string with
     * Float.parseFloat, which throws on text that is not a number. The sum passes through
     * BigDecimal, is rounded half up to three decimals and is shown as a float: "12.5" times 2
     * plus "3.3333" times 1 gives 28.3333, shown as 28.333. priceEnd is cleared on each call.
     */
    private void calculateprice(List<ShopCarBean> carTestList) {
        float price = 0;
        for (int i = 0; i < carTestList.size(); i++) {
            ShopCarBean carTest = carTestList.get(i);
            if (carTest.isChecked()) {
                float num = carTestList.get(i).getEntity().getNum();
                price += Float.parseFloat(carTestList.get(i).getEntity().getPrice()) * num;
            }
        }
        priceEnd.setText("");
        BigDecimal b = new BigDecimal(price);
        Log.d("ShopCarfes", "b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue():" + b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
        totalprice.setText("" + b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the screen. Unregistering first keeps a single registration when init registers
     * again; init reloads the cart, initListener reattaches the click listeners, and the fragment
     * arguments are passed to onGetBunndle again.
     */
    public void onEventMainThread(UpdateCar2 updateCar2) {
        EventBus.getDefault().unregister(this);
        init();
        initListener();
        onGetBunndle(getArguments());
    }
    /**
     * A user message event triggers the same full rebuild as UpdateCar2.
     */
    public void onEventMainThread(SendUserMessageEvent s) {
        EventBus.getDefault().unregister(this);
        init();
        initListener();
        onGetBunndle(getArguments());
    }

}

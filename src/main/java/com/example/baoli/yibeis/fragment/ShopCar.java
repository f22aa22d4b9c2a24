/*
 * Shows the logged-in user's shopping cart and lets the user select lines, open the order
 * confirmation screen with them, or delete them. init registers with EventBus and, when logged in,
 * posts to the cart path. It parses the reply into cartlist and wraps each line in a checked
 * ShopCarBean in shopCarList, which feeds the adapter and the total. cartlist and shopCarList are
 * parallel lists indexed together. The title's right button toggles edit mode, in which the bottom
 * button deletes instead of confirming. UpdateCar, UpdateCar2 and SendUserMessageEvent make the
 * fragment unregister and run init and initListener again, so the cart is reloaded from the
 * server.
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

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.ShopCarAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.GetCar;
import com.example.baoli.yibeis.bean.ShopCarBean;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.ChangeShopSize;
import com.example.baoli.yibeis.event.InShowPoint;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.SendChangePrice;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.example.baoli.yibeis.event.ShowPoint;
import com.example.baoli.yibeis.event.TabHostEvent;
import com.example.baoli.yibeis.event.UpdateCar;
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

@ContentView(R.layout.fragment_shop_car)
public class ShopCar extends BaseFragment implements View.OnClickListener {
    /**
     * 去购物或去登录
     */
    @ViewInject(R.id.tv_go_shopping)
    private TextView toShopping;
    /**
     * listView
     */
    @ViewInject(R.id.lv_shopcar_listview)
    private ListView listView;
    /**
     * 结算或删除
     */
    @ViewInject(R.id.tv_car_certain)
    private TextView certain;
    /**
     * 总价
     */
    @ViewInject(R.id.tv_item_cartotalprice)
    private TextView totalprice;
    /**
     * 立即购买下面的哪个总价
     */
    @ViewInject(R.id.tv_price_end)
    private TextView priceEnd;
    /**
     * 全选
     */
    @ViewInject(R.id.cb_car_allcheck)
    private CheckBox checkBox;
    /**
     * 标题右边的编辑或者完成
     */
    @ViewInject(R.id.tv_car_right)
    private TextView titleRight;
    /**
     * 隐藏某个界面显示另一个界面
     */
    @ViewInject(R.id.ll_car_norempty)
    private RelativeLayout noEmptyLL;
    /**
     * Shown in place of noEmptyLL when the cart is empty or the user is logged out; the code
     * always switches the two as a pair.
     */
    @ViewInject(R.id.ll_car_empty)
    private LinearLayout emptyLL;
    /**
     * 最下面的布局，立即购买那个
     */
    @ViewInject(R.id.ll_car_price)
    private LinearLayout priceLinearLyout;
    /**
     * 提示没有登录或者是空空如也的信息
     */
    @ViewInject(R.id.tv_prompt)
    private TextView prompt;
    /**
     * 公共的布局
     */
    @ViewInject(R.id.ll_main1)
    private LinearLayout ll_main;
    /**
     * 公共的返回键
     */
    @ViewInject(R.id.ll_back)
    private LinearLayout back;
    /**
     * Created in init's success path only when the cart has lines, and replaced with a new adapter
     * on every reload.
     */
    private ShopCarAdapter adapter;
    /**
     * 为true时点击标题右边会进入编辑（删除）状态，为false时已在编辑状态
     */
    private boolean isEditing = true;
    /**
     * true为显示确认状态
     */
    private boolean isCertain = true;
    /**
     * 网络请求得到的数据
     */
    private List<User.ContentEntity.CartListEntity> cartlist;
    /**
     * 构造listView所需要的数据
     */
    private List<ShopCarBean> shopCarList;
    /**
     * 是否要显示加载弹窗
     */
    private boolean LoudPopu = true;
    private CustomProgressDialog dialog;

    @Override
    protected void init() {
        //控制数据的注册
        EventBus.getDefault().register(this);

        // The shared back control is hidden on this screen.
        back.setVisibility(View.GONE);
        Log.d("ShopCar", "AppUtils.isLogin():" + AppUtils.isLogin());
        if (AppUtils.isLogin()) {
            //请求购物车网络
            String path = PathContent.getCart();
            RequestParams requestParams = new RequestParams(path);
            // LoudPopu is checked again in both callbacks, so LoadPopuUtils.diss() runs only when
            // showPopu ran.
            if (LoudPopu) {
                LoadPopuUtils.showPopu(ll_main, getContext());
            }
            Log.d("ShopCar", "AppUtils.isLogin():" + "init");
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d("ShopCar", s);
                    if (LoudPopu) {
                        LoadPopuUtils.diss();
                    }
                    Log.d("ShopCar", s);
                    // GetCar.getContent() supplies the cart lines; the list's size decides between
                    // the empty and non-empty layouts.
                    GetCar shopCar = GsonUtils.toBean(s, GetCar.class);
                    cartlist = shopCar.getContent();
                    Log.d("ShopCar", "cartlist.size():" + cartlist.size());
                    // An empty cart stores "0" as the shop size, shows the empty layout and posts
                    // InShowPoint with TAG 2. A non-empty cart posts ShowPoint with TAG 2 instead.
                    if (cartlist.size() == 0) {
                        AppUtils.setShopSize("0");
                        titleRight.setVisibility(View.INVISIBLE);
                        noEmptyLL.setVisibility(View.INVISIBLE);
                        emptyLL.setVisibility(View.VISIBLE);
                        prompt.setText("您的购物车空空如也，赶快行动吧~");
                        toShopping.setText("去购物");
                        Bundle bundle = new Bundle();
                        bundle.putInt("TAG",2);
                        EventBus.getDefault().post(new InShowPoint(bundle));
                    } else {
                        // The stored size counts cart lines, not quantities; for example three
                        // lines with two items each store "3".
                        AppUtils.setShopSize(cartlist.size()+"");
                        titleRight.setVisibility(View.VISIBLE);
                        noEmptyLL.setVisibility(View.VISIBLE);
                        emptyLL.setVisibility(View.INVISIBLE);
                        // Order matters: iniListDate must build shopCarList before the adapter is
                        // given that list, and calculateprice fills the total before the list is
                        // attached.
                        iniListDate();
                        adapter = new ShopCarAdapter(shopCarList, getContext(), ll_main);
                        calculateprice(shopCarList);
                        listView.setAdapter(adapter);
                        Bundle bundle = new Bundle();
                        bundle.putInt("TAG",2);
                        EventBus.getDefault().post(new ShowPoint(bundle));
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // On error the views stay as they were.
                    Log.d("ShopCar", "onError");
                    if (LoudPopu) {
                        LoadPopuUtils.diss();
                    }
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
            // When logged out, no request is made and the same empty layout is shown with a login
            // prompt instead of the shopping prompt.
            titleRight.setVisibility(View.INVISIBLE);
            noEmptyLL.setVisibility(View.INVISIBLE);
            emptyLL.setVisibility(View.VISIBLE);
            prompt.setText("您还没登录，赶快行动吧~");
            toShopping.setText("去登录");
        }

    }

    /**
     * 将网络请求的到的数据放到自己创建的bean中，传给adapter
     */
    private void iniListDate() {
        // Every call builds a fresh list of new beans that are all checked, so any earlier
        // selection is lost. Bean i wraps cartlist entry i, and deleteOrder relies on that index
        // pairing.
        shopCarList = new ArrayList<ShopCarBean>();
        for (int i = 0; i < cartlist.size(); i++) {
            ShopCarBean carTest = new ShopCarBean();
            carTest.setChecked(true);
            Log.d("ShopCar", cartlist.get(i).getGoodsName());
            carTest.setEntity(cartlist.get(i));
            shopCarList.add(carTest);
        }
    }

    @Override
    protected void initListener() {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the box's checked state is already its new value.
                // Every bean is set to that state, then the total and the adapter are refreshed.
                if (checkBox.isChecked()) {
                    //如果点击了全选
                    for (int i = 0; i < shopCarList.size(); i++) {
                        shopCarList.get(i).setChecked(true);
                        //计算总价的值
                        calculateprice(shopCarList);
                        adapter.upData(shopCarList);
                    }
                } else {
                    //如果点击了全不选
                    for (int i = 0; i < shopCarList.size(); i++) {
                        shopCarList.get(i).setChecked(false);
                        //计算总价的值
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
        int id = v.getId();
        switch (id) {
            case R.id.tv_car_certain:
                //点击确认订单，当isCertain==false的时候为删除状态
                if (isCertain) {
                    // Gathers the entities of the checked lines only; for example, with three
                    // lines of which two are checked, two entities are sent. The list is passed as
                    // a Serializable under "carlist" to AffirmOrder.
                    List<User.ContentEntity.CartListEntity> checkedLines = new ArrayList<User.ContentEntity.CartListEntity>();
                    for (int i = 0; i < shopCarList.size(); i++) {
                        if (shopCarList.get(i).isChecked()) {
                            checkedLines.add(shopCarList.get(i).getEntity());
                        }
                    }
                    if (checkedLines.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("carlist", (Serializable) checkedLines);
                        //跳转到确认订单页面
                        AffirmOrder affirmOrder = new AffirmOrder();
                        NavFragmentEvent event = new NavFragmentEvent(affirmOrder, bundle);
                        EventBus.getDefault().post(event);
                    } else {
                        Toast.makeText(getContext(), "您还没有选择商品", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //删除状态
                    deleteOrder();
                    //计算总价的值
                    calculateprice(shopCarList);
                    Log.d("ShopCar", "shopCarList.size():" + shopCarList.size());
                    // If every line was deleted, the same empty layout and InShowPoint signal are
                    // used as for an empty server reply.
                    if (shopCarList.size() == 0) {
                        titleRight.setVisibility(View.INVISIBLE);
                        noEmptyLL.setVisibility(View.INVISIBLE);
                        emptyLL.setVisibility(View.VISIBLE);
                        prompt.setText("您的购物车空空如也，赶快行动吧~");
                        toShopping.setText("去购物");
                        Bundle bundle = new Bundle();
                        bundle.putInt("TAG",2);
                        EventBus.getDefault().post(new InShowPoint(bundle));
                    } else {
                        titleRight.setVisibility(View.VISIBLE);
                        noEmptyLL.setVisibility(View.VISIBLE);
                        emptyLL.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.tv_car_right:
                //点击编辑或者完成，自行更换状态
                if (isEditing) {
                    isEditing = false;
                    titleRight.setText("完成");
                    certain.setText("删除");
                    priceLinearLyout.setVisibility(View.INVISIBLE);
                    isCertain = false;
                    //全部恢复为选中
                    updateSelector();
                } else {
                    isEditing = true;
                    titleRight.setText("编辑");
                    certain.setText("确认订单");
                    priceLinearLyout.setVisibility(View.VISIBLE);
                    isCertain = true;
                    //全部恢复为选中
                    updateSelector();
                }
                break;
            case R.id.tv_go_shopping:
                // A logged-in user is sent to tab 0 through a TabHostEvent. A logged-out user gets
                // a Login fragment, which is posted with a null bundle.
                if (AppUtils.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TAB", 0);
                    //事件通知，跳转到商城界面
                    TabHostEvent tabHostEvent = new TabHostEvent(bundle);
                    EventBus.getDefault().post(tabHostEvent);
                } else {
                    Login login = new Login();
                    NavFragmentEvent event = new NavFragmentEvent(login, null);
                    EventBus.getDefault().post(event);
                }
                break;
        }
    }

    /**
     * 切换状态时将所有item重新设为选中
     */
    private void updateSelector() {
        // Rebuilds the beans from cartlist through iniListDate, which checks all of them, and
        // swaps them into the adapter. cartlist must therefore already hold exactly the lines that
        // remain, which deleteOrder ensures before this runs.
        Log.d("ShopCar", "shopCarList.size():" + shopCarList.size());
        for (int i = 0; i < shopCarList.size(); i++) {
            shopCarList.get(i).setChecked(true);
        }
        adapter.clearDatas();
        iniListDate();
        adapter.addData(shopCarList);
        checkBox.setChecked(true);
    }

    /**
     * 删除购物车中的数据，包括服务器和本地list
     */
    private void deleteOrder() {
        // delectGoods runs first so that it still sees the checked flags on the full list.
        delectGoods(shopCarList);
        /**
         * 只保留未选中的本地数据
         */
        List<ShopCarBean> list = new ArrayList<ShopCarBean>();
        List<User.ContentEntity.CartListEntity> uncheckedLines = new ArrayList<User.ContentEntity.CartListEntity>();
        for (int i = 0; i < shopCarList.size(); i++) {
            ShopCarBean carTest = shopCarList.get(i);
            // Bean i is paired with cartlist entry i, and only unchecked pairs are kept. For
            // example, flags [true, false, true] leave only index 1, so both lists end with one
            // entry.
            if (i < cartlist.size()) {
                User.ContentEntity.CartListEntity entity = cartlist.get(i);
                if (!carTest.isChecked()) {
                    uncheckedLines.add(entity);
                    list.add(carTest);
                }
            }
        }
        shopCarList = list;
        cartlist = uncheckedLines;
        Log.d("ShopCar", "shopCarList.size():" + shopCarList.size());
        adapter.clearDatas();
        adapter.addData(shopCarList);
    }

    /**
     * 删除的时候服务器中得数据也需要删除
     */
    private void delectGoods(List<ShopCarBean> shopCarList) {
        // Each checked line becomes a map with its specValue, its goodsId and a fixed num of -200.
        // The list is sent as a JSON array in the body parameter "parameter" to the addCartItem
        // path.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < shopCarList.size(); i++) {
            if (shopCarList.get(i).isChecked()) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("specValue", shopCarList.get(i).getEntity().getSpecValue());
                map.put("num", -200);
                map.put("goodsId", shopCarList.get(i).getEntity().getGoodsId());
                list.add(map);
            }
        }
        Log.d("ShopCar2", "nishiwodeairen");
        // The stored size is updated before the request is sent; for example five lines with two
        // checked store "3". ChangeShopSize then tells subscribers to read the new value.
        AppUtils.setShopSize(shopCarList.size() - list.size()+"");
        EventBus.getDefault().post(new ChangeShopSize());
        String path = PathContent.addCartItem();
        LoadPopuUtils.showPopu(ll_main, getContext());
        String parameter = new Gson().toJson(list);
        Log.d("ShopCar", "parameter" + parameter);
        RequestParams requestParams = new RequestParams(path);
        requestParams.addBodyParameter("parameter", parameter);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LoadPopuUtils.diss();
                // Posting UpdateCar2 makes this fragment's own handler reload the cart from the
                // server.
                UpdateCar2 updateCar = new UpdateCar2();
                EventBus.getDefault().post(updateCar);
                Log.d("ShopCar", "s=====" + s);
                // A delete only happens in edit mode, where isEditing is false, so this normally
                // takes the else branch. That branch restores the confirm-order mode and re-checks
                // every line.
                if (isEditing) {
                    isEditing = false;
                    titleRight.setText("完成");
                    certain.setText("删除");
                    priceLinearLyout.setVisibility(View.INVISIBLE);
                    isCertain = false;
                    //全部恢复为选中
                    updateSelector();
                } else {
                    isEditing = true;
                    titleRight.setText("编辑");
                    certain.setText("确认订单");
                    priceLinearLyout.setVisibility(View.VISIBLE);
                    isCertain = true;
                    //全部恢复为选中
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
     * 从adapter重新取数据，计算总价并更新全选状态
     *
     * @param event
     */
    public void onEventMainThread(SendChangePrice event) {
        // The adapter's list is the source of truth after a row toggle. The select-all box stays
        // ticked only if no line is unchecked, and an empty list leaves it ticked.
        shopCarList = adapter.getdate();
        boolean check = true;
        calculateprice(shopCarList);
        for (int i = 0; i < shopCarList.size(); i++) {
            if (!shopCarList.get(i).isChecked()) {
                checkBox.setChecked(false);
                check = false;
            }
        }
        checkBox.setChecked(check);
    }

    /**
     * 计算总价
     *
     * @param carTestList
     */
    private void calculateprice(List<ShopCarBean> carTestList) {
        // Sums price times quantity over the checked lines only. Prices are strings parsed with
        // Float.parseFloat, so a price that is not numeric throws NumberFormatException.
        float price = 0.0f;
        for (int i = 0; i < carTestList.size(); i++) {
            ShopCarBean carTest = carTestList.get(i);
            if (carTest.isChecked()) {
                float num = carTestList.get(i).getEntity().getNum();
                price += Float.parseFloat(carTestList.get(i).getEntity().getPrice()) * num;
            }
        }
        priceEnd.setText("");
        // The float sum is rounded half-up to three decimals before display. For example, 12.5 x 2
        // plus 3 x 1 gives 28.000, which floatValue turns into the text "28.0".
        BigDecimal b = new BigDecimal(price);
        Log.d("ShopCarfes", "b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue():" + b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue());
        totalprice.setText(b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue() + "");
    }

    /**
     * 注销
     */
    @Override
    public void onDestroy() {
        // Balances the register call in init, so no events reach this fragment after it is
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the cart from the server without the loading popup (LoudPopu is cleared before init).
     */
    public void onEventMainThread(UpdateCar event) {
        // No shown code ever sets LoudPopu back to true, so every later init also skips the popup.
        LoudPopu = false;
        //控制数据的注册
        EventBus.getDefault().unregister(this);
        init();
        initListener();
        onGetBunndle(getArguments());
        Log.d("LoadPopuUtils", "UpdateCar");

    }

    /**
     * Performs the same reload as UpdateCar but leaves LoudPopu unchanged, so the popup still
     * shows if no earlier handler has cleared it.
     */
    public void onEventMainThread(UpdateCar2 event) {
        //控制数据的注册
        EventBus.getDefault().unregister(this);
        init();
        initListener();
        onGetBunndle(getArguments());
        Log.d("LoadPopuUtils", "UpdateCar2");
    }

    public void onEventMainThread(SendUserMessageEvent event) {
        // Setting's logout clears the login flag before it posts this event, so the re-run init
        // takes the logged-out branch and shows the login prompt.
        LoudPopu = false;
        //控制数据的注册
        EventBus.getDefault().unregister(this);
        init();
        initListener();
        onGetBunndle(getArguments());
        Log.d("LoadPopuUtils", "SendUserMessageEvent");
    }
}

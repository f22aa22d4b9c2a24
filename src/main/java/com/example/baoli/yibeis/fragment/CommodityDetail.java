/*
 * Shows one product's detail page and lets the user buy it or add it to the cart. The product
 * comes in the arguments; initInfo fills the prices, counts, name and image carousel, then opens
 * the HTML detail in the child area. The detail and evaluation tabs swap two child fragments in
 * fl_explore_detail. A header bar fades in as the scroll view passes the carousel. Buy and
 * add-to-cart share one bottom popup, and isBuy decides what its confirm button does. Navigation
 * is posted on EventBus as NavFragmentEvent or GoBackEvent. init must run before onGetBunndle,
 * because initInfo uses the child fragment manager and image options that init creates.
 */
package com.example.baoli.yibeis.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.EditResult;
import com.example.baoli.yibeis.bean.GoogsList;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.ChangeShopSize;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.UpdateCar;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.GsonUtils;
import com.example.baoli.yibeis.utils.utils.LoginUtils;
import com.example.baoli.yibeis.view.GoodsPopuWindows;
import com.example.baoli.yibeis.weight.BadgeView;
import com.example.baoli.yibeis.weight.ImageCycleView;
import com.example.baoli.yibeis.weight.MyScrollView;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_commodity_detail)
public class CommodityDetail extends BaseFragment implements View.OnClickListener,MyScrollView.ScrollListener {
    @ViewInject(R.id.icv_com_detail)
    private ImageCycleView imageCycleView;
    @ViewInject(R.id.tv_comm_back)
    private LinearLayout back;
    @ViewInject(R.id.sv_comm)
    private MyScrollView scrollview;
    @ViewInject(R.id.rl_comm_tou)
    private RelativeLayout rlTou;
    @ViewInject(R.id.tv_comm_title)
    private TextView touTitle;
    //透明度
    private float alpha = 0;
    //高度
    private int viewPagerHeight = 1000;
    /**
     * True while scrollY lies strictly between half of viewPagerHeight and viewPagerHeight (500
     * and 1000 px). Inside that band the header alpha moves by small steps instead of jumping.
     */
    private boolean changeStatus = false;
    private int index = 0;
    /**
     * The scroll position last read from scrollview in onScrollChanged.
     */
    private int scrollY;

    @ViewInject(R.id.tv_shop_car)
    private TextView shopCar;
    @ViewInject(R.id.tv_goods_name)
    private TextView goodsName;
    @ViewInject(R.id.tv_sales_vulum)
    private TextView salesVlum;
    @ViewInject(R.id.tv_orderprice)
    private TextView orderPrice;
    @ViewInject(R.id.tv_price_end)
    private TextView priceEnd;
    @ViewInject(R.id.tv_explore_detail_oprice)
    private TextView costPrice;
    @ViewInject(R.id.tv_evalunte)
    private TextView evalunte;
    @ViewInject(R.id.wb_webview)
    private WebView webView;
    @ViewInject(R.id.tv_imadieta_buy)
    private TextView imadietaBuy;
    @ViewInject(R.id.tv_add_car)
    private TextView addCar;

    @ViewInject(R.id.tv_web)
    private TextView textWeb;
    @ViewInject(R.id.tv_evalute)
    private TextView tvEvalute;
    @ViewInject(R.id.view01)
    private View view1;
    @ViewInject(R.id.view02)
    private View view2;
    @ViewInject(R.id.ll_evlute)
    private LinearLayout llEvalute;
    /**
     * Created on the first toCommodWeb call and reused afterwards, so its HTML argument is fixed
     * by that first call.
     */
    private CommodDetailWeb commodDetailWeb;
    /**
     * Created on the first switch to the evaluation tab and kept for later switches.
     */
    private Evaluate commodEvaluate;
    /**
     * True when the detail tab is selected and false for evaluations; changeFrameLayout reads it.
     */
    private boolean isWeb = true;
    private PopupWindow windows;
    /**
     * The product from the GOODS argument. Prices, spec values and the cart request all read
     * element 0 of its spec list.
     */
    private GoogsList.ContentEntity entity;
    private Gson gson;
    private int pageCount;
    /**
     * Holds exactly one item when it is passed to AffirmOrder as "carlist".
     */
    private List<User.ContentEntity.CartListEntity> cartlist;
    private ImageOptions imageOptions;
    private List<ImageCycleView.ImageInfo> list;
    /**
     * Set just before the popup is shown; its confirm button goes to the order screen when true
     * and adds to the cart when false.
     */
    private boolean isBuy;
    private GoodsPopuWindows popuWindows;
    private FragmentTransaction ftTransaction;
    private FragmentManager manager;
    private FragmentTransaction ftTransaction2;
    /**
     * One instance that is overwritten on each buy confirmation rather than created anew.
     */
    private User.ContentEntity.CartListEntity cartListEntity;
    /**
     * Only the first successful add in this fragment instance raises the stored shop size by one.
     * Later successes show the "already in cart" toast instead.
     */
    private boolean isfrist =true;



    /**
     * Value of the TAG argument, read in onGetBunndle.
     */
    private int tag = 0 ;
    private BadgeView badge;
    private float oldY;
    private float newY;
    private float offsetY;
    @ViewInject(R.id.rl_main)
    private RelativeLayout rlMain;


    /**
     * Registers for EventBus here; onDestroy unregisters. The header and its title start fully
     * transparent, and onScrollChanged fades them in. The badge shows only when logged in and the
     * stored shop size parses above 0. Integer.parseInt throws NumberFormatException if that size
     * is not an integer string.
     */
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        manager = getChildFragmentManager();
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.jiajiazhong)
                .setLoadingDrawableId(R.mipmap.jiajiazhong1).build();
        cartlist = new ArrayList<>();
        cartListEntity = new User.ContentEntity.CartListEntity();
        gson = new Gson();
        ViewHelper.setAlpha(rlTou,0);
        ViewHelper.setAlpha(touTitle,0);
        badge = new BadgeView(getContext(),shopCar);
        if(AppUtils.isLogin()){
            if(Integer.parseInt(AppUtils.getShopSize())>0){
                setNumber(AppUtils.getShopSize(), badge);
            }
        }

    }

    /**
     * Shows the given count on the badge, with a horizontal margin of 13 dp converted to pixels by
     * DensityUtil.dip2px.
     */
    protected void setNumber(String number, BadgeView badge) {
        badge.setText(number);
        badge.setTextSize(9);
        badge.setBadgeMargin(DensityUtil.dip2px(13), 0);
        badge.show();
    }

    /**
     * Sends every button click to the onClick switch below, and every scroll change to
     * onScrollChanged.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void initListener() {
        back.setOnClickListener(this);
        scrollview.setScrollListener(this);
        shopCar.setOnClickListener(this);
        imadietaBuy.setOnClickListener(this);
        addCar.setOnClickListener(this);
        textWeb.setOnClickListener(this);
        llEvalute.setOnClickListener(this);
    }



    @Override
    protected void initData() {

    }

    /**
     * Reads TAG and the Serializable GOODS entity, then builds the popup around that entity. The
     * dismiss listener sets the window alpha back to 1, undoing the 0.6 from dimWindow, however
     * the popup closes.
     */
    @Override
    public void onGetBunndle(Bundle arguments) {
        super.onGetBunndle(arguments);
        tag = arguments.getInt("TAG");

        entity = (GoogsList.ContentEntity) arguments.getSerializable("GOODS");


        popuWindows = new GoodsPopuWindows(getActivity(), itemsOnClick,entity);
        popuWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });


        initInfo();

    }

    /**
     * Example of the price suffix: a current price of "99" shows as "99" with ".00" after it,
     * while "99.5" keeps an empty suffix. The whole number goes to orderPrice and the suffix to
     * priceEnd.
     */
    private void initInfo() {
        if (entity.getSpecCatList().get(0).getCurrentPrice().contains(".")){
            priceEnd.setText("");
        }else {
            priceEnd.setText(".00");
        }
        orderPrice.setText(""+entity.getSpecCatList().get(0).getCurrentPrice()+"");
        // The original price likewise gets ".00" only when it has no decimal point.
        if (entity.getSpecCatList().get(0).getOriginalPrice().contains(".")){
            costPrice.setText(entity.getSpecCatList().get(0).getOriginalPrice());
        }else {
            costPrice.setText(entity.getSpecCatList().get(0).getOriginalPrice()+".00");
        }
        // countNum element 2 goes to the sales text, and element 1, wrapped in parentheses, goes
        // to the evaluation count.
        salesVlum.setText(""+String.valueOf(entity.getCountNum().get(2)));
        evalunte.setText("("+String.valueOf(entity.getCountNum().get(1))+")");
        goodsName.setText(entity.getGoodsName());
        list =new ArrayList<>();
        for (int i = 1; i < entity.getSmallPictures().size(); i++) {
            if(!entity.getSmallPictures().get(i).equals("")){
                list.add(new ImageCycleView.ImageInfo(entity.getSmallPictures().get(i),"","i="+i));
            }
         }
        imageCycleView.setIndicationStyle(ImageCycleView.IndicationStyle.COLOR, getResources().getColor(R.color.tabSelectNo), getResources().getColor(R.color.listBg),0.5f);
        imageCycleView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
            @Override
            public void onClick(View imageView, ImageCycleView.ImageInfo imageInfo) {
            }
        });
        // For each page, a new ImageView is created and xUtils loads the URL into it, using the
        // loading and failure drawables from imageOptions.
        imageCycleView.loadData(list, new ImageCycleView.LoadImageCallBack() {
            @Override
            public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {
                ImageView imageView = new ImageView(AppUtils.getContext());
                x.image().bind(imageView,imageInfo.image.toString(),imageOptions);
                return imageView;
            }
        });
        imageCycleView.setRelayoutHeight();

        // The HTML detail is shown first, which matches the initial isWeb = true.
        toCommodWeb(entity.getDetail());
    }


    /**
     * Both tab clicks set isWeb and let changeFrameLayout do the swap. Buy and add-to-cart dim the
     * window and show the same popup at the bottom of rlMain; they differ only in isBuy, which is
     * read later when the confirm button is clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.tv_web:
                isWeb = true;
                changeFrameLayout();
                break;
            case R.id.ll_evlute:
                isWeb = false;
                changeFrameLayout();
                break;
            case R.id.tv_imadieta_buy:
                dimWindow();
                popuWindows.showAtLocation(rlMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                isBuy = true;
                break;
            case R.id.tv_add_car:
                dimWindow();
                popuWindows.showAtLocation(rlMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                isBuy = false;
                break;
            case R.id.tv_shop_car:
                ShopCar2 shopCar2 = new ShopCar2();
                NavFragmentEvent navFragmentEvent = new NavFragmentEvent(shopCar2,null);
                EventBus.getDefault().post(navFragmentEvent);
                break;
            case R.id.tv_comm_back :
                EventBus.getDefault().post(new GoBackEvent());
                break;
        }

    }

    /**
     * 选择框
     */
    private  View.OnClickListener itemsOnClick = new View.OnClickListener(){

        // Only the popup's confirm button is handled. A logged-out user gets a toast, is sent to
        // Login, and the popup is closed, whichever mode was active.
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_select_sure:
                    if(isBuy){
                        if(AppUtils.isLogin()){
                            // The quantity comes from the popup as a string; Integer.parseInt
                            // throws if it is not numeric.
                            cartListEntity.setNum(Integer.parseInt(popuWindows.getNum()));
                            cartListEntity.setGoodsId(entity.getId());
                            cartListEntity.setSpecValue(entity.getSpecCatList().get(0).getSpecValue());
                            cartListEntity.setSmallPicture(entity.getSmallPictures().get(0));
                            cartListEntity.setGoodsName(entity.getGoodsName());
                            cartListEntity.setPrice(entity.getSpecCatList().get(0).getCurrentPrice()+"");
                            // The list is cleared first so AffirmOrder always receives exactly
                            // this one item. The cast to Serializable holds because cartlist is an
                            // ArrayList.
                            cartlist.clear();
                            cartlist.add(cartListEntity);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("carlist",(Serializable) cartlist);
                            // Dismissing also fires the dismiss listener set in onGetBunndle,
                            // which sets the window alpha back to 1.
                            popuWindows.dismiss();
                            AffirmOrder affirmOrder =new AffirmOrder();
                            NavFragmentEvent nav = new NavFragmentEvent(affirmOrder, bundle);
                            EventBus.getDefault().post(nav);
                        }else {
                            Toast.makeText(getContext(), "你还没有登录", Toast.LENGTH_SHORT).show();
                            Login login = new Login();
                            NavFragmentEvent nav = new NavFragmentEvent(login, null);
                            EventBus.getDefault().post(nav);
                            popuWindows.dismiss();
                        }
                    }else {
                        if(AppUtils.isLogin()){//添加购物车
                            // Builds a JSON array holding one object with specValue, num and
                            // goodsId, for example num 2 for goods 15. The array is sent as the
                            // form field "parameter".
                            String url = PathContent.addCartItem();
                            Log.d("CommodityDetail",url);
                            RequestParams params = new RequestParams(url);
                            Map<String,Object> values = new HashMap<>();
                            List<Map<String,Object>> cartList = new ArrayList<>();

                            List<String> specValue = entity.getSpecCatList().get(0).getSpecValue();

                            values.put("specValue",entity.getSpecCatList().get(0).getSpecValue());
                            values.put("num",Integer.parseInt(popuWindows.getNum()));
                            values.put("goodsId",entity.getId());
                            cartList.add(values);
                            String jsonCart = gson.toJson(cartList);
                            // Clearing is harmless here, because gson.toJson has already turned
                            // the contents into jsonCart.
                            cartList.clear();
                            values.clear();
                            params.addBodyParameter("parameter",jsonCart);
                            popuWindows.dismiss();


                            // Reads the cookies that xUtils stored for the add-cart URI and only
                            // logs each one's name, path and domain. A URISyntaxException is
                            // printed, and the request is still sent.
                            DbCookieStore httpcookie = DbCookieStore.INSTANCE;
                            try {
                               List<HttpCookie> httpCookies =  httpcookie.get(new URI(PathContent.addCartItem()));
                                Log.d("Loginsize","cookies.size():"+httpCookies.size());

                                for (int i = 0; i < httpCookies.size(); i++) {
                                    Log.d("Loginsize","cookies.get(i):"+httpCookies.get(i).getName());
                                    HttpCookie httpCookie = httpCookies.get(i);
                                    Log.d("Loginsize",httpCookie.getPath().toString());
                                    Log.d("Loginsize",httpCookie.getDomain());

                                }
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }




                            // The post is asynchronous; the badge and toasts change only inside
                            // this callback.
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.d("CommodityDetail",result);
                                    EditResult editResult = GsonUtils.toBean(result, EditResult.class);
                                    Log.d("CommodityDetail","result.getStatus():"+editResult.getStatus());
                                    // Status 0 counts as success: UpdateCar is posted, and the
                                    // local shop size and badge are updated under the isfrist
                                    // rule. Status 7 shows a failure toast and calls
                                    // LoginUtils.Login(). Any other status shows a parameter-error
                                    // toast.
                                    if(editResult.getStatus()==0){

                                        UpdateCar updateCar = new UpdateCar();
                                        EventBus.getDefault().post(updateCar);
                                        if(AppUtils.isLogin()){
                                            if(isfrist){
                                                Toast.makeText(AppUtils.getContext(), "加入购物车成功", Toast.LENGTH_SHORT).show();
                                                // Example: a stored shop size of "3" becomes "4",
                                                // and the badge then shows 4.
                                                int shopSize = Integer.parseInt(AppUtils.getShopSize()) + 1;
                                                AppUtils.setShopSize(shopSize + "");
                                                setNumber(AppUtils.getShopSize(), badge);
                                                isfrist = false;
                                            }else {
                                                Toast.makeText(AppUtils.getContext(), "购物车已有该物品", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }else if(editResult.getStatus() ==7){
                                        Toast.makeText(AppUtils.getContext(), "你添加失败,请从新添加", Toast.LENGTH_SHORT).show();
                                        LoginUtils.Login();
                                        popuWindows.dismiss();
                                    }else {
                                        Toast.makeText(AppUtils.getContext(), "参数错误", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Toast.makeText(AppUtils.getContext(), "你添加失败,请从新添加", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        }else {
                            // Not logged in: after the toast, navigation to Login is posted and
                            // the popup closed, as in the buy branch.
                            Toast.makeText(getContext(), "你还没有登录", Toast.LENGTH_SHORT).show();
                            Login login = new Login();
                            NavFragmentEvent nav = new NavFragmentEvent(login, null);
                            EventBus.getDefault().post(nav);
                            popuWindows.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };





    /**
     * 选择Frag加载商品详细内容
     * @param string
     */
    private void toCommodWeb(String string) {
        // A transaction is begun on every call but committed only when the fragment is not already
        // added. Re-selecting the active tab therefore does nothing. replace removes whichever
        // fragment currently fills fl_explore_detail.
        ftTransaction = manager.beginTransaction();
        if(commodDetailWeb == null){
            Bundle bundle = new Bundle();
            commodDetailWeb = new CommodDetailWeb();
            bundle.putString("HTML",string);
            commodDetailWeb.setArguments(bundle);
        }
        if(!commodDetailWeb.isAdded()){
            ftTransaction.replace(R.id.fl_explore_detail,commodDetailWeb);
            ftTransaction.commit();
        }
    }

    /**
     * 加载商品评价
     */
    private void toCommodEvalute(){
        // Mirrors toCommodWeb for the evaluation list; the product id is passed as GOODID when the
        // fragment is first created.
        ftTransaction2 = manager.beginTransaction();
        if(commodEvaluate== null){
            commodEvaluate = new Evaluate();
            Bundle bundle = new Bundle();
            bundle.putInt("GOODID",entity.getId());
            commodEvaluate.setArguments(bundle);
        }
        if(!commodEvaluate.isAdded()){
            ftTransaction2.replace(R.id.fl_explore_detail,commodEvaluate);
            ftTransaction2.commit();

        }
    }

    /**
     * Moves the visible underline (view1 or view2) and the highlight colour to the selected tab,
     * then loads that tab's fragment.
     */
    private void changeFrameLayout(){
        if(isWeb){
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
            textWeb.setTextColor(getContext().getResources().getColor(R.color.tabSelectNo));
            tvEvalute.setTextColor(getContext().getResources().getColor(R.color.black1));
            toCommodWeb(entity.getDetail());

        }else {
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            textWeb.setTextColor(getContext().getResources().getColor(R.color.black1));
            tvEvalute.setTextColor(getContext().getResources().getColor(R.color.tabSelectNo));
            toCommodEvalute();
        }
    }

    /**
     * Darkens the whole activity window to 0.6 alpha while the popup is open. The popup's dismiss
     * listener sets it back to 1.
     */
    public void dimWindow(){
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init, so a destroyed fragment no longer receives
        // ChangeShopSize events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * offset is t - oldt, so a positive value means scrolling down. Trace with viewPagerHeight
     * 1000: at or below 200 the header is reset to transparent, and between 200 and 500 it is left
     * as it is. Strictly between 500 and 1000, each callback adds or subtracts 0.04, so 25
     * downward callbacks take alpha from 0 to 1. Above 1000 it is set fully opaque; exactly 1000
     * changes nothing.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        int offset = t - oldt;
        scrollY = scrollview.getScrollY();
        if (scrollY > viewPagerHeight / 2 && scrollY < viewPagerHeight) {
            changeStatus = true;
        } else {
            changeStatus = false;
            if (scrollY <= viewPagerHeight / 5) {
                ViewHelper.setAlpha(touTitle, 0);
                ViewHelper.setAlpha(rlTou, 0);
                alpha = 0;
            }

        }
        if (changeStatus) {
            if (offset > 0) {
                if (alpha <= 1) {
                    alpha = (float) (alpha + 0.04);
                }
            } else {
                if (alpha > 0) {
                    alpha = (float) (alpha - 0.04);
                }

            }
            ViewHelper.setAlpha(touTitle, alpha);
            ViewHelper.setAlpha(rlTou, alpha);

        } else {
            if (scrollY > viewPagerHeight) {
                ViewHelper.setAlpha(touTitle, 1);
                ViewHelper.setAlpha(rlTou, 1);

            }
        }
    }



    /**
     * Called on the main thread for each ChangeShopSize event. It shows the stored shop size on
     * the badge when it is above 0 and hides the badge otherwise.
     */
    public void onEventMainThread(ChangeShopSize event) {
        Log.d("CommodityDetail","jfeuisfe"+AppUtils.getShopSize());
        if(Integer.parseInt(AppUtils.getShopSize())>0){
            setNumber(AppUtils.getShopSize(), badge);
        }else {
            badge.hide();
        }

    }


}

/*
 * Shows the personal-center page and sends its taps on to other screens or to a payment call. When
 * AppUtils reports a login, init parses the user record stored under the preference key "JUJU"
 * with Gson and fills the nickname, balance, head image and four order-count badges; otherwise the
 * login panel is shown instead. Each tap posts a NavFragmentEvent on the default EventBus carrying
 * a fresh fragment, and most order screens first check login and send Login instead. The fragment
 * registers on the bus in init and unregisters in onDestroy, and a SendUserMessageEvent makes
 * initLogin re-read the same stored record and rebuild the panel and badges.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.User;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.example.baoli.yibeis.event.ShowPoint;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.PreferencesUtils;
import com.example.baoli.yibeis.utils.utils.WeixinPayUtils;
import com.example.baoli.yibeis.view.AvtiveView;
import com.example.baoli.yibeis.view.TobView;
import com.example.baoli.yibeis.weight.BadgeView;
import com.example.baoli.yibeis.weight.CircleImageView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人中心界面
 */
@ContentView(R.layout.fragment_me)
public class Me extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.iv_me)
    private ImageView me;
    @ViewInject(R.id.tv_login_number)
    private TextView loginNumber;
    @ViewInject(R.id.tv_login_balance)
    private TextView loginBalance;
    @ViewInject(R.id.tv_login_register)
    private TextView loginRegister;
    @ViewInject(R.id.tv_login_recharge)
    private TextView loginRecharge;
    /**
     * llShow and rlShow are always swapped: llShow is visible when logged out, rlShow when logged
     * in.
     */
    @ViewInject(R.id.ll_login_show)
    private LinearLayout llShow;
    @ViewInject(R.id.rl_login_show)
    private RelativeLayout rlShow;
    @ViewInject(R.id.tob_me)
    private TobView tobView;
    @ViewInject(R.id.tv_me_pay)
    private TextView tvPay;
    @ViewInject(R.id.tv_me_wait)
    private TextView tvWait;
    @ViewInject(R.id.tv_me_take)
    private TextView tvTake;
    @ViewInject(R.id.tv_me_evaluate)
    private TextView tvEvaluate;
    @ViewInject(R.id.tv_me_repair)
    private TextView tvRepair;
    @ViewInject(R.id.cus_active)
    private AvtiveView avtiveView;
    @ViewInject(R.id.cus_active1)
    private AvtiveView avtiveView1;
    @ViewInject(R.id.cus_active2)
    private AvtiveView avtiveView2;
    @ViewInject(R.id.cus_active3)
    private AvtiveView avtiveView3;
    @ViewInject(R.id.cus_active4)
    private AvtiveView avtiveView4;
    @ViewInject(R.id.cus_civlogin_head)
    private CircleImageView circleImageView;

    /**
     * Latest record parsed from the "JUJU" preference; it is replaced, not updated, by each init
     * and initLogin.
     */
    private User user;
    private String paytag;


    /**
     * These stay null until a logged-in record with status 0 has been shown, because init creates
     * them only inside that branch; initLogin recreates all four before it checks the status.
     */
    private BadgeView payBadge, waitBadge, takeBadge, evaluateBadge;

    @Override
    protected void init() {
        // Must happen before any SendUserMessageEvent is posted, or the refresh in
        // onEventMainThread is missed; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        if(AppUtils.isLogin()){
            // The same stored JSON that initLogin reads; each path parses it again on its own.
            String json = PreferencesUtils.getInstance().getString(getContext(), "JUJU");
            Log.d("Me", json);
            Gson gson = new Gson();
            user = gson.fromJson(json, User.class);

            //用status来判断是否为正确的json
            if (user.getStatus() == 0) {

                // The mobile number is not shown; the nickname is what fills loginNumber.
                int balance = user.getContent().getBalance();
                if (user.getContent().getHeadImg()!=null) {
                    x.image().bind(circleImageView,user.getContent().getHeadImg());
                }else{
                    circleImageView.setImageResource(R.mipmap.personal_center);
                }
                loginNumber.setText(user.getContent().getNickName());
                loginBalance.setText("余额： " + balance);
                // Each badge is attached to its order tab here but is only shown through
                // setNumber, so a count of "0" leaves no badge on that tab.
                payBadge = new BadgeView(getContext(), tvPay);
                waitBadge = new BadgeView(getContext(), tvWait);
                evaluateBadge = new BadgeView(getContext(), tvEvaluate);
                takeBadge = new BadgeView(getContext(), tvTake);

                // indices 0..4 are read below
                if (user.getContent().getCountNum().size() > 4) {
                    Log.d("Medjeisjde", "djeisjde" + user.getContent().getCountNum().get(3));
                    // Index 2 feeds the tvPay badge, 3 the tvWait badge, 4 the tvTake badge, and
                    // the tvEvaluate badge gets index 1 minus index 0. For counts
                    // ["2","5","1","0","3"]: pay shows 1, wait is skipped, take shows 3, and
                    // evaluate shows 5 - 2 = 3.
                    if (!user.getContent().getCountNum().get(2).equals("0")) {
                        Log.d("Medjeisjde", "djeisjde" + user.getContent().getCountNum().get(2));
                        setNumber(user.getContent().getCountNum().get(2), payBadge);
                    }
                    if (!user.getContent().getCountNum().get(4).equals("0")) {
                        setNumber(user.getContent().getCountNum().get(4), takeBadge);
                    }
                    if (!user.getContent().getCountNum().get(3).equals("0")) {
                        setNumber(user.getContent().getCountNum().get(3), waitBadge);
                    }
                    if (!user.getContent().getCountNum().get(1).equals("0")) {

                        // Both entries must parse as integers or parseInt throws
                        // NumberFormatException; a difference of 0 leaves the evaluate badge
                        // unshown.
                        int num = Integer.parseInt(user.getContent().getCountNum().get(1)) - Integer.parseInt(user.getContent().getCountNum().get(0));
                        if (num != 0) {
                            setNumber("" + num, evaluateBadge);
                        }
                    }
                }

            }
            // Runs for any logged-in state, including when the status check above did not pass.
            llShow.setVisibility(View.INVISIBLE);
            rlShow.setVisibility(View.VISIBLE);

        }else{
            // Logged out: the login panel is shown; INVISIBLE, unlike GONE, keeps the hidden
            // panel's space in the layout.
            llShow.setVisibility(View.VISIBLE);
            rlShow.setVisibility(View.INVISIBLE);
        }
        // Set in both branches, so the title bar looks the same whether or not a user is logged
        // in.
        tobView.setTitle("个人中心");
        tobView.getRightView().setImageResource(R.mipmap.icont_shezhi);
    }

    /**
     * Each callback defined here only posts a NavFragmentEvent; none switches fragments itself, so
     * the change is made by whatever handles that event on the bus.
     */
    @Override
    protected void initListener() {
        // Opens PersonlDate with no login check; this panel is only made visible in the logged-in
        // branches.
        rlShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonlDate personlDate = new PersonlDate();
                NavFragmentEvent event = new NavFragmentEvent(personlDate, null);
                EventBus.getDefault().post(event);
            }
        });


        // These five tabs and the two texts registered at the end share onClick, which tells them
        // apart by view id.
        tvWait.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvTake.setOnClickListener(this);
        tvRepair.setOnClickListener(this);
        tvEvaluate.setOnClickListener(this);

        tobView.setClickCallback(new TobView.ClickCallback() {
            // Left empty, so the back icon does nothing on this page.
            @Override
            public void onBackClick() {
            }

            @Override
            public void onRightClick() {
                Setting setting = new Setting();
                NavFragmentEvent event = new NavFragmentEvent(setting, null);
                EventBus.getDefault().post(event);
            }
        });
        // The logistics, Moudle and Service tiles open without a login check; avtiveView1 and
        // avtiveView4 send a logged-out user to Login instead.
        avtiveView.setClickCallback(new AvtiveView.ClickCallback() {
            @Override
            public void ontouchClick() {

                LogisticsDetail logisticsDetail = new LogisticsDetail();
                NavFragmentEvent event = new NavFragmentEvent(logisticsDetail, null);
                EventBus.getDefault().post(event);
            }
        });
        avtiveView2.setClickCallback(new AvtiveView.ClickCallback() {
            @Override
            public void ontouchClick() {
                Moudle moudle = new Moudle();
                NavFragmentEvent event = new NavFragmentEvent(moudle, null);
                EventBus.getDefault().post(event);
            }
        });
        avtiveView3.setClickCallback(new AvtiveView.ClickCallback() {
            @Override
            public void ontouchClick() {
                Service service = new Service();
                NavFragmentEvent event = new NavFragmentEvent(service, null);
                EventBus.getDefault().post(event);
            }
        });
        avtiveView4.setClickCallback(new AvtiveView.ClickCallback() {
            @Override
            public void ontouchClick() {
                if (!AppUtils.isLogin()) {
                    Login login = new Login();
                    NavFragmentEvent event = new NavFragmentEvent(login, null);
                    EventBus.getDefault().post(event);
                } else {
                    ToEvaluate toEvaluate = new ToEvaluate();
                    NavFragmentEvent event = new NavFragmentEvent(toEvaluate, null);
                    EventBus.getDefault().post(event);
                }
            }
        });
        avtiveView1.setClickCallback(new AvtiveView.ClickCallback() {
            @Override
            public void ontouchClick() {
                if (!AppUtils.isLogin()) {
                    Login login = new Login();
                    NavFragmentEvent event = new NavFragmentEvent(login, null);
                    EventBus.getDefault().post(event);
                } else {
                    MyOrder order = new MyOrder();
                    NavFragmentEvent event = new NavFragmentEvent(order, null);
                    EventBus.getDefault().post(event);
                }
            }
        });
        loginRegister.setOnClickListener(this);
        loginRecharge.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * @desc : 设置各个订单的数量
     */
    protected void setNumber(String number, BadgeView badge) {

        // Shows the given text at text size 9, with a horizontal margin of 13 dp converted to
        // pixels for this screen and no vertical margin.
        badge.setText(number);
        badge.setTextSize(9);
        badge.setBadgeMargin(DensityUtil.dip2px(13), 0);
        badge.show();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_login_register:
                Login login = new Login();
                NavFragmentEvent event = new NavFragmentEvent(login, null);
                EventBus.getDefault().post(event);
                break;
            case R.id.tv_login_recharge:
                // Calls WeixinPayUtils with the order id given here, then shows a short toast
                // right after the call returns.
                WeixinPayUtils.weixinPay("T01537EC37587J286901P823", getContext());
                Toast.makeText(getContext(), "充值", Toast.LENGTH_SHORT).show();

                break;
            case R.id.tv_me_pay:
                // The four order tabs share one pattern: a logged-out user goes to Login,
                // otherwise to the matching order list.
                if (!AppUtils.isLogin()) {
                    Login login1 = new Login();
                    NavFragmentEvent event1 = new NavFragmentEvent(login1, null);
                    EventBus.getDefault().post(event1);
                } else {
                    MyPayOrder order = new MyPayOrder();
                    NavFragmentEvent event1 = new NavFragmentEvent(order, null);
                    EventBus.getDefault().post(event1);
                }
                break;
            case R.id.tv_me_wait:
                if (!AppUtils.isLogin()) {
                    Login login1 = new Login();
                    NavFragmentEvent event1 = new NavFragmentEvent(login1, null);
                    EventBus.getDefault().post(event1);
                } else {
                    MyWaitOrder order1 = new MyWaitOrder();
                    NavFragmentEvent event2 = new NavFragmentEvent(order1, null);
                    EventBus.getDefault().post(event2);
                }
                break;
            case R.id.tv_me_take:
                if (!AppUtils.isLogin()) {
                    Login login1 = new Login();
                    NavFragmentEvent event1 = new NavFragmentEvent(login1, null);
                    EventBus.getDefault().post(event1);
                } else {
                    MyTakeOrder order2 = new MyTakeOrder();
                    NavFragmentEvent event3 = new NavFragmentEvent(order2, null);
                    EventBus.getDefault().post(event3);
                }

                break; //待收货的订单
            case R.id.tv_me_evaluate:
                if (!AppUtils.isLogin()) {
                    Login login1 = new Login();
                    NavFragmentEvent event1 = new NavFragmentEvent(login1, null);
                    EventBus.getDefault().post(event1);
                } else {
                    // Opened with no bundle, unlike the repair tab, which reaches the same
                    // ToEvaluate through toLookOrder with TAG 5.
                    ToEvaluate toEvaluate = new ToEvaluate();
                    NavFragmentEvent event1 = new NavFragmentEvent(toEvaluate, null);
                    EventBus.getDefault().post(event1);
                }
                break; //待评价的订单
            case R.id.tv_me_repair:
                // This tab has no login check.
                toLookOrder(5);
                break;//待维修的订单

        }
    }

    /**
     * Runs on the main thread because it touches views; the event's bundle is not used, and login
     * state alone decides which panel is shown.
     */
    public void onEventMainThread(SendUserMessageEvent event) {


        if (AppUtils.isLogin()) {
            initLogin();
        } else {
            llShow.setVisibility(View.VISIBLE);
            rlShow.setVisibility(View.INVISIBLE);
            // Badges exist only after a refresh has created them, so all four are null-checked
            // before they are hidden.
            if (null != payBadge & null != takeBadge & null != waitBadge & null != evaluateBadge) {
                payBadge.hide();
                evaluateBadge.hide();
                waitBadge.hide();
                takeBadge.hide();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus keeps a reference to the destroyed fragment and goes on delivering
        // events to its views.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Rebuilds the panel from the stored record after a login event. Old badges are hidden first
     * because the fields are reassigned just below, which would leave them showing with no
     * reference left to hide them.
     */
    public void initLogin() {
        if (null != payBadge & null != takeBadge & null != waitBadge & null != evaluateBadge) {
            payBadge.hide();
            evaluateBadge.hide();
            waitBadge.hide();
            takeBadge.hide();
        }
        payBadge = new BadgeView(getContext(), tvPay);
        takeBadge = new BadgeView(getContext(), tvTake);
        waitBadge = new BadgeView(getContext(), tvWait);
        evaluateBadge = new BadgeView(getContext(), tvEvaluate);

        String json = PreferencesUtils.getInstance().getString(getContext(), "JUJU");
        Gson gson = new Gson();
        // Unlike init, this path does not check the size of the count list, so indices 0 to 4 must
        // exist or get throws IndexOutOfBoundsException. A refused reply (a silent login the shop
        // turned down) has no content, and leaves the panel as it is.
        user = gson.fromJson(json, User.class);
        if (user.getStatus() != 0) {
            return;
        }
        String number = user.getContent().getMobile();
        int balance = user.getContent().getBalance();
        loginNumber.setText(user.getContent().getNickName());
        // Logs the mobile number masked, so "13812345678" becomes "138****5678"; the number needs
        // at least 7 characters or substring throws.
        Log.d("MeLogin111", number.substring(0, 3) + "****" + number.substring(7));
        loginBalance.setText("余额： " + balance);
        if (user.getContent().getHeadImg()!=null) {
            Log.d("Me", "bubububu");
            x.image().bind(circleImageView,user.getContent().getHeadImg());
        } else {
            circleImageView.setImageResource(R.mipmap.personal_center);
        }
        Log.d("Me", "user.getContent().getCountNum().size():" + user.getContent().getCountNum().size());
        // Same mapping of count indices to badges as in init.
        if (!user.getContent().getCountNum().get(2).equals("0")) {
            Log.d("nishiwoderen", user.getContent().getCountNum().get(2));
            setNumber(user.getContent().getCountNum().get(2), payBadge);
        }
        if (!user.getContent().getCountNum().get(4).equals("0")) {
            setNumber(user.getContent().getCountNum().get(4), takeBadge);
        }
        if (!user.getContent().getCountNum().get(3).equals("0")) {
            setNumber(user.getContent().getCountNum().get(3), waitBadge);
        }
        if (!user.getContent().getCountNum().get(1).equals("0")) {
            int num = Integer.parseInt(user.getContent().getCountNum().get(1)) - Integer.parseInt(user.getContent().getCountNum().get(0));
            if (num != 0) {
                setNumber("" + num, evaluateBadge);
            }

        }
        // The cart count is stored as text through AppUtils: 3 items store "3" and post a
        // ShowPoint whose bundle has TAG 2; an empty list stores "0" and posts nothing; a null
        // list leaves the stored value as it was.
        if(user.getContent().getCartList()!=null){
            if (user.getContent().getCartList().size()>0) {
                AppUtils.setShopSize(""+user.getContent().getCartList().size());
                Log.d("LoginUtils","yes");
                Bundle bundle = new Bundle();
                bundle.putInt("TAG", 2);
                ShowPoint showPoint = new ShowPoint(bundle);
                EventBus.getDefault().post(showPoint);
            }else{
                AppUtils.setShopSize("0");

            }
        }


        // Reached only on the status-0 path, since a refused record returns before this point.
        llShow.setVisibility(View.INVISIBLE);
        rlShow.setVisibility(View.VISIBLE);
    }

    /**
     * Opens ToEvaluate with a Bundle holding TAG; the only call here passes 5 from the repair tab.
     */
    private void toLookOrder(int tag) {
        Bundle bundle = new Bundle();
        bundle.putInt("TAG", tag);
        ToEvaluate order = new ToEvaluate();
        NavFragmentEvent event = new NavFragmentEvent(order, bundle);
        EventBus.getDefault().post(event);
    }

}

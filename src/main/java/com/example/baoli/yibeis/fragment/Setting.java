/*
 * Shows the settings screen and turns its taps into EventBus events instead of switching screens
 * itself. init hides or shows the exit button from the login flag, sets the top bar title and back
 * icon, and prints the app version. initListener wires the top bar's back action to a GoBackEvent.
 * The three info rows and the test row each post a NavFragmentEvent that carries a new WebView1
 * and a TITLE/URL bundle. Logging out goes through a confirmation dialog, which clears the stored
 * login and user data before it broadcasts the events that other screens react to.
 */
package com.example.baoli.yibeis.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.InShowPoint;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.UserDataUtils;
import com.example.baoli.yibeis.utils.utils.VersionUtils;
import com.example.baoli.yibeis.view.SwitchButton;
import com.example.baoli.yibeis.view.TobView;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_setting)
public class Setting extends BaseFragment implements CompoundButton.OnCheckedChangeListener {



    @ViewInject(R.id.tob_setting)
    private TobView tobView;
    @ViewInject(R.id.cus_set_active1)
    private RelativeLayout avtiveView01;
    @ViewInject(R.id.cus_set_active2)
    private RelativeLayout avtiveView02;
    @ViewInject(R.id.cus_set_active3)
    private RelativeLayout avtiveView03;
    @ViewInject(R.id.cus_swi_btn)
    private SwitchButton switchButton1;
    @ViewInject(R.id.cus_swi_btn1)
    private SwitchButton switchButton2;
    @ViewInject(R.id.btn_set_exit)
    private Button btnExit;
    @ViewInject(R.id.tv_version_name)
    private TextView versiomName;
    @ViewInject(R.id.rl_test)
    private RelativeLayout relativeLayout;

    @Override
    protected void init() {
        // INVISIBLE rather than GONE keeps the button's slot in the layout, so the rest of the
        // screen does not shift between logged-in and logged-out states.
        if (AppUtils.isLogin()) {
            btnExit.setVisibility(View.VISIBLE);
        } else {
            btnExit.setVisibility(View.INVISIBLE);
        }
        tobView.setTitle("设置");
        tobView.getBackView().setImageResource(R.mipmap.back_left);
        // The local version name gets a "v" prefix, for example a version name of 1.2 is shown as
        // v1.2.
        versiomName.setText("v" + VersionUtils.getLocalVersionName(getContext()));
    }

    @Override
    protected void initListener() {
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                // The back action only posts a GoBackEvent; whichever subscriber handles that
                // event does the actual navigation.
                GoBackEvent goBackEvent = new GoBackEvent();
                EventBus.getDefault().post(goBackEvent);
            }

            @Override
            public void onRightClick() {

            }
        });
        avtiveView03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each info row builds the same TITLE/URL bundle that toWebView builds, and
                // differs only in its title and URL.
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "帮助中心");
                bundle.putString("URL", "http://www.shop.example/help.html");
                WebView1 webView1 = new WebView1();
                NavFragmentEvent event = new NavFragmentEvent(webView1,bundle) ;
                EventBus.getDefault().post(event);
            }
        });
        avtiveView01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "用户协议");
                bundle.putString("URL", "http://www.shop.example/duty.html");
                WebView1 webView1 = new WebView1();
                NavFragmentEvent event = new NavFragmentEvent(webView1,bundle) ;
                EventBus.getDefault().post(event);
            }
        });
        avtiveView02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "关于我们");
                bundle.putString("URL", "http://www.shop.example/about.html");
                WebView1 webView1 = new WebView1();
                NavFragmentEvent event = new NavFragmentEvent(webView1,bundle) ;
                EventBus.getDefault().post(event);
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toWebView("nemsefes","http://www.baidu.com");
            }
        });
        // Both switches share this fragment as their listener, so onCheckedChanged has to tell
        // them apart by view id.
        switchButton1.setOnCheckedChangeListener(this);
        switchButton2.setOnCheckedChangeListener(this);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }

    /**
     * Packs the title and URL under the TITLE and URL keys and posts a NavFragmentEvent that
     * carries a new WebView1 fragment.
     */
    private void toWebView(String title,String url){
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("URL", url);
        WebView1 webView1 = new WebView1();
        NavFragmentEvent event = new NavFragmentEvent(webView1,bundle) ;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the two switch ids are handled, and any other id falls through with no effect. Both
        // switches show the same on/off toast texts and store nothing, so a toggle changes no
        // setting beyond the switch's own state.
        int id = buttonView.getId();
        switch (id) {
            case R.id.cus_swi_btn:
                if (isChecked) {
                    Toast.makeText(getContext(), "打开了铃声", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "关闭了铃声", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cus_swi_btn1:
                if (isChecked) {
                    Toast.makeText(getContext(), "打开了铃声", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "关闭了铃声", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds and shows the logout confirmation dialog. Only the positive button changes state; the
     * negative button just closes the dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The login flag and the stored user JSON are cleared before any event is posted.
                // Subscribers such as ShopCar's SendUserMessageEvent handler re-run init, which
                // checks AppUtils.isLogin(), so they must see the logged-out state.
                AppUtils.setIsLogin(false);
                UserDataUtils.clearJson();
                Bundle bundle = new Bundle();
                GoBackEvent goBackEvent = new GoBackEvent();
                EventBus.getDefault().post(goBackEvent);
                // The SendUserMessageEvent carries an empty bundle; ShopCar's handler ignores the
                // payload and just reloads.
                SendUserMessageEvent sendUser = new SendUserMessageEvent(bundle);
                EventBus.getDefault().post(sendUser);
                Bundle bundle1 = new Bundle();
                // TAG 2 inside an InShowPoint is the same payload ShopCar posts when the cart
                // turns out empty, so logging out sends the same signal as an empty cart.
                bundle1.putInt("TAG",2);
                EventBus.getDefault().post(new InShowPoint(bundle1));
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

}

package com.example.baoli.yibeis.fragment;

import android.widget.EditText;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.view.TobView;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册时设置密码
 */
@ContentView(R.layout.fragment_regiest_setpass)
public class    RegisterSetPass extends BaseFragment {

    @ViewInject(R.id.cus_tob_setpass)
    private TobView tobPass;

    @ViewInject(R.id.edt_password)
    private EditText password;

    @ViewInject(R.id.edt_sure_password)
    private EditText surePassword;

    @ViewInject(R.id.tv_setpass_query)
    private TextView setPassQuery;
    @Override
    protected void init() {
        tobPass.setTitle("会员账号注册");
        tobPass.getBackView().setImageResource(R.mipmap.back_left);

    }

    @Override
    protected void initListener() {
        tobPass.setClickCallback(new TobView.ClickCallback() {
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
}

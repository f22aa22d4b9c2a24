/*
 * A menu screen with a back button and two rows: back posts GoBackEvent, and each row posts a
 * NavFragmentEvent carrying a new FeedBack or AboutYiGe fragment with no bundle. The actual screen
 * change is left to the subscribers of those events on the default EventBus.
 */
package com.example.baoli.yibeis.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.view.TobView;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 客户服务：意见反馈和关于奕歌的入口
 */
@ContentView(R.layout.fragment_service)
public class Service extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tob_service)
    private TobView tobView;
    @ViewInject(R.id.rl_service_feedback)
    private RelativeLayout feedBack;
    @ViewInject(R.id.rl_service_about)
    private RelativeLayout about;

    @Override
    protected void init() {
        tobView.setTitle("客户服务");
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
        // Both rows share this fragment as listener; onClick tells them apart by view id.
        feedBack.setOnClickListener(this);
        about.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /** A menu only: the screen it opens takes its place, so FeedBack's jumps land on the tabs. */
    @Override
    public boolean finish() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_service_feedback:
                // A fresh fragment is built on each tap, and the null bundle means the opened
                // screen gets no arguments from here.
                EventBus.getDefault().post(new NavFragmentEvent(new FeedBack(), null));
                break;
            case R.id.rl_service_about:
                EventBus.getDefault().post(new NavFragmentEvent(new AboutYiGe(), null));
                break;
        }
    }
}

/*
 * Fragment for the about screen. init sets the title bar text and back icon, and initListener
 * wires three click callbacks. The back button posts a GoBackEvent to the default EventBus, while
 * the share and rating rows only show short toasts. initData is empty.
 */
package com.example.baoli.yibeis.fragment;

import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.view.AboutView;
import com.example.baoli.yibeis.view.TobView;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于奕歌
 */
@ContentView(R.layout.fragment_about_yige)
public class AboutYiGe extends BaseFragment {
    @ViewInject(R.id.cus_about_grade)
    private AboutView cusGrade;//评分
    @ViewInject(R.id.cus_about_share)
    private AboutView cusShare ;//分享

    @ViewInject(R.id.cus_tob_about)
    private TobView tobView;
    @Override
    protected void init() {
        tobView.setTitle("关于奕歌");
       tobView.getBackView().setImageResource(R.mipmap.back_left);
    }

    @Override
    protected void initListener() {
        tobView.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                // Navigation back is left to subscribers of GoBackEvent; the fragment does not
                // remove itself.
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {

            }
        });
        cusShare.setClickCallback(new AboutView.ClickCallback() {
            @Override
            public void ontouchClick() {
             Toast.makeText(getContext(),"分享",Toast.LENGTH_SHORT).show();
            }
        });
        cusGrade.setClickCallback(new AboutView.ClickCallback() {
            @Override
            public void ontouchClick() {
                Toast.makeText(getContext(),"评分",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initData() {

    }
}

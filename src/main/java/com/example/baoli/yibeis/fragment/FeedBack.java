/*
 * Feedback screen whose title bar has a back arrow and a right-hand icon that toggles a popup
 * menu. initData inflates the popup layout, wires its three entries to this fragment's onClick and
 * creates the PopupWindow. The right-click handler set in initListener then shows or hides that
 * same window. Two menu entries post a TabHostEvent with a tab index followed by a GoBackEvent to
 * leave this screen, while the third only closes the popup.
 */
package com.example.baoli.yibeis.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.TabHostEvent;
import com.example.baoli.yibeis.view.TobView;

import de.greenrobot.event.EventBus;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_feed_back)
public class FeedBack extends BaseFragment implements View.OnClickListener {


    @ViewInject(R.id.tob_feed_back)
    private TobView feedTob;
    /**
     * Created once in initData and reused for every toggle; the right-click handler reads it, so
     * it must be set before the first tap on the icon.
     */
    private PopupWindow popupWindow;


    @Override
    protected void init() {
        feedTob.setTitle("意见反馈");
        feedTob.getBackView().setImageResource(R.mipmap.back_left);
        feedTob.getRightView().setImageResource(R.mipmap.icont_more);
    }

    @Override
    protected void initListener() {
        feedTob.setClickCallback(new TobView.ClickCallback() {
            @Override
            public void onBackClick() {
                EventBus.getDefault().post(new GoBackEvent());
            }

            @Override
            public void onRightClick() {
                View v = feedTob.getRightView();
                // A second tap on the icon while the popup is open closes it instead of opening it
                // again.
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else{
                    // Anchored at the icon and shifted by negative offsets converted from dp with
                    // DensityUtil, so the shift is the same on every screen density.
                    popupWindow.showAsDropDown(v, -DensityUtil.dip2px(115), -DensityUtil.dip2px(15));
                }
            }
        });
    }

    @Override
    protected void initData() {
        ///解析popu的view
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_popuwindow, null);
        popuListener(view);
        // Fixed size of 149 by 145 dp, converted to pixels.
        popupWindow = new PopupWindow(view, DensityUtil.dip2px(149), DensityUtil.dip2px(145));
        popupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable();
        cd.setColor(0x6F);
        popupWindow.setBackgroundDrawable(cd);
    }

    private void popuListener(View view) {

        TextView information = (TextView) view.findViewById(R.id.tv_popu_information);
        information.setOnClickListener(this);
        TextView tabhome = (TextView) view.findViewById(R.id.tv_popu_tabhome);
        tabhome.setOnClickListener(this);
        TextView classily = (TextView) view.findViewById(R.id.tv_popu_classily);
        classily.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_popu_information:
                popupWindow.dismiss();
                break;
            case R.id.tv_popu_tabhome:
                popupWindow.dismiss();
                //回到主页
                Bundle bundle = new Bundle();
                // TAB:传入0，跳转到首页
                bundle.putInt("TAB", 0);
                // Tab index 0 travels in the bundle under "TAB"; the tab event is posted first and
                // the GoBackEvent second.
                TabHostEvent tabHostEvent = new TabHostEvent(bundle);
                EventBus.getDefault().post(tabHostEvent);
                EventBus.getDefault().post(new GoBackEvent());
                break;
            case R.id.tv_popu_classily:
                popupWindow.dismiss();
                //回到主页
                bundle = new Bundle();
                // TAB:传入1，跳转到分类Fragment
                bundle.putInt("TAB", 1);
                tabHostEvent = new TabHostEvent(bundle);
                EventBus.getDefault().post(tabHostEvent);
                EventBus.getDefault().post(new GoBackEvent());
                break;
        }

    }
}

/*
 * Shows the splash layout for one second and then opens the home tab. init schedules a Timer task
 * that posts a NavFragmentEvent carrying a new HomeTabFragment, and onDestroy cancels that timer.
 */
package com.example.baoli.yibeis.fragment;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.event.NavFragmentEvent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_splash)
public class SplashFragment extends BaseFragment {

    private Timer timer;
    @Override
    protected void init() {
        /*1s 后进入首页*/
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's background thread, so the event is posted from that
                // thread rather than the main thread.
                goHome();
            }
        }, 1000);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    /** Stops the timer, so that a splash left within the second opens nothing and no timer thread stays. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    private void goHome() {
        NavFragmentEvent navFragmentEvent = new NavFragmentEvent(new HomeTabFragment());
        EventBus.getDefault().post(navFragmentEvent);
    }

    @Override
    public boolean finish() {
        return true;
    }
}

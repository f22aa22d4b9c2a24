/*
 * Keeps a static list, mFragments, that mirrors the fragments in the fl_main container, and every
 * navigation path changes that list and a FragmentTransaction together so the two stay in step.
 * NavFragmentEvent pushes, removing or hiding the old top, while the back key, GoBackEvent and
 * LoginEvent all pop through onBackPressed. The connectivity receiver and the EventBus
 * registration are made in onCreate and undone in onDestroy.
 */
package com.example.baoli.yibeis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.LoginEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.event.NetBreak;
import com.example.baoli.yibeis.event.NetConect;
import com.example.baoli.yibeis.event.PermissionChange;
import com.example.baoli.yibeis.event.SendUserMessageEvent;
import com.example.baoli.yibeis.fragment.GuidancePage;
import com.example.baoli.yibeis.fragment.SplashFragment;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.HttpConnectionUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The app's one activity: a stack of screens in one container. NavFragmentEvent opens a screen over
 * the current one, which stays (hidden, still registered); GoBackEvent and the back key close the top
 * one; a login closes the login screen. It also posts PermissionChange when storage access is granted and NetConect / NetBreak when
 * the network comes and goes.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Static, so it outlives an activity instance; onCreate clears it before pushing the first
     * screen. The last element is the visible screen and the ones below it are hidden.
     */
    private static final List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Null until the first broadcast arrives, so the first report only sets the baseline and posts
     * nothing.
     */
    private Boolean connected;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = HttpConnectionUtils.getActiveNetwork(context);
            boolean now = info != null && info.isConnected();
            // Posts only on a change: null then true posts nothing, true then false posts
            // NetBreak, false then true posts NetConect, and true then true posts nothing.
            if (connected != null && connected != now) {
                EventBus.getDefault().post(now ? new NetConect() : new NetBreak());
            }
            connected = now;
        }
    };

    /**
     * Depth of the screen stack; 1 means only the first screen is open, and onBackPressed would
     * then finish the activity.
     */
    public static int getmFragmentsSize() {
        return mFragments.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState keeps the fragment manager from restoring old
        // fragments that the freshly cleared mFragments would not know about.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        mFragments.clear();
        EventBus.getDefault().register(this);
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The first screen goes through the same push path as every later one: GuidancePage on a
        // first visit, SplashFragment otherwise.
        onEventMainThread(new NavFragmentEvent(AppUtils.isFirstVisit() ? new GuidancePage() : new SplashFragment()));
    }

    public void onEventMainThread(NavFragmentEvent event) {
        // The cast requires every pushed fragment to be a BaseFragment; the bundle, possibly null,
        // becomes its arguments and reaches onGetBunndle when its view is first built.
        BaseFragment fragment = (BaseFragment) event.fragment;
        fragment.setArguments(event.bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mFragments.isEmpty()) {
            BaseFragment top = mFragments.get(mFragments.size() - 1);
            // A top screen whose finish() returns true is dropped from both list and container, so
            // going back skips it; otherwise it is only hidden and keeps its view and state.
            if (top.finish()) {
                mFragments.remove(top);
                transaction.remove(top);
            } else {
                transaction.hide(top);
            }
        }
        mFragments.add(fragment);
        // The new fragment is added to the list before the commit so the list and the container
        // agree once the transaction runs; commitAllowingStateLoss lets this happen even after the
        // activity state has been saved.
        transaction.add(R.id.fl_main, fragment).commitAllowingStateLoss();
    }

    public void onEventMainThread(GoBackEvent event) {
        onBackPressed();
    }

    /** A login closes the login screen, and the screens showing the user refresh. */
    public void onEventMainThread(LoginEvent event) {
        EventBus.getDefault().post(new SendUserMessageEvent(event.bundle));
        // The SendUserMessageEvent is delivered first, since a main-thread post reaches
        // main-thread subscribers at once, and only then is the login screen popped.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With one screen or none left there is nothing beneath to reveal, so the activity closes
        // instead.
        if (mFragments.size() <= 1) {
            finish();
            return;
        }
        // Removes the top and shows the one under it in one transaction; e.g. a stack A, B, C
        // becomes A, B with B visible again.
        BaseFragment top = mFragments.remove(mFragments.size() - 1);
        getSupportFragmentManager().beginTransaction().remove(top)
                .show(mFragments.get(mFragments.size() - 1)).commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, so a request for several permissions posts
        // PermissionChange as soon as the first one is granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new PermissionChange());
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate; mFragments itself is left as is and is cleared
        // by the next onCreate.
        unregisterReceiver(netReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

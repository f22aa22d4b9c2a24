package com.example.baoli.yibeis;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.baoli.yibeis.utils.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import shopstub.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, from MainActivity, against the stub shop started once on a free
 * local port (the app reads its address from the yibeis.server setting).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ShopServer server;
    protected MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void startShop() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("yibeis.server", server.baseUrl());
        }
    }

    /** Closes the app, so that it leaves no screen listening for the next test's events. */
    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return activity = controller.get();
    }

    /** Starts the app after its first visit and waits for the home tabs. */
    protected void startApp() {
        AppUtils.setIsFirstVisit();
        launch();
        waitFor("the home tabs", new Callable<Boolean>() {
            public Boolean call() {
                return top().getClass().getSimpleName().equals("HomeTabFragment");
            }
        });
    }

    /** Runs the main looper and lets the app's background work go on until the condition holds. */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        try {
            while (System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what + " on " + activity.getSupportFragmentManager().getFragments());
    }

    protected void waitForText(final String text) {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return screenText().contains(text);
            }
        });
    }

    /** The screen on top of MainActivity's stack. */
    protected Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null && !fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        throw new AssertionError("no screen");
    }

    protected <V extends View> V view(int id) {
        V view = (V) top().getView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }

    protected void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown view whose text is the given one. */
    protected void clickText(String text) {
        View found = findText(top().getView(), text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in:\n" + screenText());
        }
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every shown text of the top screen, one string. */
    protected String screenText() {
        StringBuilder text = new StringBuilder();
        collect(top().getView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}

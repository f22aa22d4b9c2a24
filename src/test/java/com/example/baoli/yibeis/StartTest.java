/*
 * Drives the app's launch along two paths. A first run pages the guide to its end and taps 进入. A
 * later run, with the first-visit flag already set, skips the guide. Both paths wait for
 * HomeTabFragment on top and then check MainActivity's fragment count. The count is 1 for the tabs
 * alone, 2 once a NavFragmentEvent pushes Setting, and back to 1 after a GoBackEvent. The first
 * path also answers the home page's storage request by hand so the home content can load.
 */
package com.example.baoli.yibeis;

import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.fragment.Setting;
import com.example.baoli.yibeis.utils.utils.AppUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts: the guide on a first visit, else the splash, then the four home tabs (a tall screen shows every home group). */
@Config(qualifiers = "w360dp-h2000dp")
public class StartTest extends AppTest {

    @Test
    public void firstVisitShowsTheGuideThenTheTabs() {
        launch();
        assertEquals("GuidancePage", top().getClass().getSimpleName());
        System.out.println("First screen:\n" + screenText());
        ViewPager pager = view(R.id.vp_guidance);
        assertEquals(4, pager.getAdapter().getCount());
        // Moves to index 3, the last of the 4 pages counted above, before tapping 进入.
        pager.setCurrentItem(3);
        clickText("进入");
        waitFor("the home tabs", isTop("HomeTabFragment"));
        // Leaving the guide must clear the first-visit flag, so the next launch takes the splash
        // path.
        assertFalse(AppUtils.isFirstVisit());
        assertEquals(1, MainActivity.getmFragmentsSize());
        String tabs = screenText();
        System.out.println("Home tabs:\n" + tabs);
        for (String tab : new String[]{"首页", "分类", "购物车", "我的"}) {
            assertTrue(tabs, tabs.contains(tab));
        }
        // The home page asks for storage access; the user taps Allow.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The shadow grant comes first so that a permission check made inside the result callback
        // sees the permission as granted.
        shadowOf(activity).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForText("服饰精选");
        System.out.println("Home page:\n" + screenText());
    }

    @Test
    public void laterVisitsShowTheSplashAndScreensOpenAndClose() {
        // Setting the flag before launch makes this run a later visit, so the guide must not
        // appear.
        AppUtils.setIsFirstVisit();
        launch();
        assertFalse(top().getClass().getSimpleName().equals("GuidancePage"));
        waitFor("the home tabs", isTop("HomeTabFragment"));
        EventBus.getDefault().post(new NavFragmentEvent(new Setting(), null));
        waitFor("the settings", isTop("Setting"));
        assertEquals(2, MainActivity.getmFragmentsSize());
        EventBus.getDefault().post(new GoBackEvent());
        waitFor("the tabs again", isTop("HomeTabFragment"));
        assertEquals(1, MainActivity.getmFragmentsSize());
    }
}

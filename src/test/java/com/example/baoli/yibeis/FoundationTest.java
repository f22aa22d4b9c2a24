package com.example.baoli.yibeis;

import com.example.baoli.yibeis.base.BaseApplication;
import com.example.baoli.yibeis.base.MBaseAdapter;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.utils.utils.Des3Utils;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

/** What the jobs rest on: the stored login, the app's settings and the list adapters. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void storedPasswordRoundTripsAndIsNotPlain() throws Exception {
        String stored = Des3Utils.encode("secret123");
        assertNotEquals("secret123", stored);
        assertEquals("secret123", Des3Utils.decode(stored));
    }

    @Test
    public void settingsStartUnsetAndKeepWhatIsWritten() {
        assertTrue(BaseApplication.context != null);
        assertTrue(AppUtils.isFirstVisit());
        assertNull(AppUtils.getUsername());
        AppUtils.setIsFirstVisit();
        AppUtils.setIsLogin(true);
        assertFalse(AppUtils.isFirstVisit());
        assertTrue(AppUtils.isLogin());
    }

    @Test
    public void adapterChangesTheCallersListInPlace() {
        List<String> lines = new ArrayList<>(Arrays.asList("a", "b"));
        MBaseAdapter<String> adapter = new MBaseAdapter<String>(lines) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
        adapter.upData(lines);
        assertEquals(2, adapter.getCount());
        adapter.clearDatas();
        adapter.addData(Arrays.asList("c"));
        assertEquals(Arrays.asList("c"), lines);
        adapter.upData(Arrays.asList("d", "e"));
        assertEquals("e", adapter.getItem(1));
    }
}

/*
 * Shows a titled page in a WebView. The title and URL arrive in a Bundle through onGetBunndle, and
 * xUtils annotations inflate the layout and bind both views. Pressing the header's back button
 * posts a GoBackEvent on the EventBus, so whatever hosts the fragment handles navigation.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.view.TobView;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_webview)
public class WebView1 extends BaseFragment {
    private
    @ViewInject(R.id.cus_web_about)
    TobView tobView;

    private
    @ViewInject(R.id.wb_webview)
    WebView webView;


    @Override
    protected void init() {
        tobView.getBackView().setImageResource(R.mipmap.back_left);
    }

    @Override
    protected void initListener() {
        // The back button does not pop anything itself; it only broadcasts GoBackEvent, and the
        // right button is ignored.
        tobView.setClickCallback(new TobView.ClickCallback() {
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

    @Override
    public void onGetBunndle(Bundle bundle) {
        super.onGetBunndle(bundle);
        // The bundle is expected to carry TITLE and URL keys; both are read with getString, so a
        // missing key yields null.
        String title=bundle.getString("TITLE");
        tobView.setTitle(title);
        String url=bundle.getString("URL");
        // A plain WebViewClient makes link clicks load inside this WebView instead of opening an
        // external browser; it is set before loadUrl so the first page already uses it.
        WebViewClient client = new WebViewClient();
        webView.setWebViewClient(client);
        webView.loadUrl(url);
    }
}

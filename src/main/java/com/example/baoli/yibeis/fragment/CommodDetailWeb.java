/*
 * Shows the goods detail HTML passed in the HTML argument in a WebView, widening every image to
 * the page width and loading it with an about:blank base URL.
 */
package com.example.baoli.yibeis.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragmentwebview)
public class CommodDetailWeb extends BaseFragment{
    @ViewInject(R.id.wb_webview)
    private WebView webView;
    @Override
    protected void init() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onGetBunndle(Bundle arguments) {
        super.onGetBunndle(arguments);
        String customHtml = arguments.getString("HTML");
        webView.getSettings();
        // Each "<img" gains width="100%", so "<img src=a.png>" becomes "<img width="100%"
        // src=a.png>".
        customHtml = customHtml.replaceAll("<img", "<img width=\"100%\"");
        webView.loadDataWithBaseURL("about:blank", customHtml, "text/html", "utf-8", null);
    }
}

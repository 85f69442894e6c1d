/*
 * Shows a web page inside the screen with a back button and the petstore title. WebViewController
 * keeps every link the page follows inside the same WebView instead of handing it to another app.
 */
package com.dalterix.p839.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;

public class ShopActivity extends BaseActivity {

    @BindView(R.id.content) WebView webView;

    @Override public void initView() {
        showBack();
        showTitle(getString(R.string.petstore));

        webView.setWebViewClient(new WebViewController());
        webView.loadUrl("http://petstore.example");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);

    }

    @Override protected void initData() {

    }

    @Override public int intiLayout() {
        return R.layout.activity_shop;
    }

    public class WebViewController extends WebViewClient {
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps the navigation in this view.
            view.loadUrl(url);
            return true;
        }
    }
}

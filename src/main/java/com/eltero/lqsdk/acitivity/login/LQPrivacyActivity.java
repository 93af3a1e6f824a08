/*
 * Shows the privacy policy page in a WebView and closes when the back icon is clicked. onCreate
 * binds the views, then setupWebSettings configures the WebView, installs both clients and loads a
 * page whose address is the server base URL plus the game code, language and package name as query
 * parameters. The WebViewClient makes the WebView visible once any page other than about:blank
 * finishes loading.
 */
package com.eltero.lqsdk.acitivity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.base.BaseActivity;
import app.log.Logger;
import app.network.retrofit.ServerUrls;
import lq.util.AppHelper;

import com.eltero.lqsdk.R;

/**
 * description 隐私政策activity
 */
public class LQPrivacyActivity extends BaseActivity {

    public WebView webView;
    public ImageView backIcon;

    /**
     * Both overrides only pass through to the default behaviour.
     */
    public final void setupWebChromeClient() {
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView webView) {
                super.onCloseWindow(webView);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Must run after initViews, since every call here goes through the webView field. Both clients
     * are installed before loadUrl, so the first page load already reaches onPageFinished.
     */
    public final void setupWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setInitialScale(100);
        webView.setFocusableInTouchMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);

        setupWebChromeClient();
        setupWebViewClient();

        // Example: with game code G, language en and package p, the request goes to jgUrl followed
        // by serverPrxy/serverPoxy.html?gameCode=G&language=en&packageName=p.
        String url = ServerUrls.jgUrl + "serverPrxy/serverPoxy.html?gameCode=" + AppHelper.getGameCode() + "&language=" + AppHelper.getLanguage() + "&packageName=" + AppHelper.getPackageName();
        webView.loadUrl(url);
        Logger.logDebug(url);
    }

    public final void setupWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Visibility changes only for real pages; a blank page finishing leaves the
                // WebView as it was.
                if (!url.equals("about:blank")) {
                    LQPrivacyActivity.this.webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onClick(View view) {
        if (view == backIcon) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);//设置布局

        initViews();

        setupWebSettings();
    }

    public final void initViews() {
        backIcon = findViewById(R.id.lq_privacy_back);
        webView = findViewById(R.id.lq_yhxy_activity_web_view);
    }
}

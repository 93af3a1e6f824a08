/*
 * Hosts a WebView that shows the FAQ page at GcUrls.faqUrl. initViews sets the view up for
 * JavaScript and DOM storage, lays the page out to the screen width, and turns zoom and scrollbars
 * off. loadData then loads the URL; it uses webView, so initViews must have run first.
 */
package app.feedback.ui;

import app.network.gc.GcUrls;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eltero.lqsdk.R;

public class WebViewFragment extends BaseFragment {
    private WebView webView;
    @Override
    public int getLayoutResId() {
        return R.layout. web_view;
    }

    @Override
    public void loadData() {
        webView.loadUrl(GcUrls.faqUrl);
    }

    @Override
    public void initViews(View view) {
        webView = view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // JavaScript, DOM storage and database storage are turned on for the page's scripts.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        // Both overrides call through to the default handling, so progress and title behave as in
        // a plain WebChromeClient.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }
}

/*
 * Stands in for Capacitor's Android runtime, which no Maven registry serves: written from
 * MainActivity's calls alone. Holds the web view that shows the app's web content.
 */
package com.getcapacitor;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class Bridge {
    private static final String START_PAGE = "file:///android_asset/public/index.html";

    private final WebView webView;

    private Bridge(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public static class Builder {
        private final List<WebViewListener> listeners = new ArrayList<>();

        public Builder addWebViewListener(WebViewListener listener) {
            listeners.add(listener);
            return this;
        }

        /** Sets the web view as the activity's content and loads the start page in it. */
        Bridge create(Activity activity) {
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    for (WebViewListener listener : listeners) {
                        listener.onPageLoaded(view);
                    }
                }
            });
            activity.setContentView(webView);
            webView.loadUrl(START_PAGE);
            return new Bridge(webView);
        }
    }
}

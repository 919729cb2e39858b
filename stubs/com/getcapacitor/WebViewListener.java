/*
 * Stands in for Capacitor's Android runtime, which no Maven registry serves: written from
 * MainActivity's calls alone. Told by the bridge each time its web view has loaded a page.
 */
package com.getcapacitor;

import android.webkit.WebView;

public interface WebViewListener {
    void onPageLoaded(WebView webView);
}

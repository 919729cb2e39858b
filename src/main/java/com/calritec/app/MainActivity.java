/*
 * Hosts the app's web content in a full-screen window with a dark background. The content area is
 * padded by the system bar, cutout and keyboard insets, and the navigation bar is hidden. A
 * branded cover sits over the web view until the first loaded page has been drawn, then fades out
 * and removes itself. Cookies are flushed whenever the activity pauses or stops.
 */
package com.calritec.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.WebViewListener;

public class MainActivity extends BridgeActivity {
    /**
     * Non-null only while the startup cover is on screen; it is cleared as soon as the fade
     * starts.
     */
    private FrameLayout cover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the bridge built there from bridgeBuilder includes
        // this listener.
        bridgeBuilder.addWebViewListener(new WebViewListener() {
            @Override
            public void onPageLoaded(WebView webView) {
                // The callback fires once the page state at this moment has been drawn, so the
                // cover lifts only when content is actually visible. The request id 1 is simply
                // echoed back.
                webView.postVisualStateCallback(1, new WebView.VisualStateCallback() {
                    @Override
                    public void onComplete(long requestId) {
                        if (cover != null) {
                            // The field is copied and cleared before animating, so a later page
                            // load finds null and does not start a second fade.
                            final FrameLayout startupCover = cover;
                            cover = null;
                            startupCover.animate()
                                    .alpha(0f)
                                    .setDuration(220)
                                    .withEndAction(() -> {
                                        // Skips removal if the cover has already been detached
                                        // during the 220 ms fade.
                                        if (startupCover.getParent() != null) {
                                            ((FrameLayout) startupCover.getParent()).removeView(startupCover);
                                        }
                                    })
                                    .start();
                        }
                    }
                });
            }
        });

        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        FrameLayout container = findViewById(android.R.id.content);
        container.setBackgroundColor(Color.rgb(31, 37, 48));

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        WindowCompat.getInsetsController(getWindow(), container).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), container).setAppearanceLightNavigationBars(false);

        ViewCompat.setOnApplyWindowInsetsListener(container, (view, insets) -> {
            // Keyboard insets are included so the bottom padding grows while the IME is open.
            Insets bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                | WindowInsetsCompat.Type.displayCutout()
                | WindowInsetsCompat.Type.ime()
            );
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // CONSUMED stops child views from applying the same insets a second time.
            return WindowInsetsCompat.CONSUMED;
        });
        // Forces the listener to run now rather than waiting for the next inset change.
        ViewCompat.requestApplyInsets(container);
        hideNavigationBar();

        cover = new FrameLayout(this);
        cover.setBackgroundColor(Color.rgb(31, 37, 48));
        ImageView mark = new ImageView(this);
        mark.setImageResource(R.drawable.topup_splash_brand);
        mark.setScaleType(ImageView.ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        // For example, at density 2.625 the image is 525 by 305 pixels, since 304.5 rounds up.
        FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(
            Math.round(200 * density),
            Math.round(116 * density),
            Gravity.CENTER
        );
        cover.addView(mark, markParams);
        // Added last, so it is drawn above the web view that already sits in the content
        // container.
        container.addView(cover);

        getBridge().getWebView().setBackgroundColor(Color.rgb(31, 37, 48));
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_AUTHENTICATION)) {
            WebSettingsCompat.setWebAuthenticationSupport(
                getBridge().getWebView().getSettings(),
                WebSettingsCompat.WEB_AUTHENTICATION_SUPPORT_FOR_APP
            );
        }
    }

    private void hideNavigationBar() {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.navigationBars());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Bars revealed by a swipe are transient, so they are hidden again when focus returns.
            hideNavigationBar();
        }
    }

    @Override
    public void onPause() {
        // Writes in-memory cookies to storage so they persist if the process is killed while in
        // the background.
        CookieManager.getInstance().flush();
        super.onPause();
    }

    @Override
    public void onStop() {
        CookieManager.getInstance().flush();
        super.onStop();
    }
}

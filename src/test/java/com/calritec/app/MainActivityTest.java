/*
 * Runs each job of MainActivity as Android runs it: launched from the manifest's launcher intent,
 * with the bridge's web view in the content container.
 */
package com.calritec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Background colour that the container, the web view and the cover must all share, so no other
     * colour shows at any layer while the page is loading.
     */
    private static final int DARK = Color.rgb(31, 37, 48);

    /** Stands in for the renderer that Robolectric's WebView lacks: each state is drawn at once. */
    @Implements(WebView.class)
    public static class DrawnWebView extends ShadowWebView {
        @Implementation
        protected void postVisualStateCallback(long requestId, WebView.VisualStateCallback callback) {
            // Completing at once lets code that waits for the first drawn frame go on within the
            // same call, with no renderer involved.
            callback.onComplete(requestId);
        }
    }

    /** Stands in for the cookie store that Robolectric's flush leaves untouched: it counts flushes. */
    @Implements(CookieManager.class)
    public static class CountedCookies {
        /**
         * Static because each getInstance call returns a new manager, so one shared count covers
         * all of them; tests set it to zero themselves.
         */
        static int flushes;

        @Implementation
        protected static CookieManager getInstance() {
            // Inherits RoboCookieManager's storage and only replaces flush, so cookie reads and
            // writes still work in the activity under test.
            return new RoboCookieManager() {
                @Override
                public void flush() {
                    flushes++;
                }
            };
        }
    }

    /** Starts MainActivity as the launcher does, from the intent the package manager resolves. */
    private static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Fails with a NullPointerException if the merged manifest declares no launcher activity
        // in this package.
        ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        launcher.setClassName(info.packageName, info.name);
        // Proves that the manifest's launcher entry is MainActivity, not merely that the class can
        // be built.
        assertEquals(MainActivity.class.getName(), info.name);
        // setup drives create, start, post-create, resume and visible in order, so every test
        // begins with a resumed, visible activity.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    private static FrameLayout container(MainActivity activity) {
        // The content frame that setContentView fills; the activity's own views are its children.
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void launchLoadsStartPageUnderDarkCover() {
        MainActivity activity = launch().get();
        FrameLayout container = container(activity);
        WebView webView = activity.getBridge().getWebView();

        assertEquals("file:///android_asset/public/index.html", shadowOf(webView).getLastLoadedUrl());
        // The web view must stay at index 0 so that the cover at index 1 is drawn above it.
        assertSame(webView, container.getChildAt(0));
        FrameLayout cover = (FrameLayout) container.getChildAt(1);
        assertEquals(DARK, ((ColorDrawable) container.getBackground()).getColor());
        assertEquals(DARK, shadowOf(webView).getBackgroundColor());
        assertEquals(DARK, ((ColorDrawable) cover.getBackground()).getColor());
        // Transparent bars let the dark container show behind them once content is drawn edge to
        // edge.
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void insetsPadContainerTogetherAndAreConsumed() {
        FrameLayout container = container(launch().get());
        // The builder is kept and reused so that the second dispatch changes only the keyboard
        // inset.
        WindowInsetsCompat.Builder insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 63, 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 42))
                .setInsets(WindowInsetsCompat.Type.displayCutout(), Insets.of(80, 0, 0, 0));

        WindowInsetsCompat result = ViewCompat.dispatchApplyWindowInsets(container,
                insets.setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 700)).build());
        // Consumed insets stop the web view from padding itself a second time.
        assertTrue(result.isConsumed());
        // Left padding comes from the display cutout (80), top padding from the status bar (63).
        assertEquals(80, container.getPaddingLeft());
        assertEquals(63, container.getPaddingTop());
        // Bottom padding takes the larger of keyboard and navigation bar: 700 against 42 gives 700
        // here, and 0 against 42 gives 42 below.
        assertEquals(700, container.getPaddingBottom());

        ViewCompat.dispatchApplyWindowInsets(container,
                insets.setInsets(WindowInsetsCompat.Type.ime(), Insets.NONE).build());
        assertEquals(42, container.getPaddingBottom());
    }

    @Test
    public void navigationBarIsHiddenAgainWhenFocusReturns() {
        ActivityController<MainActivity> controller = launch();
        WindowInsetsController bars = controller.get().getWindow().getInsetsController();
        int navigation = WindowInsets.Type.navigationBars();
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, bars.getSystemBarsBehavior());
        // A zero bit means the navigation bar is requested hidden, and the swipe behaviour above
        // only brings it back for a short time.
        assertEquals(0, bars.getRequestedVisibleTypes() & navigation);

        bars.show(navigation);
        // Gaining window focus must hide the bar again even after show was called.
        controller.windowFocusChanged(true);
        assertEquals(0, bars.getRequestedVisibleTypes() & navigation);
    }

    @Test
    @Config(shadows = DrawnWebView.class, qualifiers = "420dpi")
    public void coverFadesOnceAfterFirstPageIsDrawn() {
        MainActivity activity = launch().get();
        FrameLayout container = container(activity);
        WebView webView = activity.getBridge().getWebView();
        FrameLayout cover = (FrameLayout) container.getChildAt(1);
        View mark = cover.getChildAt(0);
        // Pixel sizes at 420dpi, where one dp is 2.625 px: a width of 200dp gives 525 px.
        assertEquals(525, mark.getLayoutParams().width);
        assertEquals(305, mark.getLayoutParams().height);
        assertEquals(R.drawable.topup_splash_brand, shadowOf(((ImageView) mark).getDrawable()).getCreatedFromResId());

        // Robolectric's WebView loads nothing: the page's end is told to its client as the host would.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The bridge's client passes a finished page on to every registered listener, and the fade
        // starts there.
        client.onPageFinished(webView, webView.getUrl());
        // Runs the posted animation and its end action, so the final state can be checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0f, cover.getAlpha(), 0f);
        assertEquals(220, cover.animate().getDuration());
        // The cover is taken out of the container once the fade has ended, not just made
        // invisible.
        assertNull(cover.getParent());

        // A second finished page must not bring back or fade any cover: the fade happens only
        // once.
        client.onPageFinished(webView, webView.getUrl());
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        assertEquals(1f, webView.getAlpha(), 0f);
    }

    @Test
    @Config(shadows = CountedCookies.class)
    public void cookiesAreFlushedOnPauseAndOnStop() {
        ActivityController<MainActivity> controller = launch();
        // Reset after launch so that flushes made during setup are not counted.
        CountedCookies.flushes = 0;
        controller.pause();
        assertEquals(1, CountedCookies.flushes);
        // Stopping flushes again, separately from pausing, so the count goes from 1 to 2.
        controller.stop();
        assertEquals(2, CountedCookies.flushes);
    }
}

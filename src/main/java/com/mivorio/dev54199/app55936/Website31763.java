/*
 * Shows a web page in a WebView, with a refresh item in the action bar, a banner ad, Back
 * navigation through page history and an About dialog opened from the options menu. onCreate must
 * set the content view before any findViewById lookup, and it creates the CookieSyncManager that
 * onPause and onResume later fetch with getInstance. onSaveInstanceState writes WebView history
 * into the bundle that onCreate restores from on recreation. onPause and onResume pause and resume
 * the WebView by reflection and stop or start cookie syncing.
 */
package com.mivorio.dev54199.app55936;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website31763 extends Activity {

    WebView webView;
    /**
     * Refresh item for the action bar. It is null when there is no action bar or when the builder
     * chain yields null.
     */
    com.markupartist.android.widget.e refreshItem;
    /**
     * A value of -1 means not yet resolved, and onCreate then fills it from ActivityHelper.
     * onStart passes the value to the action bar again on every start.
     */
    int sectionId = -1;
    private int lastSectionId = -1;
    /**
     * Gates the banner-ad block in onCreate. It is never reassigned, so that block runs on every
     * creation.
     */
    private boolean showAds = true;
    boolean adsLoaded = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.website31763);

        // Get the dashboard entry
        if (sectionId == -1) {
            // Only resolved while it is still -1, so a value set before onCreate is kept.
            sectionId = ActivityHelper.getActivityIndex(this);
        }

        // Set up the action bar
        final boolean showHome = MivorioDashboardActivity.shouldShowHome(this);
        ActivityHelper.setupActionBar(this, sectionId, showHome);

        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if (actionBar != null) {
            // The reload listener is attached and the item added only when the chain returns a
            // non-null item.
            refreshItem = actionBar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
            if (refreshItem != null) {
                refreshItem.a(new Website31763ReloadListener(this));
                actionBar.a(refreshItem);
            }
        }

        // Must run before onPause or onResume, because both call CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new Website31763WebViewClient(this));

        // JavaScript, scripted window opening and DOM storage are enabled so that script-driven
        // pages work inside the view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // setPluginState is only available from API level 8
        if (Build.VERSION.SDK_INT <= 7) {
            webView.getSettings().setPluginsEnabled(true);
        } else {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // enable zoom
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Overview mode combined with a wide viewport loads pages zoomed out to fit the screen
        // width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // A non-null bundle means the activity is being recreated, for example after rotation, so
        // the saved history and page are restored instead of loading the start URL from the string
        // resource again.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            String url = getString(R.string.Website31763_webview_content);
            webView.loadUrl(url);
        }

        // Add banner ad
        if (showAds) {
            // Each step is null-checked, so a missing ad layout, AdView or request skips only that
            // step. The ad root view is still added to contentLayout even when the AdView or the
            // request is missing.
            View adRootView = AdHelper.inflateAdView(getLayoutInflater());
            if (adRootView != null) {
                AdView adView = (AdView) adRootView.findViewById(R.id.adView);
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);

                    com.google.ads.c adRequest = AdHelper.createAdRequest();

                    if (adRequest != null) {
                        adView.a(adRequest);
                    }
                }

                LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
                if (contentLayout != null) {
                    contentLayout.addView(adRootView);

                    // Only short screens get the slide-in, which is timed with the ad refresh
                    // delay.
                    if (AdHelper.isShortScreen(this)) {
                        AdHelper.showSlideIn(adRootView, AdHelper.getAdRefreshDelay());
                    }
                }
            }
        }

        // Tracking runs last, after the page and ad are set up, with the resolved sectionId.
        ActivityHelper.trackActivity(this, sectionId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores WebView history in the same bundle that onCreate passes to restoreState.
        webView.saveState(outState);
    }

    /**
     * Both visibility helpers look up the action bar on each call and do nothing if the layout has
     * none.
     */
    protected final void showActionBar() {
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.d(View.VISIBLE);
        }
    }

    protected final void hideActionBar() {
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.d(View.GONE);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Returning true consumes Back, so the activity is not finished while earlier pages
            // remain in the history.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up
        // to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, not only on creation, so the action bar receives sectionId again
        // after the activity returns from the background.
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.b(sectionId);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog curDialog = null;
        switch (id) {
        // Dialog id 0 is the About dialog requested from the menu. If the package lookup fails,
        // null is returned.
        case 0:
            try {
                curDialog = AboutDialogFactory.createDialog(this);
            } catch (PackageManager.NameNotFoundException e) {
                // Do nothing
            }
            break;
        default:
            curDialog = super.onCreateDialog(id);
            break;
        }

        return curDialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.default_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = false;
        switch (item.getItemId()) {
        // About opens dialog 0, which onCreateDialog builds. Any other item falls through to the
        // default handling.
        case R.id.about:
            showDialog(0);
            retval = true;
            break;
        default:
            retval = super.onOptionsItemSelected(item);
        }

        return retval;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused through reflection, and cookie syncing stops while the activity is
        // not in the foreground.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it on webView. Lookup and
     * call failures are caught and ignored, so on a platform without the method the lifecycle
     * callback still finishes. A null webView makes the call a no-op.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
                // ignored
            } catch (IllegalAccessException e) {
                // ignored
            } catch (InvocationTargetException e) {
                // ignored
            }
        }
    }

}

/*
 * Drives the FAQ web page and the API access screen, each opened from the home drawer through
 * AppTestSupport.fromDrawer. The FAQ page loads a fixed URL into its WebView and keeps it hidden
 * until the client reports the page finished. Offline, it loads nothing and waits for the status
 * view's retry. The API screen shows the base URL on the local server and the logged-in user's
 * key, or an inactive label, and opens the docs page.
 */
package com.pelrezo.instashop.ui;

import static com.pelrezo.instashop.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.UserModel;
import com.pelrezo.instashop.ui.api.ApiActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.web_view.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J17 web pages and J18 API access, opened from the drawer as the user does. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * The exact URL the FAQ page asks its WebView for, both on opening and after a retry.
     */
    private static final String FAQ = "https://backend.example/api/v6//web_pages/faq/?app_type=1";
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theFaqRowOpensItsPageInTheWebView() {
        WebViewActivity page = AppTestSupport.fromDrawer(drawer -> drawer.dmvFaq, WebViewActivity.class);
        assertEquals(page.getString(R.string.faq), page.binding.layoutToolbar.txtTitle.getText().toString());
        // The web view is asked for the page (Robolectric's WebView fetches nothing) and stays
        // hidden behind the loading state until the page has loaded.
        ShadowWebView web = shadowOf(page.binding.webView);
        assertEquals(FAQ, web.getLastLoadedUrl());
        assertEquals(View.GONE, page.binding.webView.getVisibility());
        // Calling the client's onPageFinished by hand plays the end of the load, and that is what
        // makes the WebView visible.
        web.getWebViewClient().onPageFinished(page.binding.webView, FAQ);
        assertEquals(View.VISIBLE, page.binding.webView.getVisibility());
    }

    @Test
    public void offlineThePageWaitsForRetry() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        MainActivity main = AppTestSupport.openHome();
        // The network is dropped only after home has loaded, so only the FAQ page sees the device
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.binding.layoutDrawer.dmvFaq.performClick();
        WebViewActivity page = startNext(main, WebViewActivity.class);
        // Offline, the page asks the WebView for nothing, shows the offline toast and shows the
        // refresh frame.
        assertNull(shadowOf(page.binding.webView).getLastLoadedUrl());
        assertEquals(page.getString(R.string.you_are_offline), ShadowToast.getTextOfLatestToast());
        View retry = page.binding.uiStatusView.findViewById(R.id.vusFrameRefresh);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // With the network restored, the retry loads the same FAQ URL.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(FAQ, shadowOf(page.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void theApiScreenShowsTheBaseUrlAndTheUsersKeyAndOpensTheDocs() {
        UserModel user = backend.logIn("dev@example.com", 0);
        ApiActivity api = AppTestSupport.fromDrawer(drawer -> drawer.dmvApi, ApiActivity.class);
        // The base URL is the local server's /api/v2/ path, and the key is the one the logged-in
        // user holds.
        assertEquals("http://127.0.0.1:" + backend.server.port() + "/api/v2/", api.binding.txtApiUrl.getText().toString());
        assertEquals(user.getApi_key(), api.binding.txtApiKey.getText().toString());
        api.binding.txtDocs.performClick();
        Intent docs = shadowOf(api).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, docs.getAction());
        assertEquals("http://127.0.0.1:" + backend.server.port() + "/static/api.html", docs.getDataString());
    }

    @Test
    public void withoutAKeyTheApiScreenSaysInactive() {
        // An account made while the API was off has no key.
        backend.store.setSetting("api_enabled", "0");
        backend.logIn("dev@example.com", 0);
        backend.store.setSetting("api_enabled", "1");
        ApiActivity api = AppTestSupport.fromDrawer(drawer -> drawer.dmvApi, ApiActivity.class);
        assertEquals(api.getString(R.string.is_deactive), ((TextView) api.binding.txtApiKey).getText().toString());
    }
}

/*
 * Robolectric tests that drive the service, station-detail, parking-guide and web-link screens
 * through their WebViews, dialogs and started intents. Each test launches a screen with the
 * AppTestBase helpers and then reads the results from the shadows of the WebView and of the
 * application. Links are fed straight into the WebView's own WebViewClient and WebChromeClient, so
 * the screen's real link and geolocation handling runs without any network. Started intents wait
 * in one queue on the application, and each getNextStartedActivity call removes the oldest, so the
 * order of the reads below matters.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.R;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer-service page with its call dialog, a station's detail page, the parking guide
 * and a web link that opens its page in the app.
 */
public class ServicePagesTest extends AppTestBase {

    @Test
    public void serviceShowsTheHelpPageAndCallsTheServiceLineOnConfirm() {
        ServiceActivity service = launch(ServiceActivity.class);
        WebView help = (WebView) service.findViewById(R.id.problem_web);
        assertEquals("https://help.example/askguide/index.htm", shadowOf(help).getLastLoadedUrl());
        // A link on the help site opens in the page; a link to another site goes to the browser.
        WebViewClient links = shadowOf(help).getWebViewClient();
        // Calling the client directly has the same effect as the WebView handing it a tapped link:
        // the help-site link must load in place, and the other site's link must start an outside
        // activity.
        links.shouldOverrideUrlLoading(help, "https://help.example/askguide/lock.htm");
        links.shouldOverrideUrlLoading(help, "http://ads.example/win.htm");
        // The last loaded URL is still the help-site link, which proves the foreign link was not
        // loaded into the page.
        assertEquals("https://help.example/askguide/lock.htm", shadowOf(help).getLastLoadedUrl());
        // This removes the browser intent started by the foreign link, so later reads of the queue
        // begin empty.
        assertEquals("http://ads.example/win.htm", shadowOf(app).getNextStartedActivity().getDataString());

        click(service, R.id.text_call_server);
        // The test keeps this reference so it can tell a newly shown dialog apart from the call
        // dialog later on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("0000-12345678", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Asked for the phone permission, the user refuses it: no call, the settings dialog shows.
        // Then the user allows it.
        dialog.findViewById(R.id.dialog_ok).performClick();
        next(PermissionActivity.class); // AndPermission's screen: first whether to explain, then it asks
        // The first start is thrown away; only the second PermissionActivity receives the answer.
        PermissionActivity ask = next(PermissionActivity.class);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
        // This intent is removed so the null check after the refusal sees only what the refusal
        // itself started.
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog, which the user answers here
        ask.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        // No intent at all means no call was placed after the refusal.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Comparing references shows that the dialog now showing is a new one and not the call
        // dialog still on screen.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // With the permission already granted, the second attempt skips PermissionActivity, so the
        // next started intent is the call itself.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(service, R.id.text_call_server);
        // The old dialog reference is reused, so the screen must show the same Dialog instance
        // again on the second tap.
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-12345678", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stationDetailShowsItsStationsPageAndFollowsItsLinks() {
        PostDetailActivity detail = launch(PostDetailActivity.class,
                new Intent(app, PostDetailActivity.class).putExtra("post", "hy"));
        WebView page = (WebView) detail.findViewById(R.id.post_detail_web_view);
        assertEquals("http://bike.example/posthome/hy.htm", shadowOf(page).getLastLoadedUrl());
        // The page moved on by itself, not through a link the screen handled; back steps back.
        shadowOf(page).setCanGoBack(true);
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Exactly one goBack means back was handled once and not passed on again.
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        // The page's links, as the WebView hands them to the screen.
        WebViewClient links = shadowOf(page).getWebViewClient();
        links.shouldOverrideUrlLoading(page, "tel:0579-88888888");
        // A tel: link leaves the page as a started activity that carries the same URI.
        assertEquals("tel:0579-88888888", shadowOf(app).getNextStartedActivity().getDataString());
        links.shouldOverrideUrlLoading(page, "http://bike.example/posthome/hy/bikes.htm");
        // A link on the station site loads in place, and the view include19 is then GONE.
        assertEquals("http://bike.example/posthome/hy/bikes.htm", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, detail.findViewById(R.id.include19).getVisibility());

        // The page may know where the user is only on the station site.
        final List<Boolean> allowed = new ArrayList<>();
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://bike.example",
                (origin, allow, retain) -> allowed.add(allow));
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://ads.example",
                (origin, allow, retain) -> allowed.add(allow));
        // The station origin is allowed and the other host is refused.
        assertEquals("[true, false]", allowed.toString());
    }

    @Test
    public void guideFromTheScannersHelpShowsTheParkingGuideAndGoesBackToScanning() {
        GuidanceActivity guide = launch(GuidanceActivity.class,
                new Intent(app, GuidanceActivity.class).putExtra("timer_enable", false));
        WebView page = (WebView) guide.findViewById(R.id.guidance_web);
        assertEquals("http://guide.example/app/parkguide", shadowOf(page).getLastLoadedUrl());
        click(guide, R.id.timer_goto_btn);
        assertEquals(ScanQRCodeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes after starting the scanner, so back from the scanner does not return
        // to it.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aWebLinkOpensItsPageInTheApp() throws Exception {
        // The target page travels in the activity query parameter, and the BROWSABLE category
        // matches the way a browser sends such a link.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("zbikestation://web?activity=http://bike.example/news.htm"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY resolution checks that the manifest routes this link to MainActivity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);

        launch(MainActivity.class, link);
        final Intent[] page = new Intent[1];
        // Intents of other classes that MainActivity starts are dropped until the
        // CommonWebViewActivity one arrives.
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(CommonWebViewActivity.class.getName())) {
                page[0] = started;
            }
            return page[0] != null;
        });
        // Robolectric only records started intents, so the test launches the captured one itself
        // to see what it loads.
        CommonWebViewActivity web = launch(CommonWebViewActivity.class, page[0]);
        WebView view = (WebView) web.findViewById(R.id.common_web_view);
        // The query parameter's value is loaded unchanged.
        assertEquals("http://bike.example/news.htm", shadowOf(view).getLastLoadedUrl());
    }
}

/*
 * Tests friend invites shared to a chat friend and to moments, and the tree-planting page with its
 * JavaScript bridge to the logged-in user. ShareAction.last holds the most recent share for the
 * assertions, and it is reset after each test so one test's share cannot leak into the next.
 * workersDone drains the AsyncTask serial executor and then the main looper, so server replies are
 * fully delivered before anything is checked. tapInviteAndChoose opens the invite popup and taps
 * one platform, checking that the window dims and brightens again.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends (share to a friend or to moments) and the tree-planting page with its user. */
public class ShareJobsTest extends AppTestBase {

    @After
    public void forgetShare() {
        // ShareAction.last is static, so it outlives the test unless it is cleared here.
        ShareAction.last = null;
    }

    @Test
    public void inviteFriendsSharesTheServersLinkOnceToAFriendThenToMoments() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.imageButton);
        click(main, R.id.invite_friend);
        ShareFriendActivity share = next(ShareFriendActivity.class);
        // Server work started by the screen must finish before the share, because the shared link
        // is checked below.
        workersDone();
        // Toasts are counted from here on, so any shown earlier are ignored.
        int toasts = ShadowToast.shownToastCount();

        tapInviteAndChoose(share, R.id.weixinghaoyou);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
        assertEquals("https://bikeshare.example/app/appsupply", ShareAction.last.media.url);
        assertEquals("邀请好友一起骑行", ShareAction.last.media.title);
        assertEquals("下载应用，扫码即骑，绿色出行", ShareAction.last.media.description);
        assertEquals(R.mipmap.app_logo, ShareAction.last.media.thumb.resourceId);
        // Exactly one new toast per share, and it is the success message.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());

        tapInviteAndChoose(share, R.id.pengyouquan);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.last.platform);
        // The second share adds exactly one more toast.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void treePageHasThePhoneInItsUrlAndTellsOnlyItsOwnPageTheUser() throws Exception {
        MainActivity main = launch(MainActivity.class);
        workersDone();
        // the user logs in while the map is up
        BackendServer.Account account = server.addAccount("13800138001", "secret1");
        account.nickName = "小陈";
        logIn("13800138001", "secret1");
        workersDone();
        click(main, R.id.get_tree_btn);
        InvitationActivity tree = next(InvitationActivity.class);
        WebView web = (WebView) tree.findViewById(R.id.web_view);
        String plantPage = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is kept so the test can navigate back to this exact page later.
        assertTrue(plantPage.endsWith("showPlantPage.action?advId=adv123456789123456&phoneNumber=13800138001"));

        // the page's script calls the bridge, as the WebView does, by reflection
        Object bridge = shadowOf(web).getJavascriptInterface("getAppLocalUserInfo");
        Method call = bridge.getClass().getMethod("getAppLocalUserInfo");
        // Reflection needs setAccessible when the bridge's class is not public.
        call.setAccessible(true);
        call.invoke(bridge);
        // The reply appears only after the main looper runs the bridge's posted work.
        ShadowLooper.idleMainLooper();
        // The reply is a javascript: URL that calls the page's function with the user id and the
        // nickname.
        assertEquals("javascript:getAppLocalUserInfo('" + account.userId + "','小陈')", shadowOf(web).getLastLoadedUrl());

        // a page of another site, reached by a link, gets neither the user nor the page's close
        Method close = bridge.getClass().getMethod("finish");
        close.setAccessible(true);
        WebViewClient links = shadowOf(web).getWebViewClient();
        links.shouldOverrideUrlLoading(web, "http://ads.example/win.htm");
        // Both bridge calls are made while the foreign page is current; the checks below show that
        // neither had any effect.
        call.invoke(bridge);
        close.invoke(bridge);
        ShadowLooper.idleMainLooper();
        assertEquals("http://ads.example/win.htm", shadowOf(web).getLastLoadedUrl());
        assertFalse(tree.isFinishing());
        // Returning to the plant page lets finish work again, so the check follows the current
        // page and not the first load.
        links.shouldOverrideUrlLoading(web, plantPage);
        close.invoke(bridge);
        ShadowLooper.idleMainLooper();
        assertTrue(tree.isFinishing());
    }

    private void tapInviteAndChoose(ShareFriendActivity share, int item) {
        ViewGroup page = (ViewGroup) share.findViewById(R.id.image_bg).getParent();
        // The invite button is taken as the last child of image_bg's parent and not looked up by
        // an id.
        Button invite = (Button) page.getChildAt(page.getChildCount() - 1);
        assertTrue(invite.performClick());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The window is dimmed to 0.5 while the popup shows, and it must be back at 1 after a
        // choice and an idle looper.
        assertEquals(0.5f, share.getWindow().getAttributes().alpha, 0f);
        assertTrue(popup.getContentView().findViewById(item).performClick());
        ShadowLooper.idleMainLooper();
        assertEquals(1f, share.getWindow().getAttributes().alpha, 0f);
    }

    /** Lets the workers' queued tasks finish and deliver their results. */
    private static void workersDone() throws Exception {
        // An empty task serves as a marker: the serial executor runs tasks in order, so once it
        // completes all earlier tasks have run.
        FutureTask<Void> mark = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(mark);
        // If the queue has not drained within 10 seconds, get throws TimeoutException and the test
        // fails.
        mark.get(10, TimeUnit.SECONDS);
        // Idling the main looper delivers the results that the finished tasks posted back.
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Robolectric tests drive MainActivity through its controller and the AppTestBase helpers
 * (placeDevice, click, next, logIn, waitFor), then read the map's status, the banner text, the
 * drawer state and the next started activity. Each test builds its own activity. Server-side
 * account fields changed before a resume are what the screen fetches on that resume. The banner
 * helper cycles the lifecycle after each account change, and settle draws frames so the drawer
 * animation can advance. releaseCamera runs after every test because the scanners opened here keep
 * the camera in a static.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.camera.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map (MainActivity): my location, the stations, the greenway, the drawer, the banner and the rent button. */
public class MapJobsTest extends AppTestBase {

    /**
     * Runs after failing tests too, so the camera is closed before the next test opens a scanner.
     */
    @After
    public void releaseCamera() {
        new CameraManager(app).closeCamera(); // the scanners opened here keep it in a static
    }

    @Test
    public void mapFollowsMeShowsStationsGreenwayAndDrawer() throws Exception {
        // The fix is placed before the activity is built, so the first location the map receives
        // already names a place.
        placeDevice(29.1566, 119.8672, "浙江省金华市婺城区环城南路", "金华市");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BaiduMap map = ((MapView) main.findViewById(R.id.mapview)).getMap();
        // One second of looper time lets the location callback reach the map and move its center;
        // before that myLocationData is not yet set.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(29.1566, map.getMyLocationData().latitude, 1e-9);
        assertEquals(119.8672, map.getMapStatus().target.longitude, 1e-9);

        // The greenway button recenters the map on the midpoint of two latitudes, e.g. (29.176593
        // + 29.132149) / 2 = 29.154371.
        click(main, R.id.lvdao_btn);
        assertEquals((29.176593 + 29.132149) / 2, map.getMapStatus().target.latitude, 1e-9);

        // Only Marker overlays count as stations; other overlays, such as a drawn line, fail the
        // instanceof test and are skipped.
        List<Marker> stations = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                stations.add((Marker) overlay);
            }
        }
        assertEquals(2, stations.size());
        // The expected post extras follow overlay order, so the stations must appear in
        // getOverlays in the order they were added.
        String[] posts = {"jy", "hy"};
        for (int i = 0; i < 2; i++) {
            // Each marker click both opens an info window at that marker and starts
            // PostDetailActivity; next takes that intent off the queue, so the next iteration
            // reads its own.
            map.performMarkerClick(stations.get(i));
            assertEquals(stations.get(i).getPosition(), map.getInfoWindow().position);
            assertEquals(posts[i], next(PostDetailActivity.class).getIntent().getStringExtra("post"));
        }

        // Another screen covers the map while I walk on, to where the satellite fix names no place;
        // back on the map, my location follows me.
        controller.pause().stop();
        // A null address and city model a fix that names no place; the map must still follow the
        // coordinates.
        placeDevice(29.1700, 119.9000, null, null);
        controller.restart().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The location icon recenters on the newest fix; both the location dot and the camera
        // target are checked.
        click(main, R.id.icon_location);
        assertEquals(29.1700, map.getMyLocationData().latitude, 1e-9);
        assertEquals(119.9000, map.getMapStatus().target.longitude, 1e-9);

        // With nobody logged in, the banner leads to the login screen.
        click(main, R.id.message_text);
        next(LoginActivity.class);

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        click(main, R.id.imageButton);
        // isDrawerOpen turns true only after the slide has run, which needs frames drawn and
        // looper time (see settle).
        settle(main);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        click(main, R.id.relat_back);
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void bannerTellsEachAccountStateAndOpensItsScreen() throws Exception {
        // logIn returns the server's own account object, so the field changes below are what the
        // screen sees on its next fetch.
        BackendServer.Account account = logIn("13800138001", "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The states are checked in order: each field set below clears one condition, moving the
        // banner to the next message.
        banner(controller, R.string.real_name_authentication, AutonymProveActivity.class);
        account.identStatus = 1;
        banner(controller, R.string.cash_deposit, UserMoneyActivity.class);
        // Deposit paid but the balance is still zero, so the banner asks for a top-up.
        account.depositCents = 29900;
        banner(controller, R.string.balance_deficiency, UserMoneyActivity.class);
        account.balanceCents = 1000;
        // With everything paid and no ride, a null screen asserts that tapping the banner starts
        // nothing.
        banner(controller, R.string.no_rent_car, null);
        account.rentStatus = 1;
        banner(controller, R.string.enable_rent_car, null);
    }

    @Test
    public void rentAsksToLogInThenGuidesOnceThenScans() throws Exception {
        // Nobody is logged in here, so renting shows a dialog whose OK leads to login.
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_rentcar);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("请先登录或注册！", message.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick());
        next(LoginActivity.class);

        logIn("13800138002", "secret1");
        click(main, R.id.btn_rentcar);
        // The first rent after logging in opens the guide, whose button stays disabled until its
        // countdown ends.
        GuidanceActivity guide = next(GuidanceActivity.class);
        assertFalse(guide.findViewById(R.id.timer_goto_btn).isEnabled());
        // Ten seconds of looper time run the guide's countdown to the end, which enables the
        // button.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(guide.findViewById(R.id.timer_goto_btn).isEnabled());
        click(guide, R.id.timer_goto_btn);
        assertTrue(guide.isFinishing());
        next(ScanQRCodeActivity.class);

        // A second rent goes straight to scanning: the guide is shown once.
        click(main, R.id.btn_rentcar);
        next(ScanQRCodeActivity.class);
    }

    /** Back on the map after the server's account changed: the banner shows the state, a tap opens its screen. */
    private void banner(ActivityController<MainActivity> controller, int text, Class<? extends Activity> screen)
            throws Exception {
        // The full pause, stop, restart, resume cycle is what coming back from another screen
        // does, and it makes MainActivity fetch the account again.
        controller.pause().stop().restart().resume();
        final TextView banner = (TextView) controller.get().findViewById(R.id.message_text);
        final String expected = app.getString(text);
        // The fetch is asynchronous, so the banner is polled until it shows the expected string
        // instead of being checked once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getText().toString().equals(expected);
            }
        });
        click(controller.get(), R.id.message_text);
        // getNextStartedActivity returns null when nothing was started, so a null screen matches
        // only a tap that started no activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen == null ? null : screen.getName(),
                started == null ? null : started.getComponent().getClassName());
    }

    /** The drawer slides as the screen is drawn frame by frame. */
    private static void settle(Activity activity) {
        // A 480 by 800 ARGB bitmap serves as the frame buffer; drawing the decor view into it
        // steps the drawer's slide.
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Thirty frames 50 ms apart give 1.5 seconds of looper time, enough for the assert after
        // settle to see the drawer fully open or closed.
        for (int i = 0; i < 30; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(frame));
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}

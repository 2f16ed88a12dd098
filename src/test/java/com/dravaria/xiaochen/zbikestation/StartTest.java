/*
 * Runs the app's start-up path on Robolectric's paused main looper with native graphics. The clock
 * is moved forward by hand to drive the splash countdown. next() then takes the MainActivity
 * intent the countdown queued, and the drawer is opened frame by frame. The second test closes the
 * splash early and checks that the countdown then starts nothing.
 */
package com.dravaria.xiaochen.zbikestation;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Button;

import com.baidu.mapapi.map.MapView;
import com.dravaria.xiaochen.zbikestation.ui.activity.MainActivity;
import com.dravaria.xiaochen.zbikestation.ui.activity.StartPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher opens the splash page, whose countdown runs into the map (and opens
 * nothing once the user has left the splash page). Run on its own (README) it is the app's start
 * command; the screens it shows are written to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void splashCountsDownIntoTheMap() throws Exception {
        // The same intent a launcher sends, so the splash sees a normal cold start.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartPageActivity.class);
        StartPageActivity splash = launch(StartPageActivity.class, launcher);
        // Taken before any time passes, so it shows the splash as it first appears.
        screenshot(splash, "01-start-page");
        // After 1.1 s, at least one countdown tick has changed the button to its skip label
        // followed by a tab.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(((Button) splash.findViewById(R.id.bt_time)).getText().toString().startsWith("跳过\t"));
        // Another 3 s, about 4.1 s in total, lets the countdown run out, and the splash has to
        // finish itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());

        // Takes the intent the splash queued and fails unless it names MainActivity.
        MainActivity main = next(MainActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.mapview) instanceof MapView);
        assertTrue(main.findViewById(R.id.btn_rentcar).isShown());
        screenshot(main, "02-main");

        click(main, R.id.imageButton);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Each drawn frame plus 50 ms of clock moves the drawer animation on; 30 frames allow up
        // to 1.5 s for it to open.
        for (int frame = 0; frame < 30 && !drawer.isDrawerOpen(Gravity.END); frame++) {
            screenshot(main, "03-drawer"); // each frame drawn moves the drawer on, as on a screen
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        screenshot(main, "03-drawer");
    }

    @Test
    public void leavingTheSplashEarlyOpensNoMap() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartPageActivity.class);
        ActivityController<StartPageActivity> splash = Robolectric.buildActivity(StartPageActivity.class, launcher)
                .setup();
        // Back is pressed and the activity is destroyed before its countdown has ended.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // 4 s covers the whole countdown, so any timer left running would have queued an intent by
        // now.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

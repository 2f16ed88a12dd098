/*
 * Launches every activity the manifest declares under the app's package, giving each the same
 * union of extras, and checks that each one shows some content. First it places the device and
 * puts one bitmap into BitmapLoader.entries, so screens that need a location or a photo have one.
 * WXPayEntryActivity is judged by whether it is finishing, because it shows nothing.
 */
package com.dravaria.xiaochen.zbikestation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.dravaria.xiaochen.zbikestation.utils.BitmapLoader;
import com.dravaria.xiaochen.zbikestation.utils.PhotoItem;
import com.dravaria.xiaochen.zbikestation.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** Every activity of the manifest opens with the extras its callers pass. */
public class AllScreensTest extends AppTestBase {

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        placeDevice(29.1566, 119.8672, "浙江省金华市婺城区环城南路", "金华市");
        PhotoItem photo = new PhotoItem();
        photo.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // BitmapLoader.entries is static, so this photo stays visible to every screen launched in
        // the loop until the clear at the end of the test.
        BitmapLoader.entries.add(photo);
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Guards against an almost empty activity list, which would let the loop below pass
        // without testing anything.
        assertTrue(activities.length > 30);
        for (ActivityInfo info : activities) {
            if (!info.name.startsWith(app.getPackageName())) {
                continue; // the permission library's own screen
            }
            // Every screen gets every key its callers use; a screen reads the keys it knows and
            // ignores the rest.
            Intent intent = new Intent().setClassName(app, info.name)
                    .putExtra("post", "jy")
                    .putExtra("URL", "http://bike.example/plant")
                    .putExtra("webUrl", "http://bike.example/web")
                    .putExtra("timer_enable", true)
                    .putExtra("locknum", "12345678" + "00001")
                    .putExtra("rentTime", System.currentTimeMillis())
                    .putExtra("cause", "")
                    .putExtra("position", "1")
                    .putExtra("ID", 0);
            // launch runs setup(), so each activity is created, started and resumed before it is
            // checked.
            Activity activity = launch(Class.forName(info.name).asSubclass(Activity.class), intent);
            // Runs the work each screen posted to the main looper, so views added from posted
            // handlers count towards the child check.
            ShadowLooper.idleMainLooper();
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // the WeChat Pay callback has no screen: it hands the result on and closes
            assertTrue(info.name, activity instanceof WXPayEntryActivity ? activity.isFinishing()
                    : content.getChildCount() > 0);
        }
        // Empties the shared static list so the bitmap does not carry over into later tests.
        BitmapLoader.entries.clear();
    }
}

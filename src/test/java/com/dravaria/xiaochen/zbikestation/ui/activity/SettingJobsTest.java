/*
 * Tests the settings screen (version text, cache size, clearing the cache, the About-us link) and
 * the app update, both from Settings and at startup, against the fake backend server. Files are
 * written to disk before the screens open, and server.setApp decides which version the backend
 * reports. Both update tests share confirmUpdateAndInstall, which waits for the update alert,
 * accepts it, and then checks the install intent, the downloaded bytes and the final state of the
 * progress dialog.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (version, cache, about us) and the app update, from Settings and at the start. */
public class SettingJobsTest extends AppTestBase {

    @Test
    public void settingsShowVersionAndCacheThenClearItAndOpenAboutUs() throws Exception {
        // 2048 bytes is 2.00 × 1024, the figure the cache-size text is expected to show.
        File cached = write(new File(app.getCacheDir(), "img"), 2048);
        // This download sits in its own downloadCache folder, which the clear must remove as a
        // whole.
        File download = write(new File(UiUtils.getCacheDir(app) + "/downloadCache", "BikeStation.apk"), 10);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.imageButton);
        click(main, R.id.relat_setting);
        SettingActivity setting = next(SettingActivity.class);
        assertEquals("1.0", text(setting, R.id.text_now_version));
        assertEquals("2.00KB", text(setting, R.id.text_cache_size));

        click(setting, R.id.relative_clear_room);
        // After clearing, the size text is replaced by a fixed label and not by a new size.
        assertEquals("已清理", text(setting, R.id.text_cache_size));
        assertFalse(cached.exists());
        // The parent folder is gone, which shows that the clear deletes the downloadCache
        // directory and not only its files.
        assertFalse(download.getParentFile().exists());

        click(setting, R.id.relat_about_us);
        next(AboutUsActivity.class);
    }

    @Test
    public void newerVersionFromSettingsDownloadsAndInstallsSameVersionIsLatest() throws Exception {
        // The bytes need not form a real package; they are only compared byte for byte after the
        // download.
        byte[] apk = "PK apk bytes".getBytes("UTF-8");
        // Version 2 / "1.1" is newer than the installed "1.0" shown in Settings; the &hyit; token
        // in the notes must show as a line break in the dialog.
        server.setApp(2, "1.1", "修复问题&hyit;新增功能", write(new File(app.getFilesDir(), "served.apk"), apk));
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.relat_now_version);
        AlertDialog dialog = confirmUpdateAndInstall(apk);
        assertEquals("修复问题\n新增功能", shadowOf(dialog).getMessage().toString());

        // Reporting the installed version makes the check end in a toast and show no dialog.
        server.setApp(1, "1.0", "", null);
        click(setting, R.id.relat_now_version);
        waitForToast("已经最新版本！");
    }

    @Test
    public void newerVersionAtTheStartDownloadsAndInstalls() throws Exception {
        byte[] apk = "PK apk bytes".getBytes("UTF-8");
        server.setApp(2, "1.1", "", write(new File(app.getFilesDir(), "served.apk"), apk));
        launch(MainActivity.class);
        AlertDialog dialog = confirmUpdateAndInstall(apk);
        // With empty notes, the dialog falls back to the app_update_dialog_message string.
        assertEquals(app.getString(R.string.app_update_dialog_message), shadowOf(dialog).getMessage().toString());
    }

    /** Waits for the update dialog, confirms it, lets the download run and checks the install intent. */
    private AlertDialog confirmUpdateAndInstall(byte[] apk) throws Exception {
        // The version check answers asynchronously, so the test waits until an alert dialog
        // exists.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // performClick returns true only when a click listener is set, so this also checks that
        // the button is wired.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        final Intent[] install = new Intent[1];
        // Intents other than ACTION_VIEW are skipped until the install intent appears.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                    install[0] = started;
                }
                return install[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File file = new File(install[0].getData().getPath());
        // The download lands as BikeStation.apk under downloadCache in the app root path.
        assertEquals(new File(UiUtils.getAppRootPath(app) + "/downloadCache", "BikeStation.apk"), file);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The latest dialog is now the progress dialog, not the update alert; it is dismissed but
        // keeps its final 100% state.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb_progress_download)).getProgress());
        assertEquals("已下载 100%", ((TextView) progress.findViewById(R.id.tv_progress_rate)).getText().toString());
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static File write(File file, int size) throws Exception {
        // The file is zero-filled; only its length matters to the size checks.
        return write(file, new byte[size]);
    }

    private static File write(File file, byte[] bytes) throws Exception {
        // mkdirs creates missing folders such as downloadCache, and the stream overwrites any
        // existing file.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }
}

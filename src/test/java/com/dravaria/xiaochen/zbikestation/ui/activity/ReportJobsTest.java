/*
 * Tests open the two report screens from ServiceActivity, answer the camera request the way a
 * camera app would, give the device a location fix and submit to the test backend, then read the
 * report it recorded. BitmapLoader.entries holds the chosen photos across the report, gallery and
 * album screens and is cleared after each test. camera answers the next capture request and checks
 * that the grid shows one child per entry. MediaStoreProvider is registered before each test under
 * the media store authority, so the album's queries and the file scans land in it.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.ui.activity.photo.AlbumActivity;
import com.dravaria.xiaochen.zbikestation.ui.activity.photo.GalleryActivity;
import com.dravaria.xiaochen.zbikestation.utils.BitmapLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting a damaged bike and a badly parked or locked one, with photos, from the service page. */
public class ReportJobsTest extends AppTestBase {

    @Before
    public void mediaStore() {
        // The gallery's one picture is a file on external storage; the provider returns this path
        // for every query.
        MediaStoreProvider.picture = new File(Environment.getExternalStorageDirectory(), "bike.jpg").getPath();
        // Registering under MediaStore.AUTHORITY routes the app's media-store queries and calls to
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void noPhotosChosen() {
        // entries is static, so photos chosen in one test would otherwise be counted in the next.
        BitmapLoader.entries.clear();
    }

    @Test
    public void damageReportSendsBothPhotosAndACancelledCameraAddsNone() throws Exception {
        ServiceActivity service = launch(ServiceActivity.class);
        click(service, R.id.bike_damage_btn);
        DamageBikeActivity damage = next(DamageBikeActivity.class);
        // The fix comes after the screen opened, so the place name must come from a later location
        // update.
        fixArrives();
        click(damage, R.id.type_brake);
        click(damage, R.id.type_chain);
        type(damage, R.id.edit_locknum, "01-00001");
        type(damage, R.id.et_fault, "刹车失灵");
        click(damage, R.id.add_image_btn);
        // A cancelled capture must add no photo.
        camera(damage, false);
        assertEquals(0, BitmapLoader.entries.size());
        click(damage, R.id.add_image_btn);
        camera(damage, true);
        click(damage, R.id.add_image_btn);
        camera(damage, true);
        click(damage, R.id.add_image_btn);
        // After two photos a third add is refused with a toast and starts no camera, so no capture
        // request is left to answer.
        assertEquals("您已经选了两张图片！", ShadowToast.getTextOfLatestToast());
        // The user looks at the second photo, drops it and takes another.
        GridView photos = (GridView) damage.findViewById(R.id.noScrollgridview);
        // Position 1 is the second photo; the gallery opens on it, titled position over total,
        // here 2/2.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        GalleryActivity gallery = next(GalleryActivity.class);
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.head_title_guide_text)).getText().toString());
        click(gallery, R.id.gallery_delete);
        assertEquals(1, BitmapLoader.entries.size());
        click(damage, R.id.add_image_btn);
        camera(damage, true);

        // The submit is asynchronous; the success toast marks the server's reply.
        click(damage, R.id.btn_sumbit);
        waitForToast("提交成功！");
        assertTrue(damage.isFinishing());
        BackendServer.Report report = server.reports().get(0);
        assertEquals("/lockmng/problemlock", report.path);
        // Brake and chain are sent as codes, in the order they were chosen.
        assertEquals(Arrays.asList("1001", "1010"), report.data.get("problemType"));
        assertEquals("01-00001", report.data.get("lockCode"));
        // The reported place starts at the city: the address parts before the city name are
        // dropped.
        assertEquals("金华市婺城区环城南路", report.data.get("placeName"));
        // Two photos are sent: the one deleted in the gallery is not among them.
        assertEquals(2, report.photos.size());
    }

    @Test
    public void outLineReportWithCameraAndAlbumPhotosSurvivesAFailingBackend() throws Exception {
        // A real 640 by 480 JPEG at the gallery's path gives the album a picture file that exists
        // and can be read.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(MediaStoreProvider.picture));
        ServiceActivity service = launch(ServiceActivity.class);
        click(service, R.id.not_position_btn);
        OutLineActivity outLine = next(OutLineActivity.class);
        fixArrives();
        // This check box reports a badly parked bike, sent as unrulyType "parked".
        outLine.findViewById(R.id.check_stop_error).performClick();
        type(outLine, R.id.edit_locknum, "1234567800001");
        // The fix fills the place field with the address from the city on, as in the damage
        // report.
        assertEquals("金华市婺城区环城南路", ((EditText) outLine.findViewById(R.id.edit_text)).getText().toString());
        // the user names the place more closely; the fixes that follow leave it as typed
        type(outLine, R.id.edit_text, "金华市婺城区环城南路北门");
        // Two more seconds of fixes must leave the typed place as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(outLine, R.id.add_image_btn);
        // On this screen adding a photo opens a popup that offers the camera or the album.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        camera(outLine, false);
        assertEquals(0, BitmapLoader.entries.size());
        click(outLine, R.id.add_image_btn);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        camera(outLine, true);
        click(outLine, R.id.add_image_btn);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        AlbumActivity album = next(AlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.album_grid);
        // Choosing the album's first picture and pressing done adds it as the second photo.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(album, R.id.album_done);
        assertEquals(2, BitmapLoader.entries.size());

        // The backend answers 503: the screen says so and stays.
        server.failStatus = 503;
        click(outLine, R.id.btn_submit);
        waitForToast("请求URL失败！");
        // On failure the progress dialog is closed and the screen stays, so the user can submit
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(outLine.isFinishing());

        server.failStatus = 0;
        click(outLine, R.id.btn_submit);
        waitForToast("提交成功！");
        assertTrue(outLine.isFinishing());
        BackendServer.Report report = server.reports().get(0);
        assertEquals("/lockmng/unrulylock", report.path);
        assertEquals("parked", report.data.get("unrulyType"));
        assertEquals("1234567800001", report.data.get("lockCode"));
        assertEquals("金华市婺城区环城南路北门", report.data.get("placeName"));
        assertEquals(2, report.photos.size());
    }

    /** The camera app's part: takes a picture into the file that the screen named, or is cancelled. */
    private void camera(Activity activity, boolean take) throws Exception {
        // The screen asked for the capture with startActivityForResult; this takes that request
        // off the queue.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        if (take) {
            // EXTRA_OUTPUT names the file the screen wants the picture in; writing a JPEG there is
            // the camera app's part.
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        }
        // The result carries no data intent, so the screen can find the photo only through the
        // file it named.
        shadowOf(activity).receiveResult(request, take ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        // the screen shows each photo that it holds
        assertEquals(BitmapLoader.entries.size(), ((GridView) activity.findViewById(R.id.noScrollgridview)).getChildCount());
    }

    /** The phone has no fix when the report opens; a second later it has one, which names the place. */
    private void fixArrives() {
        // placeDevice only sets the fix; the second of looper time that follows delivers it to the
        // screen.
        placeDevice(29.1566, 119.8672, "中国浙江省金华市婺城区环城南路", "金华市");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The device's media store: its gallery holds one picture; it names a scanned file (a camera's output) by its file address. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the test and the provider instance that Robolectric creates share the path.
         */
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row holding the picture path in whatever columns were asked for; the
            // single-value row fits a one-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle(); // the file that was scanned (arg), by its own address
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

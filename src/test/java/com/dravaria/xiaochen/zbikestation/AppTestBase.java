/*
 * Gives the screen tests a local backend and a user's actions. Before each test, startServer
 * starts BackendServer, routes the app's HTTP and HTTPS traffic to it through the proxy
 * properties, makes the device trust its TLS context and copies everything printed to stdout into
 * smsGateway. After each test, stopServer undoes all of this. The helpers launch, type, click and
 * waitFor drive screens on Robolectric's main looper. logIn, smsCode and next build on them, so
 * tests must call the helpers only between those two hooks.
 */
package com.dravaria.xiaochen.zbikestation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the screen tests: the stand-in server on 127.0.0.1 with the proxy setting
 * pointing the app at it, the SMS gateway's output, and the user's hands (start, type, click, wait).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Created anew for every test by startServer, so accounts never carry over from one test to
     * another.
     */
    protected BackendServer server;
    protected AppContext app;
    private PrintStream stdout;
    /**
     * Holds everything printed during one test. smsCode scans it for the codes the server prints.
     */
    private final ByteArrayOutputStream smsGateway = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        // The port actually used is read back through server.port() for the proxy settings below.
        server = BackendServer.start(0);
        // With the proxy properties set, every request the app makes reaches the local server,
        // whatever host its URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        // The device trusts the backend's certificate (the stand-in's own).
        SSLContext tls = BackendServer.clientContext();
        // Both defaults are set, covering code that takes the default SSLContext and code that
        // relies on HttpsURLConnection's default socket factory.
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        app = (AppContext) RuntimeEnvironment.getApplication();
        stdout = System.out;
        // Copies every byte to the real console and to smsGateway. Autoflush and UTF-8 let smsCode
        // decode the text right away.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                smsGateway.write(b);
            }
        }, true, "UTF-8"));
    }

    @After
    public void stopServer() {
        // Restores the console stream that startServer replaced.
        System.setOut(stdout);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop();
        // LocationClient.geocoder is static; it is reset so a place set by one test does not reach
        // the next.
        LocationClient.geocoder = null;
    }

    /** The device is at this place (a GPS fix), which the geocoder names. */
    protected void placeDevice(double latitude, double longitude, String addressLine, String city) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // An accuracy of 10 m makes this look like a good GPS fix.
        fix.setAccuracy(10);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, addressLine);
        address.setLocality(city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        Geocoder geocoder = new Geocoder(app);
        // Every reverse lookup then answers with this one address.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        LocationClient.geocoder = geocoder;
    }

    /**
     * A user with an account on the server (made here if it has none) logs in through
     * LoginActivity; returns the account.
     * The server's account can then be given money, an identity or a ride by the test.
     */
    protected BackendServer.Account logIn(String phone, String password) throws Exception {
        // An account that the test already created is reused, keeping its balance and status, and
        // its password is not changed.
        BackendServer.Account account = server.account(phone);
        if (account == null) {
            account = server.addAccount(phone, password);
        }
        final LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.signup_phone_num_Edta, phone);
        type(login, R.id.signup_password_num_Edta, password);
        click(login, R.id.btn_login);
        // LoginActivity finishes only after a successful login, so this wait ends once the server
        // has accepted the login.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return account;
    }

    /** The last SMS code that the server sent to the phone. */
    protected String smsCode(String phone) throws Exception {
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(smsGateway.toString("UTF-8"));
        String code = null;
        // Keeps the last match, so after two requests the newer code is returned. The result is
        // null when no SMS went to this phone.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Runs the main looper (and the clock) until the condition holds, as the user waits. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 20 ms sleep each, which is about 10 s of wall time for
        // background HTTP threads to answer before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs the main-looper tasks that are due, such as callbacks the HTTP threads have
            // posted, before the condition is checked.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits until a toast with this text is shown. */
    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the app asked for last, as Android does, and checks its class. */
    protected <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // The failure message is the class that was actually started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return launch(type, intent);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns true only if a click listener handled the click, so a dead button
        // fails here.
        assertTrue(view.performClick());
        // Runs the work the click posted, such as toasts or dialogs, before the caller checks
        // anything.
        ShadowLooper.idleMainLooper();
    }

    /** Writes what the window shows to target/screens/<name>.png (native graphics mode). */
    protected static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

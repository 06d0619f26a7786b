/*
 * Sets up a Robolectric-simulated TV box and drives the app on it. The constructor fixes the
 * device identity, storage and permissions, and clears the singletons that an earlier test in the
 * same JVM left behind. Then launch starts the first activity, and runUntil or waitFor pump the
 * main looper. Each pass of runUntil turns the intents the app fired into built activities and
 * services and records them, so top is always the newest shown activity. The static helpers read
 * what a test needs: the latest dialog, the visible texts, a PNG, or a decrypted report.
 */
package com.solvetia.ai.iplay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.lanvelor.jni.ErrorMessages;
import com.solvetia.ai.iplay.activity.HomeActivity;
import com.solvetia.ai.iplay.activity.MainActivity;
import com.solvetia.ai.iplay.database.DramaFavoriteManager;
import com.solvetia.ai.iplay.database.DramaHistoryManager;
import com.solvetia.ai.iplay.util.DeviceUtils;
import com.solvetia.ai.iplay.util.DramaDbManager;

import standin.HttpStandIn;
import standin.VideoBackend;

/**
 * The host's part for the launcher and the tests: a TV box with a given MAC and serial, on which
 * the user has allowed the app's permissions; it launches the app's launcher activity, runs the
 * main looper and follows each activity that the app starts.
 */
public class AppHost {
    /**
     * Every activity shown, in order of showing; runUntil never removes entries, so a test that
     * closes a screen by hand must drop it from here.
     */
    public final List<Activity> started = new ArrayList<Activity>();
    public final List<Service> services = new ArrayList<Service>();
    /**
     * Kept in the same order as started, so runUntil can take finished activities through pause,
     * stop and destroy.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();

    /**
     * Must run before anything is launched, because it replaces static state the app reads at
     * start. The MAC goes into the shadowed WifiManager's connection info, and the serial goes
     * into Build.SERIAL.
     */
    public AppHost(String mac, String serial) throws Exception {
        HttpStandIn.start();
        VideoBackend.reset();
        // Build.SERIAL is a static final field, so it can only be set by reflection.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf(wifi).setConnectionInfo(info);
        // one shared storage, as on a box: its public folders lie in its external storage
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // a new process on the box: nothing of an earlier run is remembered
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // With these fields nulled, the next getInstance builds a fresh manager, as in a new
        // process, instead of reusing one tied to an earlier test's application.
        ReflectionHelpers.setStaticField(DramaDbManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DramaHistoryManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DramaFavoriteManager.class, "instance", null);
        // DeviceUtils statics survive between tests in one JVM; resetting them keeps one test's
        // player type from reaching the next.
        DeviceUtils.macAddress = "";
        DeviceUtils.playerType = 20;
        ErrorMessages.message = "";
        // Granted before any activity exists, so permission checks made during launch already
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.SET_TIME_ZONE);
    }

    /** Launches an activity as the launcher would, and returns it. */
    public <T extends Activity> T launch(Class<T> type) {
        // setup drives create, start, resume and visible, so the returned activity is laid out and
        // takes clicks.
        return show(Robolectric.buildActivity(type).setup());
    }

    private <T extends Activity> T show(ActivityController<T> controller) {
        controllers.add(controller);
        started.add(controller.get());
        return controller.get();
    }

    /**
     * Starts the app on a box whose account is bound (stubs/data/accounts.json) and follows it
     * through sign-in and channel loading to the home screen.
     */
    public static AppHost home() throws Exception {
        AppHost host = new AppHost("02:00:00:00:00:00", "SN-HOME");
        host.launch(MainActivity.class);
        // The 20 s are real time; on timeout runUntil returns whatever is on top, and that
        // activity is named in the error.
        if (!(host.runUntil(HomeActivity.class, 20000) instanceof HomeActivity)) {
            throw new IllegalStateException("home did not open: " + host.top());
        }
        return host;
    }

    /** A problem report's JSONObject field as the player encrypted it (AES/CBC, the key also the IV). */
    public static JSONObject decrypted(String sent, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] bytes = key.getBytes("UTF-8");
        // The same bytes serve as key and IV, and AES/CBC needs a 16-byte IV, so only a key of 16
        // UTF-8 bytes passes init.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes, "AES"), new IvParameterSpec(bytes));
        // The text must be standard Base64, and the decrypted UTF-8 text must be a JSON object, or
        // JSONObject throws.
        return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(sent)), "UTF-8"));
    }

    /**
     * A copy of the stand-in data (stubs/data) that a test may change; the stand-ins read it until
     * the system property standin.data is cleared.
     */
    public static File editableData() throws IOException {
        File data = Files.createTempDirectory("standin").toFile();
        // The path is relative to the working directory; if stubs/data is absent, listFiles
        // returns null and the loop throws NullPointerException.
        for (File f : new File("stubs/data").listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(data, f.getName()).toPath());
            }
        }
        // Only plain files are copied; the http folder is linked rather than copied, so its
        // contents are shared with stubs/data.
        Files.createSymbolicLink(new File(data, "http").toPath(), new File("stubs/data/http").getAbsoluteFile().toPath());
        // Being JVM-wide, the property reaches every later test, which is why CategoryTest clears
        // it after each test.
        System.setProperty("standin.data", data.getPath());
        return data;
    }

    /** Runs the app, its clock included, until the condition holds; fails when the given real time is up. */
    public void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        // The deadline is wall-clock time, but each pass moves the looper's clock 100 ms ahead, so
        // the app's delayed work fires quickly; the condition is checked first, so a condition
        // already true returns at once.
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() >= end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runUntil(null, 10);
        }
    }

    /** The activity shown last. */
    public Activity top() {
        return started.get(started.size() - 1);
    }

    /**
     * Runs the main looper for up to the given time, starting each activity that the shown one
     * asks for, until an activity of the wanted class shows (null: until the time is up).
     */
    public Activity runUntil(Class<? extends Activity> wanted, long millis) throws InterruptedException {
        // Needs at least one launched activity, since top reads started. Each pass idles without
        // moving the clock and takes at most one service and one activity intent, so a burst of
        // starts takes several passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                // onStartCommand gets flags 0 and start id 1.
                services.add(Robolectric.buildService(AppHost.<Service>type(service), service).create().startCommand(0, 1).get());
            }
            // Only the top activity's queue is read; an intent fired by an activity lower in
            // started is not followed.
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next != null) {
                show(Robolectric.buildActivity(AppHost.<Activity>type(next), next).setup());
            }
            // as Android does, a finished activity that is no longer shown is destroyed
            for (ActivityController<? extends Activity> controller : controllers) {
                Activity activity = controller.get();
                // The top activity is never destroyed here, even when finishing, so it stays top
                // until another screen shows.
                if (activity != top() && activity.isFinishing() && !activity.isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
            if (wanted != null && wanted.isInstance(top())) {
                // One more idle lets the wanted activity run what it posted during setup before
                // the caller inspects it.
                shadowOf(Looper.getMainLooper()).idle();
                return top();
            }
            // A real pause lets work on other threads progress between passes.
            Thread.sleep(20);
        }
        // Timing out does not fail; callers check the returned activity's class themselves.
        return top();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> type(Intent intent) {
        try {
            // Needs an explicit component; an intent without one makes getComponent return null
            // and this line throw.
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog shown last, or null. */
    public static Dialog dialog() {
        // The latest dialog may since have been dismissed, so callers check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Visits the parent before its children, depth first; buttons are TextViews and count too,
        // while empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws a window's views into a PNG file. */
    public static void png(View root, File file) throws Exception {
        // A view not yet laid out has width or height 0, which createBitmap rejects, so the bitmap
        // is at least 1×1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

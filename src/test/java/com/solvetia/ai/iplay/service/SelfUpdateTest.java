/*
 * Robolectric tests of the app's self-update flow, driven through AppHost. The first test waits
 * for the update toast. It then rewrites market.json so the market version equals the one handed
 * to checkAppVersion, and checks that a file put in the package's download folder is deleted with
 * no toast. The second test downloads the app's own package through ApkManager, waits for a
 * DownloadDialog, and checks the file under the public Downloads folder and that confirming starts
 * an install intent. The work finishes asynchronously, so both tests poll host.runUntil(null, 100)
 * against a 10 second wall-clock limit.
 */
package com.solvetia.ai.iplay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.solvetia.ai.iplay.AppHost;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.DownloadDialog;
import com.solvetia.ai.iplay.model.AppInfo;
import com.solvetia.ai.iplay.util.ApkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    @After
    public void tearDown() {
        // Removes the standin.data system property after each test, so the next test starts
        // without it.
        System.clearProperty("standin.data");
    }

    /**
     * Steps the host until the latest toast equals text or 10 s of wall time pass; it returns
     * either way, so callers must assert the toast themselves.
     */
    private static void runUntilToast(AppHost host, String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            host.runUntil(null, 100);
        }
    }

    @Test
    public void aNewerVersionOnTheMarketIsAnnouncedAndAnEqualOneDropsOldDownloads() throws Exception {
        AppHost host = AppHost.home();
        ShadowToast.reset();
        // Moves the main looper's clock on by 31 s, so tasks posted with delays up to that run
        // before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        runUntilToast(host, "A new version is available: please update it from the store.");
        assertEquals("A new version is available: please update it from the store.", ShadowToast.getTextOfLatestToast());

        File data = AppHost.editableData();
        File market = new File(data, "market.json");
        // Rewrites market.json in place, turning versioncode 2 into 1 so it equals the version
        // passed to checkAppVersion below; the match needs exactly one space after the colon, or
        // the file is written back unchanged.
        Files.write(market.toPath(), new String(Files.readAllBytes(market.toPath()), "UTF-8")
                .replace("\"versioncode\": 2", "\"versioncode\": 1").getBytes("UTF-8"));
        File old = new File(ApkManager.getInstance().getDownloadDir("com.solvetia.ai.iplay"), "iplay-old.apk");
        old.createNewFile();
        ShadowToast.reset();
        MyApplication.getInstance().checkAppVersion(1);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the file to be removed; assertFalse then fails if it is still
        // there.
        while (old.exists() && System.currentTimeMillis() < end) {
            host.runUntil(null, 100);
        }
        assertFalse(old.exists());
        // Counts toasts since the reset above, so any toast from the equal-version check fails the
        // test.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aDownloadedPackageIsCheckedShownAndInstalledOnConfirm() throws Exception {
        AppHost host = AppHost.home();
        // The same string is put in the download URL and in the expected file name, so the two
        // stay in step.
        String md5 = "6a1879e711b7f3cc8985225e6eca3465";
        AppInfo info = new AppInfo();
        info.setPkgname("com.solvetia.ai.iplay");
        info.setName("iPlay");
        info.setVersioncode(2);
        info.setDownurl("http://upgrade.vendor-a.example/apk/iplay-2-" + md5 + ".apk");
        ApkManager.getInstance().startDownload(info);

        long end = System.currentTimeMillis() + 10000;
        while (!(AppHost.dialog() instanceof DownloadDialog) && System.currentTimeMillis() < end) {
            host.runUntil(null, 100);
        }
        DownloadDialog dialog = (DownloadDialog) AppHost.dialog();
        assertTrue(dialog.isShowing());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "app/com.solvetia.ai.iplay/iplay-2-" + md5 + ".apk");
        assertTrue(apk.isFile());
        ((Button) dialog.findViewById(R.id.btn_confirm)).performClick();
        // Runs the work the click posted on the main looper, so the install activity has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(host.top()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data is a content URI whose path is downloads/ plus the file's path under the public
        // Downloads folder.
        assertEquals("content://com.catv.livetv.provider/downloads/app/com.solvetia.ai.iplay/" + apk.getName(),
                install.getData().toString());
    }
}

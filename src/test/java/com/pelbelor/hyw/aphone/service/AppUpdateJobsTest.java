/*
 * Runs the app's update flow end to end against the server object from AppTestCase. Each test sets
 * the version the server advertises, signs in to get a MainActivity, then starts ApkUpdateService
 * with the intent its scheduled alarm holds. It then finds the update and download dialogs by
 * fragment tag and clicks their buttons. Finally it checks the outcome: an ACTION_VIEW intent of
 * the APK type pointing at the saved file, that file's bytes, or that no dialog or install intent
 * appears. Work that finishes later is awaited through waitFor conditions.
 */
package com.pelbelor.hyw.aphone.service;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.BuildConfig;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import zhl.common.utils.StorageUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppUpdateJobsTest extends AppTestCase {

    /**
     * The account every test in this class signs in with.
     */
    private static final String PHONE = "13800000028";

    /** Lets the last screen changes run while this test's application is still up. */
    @After
    public void settle() {
        idleFor(2000);
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Seeded at 8 so the random APK is the same on every run; 300000 bytes spans about 37
        // chunks of 8192, so progress is reported many times.
        byte[] apk = new byte[300000];
        new Random(8).nextBytes(apk);
        // One version code above the build's own, so the check sees a newer release; the fourth
        // argument is false here and true in the forced-update test.
        server.app.setAppVersion(BuildConfig.VERSION_CODE + 1, "2.0.0", "修复已知问题", false, apk);
        MainActivity main = signIn(PHONE);
        runUpdateCheck();
        // Awaited rather than looked up once, since the offer need not exist yet when
        // runUpdateCheck returns.
        Dialog offer = dialogOf(main, "ApkUpdateDialog");
        // The offer is expected to show the version name after the "新版本：" prefix and the server's
        // release notes as given.
        assertTrue(texts(offer.getWindow().getDecorView()).contains("新版本：2.0.0"));
        assertTrue(texts(offer.getWindow().getDecorView()).contains("修复已知问题"));
        offer.findViewById(R.id.btn_update).performClick();
        // A one-element array lets the lambda keep the intent it fetched: getNextStartedActivity
        // removes each intent from Robolectric's queue, so calling it again after the wait would
        // give the next one or null.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent's data path must name this file, and its bytes must equal what the
        // server sent.
        File file = new File(StorageUtils.getRootPath() + "/zhlhyw/apk/zhlhyw.apk");
        assertEquals(file.getAbsolutePath(), install[0].getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void forcedUpdateCanBeNeitherPutOffNorCancelled() {
        // Forced release (fourth argument true); 1000 zero bytes suffice since only the dialogs
        // and the final install are checked.
        server.app.setAppVersion(BuildConfig.VERSION_CODE + 1, "2.0.0", "必须更新", true, new byte[1000]);
        MainActivity main = signIn(PHONE);
        runUpdateCheck();
        Dialog offer = dialogOf(main, "ApkUpdateDialog");
        // With a forced update the offer hides its cancel button and its fragment is not
        // cancelable, so back or outside taps cannot close it either.
        assertFalse(offer.findViewById(R.id.btn_cancel).isShown());
        assertFalse(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ApkUpdateDialog")).isCancelable());
        offer.findViewById(R.id.btn_update).performClick();
        // Runs the fragment transaction the click queued, so the ApkDownloadDialog can be found at
        // once without waiting.
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment download = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ApkDownloadDialog");
        assertFalse(download.isCancelable());
        assertFalse(download.getDialog().findViewById(R.id.btn_cancel).isShown());
        // The forced download must still end in a started install activity.
        waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
    }

    @Test
    public void sameVersionOffersNothing() {
        // Advertises the build's own version code, which must not count as newer.
        server.app.setAppVersion(BuildConfig.VERSION_CODE, "1.0.1", "当前版本", false, new byte[1000]);
        MainActivity main = signIn(PHONE);
        // Keeps the service so the test can wait until it stops itself; checking for the dialog
        // before that could pass merely because the check had not finished.
        ApkUpdateService service = runUpdateCheck();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ApkUpdateDialog"));
    }

    @Test
    public void pausedDownloadContinuesToTheWholeApk() throws Exception {
        // 500000 seeded bytes, split below at 250000 into a half already on disk and a half still
        // to come.
        byte[] apk = new byte[500000];
        new Random(18).nextBytes(apk);
        server.app.setAppVersion(BuildConfig.VERSION_CODE + 1, "2.0.0", "修复已知问题", false, apk);
        MainActivity main = signIn(PHONE);
        runUpdateCheck();
        // what an earlier paused download left: the first half in its temp file
        File part = new File(StorageUtils.getRootPath() + "/zhlhyw/apk/zhlhyw.apk_zhldl3344_temp.tmp");
        // The apk folder may not exist yet under a fresh storage root.
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), Arrays.copyOf(apk, 250000));
        // Clears earlier log lines so the first "zhl" entry read below belongs to this download.
        ShadowLog.clear();
        dialogOf(main, "ApkUpdateDialog").findViewById(R.id.btn_update).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Dialog download = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ApkDownloadDialog")).getDialog();
        Button pause = download.findViewById(R.id.btn_pause);
        // the rest is received and its progress queued; paused at the first progress shown
        File received = new File(StorageUtils.getRootPath() + "/zhlhyw/apk/zhlhyw.apk_zhldl3344_temp");
        for (long end = System.currentTimeMillis() + 10000; !received.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // Progress reports are posted to the main looper; running one task at a time stops at the
        // first report that logs, leaving the later ones queued until after the pause.
        while (ShadowLog.getLogsForTag("zhl").isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // only the rest was asked for: the first progress is past the half
        assertEquals("current" + (250000 + 8192), ShadowLog.getLogsForTag("zhl").get(0).msg);
        // Pausing switches the label to "继续", and letting the queued progress reports run through
        // idle() must not switch it back.
        pause.performClick();
        assertEquals("继续", pause.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("继续", pause.getText().toString());
        // The second click resumes the download.
        pause.performClick();
        waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
        // The finished APK must hold all 500000 bytes in order, and the earlier wait must have
        // consumed the only install intent.
        assertArrayEquals(apk, Files.readAllBytes(new File(StorageUtils.getRootPath() + "/zhlhyw/apk/zhlhyw.apk").toPath()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cancelledDownloadInstallsNothing() {
        server.app.setAppVersion(BuildConfig.VERSION_CODE + 1, "2.0.0", "修复已知问题", false, new byte[300000]);
        MainActivity main = signIn(PHONE);
        runUpdateCheck();
        dialogOf(main, "ApkUpdateDialog").findViewById(R.id.btn_update).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment download = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ApkDownloadDialog");
        // Cancel closes the download dialog; its fragment must be gone once the queued transaction
        // has run.
        download.getDialog().findViewById(R.id.btn_cancel).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ApkDownloadDialog"));
        // the transfer itself runs on; its end opens nothing
        File apk = new File(StorageUtils.getRootPath() + "/zhlhyw/apk/zhlhyw.apk");
        // Waits for the finished file so the check below runs after the download's end, not before
        // it.
        waitFor(apk::exists);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedDownloadCanBeRetried() {
        byte[] apk = new byte[1000];
        server.app.setAppVersion(BuildConfig.VERSION_CODE + 1, "2.0.0", "修复已知问题", false, apk);
        // The file name the server holds for the advertised version code; the test expects mapping
        // it to null to make the first download fail.
        String name = "hyw-" + (BuildConfig.VERSION_CODE + 1) + ".apk";
        server.files.put(name, null);
        MainActivity main = signIn(PHONE);
        runUpdateCheck();
        dialogOf(main, "ApkUpdateDialog").findViewById(R.id.btn_update).performClick();
        Dialog download = dialogOf(main, "ApkDownloadDialog");
        waitFor(() -> texts(download.getWindow().getDecorView()).contains("下载失败，请重试"));
        // After a failure the pause button serves as the retry button and reads "重试".
        Button retry = download.findViewById(R.id.btn_pause);
        assertEquals("重试", retry.getText().toString());
        // Puts the real bytes back so the retried download succeeds.
        server.files.put(name, apk);
        retry.performClick();
        waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
    }

    /** Runs the update service the way its repeating alarm starts it. */
    private ApkUpdateService runUpdateCheck() {
        // Reads the intent wrapped in the next scheduled alarm's PendingIntent, then creates the
        // service and calls onStartCommand with flags 0 and start id 1. It throws a
        // NullPointerException if no alarm is scheduled by then. It returns the service so callers
        // can watch whether it stops itself.
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        Intent intent = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        return Robolectric.buildService(ApkUpdateService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Waits until a fragment with the tag is attached and returns its dialog; the cast fails if
     * the tag belongs to a fragment that is not a DialogFragment.
     */
    private Dialog dialogOf(MainActivity main, String tag) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = main.getSupportFragmentManager().findFragmentByTag(tag)) != null);
        return ((DialogFragment) found[0]).getDialog();
    }
}

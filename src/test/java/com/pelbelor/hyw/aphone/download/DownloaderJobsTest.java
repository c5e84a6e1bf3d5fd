/*
 * Checks Downloader along two paths: the launcher fetching a splash ad image, and a numbered
 * download task run again after a failure. The test subscribes to DownloadStateEvent only inside
 * try/finally and records every state in arrival order in states, so each test can wait for
 * SUCCESS or FAILURE and check the first state.
 */
package com.pelbelor.hyw.aphone.download;

import android.content.Intent;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.activity.GuideActivity;
import com.pelbelor.hyw.aphone.entity.ResourceFileEn;
import com.pelbelor.hyw.aphone.event.DownloadStateEvent;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DownloaderJobsTest extends AppTestCase {

    private final List<DownloadStateEvent.DownloadState> states = new ArrayList<>();

    @Subscribe
    public void onDownload(DownloadStateEvent event) {
        states.add(event.state);
    }

    @Test
    public void splashAdImageIsFetchedToItsPathWithProgressEvents() throws Exception {
        // 48 KiB of one repeated byte, so the saved file can be compared byte for byte.
        byte[] image = new byte[48 * 1024];
        Arrays.fill(image, (byte) 7);
        AppConfig.Ad ad = server.app.addAd(4, "暑期亲子营", "summer-camp-splash.png", image, null);
        // a returning user: the launcher plays the animation and asks for the splash ad
        PrefsUtil.put(app(), "KEY_IS_FIRST_IN", App.NEED_UPDATE);
        EventBus.getDefault().register(this);
        try {
            start(GuideActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            // The file path is built from type 1, id 0 and the ad URL; the same arguments give the
            // temp path checked below.
            File file = new File(Downloader.getFilePath(1, 0L, ad.image_url));
            waitFor(() -> states.contains(DownloadStateEvent.DownloadState.SUCCESS));
            assertArrayEquals(image, Files.readAllBytes(file.toPath()));
            // The first event recorded is LOADING, before any SUCCESS.
            assertEquals(DownloadStateEvent.DownloadState.LOADING, states.get(0));
            // Once the download succeeds, no temp file is left at the temp path.
            assertTrue(!new File(Downloader.getTempPath(1, 0L, ad.image_url)).exists());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    private ResourceFileEn image(String name) {
        ResourceFileEn file = new ResourceFileEn();
        // Type 1 files land on the same path scheme as the ad image, checked below with
        // getFilePath(1, 0L, url).
        file.type = 1;
        file.url = server.baseUrl() + "/files/" + name;
        return file;
    }

    @Test
    public void taskStartedAgainAfterAFailedOneFileTryFetchesEveryFile() {
        EventBus.getDefault().register(this);
        try {
            // The server has no such file, so this run of task 26 ends in FAILURE.
            Downloader.getForId(26).start(Arrays.asList(image("no-such-cover.png")), app());
            waitFor(() -> states.contains(DownloadStateEvent.DownloadState.FAILURE));

            List<ResourceFileEn> files = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                // Four one-byte files put on the server under distinct names.
                server.files.put("album-page-" + i + ".png", new byte[]{(byte) i});
                files.add(image("album-page-" + i + ".png"));
            }
            // The same task id is started again with four files; afterwards each of them must
            // exist.
            Downloader.getForId(26).start(files, app());
            waitFor(() -> states.contains(DownloadStateEvent.DownloadState.SUCCESS));
            for (ResourceFileEn file : files) {
                assertTrue(new File(Downloader.getFilePath(1, 0L, file.url)).exists());
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}

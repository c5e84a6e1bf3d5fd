package com.pelbelor.hyw.aphone.util.tinker;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Installs Tinker (hot-fix patches) for the application delegate, once per process, so that
 * Tinker.with(context) works afterwards.
 */
public class TinkerHelper {

    private static ApplicationLike applicationLike;
    private static LoadReporter loadReporter;
    private static PatchReporter patchReporter;
    private static PatchListener patchListener;
    private static boolean installed;

    public static void setApplicationLike(ApplicationLike like) {
        applicationLike = like;
    }

    /**
     * The reporters and the listener install hands to Tinker.
     */
    public static void init() {
        // setApplicationLike must have run first, because applicationLike is read here.
        Context context = applicationLike.getApplication();
        loadReporter = new DefaultLoadReporter(context);
        patchReporter = new DefaultPatchReporter(context);
        patchListener = new DefaultPatchListener(context);
    }

    /**
     * Whether a patch that failed to apply is tried again on a later start.
     */
    public static void setRetryEnabled(boolean enabled) {
        // This also reads applicationLike, so setApplicationLike must come first.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enabled);
    }

    /**
     * init() must run first; otherwise the reporter and listener fields handed to Tinker are still
     * null.
     */
    public static void install(ApplicationLike like) {
        // The flag is static, so calls after the first one in a process do nothing.
        if (installed) {
            return;
        }
        TinkerInstaller.install(like, loadReporter, patchReporter, patchListener,
                DefaultTinkerResultService.class, new UpgradePatch());
        installed = true;
    }
}

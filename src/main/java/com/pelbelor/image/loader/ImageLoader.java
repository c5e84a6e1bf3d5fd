package com.pelbelor.image.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Images through Fresco: start-up, and the Uri a SimpleDraweeView loads for a url, a file or a
 * resource.
 */
public class ImageLoader {

    public static void init(Context context) {
        // Must run before any SimpleDraweeView is inflated or display() is called.
        Fresco.initialize(context);
    }

    /**
     * null for an empty url, so the view shows its placeholder.
     */
    public static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public static Uri getFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static Uri fromResource(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }

    /**
     * Animated images (GIF, WebP) play on their own.
     */
    public static void display(SimpleDraweeView view, Uri uri) {
        // Passing the old controller lets Fresco reuse it instead of building a fresh one for each
        // call.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }
}

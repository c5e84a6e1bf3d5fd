/*
 * Loads album thumbnails and previews for the album picker through Fresco's image pipeline, not
 * through a drawee view. A file path or url becomes a Uri, and the decode is capped at a square
 * the width of the screen. The bitmap that arrives on the UI thread is copied into the ImageView.
 * Both load overloads end in the same string-based method.
 */
package com.pelbelor.hyw.aphone.util.album;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import java.io.File;

/**
 * Album's thumbnails and previews, decoded by Fresco's pipeline (local paths and http urls) at
 * most the screen's width.
 */
public class AlbumImageLoader implements AlbumLoader {

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(final ImageView imageView, String url) {
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        // Both sides use the screen width. On a 1080-pixel-wide screen the image is decoded to fit
        // within 1080×1080, which bounds the memory used by large photos.
        int size = imageView.getResources().getDisplayMetrics().widthPixels;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(size, size))
                .build();
        // The UI-thread executor delivers the result on the main thread, where setImageBitmap must
        // be called.
        Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // the pipeline recycles its bitmap after this call, so the view gets a copy
                imageView.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }

            // On failure the view keeps whatever it showed before.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}

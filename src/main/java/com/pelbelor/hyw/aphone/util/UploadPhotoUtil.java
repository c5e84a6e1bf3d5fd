/*
 * Drives a photo pick: pickImage opens Album's multi-select with camera, and onPicked compresses
 * each chosen file into the cache's photo_temp folder. It then hands all results to the Callback
 * or, for the avatar type, uploads the first through RequestHelper with this object as request
 * callback. The upload result arrives in onSuccess or onFailure, which report to the Callback or
 * show a toast. Compressed files stay until clearTempPhotos removes the folder.
 */
package com.pelbelor.hyw.aphone.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.entity.SelectImageEntity;
import com.pelbelor.hyw.aphone.entity.UploadPhotoEntity;
import com.pelbelor.hyw.aphone.entity.UploadRespEntity;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.request.Response;

/**
 * Picks photos with Album and compresses each into a temporary JPEG. Type 12 (the avatar) uploads
 * the photo with request 22 and reports the uploaded image; any other type hands the photos back.
 */
public class UploadPhotoUtil implements RequestCallback {

    private static final int TYPE_AVATAR = 12;
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private final Activity activity;
    private final int type;
    /**
     * Must be set before picking: onPicked and onSuccess call it without a null check.
     */
    private Callback callback;

    public interface Callback {
        void onImagesSelected(List<SelectImageEntity> images);

        void onUploadSuccess(UploadPhotoEntity entity);
    }

    public UploadPhotoUtil(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void pickImage(int maxCount) {
        Album.image(activity)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(maxCount)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> files) {
                        onPicked(files);
                    }
                })
                .start();
    }

    /**
     * Album reports through its own callbacks, so no activity result belongs to this picker.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void onPicked(List<AlbumFile> files) {
        List<SelectImageEntity> images = new ArrayList<>();
        for (AlbumFile file : files) {
            String compressed = compress(file.getPath());
            // Files that fail to decode or write are left out, so the list can be shorter than the
            // pick, or empty.
            if (compressed != null) {
                SelectImageEntity image = new SelectImageEntity();
                // imageUri points at the original file, compressedImagePath at the JPEG copy.
                image.imageUri = Uri.fromFile(new File(file.getPath()));
                image.compressedImagePath = compressed;
                images.add(image);
            }
        }
        if (type == TYPE_AVATAR) {
            // Only the first compressed image is uploaded; when none decoded, nothing is sent and
            // the callback hears nothing.
            if (!images.isEmpty()) {
                RequestHelper.execute(RequestBuilder.build(22, images.get(0).compressedImagePath), this);
            }
        } else {
            callback.onImagesSelected(images);
        }
    }

    /**
     * A JPEG copy at most MAX_SIDE pixels on its longer side, or null when the file is no image.
     */
    private static String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds only: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits, e.g. 4000x3000: 4000/1 and 4000/2
        // exceed 1280, 4000/4 = 1000 does not, so it decodes at about 1000x750. A non-image leaves
        // the sizes at -1, so the loop stops at once and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File dir = tempDir();
        dir.mkdirs();
        // nanoTime gives each compressed copy its own name, so copies in one folder do not
        // overwrite each other.
        File out = new File(dir, System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        } catch (IOException e) {
            return null;
        } finally {
            // The finally block recycles the bitmap on both paths, including after the return in
            // the catch.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    private static File tempDir() {
        return new File(App.getContext().getCacheDir(), "photo_temp");
    }

    /**
     * Deletes the folder itself too; compress recreates it with mkdirs.
     */
    public static void clearTempPhotos() {
        deleteRecursively(tempDir());
    }

    public static void deleteRecursively(File file) {
        // listFiles gives null for a plain file or a missing path, so recursion stops there and
        // only delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // The cast expects request 22's response data to be an UploadRespEntity; failed or empty
        // responses show the server message instead.
        UploadRespEntity uploaded = (UploadRespEntity) response.getData();
        if (response.isSuccess() && uploaded != null) {
            UploadPhotoEntity entity = new UploadPhotoEntity();
            entity.image_id = uploaded.id;
            entity.image_url = uploaded.url;
            callback.onUploadSuccess(entity);
        } else {
            ToastUtil.showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        ToastUtil.showToast(message);
    }
}

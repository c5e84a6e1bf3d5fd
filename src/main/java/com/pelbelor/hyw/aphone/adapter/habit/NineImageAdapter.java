/*
 * Loads URL strings into a nine-image grid and opens a gallery preview when an image is tapped.
 * loadImage turns each URL into a Uri through ImageLoader. openPreview creates one gallery
 * previewer on first use and reuses it, pointing it at the tapped image each time.
 */
package com.pelbelor.hyw.aphone.adapter.habit;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.GalleryWrapper;
import com.yanzhenjie.album.api.widget.Widget;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.ui.nineimageView.NineImageBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class NineImageAdapter extends NineImageBaseAdapter<String> {
    private GalleryWrapper albumPreviewer;

    /**
     * The cast assumes every grid image view is a SimpleDraweeView; any other ImageView throws
     * ClassCastException.
     */
    @Override
    protected void loadImage(Context context, ImageView imageView, String url) {
        ((SimpleDraweeView) imageView).setImageURI(ImageLoader.toUri(url));
    }

    @Override
    protected ImageView createImageView(Context context) {
        return super.createImageView(context);
    }

    @Override
    protected void openPreview(Context context, ImageView imageView, int position, List<String> images) {
        super.openPreview(context, imageView, position, images);
        // The previewer is built once, with selection disabled and a fixed title, using the
        // context from the first tap. Later taps reuse it.
        if (albumPreviewer == null) {
            albumPreviewer = Album.gallery(context)
                    .checkable(false)
                    .widget(Widget.newLightBuilder(context).title("预览").build());
        }
        // The raw cast requires images to be an ArrayList. currentPosition opens the preview at
        // the tapped index, for example 2 for the third image.
        albumPreviewer
                .checkedList((ArrayList) images)
                .currentPosition(position);
        albumPreviewer.start();
    }
}

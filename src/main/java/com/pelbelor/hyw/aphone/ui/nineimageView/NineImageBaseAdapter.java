package com.pelbelor.hyw.aphone.ui.nineimageView;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Tells a NineGridImageView how to create its image views, load an image and react to a tap.
 */
public abstract class NineImageBaseAdapter<T> {

    /**
     * Called for every shown image on each setImages, also for reused views.
     */
    protected abstract void loadImage(Context context, ImageView imageView, T t);

    /**
     * A SimpleDraweeView that crops the image to fill its cell.
     */
    protected ImageView createImageView(Context context) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        // CENTER_CROP fills the square cell and cuts off what overflows.
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        return view;
    }

    /**
     * Called when the image at position is tapped.
     */
    protected void openPreview(Context context, ImageView imageView, int position, List<T> images) {
    }
}

/*
 * Shows a list of items as a grid of image views made and filled by a NineImageBaseAdapter.
 * setImages reuses views it made earlier, kept in imageViews by position, trims surplus children
 * and has the adapter load each item. onMeasure sizes every cell from a third of the inner width
 * and onLayout places child i in row i / columns, column i % columns. The adapter must be set
 * before setImages gets a non-empty list, and the gap stays 0 until init is called.
 */
package com.pelbelor.hyw.aphone.ui.nineimageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine images in square cells, three to a row (two for four images). It is GONE when there
 * are no images.
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private final List<ImageView> imageViews = new ArrayList<>();
    private NineImageBaseAdapter<T> adapter;
    private List<T> images;
    private int gap;
    private int columns = 3;
    private int cellSize;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the 4dp gap between cells.
     */
    public void init() {
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineImageBaseAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows the first nine images. spanType 0, the plain grid, is the only layout.
     */
    public void setImages(List<T> images, int spanType) {
        this.images = images;
        // Items past the ninth are ignored, and null counts as empty.
        int count = images == null ? 0 : Math.min(images.size(), MAX_COUNT);
        setVisibility(count == 0 ? GONE : VISIBLE);
        // Four images form a 2×2 block; any other count fills rows of three. Example: 5 images
        // give rows of 3 and 2.
        columns = count == 4 ? 2 : 3;
        // Children past count are removed, but their views stay in imageViews for reuse.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        for (int i = 0; i < count; i++) {
            ImageView imageView = getImageView(i);
            // Children are always the first cached views in order, so only positions past the
            // current child count are added.
            if (i >= getChildCount()) {
                addView(imageView);
            }
            adapter.loadImage(getContext(), imageView, images.get(i));
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        // The click listener reads the images field when tapped, so it previews the list from the
        // latest setImages call at this view's fixed position.
        final ImageView imageView = adapter.createImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.openPreview(getContext(), imageView, position, images);
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Cell size is always a third of the inner width, with two columns too. Example: width
        // 320, no padding and a 4 px gap give cells of 104.
        cellSize = (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3;
        // Ceiling division: 5 children in 3 columns give 2 rows, so height is 2 * 104 + 4 = 212.
        int rows = (getChildCount() + columns - 1) / columns;
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * gap;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY));
        }
        // The width is taken from the spec's size whatever its mode.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellSize + gap);
            int top = getPaddingTop() + (i / columns) * (cellSize + gap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}

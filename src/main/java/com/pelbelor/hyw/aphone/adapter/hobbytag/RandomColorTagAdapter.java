/*
 * Builds rounded TextView tags from HobbyTagEntity names for a flow container, giving each tag a
 * colour picked at random from a fixed palette. getView stores the picked colour in the view's
 * tag. onSelected and onUnselected read it back, so a selected tag is filled with its own colour
 * and white text, and an unselected one goes back to white fill with coloured text. Each tag
 * shares the same size, margins and padding from createTag.
 */
package com.pelbelor.hyw.aphone.adapter.hobbytag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.entity.me.HobbyTagEntity;
import com.pelbelor.hyw.aphone.ui.flowlayout.BaseTagFlowAdapter;
import com.pelbelor.hyw.aphone.ui.flowlayout.FlowContainer;

import java.util.List;
import java.util.Random;

import zhl.common.utils.StorageUtils;

public class RandomColorTagAdapter extends BaseTagFlowAdapter<HobbyTagEntity> {


    private int unitPx;
    /**
     * Seven palette colours, resolved once in the constructor.
     */
    private final int[] tagColors;
    private Context context;
    /**
     * One Random is created per adapter and reused for every getView call.
     */
    private final Random random;

    public RandomColorTagAdapter(List<HobbyTagEntity> list, Context context) {
        super(list);
        unitPx = StorageUtils.dip2px(context, 1.0f);
        this.context = context;
        tagColors = new int[]{
                ContextCompat.getColor(context, R.color.tag_purple),
                ContextCompat.getColor(context, R.color.tag_green_light),
                ContextCompat.getColor(context, R.color.tag_pink_light),
                ContextCompat.getColor(context, R.color.tag_green_dark),
                ContextCompat.getColor(context, R.color.tag_pink_dark),
                ContextCompat.getColor(context, R.color.tag_grey),
                ContextCompat.getColor(context, R.color.tag_blue)
        };
        random= new Random();
    }

    @Override
    public View getView(final FlowContainer container, final int position, HobbyTagEntity t) {
        TextView tv = createTag(t.tag_name, unitPx);
        // nextInt(7) yields 0 to 6, so, for example, 3 picks tag_green_dark. Every getView call
        // draws again, so a rebuilt tag may change colour.
        int color=tagColors[random.nextInt(tagColors.length)];
        tv.setTextColor(color);
        // The colour is boxed into the view tag. The select handlers unbox it, so they expect
        // views made by getView; a view without this tag would fail when unboxed.
        tv.setTag(color);
        return tv;
    }

    @Override
    public void onSelected(int position, View child) {
        super.onSelected(position, child);
        TextView tv = (TextView) child;
        int color=(int)tv.getTag();
        GradientDrawable drawable = (GradientDrawable) tv.getBackground();
        // The background was mutated in createTag, so this fill affects only this tag.
        drawable.setColor(color);
        tv.setTextColor(0xFFFFFFFF);
    }

    @Override
    public void onUnselected(int position, View child) {
        super.onUnselected(position, child);
        TextView tv = (TextView) child;
        int color=(int)tv.getTag();
        GradientDrawable drawable = (GradientDrawable) tv.getBackground();
        // Unselecting puts back the white fill and uses the stored colour for the text again.
        drawable.setColor(0xffffffff);
        tv.setTextColor(color);
    }

    @NonNull
    private TextView createTag(String text, int unitPx) {
        TextView tv = new TextView(context);
        tv.setText(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,12 * unitPx,10 * unitPx);
        tv.setLayoutParams(params);
        tv.setBackgroundResource(R.drawable.shape_white_corners_6);
        // mutate keeps fill changes from reaching other views that use the same shape resource.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
        drawable.setColor(0xffffffff);
        // Padding is 18dp left and right and 12dp top and bottom. For example, on a 3x screen that
        // is 54px and 36px.
        tv.setPadding(18 * unitPx, 12 * unitPx, 18 * unitPx, 12 * unitPx);
        tv.setTextSize(15.0f);
        return tv;
    }
}

/*
 * Builds rounded TextView tags from HobbyTagEntity names for a flow container and recolours them
 * as they are selected. getView styles each tag: position 0 gets an icon background and grey text,
 * and the others get accent text on white. onSelected fills a tag with the accent colour and
 * whitens its text, and onUnselected reverses this. Both cast the background to GradientDrawable,
 * which matches the mutated shape that createTag sets.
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

import zhl.common.utils.StorageUtils;

public class CustomTagAdapter extends BaseTagFlowAdapter<HobbyTagEntity> {

    private final int unitPx;
    private Context context;
    /**
     * Resolved once in the constructor. It serves as the text colour of unselected tags and the
     * fill of selected ones.
     */
    private final int accentColor;

    public CustomTagAdapter(List<HobbyTagEntity> list, Context context) {
        super(list);
        // dip2px of 1dp gives the pixel size of one dp, so later sizes are multiples of it; for
        // example on a 3x screen 12 * unitPx is 36px.
        unitPx = StorageUtils.dip2px(context, 1.0f);
        this.context = context;
        accentColor = ContextCompat.getColor(context, R.color.tag_blue);
    }

    @Override
    public View getView(final FlowContainer container, final int position, HobbyTagEntity t) {
        TextView tv = createTag(t.tag_name, unitPx);
        // The first tag swaps the rounded shape from createTag for an icon resource, so the white
        // fill set there no longer applies to it.
        if (position==0){
            tv.setBackgroundResource(R.mipmap.icon_custom_tag);
            tv.setTextColor(ContextCompat.getColor(context, R.color.tag_text_777));
        }else {
            tv.setTextColor(accentColor);
        }
        return tv;
    }

    @Override
    public void onSelected(int position, View child) {
        super.onSelected(position, child);
        TextView tv = (TextView) child;
        tv.setTextColor(0xFFFFFFFF);
        GradientDrawable drawable = (GradientDrawable) tv.getBackground();
        // The background was mutated in createTag, so changing its fill colours only this tag and
        // not other views that use the same drawable resource.
        drawable.setColor(accentColor);

    }

    @Override
    public void onUnselected(int position, View child) {
        super.onUnselected(position, child);
        TextView tv = (TextView) child;
        tv.setTextColor(accentColor);
        GradientDrawable drawable = (GradientDrawable) tv.getBackground();
        // Unselecting restores the white fill and the accent text, matching how getView styles
        // tags after the first.
        drawable.setColor(0xffffffff);
    }

    @NonNull
    private TextView createTag(String text, int unitPx) {
        TextView tv = new TextView(context);
        tv.setText(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right and bottom margins space neighbouring tags in dp units. For example, on a 2x
        // screen that is 24px to the right and 20px below.
        params.setMargins(0,0,12 * unitPx,10 * unitPx);
        tv.setLayoutParams(params);
        tv.setBackgroundResource(R.drawable.shape_white_corners_6);
        // mutate gives this tag its own drawable state, so the later setColor calls do not leak
        // into other views using shape_white_corners_6.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
        drawable.setColor(0xffffffff);
        tv.setPadding(18 * unitPx, 12 * unitPx, 18 * unitPx, 12 * unitPx);
        // setTextSize(float) is in sp units, so the text scales with the user's font setting.
        tv.setTextSize(15.0f);
        return tv;
    }
}

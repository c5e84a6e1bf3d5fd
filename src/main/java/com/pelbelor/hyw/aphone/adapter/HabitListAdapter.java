/*
 * Shows habits in a BaseQuickAdapter list using the row layout the caller passes in. Each row gets
 * the habit name, a line counting the parents who joined, and the icon loaded from its URL.
 */
package com.pelbelor.hyw.aphone.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.entity.habit.HabitEntity;

import java.util.List;

public class HabitListAdapter extends BaseQuickAdapter<HabitEntity, BaseViewHolder> {


    public HabitListAdapter(@LayoutRes int layoutResId, @Nullable List<HabitEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HabitEntity item) {
        helper.setText(R.id.tv_title, item.habit_name)
                .setText(R.id.tv_parent_no, "已经有 " + item.join_count + " 位家长参与");
        SimpleDraweeView sdvIcon = helper.getView(R.id.sdv_icon);
        sdvIcon.setImageURI(ImageLoader.toUri(item.icon_url));
        // setGone with true makes the divider visible on the row at the last layout position.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setGone(R.id.divider, true);
        }
    }
}

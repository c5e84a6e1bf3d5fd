/*
 * Fills each habit check-in row of a BaseQuickAdapter list. The holder's nine-image grid gets the
 * check-in photos, and the text views get the child name, time, habit tag, content and day count.
 * bindPraisers shows up to three praiser avatars. The praise button's text and icon depend on
 * whether the item is already praised, and taps on it go to the adapter's child click listener.
 * Each row's HabitDynamicHolder owns its own grid adapter.
 */
package com.pelbelor.hyw.aphone.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.adapter.habit.NineImageAdapter;
import com.pelbelor.hyw.aphone.entity.habit.HabitDynamicEntity;
import com.pelbelor.hyw.aphone.ui.nineimageView.NineGridImageView;
import com.pelbelor.hyw.aphone.util.DateUtils;

import java.util.List;

public class HabitDynamicAdapter extends BaseQuickAdapter<HabitDynamicEntity, HabitDynamicAdapter.HabitDynamicHolder> {

    public HabitDynamicAdapter(@Nullable List<HabitDynamicEntity> list) {
        super(R.layout.item_habit_detail, list);
    }

    @Override
    protected void convert(HabitDynamicHolder helper, HabitDynamicEntity item) {

        helper.bindImages(item);
        // sign_time is multiplied by 1000L, so the product is a long and cannot overflow int,
        // before it is formatted as hour and minute. The tag wraps the habit name in # marks
        // coloured through Html.
        helper.setText(R.id.tv_name, item.child_name)
                .setText(R.id.tv_time, DateUtils.formatHourMinute(item.sign_time * 1000L))
                .setText(R.id.tv_tag, Html.fromHtml("坚持<font color='#ed6a2b'> # " + item.habit_name + " #</font>"))
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_day, item.sign_day + " 天");
        bindPraisers(helper, item);


        // 鼓励
        final TextView tvPraise = helper.getView(R.id.tv_praise);
        SimpleDraweeView sdvHead = helper.getView(R.id.sdv_head);
        sdvHead.setImageURI(ImageLoader.toUri(item.child_avatar));
        // A has_praise of 1 shows only the orange count with the praised icon. Any other value
        // shows the formatted encourage string with the unpraised icon.
        if (item.has_praise == 1) {
            tvPraise.setText(Html.fromHtml("<font color='#ed6a2b'>" + item.praise_count + "</font>"));
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_habit_praise, 0, 0, 0);
        } else {
            tvPraise.setText(App.getContext().getString(R.string.encourage, item.praise_count));
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_habit_un_praise, 0, 0, 0);
        }
        // Registers tv_praise so its clicks reach the adapter's item child click listener.
        helper.addOnClickListener(R.id.tv_praise);
    }

    private void bindPraisers(HabitDynamicHolder helper, HabitDynamicEntity item) {
        SimpleDraweeView[] views = new SimpleDraweeView[]{
                helper.getView(R.id.iv_praise_one),
                helper.getView(R.id.iv_praise_two),
                helper.getView(R.id.iv_praise_three)};
        // Fills at most three slots. For example, a list of two shows slots one and two and hides
        // the third, and a null list hides all three.
        for (int i = 0; i < views.length; i++) {
            List<HabitDynamicEntity.PraiseUserListBean> praiseUsers = item.praise_user_list;
            if (praiseUsers != null && praiseUsers.size() > i) {
                views[i].setVisibility(View.VISIBLE);
                views[i].setImageURI(ImageLoader.toUri(praiseUsers.get(i).avatar_url));
            } else {
                views[i].setVisibility(View.GONE);
            }
        }
        // In BaseQuickAdapter's setGone, true means visible. The omit mark shows only when
        // praise_count exceeds 3, and the heart shows whenever anyone is listed.
        if (item.praise_user_list != null && item.praise_user_list.size() > 0) {
            helper.setGone(R.id.iv_praise_omit, item.praise_count > 3);
            helper.setGone(R.id.iv_praise_heart, true);
        } else {
            helper.setGone(R.id.iv_praise_omit, false);
            helper.setGone(R.id.iv_praise_heart, false);
        }
    }

    static class HabitDynamicHolder extends BaseViewHolder {

        NineGridImageView nineGridView;
        private NineImageAdapter nineGridAdapter;

        public HabitDynamicHolder(View view) {
            super(view);
            // Each holder gets its own NineImageAdapter, and init runs before setAdapter. After
            // that, bindImages only swaps the image list when a row is rebound.
            nineGridAdapter = new NineImageAdapter();
            nineGridView = view.findViewById(R.id.ngl_images);
            nineGridView.init();
            nineGridView.setAdapter(nineGridAdapter);
        }

        public void bindImages(HabitDynamicEntity item) {
            nineGridView.setImages(item.sign_images, 0);
        }
    }
}

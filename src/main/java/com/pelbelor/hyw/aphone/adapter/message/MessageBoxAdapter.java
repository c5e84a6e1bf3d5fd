/*
 * Binds one row per message category: the category icon, the category name, the title and date of
 * the latest message, and text colors that reflect that message's read flag. markAsRead changes
 * the flag on the stored entity and redraws the list, so the next bind shows the read colors.
 */
package com.pelbelor.hyw.aphone.adapter.message;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.entity.message.MessageBoxEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageBoxAdapter extends BaseQuickAdapter<MessageBoxEntity, BaseViewHolder> {
    public MessageBoxAdapter(List<MessageBoxEntity> data) {
        super(R.layout.item_message_box, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MessageBoxEntity item) {
        // A null entry leaves the recycled row's views as they were.
        if (item != null) {
            SimpleDraweeView imageView = helper.getView(R.id.sdv_icon);
            imageView.setImageURI(ImageLoader.toUri(item.icon_url));

            bindTypeAndTitle(helper, item);

            // Unlike bindTypeAndTitle, the read-color and date steps use recent_message without a
            // null check.
            applyReadColors(helper, item.recent_message.is_read, mContext);
            TextView dateTv = helper.getView(R.id.tv_date);
            // add_time is in seconds and is multiplied by 1000L to get the milliseconds Date
            // expects.
            dateTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date(item.recent_message.add_time * 1000L)));
        }
    }

    /**
     * mask被点击消息标示已读
     *
     * @param index 所在列表的index
     */
    public void markAsRead(int index) {
        // index must be a valid position in getData(). The flag is written on the entity itself,
        // so it lasts as long as the same list is kept, and the full refresh redraws every row.
        MessageBoxEntity msg = getData().get(index);
        msg.recent_message.is_read = 1;
        notifyDataSetChanged();
    }

    /**
     * 根据数是否已读显示为不同颜色
     *
     * @param helper
     * @param is_read
     * @param context
     */
    private void applyReadColors(BaseViewHolder helper, int is_read, Context context) {
        TextView typeTV = helper.getView(R.id.tv_type);
        TextView titleTV = helper.getView(R.id.tv_title);
        // Read (1) gives gray text and unread (0) gives black; any other value leaves both colors
        // as the recycled view last had them.
        if (is_read == 1) {
            typeTV.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
            titleTV.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
        } else if (is_read == 0) {
            typeTV.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            titleTV.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        }
    }

    private void bindTypeAndTitle(BaseViewHolder helper, final MessageBoxEntity item) {
        TextView typeTV = helper.getView(R.id.tv_type);
        TextView titleTV = helper.getView(R.id.tv_title);
        // A null category_name or title is shown as an empty string. When recent_message is null,
        // the title view keeps whatever text it had before.
        typeTV.setText(item.category_name == null ? "" : item.category_name);
        if (item.recent_message != null) {
            titleTV.setText(item.recent_message.title == null ? "" : item.recent_message.title);
        }
    }
}

/*
 * Binds single-article message rows: the send date as yyyy-MM-dd, the title, content, tip title
 * and an optional cover image. It inherits the item lookup from MessageBaseAdapter and only fills
 * in convert.
 */
package com.pelbelor.hyw.aphone.adapter.message;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息--单篇文章列表适配器
 */
public class MagazineMessageAdapter extends MessageBaseAdapter {

    public MagazineMessageAdapter(List<MessageEntity> data) {
        super(R.layout.item_message_magazine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {
        // add_time is in seconds; the 1000L factor converts it to milliseconds as a long before
        // building the Date.
        helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date(item.add_time * 1000L)))
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_tips, item.tip_title);

        SimpleDraweeView imageView = helper.getView(R.id.sdv_image);
        // A null or empty image_url collapses the image view. The else branch must set VISIBLE
        // again, because a recycled row may have been hidden by an earlier item.
        if(TextUtils.isEmpty(item.image_url)){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(ImageLoader.toUri(item.image_url));
        }
    }
}

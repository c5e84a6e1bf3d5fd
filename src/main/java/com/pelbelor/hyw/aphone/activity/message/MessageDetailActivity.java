/*
 * Shows one message received in the starting Intent as a Serializable extra: its title, time,
 * content and an optional image. onCreate binds the views, reads the extra in loadData and only
 * then fills the views in setupViews, because setupViews reads mMessage.
 */
package com.pelbelor.hyw.aphone.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;
import com.pelbelor.hyw.aphone.util.DateUtils;

/**
 * @desc 消息详情界面
 */
public class MessageDetailActivity extends BaseActivity {

    /**
     * Intent extra key written by start and read by loadData.
     */
    public static final String EXTRA_MESSAGE = "MESSAGE";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.sdv_image)
    SimpleDraweeView mSdvImage;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    private MessageEntity mMessage;

    public static void start(Context context, @NonNull MessageEntity message) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        // Contexts other than CommonBaseActivity get FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when starting from a non-Activity context.
        if (!(context instanceof zhl.common.base.CommonBaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Read back in loadData with getSerializableExtra under the same key.
        intent.putExtra(MessageDetailActivity.EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        ButterKnife.bind(this);

        loadData();
        setupViews();
    }

    @Override
    protected void setupViews() {
        setToolbarTitle(getResources().getString(R.string.message_detail));

        // A null title or content is shown as empty text.
        mTvTitle.setText(mMessage.title == null ? "" : mMessage.title);
        // add_time is multiplied by 1000 before formatting. The long literal makes the product
        // long even if add_time is an int, so large values do not overflow int.
        mTvTime.setText(DateUtils.formatDateTime(mMessage.add_time * 1000L));
        mTvContent.setText(mMessage.content == null ? "" : mMessage.content);
        // The image view is made visible only for a non-empty URL; otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(mMessage.image_url)) {
            mSdvImage.setVisibility(View.VISIBLE);
            mSdvImage.setImageURI(ImageLoader.toUri(mMessage.image_url));
        }
    }

    @Override
    protected void loadData() {
        mMessage = (MessageEntity) getIntent().getSerializableExtra(EXTRA_MESSAGE);
    }

}

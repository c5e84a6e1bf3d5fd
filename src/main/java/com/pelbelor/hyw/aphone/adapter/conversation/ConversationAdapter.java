/*
 * Renders a conversation thread where each message's item type (1 to 6) picks one of six layouts.
 * Types 1 to 3 are teacher messages on the left and 4 to 6 are the parent's own messages on the
 * right; each side comes in text, link and image forms. Every type shows the formatted send time.
 * Teacher rows take the name, subject and avatar from the message's teacher, while parent rows
 * take them from App.getUserInfo(). Link and image rows attach click handlers through openLink and
 * previewImage.
 */
package com.pelbelor.hyw.aphone.adapter.conversation;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.CommonWebViewActivity;
import com.pelbelor.hyw.aphone.entity.homeschool.ConversationMessageEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.StorageUtils;

/**
 * 沟通记录消息列表适配器
 */
public class ConversationAdapter extends BaseMultiItemQuickAdapter<ConversationMessageEntity, BaseViewHolder> {


    /**
     * Registers the mapping from item type to layout. BaseMultiItemQuickAdapter inflates the
     * layout registered for each entity's item type, so the numbers used here must match the cases
     * in convert.
     */
    public ConversationAdapter(List<ConversationMessageEntity> data) {
        super(data);
        addItemType(1, R.layout.item_conversation_text_left);
        addItemType(2, R.layout.item_conversation_link_left);
        addItemType(3, R.layout.item_conversation_image_left);
        addItemType(4, R.layout.item_conversation_text_right);
        addItemType(5, R.layout.item_conversation_link_right);
        addItemType(6, R.layout.item_conversation_image_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConversationMessageEntity item) {
        // add_time is in seconds and is widened to milliseconds with a long multiply. For example,
        // 1,500,000,000 × 1000 = 1.5×10^12, which would overflow an int.
        helper.setText(R.id.tv_time, StorageUtils.formatTime(item.add_time * 1000L, "yyyy年MM月dd HH:mm"));
        SimpleDraweeView headImageView = helper.getView(R.id.sdv_avatar);
        View subjectView = helper.getView(R.id.tv_subject);

        // Rows are recycled per view type, so each case only sets the views its own layout
        // contains.
        switch (helper.getItemViewType()) {
            case 1://老师发送 文字
                helper.setText(R.id.tv_name, item.teacher.real_name)
                        .setText(R.id.tv_subject, item.teacher.subject)
                        .setText(R.id.tv_content, item.content);
                // The teacher field is dereferenced without a check, so teacher-side rows (types 1
                // to 3) need a non-null teacher.
                headImageView.setImageURI(ImageLoader.toUri(item.teacher.avatar_url));
                break;
            case 2://老师发送 链接(作业练习)
                helper.setText(R.id.tv_name, item.teacher.real_name)
                        .setText(R.id.tv_subject, item.teacher.subject)
                        .setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_remark, TextUtils.isEmpty(item.remark) ? "" : item.remark)
                        .setText(R.id.tv_content, item.content);
                headImageView.setImageURI(ImageLoader.toUri(item.teacher.avatar_url));
                ((SimpleDraweeView) helper.getView(R.id.sdv_image)).setImageURI(ImageLoader.toUri(item.image_url));
                // Only the teacher's link row (type 2) is made clickable here; the parent's link
                // row (type 5) binds the same fields but attaches no handler.
                openLink(helper, item.resource_url);
                break;
            case 3://老师发送 图片
                helper.setText(R.id.tv_name, item.teacher.real_name)
                        .setText(R.id.tv_subject, item.teacher.subject);
                headImageView.setImageURI(ImageLoader.toUri(item.teacher.avatar_url));
                ((SimpleDraweeView) helper.getView(R.id.sdv_image)).setImageURI(ImageLoader.toUri(item.image_url));

                // The URL is captured in the click listener at bind time, and rebinding a recycled
                // row replaces the listener with the new message's URL.
                previewImage(helper, item.image_url);
                break;
            case 4://家长自己发送 文字
                // Parent-side rows show the logged-in user's name and avatar from
                // App.getUserInfo() instead of any field on the message.
                helper.setText(R.id.tv_name, App.getUserInfo().real_name)
                        .setText(R.id.tv_content, item.content);
                // The parent layouts still contain tv_subject, so it is hidden rather than filled.
                subjectView.setVisibility(View.GONE);
                headImageView.setImageURI(ImageLoader.toUri(App.getUserInfo().avatar_url));
                break;
            case 5://家长自己发送 链接(作业练习)
                helper.setText(R.id.tv_name, App.getUserInfo().real_name)
                        .setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_remark, TextUtils.isEmpty(item.remark) ? "" : item.remark)
                        .setText(R.id.tv_content, item.content);
                subjectView.setVisibility(View.GONE);
                headImageView.setImageURI(ImageLoader.toUri(App.getUserInfo().avatar_url));
                ((SimpleDraweeView) helper.getView(R.id.sdv_image)).setImageURI(ImageLoader.toUri(item.image_url));
                break;
            case 6://家长自己发送 图片
                helper.setText(R.id.tv_name, App.getUserInfo().real_name);
                subjectView.setVisibility(View.GONE);
                headImageView.setImageURI(ImageLoader.toUri(App.getUserInfo().avatar_url));
                ((SimpleDraweeView) helper.getView(R.id.sdv_image)).setImageURI(ImageLoader.toUri(item.image_url));

                previewImage(helper, item.image_url);
                break;
            default:
                break;
        }
    }

    /**
     * 打开链接
     * @param helper
     * @param url
     */
    private void openLink(BaseViewHolder helper, final String url){
        // The whole content block, not just the title, opens the URL in CommonWebViewActivity when
        // tapped.
        helper.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonWebViewActivity.start(mContext, url, true);
            }
        });
    }

    /**
     * 图片预览
     * @param helper
     * @param imageUrl
     */
    private void previewImage(BaseViewHolder helper, final String imageUrl){
        helper.getView(R.id.sdv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast below works because the list is created as an ArrayList. The gallery
                // gets this one-image list with selection turned off, so it acts only as a viewer
                // titled 预览.
                List<String> list = new ArrayList<>();
                list.add(imageUrl);
                Album.gallery(mContext)
                        .checkedList((ArrayList<String>) list)
                        .checkable(false)
                        .widget(Widget.newLightBuilder(mContext)
                                .title("预览")
                                .build())
                        .start();
            }
        });
    }
}

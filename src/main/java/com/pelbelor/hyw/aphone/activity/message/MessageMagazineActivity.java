/*
 * Lists the messages of one box category, reusing BaseAbsMessageActivity's paging, refresh and
 * caching. loadData reads the category from the Intent and the cached messages for its
 * category_type from MessageDao. setupViews then builds the adapter on those messages and starts
 * the first refresh. List requests are type 252 with category, page and page size, and mark-read
 * requests are type 253 with the category. Each successful mark-read posts a ValueEvent so
 * MessageBoxActivity can mark the box read.
 */
package com.pelbelor.hyw.aphone.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.adapter.message.MagazineMessageAdapter;
import com.pelbelor.hyw.aphone.adapter.message.MessageBaseAdapter;
import com.pelbelor.hyw.aphone.messagedb.MessageDao;
import com.pelbelor.hyw.aphone.entity.message.MessageBoxEntity;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;
import com.pelbelor.hyw.aphone.event.ValueEvent;
import com.pelbelor.hyw.aphone.util.JumpHelper;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.Response;
import zhl.common.utils.StorageUtils;

/**
 * @desc 消息杂志界面
 */
public class MessageMagazineActivity extends BaseAbsMessageActivity {

    /**
     * Intent extra key written by start and read by loadData.
     */
    public static final String EXTRA_CATEGORY = "CATEGORY";
    private MessageBoxEntity mCategory;

    public static void start(Context context, MessageBoxEntity category) {
        Intent intent = new Intent(context, MessageMagazineActivity.class);
        // No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
        intent.putExtra(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate only sets the layout and binds views. loadData must set mCategory and
        // mMessages before setupViews uses them for the adapter and title.
        loadData();
        setupViews();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Replaces the generic title set by super.setupViews.
        setToolbarTitle(mCategory.category_name);

        // Added after the first refresh has started; the decoration only affects layout and
        // drawing.
        mRvMessage.addItemDecoration(new MessageMagazineDividerDecoration());
    }

    @Override
    public void loadData() {
        mCategory = (MessageBoxEntity) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        // Cached messages appear at once while the first page request runs.
        mMessages = MessageDao.create().getMessagesByCategory(mCategory.category_type);

        super.loadData();
    }

    @Override
    protected int getCategoryType() {
        return mCategory.category_type;
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 跳转
        MessageEntity message = mAdapter.getMessageItem(position);
        if (message != null) {
            JumpHelper.handleMessageJump(this, message, false);
        } else {
            ToastUtil.showToast("消息数据有误");
        }
    }

    @Override
    protected Request createMarkReadRequest() {
        return RequestBuilder.build(253, mCategory.category_type);
    }

    @Override
    protected boolean shouldMarkRead() {
        // Always true, so read marking runs on every resume and after every loaded page.
        return true;
    }

    @Override
    protected Request createListRequest() {
        // Reads mPage at call time. The base onSuccess also builds one of these just to compare
        // types.
        return RequestBuilder.build(252, mCategory.category_type, mPage, mPageSize);
    }

    @Override
    protected MessageBaseAdapter createAdapter() {
        // Built on the cached messages from loadData.
        return new MagazineMessageAdapter(mMessages);
    }

    @Override
    protected void onMarkedRead(Response response) {
        // 通知消息盒子刷新已读状态
        EventBus.getDefault().post(new ValueEvent(mCategory.category_type));
    }

    /**
     * Reserves and draws one transparent 10dp band above adapter position 0; other items get no
     * offset.
     */
    private class MessageMagazineDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private int spacing;

        public MessageMagazineDividerDecoration() {
            divider = new ColorDrawable(ContextCompat.getColor(MessageMagazineActivity.this, R.color.transparent));
            spacing = StorageUtils.dip2px(MessageMagazineActivity.this, 10.0F);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();

            // The band is drawn only when at least one child is attached, at the parent's top
            // padding.
            if (childCount > 0) {
                // 第一个
                int top = parent.getPaddingTop();
                int bottom = top + spacing;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                // Position 0 gets only a top inset of spacing pixels; other positions keep zero
                // offsets.
                outRect.set(0, spacing, 0, 0);
            }
        }
    }


}

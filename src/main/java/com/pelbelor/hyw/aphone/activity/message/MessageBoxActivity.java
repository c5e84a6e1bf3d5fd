/*
 * Shows the list of message boxes, starting from boxes read from MessageBoxDao and replacing them
 * with a server list on create and on pull-to-refresh. Tapping a box opens MessageMagazineActivity
 * for it. That screen posts a ValueEvent with the category type after a successful mark-read, and
 * this activity, registered on EventBus, receives it and marks the matching box read. onCreate
 * calls loadData before setupViews because the adapter is built from the cached list. Boxes
 * without a recent message are dropped before being saved and shown.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.adapter.message.MessageBoxAdapter;
import com.pelbelor.hyw.aphone.messagedb.MessageBoxDao;
import com.pelbelor.hyw.aphone.entity.message.MessageBoxEntity;
import com.pelbelor.hyw.aphone.event.ValueEvent;
import com.pelbelor.hyw.aphone.ui.EmptyView;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;
import zhl.common.utils.StorageUtils;

/**
 * @desc 消息盒子界面
 */
public class MessageBoxActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RequestCallback {

    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.rl_loading)
    RequestLoadingView mLoadingView;

    protected MessageBoxAdapter mAdapter;
    /**
     * Cached boxes from loadData, handed to the adapter constructor; after a successful refresh
     * the adapter holds a new list, not this one.
     */
    protected List<MessageBoxEntity> categories;

    /**
     * Contexts other than CommonBaseActivity get FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when starting from a non-Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageBoxActivity.class);
        if (!(context instanceof zhl.common.base.CommonBaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        ButterKnife.bind(this);
        // Registration lasts until onDestroy unregisters it; without that, EventBus would keep
        // delivering to and referencing a destroyed activity.
        EventBus.getDefault().register(this);

        // Must precede setupViews, whose setupRecyclerView passes categories to the adapter.
        loadData();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setupViews() {
        setToolbarTitle("消息盒子");

        setupRecyclerView();
        setupSwipeRefresh();
        setupLoadingView();
        // As in BaseAbsMessageActivity, setRefreshing does not fire the listener, so onRefresh is
        // called directly.
        mSrlRefresh.setRefreshing(true);
        onRefresh();
    }

    private void setupLoadingView() {
        mLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void onRetry() {
                onRefresh();
            }
        });

        // The loading overlay appears only when the cache gave no boxes.
        if (mAdapter.getData().isEmpty()) {
            mLoadingView.showDefaultLoading();
        }
    }

    private void setupSwipeRefresh() {
        mSrlRefresh.setOnRefreshListener(this);
        mSrlRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeOrange));
    }

    private void setupRecyclerView() {
        mAdapter = new MessageBoxAdapter(categories);
        mRvMessage.setLayoutManager(new LinearLayoutManager(this));
        mRvMessage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes the adapter's current list, which after a refresh
                // holds the server boxes.
                MessageBoxEntity category = mAdapter.getData().get(position);
                openCategory(category);
            }
        });
        // Adds the 8dp transparent gaps drawn by MessageBoxDividerDecoration.
        mRvMessage.addItemDecoration(new MessageBoxDividerDecoration());
        mAdapter.setEmptyView(new EmptyView(this));
    }

    @Override
    public void loadData() {
        categories = MessageBoxDao.create().getMessageBoxList();
    }

    private void openCategory(MessageBoxEntity category) {
        MessageMagazineActivity.start(this, category);
    }

    /**
     * 标记消息为已读
     */
    @Subscribe
    public void onReadMessageEvent(ValueEvent event) {
        if (event == null) {
            return;
        }
        // The event's value carries the category type of the box that was read.
        int type = event.value;
        // Only the first box whose category_type equals event.value is marked read; the adapter's
        // list is searched, since a refresh replaces the cached one.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (type == mAdapter.getData().get(i).category_type) {
                // Marks the box at index i, the same index in the adapter's list.
                mAdapter.markAsRead(i);
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Builds request type 251, the value onSuccess switches on; no paging arguments are sent.
        executeRequest(RequestBuilder.build(251), this);
    }

    /**
     * 展示加载错误
     */
    private void showError(String msg) {
        // With no boxes shown, the error fills the screen, where retry calls onRefresh. Otherwise
        // a toast is shown and the list stays.
        if (mAdapter.getData().isEmpty()) {
            if (mLoadingView != null) {
                mLoadingView.showError(msg);
            }
        } else {
            ToastUtil.showToast(msg);

            if (mLoadingView != null) {
                mLoadingView.hideAll();
            }
        }

        if (mSrlRefresh != null) {
            mSrlRefresh.setRefreshing(false);
        }
    }


    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess(Request request, Response response) {
        // Loading state is cleared before isSuccess is checked, so a server-reported error also
        // stops the spinner before showError.
        if (mLoadingView != null && mSrlRefresh != null) {
            mLoadingView.hideAll();
            mSrlRefresh.setRefreshing(false);
        }

        if (response.isSuccess()) {
            switch (request.getType()) {
                case 251:
                    // 盒子列表
                    List<MessageBoxEntity> boxEntities = (List<MessageBoxEntity>) response.getData();
                    // A null or empty list leaves the shown boxes and the cache unchanged.
                    if (boxEntities != null && boxEntities.size() > 0) {

                        // Example: 3 boxes arrive and one has a null recent_message, so 2 are
                        // saved and shown. If all 3 lack one, an empty list is saved and the
                        // EmptyView appears.
                        List<MessageBoxEntity> boxes = new ArrayList<>();
                        for (MessageBoxEntity item : boxEntities) {
                            if (item.recent_message != null) {
                                boxes.add(item);
                            }
                        }

                        // Saved before being shown, so the cache matches the list on screen.
                        MessageBoxDao.create().saveMessageBoxes(boxes);
                        mAdapter.setNewData(boxes);
                    }
                    break;
            }
        } else {
            showError(response.getMessage());
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure(Request request, String errorMsg) {
        // Transport failures go through the same path as server-reported errors.
        showError(errorMsg);
    }

    /**
     * Puts a transparent band of spacing pixels above the first item and below every item.
     */
    private class MessageBoxDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private int spacing;


        public MessageBoxDividerDecoration() {
            // Transparent, so drawing it leaves the RecyclerView's own background visible in the
            // gaps.
            divider = new ColorDrawable(ContextCompat.getColor(MessageBoxActivity.this, R.color.transparent));
            // Pixel spacing from StorageUtils.dip2px for 8.0F, used both for the reserved offsets
            // and for the drawn bands.
            spacing = StorageUtils.dip2px(MessageBoxActivity.this, 8.0F);
        }


        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                // i counts attached children, so the top band is drawn for whichever child is
                // first on screen, at the parent's top padding.
                if (i == 0) {
                    // 第一个 (上下各画一个)
                    int top = parent.getPaddingTop();
                    int bottom = top + spacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);

                    // The lower band starts at the child's bottom plus its bottom margin and fills
                    // the bottom inset reserved in getItemOffsets.
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + spacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                } else {
                    // 其它
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + spacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // For spacing S, adapter position 0 gets S above and S below, and every later item
            // gets S below. The list therefore starts S from the top, and neighbouring items are S
            // apart.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, spacing, 0, spacing);
            } else {
                outRect.set(0, 0, 0, spacing);
            }
        }
    }
}

/*
 * Runs a paged, pull-to-refresh message list, with subclasses supplying the adapter, the category,
 * and the list and mark-read requests. This class wires the RecyclerView, SwipeRefreshLayout and
 * loading view around those pieces. setupViews builds the adapter through createAdapter and starts
 * a refresh, so anything the adapter needs must be ready before setupViews runs. Each response
 * comes back to onSuccess, which tells the two requests apart by type. showMessages then replaces
 * or appends items, advances mPage after a full page, and stores a first page through MessageDao
 * for the category.
 */
package com.pelbelor.hyw.aphone.activity.message;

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
import com.pelbelor.hyw.aphone.adapter.message.MessageBaseAdapter;
import com.pelbelor.hyw.aphone.messagedb.MessageDao;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;
import com.pelbelor.hyw.aphone.ui.EmptyView;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * @desc 抽象消息列表界面
 */
public abstract class BaseAbsMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, RequestCallback {


    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.rl_loading)
    RequestLoadingView mLoadingView;

    /**
     * Created in setupRecyclerView and read by setupLoadingView and showMessages, so
     * setupRecyclerView has to run first, as setupViews does.
     */
    protected MessageBaseAdapter mAdapter;

    /**
     * Zero-based page index read by createListRequest implementations; at 0 the next result
     * replaces the list, above 0 it is appended.
     */
    protected int mPage = 0;

    /**
     * A result with fewer items than this is taken as the last page.
     */
    protected final int mPageSize = 20;

    /**
     * Not filled here; subclasses set it before setupViews so createAdapter can show it
     * (MessageMagazineActivity puts cached messages here).
     */
    protected List<MessageEntity> mMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Binding must follow setContentView, since the bound views are looked up in the content
        // view.
        ButterKnife.bind(this);
    }

    @Override
    public void setupViews() {
        setToolbarTitle("消息");

        setupRecyclerView();
        setupSwipeRefresh();
        setupLoadingView();

        // The spinner is switched on by hand and onRefresh is called directly, because
        // setRefreshing does not invoke the refresh listener.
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

        // The full-screen loading view appears only when createAdapter supplied no items;
        // otherwise those items stay visible while the first page loads.
        if (mAdapter.getData().isEmpty()) {
            mLoadingView.showDefaultLoading();
        }
    }

    private void setupSwipeRefresh() {
        mSrlRefresh.setOnRefreshListener(this);
        mSrlRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeOrange));
    }

    private void setupRecyclerView() {
        mAdapter = createAdapter();

        mRvMessage.setLayoutManager(new LinearLayoutManager(this));
        mRvMessage.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRvMessage);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Forwards to the abstract onItemClick with the adapter position.
                BaseAbsMessageActivity.this.onItemClick(adapter, view, position);
            }
        });
        mAdapter.setEmptyView(new EmptyView(this));
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks messages read on every resume, and showMessages does so again after each loaded
        // page; the result goes to onSuccess.
        if (shouldMarkRead()) {
            executeRequest(createMarkReadRequest(), this);
        }
    }

    /**
     * 展示消息
     */
    private void showMessages(List<MessageEntity> messages) {
        // Example: a refresh returns 20 items, so they replace the list, are stored, and mPage
        // becomes 1. Load-more then sends page 1 and gets 7 items, which are appended, loading
        // more ends, and mPage stays 1.
        if (mPage > 0) {
            mAdapter.addData(messages);
        } else {
            mAdapter.setNewData(messages);
            // Only a first page reaches MessageDao, passed with this category's type.
            MessageDao.create().replaceByCategory(getCategoryType(), messages);
        }

        // mPage advances only on a full page, so a failed load-more requests the same page again.
        if (messages.size() >= mPageSize) {
            mPage++;
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd(true);
        }

        if (mLoadingView != null) {
            mLoadingView.hideAll();
        }
        mSrlRefresh.setRefreshing(false);

        if (shouldMarkRead()) {
            executeRequest(createMarkReadRequest(), this);
        }
    }

    /**
     * 展示加载错误
     */
    private void showError(String msg) {
        // With no items, the error shows full-screen, where retry calls onRefresh. Otherwise a
        // toast is shown and the current list stays.
        if (mAdapter.getData().isEmpty() && mLoadingView != null) {
            mLoadingView.showError(msg);
        } else {
            ToastUtil.showToast(msg);
            mLoadingView.hideAll();
        }

        // Only a failed load-more (mPage above 0) resets the adapter's load-more footer; a failed
        // refresh just stops the spinner.
        if (mPage > 0) {
            mAdapter.loadMoreFail();
        }
        mSrlRefresh.setRefreshing(false);
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess(Request request, Response response) {
        // Each comparison builds a fresh request to read its type, so the two create methods must
        // give distinct types and must not change state.
        if (request.getType() == createListRequest().getType()) {
            // 消息列表
            if (response.isSuccess()) {
                List<MessageEntity> messages = (List<MessageEntity>) response.getData();
                if (messages != null) {
                    showMessages(messages);
                }
            } else {
                showError(response.getMessage());
            }
        } else if (request.getType() == createMarkReadRequest().getType()) {
            if (response.isSuccess()) {
                // onMarkedRead runs only after a successful mark-read, not after the list loads.
                onMarkedRead(response);
            }
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure(Request request, String errorMsg) {
        // Failed mark-read requests are ignored.
        if (request.getType() == createListRequest().getType())
            showError(errorMsg);
    }

    @Override
    public void onRefresh() {
        // The page is reset before createListRequest, which reads mPage.
        mPage = 0;
        executeRequest(createListRequest(), this);
    }

    // 加载下一页
    @Override
    public void onLoadMoreRequested() {
        // Requests the page at the current mPage, which showMessages advanced after the last full
        // page.
        executeRequest(createListRequest(), this);
    }

    /**
     * item点击响应事件
     *
     * @param adapter Of type {@link BaseQuickAdapter}
     * @param view    Of type {@link View}
     * @param position Of type int
     */
    protected abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);


    protected abstract void onMarkedRead(Response response);

    /**
     * 消息分类类型
     */
    protected abstract int getCategoryType();

    /**
     * 创建标记消息已读的Request
     *
     * @return request
     */
    protected abstract Request createMarkReadRequest();

    /**
     * 是否需要标记消息已读
     *
     * @return flag
     */
    protected abstract boolean shouldMarkRead();

    /**
     * 创建消息请求
     */
    protected abstract Request createListRequest();

    /**
     * 创建适配器
     */
    protected abstract MessageBaseAdapter createAdapter();


}

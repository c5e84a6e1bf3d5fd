/*
 * Shows a paged list of habits for one child and one habit category, fetched with request type 11,
 * and opens HabitDetailActivity when a row is tapped. newInstance stores the category and child id
 * in the arguments and onCreate reads them back. onCreateView binds the views, wires the adapter
 * and requests the first page only if no habits are held yet. Swipe refresh resets page to 0, and
 * reaching the list end requests the current page. Every successful reply goes through onSuccess
 * into showHabits, which replaces or appends rows and advances page, the counter all these paths
 * share.
 */
package com.pelbelor.hyw.aphone.fragment.habit;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.habit.HabitDetailActivity;
import com.pelbelor.hyw.aphone.adapter.HabitListAdapter;
import com.pelbelor.hyw.aphone.entity.habit.HabitCategoryEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitParamsEntity;
import com.pelbelor.hyw.aphone.ui.EmptyView;
import com.pelbelor.hyw.aphone.ui.ItemEnterAnimation;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.request.Response;

public class HabitResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, RequestCallback {

    /**
     * Argument keys written in newInstance and read back in onCreate; both sides must use the same
     * key.
     */
    private static final String HABIT_KEY = "HABIT";
    public static final String CHILD_KEY = "CHILD";
    /**
     * A reply with at least this many items counts as a full page, so another may follow; a
     * shorter one ends loading more.
     */
    public static final int PAGE_SIZE = 10;

    private HabitCategoryEntity category;
    private long childId;

    Unbinder unbinder;
    @BindView(R.id.rv_result) RecyclerView mRvResult;
    @BindView(R.id.srl_refresh) SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.rl_loading) RequestLoadingView mRequestloadingView;

    private HabitListAdapter adapter;
    /**
     * Kept as a field so it outlives the view; loadDataIfEmpty tests it and onItemClick indexes
     * into it.
     */
    private List<HabitEntity> habits = new ArrayList<>();

    /**
     * Zero-based index of the next page to ask for; showHabits raises it after a full page and
     * onRefresh sets it back to 0.
     */
    private int page = 0;

    public HabitResultFragment() {
    }

    public static HabitResultFragment newInstance(HabitCategoryEntity category, long childId) {

        HabitResultFragment fragment = new HabitResultFragment();
        Bundle args = new Bundle();
        args.putSerializable(HABIT_KEY, category);
        args.putLong(CHILD_KEY, childId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only in newInstance; without them category stays null and requestData
        // throws when it reads the category id.
        if (getArguments() != null) {
            category = (HabitCategoryEntity) getArguments().getSerializable(HABIT_KEY);
            childId = getArguments().getLong(CHILD_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_habit_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        // habits survives onDestroyView, so a view rebuilt from the back stack shows the rows
        // already fetched without a new request.
        loadDataIfEmpty();
        return view;
    }

    private void initViews() {
        setupLoadingView();
        setupRecyclerView();
    }

    private void setupLoadingView() {
        mRequestloadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override public void onRetry() {
                requestData(true);
            }
        });
    }

    private void setupRecyclerView() {
        mRvResult.setLayoutManager(new LinearLayoutManager(getContext()));
        mSrlRefresh.setOnRefreshListener(this);
        mSrlRefresh.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.themeOrange));
        adapter  = new HabitListAdapter(R.layout.item_habit, habits);
        mRvResult.setAdapter(adapter);
        // The second call registers this fragment for onLoadMoreRequested at the end of the list.
        adapter.openLoadAnimation(new ItemEnterAnimation());
        adapter.setOnLoadMoreListener(this, mRvResult);
        adapter.setOnItemClickListener(this);
        adapter.setEmptyView(new EmptyView(getContext(), getResources().getString(R.string.no_habit)));

    }

    private void loadDataIfEmpty() {
        if (habits == null || habits.size() <= 0) {
            requestData(true);
        }
    }

    /**
     * Sends childId, the category id and page, and passes this fragment as the callback whose
     * onSuccess and onFailure handle the reply.
     */
    private void requestData(boolean isRequestLoadDialog) {
        // Only the first load and the retry button pass true to cover the list; refresh and load
        // more already show their own spinner or footer.
        if (isRequestLoadDialog) {
            mRequestloadingView.showDefaultLoading();
        }
        // 请求类型 11：习惯列表
        executeRequest(RequestBuilder.build(11, childId, category.habit_category_id, page), this);

    }

    /**
     * page still holds the index just requested: 0 means a first load or refresh, so rows are
     * replaced, while a higher value appends them.
     */
    private void showHabits(List<HabitEntity> data) {
        if (page > 0) {
            adapter.addData(data);
        } else {
            adapter.setNewData(data);
        }

        // E.g. a first reply of 10 items replaces the rows and sets page to 1; a next reply of 4
        // is appended, load more ends, and page stays 1.
        if (data.size() >= PAGE_SIZE) {
            adapter.loadMoreComplete();
            page = page + 1;
        } else {
            adapter.loadMoreEnd(false);
        }

        if (mSrlRefresh != null) {
            mSrlRefresh.setRefreshing(false);
        }
        // Points habits at the adapter's own list, so positions in onItemClick match the rows on
        // screen.
        habits = adapter.getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the null checks on mSrlRefresh and mRequestloadingView
        // cover replies that arrive after this.
        unbinder.unbind();
    }

    @Override public void onRefresh() {
        // A short page had ended load more; it is opened again because the list restarts from page
        // 0, which showHabits replaces rather than appends to.
        adapter.setEnableLoadMore(true);
        page = 0;
        requestData(false);
    }

    // 加载更多

    @Override public void onLoadMoreRequested() {
        requestData(false);
    }

    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HabitEntity habitEntity = habits.get(position);
        HabitDetailActivity.start(getContext(), new HabitParamsEntity(habitEntity.habit_user_id, habitEntity.habit_id, habitEntity.habit_name, habitEntity));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passes this fragment's hashCode to RequestHelper.cancel once it is detached from its
        // activity.
        RequestHelper.cancel(hashCode());
    }

    @Override public void onSuccess(Request req, Response resp) {

        // A delivered reply can still be a failure; its message goes to the loading view, whose
        // retry was set in setupLoadingView.
        if (!resp.isSuccess()) {
            if (mRequestloadingView != null) {
                mRequestloadingView.showError(resp.getMessage());
            }
            return;
        }

        if (mRequestloadingView != null) {
            mRequestloadingView.hideAll();
        }

        switch (req.getType()) {
            case 11:
                List<HabitEntity> data = (List<HabitEntity>) resp.getData();
                // A null or empty list ends load more and stops the refresh spinner, leaving the
                // rows and page as they were.
                if (data == null || data.isEmpty()) {
                    if (mSrlRefresh != null) {
                        adapter.loadMoreEnd(false);
                        mSrlRefresh.setRefreshing(false);
                    }
                    break;
                }
                showHabits(data);
                break;
        }
    }


    /**
     * Shows only the error; the retry then requests the same page again with the full loading
     * view.
     */
    @Override public void onFailure(Request req, String errorMsg) {
        if (mRequestloadingView != null) {
            mRequestloadingView.showError(errorMsg);
        }
    }
}

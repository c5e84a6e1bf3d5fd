/*
 * Searches a child's habits by keyword and lists the results page by page, opening a habit's
 * detail screen on tap. Typing feeds a handler that runs 500 ms after the last edit, trims the
 * text and, if it is non-empty, cancels the current request and asks for page 0. Swipe refresh,
 * load-more and the retry button send the same request type 12 built from the shared childId,
 * keyword and page fields. onSuccess passes the list to showHabits, which advances page only after
 * a full page. A global layout listener watches for the keyboard closing, then resets the hint
 * bar's margin and clears the field's focus.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.adapter.HabitListAdapter;
import com.pelbelor.hyw.aphone.entity.habit.HabitEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitParamsEntity;
import com.pelbelor.hyw.aphone.ui.ClearEditText;
import com.pelbelor.hyw.aphone.ui.EmptyView;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;
import com.pelbelor.hyw.aphone.util.UnicornUtil;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;

/**
 * 搜索习惯
 */
public class SearchHabitActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TextWatcher, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, RequestCallback {

  /**
   * Number of rows a full page holds; a shorter page means there are no more results.
   */
  public static final int PAGE_SIZE = 10;
  /**
   * Intent extra key carrying the child id from start to loadData.
   */
  public static final String EXTRA_CHILD = "CHILD";

  @BindView(R.id.et_search)
  ClearEditText mEtSearch;
  @BindView(R.id.rv_result)
  RecyclerView mRvResult;
  @BindView(R.id.srl_refresh)
  SwipeRefreshLayout mSrlRefresh;
  @BindView(R.id.rl_loading)
  RequestLoadingView mRequestLoadingView;
  @BindView(R.id.tv_tell_us)
  TextView mTvTellUs;
  @BindView(R.id.ll_tell_us)
  LinearLayout mLlTellUs;

  private long childId;
  /**
   * Set to the adapter's data after each showHabits so that item-click positions index the rows on
   * screen.
   */
  private List<HabitEntity> habits = new ArrayList<>();
  private HabitListAdapter adapter;
  private Request request;
  /**
   * Zero-based page to request next; reset to 0 by a new search or refresh and raised only by
   * showHabits.
   */
  private int page;
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  /**
   * Last trimmed search text; refresh, load-more and retry reuse it, so they repeat the last
   * search rather than reading the field again.
   */
  private String keyword;

  /**
   * Runs on the main thread after the debounce; an empty or whitespace-only field sets keyword to
   * empty but starts no search.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      keyword = mEtSearch.getText().toString().trim();
      if (!TextUtils.isEmpty(keyword)) {
        if (request != null) {
          // Cancels the earlier request before a new page 0 search starts, so a result for older
          // text is not the one waited on.
          request.cancel();
        }

        page = 0;
        searchHabits(true);
      }
    }
  };

  public static void start(Activity activity, long childId) {
    Intent intent = new Intent(activity, SearchHabitActivity.class);
    intent.putExtra(EXTRA_CHILD, childId);
    activity.startActivity(intent);
    // Slide-in animation, paired with the opposite animation in finish.
    activity.overridePendingTransition(R.anim.move_left_in, R.anim.move_left_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_habit);
    ButterKnife.bind(this);

    setupViews();
    loadData();
  }

  @Override
  public void setupViews() {
    hideToolbar();
    setupLoadingView();
    setupRecyclerView();
    initTellUsText();
    registerKeyboardListener();
    mEtSearch.addTextChangedListener(this);
  }

  private void initTellUsText() {
    SpannableString spannableString = new SpannableString(mTvTellUs.getText().toString());
    // Colors only the last four characters; the text needs at least four characters or the start
    // index is negative.
    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_blue_fda)), spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mTvTellUs.setText(spannableString);
  }

  private void setupLoadingView() {
    mRequestLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
      @Override
      public void onRetry() {
        // Resends with the current keyword and page, so a failed load-more retries the same page
        // that failed.
        request = RequestBuilder.build(12, childId, keyword, page);
        executeRequest(request, SearchHabitActivity.this);
      }
    });
  }

  private void setupRecyclerView() {
    mRvResult.setLayoutManager(new LinearLayoutManager(this));
    mSrlRefresh.setOnRefreshListener(this);
    mSrlRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeOrange));
    adapter = new HabitListAdapter(R.layout.item_habit, habits);
    mRvResult.setAdapter(adapter);
    // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
    adapter.setOnLoadMoreListener(this, mRvResult);
    adapter.setOnItemClickListener(this);
    // The adapter shows this view when its data is empty, including after an empty first page.
    EmptyView view = new EmptyView(this);
    adapter.setEmptyView(view);
  }

  private void registerKeyboardListener() {
    final View decorView = getWindow().getDecorView();
    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);// 获取可见区域
        int displayHeight = rect.bottom - rect.top;// 可见区域的高度
        int height = decorView.getHeight();// 窗口整体的高度
        // Example: a decor view 1920 px tall with a 1100 px visible frame gives 0.57, below 0.8,
        // so the keyboard counts as shown; a 1860 px frame gives 0.97 and counts as hidden.
        boolean keyboardShown = (double) displayHeight / height < 0.8;// 根据比例判断键盘是否打开
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mLlTellUs.getLayoutParams();
        // Acts only when the keyboard is hidden and a bottom margin was set by tapping the field,
        // so the hint bar drops back to the bottom once.
        if (!keyboardShown && marginLayoutParams.bottomMargin > 0) {
          marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, 0);
          mEtSearch.clearFocus();
        }
      }
    };
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  @Override
  public void loadData() {
    // Defaults to 0 when the extra is missing.
    childId = getIntent().getLongExtra(EXTRA_CHILD, 0L);
  }

  private void searchHabits(boolean showLoading) {
    if (showLoading) {
      // Only the debounced search shows the full loading view; refresh and load-more rely on their
      // own spinners.
      mRequestLoadingView.showDefaultLoading();
    }

    request = RequestBuilder.build(12, childId, keyword, page);
    executeRequest(request, this);
  }

  private void showHabits(List<HabitEntity> habits) {
    // page still holds the page just requested, so page 0 replaces the list and later pages append
    // to it.
    if (page > 0) {
      adapter.addData(habits);
    } else {
      adapter.setNewData(habits);
    }

    // Example: 10 rows on page 0 complete load-more and set page to 1; 3 rows on page 1 are
    // appended and end load-more, leaving page at 1.
    if (habits.size() < PAGE_SIZE) {
      adapter.loadMoreEnd(false);
    } else {
      adapter.loadMoreComplete();
      page++;
    }
    mSrlRefresh.setRefreshing(false);

    this.habits = adapter.getData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops a pending debounced search so the handler does not touch views after destroy.
    handler.removeCallbacksAndMessages(null);
    // Detaches the listener added in registerKeyboardListener, which captures the decor view and
    // this activity.
    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.move_right_in, R.anim.move_right_out);
  }

  @OnClick({R.id.et_search, R.id.ll_tell_us, R.id.tv_cancel})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_cancel:
        // Discards a pending search before leaving.
        handler.removeCallbacksAndMessages(null);
        finish();
        break;
      case R.id.et_search:
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mLlTellUs.getLayoutParams();
        // Raises the hint bar by keyboardHeight so it sits above the keyboard; the layout listener
        // sets the margin back to 0 once the keyboard closes.
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, keyboardHeight);
        break;
      case R.id.ll_tell_us:
        UnicornUtil.openServiceChat(this);
        break;
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // 输入停止 500ms 后再发起搜索
    handler.removeCallbacksAndMessages(null);
    // Only message 0 is posted and handleMessage ignores its what, so removing every message first
    // keeps at most one search pending.
    handler.sendEmptyMessageDelayed(0, 500L);
  }

  @Override
  public void onRefresh() {
    // Refresh restarts from page 0 and turns load-more back on after an earlier loadMoreEnd.
    adapter.setEnableLoadMore(true);
    page = 0;
    searchHabits(false);
  }

  @Override
  public void onLoadMoreRequested() {
    // Requests whatever page showHabits last advanced to.
    searchHabits(false);
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // position indexes habits, which matches the adapter data after showHabits.
    HabitEntity habitEntity = habits.get(position);
    HabitDetailActivity.start(this, new HabitParamsEntity(habitEntity.habit_user_id, habitEntity.habit_id, habitEntity.habit_name, habitEntity));
  }

  @Override
  public void onSuccess(Request request, Response response) {
    if (response.isSuccess()) {
      mRequestLoadingView.hideAll();
      switch (request.getType()) {
        case 12:
          // Unchecked cast: the data for type 12 is taken to be a list of HabitEntity.
          List<HabitEntity> list = (List<HabitEntity>) response.getData();
          // A missing page, or an empty later one, skips showHabits, so page is not advanced and
          // the list shown stays as it is; an empty page 0 replaces the list.
          if (list == null || (list.isEmpty() && page > 0)) {
            adapter.loadMoreEnd(false);
            mSrlRefresh.setRefreshing(false);
            return;
          }

          showHabits(list);
          break;
      }
    } else {
      // A non-success response and a failed request (onFailure) both end in the loading view's
      // error state, from which retry resends the request.
      mRequestLoadingView.showError(response.getMessage());
    }
  }

  @Override
  public void onFailure(Request request, String errorMsg) {
    mRequestLoadingView.showError(errorMsg);
  }
}

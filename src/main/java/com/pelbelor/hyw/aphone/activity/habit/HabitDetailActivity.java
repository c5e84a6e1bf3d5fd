/*
 * Shows one habit's detail screen in one of two modes chosen by the HabitParamsEntity passed in
 * the intent. For a habit the current child has joined, it first loads the child's habit record
 * (request 255), fills a header with progress, a sign-in calendar and a clock-in button, and then
 * loads the first page of the habit's feed (request 250). For a habit not yet joined it shows a
 * join header and loads the feed directly. The feed is paged with pageIndex and pageSize, which
 * refresh, load-more and the response handler all share. EventBus FlagEvents either reload the
 * screen or close it.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.adapter.HabitCalendarAdapter;
import com.pelbelor.hyw.aphone.adapter.HabitDynamicAdapter;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.entity.habit.ChildHabitEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitDynamicEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitParamsEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.event.FlagEvent;
import com.pelbelor.hyw.aphone.helper.ShareHelper;
import com.pelbelor.hyw.aphone.ui.CircleProgressBar;
import com.pelbelor.hyw.aphone.ui.ItemEnterAnimation;
import com.pelbelor.hyw.aphone.ui.NoScrollGridView;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;
import com.pelbelor.hyw.aphone.util.DateUtils;
import com.pelbelor.hyw.aphone.util.ShareListener;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * 习惯详情
 */

public class HabitDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, RequestCallback {

    /**
     * Intent extra key for the serialized HabitParamsEntity.
     */
    private static String EXTRA_HABIT_PARAMS = "KEY_HABIT_PARAMS";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_setting)
    TextView mTvSetting;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    private HabitDynamicAdapter adapter;
    private HabitParamsEntity params;
    private CircleProgressBar progressBar;
    private NoScrollGridView calendarGrid;
    private TextView insistDayText;
    private ImageView clockInIcon;
    private TextView clockInText;
    private FrameLayout clockInLayout;

    /**
     * The joined-habit record from the last 255 response; it stays null until then, and the share
     * and clock-in actions do nothing while it is null.
     */
    private ChildHabitEntity.HabitListBean todayHabit;
    private ShareHelper shareHelper;
    private int pageSize = 10;
    /**
     * Zero-based index of the next feed page to request; incremented after each successful 250
     * response and reset to 0 on refresh, retry and change events.
     */
    private int pageIndex = 0;

    public static void start(Context context, HabitParamsEntity habitParamsEntity) {
        Intent intent = new Intent(context, HabitDetailActivity.class);
        intent.putExtra(EXTRA_HABIT_PARAMS, habitParamsEntity);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof zhl.common.base.CommonBaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_detail);
        // Registered here and unregistered in onDestroy, so updateDateEvent receives FlagEvents
        // only while the screen exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        hideToolbar();
        // setupViews reads params from the intent and loadData uses them, so this order is
        // required.
        setupViews();
        loadData();
    }

    @Override
    protected void loadData() {
        if (params.isJoinHabit()) {
            // Retry restarts the chain from the 255 request, which then requests feed page 0
            // again.
            mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
                @Override
                public void onRetry() {
                    pageIndex = 0;
                    loadJoinedHabit();
                }
            });
            loadJoinedHabit();

            // shareHelper is created once, only for a joined habit. Sharing is also gated on
            // todayHabit, which only the 255 response sets.
            if (shareHelper == null) shareHelper = new ShareHelper(HabitDetailActivity.this, new ShareListener() {
                @Override
                public void onResult(com.umeng.socialize.bean.SHARE_MEDIA media) {
                    ToastUtil.showToast("分享成功");
                }

                @Override
                public void onStart(com.umeng.socialize.bean.SHARE_MEDIA media) {

                }
            });

        } else {
            // Not-joined mode sends the feed request only when a current child is cached; with
            // none, nothing is requested. It also stamps the child's uid onto the habit entity
            // that the join button later hands to the settings screen.
            ChildEntity childEntity = ChildCache.getCurrentChild();
            if (childEntity != null) {
                params.getHabitEntity().child_uid = childEntity.child_uid;
                executeRequest(RequestBuilder.build(250, params.getHabitId(),
                        pageIndex, pageSize), this);
            }
        }
    }

    private void loadJoinedHabit() {
        mRlLoading.showDefaultLoading();
        // A successful response to this request triggers the first feed request in onSuccess.
        executeRequest(RequestBuilder.build(255, params.getUserHabitId()), this);
    }

    @Override
    protected void setupViews() {
        //初始化参数
        params = (HabitParamsEntity) getIntent().getSerializableExtra(EXTRA_HABIT_PARAMS);
        mTvTitle.setText(params.getHabitName());

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.themeOrange));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<HabitDynamicEntity> habitDynamicEntityList = new ArrayList<>();
        adapter = new HabitDynamicAdapter(habitDynamicEntityList);

        //添加头部
        LayoutInflater inflater = LayoutInflater.from(this);
        // Headers are inflated with no parent. Which one is added depends on the mode, and
        // communityView always follows it.
        View communityView = inflater.inflate(R.layout.item_head_community, null);
        View noAddView = inflater.inflate(R.layout.item_head_no_add_habit, null);
        View addView = inflater.inflate(R.layout.item_habit_info_fragment, null);
        ChildEntity childEntity = ChildCache.getCurrentChild();

        if (params.isJoinHabit()) {
            //添加头部到列表
            progressBar = (CircleProgressBar) addView.findViewById(R.id.cp_progress);
            calendarGrid = (NoScrollGridView) addView.findViewById(R.id.gv_calendar);
            insistDayText = (TextView) addView.findViewById(R.id.tv_insist_day);
            clockInLayout = (FrameLayout) addView.findViewById(R.id.fl_clock_in);
            clockInLayout.setClickable(false);
            // Clicks here reach onClick below, which opens sign-in only once todayHabit is set;
            // bindHabit later switches clickability according to the sign state.
            clockInLayout.setOnClickListener(this);
            clockInIcon = (ImageView) addView.findViewById(R.id.iv_clock_in);
            clockInText = (TextView) addView.findViewById(R.id.tv_clock_in);
            TextView tvName = (TextView) addView.findViewById(R.id.tv_name);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) addView.findViewById(R.id.iv_head);
            if (childEntity != null) {
                simpleDraweeView.setImageURI(ImageLoader.toUri(childEntity.avatar_url));
                tvName.setText(childEntity.real_name);
            }
            adapter.addHeaderView(addView);
        } else {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) noAddView.findViewById(R.id.sdv_habit_icon);
            TextView tvHabitName = (TextView) noAddView.findViewById(R.id.tv_habit_name);
            // The join button is also routed to this activity's onClick.
            noAddView.findViewById(R.id.btn_join).setOnClickListener(this);
            TextView tvJoinCount = (TextView) noAddView.findViewById(R.id.tv_habit_join);
            HabitEntity habitEntity = params.getHabitEntity();
            // The header is filled only when a current child is cached, even though its contents
            // come from the habit entity.
            if (childEntity != null) {
                simpleDraweeView.setImageURI(ImageLoader.toUri(habitEntity.icon_url));
                tvHabitName.setText(habitEntity.habit_name);
                tvJoinCount.setText(getString(R.string.hint_had_join, habitEntity.join_count));
            }
            adapter.addHeaderView(noAddView);
        }

        adapter.addHeaderView(communityView);

        adapter.openLoadAnimation(new ItemEnterAnimation());
        mRecyclerView.setAdapter(adapter);
        // Binding load-more to the RecyclerView makes onLoadMoreRequested fire when the list end
        // is reached.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemChildClickListener(this);

    }

    /**
     * Fills the joined-habit header from a 255 record and rebuilds the HabitEntity in params from
     * it, so later feed requests and the settings screen use the record's habit id and fields.
     */
    private void bindHabit(ChildHabitEntity.HabitListBean habitListBean) {
        mTvTitle.setText(habitListBean.habit_name);
        mTvSetting.setVisibility(View.VISIBLE);
        mIvShare.setVisibility(View.VISIBLE);
        // start_time is in seconds and is multiplied by 1000L, as a long, to get milliseconds.
        // Clock-in is enabled only when the day count is positive and today_is_sign is not 1;
        // otherwise the icon is dimmed to half alpha and the button disabled.
        int diff = DateUtils.daysSince(habitListBean.start_time * 1000L);
        if (diff > 0) {
            if (habitListBean.today_is_sign == 1) {
                //已打卡
                clockInIcon.setAlpha(0.5f);
                clockInLayout.setClickable(false);
                clockInText.setText("已打卡");
            } else {
                clockInIcon.setAlpha(1f);
                clockInLayout.setClickable(true);
                clockInText.setText("打卡");
            }
        } else {
            //未开始
            clockInIcon.setAlpha(0.5f);
            clockInLayout.setClickable(false);
            clockInText.setText("未开始");
        }


        String signCountHtml = "已经坚持打卡 <font color='#ed6a2b' size='24'>" + habitListBean.has_sign_count + "天</font>";
        insistDayText.setText(Html.fromHtml(signCountHtml));
        // The ring's maximum is the planned number of sign days and its progress the days signed
        // so far, for example 7 of 21.
        progressBar.setMaxProgress(habitListBean.sign_days);
        progressBar.setProgress(habitListBean.has_sign_count);
        // A new calendar adapter is made on each bind, so a reload replaces the grid contents;
        // this local name hides the feed adapter field.
        HabitCalendarAdapter adapter = new HabitCalendarAdapter(activity);
        calendarGrid.setAdapter(adapter);
        adapter.setItems(DateUtils.buildHabitSignCalendar(habitListBean.date_sign_record));
        HabitEntity habitEntity = new HabitEntity(habitListBean.habit_id, habitListBean.child_uid, habitListBean.habit_user_id, habitListBean.icon_url,
                habitListBean.habit_name, 0, habitListBean.remark, 0,
                1, habitListBean.start_time, habitListBean.clock_status,
                habitListBean.clock_time, habitListBean.clock_date, habitListBean.remind_after_sign, habitListBean.reward, habitListBean.sign_days);
        // Feed requests built after this point use the habit id from the record.
        params.setHabitId(habitListBean.habit_id);
        params.setHabitEntity(habitEntity);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 255:
                    // Kept so the share and clock-in handlers can use it.
                    todayHabit = (ChildHabitEntity.HabitListBean) response.getData();
                    bindHabit(todayHabit);

                    // Chained here so the feed request uses the habit id that bindHabit has just
                    // written into params.
                    executeRequest(RequestBuilder.build(250, params.getHabitId(),
                            pageIndex, pageSize), this);
                    break;
                case 250:

                    List<HabitDynamicEntity> dynamicEntities = (List<HabitDynamicEntity>) response.getData();
                    // Hides the full-screen loader only on the first response; later pages leave
                    // it alone.
                    if (mRlLoading.isLoading()) {
                        mRlLoading.hideAll();
                    }
                    // Page 0 (first load, refresh or reload) replaces the list and stops the
                    // refresh spinner; later pages are appended.
                    if (pageIndex == 0) {
                        mRefreshLayout.setRefreshing(false);
                        adapter.setNewData(dynamicEntities);
                    } else {
                        adapter.addData(dynamicEntities);
                    }

                    // A short page marks the end. With pageSize 10, a first page of 10 items calls
                    // loadMoreComplete and sets pageIndex to 1; a next page of 3 calls loadMoreEnd
                    // and sets pageIndex to 2.
                    if (dynamicEntities.size() < pageSize) {
                        //数据全部加载完毕
                        adapter.loadMoreEnd();
                    } else {
                        //成功获取更多数据
                        adapter.loadMoreComplete();
                    }
                    pageIndex++;
                    break;
            }
        } else {
            switch (request.getType()) {
                case 255:
                    // Errors cover the screen only while the initial loader is visible, so a
                    // failed page after content is shown does not hide the list.
                    if (mRlLoading.isLoading()) {
                        mRlLoading.showError(response.getMessage());
                    }
                    break;
                case 250:
                    if (mRlLoading.isLoading()) {
                        mRlLoading.showError(response.getMessage());
                    }
                    // Stops both the refresh spinner and the load-more footer so the user can try
                    // again.
                    mRefreshLayout.setRefreshing(false);
                    adapter.loadMoreFail();
                    break;
            }
        }
    }

    @Override
    public void onFailure(Request request, String error) {

        // Transport failures follow the same rules as the unsuccessful responses above.
        switch (request.getType()) {
            case 255:
                if (mRlLoading.isLoading()) {
                    mRlLoading.showError(error);
                }
                break;
            case 250:
                if (mRlLoading.isLoading()) {
                    mRlLoading.showError(error);
                }
                mRefreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                break;
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page at the current pageIndex, which the previous success has already
        // advanced.
        executeRequest(RequestBuilder.build(250, params.getHabitId(),
                pageIndex, pageSize), this);
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, which loadMoreEnd may have turned off, before fetching page 0
        // again.
        adapter.setEnableLoadMore(true);
        pageIndex = 0;
        executeRequest(RequestBuilder.build(250, params.getHabitId(),
                pageIndex, pageSize), this);
    }

    @OnClick({R.id.tv_back, R.id.iv_share, R.id.tv_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_share:
                if (todayHabit != null) {
                    shareHelper.prepareHabitShare(todayHabit, false);
                    // This local map hides the params field, so the field is reached through
                    // HabitDetailActivity.this below.
                    Map<String, Object> params = new HashMap<>();
                    params.put("habit_user_id", HabitDetailActivity.this.params.getUserHabitId());
                    // Opens the share panel with the fixed type 10 and the user habit id as its
                    // only parameter.
                    shareHelper.openSharePanel(10, params);
                }

                break;
            case R.id.tv_setting:
                if (params.getHabitEntity() != null) {
                    HabitSettingActivity.start(HabitDetailActivity.this, params.getHabitEntity());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fl_clock_in:
                //打卡
                if (todayHabit != null) {
                    HabitSignInActivity.start(activity, todayHabit);
                }
                break;
            case R.id.btn_join:
                //加入习惯
                if (params != null && params.getHabitName() != null) {
                    // Joining opens the settings screen with the habit entity from params.
                    HabitSettingActivity.start(HabitDetailActivity.this, params.getHabitEntity());
                }


                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position counts data items only and excludes header views.
        HabitDynamicEntity habitDynamicEntity = (HabitDynamicEntity) adapter.getItem(position);

        // The praise is applied locally at once and sent with sendRequest; another click on the
        // same item does nothing because has_praise is now 1.
        if (habitDynamicEntity.has_praise == 0) {
            //点赞
            sendRequest(RequestBuilder.build(254, habitDynamicEntity.sign_record_id));
            habitDynamicEntity.praise_count++;
            habitDynamicEntity.has_praise = 1;
            HabitDynamicEntity.PraiseUserListBean praiseUserListBean = new HabitDynamicEntity.PraiseUserListBean();
            UserEntity userInfo = App.getUserInfo();
            if (userInfo != null) {
                praiseUserListBean.avatar_url = userInfo.avatar_url;
                praiseUserListBean.user_id = (int) userInfo.user_id;
                praiseUserListBean.user_name = userInfo.real_name;
            }
            if (habitDynamicEntity.praise_user_list == null) {
                habitDynamicEntity.praise_user_list = new ArrayList<>();
            }
            // The current user is placed first in the praise list; if no user info exists, an
            // empty entry is still added.
            habitDynamicEntity.praise_user_list.add(0, praiseUserListBean);
            // notifyItemChanged needs the adapter position, which includes the headers: with two
            // headers, data item 0 is at position 2.
            this.adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDateEvent(FlagEvent event) {
        // KIND_CHANGED reloads everything from page 0; any other kind closes the screen.
        if (event.kind == FlagEvent.KIND_CHANGED) {
            pageIndex = 0;
            loadData();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shareHelper is created only in joined mode, hence the null check.
        if (shareHelper != null) {
            shareHelper.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share helper so the share flow can complete.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
}

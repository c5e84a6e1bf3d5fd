/*
 * Shows the habit home page for the current child: the score, a hint of how many habits can still
 * be joined, and a pager with one statistics page per habit, or an empty view when there are none.
 * The data comes from one request type, sent for the chosen child at start, after switching child
 * in the chooser dialog, and on every FlagEvent posted on the bus. hasAddRoom is derived from each
 * reply and gates both add-habit buttons. When a FlagEvent of kind KIND_CHANGED triggers the
 * reload, the current page is saved in pendingPageIndex and restored once the new pages are set.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.adapter.habit.HabitFragmentAdapter;
import com.pelbelor.hyw.aphone.event.FlagEvent;
import com.pelbelor.hyw.aphone.dialog.HabitChooseChildDialog;
import com.pelbelor.hyw.aphone.entity.habit.ChildHabitEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.fragment.habit.HabitStatisticsFragment;
import com.pelbelor.hyw.aphone.util.GuideHelper;
import com.pelbelor.hyw.aphone.util.PrefsUtil;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.DialogViewHolder;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;

/**
 * 我的习惯首页
 */
public class HomeHabitActivity extends BaseActivity implements HabitChooseChildDialog.HabitChildSelectListener,RequestCallback {

    @BindView(R.id.viewPager)ViewPager mViewPager;
    @BindView(R.id.tv_RightTitle)TextView mTvRightTitle;
    @BindView(R.id.indicator)CirclePageIndicator mIndicator;
    @BindView(R.id.tv_has_habit_count)TextView mTvHasHabitCount;
    @BindView(R.id.tv_habit_score)TextView mTvHabitScore;
    @BindView(R.id.ll_title_habit)LinearLayout mLlTitleHabit;
    @BindView(R.id.tv_title)TextView mTvTitle;
    @BindView(R.id.iv_add_letter)ImageView mIvAddLetter;
    @BindView(R.id.ll_no_habit)LinearLayout mLlNoHabit;

    private HabitFragmentAdapter adapter;
    private CommonDialog ruleDialog;
    private HabitChooseChildDialog childDialog;

    private ChildEntity currentChild;
    private List<ChildEntity> children;
    /**
     * 是否还可以加入习惯（未达上限）
     */
    private boolean hasAddRoom = false;
    /**
     * 刷新数据后需恢复的 ViewPager 页码，-1 表示不恢复
     */
    private int pendingPageIndex = -1;
    private BaseFragmentDialog numDialog;

    /**
     * 启动本 Activity 的方法
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeHabitActivity.class);
        // Contexts other than that base activity class get FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when an activity is started from a non-activity context.
        if (!(context instanceof zhl.common.base.BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useDefaultToolbar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_habit);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setupViews();
        loadData();
    }

    @Override
    protected void setupViews() {
        // The habit request sent by loadData closes this in onSuccess or onFailure.
        showLoading();
    }

    @Override
    protected void loadData() {
        currentChild = getCurrentChild();
        // With no current child no request is sent and the loading shown in setupViews stays up.
        if (null != currentChild) {
            // 请求当前孩子的习惯数据
            executeRequest(RequestBuilder.build(249, currentChild.child_uid), this);
            // 让用户可以选孩子
            children = loadChildren();
            // The down-arrow icon appears only when there are at least two children to switch
            // between.
            if (children.size() > 1) mTvRightTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_bottom_arrows,0);
            else mTvRightTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            mTvRightTitle.setText(currentChild.real_name);
            showChildName();
        }
    }

    private void showChildName() {
        mTvRightTitle.setText(currentChild.real_name);
    }

    // 取当前孩子
    private ChildEntity getCurrentChild() {
        return ChildCache.getCurrentChild();
    }

    @OnClick({R.id.tv_back, R.id.tv_RightTitle, R.id.btn_add_habit, R.id.iv_add_letter, R.id.tv_has_habit_count, R.id.iv_habit_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_RightTitle:
                showChildChooser();
                break;
            case R.id.btn_add_habit:
                // hasAddRoom comes from the last habit reply; before any reply it is false, so the
                // limit toast is shown.
                if (hasAddRoom) AddHabitActivity.start(HomeHabitActivity.this, getCurrentChild().child_uid);
                else ToastUtil.showToast("\"" + currentChild.real_name + "\"可加入习惯数已达上限");
                break;
            case R.id.iv_add_letter:
                if (hasAddRoom) AddHabitActivity.start(HomeHabitActivity.this, getCurrentChild().child_uid);
                else ToastUtil.showToast("\"" + currentChild.real_name + "\"可加入习惯数已达上限");
                break;
            case R.id.tv_has_habit_count:
                showNumDialog();
                break;
            case R.id.iv_habit_rule:
                showRuleDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示习惯规则
     */
    private void showRuleDialog() {
        // Built once and reused; the convert listener wires both close controls to dismiss it.
        if (null == ruleDialog) {
            ruleDialog = CommonDialog.newInstance().setLayoutId(R.layout.dialog_habit_rule_hint)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(DialogViewHolder holder, BaseFragmentDialog dialog) {
                            holder.setText(R.id.tv_title, "习惯分规则");
                            holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ruleDialog.dismiss();
                                }
                            });
                            holder.setOnClickListener(R.id.btn_close, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ruleDialog.dismiss();
                                }
                            });
                        }
                    });
            ruleDialog.setMargin(30);
        }

        ruleDialog.show(getSupportFragmentManager());
    }

    /**
     * 显示习惯数量
     */
    private void showNumDialog() {
        if (null == numDialog) {
            // Same lazy, reused setup as the rule dialog, but with no title set.
            numDialog = CommonDialog.newInstance().setLayoutId(R.layout.dialog_habit_num_hint)
                    .setConvertListener( new ViewConvertListener() {
                        @Override
                        protected void convertView(DialogViewHolder holder, BaseFragmentDialog dialog) {
                            holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    numDialog.dismiss();
                                }
                            });
                            holder.setOnClickListener(R.id.btn_close, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    numDialog.dismiss();
                                }
                            });
                        }
                    }).setMargin(30);
        }
        numDialog.show(getSupportFragmentManager());
    }

    /**
     * 绑定习惯数据
     */
    private void bindHabitData(@NonNull ChildHabitEntity habitEntity) {
        // 判断是否可以加入习惯
        int leaveNum = habitEntity.total_habit_count - habitEntity.has_habit_count;
        // Total 5 and joined 3 leaves 2, so adding is allowed and the hint offers 2 more; 5 of 5
        // leaves 0, and the hint shows the joined count instead.
        hasAddRoom = leaveNum > 0;
        // 显示当前习惯分
        mTvHabitScore.setText(String.valueOf(habitEntity.habit_score));
        // 加入习惯的数量
        String hasHabitCountHint = "";
        if (hasAddRoom) hasHabitCountHint = "还可以加入 <b>" + leaveNum + "</b> 个好习惯";
        else hasHabitCountHint = "您已加入 <b>" + habitEntity.has_habit_count + "</b> 个好习惯";
        // Html.fromHtml renders the b tags, so the number shows in bold.
        mTvHasHabitCount.setText(Html.fromHtml(hasHabitCountHint));
        // 显示习惯列表
        if (habitEntity.habit_list != null && habitEntity.habit_list.size() > 0) {
            mLlTitleHabit.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mLlNoHabit.setVisibility(View.GONE);
            setupPager(habitEntity);
        } else {
            mLlTitleHabit.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mLlNoHabit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示统计
     */
    private void setupPager(ChildHabitEntity habitEntity) {
        // A new fragment is built for each habit on every reload.
        List<BaseFragment> fragments = new ArrayList<>();
        for (ChildHabitEntity.HabitListBean bean : habitEntity.habit_list) {
            fragments.add(HabitStatisticsFragment.newInstance(bean));
        }

        // The adapter is created once; later reloads swap its fragment list and notify it, so the
        // ViewPager keeps the same adapter.
        if (adapter == null) {
            adapter = new HabitFragmentAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setFragments(fragments);
            adapter.notifyDataSetChanged();
        }

        // Re-attached after each change so the indicator's dots follow the new pages.
        mIndicator.setViewPager(mViewPager);
        // 新功能引导显示
        if (fragments.size() > 1 && !PrefsUtil.getBoolean(this, GuideHelper.HABIT_GUIDE_KEY + "_"+App.getUserId(), false)) {
            // Shown only with two or more pages and while the flag keyed by the current user id is
            // false. Posted so it runs after layout, when the pager's position and height are
            // known: a top of 300 px and a height of 800 px give centerY 700.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    mViewPager.getLocationOnScreen(location);
                    int centerY = location[1] + mViewPager.getHeight() / 2;
                    GuideHelper.showHabitGuide(activity, centerY);
                }
            });
        }
        // A limit equal to the page count keeps every page's fragment alive.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // Restores without animation the page saved by updateDateEvent, only if it still exists:
        // saved page 2 comes back with three habits but not with two.
        if (pendingPageIndex != -1 && pendingPageIndex < adapter.getCount()) {
            mViewPager.setCurrentItem(pendingPageIndex, false);
            pendingPageIndex = -1;
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Loading is hidden for every reply, even a failed one, before the result is checked.
        hideLoading();
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 249:
                    bindHabitData((ChildHabitEntity) response.getData());
                    break;
                default:
                    break;
            }
        } else ToastUtil.showToast(response.getMessage());
    }

    @Override
    public void onFailure(Request request, String info) {
        hideLoading();
        ToastUtil.showToast(info);
    }

    /**
     * 显示选择孩子列表
     */
    private void showChildChooser() {
        if (null == childDialog) {
            // Built on first use with the list read in loadData, then reused.
            childDialog = HabitChooseChildDialog.newInstance(children);
            childDialog.setSelectListener(HomeHabitActivity.this);
        }
        childDialog.show(getSupportFragmentManager());
    }

    /**
     * 读取全部孩子
     */
    private List<ChildEntity> loadChildren() {
        return ChildCache.getChildren();
    }
    /**
     * 切换孩子
     */
    @Override
    public void onChildSelected(ChildEntity child) {
        // Only the field changes here; the reload replaces the pages, and no page index is saved
        // for restoring.
        this.currentChild = child;
        showChildName();
        executeRequest(RequestBuilder.build(249, currentChild.child_uid), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDateEvent(FlagEvent eventFlag) {
        // Ignored until a current child is known. Otherwise every FlagEvent reloads the habits,
        // and KIND_CHANGED, which HabitSignInActivity posts after a check-in, also remembers the
        // page shown.
        if (null != currentChild) {
            if (eventFlag.kind == FlagEvent.KIND_CHANGED && null != mViewPager)
                pendingPageIndex = mViewPager.getCurrentItem();
            executeRequest(RequestBuilder.build(249, currentChild.child_uid), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

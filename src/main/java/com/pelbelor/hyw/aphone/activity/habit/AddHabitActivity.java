/*
 * Shows a tabbed picker of habit categories for one child. On creation it sends request type 10
 * for the category list, then builds one HabitResultFragment per category and pages them in a
 * ViewPager whose tabs carry the category names. The pager adapter keeps no lists of its own; it
 * reads the activity's fragments and titles fields, so the success callback only replaces those
 * fields and notifies the adapter. A loading view covers the screen until the response arrives and
 * offers a retry that repeats the same request. Buttons close the screen, open a service chat or
 * go to habit search for the same child.
 */
package com.pelbelor.hyw.aphone.activity.habit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.entity.habit.HabitCategoryEntity;
import com.pelbelor.hyw.aphone.fragment.habit.HabitResultFragment;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;
import com.pelbelor.hyw.aphone.util.UnicornUtil;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * 选择习惯
 */

public class AddHabitActivity extends BaseActivity implements RequestCallback {

    /**
     * Intent extra key under which start() stores the child id that loadData() reads back.
     */
    public static final String EXTRA_CHILD = "CHILD";
    @BindView(R.id.tl_class_name)
    TabLayout mTlClassName;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.tv_tell_us)
    TextView mTvTellUs;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRequestloadingView;
    private List<HabitCategoryEntity> categories;
    private List<HabitResultFragment> fragments;
    private HabitPagerAdapter pagerAdapter;
    private String[] titles;

    /**
     * Id of the child the habits are chosen for; 0 when the launching intent carried no id.
     */
    private long childId;

    public static void start(Context context, long childId) {
        Intent intent = new Intent(context, AddHabitActivity.class);
        intent.putExtra(EXTRA_CHILD, childId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_habit);
        ButterKnife.bind(this);
        // loadData runs before setupViews, so the category request is sent before the adapter
        // exists; onSuccess uses pagerAdapter, which only setupViews creates.
        loadData();
        setupViews();
    }


    @Override
    public void setupViews() {
        hideToolbar();
        // At this point fragments and titles are still null, so the pager starts with zero pages;
        // the constructor and setTitles only write values back into those same fields.
        pagerAdapter = new HabitPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(titles);
        mVpContent.setAdapter(pagerAdapter);
        mTlClassName.setupWithViewPager(mVpContent);
        colorTellUsKeyword();
    }


    private void initLoadingListener() {
        mRequestloadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry sends the same category request as the first load.
                executeRequest(RequestBuilder.build(10), AddHabitActivity.this);
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Read here rather than in setupViews because buildFragments, run from onSuccess, passes
        // childId to every fragment.
        childId = getIntent().getLongExtra(EXTRA_CHILD, 0L);
        initLoadingListener();
        mRequestloadingView.showDefaultLoading();
        executeRequest(RequestBuilder.build(10), this);
    }

    private void colorTellUsKeyword() {
        SpannableString keyWord = new SpannableString(mTvTellUs.getText().toString());
        // Colours the last four characters of the label, so the text must be at least four
        // characters long; for a 10-character text the span covers indices 6 to 10.
        int startIndex = keyWord.length() - 4;
        int endIndex = keyWord.length();
        keyWord.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_blue_fda))
                , startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTellUs.setText(keyWord);
    }

    /**
     * Builds fragments and titles in one loop so titles[i] is always the name of the category
     * shown by fragment i; the titles field is replaced as a side effect.
     */
    private List<HabitResultFragment> buildFragments() {
        List<HabitResultFragment> fragments = new ArrayList<>();
        titles = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            HabitResultFragment instance = HabitResultFragment.newInstance(categories.get(i), childId);
            titles[i] = categories.get(i).habit_category_name;
            fragments.add(instance);
        }
        return fragments;
    }

    @OnClick({R.id.iv_close, R.id.ll_tell_us, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_tell_us:
                UnicornUtil.openServiceChat(this);
                break;
            case R.id.ll_search:
                // Search gets the same childId so habits found there apply to this child.
                SearchHabitActivity.start(AddHabitActivity.this, childId);
                break;
        }
    }

    /**
     * Pager adapter backed by the enclosing activity's fragments and titles fields rather than its
     * own copies, so reassigning those fields and calling notifyDataSetChanged is enough to show
     * new pages.
     */
    public class HabitPagerAdapter extends FragmentPagerAdapter {
        /**
         * Constructor.
         *
         * @param fm The fragment manager to manage fragments.
         */
        public HabitPagerAdapter(FragmentManager fm, List<HabitResultFragment> fragments) {
            super(fm);
            AddHabitActivity.this.fragments = fragments;
        }

        public void setTitles(String[] titles) {
            AddHabitActivity.this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages until categories arrive, so the ViewPager stays empty instead of
            // reading a null list.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the default title when no titles exist; otherwise titles must have at
            // least as many entries as fragments.
            return titles != null ? titles[position] : super.getPageTitle(position);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 10:
                    categories = (List<HabitCategoryEntity>) response.getData();
                    // A null or empty list builds no pages and leaves the pager empty, but the
                    // loading view is still hidden below.
                    if (categories != null && !categories.isEmpty()) {
                        fragments = buildFragments();
                        pagerAdapter.notifyDataSetChanged();
                    }

                    mRequestloadingView.hideAll();

                    break;
            }
        } else {
            // An unsuccessful response keeps the loading view up showing the server message; its
            // retry repeats request 10.
            mRequestloadingView.showError(response.getMessage());
        }

    }

    @Override
    public void onFailure(Request request, String error) {
        mRequestloadingView.showError(error);
    }

}

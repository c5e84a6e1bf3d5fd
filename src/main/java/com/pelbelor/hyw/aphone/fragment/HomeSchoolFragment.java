/*
 * Shows the selected child's avatar and name and, when that child belongs to a class, three tabbed
 * pages for homework, study material and teacher messages; otherwise an empty view offers a
 * refresh that reloads the child list through ChildPresenter. The selected child always comes from
 * ChildCache: initData reads it, and refreshChild, onChildrenLoaded, onResume and the ResetEvent
 * handler read it again and rebuild the header and pages. Changing child goes through
 * HabitChooseChildDialog, whose callback refreshes this screen and posts a ResetEvent over
 * EventBus for other subscribers.
 */
package com.pelbelor.hyw.aphone.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.presenter.ChildPresenter;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.callback.ChildListListener;
import com.pelbelor.hyw.aphone.dialog.HabitChooseChildDialog;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.event.ResetEvent;
import com.pelbelor.hyw.aphone.fragment.homeschool.ChildHomeworkFragment;
import com.pelbelor.hyw.aphone.fragment.homeschool.StudyMaterialFragment;
import com.pelbelor.hyw.aphone.fragment.homeschool.TeacherCommentFragment;
import com.pelbelor.hyw.aphone.ui.EmptyView;
import com.pelbelor.hyw.aphone.ui.HackyViewPager;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;

/**
 * Description:家校互动
 * =======================================================
 */
public class HomeSchoolFragment extends BaseFragment implements HabitChooseChildDialog.HabitChildSelectListener, ChildListListener {

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;
    @BindView(R.id.tv_child_name)
    TextView mTvChildName;
    @BindView(R.id.vp_school)
    HackyViewPager mVpSchool;
    @BindView(R.id.ev_empty)
    EmptyView mEvEmpty;
    @BindView(R.id.tl_home_school)
    TabLayout mTlHomeSchool;

    Unbinder unbinder;
    /**
     * Titles indexed by pager position; their order must match the order pages are added to
     * fragments.
     */
    private String[] tabTitles;
    /**
     * Stays null until a child with a class is first shown; once filled, setupTabs refreshes the
     * pages instead of rebuilding them.
     */
    private List<BaseFragment> fragments;

    /**
     * The child last shown, compared with ChildCache's current child to notice a change made
     * elsewhere.
     */
    private ChildEntity child;
    private HabitChooseChildDialog chooseDialog;
    private ChildHomeworkFragment homeworkFragment;
    private StudyMaterialFragment materialFragment;
    private TeacherCommentFragment commentFragment;

    private ChildPresenter presenter;

    public HomeSchoolFragment() {
    }

    public static HomeSchoolFragment newInstance() {
        HomeSchoolFragment fragment = new HomeSchoolFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_school, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView; EventBus throws if the same
        // subscriber registers twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        // initData must run before setupViews because setupViews reads child.
        initData();
        setupViews();
        return view;
    }

    private void setupViews() {
        setupHeader();
        setupClassState();
    }

    private void initData() {
        // May mark and save the first child when none is selected; setupHeader reads fields of
        // child, so a child list must already be cached.
        child = ChildCache.getCurrentChild();

        tabTitles = new String[3];
        tabTitles[0] = "孩子作业";
        tabTitles[1] = "学习资料";
        tabTitles[2] = "老师留言";
    }

    private void setupHeader() {
        if (TextUtils.isEmpty(child.avatar_url)) {
            mSdvAvatar.setImageResource(child.sex == 2 ? R.mipmap.img_girl : R.mipmap.img_boy);
        } else {
            mSdvAvatar.setImageURI(ImageLoader.toUri(child.avatar_url));
        }
        mTvChildName.setText(child.real_name);

        // Runs on every setupViews call, so each refresh creates a new ChildPresenter that reports
        // back to this fragment.
        presenter = new ChildPresenter();
        presenter.setListener(this);
    }

    private void setupClassState() {
        // A class_id of 0 or less means no class: 0 shows the empty view with a refresh action,
        // while 12 hides it and sets up the tabs.
        if (child.class_id <= 0) {
            mEvEmpty.setVisibility(View.VISIBLE);
            mEvEmpty.setMessage(getString(R.string.child_no_class));
            mEvEmpty.setAction(getString(R.string.click_to_refresh), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result comes back through onChildrenLoaded or onError, since this
                    // fragment is the presenter's listener.
                    presenter.loadChildren();
                }
            });
        } else {
            mEvEmpty.setVisibility(View.GONE);
            setupTabs();
        }
    }

    private void setupTabs() {
        // Pages and adapter are built once; later calls only ask the existing pages to refresh.
        if (fragments == null || fragments.isEmpty()) {
            fragments = new ArrayList<>();

            homeworkFragment = ChildHomeworkFragment.newInstance();
            materialFragment = StudyMaterialFragment.newInstance();
            commentFragment = TeacherCommentFragment.newInstance();

            fragments.add(homeworkFragment);
            fragments.add(materialFragment);
            fragments.add(commentFragment);

            mVpSchool.setPagingEnabled(false);
            // 禁止pagerView滚动
            mVpSchool.setPagingScroll(false);
            // The child fragment manager is used because the pages live inside this fragment.
            mVpSchool.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
            mTlHomeSchool.setupWithViewPager(mVpSchool);
        } else {
            homeworkFragment.refresh();
            materialFragment.refresh();
            commentFragment.refresh();
        }
    }

    private void showChildChooser() {
        // Created on first use with the children cached at that moment, then reused.
        if (chooseDialog == null) {
            chooseDialog = HabitChooseChildDialog.newInstance(ChildCache.getChildren());
            chooseDialog.setSelectListener(this);
        }
        chooseDialog.show(getChildFragmentManager());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.cancel();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                showChildChooser();
                break;
            default:
        }
    }

    /**
     * 刷新孩子
     */
    private void refreshChild() {
        // Reads the selection back from ChildCache, so the new choice must already be saved there.
        child = ChildCache.getCurrentChild();
        setupViews();
        // Pages are asked to reload only for a child that belongs to a class.
        if (child.class_id > 0) {
            homeworkFragment.refresh();
            materialFragment.refresh();
            commentFragment.refresh();
        }
    }

    /**
     * 更换孩子回调
     *
     * @param entity 选中的孩子
     */
    @Override
    public void onChildSelected(ChildEntity entity) {
        refreshChild();
        // Since child was just read from ChildCache, this fragment's own handler sees no change
        // and does not refresh a second time; other subscribers still get the notice.
        EventBus.getDefault().post(new ResetEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // child有更新
        if (child != null && !child.equals(ChildCache.getCurrentChild())) {
            // Picks up a selection changed on another screen while this one was paused; the null
            // check skips this when no child was available.
            refreshChild();
        }
    }

    /**
     * 孩子更新EventBus事件
     *
     * @param event 孩子更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChildEventBus(ResetEvent event) {
        // child有更新
        if (child != null && !child.equals(ChildCache.getCurrentChild())) {
            // ThreadMode.MAIN delivers the event on the main thread, so refreshChild can update
            // views directly.
            refreshChild();
        }
    }

    @Override
    public void onChildrenLoaded(List<ChildEntity> children) {
        // The passed list is not used; the current child is read again from ChildCache, so this
        // relies on the loaded list having been stored there.
        child = ChildCache.getCurrentChild();
        setupViews();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Serves the pages in fragments and the titles in tabTitles by position, and reports zero
     * pages while fragments is null.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}

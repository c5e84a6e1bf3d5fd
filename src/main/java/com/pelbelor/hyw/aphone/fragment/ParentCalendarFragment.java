/*
 * Drives a calendar screen: a month calendar whose selected day filters a cached, then
 * network-loaded, event list, with a looping advert carousel above it. onCreateView binds views
 * and registers for EventBus messages. It then reads the event cache and fires the event and
 * advert requests, whose replies come back through onSuccess or onFailure. The fields events and
 * selectedDate are shared state: calendar clicks and page changes move selectedDate, and each
 * schedule refresh is posted to refreshHandler, which filters events down to that day for
 * ScheduleAdapter. Advert replies fill ads, which AdPagerAdapter, the dot row and adHandler's
 * five-second auto-advance all read.
 */
package com.pelbelor.hyw.aphone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.jeek.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.calendar.AddEventActivity;
import com.pelbelor.hyw.aphone.activity.calendar.EventInfoActivity;
import com.pelbelor.hyw.aphone.activity.calendar.EventSearchActivity;
import com.pelbelor.hyw.aphone.activity.habit.HabitDetailActivity;
import com.pelbelor.hyw.aphone.entity.AdEntity;
import com.pelbelor.hyw.aphone.entity.EventEntity;
import com.pelbelor.hyw.aphone.entity.JumpOpEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitParamsEntity;
import com.pelbelor.hyw.aphone.event.EventMessage;
import com.pelbelor.hyw.aphone.cache.EventCache;
import com.pelbelor.hyw.aphone.ui.EmptyView;
import com.pelbelor.hyw.aphone.ui.ScaleDraweeView;
import com.pelbelor.hyw.aphone.ui.ScalePageTransformer;
import com.pelbelor.hyw.aphone.ui.ScaleViewPager;
import com.pelbelor.hyw.aphone.util.DateUtils;
import com.pelbelor.hyw.aphone.util.JumpHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.StorageUtils;

/**
 * 家长日历
 */

public class ParentCalendarFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, OnCalendarClickListener, RequestCallback {
    /**
     * Holds the view binding made in onCreateView; onDestroyView releases it, after which the
     * bound view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.rvScheduleList)
    ScheduleRecyclerView mRvSchedule;
    @BindView(R.id.sl_schedule)
    ScheduleLayout mSlSchedule;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mcvCalendar)
    MonthCalendarView mMcvCalendar;
    @BindView(R.id.vp_ad)
    ScaleViewPager mVpAd;
    @BindView(R.id.ll_points)
    LinearLayout mLlPoints;
    @BindView(R.id.rl_ad)
    RelativeLayout mRlAd;
    @BindView(R.id.tv_reload)
    TextView mTvReload;
    private ScheduleAdapter scheduleAdapter;
    /**
     * Day whose events the list shows. It starts at the current moment, is moved by calendar
     * clicks and month page changes, and is also the date handed to the add-event screen.
     */
    private Calendar selectedDate;
    /**
     * All events known to the screen, first from the cache and later from request type 4; each
     * refresh filters it down to selectedDate.
     */
    private ArrayList<EventEntity> events;
    /**
     * Adverts of type 3 only, filled by request type 23 and read by the pager, the dots and the
     * auto-advance handler; an empty list hides the carousel.
     */
    private List<AdEntity> ads = new ArrayList<>();

    public ParentCalendarFragment() {
    }

    public static ParentCalendarFragment newInstance() {
        ParentCalendarFragment fragment = new ParentCalendarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent_calendar, container, false);
        // Binding must come first, since initData and initViews use the bound views; the EventBus
        // registration is paired with the unregister in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initData();
        initViews();
        return view;
    }

    private void initViews() {
        // The schedule layout reports date clicks and month page changes back through onClickDate
        // and onPageChange.
        mSlSchedule.setOnCalendarClickListener(this);
        mRvSchedule.setLayoutManager(new LinearLayoutManager(getContext()));
        initToolbar();

    }

    /**
     * Auto-advance ticker for the advert pager. Message 1 moves one page forward and does not
     * repost itself; the move fires onPageScrolled, which clears and reposts the next tick five
     * seconds later, so the carousel keeps cycling and a manual swipe restarts the wait.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (ads.size() > 0) {
                        mVpAd.setCurrentItem(mVpAd.getCurrentItem() + 1);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Rebuilds the carousel from ads. With no ads the whole advert area is hidden; otherwise the
     * dots, adapter, start page and timer are set up and the reload button is hidden.
     */
    private void setupAdBanner() {

        if (ads == null || ads.size() <= 0) {
            mRlAd.setVisibility(View.GONE);
            return;
        }

        addPointViews();
        mVpAd.setPageTransformer(true, new ScalePageTransformer());
        mVpAd.setOffscreenPageLimit(2);//设置缓存的页面树木
        AdPagerAdapter adapter = new AdPagerAdapter();
        mVpAd.setAdapter(adapter);
        // Starts far from page zero so the looped pager can also be swiped backwards; a multiple
        // of the count keeps the first ad in front, e.g. 3 ads give page 300 and 300 % 3 = 0. With
        // one ad the count is 1 and the pager clamps this to page 0.
        mVpAd.setCurrentItem(ads.size() * 100);
        // Clearing first drops any tick left from an earlier setup, so only one timer is pending.
        adHandler.removeCallbacksAndMessages(null);
        adHandler.sendEmptyMessageDelayed(1, 5000);
        mVpAd.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Lights the dot for the ad under position and greys the rest, e.g. with 3 ads
                // page 301 lights dot 1.
                for (int i = 0; i < mLlPoints.getChildCount(); i++) {
                    if (i == position % ads.size())
                        mLlPoints.getChildAt(i).setBackgroundResource(R.drawable.round_p);
                    else
                        mLlPoints.getChildAt(i).setBackgroundResource(R.drawable.round_gray_point);
                }
                // Any scroll, automatic or by the user, restarts the five-second wait before the
                // next auto-advance.
                adHandler.removeCallbacksAndMessages(null);
                adHandler.sendEmptyMessageDelayed(1, 5000);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mRlAd.setVisibility(View.VISIBLE);
        mTvReload.setVisibility(View.GONE);
    }

    /**
     * Recreates one 6dp dot with 5dp side margins for each ad, all grey at first; onPageScrolled
     * colours the current one.
     */
    private void addPointViews() {
        mLlPoints.removeAllViews();
        int count = ads.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.round_gray_point);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(StorageUtils.dip2px(getContext(), 6), StorageUtils.dip2px(getContext(), 6));
                lp.leftMargin = StorageUtils.dip2px(getContext(), 5);
                lp.rightMargin = StorageUtils.dip2px(getContext(), 5);
                view.setLayoutParams(lp);
                mLlPoints.addView(view);
            }
        }
    }

    private void initData() {
        // The selection starts at today, including the current time of day.
        selectedDate = Calendar.getInstance();
        events = (ArrayList<EventEntity>) EventCache.getEvents();
        // The first list is built from cached events, so the day shows data before any network
        // reply.
        scheduleAdapter = new ScheduleAdapter(R.layout.item_schedule_list, DateUtils.getEventsOfDay(selectedDate, events));
        // The requests are fired after the cache read: requestEvents resets events to an empty
        // list (never the null of an empty cache) until the network result arrives.
        requestEvents();
        requestAds();
        scheduleAdapter.setOnItemClickListener(this);
        mRvSchedule.setAdapter(scheduleAdapter);
        // Shown when the selected day has no events; its action opens the add screen for whatever
        // day is selected at click time.
        EmptyView emptyView = new EmptyView(getContext(), getString(R.string.no_event));
        emptyView.setAction(getString(R.string.add_event_now), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEventActivity.startForCalendar(getContext(), selectedDate);
            }
        });
        scheduleAdapter.setEmptyView(emptyView);
    }

    /**
     * Request type 23, answered in the type 23 branches of onSuccess and onFailure; the reload
     * button sends the same request again.
     */
    private void requestAds() {
        executeRequest(RequestBuilder.build(23, 3), this);
    }

    private void requestEvents() {
        // The list is reset before the request, so events never holds stale data while the request
        // is in flight.
        events = new ArrayList<>();
        // Type 4 replies land in the case 4 branch of onSuccess, which stores them in the cache
        // and shows them.
        executeRequest(RequestBuilder.build(4), this);
    }

    private void initToolbar() {
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.themeOrange));
        mToolbar.setEnabled(true);
        // The title starts at today's date, and selectDate updates it later.
        updateTitle(Calendar.getInstance());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        // Pending ticks are dropped so none fires against the unbound pager.
        adHandler.removeCallbacksAndMessages(null);
        adHandler = null;
    }

    /**
     * One handler for four clicks: today moves the month view back to the current date, search
     * opens with the full event list, add opens the add screen for the selected day, and reload
     * asks for adverts again.
     */
    @OnClick({R.id.tv_today, R.id.iv_search, R.id.iv_add, R.id.tv_reload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_today:
                mMcvCalendar.setTodayToView();
                break;

            case R.id.iv_search:
                EventSearchActivity.start(getActivity(), events);
                break;

            case R.id.iv_add:
                AddEventActivity.startForCalendar(getContext(), selectedDate);
                break;
            case R.id.tv_reload:
                sendRequest(RequestBuilder.build(23, 3), this);
                break;
        }
    }

    /**
     * Builds a fresh Calendar only for the title; callers update selectedDate themselves.
     */
    private void selectDate(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day);
        updateTitle(date);
    }

    private void updateTitle(Calendar date) {
        // 设置头部标题文字
        mToolbar.setTitle(DateUtils.formatCalendarTitle(date));
    }

    /**
     * Schedule refreshes go through this handler, which runs on the looper of the thread that
     * built the fragment; message 0 refilters events to selectedDate and swaps the adapter data.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    scheduleAdapter.setNewData(DateUtils.getEventsOfDay(selectedDate, events));
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Callers change events or selectedDate first; the refilter runs when the message is handled,
     * so it reads their latest values.
     */
    private void refreshSchedule() {
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Message type 3 opens the add screen for the selected day; any other type reloads events
     * behind the loading indicator.
     */
    @Subscribe
    public void onEventEvent(EventMessage event) {
        if (event != null) {
            if (event.getType() == 3) {
                AddEventActivity.startForCalendar(getContext(), selectedDate);
            } else {
                showLoading();
                requestEvents();
            }
        }
    }

    @Override
    public void onClickDate(int year, int month, int day) {
        selectDate(year, month, day);
        // Only year, month and day change, so selectedDate keeps the time of day it already held.
        selectedDate.set(year, month, day);
        refreshSchedule();
    }

    @Override
    public void onPageChange(int year, int month, int day) {
        selectDate(year, month, day);
        // Paging the month moves the selection exactly as a date click does.
        selectedDate.set(year, month, day);
        refreshSchedule();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 1 entries open event details, and type 2 entries open the habit behind them by
        // user_habit_id; other types do nothing on click.
        EventEntity eventEntity = scheduleAdapter.getData().get(position);
        if (eventEntity.type == 1) {
            EventInfoActivity.start(getContext(), eventEntity);
        } else if (eventEntity.type == 2) {
            HabitParamsEntity paramsEntity = new HabitParamsEntity(eventEntity.user_habit_id, 0, "", null);
            HabitDetailActivity.start(getContext(), paramsEntity);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // The loading indicator is hidden for every reply, successful or not.
        hideLoading();
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 4:
                    events = (ArrayList<EventEntity>) response.getData();
                    // The cache and list are refreshed with any list, an empty one too (the last
                    // event deleted); a null result counts as an empty list.
                    if (events == null) {
                        events = new ArrayList<>();
                    }
                    EventCache.saveEvents(events);
                    refreshSchedule();
                    break;
                case 23:
                    List<AdEntity> adBanners = (List<AdEntity>) response.getData();
                    // Only ads of type 3 are kept. Each successful load replaces the list, so a
                    // second reload does not show the ads twice.
                    ads.clear();
                    for (AdEntity adEntity : adBanners) {
                        if (adEntity.type == 3) {
                            ads.add(adEntity);
                        }
                    }
                    setupAdBanner();
                    break;
                default:
                    break;
            }
        } else {
            // A failed advert reply keeps the area visible with the reload button, unlike an empty
            // success, which hides the area.
            if (request.getType() == 23) {
                mRlAd.setVisibility(View.VISIBLE);
                mTvReload.setVisibility(View.VISIBLE);
            }
            showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String msg) {
        // Same fallback as a failed reply: the advert area shows the reload button so the user can
        // retry.
        if (request.getType() == 23) {
            mRlAd.setVisibility(View.VISIBLE);
            mTvReload.setVisibility(View.VISIBLE);
        }
        hideLoading();
        showToast(msg);
    }

    /**
     * Renders one event row and reads the fragment's selectedDate directly, so each row reflects
     * the day selected when it is bound.
     */
    public class ScheduleAdapter extends BaseQuickAdapter<EventEntity, BaseViewHolder> {

        ScheduleAdapter(@LayoutRes int layoutResId, @Nullable List<EventEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, EventEntity item) {
            // Start and end times show only when they fall on the selected day and the event is
            // not all-day, so an event spanning several days shows no time on its middle days. The
            // whole-day label shows for all-day events or when DateUtils.isWholeDay is true for
            // the selected day, and an all-day event starting today is labelled in progress.
            holder.setText(R.id.tv_start_time, DateUtils.isSameDay(item.event_start_time, selectedDate.getTimeInMillis()) ? DateUtils.formatHourMinute(item.event_start_time) : "")
                    .setText(R.id.tv_end_time, DateUtils.isSameDay(item.event_end_time, selectedDate.getTimeInMillis()) ? DateUtils.formatHourMinute(item.event_end_time) : "")
                    .setVisible(R.id.tv_start_time, DateUtils.isSameDay(item.event_start_time, selectedDate.getTimeInMillis()) && item.is_all_day == 0 ? true : false)
                    .setVisible(R.id.tv_end_time, DateUtils.isSameDay(item.event_end_time, selectedDate.getTimeInMillis()) && item.is_all_day == 0 ? true : false)
                    .setVisible(R.id.tv_whole_day, item.is_all_day == 1 || DateUtils.isWholeDay(selectedDate, item.event_start_time, item.event_end_time) ? true : false)
                    .setText(R.id.tv_status, item.is_all_day == 1 && DateUtils.isSameDay(item.event_start_time, System.currentTimeMillis()) ? "正在进行" : formatStatus(item.event_start_time, item.event_end_time));
            setTitleText(holder.getView(R.id.tv_title), item);
        }

        private void setTitleText(TextView textView, EventEntity item) {
            // A null or empty title becomes an empty string before the span is built.
            textView.setText(buildTitleSpan(TextUtils.isEmpty(item.title) ? "" : item.title, item.importance));
        }

        /**
         * Importance 1 to 3 prefixes two spaces and lays the matching icon over the first, leaving
         * the second as a gap, e.g. importance 2 and "Meet" give "  Meet" with the medium icon on
         * character 0. Any other importance returns the plain title.
         */
        private SpannableString buildTitleSpan(String title, int importance) {
            ImageSpan imageSpan;
            String whiteSpace = "  ";
            switch (importance) {
                case 1:
                    imageSpan = new ImageSpan(getContext(), R.mipmap.ic_importance_low, ImageSpan.ALIGN_BASELINE);
                    break;
                case 2:
                    imageSpan = new ImageSpan(getContext(), R.mipmap.ic_importance_medium, ImageSpan.ALIGN_BASELINE);
                    break;
                case 3:
                    imageSpan = new ImageSpan(getContext(), R.mipmap.ic_importance_high, ImageSpan.ALIGN_BASELINE);
                    break;
                default:
                    whiteSpace = "";
                    imageSpan = null;
                    break;
            }
            SpannableString spanString = new SpannableString(whiteSpace + title);
            if (imageSpan != null) {
                spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spanString;
        }

        /**
         * Picks the largest whole unit for a future start, using integer division: 150 minutes
         * ahead gives 150/60 = 2 hours, while exactly 60 minutes stays in minutes because the
         * tests are strict. One minute or less reads as within a minute. After the end it reads
         * done; otherwise, including when now equals the end, in progress.
         */
        private String formatStatus(long startTime, long endTime) {
            String status;
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < startTime) {
                long minute = (startTime - currentTimeMillis) / 1000 / 60;
                if (minute > 24 * 60) {
                    status = String.valueOf(minute / (24 * 60)) + "天以后";
                } else if (minute > 60) {
                    status = String.valueOf(minute / 60) + "小时以后";
                } else if (minute > 1) {
                    status = String.valueOf(minute) + "分钟以后";
                } else {
                    status = "1分钟以内";
                }
            } else if (endTime < currentTimeMillis) {
                status = "已完成";
            } else {
                status = "正在进行";
            }
            return status;
        }
    }

    /**
     * Feeds the advert pager; positions beyond the list wrap with position % ads.size().
     */
    private class AdPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // More than one ad gives an effectively endless page count so the carousel loops; one
            // ad gives one page and no ads give none.
            return ads.size() > 1 ? Integer.MAX_VALUE : ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_page, container, false);
            ScaleDraweeView adImage = view.findViewById(R.id.sdv_img);
            adImage.setImageURI(ImageLoader.toUri(ads.get(position % ads.size()).image_url));
            // The ad is kept on the view's tag, so the click listener reads this page's ad rather
            // than a captured position.
            adImage.setTag(ads.get(position % ads.size()));
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdEntity ad = (AdEntity) view.getTag();
                    if (ad != null && !TextUtils.isEmpty(ad.jump_op)) {
                        // jump_op holds JSON for the jump target; if parsing yields null, the
                        // click has no effect.
                        JumpOpEntity jumpOp = JsonHp.getGson().fromJson(ad.jump_op, JumpOpEntity.class);
                        if (jumpOp != null) {
                            JumpHelper.jump(getContext(), jumpOp, false);
                        }
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                // Removes the page view that instantiateItem added to the container.
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}

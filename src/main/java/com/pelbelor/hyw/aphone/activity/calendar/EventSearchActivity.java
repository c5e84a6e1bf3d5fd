/*
 * Live title search over a list of events handed in through the Intent. loadData sorts the full
 * list by start time and starts with an empty result list. Each text change refilters the whole
 * list into displayedEvents, which the adapter shows. Tapping a result opens event detail for type
 * 1 or habit detail for type 2, and the empty view's action posts a type 3 EventMessage and
 * closes. Opening and closing use horizontal slide animations.
 */
package com.pelbelor.hyw.aphone.activity.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.activity.habit.HabitDetailActivity;
import com.pelbelor.hyw.aphone.adapter.EventSearchAdapter;
import com.pelbelor.hyw.aphone.event.EventMessage;
import com.pelbelor.hyw.aphone.entity.EventEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitParamsEntity;
import com.pelbelor.hyw.aphone.ui.ClearEditText;
import com.pelbelor.hyw.aphone.ui.EmptyView;
import com.pelbelor.hyw.aphone.util.EventStartTimeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventSearchActivity extends BaseActivity {

    public static final String EXTRA_EVENT_LIST = "KEY_EVENT_LIST";

    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lv_event)
    ListView mLvEvent;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.ev_empty)
    EmptyView mEvEmpty;

    private List<EventEntity> displayedEvents;
    private List<EventEntity> allEvents;
    private EventSearchAdapter adapter;

    /**
     * The list is passed as an ArrayList so it can go in as a Serializable extra.
     * overridePendingTransition must follow startActivity to apply the slide-in.
     */
    public static void start(Activity activity, ArrayList<EventEntity> eventList) {
        Intent intent = new Intent(activity, EventSearchActivity.class);
        intent.putExtra(EXTRA_EVENT_LIST, eventList);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_left_in,R.anim.move_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search);
        ButterKnife.bind(this);
        loadData();
        setupViews();
    }

    @Override
    public void setupViews() {
        initToolbar();
        // The adapter gets the same list instance that filterEvents clears and refills, so
        // notifyDataSetChanged is enough. Assigning a new list to displayedEvents would leave the
        // adapter showing the old one.
        adapter = new EventSearchAdapter(this, displayedEvents);
        mEvEmpty.setMessage(getString(R.string.no_event));
        mEvEmpty.setAction(getString(R.string.add_event_now), new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventMessage(
                        3, null));
                finish();
            }
        });
        // The empty view appears whenever displayedEvents is empty, including before any typing,
        // because the result list starts empty.
        mLvEvent.setEmptyView(mEvEmpty);
        mLvEvent.setAdapter(adapter);
        mLvEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes displayedEvents, the list the adapter draws, not allEvents.
                EventEntity event = displayedEvents.get(position);
                if (event.type == 1) {
                    EventInfoActivity.start(EventSearchActivity.this, event);
                }else if(event.type == 2){
                    HabitParamsEntity params = new HabitParamsEntity(event.user_habit_id,
                            0,"",null);
                    HabitDetailActivity.start(EventSearchActivity.this, params);
                }
            }
        });
        mEtSearch.addTextChangedListener(new SearchTextWatcher());
    }

    /**
     * Matches are case-insensitive substring tests on the trimmed query. For example, " me " trims
     * to "ME" after upper-casing, and "Meeting" becomes "MEETING", which contains it and is kept.
     * A query of only spaces passes the length check, trims to empty and matches every title.
     */
    private void filterEvents(CharSequence s) {
        String value = s.toString().trim();
        displayedEvents.clear();
        // An empty query leaves the result list empty, so the empty view shows rather than all
        // events.
        if (s.length() > 0) {
            for (EventEntity event : allEvents) {
                if (event.title.toUpperCase().contains(value.toUpperCase())) {
                    // Because allEvents was sorted once in loadData and this loop keeps its order,
                    // results stay in start-time order.
                    displayedEvents.add(event);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initToolbar() {
        hideToolbar();
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.themeOrange));
        mToolbar.setEnabled(true);
        // The cancel tap is routed to this activity's onClick, which finishes.
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close that goes through finish, such as cancel or the empty-view action, plays the
        // reverse slide.
        overridePendingTransition(R.anim.move_right_in,R.anim.move_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void loadData() {
        if (getIntent() != null) {
            allEvents = (List<EventEntity>) getIntent().getSerializableExtra(EXTRA_EVENT_LIST);
            // Sorting happens once here rather than on each search, so filtering only has to
            // preserve order.
            Collections.sort(allEvents, new EventStartTimeComparator());
        }
        displayedEvents = new ArrayList<>();
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on each edit with the full current text, so every keystroke rebuilds the result
            // list from allEvents.
            filterEvents(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}

/*
 * Feeds a list of events into a ListView, one recycled row per event. Each row shows an optional
 * date header, start and end times or a whole-day label, and a title prefixed by an importance
 * icon. getView reuses the holder stored in a row's tag. isFirstOfDay decides the header by
 * comparing each event's start day with the previous one, and buildTitle makes the icon-prefixed
 * text. A null list counts as empty.
 */
package com.pelbelor.hyw.aphone.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.entity.EventEntity;
import com.pelbelor.hyw.aphone.util.DateUtils;

import java.util.List;

/**
 * 描述：搜索事件列表
 */

public class EventSearchAdapter extends BaseAdapter {

    private Context context;
    private List<EventEntity> events;

    private LayoutInflater inflater;

    public EventSearchAdapter(Context context, List<EventEntity> events) {
        this.context = context;
        this.events = events;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return events == null ? 0 : events.size();
    }

    public EventEntity getEvent(int position) {
        return events == null ? null : events.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEvent(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows use the event's own id, and -1 is returned when no list was given.
        return events == null ? -1 : events.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated and bound only once, and its holder is kept in the tag so that
        // recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventEntity event = getEvent(position);
        if (event != null) {
            // The date header shows only on the first event of each day, so events must be ordered
            // by start time to get one header per day. For example, two events on the same day at
            // positions 0 and 1 give a header on row 0 only.
            if (isFirstOfDay(position)) {
                holder.mTvLvItemTag.setText(DateUtils.formatDateTime(event.event_start_time));
                holder.mTvLvItemTag.setVisibility(View.VISIBLE);
            } else {
                holder.mTvLvItemTag.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the time column's space so titles stay aligned. Whole-day events and
            // a zero start time show no start time.
            if (event.is_all_day == 1 || event.event_start_time == 0) {
                holder.mTvStartTime.setVisibility(View.INVISIBLE);
            } else {
                holder.mTvStartTime.setText(DateUtils.formatHourMinute(event.event_start_time));
                holder.mTvStartTime.setVisibility(View.VISIBLE);
            }

            if (event.is_all_day == 1 || event.event_end_time == 0) {
                holder.mTvEndTime.setVisibility(View.INVISIBLE);
            } else {
                holder.mTvEndTime.setText(DateUtils.formatHourMinute(event.event_end_time));
                holder.mTvEndTime.setVisibility(View.VISIBLE);
            }

            holder.mTvWholeDay.setVisibility(event.is_all_day == 1 ? View.VISIBLE : View.GONE);
            // A null or empty title becomes "", so a null never turns into the text "null" when it
            // is joined with the icon tag.
            holder.mTvTitle.setText(buildTitle(TextUtils.isEmpty(event.title) ? "" : event.title, event.importance));
        }
        return convertView;
    }

    /**
     * 是否是一天的第一个事件
     */
    private boolean isFirstOfDay(int position) {
        // Position 0 is always the first of its day, and every other position is compared with the
        // event just above it.
        boolean isFirstOfDay = true;
        if (position != 0) {
            EventEntity event = getEvent(position);
            EventEntity previous = getEvent(position - 1);
            isFirstOfDay = !DateUtils.isSameDay(event.event_start_time, previous.event_start_time);
        }

        return isFirstOfDay;
    }

    private SpannableString buildTitle(String eventName, int importance) {
        ImageSpan image = null;
        // Two spaces: the icon span covers the first one, and the second separates the icon from
        // the name. For example, importance 2 and "Meeting" give "  Meeting" with the medium icon
        // over index 0.
        String tag = "  ";
        switch (importance) {
            case 1:
                image = new ImageSpan(context, R.mipmap.ic_importance_low, ImageSpan.ALIGN_BASELINE);
                break;
            case 2:
                image = new ImageSpan(context, R.mipmap.ic_importance_medium, ImageSpan.ALIGN_BASELINE);
                break;
            case 3:
                image = new ImageSpan(context, R.mipmap.ic_importance_high, ImageSpan.ALIGN_BASELINE);
                break;

            // Importance 0, and any value outside 1 to 3, drops both the tag and the span, leaving
            // just the name.
            case 0:
            default:
                tag = "";
                break;
        }

        SpannableString styledString = new SpannableString(tag + eventName);
        if (image != null) {
            styledString.setSpan(image, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return styledString;
    }


    /**
     * Each field is filled by the generated ViewHolder_ViewBinding when ButterKnife.bind runs in
     * the constructor.
     */
    public class ViewHolder {
        @BindView(R.id.tv_lv_item_tag)
        TextView mTvLvItemTag;
        @BindView(R.id.tv_start_time)
        TextView mTvStartTime;
        @BindView(R.id.tv_end_time)
        TextView mTvEndTime;
        @BindView(R.id.tv_whole_day)
        TextView mTvWholeDay;
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

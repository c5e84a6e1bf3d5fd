/*
 * Binds habit check-in dates to calendar cells through the SelectableListAdapter hooks.
 * getLayoutId gives the cell layout, createViewHolder wraps it in this file's ViewHolder, and
 * convert casts the item and holder before bindDay styles the cell. The colours and the orange
 * circle are fetched once in the constructor and reused for every cell.
 */
package com.pelbelor.hyw.aphone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.adapter.generic.SelectableListAdapter;
import com.pelbelor.hyw.aphone.entity.habit.HabitSignDateEntity;

/**
 * 习惯打卡日历适配器
 */

public class HabitCalendarAdapter extends SelectableListAdapter {

    private int normalColor;
    private int blackColor;
    private int whiteColor;
    private Drawable signBackground;

    public HabitCalendarAdapter(Context context) {
        super(context);
        normalColor = ContextCompat.getColor(context, R.color.bg_gray_a2);
        blackColor = ContextCompat.getColor(context, R.color.black);
        whiteColor = ContextCompat.getColor(context, R.color.white);
        signBackground = ContextCompat.getDrawable(context, R.drawable.shape_circle_round_orange_25dp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_habit_calenda;
    }

    @Override
    public void convert(SelectableListAdapter.ViewHolder holder, Object item, int position, View parent) {
        // Both casts hold only when the items are HabitSignDateEntity and the holders come from
        // this class's createViewHolder.
        HabitSignDateEntity day = (HabitSignDateEntity) item;
        bindDay((ViewHolder) holder, day, position, parent);
    }

    public void bindDay(ViewHolder holder, HabitSignDateEntity day, int position, View parent) {
        // The first seven positions use 9sp text, and all later cells use 17sp.
        if (position < 7) {
            holder.mTvContent.setTextSize(9);
        } else {
            holder.mTvContent.setTextSize(17);
        }

        // Positions 0, 6, 7 and 13 use the gray colour when unsigned. A signed day gets white text
        // on the orange circle wherever it sits.
        switch (position) {
            case 0:
            case 6:
            case 7:
            case 13:
                if (day.isSign) {
                    holder.mTvContent.setTextColor(whiteColor);
                    holder.mTvContent.setBackground(signBackground);
                } else {
                    holder.mTvContent.setTextColor(normalColor);
                    // Clearing the background matters because a recycled cell may still carry the
                    // circle from a signed day.
                    holder.mTvContent.setBackground(null);
                }
                break;
            default:
                if (day.isSign) {
                    holder.mTvContent.setTextColor(whiteColor);
                    holder.mTvContent.setBackground(signBackground);
                } else {
                    holder.mTvContent.setTextColor(blackColor);
                    holder.mTvContent.setBackground(null);
                }
                break;
        }
        holder.mTvContent.setText(day.dayOfMonth);
    }


    static class ViewHolder extends SelectableListAdapter.ViewHolder {
        @BindView(R.id.tv_content)
        TextView mTvContent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }


}

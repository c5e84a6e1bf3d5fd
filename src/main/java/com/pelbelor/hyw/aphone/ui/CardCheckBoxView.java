/*
 * Builds a single-choice list from groups of labels. setOptions only stores the groups;
 * initOptions turns them into white cards of OptionItem rows and records every row in one list. A
 * tap or setChecked selects that row, clears the rest and reports it to the listener. initOptions
 * has to run after setOptions, and again whenever the options change.
 */
package com.pelbelor.hyw.aphone.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelbelor.hyw.aphone.ui.webview.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list shown as cards: one card per group of options, one row per option. A row's
 * position counts across all groups in order.
 */
public class CardCheckBoxView extends LinearLayout {
    /**
     * Rows of all cards in display order; a row's index here is the position reported to the
     * listener.
     */
    private final List<OptionItem> items = new ArrayList<>();
    private List<String[]> options;
    private OnOptionCheckedListener listener;

    public CardCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOptions(List<String[]> options) {
        this.options = options;
    }

    public void setOnOptionsCheckedListener(OnOptionCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the cards from the options given to setOptions.
     */
    public void initOptions() {
        removeAllViews();
        items.clear();
        // 12 dp in whole pixels, e.g. 33 px at density 2.75; every card, the first included, gets
        // it as its top margin.
        int gap = (int) (12 * getResources().getDisplayMetrics().density);
        // A null options list, when setOptions was never called, throws here.
        for (String[] group : options) {
            LinearLayout card = new LinearLayout(getContext());
            card.setOrientation(VERTICAL);
            card.setBackgroundColor(0xFFFFFFFF);
            for (String label : group) {
                OptionItem item = new OptionItem(getContext());
                item.setText(label);
                // Read before the add, so rows are numbered across groups: groups {A, B} and {C}
                // give A 0, B 1 and C 2.
                final int position = items.size();
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check(position);
                    }
                });
                items.add(item);
                card.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = gap;
            addView(card, params);
        }
    }

    /**
     * Checks the row with this label, if there is one.
     */
    public void setChecked(String label) {
        for (int i = 0; i < items.size(); i++) {
            // The first row whose text matches wins; with no match nothing is selected and the
            // listener is not called.
            if (TextUtils.equals(items.get(i).getText(), label)) {
                check(i);
                return;
            }
        }
    }

    private void check(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        // Reports even when nothing changed, such as a tap on the row that is already selected.
        OptionItem item = items.get(position);
        if (listener != null) {
            listener.onOptionChecked(item, position, item.getText().toString());
        }
    }

    public interface OnOptionCheckedListener {
        void onOptionChecked(OptionItem item, int position, String value);
    }
}

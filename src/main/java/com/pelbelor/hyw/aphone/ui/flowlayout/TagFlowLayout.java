/*
 * Builds one child view per adapter item and keeps the adapter's selected set in step with taps.
 * setAdapter links the adapter back to this layout, so the adapter's notifyDataChanged and
 * setSelectedList can rebuild the tags through showTags. Tag positions equal child indexes,
 * because showTags removes every view and then adds one per item in order.
 */
package com.pelbelor.hyw.aphone.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Flow of tags from a BaseTagFlowAdapter. A tap asks the OnTagClickListener; when it answers true
 * (or there is none) the tag's selection is toggled.
 */
public class TagFlowLayout extends FlowContainer {
    private BaseTagFlowAdapter adapter;
    private boolean singleChoice;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseTagFlowAdapter adapter) {
        setAdapter(adapter, false);
    }

    /**
     * singleChoice: selecting a tag unselects the one selected before.
     */
    public void setAdapter(BaseTagFlowAdapter adapter, boolean singleChoice) {
        this.adapter = adapter;
        this.singleChoice = singleChoice;
        // The back link must exist before the adapter can trigger a rebuild of this layout.
        adapter.layout = this;
        showTags();
    }

    public BaseTagFlowAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * A copy of the selected positions.
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(adapter.selected);
    }

    @SuppressWarnings("unchecked")
    void showTags() {
        // Views are built anew on every call; only the selection set survives, and each selected
        // position is reapplied after its view is added.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(v, position);
                }
            });
            addView(tag);
            if (adapter.selected.contains(i)) {
                adapter.onSelected(i, tag);
            }
        }
    }

    private void onTagClicked(View tag, int position) {
        // A listener answering false consumes the tap and leaves the selection as it was.
        if (onTagClickListener != null && !onTagClickListener.onTagClick(tag, position, this)) {
            return;
        }
        Set<Integer> selected = adapter.selected;
        // Tapping a selected tag unselects it, in single-choice mode too, so a choice can be
        // cleared.
        if (selected.remove(position)) {
            adapter.onUnselected(position, tag);
            return;
        }
        if (singleChoice) {
            for (Integer other : selected) {
                // Child index equals position, so the earlier tag's view is found by index.
                adapter.onUnselected(other, getChildAt(other));
            }
            selected.clear();
        }
        selected.add(position);
        adapter.onSelected(position, tag);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowContainer parent);
    }
}

package com.pelbelor.hyw.aphone.ui.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout and holds which positions are selected.
 */
public abstract class BaseTagFlowAdapter<T> {
    private final List<T> data;
    /**
     * Holds positions, not items. It is kept as is when the data is rebuilt.
     */
    final Set<Integer> selected = new HashSet<>();
    /**
     * Set by TagFlowLayout.setAdapter. Until then, notifyDataChanged does nothing.
     */
    TagFlowLayout layout;

    public BaseTagFlowAdapter(List<T> data) {
        // The list is kept, not copied, so changes to it show after notifyDataChanged.
        this.data = data;
    }

    int getCount() {
        return data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowContainer parent, int position, T t);

    /**
     * Marks the view as selected. Override this for a different selected look.
     */
    public void onSelected(int position, View view) {
        view.setSelected(true);
    }

    public void onUnselected(int position, View view) {
        view.setSelected(false);
    }

    /**
     * Replaces the selection and rebuilds the tags.
     */
    public void setSelectedList(Set<Integer> positions) {
        selected.clear();
        selected.addAll(positions);
        notifyDataChanged();
    }

    /**
     * Rebuilds the tags from the current list, keeping the selection.
     */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.showTags();
        }
    }
}

package com.pelbelor.hyw.aphone.adapter.generic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base ListView adapter that tracks one selected row; subclasses supply the layout, the holder and
 * the binding. selectedPosition -1 means nothing is selected.
 */
public abstract class SelectableListAdapter<T, VH extends SelectableListAdapter.ViewHolder> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int selectedPosition = -1;
    protected List<T> items;
    private OnItemClickListener clickListener;


    public SelectableListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList<>();
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<T> getItems() {
        return items;
    }


    /**
     * A null list is ignored so items never becomes null here; the given list is kept as is, not
     * copied, so later outside changes show up in the adapter.
     */
    public void setItems(List<T> items) {
        if(items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void addItem(T item){
        if(item != null){
            if(items == null)
                items = new ArrayList<>();
            items.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置一个元素
     * @param item
     * @param needClear 是否清空原数据
     */
    public void setSingleItem(T item, boolean needClear){
        // Assumes items is non-null; unlike addItem there is no null guard before clear or add.
        if(needClear)
            items.clear();
        if(item != null)
            items.add(item);
        notifyDataSetChanged();
    }


    /**
     * 追加数据
     *
     * @param items
     * @param needClear 是否清楚原有数据
     */
    public void addItems(List<T> items, boolean needClear) {
        if(needClear)
            this.items.clear();

        if(items != null)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void insertItemAtTop(T item, boolean needClear) {
        if(needClear)
            this.items.clear();

        if(item != null)
            this.items.add(0, item);
        // 头部插入数据并刷新

        notifyDataSetChanged();
    }

    /**
     * addAll at index 0 keeps the inserted list's own order ahead of the old rows.
     */
    public void insertItemsAtTop(List<T> items, boolean needClear) {
        if (needClear)
            this.items.clear();

        if(items != null)
            this.items.addAll(0, items);
        // 头部插入数据并刷新

        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Only the upper bound is checked; a negative position reaches List.remove unguarded.
        // A selection below the removed row moves up with it; the removed row's own is dropped.
        if(items != null && items.size() > position){

            items.remove(position);
            if(position < selectedPosition)
                selectedPosition--;
            else if(position == selectedPosition)
                selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Gets the item count.
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public T getSelectedItem() {
        // selectedPosition is not bounds-checked against items, so a position left over after
        // items shrink reaches List.get directly.
        return selectedPosition == -1 ? null : items.get(selectedPosition);
    }

    public void setSelectedPosition(int position){
        if(position != selectedPosition){
            selectedPosition=position;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across inserts or removals.
        return position;
    }

    @SuppressWarnings({"unchecked"})
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final VH holder;
        // A recycled row reuses the holder stored in its tag; a fresh row is inflated and tagged
        // once so later calls can skip createViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(), parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }

        // Guards against a position past the end of items; the selection state and click listener
        // below are still applied.
        if(position < items.size()) {
            convert(holder, items.get(position), position, parent);
        }

        // Both branches are needed because recycled views keep their old selected state.
        if(position == selectedPosition)
            convertView.setSelected(true);
        else
            convertView.setSelected(false);

        // A new listener is set on every bind so the captured position and holder match the row
        // being shown now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(clickListener != null){
                    // Reads items at click time, so the row must still exist at that position when
                    // the click arrives.
                    clickListener.onItemClick(holder, items.get(position), position);
                }
            }
        });

        return convertView;
    }

    /**
     * Sets the click listener.
     *
     * @param clickListener the new click listener
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Creates the view holder.
     *
     * @param convertView the convert view
     * @return the vh
     */
    public abstract VH createViewHolder(View convertView);

    /**
     * Gets the layout id.
     *
     * @return the layout id
     */
    public abstract int getLayoutId();

    /**
     * Convert.
     *
     * @param holder   the holder
     * @param t        the t
     * @param position the position
     * @param parent   the parent
     */
    public abstract void convert(VH holder, T t, int position, View parent);



    /**
     * The listener interface for receiving onItemClick events.
     * The class that is interested in processing a onItemClick
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's setOnItemClickListener method. When
     * the onItemClick event occurs, that object's appropriate
     * method is invoked.
     *
     * @see OnItemClickListener
     */
    public interface OnItemClickListener<VH, T> {

        /**
         * On item click.
         *
         * @param holder   the holder
         * @param position the position
         */
        void onItemClick(VH holder, T t, int position);
    }

    /**
     * View Holder
     */
    public static class ViewHolder {

        public ViewHolder(View itemView) {
        }
    }
}

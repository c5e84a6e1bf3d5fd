/*
 * Gives message list adapters a shared base whose getItem always reads straight from the backing
 * data list.
 */
package com.pelbelor.hyw.aphone.adapter.message;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;

import java.util.List;

public abstract class MessageBaseAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {
    /**
     * getItem delegates to getMessageItem, so subclasses and callers share one lookup path. A
     * position outside the list throws instead of returning null.
     */
    @Override
    public MessageEntity getItem(int position) {
        return getMessageItem(position);
    }

    public MessageBaseAdapter(@LayoutRes int layoutResId, @NonNull List data) {
        super(layoutResId, data);
    }

    public MessageEntity getMessageItem(int position){
        return getData().get(position);
    }

}

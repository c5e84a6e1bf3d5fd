/*
 * Lists praise users with BaseQuickAdapter, inflating item_habit_head_praise for every entry.
 * Because convert binds nothing, each row shows only the layout's own fixed content, and the
 * number of rows equals the number of entries.
 */
package com.pelbelor.hyw.aphone.adapter.habit;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.entity.habit.PraiseUserEntity;

import java.util.List;

public class PraiseAdapter extends BaseQuickAdapter<PraiseUserEntity,PraiseAdapter.PraiseViewHolder>{

    /**
     * A null list is allowed by the annotation and is passed to the base adapter unchanged.
     */
    public PraiseAdapter(@Nullable List<PraiseUserEntity> data) {
        super(R.layout.item_habit_head_praise,data);
    }

    @Override
    protected void convert(PraiseViewHolder helper, PraiseUserEntity item) {
        // Nothing is bound per item.
    }

    static class PraiseViewHolder extends BaseViewHolder{
        public PraiseViewHolder(View view) {
            super(view);
        }
    }
}

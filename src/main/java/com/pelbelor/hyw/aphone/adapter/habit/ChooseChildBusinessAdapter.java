/*
 * Shows selectable business rows, each with a name, a check icon and a business icon. The
 * getLayoutId, createViewHolder and convert overrides supply the row layout and holder type to
 * SelectableListAdapter. For each item, convert casts the holder and the item and passes them to
 * bindChild. Every item must therefore be a ChildMemberInfoEntity and every holder must come from
 * createViewHolder.
 */
package com.pelbelor.hyw.aphone.adapter.habit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.adapter.generic.SelectableListAdapter;
import com.pelbelor.hyw.aphone.entity.user.ChildMemberInfoEntity;

public class ChooseChildBusinessAdapter extends SelectableListAdapter {
    public ChooseChildBusinessAdapter(Context context) {
        super(context);
    }


    public void bindChild(ViewHolder holder, ChildMemberInfoEntity entity, int position, View parent){
        holder.mTvChildName.setText(entity.business_name);
        // The check icon shows only while entity.isChecked is true. GONE removes it from the
        // layout instead of leaving an empty gap.
        holder.mIvTag.setVisibility(entity.isChecked? View.VISIBLE : View.GONE);
        holder.mSdvHead.setImageURI(entity.getBusinessIcon());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_business;
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void convert(SelectableListAdapter.ViewHolder viewHolder, Object item, int position, View parent) {
        // The casts throw ClassCastException if the list holds anything other than
        // ChildMemberInfoEntity, or if the holder was not made by createViewHolder below.
        bindChild(((ViewHolder) viewHolder), (ChildMemberInfoEntity)item, position,parent);
    }

    @Override
    public SelectableListAdapter.ViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    public static class ViewHolder extends SelectableListAdapter.ViewHolder{

        @BindView(R.id.sdv_head)
        SimpleDraweeView mSdvHead;
        @BindView(R.id.iv_tag)
        ImageView mIvTag;
        @BindView(R.id.tv_child_name)
        TextView mTvChildName;

        public ViewHolder(View view) {
            super(view);
            // Fills the three @BindView fields from this row view, so bindChild can use them
            // straight away.
            ButterKnife.bind(this,view);
        }
    }
}

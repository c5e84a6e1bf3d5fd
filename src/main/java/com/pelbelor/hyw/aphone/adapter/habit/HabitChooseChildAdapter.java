/*
 * Shows selectable child rows with the child's real name, a check icon and an avatar. The
 * SelectableListAdapter overrides supply the row layout and holder type, and convert casts each
 * item to ChildEntity before calling bindChild. bindChild picks a gender placeholder and then
 * loads avatar_url.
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
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;

public class HabitChooseChildAdapter extends SelectableListAdapter {

    public HabitChooseChildAdapter(Context context) {
        super(context);
    }

    public void bindChild(ViewHolder holder, ChildEntity entity, int position, View parent){
        holder.mTvChildName.setText(entity.real_name);
        // The check icon is visible only for checked children. Otherwise it is GONE and takes no
        // space.
        holder.mIvTag.setVisibility(entity.isChecked? View.VISIBLE : View.GONE);

        // Only sex == 1 gets the boy placeholder. Every other value, including 0 or any unexpected
        // code, falls through to the girl placeholder.
        if(entity.sex==1){
            // The placeholder is set on every bind before setImageURI, so it is in place while the
            // new avatar loads.
            holder.mSdvHead.getHierarchy().setPlaceholderImage(R.mipmap.img_boy);
        }else {
            holder.mSdvHead.getHierarchy().setPlaceholderImage(R.mipmap.img_girl);
        }


        holder.mSdvHead.setImageURI(entity.avatar_url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_habit_choose_child;
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void convert(SelectableListAdapter.ViewHolder viewHolder, Object item, int position, View parent) {
        // Any item that is not a ChildEntity throws ClassCastException here.
        bindChild(((ViewHolder) viewHolder), (ChildEntity)item, position,parent);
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
            ButterKnife.bind(this,view);
        }
    }

}

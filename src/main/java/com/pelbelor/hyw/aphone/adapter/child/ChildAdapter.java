/*
 * Binds each child record to one row of a list: the name, a round avatar whose placeholder follows
 * the child's sex, and a checked mark that follows the record's isChecked flag. The adapter keeps
 * no selection state of its own, so toggling a child means changing isChecked on the record and
 * rebinding the row.
 */
package com.pelbelor.hyw.aphone.adapter.child;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;

import java.util.List;

/**
 * Children 管理Adapter
 */

public class ChildAdapter extends BaseQuickAdapter<ChildEntity, ChildAdapter.ChildViewHolder> {


    public ChildAdapter(@Nullable List<ChildEntity> data) {
        super(R.layout.item_child_manger, data);
    }

    @Override
    protected void convert(ChildViewHolder helper, ChildEntity item) {
        helper.setText(R.id.tv_name, item.real_name);

        SimpleDraweeView head = helper.getView(R.id.sdv_head);

        // A sex of 1 selects the male placeholder, and every other value (0 or anything else)
        // falls to the female one. Both images are set before setImageURI so they apply to this
        // load.
        if(item.sex==1){
            head.getHierarchy().setFailureImage(R.mipmap.male_place_holder_me);
            head.getHierarchy().setPlaceholderImage(R.mipmap.male_place_holder_me);
        }else {
            head.getHierarchy().setFailureImage(R.mipmap.female_place_holder_me);
            head.getHierarchy().setPlaceholderImage(R.mipmap.female_place_holder_me);
        }

        head.setImageURI(ImageLoader.toUri(item.avatar_url));
        helper.setChecked(R.id.iv_tag, item.isChecked);
    }


    static class ChildViewHolder extends BaseViewHolder {

        public ChildViewHolder(View view) {
            super(view);
        }
    }

}

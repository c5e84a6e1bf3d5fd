/*
 * Lets the user pick one ChildEntity from a grid. On confirm, it makes that child the current one
 * in ChildCache and passes it to a HabitChildSelectListener. The list comes from the arguments,
 * and the first item with isChecked set is preselected. Item clicks move the isChecked flag and
 * the adapter's selected position together.
 */
package com.pelbelor.hyw.aphone.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.adapter.generic.SelectableListAdapter;
import com.pelbelor.hyw.aphone.adapter.habit.HabitChooseChildAdapter;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;

/**
 * 显示孩子列表
 */
public class HabitChooseChildDialog extends BaseFragmentDialog implements View.OnClickListener, SelectableListAdapter.OnItemClickListener<HabitChooseChildAdapter.ViewHolder, ChildEntity>{
    private static final String ENTITY_KEY = "KEY_ENTITY";
    private HabitChildSelectListener selectListener;
    private ChildEntity selectedChild;
    private HabitChooseChildAdapter adapter;

    public void setSelectListener(HabitChildSelectListener selectListener){
        this.selectListener = selectListener;
    }

    public static HabitChooseChildDialog newInstance(List<ChildEntity> children){
        HabitChooseChildDialog dialog = new HabitChooseChildDialog();
        Bundle bundle = new Bundle();
        // The list must be Serializable at runtime because of this cast; bindView reads it back
        // under the same key.
        bundle.putSerializable(ENTITY_KEY,(Serializable)children);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_child;
    }

    @Override
    public void bindView(DialogViewHolder dialogViewHolder, BaseFragmentDialog baseFragmentDialog) {
        GridView gridView = (GridView) dialogViewHolder.getView(R.id.gv_child);
        adapter = new HabitChooseChildAdapter(getContext());
        gridView.setAdapter(adapter);
        List<ChildEntity> childs = (List<ChildEntity>) getArguments().getSerializable(ENTITY_KEY);
        // i ends at the index of the first checked item; flags false, false, true stop at 2. With
        // none checked, i ends at the last index, or stays -1 for an empty list.
        int i =-1;
        for (ChildEntity child:childs){
            i++;
            if(child.isChecked){
                selectedChild=child;
                adapter.setSelectedPosition(i);
                break;
            }
        }

        // selectedChild being null means nothing was checked, so the selection is reset to -1.
        adapter.setSelectedPosition(selectedChild == null ? -1 : i);
        adapter.setItems(childs);
        adapter.setOnItemClickListener(this);
        dialogViewHolder.setOnClickListener(R.id.btn_confirm,this);
        dialogViewHolder.setOnClickListener(R.id.iv_cancel,this);
        this.setMargin(20);
        this.setHeight(400);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                // Both a listener and a selection are needed; otherwise a toast asks for a choice
                // and the dialog stays open.
                if(selectListener !=null && selectedChild!=null){
                    // The current child is updated before the listener runs, so the listener
                    // already sees the new value in ChildCache.
                    ChildCache.setCurrentChild(selectedChild);
                    selectListener.onChildSelected(selectedChild);
                    dismiss();
                } else {
                    ToastUtil.showToast("请先选择一个孩子");
                }
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(HabitChooseChildAdapter.ViewHolder viewHolder, ChildEntity item, int position) {
        // A click on the selected item is ignored. Otherwise the previously selected item is
        // unflagged through the adapter before its position changes.
        int lastPos = adapter.getSelectedPosition();
        if(position!=lastPos){
            if(lastPos !=-1){
                ChildEntity childOld = (ChildEntity) adapter.getSelectedItem();
                childOld.isChecked=false;
            }
            item.isChecked=true;
            selectedChild = item;
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * Receives the chosen child on confirm, after it has been stored in ChildCache.
     */
    public interface HabitChildSelectListener{
        public void onChildSelected(ChildEntity child);
    }

}

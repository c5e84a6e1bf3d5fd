/*
 * Lets the user pick one ChildMemberInfoEntity from a grid and reports it to a
 * ChildBusinessSelectListener on confirm. The list arrives through the arguments, and bindView
 * preselects the first item whose isChecked is set. Item clicks move the isChecked flag and the
 * adapter's selected position together, so the list items themselves record the choice. On
 * confirm, the edited list is written into the current child in ChildCache before the listener is
 * called.
 */
package com.pelbelor.hyw.aphone.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.GridView;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.adapter.generic.SelectableListAdapter;
import com.pelbelor.hyw.aphone.adapter.habit.ChooseChildBusinessAdapter;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildMemberInfoEntity;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;

/**
 * 显示孩子列表
 */
public class ChooseChildBusinessDialog extends BaseFragmentDialog implements View.OnClickListener, SelectableListAdapter.OnItemClickListener<ChooseChildBusinessAdapter.ViewHolder, ChildMemberInfoEntity>{
    private static final String ENTITY_KEY = "KEY_ENTITY";
    private ChildBusinessSelectListener selectListener;
    private ChildMemberInfoEntity selectedChild;
    private ChooseChildBusinessAdapter adapter;

    public void setSelectListener(ChildBusinessSelectListener selectListener){
        this.selectListener = selectListener;
    }

    /**
     * The list is cast to Serializable for the Bundle, so the runtime list type must implement it;
     * bindView reads it back under the same key.
     */
    public static ChooseChildBusinessDialog newInstance(@NonNull List<ChildMemberInfoEntity> businesses){
        ChooseChildBusinessDialog dialog = new ChooseChildBusinessDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ENTITY_KEY,(Serializable)businesses);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_child;
    }

    @Override
    public void bindView(DialogViewHolder dialogViewHolder, BaseFragmentDialog baseFragmentDialog) {
        dialogViewHolder.setText(R.id.tv_title,"请选择对应的App");
        GridView gridView = (GridView) dialogViewHolder.getView(R.id.gv_child);
        adapter = new ChooseChildBusinessAdapter(getContext());
        gridView.setAdapter(adapter);
        List<ChildMemberInfoEntity> childs = (List<ChildMemberInfoEntity>) getArguments().getSerializable(ENTITY_KEY);
        // i ends at the index of the first checked item; flags false, true, true stop the loop at
        // 1. If none is checked, i ends at the last index, or stays -1 for an empty list.
        int i =-1;
        for (ChildMemberInfoEntity child:childs){
            i++;
            if(child.isChecked){
                selectedChild=child;
                adapter.setSelectedPosition(i);
                break;
            }
        }

        // Uses selectedChild to choose -1 when no item was checked, instead of the last index the
        // loop reached.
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
                // Confirm needs both a listener and a selection; otherwise a toast asks for a
                // choice first and the dialog stays open.
                if(selectListener !=null && selectedChild!=null){
                    ChildEntity childEntity = ChildCache.getCurrentChild();//更新子类的数据
                    if(childEntity!=null){
                        // Stores the adapter's items, with their updated isChecked flags, back
                        // into the current child.
                        childEntity.child_member_info=adapter.getItems();
                        ChildCache.updateChild(childEntity);
                    }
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
    public void onItemClick(ChooseChildBusinessAdapter.ViewHolder viewHolder, ChildMemberInfoEntity item, int position) {
        // Clicking the already selected item does nothing. Otherwise the old item, read through
        // the adapter before the position changes, loses its flag, and the new item is flagged and
        // selected.
        int lastPos = adapter.getSelectedPosition();
        if(position!=lastPos){
            if(lastPos !=-1){
                ChildMemberInfoEntity childOld = (ChildMemberInfoEntity) adapter.getSelectedItem();
                childOld.isChecked=false;
            }
            item.isChecked=true;
            selectedChild = item;
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * Receives the chosen entry on confirm.
     */
    public interface ChildBusinessSelectListener{
        public void onChildSelected(ChildMemberInfoEntity child);
    }

}

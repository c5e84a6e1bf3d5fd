/*
 * Shows an edit box filled with the address given to newInstance. Confirm trims the text and
 * refuses an empty result with a toast; otherwise it posts the address on the default EventBus and
 * closes. The address travels in the arguments Bundle and is read back in bindView, so it survives
 * the fragment being recreated.
 */
package com.pelbelor.hyw.aphone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.event.ProfileUpdateEvent;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;

/**
 * 设置地址；确定后发送 ProfileUpdateEvent(7, 地址)，由打开它的页面保存
 */
public class SetAddressDialog extends BaseFragmentDialog implements View.OnClickListener {
    private static final String ADDRESS_KEY = "KEY_ADDRESS";
    private EditText addressEdit;

    public static SetAddressDialog newInstance(String address) {
        SetAddressDialog dialog = new SetAddressDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ADDRESS_KEY, address);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_set_address;
    }

    @Override
    public void bindView(DialogViewHolder dialogViewHolder, BaseFragmentDialog baseFragmentDialog) {
        addressEdit = (EditText) dialogViewHolder.getView(R.id.et_address);
        addressEdit.setText(getArguments().getString(ADDRESS_KEY));
        // Puts the cursor after the filled-in text, so typing appends to it.
        addressEdit.setSelection(addressEdit.getText().length());
        dialogViewHolder.setOnClickListener(R.id.btn_confirm, this);
        dialogViewHolder.setOnClickListener(R.id.tv_cancel, this);
        this.setMargin(20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Trimming first makes an entry of only spaces count as empty; a padded address is
                // sent without its outer spaces.
                String address = addressEdit.getText().toString().trim();
                // On an empty address the dialog stays open so the user can correct it.
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showToast("地址不能为空");
                } else {
                    EventBus.getDefault().post(new ProfileUpdateEvent(7, address));
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                // Cancel closes without posting anything, so the address is left unchanged.
                dismiss();
                break;
        }
    }
}

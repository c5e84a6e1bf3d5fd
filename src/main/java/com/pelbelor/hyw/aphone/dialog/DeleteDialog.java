/*
 * Bottom-anchored dialog that confirms deleting one event by id. The id comes from the arguments
 * in onCreate, with -1 meaning missing. Pressing delete with -1 shows an error toast and closes
 * the dialog; otherwise it shows the activity's loading indicator and runs a request built from a
 * fixed code and the id, with this dialog as the callback. On a successful response it posts an
 * EventMessage on the default EventBus, shows a toast and closes. On failure it shows the error
 * message and stays open.
 */
package com.pelbelor.hyw.aphone.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.request.Response;

public class DeleteDialog extends BaseFragmentDialog implements View.OnClickListener, RequestCallback {

    public static final String EVENT_ID_KEY = "eventId";

    //删除的事件id
    private long eventId = -1;

    public static DeleteDialog newInstance(long id) {
        DeleteDialog dialog = new DeleteDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(EVENT_ID_KEY, id);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            eventId = getArguments().getLong(EVENT_ID_KEY, -1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete;
    }

    @Override
    public void bindView(DialogViewHolder dialogViewHolder, BaseFragmentDialog baseFragmentDialog) {
        // Setting gravity on the window attributes places the dialog at the bottom of the screen.
        getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialogViewHolder.setOnClickListener(R.id.ll_delete, this);
        dialogViewHolder.setOnClickListener(R.id.ll_cancel, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete://删除当前事件
                if(eventId == -1){
                    showToast("数据错误，请重试");
                    dismiss();
                }else{
                    ((BaseActivity)getActivity()).showLoading();
                    // The callbacks cast getActivity() to BaseActivity, so the host activity must
                    // be one.
                    RequestHelper.execute(RequestBuilder.build(6, eventId), this);
                }
                break;
            case R.id.ll_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        ((BaseActivity)getActivity()).hideLoading();
        // Loading was hidden above; a response that is not successful leaves the dialog open with
        // no message.
        if (response.isSuccess()) {
            EventBus.getDefault().post(new EventMessage(2, null));
            ((BaseActivity)getActivity()).showToast("删除成功");
            dismiss();
        }
    }

    @Override
    public void onFailure(Request request, String errorMessage) {
        ((BaseActivity)getActivity()).hideLoading();
        ((BaseActivity)getActivity()).showToast(errorMessage);
    }


}

/*
 * Chains two requests. loadUserInfo sends 202 for the user; its success keeps the user in a field
 * and sends 8. The member info that comes back is attached to that user before it is saved and
 * passed on. Both requests go through send with the same dialog choice, and a failed step ends the
 * chain with onUserError.
 */
package com.pelbelor.hyw.aphone.logic;

import android.content.Context;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.callback.UserInfoListener;
import com.pelbelor.hyw.aphone.core.request.RequestHelper;
import com.pelbelor.hyw.aphone.entity.user.MemberInfoEntity;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * Reloads the parent's account: the user (202), then the member info (8), saves both through
 * App.upDateUserInfo and tells the listener.
 */
public class StudyAccountPresenter extends RequestHelper implements RequestCallback {

    private final Context context;
    private UserInfoListener listener;
    private UserEntity user;
    private boolean withDialog;

    public StudyAccountPresenter(Context context) {
        this.context = context;
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * withDialog shows a cancellable loading dialog over the (zhl BaseActivity) context.
     */
    public void loadUserInfo(boolean withDialog) {
        this.withDialog = withDialog;
        send(RequestBuilder.build(202));
    }

    private void send(Request request) {
        if (withDialog) {
            // When withDialog is true the context must be a BaseActivity; otherwise this cast
            // throws ClassCastException.
            requestWithDialog(request, (BaseActivity) context, this);
        } else {
            request(request, this);
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // A reply that is not a success or carries no data is treated like a failed request, so
        // the listener gets only onUserError and the chain stops.
        if (!response.isSuccess() || response.getData() == null) {
            onFailure(request, response.getMessage());
            return;
        }
        switch (request.getType()) {
            case 202:
                user = (UserEntity) response.getData();
                send(RequestBuilder.build(8));
                break;
            case 8:
                // Relies on the 202 step having set user, since request 8 is sent only from that
                // step.
                user.memberInfo = (MemberInfoEntity) response.getData();
                App.upDateUserInfo(user);
                if (listener != null) {
                    listener.onUserLoaded(user);
                }
                break;
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        if (listener != null) {
            listener.onUserError(message);
        }
    }
}

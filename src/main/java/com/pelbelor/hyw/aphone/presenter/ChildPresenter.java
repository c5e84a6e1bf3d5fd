/*
 * loadChildren sends request 203 with this object as its callback. A successful reply is saved
 * into ChildCache before the optional listener gets the same list. An unsuccessful reply and a
 * failed request both reach the listener as onError with a message.
 */
package com.pelbelor.hyw.aphone.presenter;

import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.callback.ChildListListener;
import com.pelbelor.hyw.aphone.core.request.RequestHelper;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * Loads the user's children (request 203) into ChildCache and hands the list to the listener;
 * cancel() drops the requests still in flight.
 */
public class ChildPresenter extends RequestHelper implements RequestCallback {

    private ChildListListener listener;

    public void setListener(ChildListListener listener) {
        this.listener = listener;
    }

    public void loadChildren() {
        request(RequestBuilder.build(203), this);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            List<ChildEntity> children = (List<ChildEntity>) response.getData();
            // The cache is written whether or not a listener is set, so callers that set none,
            // such as MemberHelper, still refresh it.
            ChildCache.saveChildren(children);
            if (listener != null) {
                listener.onChildrenLoaded(children);
            }
        } else if (listener != null) {
            listener.onError(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }
}

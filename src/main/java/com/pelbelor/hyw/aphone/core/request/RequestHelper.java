/*
 * Sends requests through the zhl.common request library, tagging each with this object's hashCode
 * so that cancel can stop every request it started in one call. requestWithDialog also shows a
 * progress dialog whose cancellation cancels just that one request.
 */
package com.pelbelor.hyw.aphone.core.request;

import android.content.DialogInterface;

import com.pelbelor.hyw.aphone.R;

import zhl.common.base.BaseActivity;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;

/**
 * Description: 请求发送帮助类
 * =======================================================
 */
public class RequestHelper
{
    /**
     * 发送请求,会绑定当前对象的hashcode到请求
     *
     * @param request  请求体
     * @param callback 请求回调
     */
    protected void request(Request request, RequestCallback callback)
    {
        // The tag links the request to cancel(), which cancels by this same value.
        request.setTag(hashCode());
        zhl.common.request.RequestHelper.execute(request, callback);
    }

    /**
     * 发送请求,发送的时候会显示一个dialog,取消dialog会取消本次请求,会绑定当前对象的hashcode到请求
     *
     * @param request  请求体
     * @param context  显示dialog的页面
     * @param callback 请求回调
     */
    protected void requestWithDialog(final Request request, BaseActivity context, RequestCallback callback)
    {
        // The dialog is shown before the request is sent; cancelling the dialog calls
        // cancelRequest for this request.
        new ProgressDialogFragment.Builder(context, R.layout.loading_request_default)
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        // Only this request is cancelled; other requests with the same tag keep
                        // running.
                        cancelRequest(request);
                    }
                })
                .show();
        request.setTag(hashCode());
        zhl.common.request.RequestHelper.execute(request, callback);
    }

    /**
     * 取消本次请求
     */
    protected void cancelRequest(Request request)
    {
        request.cancel();
    }

    /**
     * 取消本对象发起的所有请求
     */
    public void cancel()
    {
        // Cancels by tag, so it reaches every request sent on this instance through request or
        // requestWithDialog.
        zhl.common.request.RequestHelper.cancel(hashCode());
    }
}

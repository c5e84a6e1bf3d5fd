/*
 * Base screen that ties the app's shared behaviour to the activity lifecycle. onCreate registers
 * the finish receiver and onDestroy unregisters it, and onDestroy also cancels every request
 * tagged with this activity's hashCode. The loading overlay is one lazily created view added over
 * android.R.id.content and reused on later calls. The modal loading dialog is a
 * ProgressDialogFragment. Both are built by createLoadingView, which BaseFragment and
 * ProgressDialogFragment also use. Touch dispatch watches for a swipe back from the left edge.
 */
package zhl.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;
import zhl.common.utils.StorageUtils;

/**
 * Base screen: requests tagged with this screen and cancelled when it ends, a loading layout shown over the content,
 * a loading dialog, toasts, swipe from the left edge to go back, and finishing on the "com.pelbelor.finish" broadcast.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Any BaseActivity receives this action; only an extra "name" equal to "all" makes it finish.
     */
    public static final String ACTION_FINISH = "com.pelbelor.finish";

    /**
     * Static, so one layout id serves every BaseActivity and the dialog. With 0, createLoadingView
     * shows a plain ProgressBar instead.
     */
    private static int loadingLayout;

    protected Activity activity;
    private View loadingView;
    private ProgressDialogFragment loadingDialog;
    private boolean swipeBackEnabled = true;
    /**
     * The x of the current gesture's ACTION_DOWN when it began near the left edge, or -1 when it
     * did not, which blocks finishing on ACTION_UP.
     */
    private float swipeStartX = -1;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("all".equals(intent.getStringExtra("name"))) {
                finish();
            }
        }
    };

    public static void setLoadingLayout(int layoutId) {
        loadingLayout = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Registered for this activity's lifetime; the matching unregister is in onDestroy.
        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        // Removes requests that carry this screen's tag, so their callbacks do not run against a
        // finished activity.
        RequestHelper.cancel(hashCode());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sends the request tagged with this screen.
     */
    public void executeRequest(Request request, RequestCallback callback) {
        // The tag must be the same hashCode that onDestroy passes to RequestHelper.cancel.
        request.setTag(hashCode());
        RequestHelper.execute(request, callback);
    }

    /**
     * Shows the loading layout, then sends; the callback hides it.
     */
    public void sendRequest(Request request, RequestCallback callback) {
        showLoading();
        executeRequest(request, callback);
    }

    /**
     * Sends without a callback.
     */
    public void sendRequest(Request request) {
        executeRequest(request, null);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        // The returned view is stored so later calls reuse it instead of stacking new overlays.
        loadingView = showLoadingView(this, loadingView, loadingLayout, message);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // Only one dialog is shown at a time; calls made while it is open do nothing.
            loadingDialog = new ProgressDialogFragment.Builder(this, loadingLayout).show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            // Dismissing with state loss allowed avoids an IllegalStateException when it is hidden
            // after the activity has saved its state; clearing the field lets the next show create
            // a new one.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishes every open screen.
     */
    public void finishAll() {
        // Every registered BaseActivity, including this one, receives the broadcast and finishes.
        sendBroadcast(new Intent(ACTION_FINISH).putExtra("name", "all"));
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    /**
     * A swipe that starts at the left edge and crosses a third of the screen finishes the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnabled) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Only a press within 20 dp of the left edge records a start point. For example,
                // on a 1080-pixel-wide screen, a press at x=10 that is released past x=370
                // finishes the screen, since 360 is a third of the width.
                swipeStartX = ev.getX() < StorageUtils.dip2px(this, 20) ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > StorageUtils.getScreenWidth(this) / 3) {
                finish();
                // The up event is consumed, so views under the finger never get it.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The loading layout (a progress bar when none is set) with a message line, catching touches.
     */
    static FrameLayout createLoadingView(Context context, int layoutId) {
        FrameLayout view = new FrameLayout(context);
        view.setClickable(true);
        // A layout id of 0 falls back to a centred ProgressBar.
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, view, true);
        } else {
            view.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        TextView messageView = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The message sits 56 dp below centre, under the progress indicator.
        params.topMargin = StorageUtils.dip2px(context, 56);
        view.addView(messageView, params);
        // The message TextView is kept as the view's tag so showLoadingView can set its text
        // without searching for it.
        view.setTag(messageView);
        messageView.setVisibility(View.GONE);
        return view;
    }

    /**
     * Shows the loading view over the activity's content, creating it on first use.
     */
    static View showLoadingView(Activity activity, View view, int layoutId, String message) {
        if (view == null) {
            view = createLoadingView(activity, layoutId);
        }
        // The view is added only when it has no parent, so a reused view is not added twice; if a
        // fragment removed it, it is added again.
        if (view.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TextView messageView = (TextView) view.getTag();
        messageView.setText(message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        // Brings the overlay above content views added after it, so it keeps covering and
        // absorbing touches.
        view.bringToFront();
        return view;
    }
}

/*
 * Base fragment with the same request tagging and loading overlay as BaseActivity, using the
 * fragment's own hashCode as the tag. The overlay is built by BaseActivity.showLoadingView and
 * added to the host activity's content view. Because of that, onDestroyView takes it back out, and
 * onDestroy cancels the fragment's outstanding requests.
 */
package zhl.common.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestHelper;

/**
 * Base fragment: requests tagged with hashCode() (so RequestHelper.cancel(hashCode()) reaches them) and cancelled in
 * onDestroy, a loading layout over the host's content, toasts.
 */
public class BaseFragment extends Fragment {

    /**
     * Kept separately from BaseActivity's, so fragments and activities may use different loading
     * layouts; 0 gives the plain ProgressBar.
     */
    private static int loadingLayout;

    protected Context mContext;
    private View loadingView;

    public static void setLoadingLayout(int layoutId) {
        loadingLayout = layoutId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // The overlay hangs on the activity's content, not on the fragment's view. Without this
        // removal it would stay over the host after the fragment's view is gone.
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels only requests tagged through executeRequest with this fragment's hashCode.
        RequestHelper.cancel(hashCode());
        super.onDestroy();
    }

    public void executeRequest(Request request, RequestCallback callback) {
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

    public void showLoading() {
        // getActivity() must be attached here. The overlay is shown without a message line.
        loadingView = BaseActivity.showLoadingView(getActivity(), loadingView, loadingLayout, null);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Shows the loading layout in a modal, title-less dialog. The Builder sets the layout id and
 * cancel listener directly on a new fragment and then shows it through the activity's support
 * FragmentManager. BaseActivity keeps the returned instance so it can dismiss it later.
 */
package zhl.common.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

/**
 * A modal dialog showing the loading layout; cancelling it (back key) calls the cancel listener.
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * Passed to BaseActivity.createLoadingView, where 0 means a plain ProgressBar.
     */
    private int layoutId;
    private DialogInterface.OnCancelListener cancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the same view as the activity's loading overlay, so the dialog and the overlay look
        // alike.
        dialog.setContentView(BaseActivity.createLoadingView(getActivity(), layoutId));
        // Touches outside do not dismiss it; only cancelling it, as with the back key, does, and
        // that runs onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public static class Builder {
        private final BaseActivity activity;
        /**
         * The fragment is built up front and filled by the Builder's setters before show()
         * attaches it.
         */
        private final ProgressDialogFragment fragment = new ProgressDialogFragment();

        public Builder(BaseActivity activity, int layoutId) {
            this.activity = activity;
            fragment.layoutId = layoutId;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            fragment.cancelListener = listener;
            return this;
        }

        public ProgressDialogFragment show() {
            // Shown under the tag "progress".
            fragment.show(activity.getSupportFragmentManager(), "progress");
            return fragment;
        }
    }
}

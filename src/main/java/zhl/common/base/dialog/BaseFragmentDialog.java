/*
 * Base for dialogs built from a layout. Subclasses supply the layout id and bind its views through
 * a DialogViewHolder in onCreateView. onStart then sizes the window from the dp values set through
 * the fluent setters and applies the outside-touch setting.
 */
package zhl.common.base.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import zhl.common.utils.StorageUtils;

/**
 * A dialog built from a layout: width is the screen less the side margins (or a set width), height wraps (or a set
 * height), both in dp.
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    /**
     * Margin, width and height are in dp; 0 leaves width to the margin rule and height to wrap
     * content.
     */
    private int margin;
    private int width;
    private int height;
    private boolean cancelOnTouchOutside = true;

    public abstract int getLayoutId();

    public abstract void bindView(DialogViewHolder holder, BaseFragmentDialog dialog);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutId(), container, false);
        bindView(new DialogViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, because the dialog window's attributes take effect only once the dialog
        // exists and is about to show.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A set width wins over the margin. Otherwise, with a 16 dp margin on a 1080-pixel screen
        // at 3 px per dp, the width is 1080 − 2·48 = 984 px.
        params.width = width > 0 ? StorageUtils.dip2px(getActivity(), width)
                : StorageUtils.getScreenWidth(getActivity()) - 2 * StorageUtils.dip2px(getActivity(), margin);
        params.height = height > 0 ? StorageUtils.dip2px(getActivity(), height) : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public BaseFragmentDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseFragmentDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseFragmentDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseFragmentDialog setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
        return this;
    }

    public void show(FragmentManager manager) {
        // The tag is the subclass's simple name.
        show(manager, getClass().getSimpleName());
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}

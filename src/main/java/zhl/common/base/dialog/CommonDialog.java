/*
 * Lets a dialog come from any layout without a subclass. The layout id and a ViewConvertListener
 * are set fluently, and BaseFragmentDialog calls bindView after inflating, which hands the views
 * to the listener.
 */
package zhl.common.base.dialog;

/**
 * A dialog from any layout, its views bound by a {@link ViewConvertListener}.
 */
public class CommonDialog extends BaseFragmentDialog {

    private int layoutId;
    private ViewConvertListener convertListener;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    public CommonDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CommonDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void bindView(DialogViewHolder holder, BaseFragmentDialog dialog) {
        // The listener must be set before the dialog creates its view; there is no null check.
        convertListener.convertView(holder, dialog);
    }
}

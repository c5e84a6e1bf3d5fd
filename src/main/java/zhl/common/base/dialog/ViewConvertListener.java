package zhl.common.base.dialog;

/**
 * Binds the views of a {@link CommonDialog}.
 */
public abstract class ViewConvertListener {

    /**
     * Runs from onCreateView, so it runs again whenever the dialog's view is recreated.
     */
    protected abstract void convertView(DialogViewHolder holder, BaseFragmentDialog dialog);
}

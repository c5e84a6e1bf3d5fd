/*
 * Wraps AlertDialog.Builder so buttons take View listeners. Setters chain on the builder and keep
 * the button listeners aside, and show() builds and shows the dialog, then fits those listeners
 * onto the real buttons. Call show() before dismiss(), because dialog is set only there.
 */
package com.pelbelor.hyw.aphone.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * AlertDialog whose buttons take View.OnClickListener. A button click does not dismiss the
 * dialog; the listener calls dismiss() itself.
 */
public class MaterialDialogBuilder {

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public MaterialDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public MaterialDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MaterialDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public MaterialDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        // The null DialogInterface listener still creates the button; the View listener put on it
        // in show() replaces the dialog's own click handling, which would otherwise dismiss.
        builder.setPositiveButton(text, null);
        positiveListener = listener;
        return this;
    }

    public MaterialDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negativeListener = listener;
        return this;
    }

    public MaterialDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog = builder.show();
        // getButton returns the buttons only once the dialog exists, so the listeners are attached
        // here and not in the setters.
        if (positiveListener != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
        }
    }

    public void dismiss() {
        // Throws a NullPointerException if show() has not run, since dialog is still null.
        dialog.dismiss();
    }
}

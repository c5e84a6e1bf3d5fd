// Replacement for Android-PickerView 3.x, written from the app's calls.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A dialog with a "取消"/"确定" bar over a row of NumberPickers. "确定" hands the picked values to
 * onConfirm() with the view given to show(View).
 */
public abstract class BasePickerView {

    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout pickerRow;
    private View clickView;

    protected BasePickerView(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View space = new View(context);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm(clickView);
            }
        });
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        pickerRow = new LinearLayout(context);
        pickerRow.setGravity(Gravity.CENTER);
        root.addView(bar);
        root.addView(pickerRow);
        dialog.setContentView(root);
    }

    protected NumberPicker addPicker() {
        NumberPicker picker = new NumberPicker(context);
        pickerRow.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    protected abstract void onConfirm(View clickView);

    public void show() {
        show(null);
    }

    public void show(View clickView) {
        this.clickView = clickView;
        dialog.show();
    }
}

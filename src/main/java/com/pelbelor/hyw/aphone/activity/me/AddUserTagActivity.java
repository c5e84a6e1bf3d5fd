/*
 * Collects one custom tag of at most 8 characters, ignoring surrounding spaces, and returns it to
 * the screen that started it. While the user types, the hint shows how far the text is over the
 * limit. Tapping the toolbar's right-hand text checks the input and finishes with RESULT_OK and
 * the tag under EXTRA_TAG. The caller receives it with REQUEST_CODE.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;

public class AddUserTagActivity extends BaseActivity {
    @BindView(R.id.et_input_tag)
    EditText mEtInputTag;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    /**
     * The limit counts characters after trimming. The toast in onClick writes the number 8 into
     * its text, so both must change together.
     */
    private final int MAX_LENGTH = 8;
    public static final int REQUEST_CODE = 101;
    public static final String EXTRA_TAG = "key_tag";

    /**
     * Starts this screen for a result, so the caller's onActivityResult gets REQUEST_CODE when it
     * closes.
     */
    public static void start(zhl.common.base.BaseActivity activity) {
        Intent intent = new Intent(activity, AddUserTagActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_tag);
        ButterKnife.bind(this);
        setupViews();
        loadData();
    }

    @Override
    protected void setupViews() {
        setRightText("添加");
        this.mEtInputTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed length, so leading and trailing spaces never count against the limit.
                int length = s.toString().trim().length();
                if (length > MAX_LENGTH) {
                    // Example: 11 characters gives the message filled with limit 8 and excess 3.
                    AddUserTagActivity.this.mTvHint.setText(AddUserTagActivity.this.getString(R.string.input_tag_limit_hint, MAX_LENGTH, length - MAX_LENGTH));
                } else {
                    AddUserTagActivity.this.mTvHint.setText(R.string.add_user_tag_more_limit);
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the toolbar right-hand id is dealt with
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_right:
                String tag = this.mEtInputTag.getText().toString().trim();
                // Text that is empty or only spaces is rejected before the length check.
                if (TextUtils.isEmpty(tag)) {
                    showToast("自定义标签不能为空");
                    return;
                } else if (tag.length() > MAX_LENGTH) {
                    showToast("自定义标签最多8个字");
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_TAG, tag);
                    // The trimmed text is what is returned, not the raw input.
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            default:
                return;
        }
    }
}

/*
 * Single-choice picker for an event's reminder or repeat setting. The Intent carries the picker
 * type and the current option; loadData builds that type's option arrays, hands them to the check
 * box and preselects the current option. A later check posts ListItem(type, position, value) on
 * the default EventBus and closes the screen. The initialized flag keeps the callback from acting
 * during setup.
 */
package com.pelbelor.hyw.aphone.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.event.ListItem;
import com.pelbelor.hyw.aphone.ui.CardCheckBoxView;
import com.pelbelor.hyw.aphone.ui.webview.OptionItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OptionActivity extends BaseActivity implements CardCheckBoxView.OnOptionCheckedListener{
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_REMIND = 0;
    public static final int TYPE_REPEAT = 1;
    public static final String EXTRA_OPTION = "option";
    @BindView(R.id.check_box)
    CardCheckBoxView mCheckBox;
    private int type;
    private List<String[]> options;
    private String option;
    /**
     * Stays false until setupCheckBox finishes, so any onOptionChecked call made during setup,
     * such as one from setChecked, neither posts nor closes.
     */
    private boolean initialized;


    public static void start(Context context, int type, String option) {
        Intent intent = new Intent(context, OptionActivity.class);
        intent.putExtra(EXTRA_TYPE,type);
        intent.putExtra(EXTRA_OPTION,option);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        ButterKnife.bind(this);
        // loadData fills the check box through buildOptions, so ButterKnife.bind must run before
        // it.
        loadData();
        setupViews();
    }

    @Override
    public void setupViews() {
        setTitleByType();

    }

    @Override
    public void loadData() {
        // A missing extra defaults to 0, which is TYPE_REMIND.
        type = getIntent().getIntExtra(EXTRA_TYPE,0);
        option = getIntent().getStringExtra(EXTRA_OPTION);
        buildOptions();
    }

    public void setupCheckBox() {
        // The options must be set before initOptions, and setChecked comes after it so the
        // preselection applies to the options just built.
        mCheckBox.setOptions(options);
        mCheckBox.setOnOptionsCheckedListener(this);
        mCheckBox.initOptions();
        mCheckBox.setChecked(option);
        initialized = true;
    }

    private void buildOptions() {
        options = new ArrayList<>();
        // Any other type adds no options and never sets up the check box, so no option can post a
        // result.
        switch (type) {
            case TYPE_REMIND:
                // The reminder list has two groups: option_no first, then option_remind.
                options.add(getResources().getStringArray(R.array.option_no));
                options.add(getResources().getStringArray(R.array.option_remind));
                setupCheckBox();
                break;
            case TYPE_REPEAT:
                options.add(getResources().getStringArray(R.array.option_repeat));
                setupCheckBox();
                break;
        }
    }

    private void setTitleByType(){
        switch (type){
            case TYPE_REMIND:
                setToolbarTitle("提醒");
                break;
            case TYPE_REPEAT:
                setToolbarTitle("重复");
                break;
        }
    }

    @Override
    public void onOptionChecked(OptionItem item, int position, String value) {
        if(!initialized) return;
        option = value;
        switch (type) {
            case TYPE_REMIND:
            case TYPE_REPEAT:
                // position is the index reported by the check box, and option holds the chosen
                // value; both types post the same message shape.
                EventBus.getDefault().post(new ListItem(type, position, option));
                finish();
                break;
        }
    }
}

/*
 * Lets the user choose up to MAX_TAG_COUNT hobby tags for one child, spread over two flow layouts:
 * server tags (tag_id not 0) and custom tags, where the custom list keeps an add entry at position
 * 0. Loading sends request 247 for the child's uid, and showTags splits the result between the two
 * lists and restores which tags are selected. Both click handlers count the selections across the
 * two layouts, keep the hint text in step and refuse a new selection at the limit. On confirm,
 * TYPE_MODIFY sends 248 with the selected tags. The add modes send 16 first and chain 248 from its
 * success. After 248 succeeds, the presenter reloads the children and onChildrenLoaded closes the
 * screen.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.adapter.hobbytag.CustomTagAdapter;
import com.pelbelor.hyw.aphone.adapter.hobbytag.RandomColorTagAdapter;
import com.pelbelor.hyw.aphone.callback.ChildListListener;
import com.pelbelor.hyw.aphone.event.BlankEvent;
import com.pelbelor.hyw.aphone.entity.me.HobbyTagEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.presenter.ChildPresenter;
import com.pelbelor.hyw.aphone.ui.RequestLoadingView;
import com.pelbelor.hyw.aphone.ui.flowlayout.BaseTagFlowAdapter;
import com.pelbelor.hyw.aphone.ui.flowlayout.FlowContainer;
import com.pelbelor.hyw.aphone.ui.flowlayout.TagFlowLayout;
import com.pelbelor.hyw.aphone.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * Description:  爱好标签
 */

public class ChooseTagActivity extends BaseActivity implements ChildListListener, RequestCallback {

    /**
     * Passed as EXTRA_TYPE; TYPE_MODIFY sends the tags straight away with 248, while the other two
     * types first create the child with 16.
     */
    public static final int TYPE_GIFT = 0;//添加孩子，同时显示领取礼物提示
    public static final int TYPE_ADD = 1;//添加孩子
    public static final int TYPE_MODIFY = 2;//修改孩子

    @BindView(R.id.tag_hint)
    TextView mTagHint;

    @BindView(R.id.tfl_system_tag)
    TagFlowLayout mTflSystemTag;

    @BindView(R.id.tfl_custom_tag)
    TagFlowLayout mTflCustomTag;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_get_gift_hint)
    TextView mTvGetGiftHint;

    /**
     * Backs systemTagAdapter, so a selected index in mTflSystemTag is an index into this list;
     * showTags fills it.
     */
    private ArrayList<HobbyTagEntity> systemTags;
    /**
     * Rebuilt on each confirm and kept as a field because the success handler for 16 sends it
     * again with 248.
     */
    private ArrayList<HobbyTagEntity> selectedTags;
    private RandomColorTagAdapter systemTagAdapter;
    private CustomTagAdapter customTagAdapter;
    /**
     * Position 0 holds the add entry; loaded tags are appended after it and new ones are inserted
     * at 1, so layout positions index this list directly.
     */
    private List<HobbyTagEntity> customTags;
    /**
     * Read from the intent; its child_uid keys requests 247 and 248, and the whole object is sent
     * with 16.
     */
    private ChildEntity child;
    private int type;

    /**
     * The limit covers both layouts together, not each layout separately.
     */
    private static final int MAX_TAG_COUNT = 10;
    private ChildPresenter presenter;
    private static final String EXTRA_TYPE = "KEY_TYPE";
    private static final String EXTRA_CHILD = "CHILD";

    /**
     * The child travels as a serializable extra; if the type extra is missing, loadData falls back
     * to TYPE_MODIFY.
     */
    public static void start(Context context, ChildEntity child, int type) {
        Intent intent = new Intent(context, ChooseTagActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CHILD, child);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tag);
        ButterKnife.bind(this);

        // setupViews creates the presenter that the 248 success path later calls, so it runs
        // before the request goes out.
        setupViews();
        loadData();
    }

    @Override
    protected void setupViews() {
        setToolbarTitle(getString(R.string.choose_your_interest));
        presenter = new ChildPresenter();
        presenter.setListener(this);
    }

    @Override
    protected void loadData() {
        // Must run before request 247, because showTags appends into the lists and adapters
        // created here.
        initTagFlows();

        child = (ChildEntity) getIntent().getSerializableExtra(EXTRA_CHILD);
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_MODIFY);

        if (type == TYPE_MODIFY) {//修改孩子
            mBtnConfirm.setText(R.string.confirm_modify);
        } else {//添加孩子
            mBtnConfirm.setText(R.string.confirm_add);
        }

        if (type == TYPE_GIFT) {
            mTvGetGiftHint.setVisibility(View.VISIBLE);
        } else {
            mTvGetGiftHint.setVisibility(View.GONE);
        }
        // Retry repeats the same 247 request after the loading view has shown an error.
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void onRetry() {
                mRlLoading.showLoading("正在加载标签资源，请稍候...");
                executeRequest(RequestBuilder.build(247, child.child_uid), ChooseTagActivity.this);
            }
        });
        mRlLoading.showLoading("正在加载标签资源，请稍候...");
        executeRequest(RequestBuilder.build(247, child.child_uid), this);
    }

    private void initTagFlows() {
        systemTags = new ArrayList<>();
        systemTagAdapter = new RandomColorTagAdapter(systemTags, this);
        mTflSystemTag.setAdapter(systemTagAdapter);
        mTflSystemTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowContainer parent) {
                boolean result = true;
                // The count is taken before the click takes effect, so a tag becoming selected
                // shows count + 1 and a tag being cleared shows count - 1; with 9 selected, a new
                // tag makes the hint show the 10 limit.
                int currentSelected = mTflSystemTag.getSelectedList().size() + mTflCustomTag.getSelectedList().size();
                if (currentSelected < MAX_TAG_COUNT) {
                    if (!mTflSystemTag.getSelectedList().contains(position)) {
                        updateTagHint(currentSelected + 1);
                    } else {
                        updateTagHint(currentSelected - 1);
                    }
                } else {
                    if (mTflSystemTag.getSelectedList().contains(position)) {
                        updateTagHint(currentSelected - 1);
                    } else {
                        showToast(getString(R.string.more_add_ren_tag, MAX_TAG_COUNT));
                        // The only false return: an unselected tag clicked while 10 are already
                        // selected.
                        result = false;
                    }
                }
                return result;
            }
        });

        customTags = new ArrayList<>();
        // The add entry at position 0; it is never a real tag.
        customTags.add(new HobbyTagEntity("+ 自定义标签"));
        customTagAdapter = new CustomTagAdapter(customTags, this);
        mTflCustomTag.setAdapter(customTagAdapter);
        mTflCustomTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowContainer parent) {
                boolean result = false;
                int currentSelected = mTflSystemTag.getSelectedList().size() + mTflCustomTag.getSelectedList().size();
                // The add entry never returns true; below the limit it opens AddUserTagActivity,
                // whose result arrives in onActivityResult.
                if (position == 0) {
                    if (currentSelected < MAX_TAG_COUNT)
                        AddUserTagActivity.start(ChooseTagActivity.this);
                    else
                        showToast(getString(R.string.more_add_ren_tag, MAX_TAG_COUNT));
                } else {
                    if (currentSelected < MAX_TAG_COUNT) {
                        if (!mTflCustomTag.getSelectedList().contains(position)) {
                            updateTagHint(currentSelected + 1);
                        } else {
                            updateTagHint(currentSelected - 1);
                        }
                        result = true;
                    } else {
                        if (mTflCustomTag.getSelectedList().contains(position)) {
                            updateTagHint(currentSelected - 1);
                            result = true;
                        } else {
                            showToast(getString(R.string.more_add_ren_tag, MAX_TAG_COUNT));
                        }
                    }
                }
                return result;
            }
        });

    }

    /**
     * Picks one of three hints; for example, 3 selected gives add_tag_hint with 3 chosen and 7
     * left, 0 gives the empty hint, and 10 or more gives the limit hint.
     */
    private void updateTagHint(int selected) {
        if (selected >= MAX_TAG_COUNT) {
            mTagHint.setText(getString(R.string.add_max_limit, MAX_TAG_COUNT));
        } else if (selected == 0) {
            mTagHint.setText(getString(R.string.add_max_tag_hint, MAX_TAG_COUNT));
        } else {
            mTagHint.setText(getString(R.string.add_tag_hint, selected, MAX_TAG_COUNT - selected));
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        submitSelectedTags();
    }

    private void submitSelectedTags() {
        // Layout positions map straight onto systemTags and customTags, system tags first and then
        // custom ones.
        selectedTags = new ArrayList<>();
        for (int index : mTflSystemTag.getSelectedList()) {
            selectedTags.add(systemTags.get(index));
        }

        for (int index : mTflCustomTag.getSelectedList()) {
            selectedTags.add(customTags.get(index));
        }
        // Nothing is sent unless at least one tag is selected.
        if (selectedTags.size() > 0) {
            if (type == TYPE_MODIFY) {
                sendRequest(RequestBuilder.build(248, child.child_uid, selectedTags), this);
            } else {
                // Only the child is sent here; the tags follow with 248 once 16 succeeds.
                sendRequest(RequestBuilder.build(16, child), this);
            }
        } else {
            showToast("请您至少选择一个标签才能修改或者添加哦");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A blank name is ignored; a name that already exists is selected instead of being added a
        // second time.
        if (requestCode == AddUserTagActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String tag = data.getStringExtra(AddUserTagActivity.EXTRA_TAG);
                if (!TextUtils.isEmpty(tag)) {
                    if (!containsTag(tag)) {
                        // tag_id 0 marks the entry as custom, which matches how showTags splits
                        // tags, and if_select 1 marks it as chosen.
                        HobbyTagEntity entity = new HobbyTagEntity();
                        entity.tag_id = 0;
                        entity.if_select = 1;
                        entity.tag_name = tag;
                        addCustomTag(entity);
                    }
                }
            }
        }
    }

    /**
     * Looks for an exact, case-sensitive name match in the system tags first, then the custom
     * tags. It selects the match and raises the hint if the tag was not already selected. It
     * returns true for any match, even one already selected.
     */
    private boolean containsTag(String tagName) {
        boolean isContains = false;
        int currentSelected = mTflSystemTag.getSelectedList().size() + mTflCustomTag.getSelectedList().size();
        for (int i = 0; i < systemTags.size(); i++) {
            if (tagName.equals(systemTags.get(i).tag_name)) {
                Set<Integer> selects = mTflSystemTag.getSelectedList();
                if (!selects.contains(i)) {
                    selects.add(i);
                    mTflSystemTag.getAdapter().setSelectedList(selects);
                    updateTagHint(currentSelected + 1);
                }
                isContains = true;
                break;
            }
        }

        if (!isContains) {
            for (int i = 0; i < customTags.size(); i++) {
                if (tagName.equals(customTags.get(i).tag_name)) {
                    Set<Integer> selects = mTflCustomTag.getSelectedList();
                    if (!selects.contains(i)) {
                        selects.add(i);
                        mTflCustomTag.getAdapter().setSelectedList(selects);
                        updateTagHint(currentSelected + 1);
                    }
                    isContains = true;
                    break;
                }
            }
        }
        return isContains;
    }


    /**
     * Raises the hint first, then inserts the tag at 1 and rebuilds the selection so that it
     * follows the shifted items and includes the new tag.
     */
    private void addCustomTag(HobbyTagEntity entity) {
        updateTagHint(mTflSystemTag.getSelectedList().size() + mTflCustomTag.getSelectedList().size() + 1);
        // 新标签插在添加按钮之后，原有选中下标后移一位
        customTags.add(1, entity);
        BaseTagFlowAdapter adapter = mTflCustomTag.getAdapter();
        Set<Integer> selectedList = mTflCustomTag.getSelectedList();
        // Example: a selection of {1, 3} becomes {2, 4}, and adding 1 gives {1, 2, 4}.
        Set<Integer> newList = new HashSet<>();
        for (Integer selected : selectedList) {
            newList.add(selected + 1);
        }
        newList.add(1);
        adapter.setSelectedList(newList);
    }

    /**
     * Tags with a nonzero tag_id go to the system list and the rest to the custom list; an index
     * is recorded when if_select is 1, and the new items are appended to the existing lists.
     */
    public void showTags(List<HobbyTagEntity> hobbyTags) {
        List<HobbyTagEntity> newSystemTags = new ArrayList<>();
        List<HobbyTagEntity> newCustomTags = new ArrayList<>();

        Set<Integer> systemSelected = new HashSet<>();
        Set<Integer> customSelected = new HashSet<>();

        HashSet<Integer> selectedSet;
        for (HobbyTagEntity entity : hobbyTags) {
            if (entity.tag_id != 0) {//系统自带的标签
                newSystemTags.add(entity);
                if (entity.if_select == 1)
                    systemSelected.add(newSystemTags.indexOf(entity));
            } else {
                newCustomTags.add(entity);
                if (entity.if_select == 1)
                    customSelected.add(newCustomTags.indexOf(entity));
            }
        }

        systemTags.addAll(newSystemTags);
        // With no preselected tags, notifyDataChanged still redraws the layout with the new items.
        if (systemSelected.size() > 0) {
            systemTagAdapter.setSelectedList(systemSelected);
        } else {
            systemTagAdapter.notifyDataChanged();
        }

        customTags.addAll(newCustomTags);
        if (newCustomTags.size() > 0) {
            // 第0位是添加按钮，选中下标需加1
            selectedSet = new HashSet<>();
            for (Integer selected : customSelected) {
                selectedSet.add(selected + 1);
            }
            // The shifted indices are written back into customSelected so that its size feeds the
            // hint below.
            customSelected.clear();
            customSelected.addAll(selectedSet);
            customTagAdapter.setSelectedList(customSelected);
        } else {
            customTagAdapter.notifyDataChanged();
        }

        // The hint starts from the restored selection count.
        updateTagHint(systemSelected.size() + customSelected.size());
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // 247 fills both layouts and hides the loading view, 16 chains 248 with the saved
        // selectedTags, and 248 hands over to the presenter's reload.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 247:
                    showTags((List<HobbyTagEntity>) response.getData());
                    mRlLoading.hideAll();
                    break;
                case 16:
                    sendRequest(RequestBuilder.build(248, child.child_uid, selectedTags), this);
                    break;
                case 248:
                    presenter.loadChildren();
                    break;
            }
        } else {
            switch (request.getType()) {
                // A failed tag load goes to the loading view, which offers retry. The other
                // requests end with hideLoading instead.
                case 247:
                    showToast(response.getMessage());
                    mRlLoading.showError(response.getMessage());
                    break;
                case 16:
                    ToastUtil.showToast(response.getMessage());
                    hideLoading();
                    break;
                case 248:
                    hideLoading();
                    showToast(response.getMessage());
                    break;
            }
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        // A failed 247 leaves the loading view showing the error and its retry; any other request
        // stops the loading indicator and shows a toast.
        switch (request.getType()) {
            case 247:
                mRlLoading.showError(errorMsg);
                break;

            default:
                hideLoading();
                showToast(errorMsg);
                break;
        }
    }

    /**
     * Reached after the tags are saved and the refresh ends. Gift mode (the first child, right
     * after login) completes the login and opens MainActivity before closing.
     */
    @Override
    public void onChildrenLoaded(List<ChildEntity> data) {
        if (type == TYPE_GIFT) {
            App.loginUser(App.getUserInfo());
            MainActivity.start(this);
        }
        // bindInfoEvent in this class handles this event type by finishing.
        EventBus.getDefault().post(new BlankEvent());
        finish();
    }

    /**
     * A failed children reload only shows a toast, and the screen stays open.
     */
    @Override
    public void onError(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null only if setupViews never ran.
        if (presenter != null) {
            presenter.cancel();
        }
    }

    /**
     * Closes this screen whenever a BlankEvent is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindInfoEvent(BlankEvent event) {
        finish();
    }
}

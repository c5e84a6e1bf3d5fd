package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.activity.CommonWebViewActivity;
import com.pelbelor.hyw.aphone.activity.message.MessageBoxActivity;
import com.pelbelor.hyw.aphone.adapter.child.ChildAdapter;
import com.pelbelor.hyw.aphone.entity.message.UnReadMessageEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.pelbelor.hyw.aphone.event.BlankEvent;
import com.pelbelor.hyw.aphone.presenter.ChildPresenter;
import com.pelbelor.hyw.aphone.helper.ShareHelper;
import com.pelbelor.hyw.aphone.logic.StudyAccountPresenter;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.callback.ChildListListener;
import com.pelbelor.hyw.aphone.callback.UserInfoListener;
import com.pelbelor.hyw.aphone.util.DateUtils;
import com.pelbelor.hyw.aphone.util.ShareListener;
import com.pelbelor.hyw.aphone.util.ToastUtil;
import com.pelbelor.hyw.aphone.util.UnicornUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.DialogViewHolder;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * Profile screen: shows the parent's account and VIP state, the child list and the selected
 * child's study account, and routes every entry to its page or dialog. It is its own listener for
 * child clicks, user info, child list and request results.
 */
public class UserHomeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, UserInfoListener, ChildListListener, RequestCallback {
    @BindView(R.id.rc_child_manger)
    RecyclerView mRcChildManger;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_study_account)
    TextView mTvStudyAccount;
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;
    @BindView(R.id.vip_time)
    TextView mVipTime;
    @BindView(R.id.tv_vip_hint)
    TextView mTvVipHint;
    @BindView(R.id.tv_help_hint)
    TextView mTvHelpHint;
    @BindView(R.id.tv_msg_hint)
    TextView mTvMsgHint;


    private ChildAdapter childAdapter;
    private ChildEntity currentChild;
    private StudyAccountPresenter studyAccountPresenter;
    private BaseFragmentDialog scoreDialog;

    /**
     * These three flags are set when a page that may change the data is opened, and each is
     * cleared in onResume after one reload, so only the data that page could change is fetched
     * again.
     */
    private boolean needUserInfoReload = false;
    private boolean needChildReload = false;
    private boolean needMessageReload = false;
    private UnreadCountChangeListener unreadListener;

    private ShareHelper shareHelper;
    private ChildPresenter childPresenter;
    private AlertDialog bindDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        // Registration here is undone in onDestroy; leaving either side out leaks the activity or
        // lets bindInfoEvent arrive after destruction.
        EventBus.getDefault().register(this);
        // Binding must come before setupViews, which uses the bound fields at once.
        ButterKnife.bind(this);
        setupViews();
        loadData();
    }

    @Override
    protected void setupViews() {
        hideToolbar();
        // The child list scrolls horizontally, with the add-child footer placed at its end.
        mRcChildManger.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        childAdapter = new ChildAdapter(new ArrayList<ChildEntity>());
        mRcChildManger.setAdapter(childAdapter);
        //添加孩子的尾部视图
        View footView = LayoutInflater.from(this).inflate(R.layout.item_add_foot_me, mRcChildManger, false);
        // The footer's clicks go to onClick, where they are matched by R.id.fl_add_child, so that
        // id has to be on the inflated footer layout.
        footView.setOnClickListener(this);
        // The -1 and HORIZONTAL arguments are passed through as they stand.
        childAdapter.addFooterView(footView, -1, LinearLayoutManager.HORIZONTAL);
        childAdapter.setOnItemClickListener(this);

        childPresenter = new ChildPresenter();
        childPresenter.setListener(this);
        studyAccountPresenter = new StudyAccountPresenter(this);
        studyAccountPresenter.setListener(this);
        shareHelper = new ShareHelper(this, new ShareListener() {
            @Override
            public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                ToastUtil.showToast("分享成功");
            }

            @Override
            public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
            }
        });
        initUnreadHint();
    }

    private void initUnreadHint() {
        // The help badge is shown only while the unread count is above zero.
        unreadListener = new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                mTvHelpHint.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        };
        UnicornUtil.addUnreadListener(unreadListener);
        // The listener reports only later changes, so the current count is read once here to set
        // the starting state.
        mTvHelpHint.setVisibility(UnicornUtil.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void loadData() {
        // Cached user and child data are drawn first so the screen fills at once. The loads that
        // follow redraw it through onUserLoaded and onChildrenLoaded.
        refreshUserInfo();
        refreshChildren();
        studyAccountPresenter.loadUserInfo(false);
        childPresenter.loadChildren();
        requestUnreadMessage();
    }

    /**
     * 获取是否有未读消息
     */
    private void requestUnreadMessage() {
        // Request type 257 is the one onSuccess handles, and both places must use the same number.
        executeRequest(RequestBuilder.build(257), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needChildReload) {
            childPresenter.loadChildren();
            needChildReload = false;
        }
        if (needUserInfoReload) {
            studyAccountPresenter.loadUserInfo(false);
            needUserInfoReload = false;
        }
        if (needMessageReload){
            requestUnreadMessage();
            needMessageReload = false;
        }
    }

    private void refreshChildren() {
        List<ChildEntity> childEntities = ChildCache.getChildren();
        // A null cache leaves the list and child info as they were; an empty list still replaces
        // the adapter data.
        if (childEntities != null) {
            childAdapter.setNewData(childEntities);
            showChildInfo(ChildCache.getCurrentChild());
        }
    }

    private void refreshUserInfo() {
        UserEntity userEntity = App.getUserInfo();
        if (userEntity != null) {
            mTvUserName.setText(userEntity.real_name);
            mSdvAvatar.setImageURI(ImageLoader.toUri(userEntity.avatar_url));
            // Only member_type 3 shows an expiry date; every other value shows the buy-VIP prompt.
            if (userEntity.memberInfo.member_type == 3) {
                // expiration_time is in seconds and is scaled to milliseconds, so 1700000000
                // becomes 1700000000000L. The long literal keeps the product from overflowing int.
                String vipEndTime = DateUtils.formatDate(userEntity.memberInfo.expiration_time * 1000L) + "到期";
                mVipTime.setText(vipEndTime);
                mVipTime.setTextColor(ContextCompat.getColor(this, R.color.text_origin_bdff));
            } else {
                mVipTime.setText(R.string.buy_vip_get_reward);
                mVipTime.setTextColor(ContextCompat.getColor(this, R.color.origin_dca));
            }
        }
    }

    /**
     * 切换当前孩子
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChildEntity childEntity = (ChildEntity) adapter.getItem(position);
        // currentChild must already be set here; it is filled only when showChildInfo gets a
        // non-null child, so a click before that throws. Tapping the selected child again does
        // nothing.
        if (!currentChild.equals(childEntity)) {
            currentChild = childEntity;
            // The whole list is redrawn so the old and new selection both update.
            adapter.notifyDataSetChanged();
            // The choice is stored in ChildCache, so it survives refreshChildren, which reads the
            // current child back from the cache.
            ChildCache.setCurrentChild(currentChild);
            showChildInfo(currentChild);
        }
    }

    @Override
    public void onClick(View v) {
        // This receives the score-dialog buttons and the list footer. The @OnClick ids go to
        // onViewClicked instead.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (scoreDialog != null) {
                    scoreDialog.dismiss();
                }
                break;
            case R.id.btn_online_service:
                if (scoreDialog != null) {
                    scoreDialog.dismiss();
                }
                openOnlineService();
                break;

            case R.id.btn_go_score:
                if (scoreDialog != null) {
                    scoreDialog.dismiss();
                }
                // Any failure to open the store, such as no app handling market: links, ends in a
                // toast rather than a crash.
                try {
                    String mAddress = "market://details?id=" + getPackageName();
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse(mAddress));
                    startActivity(marketIntent);
                } catch (Exception e) {
                    ToastUtil.showToast("抱歉！您的手机暂不支持自动跳转到应用商店！");
                }

                break;
            case R.id.fl_add_child:
                BindNewChildActivity.start(this);
                break;
        }
    }

    private void openOnlineService() {
        // Throws if App.getUserInfo() is null, so user info must be loaded before this is reached.
        Unicorn.openServiceActivity(this, UnicornUtil.getServiceName(), UnicornUtil.buildConsultSource(this, App.getUserInfo().memberInfo.member_type));
    }

    /**
     * 展示当前孩子的学习账号及VIP提示
     */
    private void showChildInfo(ChildEntity currentChild) {
        // A null child is ignored, so the last shown child and its text stay on screen.
        if (currentChild == null) {
            return;
        }
        this.currentChild = currentChild;
        // is_study_use == 1 means a study account is bound; the phone is shown with no arrow. Any
        // other value shows the bind prompt with an arrow.
        if (currentChild.is_study_use == 1) {
            mTvStudyAccount.setText(getString(R.string.user_home_phone, currentChild.phone + ""));
            mTvStudyAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mTvStudyAccount.setText("点击绑定");
            mTvStudyAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_gray_right, 0);
        }
        if (DateUtils.hasMemberExpiringSoon(currentChild.child_member_info)) {
            mTvVipHint.setVisibility(View.VISIBLE);
        } else {
            mTvVipHint.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_back, R.id.tl_msg, R.id.iv_setting, R.id.ll_user_info, R.id.rl_hyw_vip, R.id.ll_collection,
            R.id.ll_parent_welfare, R.id.ll_recommend, R.id.ll_child_info, R.id.ll_study_account, R.id.ll_child_vip,
            R.id.ll_child_welfare, R.id.ll_help})
    public void onViewClicked(View view) {
        String url;
        switch (view.getId()) {
            //返回
            case R.id.tv_back:
                finish();
                break;
            //消息
            case R.id.tl_msg:
                // The flag is set before leaving so onResume fetches the unread state again on
                // return.
                needMessageReload = true;
                MessageBoxActivity.start(activity);
                break;
            //设置
            case R.id.iv_setting:
                SettingActivity.start(activity);
                break;
            //个人信息
            case R.id.ll_user_info:
                needUserInfoReload = true;
                UserInfoActivity.start(this);
                break;
            //家长VIP
            case R.id.rl_hyw_vip:
                needUserInfoReload = true;
                url = "https://web.parent-app.example/views/pay-center/buyParentVIP.html";
                CommonWebViewActivity.start(this, url, true);
                break;
            //我的收藏
            case R.id.ll_collection:
                url = "https://web.parent-app.example/views/my-center/myCollection.html";
                CommonWebViewActivity.start(this, url, true);
                break;
            //家长福利
            case R.id.ll_parent_welfare:
                showScoreDialog();
                break;
            //推荐朋友
            case R.id.ll_recommend:
                Map<String, Object> params = new HashMap<>();
                // Throws if App.getUserInfo() is null.
                params.put("user_id", App.getUserInfo().user_id);
                // The share type is 11.
                shareHelper.openSharePanel(11, params);
                break;
            //孩子信息
            case R.id.ll_child_info:
                if (currentChild == null) {
                    return;
                }
                needChildReload = true;
                ChildInfoActivity.start(activity, currentChild);
                break;
            //学习账号
            case R.id.ll_study_account:
                if (currentChild == null) {
                    return;
                }
                // With a bound account this row does nothing when tapped.
                if (currentChild.is_study_use != 1) {
                    openAcademicHome();
                }
                break;
            //孩子VIP
            case R.id.ll_child_vip:
                // This flag is set even when the click returns early below, so the child list
                // reloads on the next resume anyway.
                needChildReload = true;
                if (currentChild == null) {
                    return;
                }
                if (currentChild.is_study_use != 1) {
                    showBindDialog();
                    return;
                }
                url = "https://web.parent-app.example/buyChildVip/paycenter-hyw/index.html";
                CommonWebViewActivity.start(this, url, true);
                break;
            //孩子福利
            case R.id.ll_child_welfare:
                if (currentChild == null) {
                    return;
                }
                if (currentChild.is_study_use != 1) {
                    showBindDialog();
                    return;
                }
                // child_uid is appended as it is, without URL encoding.
                url = "https://web.parent-app.example/views/my-center/childManage.html?child_uid=" + currentChild.child_uid;
                CommonWebViewActivity.start(this, url, true);
                break;
            //联系客服
            case R.id.ll_help:
                openOnlineService();
                break;
        }
    }

    /**
     * 打开学业主页
     */
    private void openAcademicHome() {
        String url = "https://web.parent-app.example/views/academic-ms/academicHome.html" + "?phone=" + currentChild.phone + "&child_uid=" + currentChild.child_uid;
        CommonWebViewActivity.start(this, url, true);
    }

    /**
     * 提示先绑定孩子学习账号的弹窗
     */
    private void showBindDialog() {
        // The dialog is built once and shown again on later calls. Its bind button calls
        // openAcademicHome, which reads currentChild at the moment of the click.
        if (bindDialog == null) {
            bindDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请先绑定孩子的学习账号")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).setPositiveButton("点击绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openAcademicHome();
                        }
                    }).create();
            bindDialog.show();
        } else {
            bindDialog.show();
        }
    }

    private void showScoreDialog() {
        // The dialog is created once. Its buttons call back into onClick, which dismisses it
        // before acting.
        if (scoreDialog == null) {
            scoreDialog = CommonDialog.newInstance()
                    .setLayoutId(R.layout.dialog_go_score)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(DialogViewHolder holder, final BaseFragmentDialog dialog) {
                            holder.setOnClickListener(R.id.tv_cancel, UserHomeActivity.this);
                            // Html.fromHtml colours the customer-service words in the hint.
                            holder.setText(R.id.tv_screen_capture, Html.fromHtml("将好评截图发送给<font color='#ed6a2b'>在线客服</font>即可领取"));
                            holder.setOnClickListener(R.id.btn_go_score, UserHomeActivity.this);
                            holder.setOnClickListener(R.id.btn_online_service, UserHomeActivity.this);
                        }
                    })
                    .setMargin(26);
        }
        scoreDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onChildrenLoaded(List<ChildEntity> childEntities) {
        refreshChildren();
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        childPresenter.cancel();
        studyAccountPresenter.cancel();
        shareHelper.release();
        // The listener passed at registration is handed back here on teardown.
        UnicornUtil.removeUnreadListener(unreadListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindInfoEvent(BlankEvent event) {
        // Any BlankEvent redraws the children from the cache. No network reload happens.
        refreshChildren();
    }

    @Override
    public void onUserLoaded(UserEntity userEntity) {
        refreshUserInfo();
    }

    @Override
    public void onUserError(String errorMsg) {

    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Failed responses and unknown request types are ignored, so the badge stays as it was.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 257:
                    UnReadMessageEntity unReadMessageEntity = (UnReadMessageEntity) response.getData();
                    if (unReadMessageEntity.if_has_un_read_message == 1) {
                        mTvMsgHint.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the badge's space in the layout, unlike the GONE used
                        // for the help hint.
                        mTvMsgHint.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(Request request, String error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the share SDK can finish flows that come back from other apps.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
}

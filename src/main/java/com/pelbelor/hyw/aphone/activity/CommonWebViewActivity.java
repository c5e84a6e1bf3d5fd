/*
 * Hosts a CommonWebView that loads a URL passed in the launching intent, with a title bar that the
 * intent or the page can hide. onCreate binds the views, then setupViews reads the extras and
 * registers this activity as the page listener, then loadData loads the page. For the pay-center
 * URL, loadData appends the current child's uid and the selected version's business_id, and
 * choosing another version in the dialog reloads the page through onChildSelected. Page callbacks
 * set the title, the right-title link and a back-control key and URL. Back presses and the back
 * button check the back-control key first, then go back in page history or finish.
 */
package com.pelbelor.hyw.aphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.dialog.ChooseChildBusinessDialog;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildMemberInfoEntity;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.ui.webview.CommonWebView;
import com.pelbelor.hyw.aphone.ui.webview.PageLoadedListener;

import java.util.List;

public class CommonWebViewActivity extends BaseActivity implements ChooseChildBusinessDialog.ChildBusinessSelectListener, PageLoadedListener {
    private static final String URL_KEY = "URL";
    private static final String NEED_NAVIGATION_KEY = "NEED_NAVIGATION";
    /**
     * Value the page must report as its back-control key (matched by equals) before back presses
     * load backControlUrl instead of navigating.
     */
    private static final String HTML_BACK_CONTROL_KEY = "K_HTMLBACKSELFCONTROL";
    @BindView(R.id.webView)
    CommonWebView mWebView;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_RightTitle)
    TextView mTvRightTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.iv_left_icon)
    ImageView mIvLeftIcon;
    @BindView(R.id.tv_right_icon)
    TextView mTvRightIcon;
    @BindView(R.id.tl_recharge_vip)
    LinearLayout mTlRechargeVip;
    @BindView(R.id.sdv_head)
    SimpleDraweeView mSdvHead;
    @BindView(R.id.tv_versions_title)
    TextView mTvVersionsTitle;
    @BindView(R.id.ll_child_member)
    LinearLayout mLlChildMember;

    /**
     * Launch URL from the intent; setupViews turns null into an empty string, so the later
     * contains() checks never see null.
     */
    private String url;
    /**
     * Last key reported through onBackControlKeyReceived; only HTML_BACK_CONTROL_KEY makes
     * handleHtmlBackControl take over back presses.
     */
    private String backControlKey;
    /**
     * Set only by onBackControlUrlReceived, and only when that call carries HTML_BACK_CONTROL_KEY.
     */
    private String backControlUrl;
    /**
     * Replaced on every onRightTitleReceived, even by an empty value, which makes the right-title
     * click do nothing.
     */
    private String rightTitleUrl;
    private ChooseChildBusinessDialog businessDialog;
    private List<ChildMemberInfoEntity> childMemberInfos;   // 切换版本列表
    /**
     * Version whose business_id is sent to the pay page; chosen in loadData and replaced by
     * onChildSelected.
     */
    private ChildMemberInfoEntity selectedChildMember;
    private ChildEntity childEntity;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK unless the context is a CommonBaseActivity, so a non-activity
     * context such as the application can start it. needNavigation false hides the title bar.
     */
    public static void start(Context context, String url, boolean needNavigation) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(NEED_NAVIGATION_KEY, needNavigation);
        if (!(context instanceof zhl.common.base.CommonBaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        // Views must be bound before setupViews touches them, and loadData needs the url that
        // setupViews stores.
        ButterKnife.bind(this);
        setupViews();
        loadData();
    }

    @Override
    protected void setupViews() {
        hideToolbar();

        //从intent获取参数
        Intent intent = getIntent();
        url = intent.getStringExtra(URL_KEY);
        // The default of true shows the title bar when the extra is absent.
        boolean needNavigation = intent.getBooleanExtra(NEED_NAVIGATION_KEY, true);
        if (needNavigation) {
            mRlTitle.setVisibility(View.VISIBLE);
        } else {
            mRlTitle.setVisibility(View.GONE);
        }

        // Registers for page callbacks; onDestroy clears this again.
        mWebView.setProgressWebViewListener(this);
        if (url == null) {
            url = "";
        }
        mWebView.setBaseActivity(this);
    }

    @Override
    protected void loadData() {
        // Only URLs that contain the pay-center address get the version header and query
        // parameters; any other URL loads unchanged.
        if (url.contains
                ("https://web.app.example/buyChildVip/paycenter/index.html")) {
            //购买孩子VIP需要获取切换版本列表
            mLlChildMember.setVisibility(View.VISIBLE);
            childEntity = ChildCache.getCurrentChild();
            if (childEntity != null) {
                childMemberInfos = childEntity.child_member_info;
                // With no current child or an empty member list, the url loads as given.
                if (childMemberInfos != null && childMemberInfos.size()
                        > 0) {
                    // The arrow appears only for more than one version, matching the click
                    // handler, which opens the dialog only when size > 1.
                    if (childMemberInfos.size() > 1) {
                        mTvVersionsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap
                                .ic_arrow_down_orange, 0);
                    } else {
                        mTvVersionsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                    // The first entry with isChecked set is used; if none is set, the first entry
                    // is used and marked checked in the list.
                    for (ChildMemberInfoEntity infoEntity : childMemberInfos) {
                        if (infoEntity.isChecked) {
                            selectedChildMember = infoEntity;
                            break;
                        }
                    }
                    if (selectedChildMember == null) {
                        selectedChildMember = childMemberInfos.get(0);
                        selectedChildMember.isChecked = true;
                    }
                    mTvVersionsTitle.setVisibility(View.VISIBLE);
                    mSdvHead.setVisibility(View.VISIBLE);
                    // Example: child_uid 7 and business_id 3 load url +
                    // "?child_uid=7&business_id=3".
                    mWebView.loadPageUrl(url + "?child_uid=" + childEntity.child_uid +
                            "&business_id=" + selectedChildMember.business_id);
                    updateHeader();
                    // Returning here skips the plain load of the URL below.
                    return;
                }
            }
            mWebView.loadPageUrl(url);
        } else {
            mWebView.loadPageUrl(url);
        }
    }

    /**
     * Needs selectedChildMember to be non-null; both callers set it first.
     */
    private void updateHeader() {
        mSdvHead.setImageURI(ImageLoader.toUri(selectedChildMember.getBusinessIcon()));
        mTvVersionsTitle.setText(selectedChildMember.business_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The listener is detached before destroy so that no page callback reaches the
            // finishing activity.
            mWebView.setProgressWebViewListener(null);
            mWebView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Order: page back control first, then the pay-center page always leaves, then page
        // history, and finally the activity closes.
        if (!handleHtmlBackControl()) {
            if (url.contains
                    ("https://web.app.example/buyChildVip/paycenter/index.html")) {
                super.onBackPressed();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
                // After stepping back in history, the close icon offers a one-tap exit.
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 处理html返回控制
     */
    private boolean handleHtmlBackControl() {
        boolean handled = false;
        //处理html返回控制
        if (!TextUtils.isEmpty(backControlKey) && backControlKey.equals(HTML_BACK_CONTROL_KEY)) {
            // Loads backControlUrl on every back press while the key stays set, and returns true
            // so the caller does no other navigation.
            mWebView.loadUrl(backControlUrl);
            handled = true;
        }
        return handled;
    }

    @OnClick({R.id.tv_back, R.id.tv_RightTitle, R.id.iv_close, R.id.iv_left_icon, R
            .id.tv_right_icon, R.id.ll_child_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_close:
                finish();
                break;

            // Same order as onBackPressed, but leaves with finish().
            case R.id.tv_back:
                if (!handleHtmlBackControl()) {
                    if (url.contains
                            ("https://web.app.example/buyChildVip/paycenter/index.html")) {
                        finish();
                    } else if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        mIvClose.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                }
                break;

            case R.id.tv_RightTitle:
                if (!TextUtils.isEmpty(rightTitleUrl)) {
                    mWebView.loadUrl(rightTitleUrl);
                }
                break;
            case R.id.iv_left_icon:
                // Calls JavaScript functions in the page; the click only has an effect if the
                // loaded page defines them.
                mWebView.loadUrl("javascript:showCouponList()");
                break;

            case R.id.tv_right_icon:
                mWebView.loadUrl("javascript:goChargeRecord()");
                break;
            case R.id.ll_child_member:
                // With a single version the header click opens nothing.
                if (childMemberInfos != null && childMemberInfos.size() > 1) {
                    showBusinessDialog();
                }
                break;
        }
    }

    private void showBusinessDialog() {
        // The dialog is built once with the list from loadData; later changes to the child's list
        // are not reflected.
        if (businessDialog == null) {
            businessDialog = ChooseChildBusinessDialog.newInstance(childMemberInfos);
            businessDialog.setSelectListener(this);
        }
        businessDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
    }

    @Override
    public void onPageFinished(WebView webView, String title) {
        // Checks the launch url field, not the page that just finished. That URL gets a fixed
        // title whatever the page title is.
        if (url.contains("https://web.parent-app.example/views/academic-ms/academicHome.html")) {

            mTvTitle.setText("绑定孩子");

        } else {
            // An empty page title leaves the previous text in place.
            if (!TextUtils.isEmpty(title))
                mTvTitle.setText(title);
            if (url.contains("https://web.parent-app.example/views/pay-center/buyParentVIP.html")) {
                // The recharge bar is shown here and never hidden again in this activity.
                mTlRechargeVip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRightTitleReceived(WebView view, String rightTitle, String url) {
        if (!TextUtils.isEmpty(rightTitle)) {
            mTvRightTitle.setText(rightTitle);
            mTvRightTitle.setVisibility(View.VISIBLE);
        } else {
            mTvRightTitle.setVisibility(View.GONE);
        }
        // Stored even when the title is empty.
        this.rightTitleUrl = url;
    }

    @Override
    public void onTitleBarVisibilityChanged(WebView webView, boolean visible) {
        if (mRlTitle != null) {
            mRlTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackControlKeyReceived(WebView webView, String key) {
        this.backControlKey = key;
    }

    @Override
    public void onBackControlUrlReceived(WebView webView, String key, String backControlUrl) {
        // Two roles: with HTML_BACK_CONTROL_KEY the URL is kept for later back presses. With any
        // other key that equals the last reported backControlKey and a non-empty URL, the URL
        // loads at once.
        if (!TextUtils.isEmpty(key) && key.equals(HTML_BACK_CONTROL_KEY)) {
            this.backControlUrl = backControlUrl;
        } else {
            if (mWebView != null && !TextUtils.isEmpty(key) && key.equals(backControlKey) && !TextUtils.isEmpty
                    (backControlUrl)) {
                mWebView.loadUrl(backControlUrl);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the share SDK and then to the web view.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mWebView != null)
            mWebView.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the pay page for the chosen version; childEntity is set, because the selector is
     * only reachable after loadData found a child.
     */
    @Override
    public void onChildSelected(ChildMemberInfoEntity info) {
        selectedChildMember = info;
        updateHeader();
        // Built from the fixed pay-center address rather than the launch url, so the page always
        // gets exactly these two parameters.
        String wholeUrl = "https://web.app.example/buyChildVip/paycenter/index.html?child_uid=" +
                childEntity.child_uid + "&business_id=" + selectedChildMember.business_id;
        mWebView.loadPageUrl(wholeUrl);
    }
}

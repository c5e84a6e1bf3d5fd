/*
 * Shows the member-center web page for the child currently held in ChildCache, with one page per
 * membership business the child has. setupViews picks the business flagged isChecked, or the first
 * one if none is flagged. It builds the page URL from the child's uid and that business id, then
 * shows the business icon and name in the header. With two or more businesses, tapping the header
 * name or icon opens ChooseChildBusinessDialog, and the selection reloads the page for the new
 * business. As the page's PageLoadedListener, the activity takes its title, title-bar visibility
 * and back-control data from the web view.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.smtt.sdk.WebView;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.BaseActivity;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.dialog.ChooseChildBusinessDialog;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;
import com.pelbelor.hyw.aphone.entity.user.ChildMemberInfoEntity;
import com.pelbelor.hyw.aphone.ui.webview.CommonWebView;
import com.pelbelor.hyw.aphone.ui.webview.PageLoadedListener;

import java.util.List;

public class ChildMemberWebViewActivity extends BaseActivity implements ChooseChildBusinessDialog.ChildBusinessSelectListener, PageLoadedListener {
    @BindView(R.id.tv_title)
    TextView            mTvTitle;
    @BindView(R.id.tv_RightTitle)
    TextView            mTvRightTitle;
    @BindView(R.id.sdv_head)
    SimpleDraweeView    mSdvHead;
    @BindView(R.id.rl_title)
    RelativeLayout      mRlTitle;
    @BindView(R.id.webView)
    CommonWebView       mWebView;
    @BindView(R.id.iv_close)
    ImageView           mIvClose;

    /**
     * Read from ChildCache in setupViews; if it is null or has no member entries, no page is
     * loaded and the right title and head icon are never made visible.
     */
    private ChildEntity childEntity;
    private List<ChildMemberInfoEntity> memberList;
    /**
     * Business whose page is shown; it is non-null once setupViews found at least one member
     * entry, which refreshHeader and onChildSelected rely on.
     */
    private ChildMemberInfoEntity currentMember;
    private ChooseChildBusinessDialog businessDialog;
    /**
     * Last key reported by the page; onBackControlUrlReceived compares callback names against it.
     */
    private String backControlKey;


    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, ChildMemberWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_member_web_view);
        hideToolbar();
        // Views must be bound before setupViews, which reads them; loadData does nothing here.
        ButterKnife.bind(this);
        setupViews();
        loadData();

    }

    @Override
    protected void setupViews() {
        mTvTitle.setText("会员中心");

        mWebView.setBaseActivity(this);

        childEntity = ChildCache.getCurrentChild();
        if (childEntity != null) {
            memberList = childEntity.child_member_info;
            if (memberList != null && memberList.size() > 0) {
                // The down arrow beside the business name appears only when there is more than one
                // business to switch to, matching the check in onViewClicked.
                if (memberList.size() > 1) {
                    mTvRightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_orange, 0);
                } else {
                    mTvRightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // The first entry flagged isChecked wins; with none flagged, the block below falls
                // back to index 0 and marks that entry checked.
                for (ChildMemberInfoEntity member : memberList) {
                    if (member.isChecked) {
                        currentMember = member;
                        break;
                    }
                }

                if (currentMember == null) {
                    currentMember = memberList.get(0);
                    currentMember.isChecked = true;
                }

                mTvRightTitle.setVisibility(View.VISIBLE);
                mSdvHead.setVisibility(View.VISIBLE);

                // Example: child_uid 12 and business_id 3 append ?child_uid=12&business_id=3 to
                // the paycenter page path; onChildSelected builds the same URL for a newly chosen
                // business.
                String url = "https://web.member-center.example/buyChildVip/paycenter/index.html?child_uid="
                             + childEntity.child_uid + "&business_id=" + currentMember.business_id;

                mWebView.loadPageUrl(url);

                refreshHeader();
            }
        }

        mWebView.setProgressWebViewListener(this);

    }

    private void refreshHeader() {
        mSdvHead.setImageURI(ImageLoader.toUri(currentMember.getBusinessIcon()));
        mTvRightTitle.setText(currentMember.business_name);
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.iv_close, R.id.tv_back, R.id.tv_RightTitle, R.id.sdv_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //关闭
            case R.id.iv_close:
                finish();
                break;
            //返回
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_RightTitle:
            case R.id.sdv_head:
                // A null or single-entry list leaves nothing to switch to, so taps on the name or
                // icon are ignored.
                if (memberList == null || memberList.size() <= 1) {
                    return;
                }
                showBusinessDialog();
                break;
        }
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
        // The listener is cleared before destroy, so the web view stops calling back into this
        // finishing activity.
        if (mWebView != null)

        {
            mWebView.setProgressWebViewListener(null);
            mWebView.destroy();
        }
    }

    private void showBusinessDialog() {
        // The dialog is built once from memberList and reused on later taps, keeping the list it
        // was created with.
        if (businessDialog == null) {
            businessDialog = ChooseChildBusinessDialog.newInstance(memberList);
            businessDialog.setSelectListener(this);
        }

        businessDialog.show(getSupportFragmentManager());
    }


    @Override
    public void onChildSelected(ChildMemberInfoEntity member) {
        // Switches the header and page to the chosen business and reuses childEntity from
        // setupViews; this runs only through the dialog, which exists only when memberList had
        // more than one entry.
        currentMember = member;
        refreshHeader();
        String url = "https://web.member-center.example/buyChildVip/paycenter/index.html?child_uid="
                     + childEntity.child_uid + "&business_id=" + currentMember.business_id;
        mWebView.loadPageUrl(url);
    }


    @Override
    public void onPageStarted(WebView view, String url) {

    }

    @Override
    public void onPageFinished(WebView view, String title) {
        // An empty title leaves the current header text in place, which starts as 会员中心.
        if (!TextUtils.isEmpty(title) && mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onRightTitleReceived(WebView view, String rightTitle, String url) {

    }

    @Override
    public void onTitleBarVisibilityChanged(WebView view, boolean visible) {
        if (mRlTitle != null) {
            // The page decides whether the native title bar shows; GONE also removes the space it
            // takes in the layout.
            mRlTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackControlKeyReceived(WebView view, String key) {
        // Only stored; onBackControlUrlReceived reads it.
        this.backControlKey = key;
    }

    @Override
    public void onBackControlUrlReceived(WebView view, String name, String url) {
        // A JS callback loads its url only when its name matches the last name reported to
        // onBackControlKeyReceived. Until then backControlKey is null and nothing matches.
        if (mWebView != null && !TextUtils.isEmpty(name) && name.equals(backControlKey) && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }




}

/*
 * Exercises the in-app web screens through Robolectric's ShadowWebView: the URL each entry point
 * loads, how the title bar and back key behave, what the page's "app" script bridge can change,
 * and how switching a child's member business reloads the page. signInWithBusinesses seeds a child
 * with two business entries before signing in, so the cached current child carries them.
 * switchToSecondBusiness then drives the chooser dialog on either screen by its header view. Pages
 * are reached through page() on the window's decor view, and the assertions read the shadow's last
 * loaded URL and its back-navigation counters.
 */
package com.pelbelor.hyw.aphone.activity.web;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.CommonWebViewActivity;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.activity.me.ChildMemberWebViewActivity;
import com.pelbelor.hyw.aphone.activity.me.UserHomeActivity;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.entity.JumpOpEntity;
import com.pelbelor.hyw.aphone.util.JumpHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WebJobsTest extends AppTestCase {

    private static final String PHONE = "13800000031";
    private static final String PAY_CENTRE = "https://web.app.example/buyChildVip/paycenter/index.html";

    /** A parent whose child has two member businesses (英语 3, 数学 5), signed in. */
    private MainActivity signInWithBusinesses() {
        // Logs the account in on the server first so a child can be added to it before the app
        // signs in.
        server.accounts.login(PHONE);
        long uid = server.accounts.uidOf(PHONE);
        server.accounts.addChild(uid, "13900000001", "小明", 1);
        Accounts.Child child = server.accounts.children(uid).get(0);
        // Business entries are plain maps, so they serialize as business_id and business_name;
        // LinkedHashMap keeps that key order.
        child.child_member_info.add(business(3, "英语"));
        child.child_member_info.add(business(5, "数学"));
        // Signing in last makes the app read the child with both businesses already attached.
        return signIn(PHONE);
    }

    private static Map<String, Object> business(int id, String name) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("business_id", id);
        info.put("business_name", name);
        return info;
    }

    /** Opens the business chooser by tapping the header view, picks the second business, confirms. */
    private void switchToSecondBusiness(FragmentActivity screen, int headerId) {
        click(screen, headerId);
        // The dialog is found by its fragment tag; if the header tap did not show it, this lookup
        // is null and the cast call throws.
        Dialog chooser = ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ChooseChildBusinessDialog")).getDialog();
        // Idling lets the grid lay out its children before getChildAt(1) reads them.
        idleFor(100);
        ((GridView) chooser.findViewById(R.id.gv_child)).getChildAt(1).performClick();
        // Picking a grid cell alone changes nothing; the choice applies on confirm.
        chooser.findViewById(R.id.btn_confirm).performClick();
        idleFor(100);
    }

    @Test
    public void webPageLoadsItsUrlGoesBackThroughHistoryThenCloses() {
        MainActivity main = signIn(PHONE);
        UserHomeActivity home = start(UserHomeActivity.class, new Intent(main, UserHomeActivity.class));
        click(home, R.id.ll_collection);
        CommonWebViewActivity web = next(home, CommonWebViewActivity.class);
        ShadowWebView page = page(web.getWindow().getDecorView());
        assertEquals("https://web.parent-app.example/views/my-center/myCollection.html", page.getLastLoadedUrl());
        assertTrue(web.findViewById(R.id.rl_title).isShown());

        // With page history available, tv_back steps back inside the page instead of closing, and
        // the close button appears so the user can still leave at once.
        page.setCanGoBack(true);
        click(web, R.id.tv_back);
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(web.findViewById(R.id.iv_close).isShown());
        // With no history left, back finishes the screen.
        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void parentVipPageShowsItsBarOnceFinishedAndOpensTheChargeRecord() {
        MainActivity main = signIn(PHONE);
        UserHomeActivity home = start(UserHomeActivity.class, new Intent(main, UserHomeActivity.class));
        click(home, R.id.rl_hyw_vip);
        CommonWebViewActivity web = next(home, CommonWebViewActivity.class);
        ShadowWebView page = page(web.getWindow().getDecorView());
        // The recharge bar stays hidden until the page reports it has finished.
        assertTrue(!web.findViewById(R.id.tl_recharge_vip).isShown());
        // The shadow never finishes a load by itself, so the test calls the client's
        // onPageFinished with the real WebView, the first child of the webView container.
        page.getWebViewClient().onPageFinished((WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0),
                page.getLastLoadedUrl());
        assertTrue(web.findViewById(R.id.tl_recharge_vip).isShown());
        click(web, R.id.tv_right_icon);
        // The right icon calls the page's own function by loading a javascript: URL.
        assertEquals("javascript:goChargeRecord()", page.getLastLoadedUrl());
    }

    @Test
    public void pageScriptHidesTheTitleBarAndTakesOverBack() throws Exception {
        MainActivity main = signIn(PHONE);
        CommonWebViewActivity.start(main, "https://web.parent-app.example/views/a.html", true);
        CommonWebViewActivity web = next(main, CommonWebViewActivity.class);
        ShadowWebView page = page(web.getWindow().getDecorView());
        Object bridge = page.getJavascriptInterface("app");
        // Through the bridge, the page hides the title bar and registers a back key with its URL,
        // so back runs that script instead of closing the screen.
        script(bridge, "setTitleBarVisible", false);
        script(bridge, "setBackControlKey", "K_HTMLBACKSELFCONTROL");
        script(bridge, "setBackControlUrl", "K_HTMLBACKSELFCONTROL", "javascript:closeDialog()");
        // Idling lets the bridge calls take effect on the views.
        idleFor(100);
        assertTrue(!web.findViewById(R.id.rl_title).isShown());
        web.onBackPressed();
        assertEquals("javascript:closeDialog()", page.getLastLoadedUrl());
        assertTrue(!web.isFinishing());
    }

    @Test
    public void payCentreShowsTheChildsBusinessAndSwitchingReloadsIt() {
        MainActivity main = signInWithBusinesses();
        long childUid = ChildCache.getCurrentChild().child_uid;
        CommonWebViewActivity.start(main, PAY_CENTRE, true);
        CommonWebViewActivity web = next(main, CommonWebViewActivity.class);
        ShadowWebView page = page(web.getWindow().getDecorView());
        // The pay centre URL gets child_uid and the checked business, the first one with id 3,
        // appended as query parameters.
        assertEquals(PAY_CENTRE + "?child_uid=" + childUid + "&business_id=3", page.getLastLoadedUrl());
        assertEquals("英语", ((TextView) web.findViewById(R.id.tv_versions_title)).getText().toString());

        switchToSecondBusiness(web, R.id.ll_child_member);
        assertEquals(PAY_CENTRE + "?child_uid=" + childUid + "&business_id=5", page.getLastLoadedUrl());
        assertEquals("数学", ((TextView) web.findViewById(R.id.tv_versions_title)).getText().toString());
        // The choice is saved on the cached child: entry 1, 数学, is now flagged isChecked.
        assertTrue(ChildCache.getCurrentChild().child_member_info.get(1).isChecked);
    }

    @Test
    public void childMemberCentreSwitchesBusiness() {
        MainActivity main = signInWithBusinesses();
        long childUid = ChildCache.getCurrentChild().child_uid;
        JumpOpEntity op = new JumpOpEntity();
        op.op_name = JumpHelper.OP_CHILD_MEMBER;
        // JumpHelper with OP_CHILD_MEMBER opens the member centre without a screen tap.
        JumpHelper.jump(main, op, false);
        ChildMemberWebViewActivity centre = next(main, ChildMemberWebViewActivity.class);
        ShadowWebView page = page(centre.getWindow().getDecorView());
        // The member centre uses a different host from PAY_CENTRE but the same path and query.
        String url = "https://web.member-center.example/buyChildVip/paycenter/index.html?child_uid=" + childUid;
        assertEquals(url + "&business_id=3", page.getLastLoadedUrl());
        assertEquals("会员中心", ((TextView) centre.findViewById(R.id.tv_title)).getText().toString());

        // Here the chooser opens from tv_RightTitle, which then shows the chosen business name.
        switchToSecondBusiness(centre, R.id.tv_RightTitle);
        assertEquals(url + "&business_id=5", page.getLastLoadedUrl());
        assertEquals("数学", ((TextView) centre.findViewById(R.id.tv_RightTitle)).getText().toString());
    }

    @Test
    public void mallTabLoadsItsPage() {
        MainActivity main = signIn(PHONE);
        click(main, R.id.iv_user);
        // Tapping iv_user shows the fragment at index 4, whose view holds the mall page.
        View mall = main.getSupportFragmentManager().getFragments().get(4).getView();
        assertTrue(mall.isShown());
        assertEquals("https://mall.example/views/education/educationindex.html", page(mall).getLastLoadedUrl());
    }
}

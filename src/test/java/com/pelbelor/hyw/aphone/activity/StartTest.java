/*
 * Covers app launch through GuideActivity: the first-run guide pages leading to welcome, the
 * splash animation on later starts, the splash ad with its countdown, tap and skip, and jump data
 * arriving by deep link or push extra. A jump is kept under the KEY_OPEN_AD_INFO preference until
 * main opens its page after sign-in.
 */
package com.pelbelor.hyw.aphone.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.download.Downloader;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    /**
     * A jump whose redirect_url main later opens in CommonWebViewActivity under the URL extra.
     */
    private static final String JUMP = "{\"redirect_url\":\"https://web.app.example/activity.html\"}";

    @Test
    public void firstRunGuideEntersWelcomeAndTheNextStartSkipsIt() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        GuideActivity guide = start(GuideActivity.class, launch);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // Page 3 is the last guide page; the idle lets it be built so its enter button exists.
        pager.setCurrentItem(3);
        idleFor(1000);
        Fragment last = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        last.getView().findViewById(R.id.iv_enter).performClick();
        WelcomeActivity welcome = next(guide, WelcomeActivity.class);
        System.out.println(texts(welcome));
        assertTrue(welcome.findViewById(R.id.fl_wx).isShown());
        assertTrue(welcome.findViewById(R.id.fl_phone).isShown());

        // the next start skips the guide and plays the animation
        GuideActivity again = launch();
        assertEquals(View.GONE, again.findViewById(R.id.viewPager).getVisibility());
        assertTrue(again.findViewById(R.id.gv_guideView).isShown());
    }

    @Test
    public void laterStartPlaysTheSplashAnimationThenOpensWelcome() {
        // Presets the first-run flag to App.NEED_UPDATE, the state the first test reaches on its
        // own, so the guide goes straight to the animation.
        PrefsUtil.put(app(), "KEY_IS_FIRST_IN", App.NEED_UPDATE);
        GuideActivity guide = launch();
        assertTrue(guide.findViewById(R.id.gv_guideView).isShown());
        assertEquals(View.GONE, guide.findViewById(R.id.viewPager).getVisibility());
        // Two seconds cover the animation; welcome then opens and the guide finishes.
        idleFor(2000);
        next(guide, WelcomeActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void splashAdCountsDownAndItsTapOpensItsPageAfterLogin() {
        PrefsUtil.put(app(), "KEY_IS_FIRST_IN", App.NEED_UPDATE);
        grantPermissions();
        AppConfig.Ad ad = server.app.addAd(4, "开学季", "splash-1.png", new byte[]{1, 2, 3}, JUMP);
        GuideActivity guide = launch();
        // The ad is shown only once its image is on disk, so the download is awaited.
        waitFor(() -> new File(Downloader.getFilePath(1, 0L, ad.image_url)).exists());
        // After 1.6 s the ad is up with three seconds on its skip button, one fewer after each
        // second.
        idleFor(1600);
        assertTrue(guide.findViewById(R.id.rl_ad).isShown());
        assertEquals("跳过(3)", ((TextView) guide.findViewById(R.id.tv_pass)).getText().toString());
        idleFor(1000);
        assertEquals("跳过(2)", ((TextView) guide.findViewById(R.id.tv_pass)).getText().toString());
        // Tapping the ad goes to welcome, not the page, and waiting out the count starts nothing
        // more.
        click(guide, R.id.sdv_ad);
        next(guide, WelcomeActivity.class);
        idleFor(3000);
        assertNull(shadowOf(guide).getNextStartedActivity());

        // The kept jump opens on the first main screen after sign-in.
        MainActivity main = signIn("13800000001");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://web.app.example/activity.html", page.getStringExtra("URL"));
    }

    @Test
    public void splashAdSkipsAtOnceAndWaitsItsIntervalBeforeShowingAgain() {
        PrefsUtil.put(app(), "KEY_IS_FIRST_IN", App.NEED_UPDATE);
        grantPermissions();
        AppConfig.Ad ad = server.app.addAd(4, "开学季", "splash-2.png", new byte[]{1, 2, 3}, JUMP);
        GuideActivity guide = launch();
        waitFor(() -> new File(Downloader.getFilePath(1, 0L, ad.image_url)).exists());
        idleFor(1600);
        click(guide, R.id.tv_pass);
        next(guide, WelcomeActivity.class);
        // Skipping keeps no jump: the preference is left empty.
        assertEquals("", PrefsUtil.getString(app(), "KEY_OPEN_AD_INFO"));

        // started again within interval_time (3 s): the animation ends without the ad
        GuideActivity again = launch();
        // Some wall-clock time passes as well, still inside the interval.
        long started = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - started > 500);
        idleFor(1600);
        assertFalse(again.findViewById(R.id.rl_ad).isShown());
        next(again, WelcomeActivity.class);
    }

    @Test
    public void deepLinkStoresItsJumpAndMainOpensItAfterLogin() {
        // The query is the URI-encoded jump; TranslucentActivity stores it, hands over to
        // GuideActivity and finishes.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("hyw://open?" + Uri.encode(JUMP)));
        TranslucentActivity link = start(TranslucentActivity.class, view);
        next(link, GuideActivity.class);
        assertTrue(link.isFinishing());

        MainActivity main = signIn("13800000001");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("https://web.app.example/activity.html", page.getStringExtra("URL"));
    }

    @Test
    public void deepLinkThatIsNoJumpIsDroppedAndMainStillOpens() {
        // A query that is no jump is not stored, so main opens no page.
        TranslucentActivity link = start(TranslucentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("hyw://open?home")));
        next(link, GuideActivity.class);
        MainActivity main = signIn("13800000001");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", PrefsUtil.getString(app(), "KEY_OPEN_AD_INFO"));
    }

    @Test
    public void pushJumpExtraIsStoredAndALinkQueryWinsOverIt() {
        Intent push = new Intent(app(), TranslucentActivity.class).putExtra("hyw_jump", JUMP);
        start(TranslucentActivity.class, push);
        // A push extra on its own is stored unchanged.
        assertEquals(JUMP, PrefsUtil.getString(app(), "KEY_OPEN_AD_INFO"));

        String other = "{\"op_name\":\"message\"}";
        Intent both = new Intent(Intent.ACTION_VIEW, Uri.parse("hyw://open?" + Uri.encode(other))).putExtra("hyw_jump", JUMP);
        // With both present, the link's query replaces the extra.
        start(TranslucentActivity.class, both);
        assertEquals(other, PrefsUtil.getString(app(), "KEY_OPEN_AD_INFO"));
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private GuideActivity launch() {
        // Started as the launcher would.
        return start(GuideActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }
}

/*
 * Drives the message screens end to end through AppTestCase. Each test signs in, seeds messages on
 * the test server, walks from the me page into the box list, then a category list and a detail
 * screen, and asserts on what the rows show. The helpers share one pattern: find the list under
 * R.id.rv_message, take the row view at an adapter position, and read its texts or its title
 * colour. A row lookup needs a bound view holder, so the tests wait for the adapter count or the
 * holder before calling row(). The last test loads once online, then stops the server to check
 * that the boxes and the first page of a category come back from the cache.
 */
package com.pelbelor.hyw.aphone.activity.message;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.activity.me.UserHomeActivity;

import org.junit.Test;

import java.util.Arrays;

import server.Messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageJobsTest extends AppTestCase {

    private static final String PHONE = "13800000011";

    /** The me page (where the app opens the message box from) and its 消息 row. */
    private MessageBoxActivity openBox(MainActivity main) {
        // Starts the me page on top of main and taps its tl_msg row; next() then takes the box
        // screen that the tap launched from home.
        UserHomeActivity home = start(UserHomeActivity.class, new Intent(main, UserHomeActivity.class));
        click(home, R.id.tl_msg);
        return next(home, MessageBoxActivity.class);
    }

    private static RecyclerView list(android.app.Activity activity) {
        // The box screen and the category screen both lay out their list under R.id.rv_message, so
        // this one lookup serves both.
        return activity.findViewById(R.id.rv_message);
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws unless the caller first waited for the holder.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first row of the list and returns the screen it opens. */
    private <T extends android.app.Activity> T tapFirst(android.app.Activity screen, Class<T> opens) {
        // a row, not the empty view that stands at position 0 until the list arrives
        waitFor(() -> list(screen).findViewHolderForAdapterPosition(0) != null
                && row(list(screen), 0).findViewById(R.id.tv_title) != null);
        row(list(screen), 0).performClick();
        return next(screen, opens);
    }

    private static int titleColor(RecyclerView rv, int position) {
        // Reads the colour the title currently renders in; the tests compare it with the resolved
        // text_black and gray_text colours to tell unread from read.
        return ((TextView) row(rv, position).findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    @Test
    public void messageBoxListsBoxesWithAMessageAndGreysTheCategoryRead() {
        MainActivity main = signIn(PHONE);
        long uid = server.accounts.uidOf(PHONE);
        server.messages.addMessage(uid, 1, "开学通知", "九月一日开学");
        // The returned message is kept so the test can later see the server flag it read through
        // is_read.
        Messages.Message reading = server.messages.addMessage(uid, 2, "阅读提醒", "今天还没有读书");
        MessageBoxActivity box = openBox(main);
        RecyclerView rv = list(box);
        // Categories 1 and 2 each got one message, so two boxes are expected; waiting for the
        // holder at position 1 makes sure both rows are bound before the asserts.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        // 活动消息 holds no message, so it is not listed
        assertTrue(texts(row(rv, 0)).containsAll(Arrays.asList("系统通知", "开学通知")));
        assertTrue(texts(row(rv, 1)).containsAll(Arrays.asList("习惯提醒", "阅读提醒")));
        // The colours are resolved from the box's own resources, so they compare equal to the
        // values the adapter set.
        int black = ContextCompat.getColor(box, R.color.text_black);
        int grey = ContextCompat.getColor(box, R.color.gray_text);
        // An unread category's title is black before its box is opened.
        assertEquals(black, titleColor(rv, 1));

        row(rv, 1).performClick();
        MessageMagazineActivity magazine = next(box, MessageMagazineActivity.class);
        // Opening the category makes the server set is_read to 1, and the box row, still alive
        // behind the magazine, turns grey; row 0 stays black because its category was never
        // opened.
        waitFor(() -> reading.is_read == 1 && titleColor(rv, 1) == grey);
        assertEquals(black, titleColor(rv, 0));
        assertTrue(texts(magazine).contains("阅读提醒"));
    }

    @Test
    public void messageBoxShowsEmptyThenErrorWithRetry() {
        MainActivity main = signIn(PHONE);
        MessageBoxActivity box = openBox(main);
        // With no messages, the first load ends with the loading layer hidden and the empty text
        // shown.
        waitFor(() -> !box.findViewById(R.id.rl_loading).isShown() && texts(box).contains("暂无数据"));

        // With the server down, a manual onRefresh fails and the loading layer rl_loading turns
        // into a retry prompt.
        server.stop();
        box.onRefresh();
        View loading = box.findViewById(R.id.rl_loading);
        waitFor(() -> texts(loading).contains("点击重试"));
        try {
            // start() may throw a checked exception; wrapping it in an AssertionError fails the
            // test plainly.
            server.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Adding a message before the retry shows that tapping the loading layer fetches again
        // instead of keeping the empty result.
        server.messages.addMessage(server.accounts.uidOf(PHONE), 3, "亲子活动", "周末亲子运动会");
        loading.performClick();
        waitFor(() -> !loading.isShown() && texts(box).contains("亲子活动"));
    }

    @Test
    public void categoryPagesByTwentyAndLoadsMore() {
        MainActivity main = signIn(PHONE);
        long uid = server.accounts.uidOf(PHONE);
        // 25 messages in category 1, so the first page of 20 leaves 5 for a second page.
        for (int i = 1; i <= 25; i++) {
            server.messages.addMessage(uid, 1, "通知" + i, "内容" + i);
        }
        MessageMagazineActivity magazine = tapFirst(openBox(main), MessageMagazineActivity.class);
        RecyclerView rv = list(magazine);
        waitFor(() -> magazine.mAdapter.getData().size() == 20);
        // The list is newest first: 通知25 was added last and heads it.
        assertEquals("通知25", magazine.mAdapter.getData().get(0).title);
        // Scrolling to the last item makes the list load more; the data then grows from 20 to 25,
        // and the oldest, 通知1, ends at index 24.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> magazine.mAdapter.getData().size() == 25);
        assertEquals("通知1", magazine.mAdapter.getData().get(24).title);
    }

    @Test
    public void tappedMessageOpensItsDetailWithImage() {
        MainActivity main = signIn(PHONE);
        Messages.Message m = server.messages.addMessage(server.accounts.uidOf(PHONE), 1, "开学通知", "九月一日开学，请准时到校");
        // image_url is set on the server's message after adding it but before any screen fetches
        // it, and the URL points at the test server's /files path.
        m.image_url = server.baseUrl() + "/files/school.png";
        MessageMagazineActivity magazine = tapFirst(openBox(main), MessageMagazineActivity.class);
        // Two taps: the box row opens the category, and the category row opens that message's
        // detail.
        MessageDetailActivity detail = tapFirst(magazine, MessageDetailActivity.class);
        assertTrue(texts(detail).containsAll(Arrays.asList("消息详情", "开学通知", "九月一日开学，请准时到校")));
        assertTrue(detail.findViewById(R.id.sdv_image).isShown());
    }

    @Test
    public void boxesAndNewestTwentyMessagesShowOfflineFromTheCache() {
        MainActivity main = signIn(PHONE);
        long uid = server.accounts.uidOf(PHONE);
        for (int i = 1; i <= 22; i++) {
            // Shifting add_time back by (22 - i) minutes orders the messages by number: 提醒22 is
            // the newest and 提醒1 is 21 minutes older.
            server.messages.addMessage(uid, 2, "提醒" + i, "内容" + i).add_time -= (22 - i) * 60;
        }
        MessageMagazineActivity magazine = tapFirst(openBox(main), MessageMagazineActivity.class);
        // Waiting for the first page of 20 means the cache holds 提醒22 down to 提醒3.
        waitFor(() -> magazine.mAdapter.getData().size() == 20);

        server.stop();
        // A fresh box screen with the server down already holds one box right after start, taken
        // from the cache before any request could answer.
        MessageBoxActivity offline = start(MessageBoxActivity.class, new Intent(main, MessageBoxActivity.class));
        assertEquals(1, offline.mAdapter.getData().size());
        // the failed refresh keeps the cached boxes and only toasts
        waitFor(() -> toast() != null && !offline.findViewById(R.id.rl_loading).isShown());
        assertEquals("提醒22", offline.mAdapter.getData().get(0).recent_message.title);
        MessageMagazineActivity cached = tapFirst(offline, MessageMagazineActivity.class);
        // The cached category holds exactly the first page, 20 items from 提醒22 to 提醒3; 提醒2 and 提醒1
        // were never loaded, so they are absent.
        assertEquals(20, cached.mAdapter.getData().size());
        assertEquals("提醒22", cached.mAdapter.getData().get(0).title);
        assertEquals("提醒3", cached.mAdapter.getData().get(19).title);
    }
}

/*
 * Drives the parent app's "me" screens end to end under Robolectric against the in-process test
 * server, then checks both what the screens show and what `server.accounts` stored. Each test
 * signs in with the inherited `signIn` or with `signInWithoutChild`, seeds server state, opens
 * screens with `click` and `next`, and polls with `waitFor` until the network replies land. The
 * private helpers turn widget gestures into single calls: number-picker dialogs, custom-tag entry,
 * pattern drawing, and reading the web page a click opened. Activity results are not delivered
 * between activities on their own, so `addTag` and `gesture` hand each result back to the calling
 * screen with `receiveResult`.
 */
package com.pelbelor.hyw.aphone.activity.me;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.AppTestCase;
import com.pelbelor.hyw.aphone.R;
import com.pelbelor.hyw.aphone.activity.CommonWebViewActivity;
import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.activity.WelcomeActivity;
import com.pelbelor.hyw.aphone.activity.login.GestureSettingActivity;
import com.pelbelor.hyw.aphone.activity.login.LoginActivity;
import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.entity.JumpOpEntity;
import com.pelbelor.hyw.aphone.util.JumpHelper;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Accounts;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits the running app, the `server` fake, and the UI helpers (`signIn`, `click`, `next`,
 * `waitFor`, `texts`, `toast`, `dialog`) from `AppTestCase`.
 */
public class MeJobsTest extends AppTestCase {

    /**
     * The parent's login phone. Tests look the account up on the server with `uidOf(PHONE)`, so
     * every seeded or asserted record is keyed from it.
     */
    private static final String PHONE = "13800000001";
    /**
     * Set only by `signInWithoutChild`, so `bindFirstChildAfterLoginAddsItWithTagsAndOpensMain`
     * can later assert that the welcome and login screens finished.
     */
    private WelcomeActivity welcome;
    private LoginActivity login;

    /** The me page as the app reaches it: the "user" jump op from the main screen. */
    private UserHomeActivity openMePage(MainActivity main) {
        // Builds the same jump op the main screen acts on. Only `op_name` is set, which selects
        // the user page.
        JumpOpEntity op = new JumpOpEntity();
        op.op_name = JumpHelper.OP_USER;
        JumpHelper.jump(main, op, false);
        return next(main, UserHomeActivity.class);
    }

    /** signIn's steps without a child: the login ends on the bind-child screen. */
    private ChildInfoActivity openChildInfo() {
        // The signed-in account already has one child. The child's name must appear on the me page
        // before its row can be clicked.
        UserHomeActivity home = openMePage(signIn(PHONE));
        waitFor(() -> texts(home).contains("小明"));
        click(home, R.id.ll_child_info);
        return next(home, ChildInfoActivity.class);
    }

    private ChooseTagActivity openTags(ChildInfoActivity info) {
        click(info, R.id.ll_child_cha);
        ChooseTagActivity tags = next(info, ChooseTagActivity.class);
        // The tag screen fills its system tags from a server reply. Waiting for all 8 lets the
        // tests click them by index 0 to 7.
        waitFor(() -> ((ViewGroup) tags.findViewById(R.id.tfl_system_tag)).getChildCount() == 8);
        return tags;
    }

    private BindChildActivity signInWithoutChild(String phone) {
        // Registers the phone on the fake server before the UI starts. Unlike `signIn`, this
        // account has no child yet, so login ends on `BindChildActivity`.
        server.accounts.login(phone);
        // Grants the storage and phone-state permissions up front, so the welcome screen can go on
        // to the phone-login button without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        welcome = start(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        click(welcome, R.id.fl_phone);
        login = next(welcome, LoginActivity.class);
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_get_code);
        // The code only exists on the server after the app's request arrives, so the test polls
        // for it before typing it.
        waitFor(() -> server.accounts.smsCode(phone, 4) != null);
        type(login, R.id.et_ver_code, server.accounts.smsCode(phone, 4));
        click(login, R.id.btn_login);
        BindChildActivity bind = next(login, BindChildActivity.class);
        // Lets the bind screen's startup requests finish before the test starts typing into it.
        waitForReplies();
        return bind;
    }

    /** Sets the open picker's wheels to the values and confirms. */
    private void pick(int... values) {
        List<View> views = new ArrayList<>();
        // Flattens the whole dialog view tree, with the root first, in depth-first order. The
        // pickers and buttons are found by type and label, not by id.
        all(dialog().getWindow().getDecorView(), views);
        int i = 0;
        for (View v : views) {
            // Fills only visible pickers, in tree order, one value each. `pick(2018, 3, 15)` sets
            // the first three wheels to 2018, 3 and 15. Extra pickers keep their value and extra
            // values are ignored.
            if (v instanceof NumberPicker && v.isShown() && i < values.length) {
                ((NumberPicker) v).setValue(values[i++]);
            }
        }
        for (View v : views) {
            // Clicks every button labelled 确定 in the tree, which confirms the dialog with the
            // wheel values just set.
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        waitFor(() -> true);
    }

    private static void all(View view, List<View> out) {
        // Adds the view before its children (pre-order), so a container always comes before its
        // contents in `out`.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Sets the text directly, so input filters and text watchers run just as they would for typed
     * text.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(RecyclerView list, int position) {
        // `findViewHolderForAdapterPosition` gives a holder only for rows that are laid out, so
        // the row must be on screen. The `iv_tag` view must implement `Checkable`.
        return ((Checkable) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_tag)).isChecked();
    }

    @Test
    public void mePageShowsParentVipChildrenAndSwitchesTheCurrentChild() {
        MainActivity main = signIn(PHONE);
        // Everything below is changed on the server after login but before the me page opens, so
        // the page's own load picks it up.
        long uid = server.accounts.uidOf(PHONE);
        server.accounts.user(uid).real_name = "王芳";
        server.accounts.member(uid).member_type = 3;
        server.accounts.member(uid).expiration_time = 1893499200;
        server.accounts.addChild(uid, "13900000002", "小红", 2);
        // Index 1 is the child added just above, and index 0 is the one the account started with.
        // Only the new child has a study account, so the first child's row shows the bind prompt.
        server.accounts.children(uid).get(1).is_study_use = 1;
        server.messages.addMessage(uid, 1, "通知", "内容");
        UserHomeActivity home = openMePage(main);
        waitFor(() -> home.findViewById(R.id.tv_msg_hint).getVisibility() == View.VISIBLE
                && texts(home).contains("小红") && texts(home).contains("王芳"));
        assertTrue(texts(home).contains("2030-01-01到期"));
        assertEquals(View.GONE, home.findViewById(R.id.tv_help_hint).getVisibility());
        RecyclerView list = home.findViewById(R.id.rc_child_manger);
        assertTrue(checked(list, 0));
        assertEquals("点击绑定", text(home, R.id.tv_study_account));

        // Clicking the second row must move the check mark, switch the study-account line to that
        // child's phone, and update the current child in `ChildCache`.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> true);
        assertTrue(checked(list, 1));
        assertFalse(checked(list, 0));
        assertEquals("学习账号：13900000002", text(home, R.id.tv_study_account));
        assertEquals("小红", ChildCache.getCurrentChild().real_name);
    }

    @Test
    public void bindFirstChildAfterLoginAddsItWithTagsAndOpensMain() {
        BindChildActivity bind = signInWithoutChild(PHONE);
        type(bind, R.id.et_name, "李小花");
        click(bind, R.id.tv_female);
        click(bind, R.id.rl_birthday);
        pick(2018, 3, 15);
        // Picking a birthday fills in a grade on its own. The grade picker then overrides it, and
        // the chosen value, 2, is what the server stores as `grade_id`.
        assertEquals("三年级", text(bind, R.id.tv_choose_grade));
        click(bind, R.id.rl_grade);
        pick(2);
        assertEquals("二年级", text(bind, R.id.tv_choose_grade));
        click(bind, R.id.btn_next);
        ChooseRelationActivity relation = next(bind, ChooseRelationActivity.class);
        // Pressing next before any role is chosen must only show a toast and stay on the screen.
        click(relation, R.id.btn_next);
        assertEquals("请选择您的角色", toast());
        GridView grid = relation.findViewById(R.id.gv_relation);
        // The `GridView` does not lay out its item views in this environment until `populateItems`
        // builds them from the adapter, so `getChildAt` can find them.
        shadowOf(grid).populateItems();
        // Role cell 1 is stored as `id_type` 1. The add-child test picks cell 0 and expects
        // `id_type` 2.
        grid.getChildAt(1).findViewById(R.id.ll_relation).performClick();
        click(relation, R.id.btn_next);
        ChooseTagActivity tags = next(relation, ChooseTagActivity.class);
        assertEquals(View.VISIBLE, tags.findViewById(R.id.tv_get_gift_hint).getVisibility());
        ViewGroup system = tags.findViewById(R.id.tfl_system_tag);
        waitFor(() -> system.getChildCount() == 8);
        // System tags 0 and 2 are expected to be saved as the two names asserted below, in that
        // order.
        system.getChildAt(0).performClick();
        system.getChildAt(2).performClick();
        click(tags, R.id.btn_confirm);
        next(tags, MainActivity.class);

        long uid = server.accounts.uidOf(PHONE);
        Accounts.Child child = server.accounts.children(uid).get(0);
        assertEquals("李小花", child.real_name);
        assertEquals(2, child.sex);
        assertEquals(2, child.grade_id);
        assertEquals(1, child.id_type);
        assertEquals(Arrays.asList("阅读", "音乐"), server.accounts.hobbyTags(uid));
        assertEquals("李小花", ChildCache.getCurrentChild().real_name);
        // Finishing binding after login must clear the whole back stack, from the welcome screen
        // to the tag screen, leaving only the main screen.
        assertTrue(tags.isFinishing() && relation.isFinishing() && bind.isFinishing());
        assertTrue(login.isFinishing() && welcome.isFinishing());
        assertTrue(App.isLogin());
    }

    @Test
    public void addAnotherChildByItsPhoneAndCodeEndsOnTheMePage() {
        UserHomeActivity home = openMePage(signIn(PHONE));
        RecyclerView list = home.findViewById(R.id.rc_child_manger);
        // Two rows means the one bound child plus the add row, and the add row's `fl_add_child`
        // button sits at position 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_add_child).performClick();
        BindNewChildActivity add = next(home, BindNewChildActivity.class);
        // This phone already belongs to the bound child, so requesting a code must be refused with
        // a toast.
        type(add, R.id.et_phone, "13900000001");
        click(add, R.id.btn_get_code);
        waitFor(() -> "您已绑定此孩子".equals(toast()));
        type(add, R.id.et_phone, "13900000003");
        click(add, R.id.btn_get_code);
        // The button switches to its countdown text only after the code was sent, so this marks
        // the point where a code exists on the server.
        waitFor(() -> text(add, R.id.btn_get_code).startsWith("重新发送("));
        type(add, R.id.et_ver_code, server.accounts.smsCode("13900000003", 5));
        click(add, R.id.btn_login);
        BindChildActivity bind = next(add, BindChildActivity.class);
        waitForReplies();
        type(bind, R.id.et_name, "王小刚");
        click(bind, R.id.rl_birthday);
        pick(2016, 5, 1);
        click(bind, R.id.btn_next);
        ChooseRelationActivity relation = next(bind, ChooseRelationActivity.class);
        GridView grid = relation.findViewById(R.id.gv_relation);
        shadowOf(grid).populateItems();
        grid.getChildAt(0).findViewById(R.id.ll_relation).performClick();
        click(relation, R.id.btn_next);
        ChooseTagActivity tags = next(relation, ChooseTagActivity.class);
        assertEquals("确认添加", text(tags, R.id.btn_confirm));
        ViewGroup system = tags.findViewById(R.id.tfl_system_tag);
        waitFor(() -> system.getChildCount() == 8);
        system.getChildAt(3).performClick();
        click(tags, R.id.btn_confirm);
        // Adding from the me page must close the add, bind, relation and tag screens and return to
        // the still-open me page, which reloads its list to show the new child.
        waitFor(() -> tags.isFinishing() && texts(home).contains("王小刚"));
        assertTrue(add.isFinishing() && bind.isFinishing() && relation.isFinishing() && !home.isFinishing());
        Accounts.Child child = server.accounts.children(server.accounts.uidOf(PHONE)).get(1);
        assertEquals("王小刚", child.real_name);
        // Role cell 0 is stored as `id_type` 2, as opposed to cell 1 in the first-bind test.
        assertEquals(2, child.id_type);
        assertEquals(Arrays.asList("运动"), server.accounts.hobbyTags(child.child_uid));
    }

    @Test
    public void editAChildSavesEachFieldAsTheChildNotTheParent() {
        ChildInfoActivity info = openChildInfo();
        click(info, R.id.ll_name);
        SetNameActivity name = next(info, SetNameActivity.class);
        type(name, R.id.et_name, "张小明");
        click(name, R.id.toolbar_right);
        waitFor(() -> "修改成功".equals(toast()) && name.isFinishing());
        click(info, R.id.ll_sex);
        // Each picker edit saves at once. Sex value 1 is expected to be stored as `sex` 2.
        pick(1);
        click(info, R.id.ll_birthday);
        pick(2017, 9, 1);
        click(info, R.id.ll_grade);
        pick(3);
        long uid = server.accounts.uidOf(PHONE);
        Accounts.Child child = server.accounts.children(uid).get(0);
        // The grade is the last edit made, so waiting for it on both the server and the cache
        // means the earlier saves have also arrived.
        waitFor(() -> child.grade_id == 3 && ChildCache.getCurrentChild().grade_id == 3);
        assertEquals("张小明", child.real_name);
        assertEquals(2, child.sex);
        assertEquals("2017-09-01", child.birthday_str);
        // The parent's own name stays unset, which shows the name edit went to the child record
        // and not the user record.
        assertEquals(null, server.accounts.user(uid).real_name);
        assertEquals("张小明", ChildCache.getCurrentChild().real_name);
        assertTrue(texts(info).containsAll(Arrays.asList("张小明", "女", "2017-09-01", "三年级")));

        ChooseTagActivity tags = openTags(info);
        assertEquals("确认修改", text(tags, R.id.btn_confirm));
        ViewGroup system = tags.findViewById(R.id.tfl_system_tag);
        // Tag 5 is the only one selected, so the saved list holds just that tag.
        system.getChildAt(5).performClick();
        click(tags, R.id.btn_confirm);
        waitFor(() -> tags.isFinishing());
        assertEquals(Arrays.asList("编程"), server.accounts.hobbyTags(child.child_uid));

        click(info, R.id.ll_bind_phone);
        SetPhoneActivity phone = next(info, SetPhoneActivity.class);
        type(phone, R.id.et_phone, "13900000009");
        click(phone, R.id.btn_get_code);
        // Changing the bound phone also needs an SMS code, sent to the new number.
        waitFor(() -> server.accounts.smsCode("13900000009", 3) != null);
        type(phone, R.id.et_ver_code, server.accounts.smsCode("13900000009", 3));
        click(phone, R.id.btn_confirm);
        waitFor(() -> phone.isFinishing());
        assertEquals("13900000009", text(info, R.id.tv_bind_phone));
        assertEquals("13900000009", child.phone);
    }

    /** The custom-tag add button, the name typed and 添加; returns the add screen. */
    private AddUserTagActivity addTag(ChooseTagActivity tags, String name) {
        ((ViewGroup) tags.findViewById(R.id.tfl_custom_tag)).getChildAt(0).performClick();
        AddUserTagActivity add = next(tags, AddUserTagActivity.class);
        type(add, R.id.et_input_tag, name);
        click(add, R.id.toolbar_right);
        // Only a successful save finishes the add screen. Its result is then handed to the tag
        // screen by hand, because results are not passed along automatically here. On a validation
        // error the screen stays open and is returned, so the caller can retry.
        if (add.isFinishing()) {
            shadowOf(tags).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
        return add;
    }

    @Test
    public void hobbyTagsAtMostTenWithCustomOnesSaved() {
        ChildInfoActivity info = openChildInfo();
        ChooseTagActivity tags = openTags(info);
        ViewGroup system = tags.findViewById(R.id.tfl_system_tag);
        // Seven system tags leave room for three more under the limit of ten shown in the hint.
        for (int i = 0; i < 7; i++) {
            system.getChildAt(i).performClick();
        }
        assertEquals("已选7个，还可以选择3个", text(tags, R.id.tag_hint));
        AddUserTagActivity add = addTag(tags, "");
        assertEquals("自定义标签不能为空", toast());
        // Nine characters break the 8-character limit by one, and the hint reports the excess, 9 −
        // 8 = 1.
        type(add, R.id.et_input_tag, "一二三四五六七八九");
        click(add, R.id.toolbar_right);
        assertEquals("自定义标签最多8个字", toast());
        assertEquals("标签最多8个字，已超出1个字", text(add, R.id.tv_hint));
        assertFalse(add.isFinishing());
        addTag(tags, "书法");
        addTag(tags, "科学");
        assertEquals("已选9个，还可以选择1个", text(tags, R.id.tag_hint));
        // The ninth tag counts toward the total but is not shown in the custom-tag layout.
        assertFalse(texts(tags.findViewById(R.id.tfl_custom_tag)).contains("科学"));
        addTag(tags, "围棋");
        assertEquals("已选满10个标签", text(tags, R.id.tag_hint));
        ((ViewGroup) tags.findViewById(R.id.tfl_custom_tag)).getChildAt(0).performClick();
        assertEquals("最多只能选择10个标签", toast());
        click(tags, R.id.btn_confirm);
        waitFor(() -> tags.isFinishing());
        // The saved order is the seven system tags followed by the custom tags in the order
        // asserted here, which differs from the order they were added.
        assertEquals(Arrays.asList("阅读", "绘画", "音乐", "运动", "舞蹈", "编程", "手工", "科学", "围棋", "书法"),
                server.accounts.hobbyTags(server.accounts.children(server.accounts.uidOf(PHONE)).get(0).child_uid));
    }

    @Test
    public void parentProfileSavesAvatarNameBirthdayJobEducationAddressAndPhone() throws Exception {
        MainActivity main = signIn(PHONE);
        long uid = server.accounts.uidOf(PHONE);
        Accounts.User user = server.accounts.user(uid);
        // Seeded before the profile opens, so the waitFor below can tell when the server data has
        // loaded.
        user.address = "北京市海淀区";
        UserHomeActivity home = openMePage(main);
        click(home, R.id.ll_user_info);
        UserInfoActivity info = next(home, UserInfoActivity.class);
        waitFor(() -> texts(info).contains("北京市海淀区"));
        click(info, R.id.ll_head);
        // The avatar row opens the album picker. `getNextStartedActivity` also removes that intent
        // from the queue of started activities.
        assertEquals(AlbumActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        File photo = new File(app().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40×40 PNG, so the app has an image file to read and upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumFile file = new AlbumFile();
        file.setPath(photo.getPath());
        // Calls the album's static result callback directly with the file, just as a selection in
        // the album screen would, without running that screen.
        AlbumActivity.sResult.onAction(new ArrayList<>(Arrays.asList(file)));
        waitFor(() -> "修改成功".equals(toast()));
        // After the upload, the app's cached user and the server record must hold the same avatar
        // URL.
        assertEquals(App.getUserInfo().avatar_url, user.avatar_url);

        click(info, R.id.ll_name);
        SetNameActivity name = next(info, SetNameActivity.class);
        type(name, R.id.et_name, "王芳");
        click(name, R.id.toolbar_right);
        waitFor(() -> name.isFinishing());
        click(info, R.id.ll_birthday);
        pick(1988, 6, 20);
        waitFor(() -> user.birthday != 0);
        click(info, R.id.ll_profession);
        // The job wheel is set to index 2, and the test only checks that some job was saved and
        // that the screen shows it.
        pick(2);
        waitFor(() -> user.job != null);
        click(info, R.id.ll_education);
        pick(2);
        // Education index 2 is expected to be stored as 3 and shown as the label asserted below.
        waitFor(() -> user.education == 3);
        click(info, R.id.ll_address);
        // The address editor is a dialog with its own field and confirm button, not a picker, so
        // it is filled in by id.
        View address = dialog().getWindow().getDecorView();
        ((EditText) address.findViewById(R.id.et_address)).setText("上海市徐汇区");
        address.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "上海市徐汇区".equals(user.address));
        assertEquals("王芳", user.real_name);
        assertEquals("1988-06-20", user.birthday_str);
        assertEquals(Arrays.asList("王芳", "1988-06-20", "本科", "上海市徐汇区"),
                Arrays.asList(text(info, R.id.tv_name), text(info, R.id.tv_birthday), text(info, R.id.tv_education), text(info, R.id.tv_address)));
        assertEquals(user.job, text(info, R.id.tv_profession));

        click(info, R.id.ll_phone);
        SetPhoneActivity phone = next(info, SetPhoneActivity.class);
        type(phone, R.id.et_phone, "13800000008");
        click(phone, R.id.btn_get_code);
        waitFor(() -> server.accounts.smsCode("13800000008", 3) != null);
        type(phone, R.id.et_ver_code, server.accounts.smsCode("13800000008", 3));
        click(phone, R.id.btn_confirm);
        waitFor(() -> phone.isFinishing());
        assertEquals("13800000008", user.phone);
        // The phone change moves the same account to the new number. The old uid is now found by
        // the new phone.
        assertEquals(uid, server.accounts.uidOf("13800000008"));
    }

    /** Draws the pattern through the cells (row * 3 + column) with one finger. */
    private void draw(View pad, int... cells) {
        // Event times start at 0 and advance 10 ms per event, with a down time of 0, so the
        // gesture reads as one continuous touch.
        long t = 0;
        // Runs `cells.length + 1` times. The extra last pass repeats the last cell and sends
        // `ACTION_UP` there, so every cell gets a DOWN or MOVE event before the finger lifts.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            // Puts the touch at the center of the cell's column inside the padding. For a 300 px
            // wide pad with no padding and cell 5, column 5 % 3 = 2, so x = 100 × 2.5 = 250, and
            // row 5 / 3 = 1 gives y at 1.5 rows.
            float x = pad.getPaddingLeft() + (pad.getWidth() - pad.getPaddingLeft() - pad.getPaddingRight()) / 3f * (cell % 3 + 0.5f);
            float y = pad.getPaddingTop() + (pad.getHeight() - pad.getPaddingTop() - pad.getPaddingBottom()) / 3f * (cell / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, action, x, y, 0));
        }
        waitFor(() -> true);
    }

    /** Opens the gesture screen from the settings, draws the pattern as often as asked, hands back its result. */
    private void gesture(SettingActivity setting, int times) {
        click(setting, R.id.ll_gesture);
        GestureSettingActivity gesture = next(setting, GestureSettingActivity.class);
        for (int i = 0; i < times; i++) {
            // Cells 0, 1, 2, 5 give the top row, then the right column's middle. Drawing it twice
            // sets the pattern, and drawing it once after that clears it, as the settings test
            // shows.
            draw(gesture.findViewById(R.id.lpv_patternView), 0, 1, 2, 5);
        }
        assertTrue(gesture.isFinishing());
        // Hands the gesture screen's result code back to settings with no data, so settings can
        // refresh its on/off label.
        shadowOf(setting).receiveResult(gesture.getIntent(), shadowOf(gesture).getResultCode(), null);
    }

    @Test
    public void settingsTurnGestureOnAndOffAndLogOut() {
        UserHomeActivity home = openMePage(signIn(PHONE));
        Accounts.User user = server.accounts.user(server.accounts.uidOf(PHONE));
        click(home, R.id.iv_setting);
        SettingActivity setting = next(home, SettingActivity.class);
        assertEquals("未开启", text(setting, R.id.tv_gesture));
        gesture(setting, 2);
        assertEquals("已开启", text(setting, R.id.tv_gesture));
        // The switch is also saved on the server as `is_secret`, 1 when the pattern is on and 0
        // when it is off.
        waitFor(() -> user.is_secret == 1);
        gesture(setting, 1);
        assertEquals("手势密码取消成功", toast());
        assertEquals("未开启", text(setting, R.id.tv_gesture));
        waitFor(() -> user.is_secret == 0);

        click(setting, R.id.btn_logout);
        // Logging out returns to the welcome screen, finishes the settings and me screens, and
        // clears the login state.
        next(setting, WelcomeActivity.class);
        assertFalse(App.isLogin());
        assertTrue(setting.isFinishing() && home.isFinishing());
    }

    private String startedUrl(android.app.Activity from) {
        // A one-element array lets the lambda store the intent it finds. `getNextStartedActivity`
        // removes the intent from the queue, so it has to be kept on the call that returns it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        Intent started = next[0];
        // Every web destination goes through `CommonWebViewActivity`, and the page address is read
        // from its `URL` extra.
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("URL");
    }

    @Test
    public void welfareServiceRecommendBindPromptAndWebPages() {
        UserHomeActivity home = openMePage(signIn(PHONE));
        waitFor(() -> texts(home).contains("小明"));
        click(home, R.id.ll_parent_welfare);
        // The welfare dialog's score button opens the store page for this app's own package name.
        dialog().findViewById(R.id.btn_go_score).performClick();
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());
        click(home, R.id.ll_parent_welfare);
        dialog().findViewById(R.id.btn_online_service).performClick();
        assertEquals("在线客服暂不可用", toast());
        // The online-service button must close the welfare dialog after its toast.
        assertFalse(dialog().isShowing());
        click(home, R.id.ll_help);
        assertEquals("在线客服暂不可用", toast());

        click(home, R.id.ll_recommend);
        waitFor(() -> "分享成功".equals(toast()));

        click(home, R.id.ll_child_vip);
        // This account's only child has no study account, so the child-VIP row asks the user to
        // bind one first instead of opening the pay page.
        AlertDialog bindPrompt = (AlertDialog) dialog();
        assertTrue(texts(bindPrompt.getWindow().getDecorView()).contains("请先绑定孩子的学习账号"));
        bindPrompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long child = ChildCache.getCurrentChild().child_uid;
        // Confirming the prompt opens the academic page, built from the child's phone and the
        // current child's uid.
        assertEquals("https://web.parent-app.example/views/academic-ms/academicHome.html?phone=13900000001&child_uid=" + child,
                startedUrl(home));
        click(home, R.id.rl_hyw_vip);
        assertEquals("https://web.parent-app.example/views/pay-center/buyParentVIP.html", startedUrl(home));
        click(home, R.id.ll_collection);
        assertEquals("https://web.parent-app.example/views/my-center/myCollection.html", startedUrl(home));
    }

    @Test
    public void bindChildFormFiltersTheNameAndNeedsTwoCharactersAndABirthday() {
        BindChildActivity bind = signInWithoutChild(PHONE);
        EditText name = bind.findViewById(R.id.et_name);
        // The name filter drops the space and the `@`, keeping only the two Chinese characters.
        name.setText("李 @小");
        assertEquals("李小", name.getText().toString());
        // Longer input is cut to its first 10 characters.
        name.setText("一二三四五六七八九十百千");
        assertEquals("一二三四五六七八九十", name.getText().toString());
        name.setText("李");
        click(bind, R.id.btn_next);
        assertEquals("孩子姓名不能少于两个汉字", toast());
        name.setText("李小花");
        click(bind, R.id.btn_next);
        assertEquals("请选择孩子的生日", toast());
        // Neither failed check may leave the bind screen.
        assertEquals(null, shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void addChildChecksThePhoneAndTheCodeBeforeBinding() {
        UserHomeActivity home = openMePage(signIn(PHONE));
        BindNewChildActivity.start(home);
        BindNewChildActivity add = next(home, BindNewChildActivity.class);
        EditText phone = add.findViewById(R.id.et_phone);
        EditText code = add.findViewById(R.id.et_ver_code);
        phone.setText("1390000");
        // A 7-digit number fails the phone check before any request is sent.
        click(add, R.id.btn_get_code);
        assertEquals("请输入正确的手机号", toast());
        click(add, R.id.btn_login);
        assertEquals("请输入手机号", toast());
        phone.setText("13900000003");
        click(add, R.id.btn_get_code);
        waitFor(() -> text(add, R.id.btn_get_code).startsWith("重新发送("));
        // The code was requested for a different number, so logging in with this one must be
        // refused before the code is checked.
        phone.setText("13900000004");
        click(add, R.id.btn_login);
        assertEquals("两次输入的手机号不一致", toast());
        phone.setText("13900000003");
        click(add, R.id.btn_login);
        assertEquals("请输入验证码", toast());
        // Picks whichever of two fixed codes differs from the real one, so the code is always
        // wrong.
        code.setText("000000".equals(server.accounts.smsCode("13900000003", 5)) ? "111111" : "000000");
        click(add, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(toast()));
        assertEquals(null, shadowOf(add).getNextStartedActivity());
        // After all these refusals the account still has only its original child.
        assertEquals(1, server.accounts.children(server.accounts.uidOf(PHONE)).size());
    }

    @Test
    public void addChildCodeCanBeAskedAgainAfterTheSendingFailed() throws Exception {
        UserHomeActivity home = openMePage(signIn(PHONE));
        BindNewChildActivity.start(home);
        BindNewChildActivity add = next(home, BindNewChildActivity.class);
        type(add, R.id.et_phone, "13900000003");
        add.findViewById(R.id.btn_get_code).performClick();
        // the network drops once the phone check is answered, before the app reads it and asks for the code
        for (int i = 0; i < 1000 && server.accounts.uidOf("13900000003") == 0; i++) {
            Thread.sleep(10);
        }
        // Gives the app time to receive the phone-check reply before the server is stopped, so it
        // is the code request that fails.
        Thread.sleep(300);
        server.stop();
        waitForReplies();
        // After the failed send the button is clickable again and not stuck in its countdown.
        assertTrue(add.findViewById(R.id.btn_get_code).isClickable());

        server.start();
        click(add, R.id.btn_get_code);
        waitFor(() -> text(add, R.id.btn_get_code).startsWith("重新发送("));
        assertTrue(server.accounts.smsCode("13900000003", 5) != null);
    }

    @Test
    public void tagsNeedOneSelectedAndComeBackSelected() {
        ChildInfoActivity info = openChildInfo();
        ChooseTagActivity tags = openTags(info);
        ViewGroup system = tags.findViewById(R.id.tfl_system_tag);
        click(tags, R.id.btn_confirm);
        assertEquals("请您至少选择一个标签才能修改或者添加哦", toast());
        // One system tag and one custom tag give the two tags the reopened screen must show as
        // selected.
        system.getChildAt(1).performClick();
        addTag(tags, "书法");
        click(tags, R.id.btn_confirm);
        waitFor(() -> tags.isFinishing());

        ChooseTagActivity again = openTags(info);
        assertEquals("已选2个，还可以选择8个", text(again, R.id.tag_hint));
        assertTrue(texts(again.findViewById(R.id.tfl_custom_tag)).contains("书法"));
        // Confirming the reopened screen without changes saves the same two tags again, in the
        // order asserted.
        click(again, R.id.btn_confirm);
        waitFor(() -> again.isFinishing());
        assertEquals(Arrays.asList("绘画", "书法"), server.accounts.hobbyTags(ChildCache.getCurrentChild().child_uid));
    }

    @Test
    public void mePageWithABoundStudyAccountOpensTheChildPagesAndNoBadges() {
        MainActivity main = signIn(PHONE);
        Accounts.Child bound = server.accounts.children(server.accounts.uidOf(PHONE)).get(0);
        // Giving the only child a study account switches the me page to the bound layout.
        bound.is_study_use = 1;
        UserHomeActivity home = openMePage(main);
        waitFor(() -> texts(home).contains("学习账号：13900000001"));
        assertEquals("开通VIP领取奖励", text(home, R.id.vip_time));
        // No messages were seeded, so the message badge stays invisible.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_msg_hint).getVisibility());
        click(home, R.id.ll_study_account);
        // With an account already bound, the study-account row starts no screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        click(home, R.id.ll_child_vip);
        // With a bound account the child-VIP row opens the pay page directly, without the bind
        // prompt.
        assertEquals("https://web.parent-app.example/buyChildVip/paycenter-hyw/index.html", startedUrl(home));
        click(home, R.id.ll_child_welfare);
        assertEquals("https://web.parent-app.example/views/my-center/childManage.html?child_uid=" + bound.child_uid, startedUrl(home));
    }
}

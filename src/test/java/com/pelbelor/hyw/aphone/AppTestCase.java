package com.pelbelor.hyw.aphone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.hyw.aphone.activity.MainActivity;
import com.pelbelor.hyw.aphone.activity.WelcomeActivity;
import com.pelbelor.hyw.aphone.activity.login.LoginActivity;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiServer;
import zhl.common.request.RequestHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in: screens are started the way the app
 * starts them, and the main looper is idled while the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so accounts and codes from one test never reach another.
        server = new ApiServer(ApiServer.settingsPort());
        server.start();
    }

    /**
     * Cancels the app's requests still in flight, ends the screens the test started (their windows
     * go, so the countdown threads they leave redraw nothing) and lets the main looper settle, so
     * that no answer or redraw of this test lands in the next one's start.
     */
    @After
    public void stopServer() throws Exception {
        RequestQueue queue = queue();
        if (queue != null) {
            // Cancelled first so no reply from this test is delivered during teardown. stop then
            // ends the queue's threads.
            queue.cancelAll(request -> true);
            queue.stop();
        }
        for (ActivityController<?> controller : screens) {
            // close runs the screens through destroy, removing their windows.
            controller.close();
        }
        // 20 rounds move the looper clock on by 2 s and real time by 0.5 s, so delayed and
        // cross-thread messages are drained.
        for (int i = 0; i < 20; i++) {
            idleFor(100);
            Thread.sleep(25);
        }
        // Stopped last, so a request already on a network thread still gets an answer rather than
        // a connection error.
        server.stop();
    }

    /** Idles the main looper, in real time too, until the condition holds (10 s at most). */
    protected void waitFor(Callable<Boolean> condition) {
        // The deadline is checked after the condition, so the condition is always tried at least
        // once.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Volley delivers replies by posting to the main looper, so idling is what lets
                // them arrive. The real sleep gives network threads time.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in 10 s");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // fail throws an Error, not an Exception, so it passes through unwrapped. Only
            // exceptions from the condition are wrapped here.
            throw new AssertionError(e);
        }
    }

    /** Idles until every request the app has sent is answered and its reply delivered. */
    protected void waitForReplies() {
        waitFor(() -> {
            // A private Volley field: the set of requests added and not yet finished. A request
            // leaves it after its reply is delivered.
            Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
            field.setAccessible(true);
            // Without init, no queue exists and there is nothing to wait for.
            return queue() == null || ((java.util.Set<?>) field.get(queue())).isEmpty();
        });
    }

    private static RequestQueue queue() throws Exception {
        // The queue is read from RequestHelper's private static field, so the app needs no test
        // accessor.
        Field field = RequestHelper.class.getDeclaredField("queue");
        field.setAccessible(true);
        return (RequestQueue) field.get(null);
    }

    /** Lets the main looper's clock run on, for animations, countdowns and delayed messages. */
    protected void idleFor(long millis) {
        // Only the looper's clock moves. No real time passes, so other threads get no extra time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume to visible. Each controller is
        // recorded so teardown can close it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Stops every screen the test started, as when the user leaves the app. */
    protected void leaveApp() {
        // The screens are stopped, not destroyed. They stay in the list and are closed at
        // teardown.
        for (ActivityController<?> controller : screens) {
            controller.stop();
        }
    }

    /** Starts the screen that the given one has asked for, after checking which it is. */
    protected <T extends Activity> T next(Activity from, final Class<T> screen) {
        final Intent[] started = new Intent[1];
        // Waits because a screen may ask for the next one only after a reply or a delayed message.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // An intent without a component is compared by its own text, so the assertion fails and
        // shows that intent.
        assertEquals(screen.getName(), String.valueOf(started[0].getComponent() == null ? started[0] : started[0].getComponent().getClassName()));
        // The same intent is used, so the extras reach the new screen.
        return start(screen, started[0]);
    }

    /**
     * A parent with one child in grade 1 (ChildCache's current one), logged in as a user does it:
     * Welcome, the phone button, code and login; returns the main screen.
     */
    protected MainActivity signIn(String phone) {
        // The account and child are set on the server before any screen asks for them.
        server.accounts.login(phone);
        server.accounts.addChild(server.accounts.uidOf(phone), "13900000001", "小明", 1);
        // Granted before the first screen starts, so the app's permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        click(welcome, R.id.fl_phone);
        LoginActivity login = next(welcome, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login, R.id.btn_get_code);
        // The code exists only after the app's request for it has reached the server.
        waitFor(() -> server.accounts.smsCode(phone, 4) != null);
        ((EditText) login.findViewById(R.id.et_ver_code)).setText(server.accounts.smsCode(phone, 4));
        click(login, R.id.btn_login);
        return next(login, MainActivity.class);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Idles after the click, so work the click posted has run before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the visible text views under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE both prune the whole subtree beneath the view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the list holds only what is shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The system web view inside the X5 one the screen shows. */
    protected static ShadowWebView page(View root) {
        // Casts fail unless the webView id is a ViewGroup whose first child is a WebView.
        return shadowOf((WebView) ((ViewGroup) root.findViewById(R.id.webView)).getChildAt(0));
    }

    /** What a page's script does: calls the bridge's method by name. */
    protected static void script(Object bridge, String name, Object... args) throws Exception {
        // Every declared method with that name is called, overloads included, so args must fit
        // each one. Inherited methods are not searched.
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}

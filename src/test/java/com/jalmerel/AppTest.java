package com.jalmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalmerel.activity.LauncherActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;
import com.jalmerel.net.profile.UserInfoSelectAPI;
import com.jalmerel.utils.GreenDaoManager;
import com.jalmerel.utils.NetConstants;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.StubServer;

/** Base of the job tests: the backend stand-in, the program's start, and waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        // screens left open by earlier tests stay subscribed to the bus: each test gets a fresh one
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // the database manager is a static singleton too: open this test's own database
        java.lang.reflect.Field db = GreenDaoManager.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        GreenDaoManager.getInstance();
        // no picture is fetched from an outside host that the code names
        ImageLoader.getInstance().denyNetworkDownloads(true);
        StubServer.reset();
        System.setProperty(NetConstants.SERVER_URL_PROPERTY, StubServer.start());
    }

    @After
    public void stopServer() {
        StubServer.reset();
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting; last toast: " + latestToast());
                }
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the program from its launcher and returns the screen it hands over to. */
    public static <T extends Activity> T start(Class<T> expected) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return next(launcher, expected);
    }

    /** Drags the view down by a finger, as a pull to refresh. */
    public static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 30; y <= 810; y += 60) v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, 810, 0));
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Logs in with an SMS code from the first screen, as a user does, and returns the main screen. */
    public static MainActivity loginByCode(String phone) {
        LoginVerificationCodeActivity login = start(LoginVerificationCodeActivity.class);
        type(login, R.id.et_account, phone);
        click(login, R.id.btn_verification_code);
        waitFor(() -> StubServer.lastCode(phone) != null && "发送成功".equals(latestToast()));
        type(login, R.id.et_verification_code, StubServer.lastCode(phone));
        login.findViewById(R.id.agree_check_box).performClick(); // ticks 我已阅读并同意
        click(login, R.id.btn_action);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /** The status the stand-in gives the app's session for /user (0 when logged in, -1 when not). */
    public static int sessionStatus() {
        BasicResponse[] answer = new BasicResponse[1];
        UserInfoSelectAPI api = new UserInfoSelectAPI();
        new YouyHttpResponseHandler(api, r -> answer[0] = r);
        YouyRestClient.execute(api);
        waitFor(() -> answer[0] != null);
        return answer[0].status;
    }

    /** Another user of the stand-in, beside the app's: posts forms in its own session. */
    public static class Session {
        private String cookie;

        /** Posts the name/value pairs to the path and returns the stand-in's answer. */
        public JSONObject post(String path, String... kv) {
            try {
                StringBuilder form = new StringBuilder();
                for (int i = 0; i < kv.length; i += 2) {
                    form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
                }
                HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
                c.setDoOutput(true);
                if (cookie != null) {
                    c.setRequestProperty("Cookie", cookie);
                }
                c.getOutputStream().write(form.toString().getBytes("UTF-8"));
                if (c.getHeaderField("Set-Cookie") != null) {
                    cookie = c.getHeaderField("Set-Cookie").split(";")[0];
                }
                return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /** As post, and fails unless the stand-in answers code 0. */
        public JSONObject ok(String path, String... kv) {
            JSONObject answer = post(path, kv);
            assertEquals(answer.toString(), 0, answer.getIntValue("code"));
            return answer;
        }

        /** Logs in with an SMS code, registering the number on first use, and sets the name. */
        public Session login(String mobile, String name) {
            ok("/sendCode", "mobile", mobile, "type", "codelogin");
            ok("/login", "username", mobile, "type", "10", "code", StubServer.lastCode(mobile));
            ok("/update/realname", "realname", name);
            return this;
        }
    }
}

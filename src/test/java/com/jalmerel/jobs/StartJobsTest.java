/*
 * Covers the login and start-up flows against StubServer: refused SMS-code and password logins, a
 * password reset followed by a password login, an opened push notification with the app in the
 * foreground and in the background, a team list that reloads when connectivity returns after the
 * server was down, and the update dialog for a newer published version. Results are read from
 * toasts, error-view visibility, dialogs and the next started activity. SMS codes are read back
 * from the server.
 */
package com.jalmerel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmerel.AppTest;
import com.jalmerel.R;
import com.jalmerel.activity.LauncherActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.MyBanlanceActivity;
import com.jalmerel.activity.ProjectActivity;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;
import com.jalmerel.activity.profile.ResetPassWordActivity;
import com.jalmerel.utils.NetConstants;
import com.solrinex.widget.refreshable.RefreshableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.StubServer;

/** The start and login jobs: SMS code, password, forgotten password, push, network, update. */
public class StartJobsTest extends AppTest {
    /**
     * Every test uses this one number; the first two never complete a login with it.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void wrongSmsCodeShowsItsMessage() {
        LoginVerificationCodeActivity login = start(LoginVerificationCodeActivity.class);
        type(login, R.id.et_account, PHONE);
        click(login, R.id.btn_verification_code);
        // The wait needs both a code recorded by the server and the toast, so the code is known
        // before it is typed.
        waitFor(() -> StubServer.lastCode(PHONE) != null && "发送成功".equals(latestToast()));
        type(login, R.id.et_verification_code, "000000"); // codes are 100000-999999
        click(login, R.id.btn_action);
        // The agreement check runs before any request, so this toast is there at once.
        assertEquals("请先阅读并同意用户协议和隐私政策", latestToast());
        login.findViewById(R.id.agree_check_box).performClick(); // ticks 我已阅读并同意
        click(login, R.id.btn_action);
        View error = login.findViewById(R.id.tv_error_code);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", ((TextView) error).getText().toString());
        // A failed login must not start any screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsItsMessage() {
        LoginVerificationCodeActivity login = start(LoginVerificationCodeActivity.class);
        type(login, R.id.et_account, PHONE);
        // The password tab is found by its label text, because clickText searches the whole view
        // tree.
        clickText(login.getWindow().getDecorView(), "账号密码登录");
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_password).getVisibility());
        type(login, R.id.et_pass, "secret1");
        login.findViewById(R.id.agree_check_box).performClick(); // ticks 我已阅读并同意
        click(login, R.id.btn_action);
        // The password error appears only after the server answers, hence the wait.
        waitFor(() -> login.findViewById(R.id.tv_error_pass).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        // Logging in first lets the logout button lead to the login screen that the reset starts
        // from.
        MainActivity main = loginByCode(PHONE);
        click(main, R.id.profile_logout);
        waitFor(main::isFinishing);
        LoginVerificationCodeActivity login = next(main, LoginVerificationCodeActivity.class);
        click(login, R.id.tv_forget_password);
        ResetPassWordActivity reset = next(login, ResetPassWordActivity.class);
        type(reset, R.id.et_phone, PHONE);
        // The login code is kept so that the wait below can tell when a new code has been issued.
        // This also requires that a code exists already.
        String loginCode = StubServer.lastCode(PHONE);
        click(reset, R.id.btn_verification_code);
        waitFor(() -> !loginCode.equals(StubServer.lastCode(PHONE)) && "发送成功".equals(latestToast()));
        // once the 60 s countdown is over, the retyped number leaves the code button enabled
        View code = reset.findViewById(R.id.btn_verification_code);
        waitFor(() -> {
            // Each poll advances the clock by one second, so the countdown ends after about 60
            // polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return code.isEnabled();
        });
        type(reset, R.id.et_phone, PHONE);
        assertTrue(code.isEnabled());
        type(reset, R.id.et_verification_code, StubServer.lastCode(PHONE));
        type(reset, R.id.et_new_pw, "abc12");
        click(reset, R.id.btn_action);
        // A five-character password is refused on the screen at once, with no wait.
        assertEquals("密码不能小于六位", latestToast());
        type(reset, R.id.et_new_pw, "abc123");
        click(reset, R.id.btn_action);
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", latestToast());
        // the reset logged the user in: a fresh start opens the main screen on a live session
        start(MainActivity.class);
        assertEquals(0, sessionStatus());
        // back on the login screen: the password tab with the new password
        clickText(login.getWindow().getDecorView(), "账号密码登录");
        type(login, R.id.et_pass, "abc123");
        login.findViewById(R.id.agree_check_box).performClick(); // ticks 我已阅读并同意
        click(login, R.id.btn_action);
        // peek leaves the intent for next() to take.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
    }

    @Test
    public void openedPushStartsTheLauncherWhenTheAppIsNotInFront() {
        loginByCode(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        // in front: opening the notification starts nothing
        openNotification(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        // A process entry for the app's own package marked as background makes the receiver treat
        // the app as not in front.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        openNotification(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        // The flags are compared for equality, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        // The extra is passed as the failure message, so a mismatch shows the text that was
        // actually received.
        assertTrue(intent.getStringExtra("str"), intent.getStringExtra("str").contains("key:cn.jpush.android.EXTRA, value: [type - bill]"));
        // the launcher then opens the stored user's main screen
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        next(launcher, MainActivity.class);
    }

    @Test
    public void connectivityBackReloadsTheTeamsThatFailedToLoad() throws Exception {
        MainActivity main = loginByCode(PHONE);
        click(main, R.id.profile_wallet);
        MyBanlanceActivity wallet = next(main, MyBanlanceActivity.class);
        // The server is stopped before the team screen opens, so its first load fails and shows
        // the error icon.
        StubServer.stop();
        click(wallet, R.id.rl_zhuanzhang);
        ProjectActivity teams = next(wallet, ProjectActivity.class);
        ListView list = ((RefreshableListView) teams.findViewById(R.id.project_listview)).getRefreshableView();
        ImageView icon = (ImageView) list.getEmptyView().findViewById(R.id.iv_error_icon);
        waitFor(() -> drawable(icon) == R.drawable.wuwangluo);
        ConnectivityManager cm = (ConnectivityManager) teams.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network followed by the connectivity broadcast tells the screen that the
        // network is gone.
        shadowOf(cm).setActiveNetworkInfo(null);
        teams.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The server is restarted and the app is pointed at the base URL that start returns.
        System.setProperty(NetConstants.SERVER_URL_PROPERTY, StubServer.start());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast with a connected Wi-Fi network triggers the reload. Its success shows as
        // the other icon, for an empty list.
        teams.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> drawable(icon) == R.drawable.wujilu);
    }

    @Test
    public void newerVersionShowsTheUpdateDialogTheSameDoesNot() {
        // Version 1 is published before the first start, and version 2 only before the second
        // start.
        StubServer.publishVersion(1, "http://127.0.0.1/app.apk", "同一版本");
        loginByCode(PHONE);
        StubServer.publishVersion(2, "http://127.0.0.1/app.apk", "新增考勤统计\r\n修复已知问题");
        start(MainActivity.class);
        waitFor(() -> !updateDialogs().isEmpty());
        // the first start saw the installed version (1) and showed none
        assertEquals(1, updateDialogs().size());
        RecyclerView notes = (RecyclerView) updateDialogs().get(0).findViewById(R.id.update_content);
        // The notes text has a single "\r\n", so the update dialog lists two lines.
        assertEquals(2, notes.getAdapter().getItemCount());
    }

    private static List<Dialog> updateDialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing that contain the update button count, so a dismissed
            // dialog is left out.
            if (d.isShowing() && d.findViewById(R.id.btn_update) != null) out.add(d);
        }
        return out;
    }

    private static int drawable(ImageView v) {
        // Gives 0 when the view has no drawable; otherwise it gives the resource id the drawable
        // was created from.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** JPush hands an opened notification to the app's receivers as this broadcast. */
    private static void openNotification(Application app) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.setPackage(app.getPackageName());
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        push.putExtra("cn.jpush.android.ALERT", "一号楼有新账单");
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"bill\"}");
        app.sendBroadcast(push);
        waitFor(() -> true);
    }

    private static void clickText(View v, String text) {
        // Walks the tree depth first and clicks every text view whose text matches exactly,
        // asserting that each click was handled.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            assertTrue(v.performClick());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
        }
    }
}

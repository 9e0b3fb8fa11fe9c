package com.jalmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;
import com.jalmerel.fragment.LifeFragment;
import com.jalmerel.fragment.NewHomeFragment;
import com.jalmerel.fragment.ProfileFragment;
import com.jalmerel.fragment.ProjectFragment;
import com.solrinex.widget.refreshable.RefreshableListView;

import org.junit.Test;

import backend.StubServer;

public class StartTest extends AppTest {

    @Test
    public void firstStartOpensTheLogin() {
        start(LoginVerificationCodeActivity.class);
    }

    @Test
    public void logInWithSmsCodeThenStartAgainOpensMain() throws Exception {
        // another user puts this one in his team and posts in the feed
        Session boss = new Session().login("13900139000", "王工");
        // ok makes each step fail the test unless it succeeds; the team lists 13800138010, the
        // number that logs in below.
        boss.ok("/project/create", "name", "一号楼", "unitName", "木工组", "userRole", "1", "users", "[{\"mobile\":\"13800138010\",\"realname\":\"张三\"}]");
        boss.ok("/topic/content/add", "taxonomyId", "1", "text", "今天浇筑完成");
        MainActivity main = loginByCode("13800138010");
        // The app's user model now holds the number that logged in.
        assertEquals("13800138010", WorkingHoursApp.getInst().mUserModel.getUser().getMobile());
        // the user is stored: the next start goes straight to the main screen, its four tabs show his data
        main = start(MainActivity.class);
        // Each tab's fragment must already be attached to the new main screen, or fragment()
        // fails.
        View home = fragment(main, NewHomeFragment.class), teams = fragment(main, ProjectFragment.class);
        View life = fragment(main, LifeFragment.class), profile = fragment(main, ProfileFragment.class);
        // The home list's row is expected as team name, a dash, then project name; waitFor repeats
        // until the data arrives.
        waitFor(() -> rows(home, R.id.home_project_list).contains("木工组 — 一号楼"));
        waitFor(() -> "我的团队(1)".equals(text(teams, R.id.title_bar_title)));
        waitFor(() -> rows(life, R.id.find_list).contains("今天浇筑完成"));
        assertEquals("张三", text(profile, R.id.profile_name));
        // The profile shows the number grouped 3, 4 and 4 digits.
        assertEquals("138 0013 8010", text(profile, R.id.profile_phone));
    }

    @Test
    public void notLoggedInOnTheServerLeadsToTheLogin() throws Exception {
        loginByCode("13800138000");
        StubServer.reset(); // the server forgets every session
        MainActivity main = start(MainActivity.class);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // each screen answers -1 by opening the login, which the system keeps as a single one
        ComponentName login = shadowOf(main).peekNextStartedActivity().getComponent();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(login, 0).launchMode);
        next(main, LoginVerificationCodeActivity.class);
        // The main screen finishes itself once it has opened the login.
        assertTrue(main.isFinishing());
        // the stored user is gone: the next start asks for a login again
        start(LoginVerificationCodeActivity.class);
    }

    /**
     * Returns the view of the first attached fragment of that type.
     */
    private static View fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of every row the list's adapter shows. */
    private static String rows(View root, int id) {
        View v = root.findViewById(id);
        // The id may name a plain ListView or a RefreshableListView, whose inner ListView is used.
        ListView list = v instanceof ListView ? (ListView) v : ((RefreshableListView) v).getRefreshableView();
        StringBuilder s = new StringBuilder();
        // Each row is built straight from the adapter with a null convertView, so positions off
        // screen are included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), s);
        return s.toString();
    }

    private static void texts(View v, StringBuilder s) {
        // Texts are joined by newlines, so contains() in the tests matches the text of a single
        // TextView.
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
        }
    }
}

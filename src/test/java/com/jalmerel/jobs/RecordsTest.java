package com.jalmerel.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalmerel.AppTest;
import com.jalmerel.R;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.project.CountPersonRecordActivity;
import com.jalmerel.activity.project.CountRecordActivity;
import com.jalmerel.activity.project.NewProjectActivity;
import com.jalmerel.activity.project.PersonReportActivity;
import com.jalmerel.activity.project.ProjectDetailActivity;
import com.jalmerel.activity.project.RecordCalendActivity;
import com.jalmerel.entity.HomeProjectEntity;
import com.solrinex.widget.refreshable.RefreshableListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import backend.StubServer;

/** J22-J26: work hours, bills, notes, tasks and reports of a project, from its home card. */
@Config(qualifiers = "h900dp")  // a tall phone: the month calendar leaves room for the day's list
public class RecordsTest extends AppTest {
    private static final String ZHANG = "13800138000", LI = "13900139000";

    @Test
    public void recordHoursForTheDayThenChangeOneAndSeeTheReports() {
        MainActivity main = homeWithProject(true);
        RecordCalendActivity cal = open(main, R.id.layout1_bt_record, RecordCalendActivity.class);
        waitFor(() -> text(cal, R.id.tv_month_manhours).equals("月统计：0.0小时"));
        cal.findViewById(R.id.empty).findViewById(R.id.img).performClick();
        CountRecordActivity count = next(cal, CountRecordActivity.class);
        ListView rows = (ListView) count.findViewById(R.id.lv_record);
        waitFor(() -> rows.getChildCount() == 3);  // two members and the "add" footer
        click(count, R.id.btn_record_checkbox);  // 全选, then 8 hours on the keypad
        click(count, R.id.ll_record_save);
        Dialog keypad = ShadowDialog.getLatestDialog();
        keys(keypad, R.id.keybord_num_bt2, R.id.keybord_num_bt5);
        assertEquals("最大输入24.0小时", latestToast());
        keys(keypad, R.id.keybord_delete, R.id.keybord_delete, R.id.keybord_num_bt8, R.id.keybord_other_bt_sure);
        waitFor(() -> text(rows.getChildAt(1), R.id.edt_record_money).equals("8.0"));
        click(count, R.id.title_bar_right_tv);
        waitFor(() -> "记工成功".equals(latestToast()) && count.isFinishing());
        waitFor(() -> text(cal, R.id.tv_month_manhours).equals("月统计：16.0小时"));
        assertEquals("小计：16.0小时", text(cal, R.id.sign_times));

        // 李四's hours of the day, changed on his own screen
        ListView day = ((RefreshableListView) cal.findViewById(R.id.sign_list)).getRefreshableView();
        waitFor(() -> day.getChildCount() == 5);  // the pull frames, the day's header and two members
        day.getChildAt(3).findViewById(R.id.fubuju).performClick();
        CountPersonRecordActivity person = next(cal, CountPersonRecordActivity.class);
        assertEquals("李四", text(person, R.id.tv_person_name));
        click(person, R.id.edt_person_record);
        keys(ShadowDialog.getLatestDialog(), R.id.keybord_num_bt4, R.id.keybord_other_bt_sure);
        click(person, R.id.btn_person_save);
        waitFor(() -> "保存成功".equals(latestToast()) && text(cal, R.id.tv_month_manhours).equals("月统计：12.0小时"));

        // the project's report and 李四's own
        click(cal, R.id.right_btn);
        ProjectDetailActivity report = next(cal, ProjectDetailActivity.class);
        waitFor(() -> text(report, R.id.tv_detail_manhours).equals("12.0小时"));
        assertEquals("2人", text(report, R.id.tv_detail_members));
        ListView in = (ListView) report.findViewById(R.id.lv_detail_in);
        waitFor(() -> in.getChildCount() == 2);
        in.performItemClick(in.getChildAt(1), 1, 0);
        PersonReportActivity li = next(report, PersonReportActivity.class);
        waitFor(() -> text(li, R.id.tv_report_total).equals("4.0"));
        assertEquals("总计1天", text(li, R.id.tv_report_days));
    }

    /**
     * Registers 张三 (and 李四) at the stand-in, logs 张三 in, creates a project on the home page's
     * "create" card and returns the main screen showing it; 李四 joins the project when asked.
     */
    private static MainActivity homeWithProject(boolean withLi) {
        register(ZHANG, "张三");
        MainActivity main = loginByCode(ZHANG);
        click(main, R.id.home_create_project);
        NewProjectActivity np = next(main, NewProjectActivity.class);
        type(np, R.id.et_project_name2, "一队");
        type(np, R.id.et_project_name, "新楼");
        type(np, R.id.et_project_label, "木工");
        click(np, R.id.btn_action);
        waitFor(np::isFinishing);
        MainActivity home = start(MainActivity.class);
        ListView list = (ListView) home.findViewById(R.id.home_project_list);
        waitFor(() -> list.getChildCount() > 0);
        if (withLi) {
            register(LI, "李四");
            String cookie = post(null, "/login", "username", ZHANG, "password", "pw123456", "type", "1");
            post(cookie, "/member/addUser", "projectId", "" + ((HomeProjectEntity) list.getAdapter().getItem(0)).getProjectId(),
                    "mobile", LI, "name", "李四");
        }
        return home;
    }

    /** Taps the view with this id in the first row of the home project list and returns the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, int id, Class<T> screen) {
        ViewGroup row = (ViewGroup) ((ListView) main.findViewById(R.id.home_project_list)).getChildAt(0);
        row.findViewById(id).performClick();
        return next(main, screen);
    }

    private static void register(String mobile, String name) {
        String cookie = post(null, "/sendCode", "mobile", mobile, "type", "reg");
        post(cookie, "/register", "username", mobile, "code", StubServer.lastCode(mobile), "password", "pw123456", "realname", name);
    }

    /** Posts a form to the stand-in in the session of the cookie (a new one when null) and returns the session's cookie. */
    private static String post(String cookie, String path, String... kv) {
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
            String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            assertEquals(body, 0, JSON.parseObject(body).getIntValue("code"));
            String set = c.getHeaderField("Set-Cookie");
            return set == null ? cookie : set.split(";")[0];
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void keys(Dialog d, int... ids) {
        for (int id : ids) {
            d.findViewById(id).performClick();
        }
    }
}

/*
 * Drives the app's project screens end to end under Robolectric against the StubServer backend.
 * Each test registers and logs in users and builds a project, either through the create screen or
 * by direct Session calls. It then walks from the home card into the hours calendar, bill list,
 * note and task books, reports and exports, checking toasts, totals and shown text. Screens are
 * reached by a click followed by taking the next started activity, so the order of clicks matters,
 * and waitFor polls until asynchronous loads settle. The static session and project id are set by
 * homeWithProject or the member test and reused for server calls later in the same test.
 */
package com.jalmerel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalmerel.AppTest;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.ScreenNoteActivity;
import com.jalmerel.activity.ScreenNoteResultActivity;
import com.jalmerel.activity.SignCountActivity;
import com.jalmerel.activity.SignListActivity;
import com.jalmerel.activity.project.AddNoteActivity;
import com.jalmerel.activity.project.AddRecordActivity;
import com.jalmerel.activity.project.AddTaskActivity;
import com.jalmerel.activity.project.AddWorkFriendActivity;
import com.jalmerel.activity.project.BillRecordActivity;
import com.jalmerel.activity.project.CountPersonRecordActivity;
import com.jalmerel.activity.project.CountRecordActivity;
import com.jalmerel.activity.project.ExportFormsScreenActivity;
import com.jalmerel.activity.project.ExportFromsScreenNewActivity;
import com.jalmerel.activity.project.FormWebActivity;
import com.jalmerel.activity.project.NewProjectActivity;
import com.jalmerel.activity.project.NoteBookListActivity;
import com.jalmerel.activity.project.PersonReportActivity;
import com.jalmerel.activity.project.ProjectDetailActivity;
import com.jalmerel.activity.project.TaskBookListActivity;
import com.jalmerel.activity.project.RecordCalendActivity;
import com.jalmerel.entity.HomeProjectEntity;
import com.solrinex.widget.refreshable.RefreshableListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import backend.StubServer;

/** Work hours, bills, notes, tasks and reports of a project, from its home card. */
@Config(qualifiers = "h900dp")  // a tall phone: the month calendar leaves room for the day's list
public class RecordsTest extends AppTest {
    /**
     * Mobile numbers that double as the usernames at registration and login.
     */
    private static final String ZHANG = "13800138000", LI = "13900139000";
    /** 张三's own session at the stand-in, and the project's id. */
    private static Session zhang;
    private static String pid;

    /**
     * Owner flow for hours: both members get 8 hours for the day, so the month shows 2 × 8 = 16.0.
     * LI's entry is then changed to 4, giving 8 + 4 = 12.0 in the month and the project report,
     * and 4.0 over one day in LI's own report.
     */
    @Test
    public void recordHoursForTheDayThenChangeOneAndSeeTheReports() {
        MainActivity main = homeWithProject(true);
        RecordCalendActivity cal = open(main, R.id.layout1_bt_record, RecordCalendActivity.class);
        // A new project has no hours; waiting on this text also makes sure the calendar has loaded
        // before its empty view is tapped.
        waitFor(() -> text(cal, R.id.tv_month_manhours).equals("月统计：0.0小时"));
        // The image inside the empty-day view opens the day's entry screen; it is there only while
        // the day has no records.
        cal.findViewById(R.id.empty).findViewById(R.id.img).performClick();
        CountRecordActivity count = next(cal, CountRecordActivity.class);
        ListView rows = (ListView) count.findViewById(R.id.lv_record);
        waitFor(() -> rows.getChildCount() == 3);  // two members and the "add" footer
        click(count, R.id.btn_record_checkbox);  // 全选, then 8 hours on the keypad
        click(count, R.id.ll_record_save);
        Dialog keypad = ShadowDialog.getLatestDialog();
        // Typing 2 then 5 would make 25, over the 24-hour cap, which raises the toast checked
        // next.
        keys(keypad, R.id.keybord_num_bt2, R.id.keybord_num_bt5);
        assertEquals("最大输入24.0小时", latestToast());
        // The two deletes empty the field before 8 is entered and confirmed, so 8.0 is the value
        // applied to the checked rows.
        keys(keypad, R.id.keybord_delete, R.id.keybord_delete, R.id.keybord_num_bt8, R.id.keybord_other_bt_sure);
        // Child 1 is the second member, since the footer comes last, so 8.0 there shows that
        // select-all carried the value past the first row.
        waitFor(() -> text(rows.getChildAt(1), R.id.edt_record_money).equals("8.0"));
        // Saving finishes the entry screen and the calendar reloads, which is why both totals are
        // awaited rather than asserted.
        click(count, R.id.title_bar_right_tv);
        waitFor(() -> "记工成功".equals(latestToast()) && count.isFinishing());
        waitFor(() -> text(cal, R.id.tv_month_manhours).equals("月统计：16.0小时"));
        waitFor(() -> text(cal, R.id.sign_times).equals("小计：16.0小时"));

        // 李四's hours of the day, changed on his own screen
        ListView day = ((RefreshableListView) cal.findViewById(R.id.sign_list)).getRefreshableView();
        waitFor(() -> day.getChildCount() == 5);  // the pull frames, the day's header and two members
        // Index 3 is the second member row, after the pull frame and the day header; the name
        // check below confirms it is LI.
        day.getChildAt(3).findViewById(R.id.fubuju).performClick();
        CountPersonRecordActivity person = next(cal, CountPersonRecordActivity.class);
        assertEquals("李四", text(person, R.id.tv_person_name));
        click(person, R.id.edt_person_record);
        keypad = ShadowDialog.getLatestDialog();
        // The most-used shortcut shows 8 because 8 was entered earlier in this same test.
        assertEquals("8", text(keypad.getWindow().getDecorView(), R.id.keybord_most_bt1));  // remembered as used most
        keys(keypad, R.id.keybord_num_bt4, R.id.keybord_other_bt_sure);
        click(person, R.id.btn_person_save);
        // The month drops from 16.0 to 12.0: ZHANG keeps 8 and LI now has 4.
        waitFor(() -> "保存成功".equals(latestToast()) && text(cal, R.id.tv_month_manhours).equals("月统计：12.0小时"));

        // the project's report and 李四's own
        click(cal, R.id.right_btn);
        ProjectDetailActivity report = next(cal, ProjectDetailActivity.class);
        waitFor(() -> text(report, R.id.tv_detail_manhours).equals("12.0小时"));
        assertEquals("2人", text(report, R.id.tv_detail_members));
        ListView in = (ListView) report.findViewById(R.id.lv_detail_in);
        waitFor(() -> in.getChildCount() == 2);
        // Child 1 of the members list is LI, whose report shows only his 4.0 hours on the single
        // day entered.
        in.performItemClick(in.getChildAt(1), 1, 0);
        PersonReportActivity li = next(report, PersonReportActivity.class);
        waitFor(() -> text(li, R.id.tv_report_total).equals("4.0"));
        assertEquals("总计1天", text(li, R.id.tv_report_days));
    }

    /**
     * Bill flow: one 120.5 payment for both members books 2 × 120.5 = 241.0 of spending. Turning
     * one row into a 100 income leaves 100.0 in and 120.5 out. A final 0.29 entry checks that the
     * amount is shown to the fen.
     */
    @Test
    public void enterAPaymentForTwoMembersThenMakeOneIncome() {
        MainActivity main = homeWithProject(true);
        BillRecordActivity bills = open(main, R.id.layout1_bt_charge, BillRecordActivity.class);
        waitFor(() -> shown(bills).contains("暂无"));
        click(bills, R.id.iv_record_add);
        AddRecordActivity add = next(bills, AddRecordActivity.class);
        // Saving before any amount is typed is refused with a toast.
        click(add, R.id.iv_add_record);
        assertEquals("请输入金额", latestToast());
        type(add, R.id.edt_record_money, "120.5");
        type(add, R.id.edt_note, "材料");
        // This row opens the member picker, which pickAll completes with both members listed.
        click(add, R.id.layout_income);
        pickAll(add, 2);
        assertEquals("张三、李四", text(add, R.id.tv_members));
        click(add, R.id.iv_add_record);
        waitFor(() -> "记账成功".equals(latestToast()) && add.isFinishing());
        // Each picked member gets their own -120.5 row, hence the doubled total.
        waitFor(() -> shown(bills).contains("支出：¥241.0"));
        assertTrue(shown(bills).contains("李四|材料|-120.5"));

        // the first row becomes an income of 100
        waitFor(() -> tap(bills, "-120.5"));
        AddRecordActivity edit = next(bills, AddRecordActivity.class);
        assertEquals("120.5", text(edit, R.id.edt_record_money));
        // Toggling the income box before changing the amount turns this row into an income.
        edit.findViewById(R.id.cb_record_income).performClick();
        type(edit, R.id.edt_record_money, "100");
        click(edit, R.id.iv_add_record);
        waitFor(() -> "修改成功".equals(latestToast()) && shown(bills).contains("收入：¥100.0|支出：¥120.5"));

        // the project's bill report
        click(bills, R.id.iv_filter_record);
        ProjectDetailActivity report = next(bills, ProjectDetailActivity.class);
        // On the bill report this id shows the income, and the manhours id shows the spending, as
        // the two checks read.
        waitFor(() -> text(report, R.id.tv_detail_members).equals("￥100.0"));
        assertEquals("￥-120.5", text(report, R.id.tv_detail_manhours));
        // an amount in fen is kept to the fen
        click(bills, R.id.iv_record_add);
        AddRecordActivity fen = next(bills, AddRecordActivity.class);
        type(fen, R.id.edt_record_money, "0.29");
        type(fen, R.id.edt_note, "水费");
        click(fen, R.id.layout_income);
        pickAll(fen, 2);
        click(fen, R.id.iv_add_record);
        waitFor(() -> "记账成功".equals(latestToast()) && fen.isFinishing());
        waitFor(() -> shown(bills).contains("李四|水费|-0.29"));
    }

    /**
     * Note flow: an empty note is refused, a note for LI is saved, then edited by its author and
     * found through the keyword filter.
     */
    @Test
    public void writeANoteForLiThenEditAndFindIt() {
        MainActivity main = homeWithProject(true);
        NoteBookListActivity notes = open(main, R.id.layout1_bt_note, NoteBookListActivity.class);
        click(notes, R.id.img_add_note);
        AddNoteActivity add = next(notes, AddNoteActivity.class);
        click(add, R.id.title_bar_right_tv);
        assertEquals("请输入内容", latestToast());
        type(add, R.id.ed_add_note, "明天浇筑");
        click(add, R.id.fenxiang_layout);  // @ members
        // The picker lists one member here, against two on the bill screen, and the edit screen
        // later shows it is LI.
        pickAll(add, 1);
        click(add, R.id.title_bar_right_tv);
        waitFor(() -> "成功".equals(latestToast()) && add.isFinishing());
        ListView list = ((RefreshableListView) notes.findViewById(R.id.note_list)).getRefreshableView();
        // Each row shows the text followed by a source line that names the author.
        waitFor(() -> shown(notes).contains("明天浇筑|") && shown(notes).contains("来源于张三"));

        // the author edits it: it still goes to 李四
        list.performItemClick(list.getChildAt(1), 1, 0);
        AddNoteActivity edit = next(notes, AddNoteActivity.class);
        // Waiting for LI's name makes sure the edit screen has reloaded the note's recipients, so
        // saving keeps them.
        waitFor(() -> shown(edit).contains("李四"));
        type(edit, R.id.ed_add_note, "后天浇筑");
        click(edit, R.id.title_bar_right_tv);
        waitFor(() -> shown(notes).contains("后天浇筑|"));

        // the filter finds it by a word
        click(notes, R.id.title_bar_right_tv);
        ScreenNoteActivity filter = next(notes, ScreenNoteActivity.class);
        type(filter, R.id.edt_filter_word, "后天");
        click(filter, R.id.btn_filter_action);
        ScreenNoteResultActivity found = next(filter, ScreenNoteResultActivity.class);
        // The result shows the match count before the text; a single match for the new word shows
        // that the edit replaced the note rather than adding another.
        waitFor(() -> shown(found).contains("总计：1条|后天浇筑"));
    }

    /**
     * Task flow mirrors the note flow: empty content is refused, a task for LI shows as coming
     * from oneself with LI as assignee, and editing it keeps LI.
     */
    @Test
    public void assignATaskToLiThenChangeIt() {
        MainActivity main = homeWithProject(true);
        TaskBookListActivity tasks = open(main, R.id.layout1_bt_task, TaskBookListActivity.class);
        click(tasks, R.id.img_add_task);
        AddTaskActivity add = next(tasks, AddTaskActivity.class);
        click(add, R.id.title_bar_right_tv);
        assertEquals("请输入内容", latestToast());
        type(add, R.id.ed_add_note, "搬运钢筋");
        click(add, R.id.fenxiang_layout);
        pickAll(add, 1);
        click(add, R.id.title_bar_right_tv);
        waitFor(() -> "成功".equals(latestToast()) && add.isFinishing());
        // Row texts run content, source, assignee and then further fields, hence the trailing
        // separator.
        waitFor(() -> shown(tasks).contains("搬运钢筋|来源于自己|李四|"));

        waitFor(() -> tap(tasks, "搬运钢筋"));
        AddTaskActivity edit = next(tasks, AddTaskActivity.class);
        waitFor(() -> shown(edit).contains("李四"));
        type(edit, R.id.ed_add_note, "搬运模板");
        click(edit, R.id.title_bar_right_tv);
        waitFor(() -> shown(tasks).contains("搬运模板|来源于自己|李四|"));
    }

    /**
     * Export flow with ZHANG alone: hours, a note and a sign-in are added through the server. The
     * project report then exports hours and notes but no sign-ins, and the sign count exports
     * sign-ins but no notes.
     */
    @Test
    public void exportReportsFromTheProjectReportAndTheSignCount() {
        MainActivity main = homeWithProject(false);
        String me = WorkingHoursApp.getInst().mUserModel.getUserId();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Manhours are sent in tenths of an hour, so 75 is rendered as 7.5小时 in the exported page.
        zhang.ok("/manhour/inputAll", "projectId", pid, "date", today, "userIds", me, "manhours", "75");
        zhang.ok("/note/add", "projectId", pid, "content", "验收");
        zhang.ok("/project/signin/add", "projectId", pid, "signAddress", "北门", "type", "1");
        RecordCalendActivity cal = open(main, R.id.layout1_bt_record, RecordCalendActivity.class);
        click(cal, R.id.right_btn);
        ProjectDetailActivity report = next(cal, ProjectDetailActivity.class);
        click(report, R.id.title_bar_right_tv);
        ExportFormsScreenActivity screen = next(report, ExportFormsScreenActivity.class);
        // The hours type starts out selected, so this click clears it; with nothing chosen, the
        // action is refused with the toast below.
        screen.findViewById(R.id.type_hours).performClick();
        click(screen, R.id.bt_action);
        assertEquals("请选择导出类型", latestToast());
        screen.findViewById(R.id.type_hours).performClick();
        screen.findViewById(R.id.type_notes).performClick();
        click(screen, R.id.bt_action);
        // Confirming the dialog starts the export; the web screen opens asynchronously, so its
        // start is polled before it is taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String page = page(next(screen, FormWebActivity.class));
        // Dates in the page begin with the four-digit year and a dash; the page itself is the
        // assertion message, so a failure prints it.
        assertTrue(page, page.contains("<h2>工时</h2><table><tr><td>" + today.substring(0, 4) + "-") && page.contains("张三</td><td>7.5小时"));
        assertTrue(page, page.contains("<h2>记事</h2>") && page.contains("验收") && !page.contains("北门"));

        SignListActivity sign = open(main, R.id.layout1_bt_sign, SignListActivity.class);
        click(sign, R.id.title_bar_right_tv);
        SignCountActivity count = next(sign, SignCountActivity.class);
        click(count, R.id.title_bar_right_tv);
        ExportFromsScreenNewActivity signs = next(count, ExportFromsScreenNewActivity.class);
        assertEquals("您正在导出<新楼-一队>打卡报表", text(signs, R.id.export_froms_title));
        // Draining the queued starts leaves the web screen as the next one, so next() below does
        // not pick up an earlier start.
        while (shadowOf(signs).getNextStartedActivity() != null) {
            // the sign-in screen's location permission request
        }
        click(signs, R.id.export_froms_btn);
        waitFor(() -> shadowOf(signs).peekNextStartedActivity() != null);
        page = page(next(signs, FormWebActivity.class));
        assertTrue(page, page.contains("<h2>签到</h2>") && page.contains("张三</td><td>北门") && !page.contains("验收"));
    }

    /** A member (role 0) sees his own hours and bills only, in the month and in his report, and a note's mark. */
    @Test
    public void aMemberSeesOnlyHisOwnHoursAndBills() {
        // The setup runs through server calls only. Project id 1 and user ids 1 and 2 assume the
        // server numbers them from 1 in registration order, ZHANG first.
        register(ZHANG, "张三");
        register(LI, "李四");
        (zhang = new Session()).ok("/login", "username", ZHANG, "password", "pw123456", "type", "1");
        zhang.ok("/project/create", "name", "一队", "unitName", "新楼", "workType", "小时", "label", "木工", "userRole", "1", "users", "[]");
        zhang.ok("/member/addUser", "projectId", "1", "mobile", LI, "name", "李四");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Per-user values are joined by underscores in userIds order: 80 and 40 tenths give ZHANG
        // 8.0 hours and LI 4.0 hours.
        zhang.ok("/manhour/inputAll", "projectId", "1", "date", today, "userIds", "1_2", "manhours", "80_40");
        // Bills are in fen: -5000 and -3000 are -50.0 and -30.0 yuan, and the remark "_" splits
        // into two empty remarks.
        zhang.ok("/bill/inputAllNew", "projectId", "1", "date", today, "userIds", "1_2", "bills", "-5000_-3000", "remarks", "_");
        zhang.ok("/note/add", "projectId", "1", "content", "明天浇筑", "userIds", "2");
        MainActivity main = loginByCode(LI);
        ListView list = (ListView) main.findViewById(R.id.home_project_list);
        waitFor(() -> list.getChildCount() > 0);
        // his messages come in with the life tab's pull: the shared note and his bill mark his card
        main.findViewById(R.id.rb_tab_help).performClick();
        pull(main.findViewById(R.id.find_list));
        // The cache key appears once the messages have been fetched, so the home card can be
        // checked after that.
        waitFor(() -> main.mCache.getAsString("message_count") != null);
        main.findViewById(R.id.rb_tab_home).performClick();
        // A member's card uses the layout2 views; its note and charge marks come from those
        // messages.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.layout2_note_point).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.layout2_charge_point).getVisibility());
        RecordCalendActivity cal = open(main, R.id.layout2_bt_record, RecordCalendActivity.class);
        // The month shows only LI's 4.0 hours, not the 12.0 entered in total.
        waitFor(() -> text(cal, R.id.tv_month_manhours).equals("月统计：4.0小时"));
        click(cal, R.id.right_btn);
        PersonReportActivity mine = next(cal, PersonReportActivity.class);
        waitFor(() -> text(mine, R.id.tv_report_total).equals("4.0"));

        BillRecordActivity bills = open(main, R.id.layout2_bt_charge, BillRecordActivity.class);
        waitFor(() -> shown(bills).contains("-30.0"));
        // ZHANG's -50.0 bill stays hidden from LI.
        assertFalse(shown(bills).contains("-50.0"));
        assertEquals("-30.0", text(bills, R.id.tv_allout_num));  // the header in yuan, as the rows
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
        // A new main screen is started so that its list loads with the new project card.
        MainActivity home = start(MainActivity.class);
        ListView list = (ListView) home.findViewById(R.id.home_project_list);
        waitFor(() -> list.getChildCount() > 0);
        (zhang = new Session()).ok("/login", "username", ZHANG, "password", "pw123456", "type", "1");
        // The project id is read from the first card's entity, so later server calls target the
        // same project.
        pid = "" + ((HomeProjectEntity) list.getAdapter().getItem(0)).getProjectId();
        if (withLi) {
            register(LI, "李四");
            zhang.ok("/member/addUser", "projectId", pid, "mobile", LI, "name", "李四");
        }
        return home;
    }

    /** Taps the view with this id in the first row of the home project list and returns the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, int id, Class<T> screen) {
        // The first row is the project that the caller just created.
        ViewGroup row = (ViewGroup) ((ListView) main.findViewById(R.id.home_project_list)).getChildAt(0);
        row.findViewById(id).performClick();
        return next(main, screen);
    }

    /** Picks all the members that the picker opened from the screen lists (count of them) and hands them back. */
    private static void pickAll(Activity screen, int count) {
        AddWorkFriendActivity pick = next(screen, AddWorkFriendActivity.class);
        // The count is polled so that the members have loaded before select-all is tapped.
        waitFor(() -> ((ListView) pick.findViewById(R.id.not_levea_member_list)).getCount() == count);
        pick.findViewById(R.id.quanxuan_checkbox).performClick();
        click(pick, R.id.bt_action);
        // Robolectric does not deliver activity results by itself. The picker's result code and
        // intent are handed back to the caller under the request's intent, and taking that request
        // removes it from the queue.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** The report page that the web screen loads, from the stand-in at the server setting's address. */
    private static String page(FormWebActivity web) {
        String url = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
        // Only report pages served by StubServer are fetched; otherwise the check fails with the
        // URL as its message.
        assertTrue(url, url.startsWith(StubServer.baseUrl() + "/project/report?id="));
        try {
            // The \A delimiter makes next() return the whole stream as one token; any I/O error
            // becomes an assertion failure.
            return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void register(String mobile, String name) {
        Session s = new Session();
        // Registration needs a code, so one is sent first and then read back from StubServer.
        s.ok("/sendCode", "mobile", mobile, "type", "reg");
        s.ok("/register", "username", mobile, "code", StubServer.lastCode(mobile), "password", "pw123456", "realname", name);
    }

    /** The texts of the shown text views under the screen's window, in order, joined by "|". */
    private static String shown(Activity a) {
        StringBuilder out = new StringBuilder();
        collect(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // isShown is false for a hidden view or one under a hidden parent, so whole hidden
        // subtrees are skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Empty texts are skipped and the separator goes only between entries, so two texts
            // give "a|b", never "|a" or "a||b".
            out.append(out.length() == 0 ? "" : "|").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the nearest clickable view around the shown text; false when the text isn't shown. */
    private static boolean tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Walks up the parents to the nearest view with a click listener, since row texts are
        // often not clickable themselves.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null && v.performClick();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // The whole text must match exactly, and the first match in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the keys in the given order, as a user would on the keypad dialog.
     */
    private static void keys(Dialog d, int... ids) {
        for (int id : ids) {
            d.findViewById(id).performClick();
        }
    }
}

/*
 * Drives the team screens end to end under Robolectric against a stub backend. Each test first
 * creates users, and usually a team, through Session calls to the stub's paths, then logs in by
 * code and clicks through the real activities, checking toasts, card texts and list counts. Most
 * tests start from team(), which has the leader create one team on the stub; manage() then opens
 * the management screen from the first home card, and member() or addPeople() pick cells of its
 * grid. Screens started for a result are built by hand from the recorded intent, and their results
 * are fed back with receiveResult. Background loads are awaited with waitFor polling a condition.
 */
package com.jalmerel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmerel.AppTest;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.ProjectActivity;
import com.jalmerel.activity.SignListActivity;
import com.jalmerel.activity.project.AddPeopleActivity;
import com.jalmerel.activity.project.AddWorkFriendActivity;
import com.jalmerel.activity.project.BillRecordActivity;
import com.jalmerel.activity.project.ChooseChargeDimeActivity;
import com.jalmerel.activity.project.CompanyResultActivity;
import com.jalmerel.activity.project.CompanySearchActivity;
import com.jalmerel.activity.project.ContractorManageActivity;
import com.jalmerel.activity.project.EditUserNameActivity;
import com.jalmerel.activity.project.FinishProjectActivity;
import com.jalmerel.activity.project.GroupManageActivity;
import com.jalmerel.activity.project.GroupNameAlterActivity;
import com.jalmerel.activity.project.MemberDetailActivity;
import com.jalmerel.activity.project.NewProjectActivity;
import com.jalmerel.activity.project.NoteBookListActivity;
import com.jalmerel.activity.project.OutMemberActivity;
import com.jalmerel.activity.project.PhoneBookListActivity;
import com.jalmerel.activity.project.ProjectContractXzActivity;
import com.jalmerel.activity.project.ProjectExamActivity;
import com.jalmerel.activity.project.ProjectImformationActivity;
import com.jalmerel.activity.project.RecordCalendActivity;
import com.jalmerel.activity.project.TaskBookListActivity;
import com.jalmerel.fragment.ProjectFragment;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.StubServer;
import backend.TeamApi;

/** The home cards, the teams tab, creating, managing a team and adding its members. */
public class ProjectsTest extends AppTest {

    /**
     * OTHER is used only by the contractor step, and it differs from the three numbers the
     * Contacts provider below hands out.
     */
    private static final String LEADER = "13800138000", MEMBER = "13900139000", OTHER = "13700137000";

    @Test
    public void createTeamWithAMemberFromEmptyHomeThenItShowsOnHomeAndTeamsTab() {
        // The member must exist on the stub before the add screen can find him by phone.
        register(LEADER, "张三");
        register(MEMBER, "李四");
        MainActivity main = loginByCode(LEADER);
        View create = main.findViewById(R.id.home_create_project);
        waitFor(() -> create.getVisibility() == View.VISIBLE);
        create.performClick();
        NewProjectActivity np = next(main, NewProjectActivity.class);
        // Only the unit name is typed, so the save below fails on the missing team name before any
        // request is made.
        type(np, R.id.et_project_name, "一号楼");
        click(np, R.id.btn_action);
        assertEquals("请输入团队名称", latestToast());
        type(np, R.id.et_project_name2, "木工组");
        type(np, R.id.et_project_label, "木工");
        click(np, R.id.add_member_layout);
        // search types the number, presses the action button and returns once the result row
        // exists.
        AddPeopleActivity add = search(next(np, AddPeopleActivity.class), MEMBER);
        click(add, R.id.btn_action);
        // The grid shows only after the picked member comes back into the new-team screen.
        waitFor(() -> np.findViewById(R.id.member_grid).getVisibility() == View.VISIBLE);
        click(np, R.id.btn_action);
        waitFor(np::isFinishing);
        // A fresh MainActivity reloads the home list, so the new card shows without waiting on the
        // first instance to refresh.
        main = start(MainActivity.class);
        View card = card(main);
        // The card title joins the unit name and the team name.
        assertEquals("一号楼 — 木工组", text(card, R.id.tv_name));
        assertEquals("我是组长", text(card, R.id.tv_role));
        View team = teamRow(main);
        assertEquals("木工组", text(team, R.id.tv_project_name));
        assertEquals("创建人：张三", text(team, R.id.tv_projecet_owner));
        // Two grid entries: the leader and the one added member.
        assertEquals(2, ((AdapterView<?>) team.findViewById(R.id.grid_members)).getAdapter().getCount());
        // a second team, from the home screen's title bar
        main.findViewById(R.id.rb_tab_home).performClick();
        // R.id.title_bar_right_tv is looked up under the home list's parent, so it cannot match a
        // title bar elsewhere in the activity that uses the same id.
        TextView bar = (TextView) ((View) main.findViewById(R.id.home_project_list).getParent()).findViewById(R.id.title_bar_right_tv);
        assertEquals(main.getString(R.string.project_list), bar.getText().toString());
        bar.performClick();
        ProjectActivity teams = next(main, ProjectActivity.class);
        click(teams, R.id.title_bar_right_tv);
        NewProjectActivity second = next(teams, NewProjectActivity.class);
        type(second, R.id.et_project_name, "二号楼");
        type(second, R.id.et_project_name2, "瓦工组");
        type(second, R.id.et_project_label, "瓦工");
        // No member is added, so the second team is saved with only its creator.
        click(second, R.id.btn_action);
        ListView list = ((RefreshableListView) teams.findViewById(R.id.project_listview)).getRefreshableView();
        // The wrapped adapter counts teams without the pull header, so 2 means both teams are
        // listed.
        waitFor(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
    }

    @Test
    public void homeCardButtonsOpenTheirScreens() {
        // With no members the card belongs to the leader alone.
        team();
        MainActivity main = loginByCode(LEADER);
        View card = card(main);
        // Nobody has signed in yet, so the team total is 0.
        assertEquals("今日0人打卡", text(card, R.id.layout1_tv_sign_all));
        // The two arrays are parallel: the button at index i must open the screen at index i, e.g.
        // tv_ban opens GroupManageActivity.
        int[] buttons = {R.id.tv_ban, R.id.layout1_bt_record, R.id.layout1_bt_sign, R.id.layout1_bt_note,
                R.id.layout1_bt_charge, R.id.layout1_bt_pay, R.id.layout1_bt_task};
        Class<?>[] screens = {GroupManageActivity.class, RecordCalendActivity.class, SignListActivity.class,
                NoteBookListActivity.class, BillRecordActivity.class, AddWorkFriendActivity.class, TaskBookListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            card.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // launch caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void teamsTabHidesFromHomeOpensAndClosesTheTeam() {
        team();
        MainActivity main = loginByCode(LEADER);
        main.findViewById(R.id.rb_tab_project).performClick();  // open, away and back at once: its loads cross
        main.findViewById(R.id.rb_tab_home).performClick();
        View row = teamRow(main);
        long end = System.currentTimeMillis() + 500;  // every load of the teams tab answers
        waitFor(() -> System.currentTimeMillis() > end);
        // Despite the crossed loads the team is listed once, not once per load.
        assertEquals(1, ((android.widget.HeaderViewListAdapter) teamsList(main).getAdapter()).getWrappedAdapter().getCount());
        // The row shows the action on offer: the team is on the home screen, so the label offers
        // to take it off.
        assertEquals("取消首页显示", text(row, R.id.tv_project_status));
        row.findViewById(R.id.tv_project_status).performClick();
        // teamRow is called again on each poll so the row is rebuilt from the reloaded list rather
        // than read from a stale view.
        waitFor(() -> "显示在首页".equals(text(teamRow(main), R.id.tv_project_status)));
        main.findViewById(R.id.rb_tab_home).performClick();
        // With its only team hidden from home, the home tab shows the create button.
        waitFor(() -> main.findViewById(R.id.home_create_project).getVisibility() == View.VISIBLE);
        // the team's details: close it
        ProjectImformationActivity info = openTeam(main, teamsList(main));
        assertEquals("结束该团队", text(info, R.id.bt_action));
        // confirm presses the button and then the confirm button of the dialog it opens.
        confirm(info, R.id.bt_action);
        waitFor(info::isFinishing);
        assertEquals("结束团队成功", latestToast());
        // The teams fragment's title bar opens the list of closed and left teams.
        teams(main).getView().findViewById(R.id.title_bar_right_tv).performClick();
        FinishProjectActivity finished = next(main, FinishProjectActivity.class);
        info = openTeam(finished, ((RefreshableListView) finished.findViewById(R.id.list_finish_project)).getRefreshableView());
        // A closed team shows no action at all.
        assertEquals(View.GONE, info.findViewById(R.id.bt_action).getVisibility());
        // the list is in, so the refresh spinner above it has stopped
        assertFalse(((Animatable) ((ImageView) finished.findViewById(R.id.refresh_image)).getDrawable()).isRunning());
    }

    @Test
    public void memberSeesHisCardLeavesTheTeamThenSeesItAsLeft() {
        // team(MEMBER) puts the member in the team at creation, so no add step is needed.
        team(MEMBER);
        MainActivity main = loginByCode(MEMBER);
        View card = card(main);
        assertEquals("我是成员", text(card, R.id.tv_role));
        // The member's card shows the layout2 block, whose counter reports his own sign-ins today.
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout2).getVisibility());
        assertEquals("今日打卡0次", text(card, R.id.layout2_tv_sign_all));
        // Called only so the teams tab is opened and has loaded the team before teamsList is read.
        teamRow(main);
        ProjectImformationActivity info = openTeam(main, teamsList(main));
        // For a member the same action button leaves the team instead of closing it.
        confirm(info, R.id.bt_action);
        waitFor(info::isFinishing);
        assertEquals("退出该团队成功", latestToast());
        teams(main).getView().findViewById(R.id.title_bar_right_tv).performClick();
        FinishProjectActivity finished = next(main, FinishProjectActivity.class);
        info = openTeam(finished, ((RefreshableListView) finished.findViewById(R.id.list_finish_project)).getRefreshableView());
        TextView button = (TextView) info.findViewById(R.id.bt_action);
        assertEquals("已退出团队", button.getText().toString());
        // A team the member left is shown but can no longer be acted on.
        assertFalse(button.isEnabled());
    }

    @Test
    public void leaderRenamesTeamSetsWorkTypeAndCompany() {
        team();
        // Seeds the stub with a company so the search below has something to find.
        TeamApi.company("江城建设有限公司");
        GroupManageActivity manage = manage(loginByCode(LEADER));
        click(manage, R.id.layout_class_name);
        GroupNameAlterActivity alter = next(manage, GroupNameAlterActivity.class);
        // A lone space is refused like an empty name.
        type(alter, R.id.name_group, " ");
        click(alter, R.id.title_bar_right_tv);
        assertEquals("名称不能为空", latestToast());
        type(alter, R.id.name_group, "瓦工组");
        click(alter, R.id.title_bar_right_tv);
        // The manage screen shows the new name without being reopened.
        waitFor(() -> "瓦工组".equals(text(manage, R.id.tv_class_name)));
        click(manage, R.id.layout_type);
        ChooseChargeDimeActivity dime = next(manage, ChooseChargeDimeActivity.class);
        // bt1 picks the first work type, which the manage screen then shows as "工".
        dime.findViewById(R.id.bt1).performClick();
        click(dime, R.id.title_bar_right_tv);
        waitFor(() -> "工".equals(text(manage, R.id.tv_type)));
        click(manage, R.id.layout_company);
        CompanySearchActivity search = next(manage, CompanySearchActivity.class);
        type(search, R.id.edit, "江城");
        click(search, R.id.search_view);
        ListView companies = (ListView) search.findViewById(R.id.listView1);
        waitFor(() -> companies.getAdapter().getCount() == 2);
        // The first company row is built through the adapter and clicked directly to open its
        // result screen.
        companies.getAdapter().getView(0, null, companies).performClick();
        CompanyResultActivity result = next(search, CompanyResultActivity.class);
        click(result, R.id.bt_action);
        // Applying closes both the result screen and the search screen behind it.
        waitFor(() -> search.isFinishing() && result.isFinishing());
        waitFor(() -> "审核中".equals(text(manage, R.id.tv_company)));
    }

    @Test
    public void leaderRemarksRemindsRemovesAndRestoresAMember() {
        team(MEMBER);
        GroupManageActivity manage = manage(loginByCode(LEADER));
        // Index 1 is the member, since index 0 is the leader.
        MemberDetailActivity detail = member(manage, 1);
        click(detail, R.id.layout_note);
        EditUserNameActivity edit = next(detail, EditUserNameActivity.class);
        // Saving with no name typed hits the empty-name check first.
        click(edit, R.id.title_bar_right_tv);
        assertEquals("名字不能为空", latestToast());
        type(edit, R.id.edt_name, "小李");
        click(edit, R.id.title_bar_right_tv);
        waitFor(edit::isFinishing);
        // The edit screen's result code and intent are handed to the detail screen by hand so its
        // note field updates.
        shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小李", text(detail, R.id.tv_detail_note));
        // Toggling the monthly reminder saves it at once and answers with a toast.
        click(detail, R.id.check_remaind);
        waitFor(() -> "修改成功".equals(latestToast()));
        click(detail, R.id.btn_detail_bottom);
        waitFor(detail::isFinishing);
        assertEquals("删除成员成功", latestToast());
        // The grid ends with an add cell, so leader, member and add cell make 3; after the removal
        // 2 are left.
        waitFor(() -> gridSize(manage) == 2);
        click(manage, R.id.layout_out_members);
        OutMemberActivity out = next(manage, OutMemberActivity.class);
        ListView left = (ListView) out.findViewById(R.id.listview);
        // A removed member is listed under the remark name given above.
        assertEquals("小李", text(left.getAdapter().getView(0, null, left), R.id.name));
        left.performItemClick(null, 0, 0);
        detail = next(out, MemberDetailActivity.class);
        assertEquals("恢复该成员", text(detail, R.id.btn_detail_top));
        click(detail, R.id.btn_detail_top);
        // Restoring closes the list of removed members.
        waitFor(out::isFinishing);
        assertEquals("恢复成员成功", latestToast());
        // Back to leader, member and add cell.
        waitFor(() -> gridSize(manage) == 3);
    }

    @Test
    public void leaderHandsTheTeamToAMember() {
        team(MEMBER);
        GroupManageActivity manage = manage(loginByCode(LEADER));
        // Index 0 is the leader; his own detail screen offers to hand the team over.
        MemberDetailActivity detail = member(manage, 0);
        click(detail, R.id.btn_detail_top);
        // The picker is started for a result, so it is built from that intent; the intent is what
        // makes its title read "转移给".
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        AddPeopleActivity add = Robolectric.buildActivity(AddPeopleActivity.class, pick.intent).setup().get();
        assertEquals("转移给", text(add, R.id.title_bar_title));
        type(add, R.id.et_account, MEMBER);
        click(add, R.id.btn_action);
        waitFor(add::isFinishing);
        // Once the picked user comes back, the same button turns into the confirmation.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("确定转移", text(detail, R.id.btn_detail_top));
        click(detail, R.id.btn_detail_top);
        waitFor(detail::isFinishing);
        assertEquals("转换权限成功", latestToast());
        // A fresh home screen reloads the card, which now shows the former leader as a member.
        assertEquals("我是成员", text(card(start(MainActivity.class)), R.id.tv_role));
    }

    @Test
    public void builderTeamListsTrainingsAndContracts() {
        // The team id is kept to seed a training for it below.
        long pid = team(MEMBER);
        MainActivity main = loginByCode(LEADER);
        // The user id is read from the app's user model after loginByCode, giving the training one
        // finished person.
        TeamApi.training(pid, "安全教育", Integer.valueOf(WorkingHoursApp.getInst().mUserModel.getUserId()));
        GroupManageActivity manage = manage(main);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.project_exam).getVisibility());
        click(manage, R.id.project_exam);
        ProjectExamActivity exam = next(manage, ProjectExamActivity.class);
        ListView trainings = (ListView) exam.findViewById(R.id.exam_list);
        // The adapter is set only once the trainings have loaded.
        waitFor(() -> trainings.getAdapter() != null);
        View row = trainings.getAdapter().getView(0, null, trainings);
        assertEquals("安全教育", text(row, R.id.exam_name));
        assertEquals("已完成：1人", text(row, R.id.done_count));
        // Opening a training lists the people who took it: one here.
        trainings.performItemClick(row, 0, 0);
        ProjectContractXzActivity persons = next(exam, ProjectContractXzActivity.class);
        waitFor(() -> "(1人)".equals(text(persons, R.id.label2_count)));
        click(manage, R.id.project_contract);
        ProjectContractXzActivity contracts = next(manage, ProjectContractXzActivity.class);
        // The contract screen counts 2 people, the leader and the member, while its empty view is
        // shown.
        waitFor(() -> "(2人)".equals(text(contracts, R.id.label2_count)));
        assertEquals(View.VISIBLE, contracts.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void addMembersAndContractorsByPhoneAndInviteAnUnknownOne() {
        team();
        register(MEMBER, "李四");
        register(OTHER, "王五");
        GroupManageActivity manage = manage(loginByCode(LEADER));
        AddPeopleActivity add = addPeople(manage);
        // The leader's own number is refused with the project_self message.
        type(add, R.id.et_account, LEADER);
        click(add, R.id.btn_action);
        assertEquals(add.getString(R.string.project_self), latestToast());
        // search returns the add screen, so the found name is read right from it.
        assertEquals("李四", text(search(add, MEMBER), R.id.tv_name));
        click(add, R.id.btn_action);
        waitFor(add::isFinishing);
        assertEquals("添加成员成功", latestToast());
        // 3 is the leader, the new member and the add cell.
        waitFor(() -> gridSize(manage) == 3);
        // contractors: a registered one is added, an unknown number gets an invitation
        click(manage, R.id.layout_manager_name);
        ContractorManageActivity managers = next(manage, ContractorManageActivity.class);
        click(managers, R.id.btn_add_contractor);
        AddPeopleActivity contractor = search(next(managers, AddPeopleActivity.class), OTHER);
        click(contractor, R.id.btn_action);
        waitFor(contractor::isFinishing);
        assertEquals("添加承包人成功", latestToast());
        // The manage screen shows the new contractor by name.
        waitFor(() -> "王五".equals(text(manage, R.id.tv_manager_name)));
        click(managers, R.id.btn_add_contractor);
        // This number was never registered, so the action button turns into an invitation.
        AddPeopleActivity invite = search(next(managers, AddPeopleActivity.class), "13600136000");
        assertEquals("邀请该用户", text(invite, R.id.btn_action));
        click(invite, R.id.btn_action);
        waitFor(invite::isFinishing);
        assertEquals("已发出邀请", latestToast());
    }

    @Test
    public void addMembersFromThePhoneBookSortedByPinyin() {
        team();
        // Registers the Contacts provider below under the contacts authority, so the phone book
        // screen reads its rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Both contacts permissions are granted up front so reading the phone book is not blocked
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        GroupManageActivity manage = manage(loginByCode(LEADER));
        AddPeopleActivity add = addPeople(manage);
        click(add, R.id.numbook_layout);
        PhoneBookListActivity book = next(add, PhoneBookListActivity.class);
        ListView list = (ListView) book.findViewById(R.id.country_lvcountry);
        // Of the provider's four rows only three are listed; the names checked below show the
        // landline row is the one left out.
        waitFor(() -> list.getAdapter().getCount() == 3);
        String order = "";
        for (int i = 0; i < 3; i++) order += text(list.getAdapter().getView(i, null, list), R.id.tv_name);
        // The provider gives the names in the order Z, L, W by pinyin initial; the list shows them
        // sorted L, W, Z.
        assertEquals("李四王五张三", order);
        click(book, R.id.bt_add);
        assertEquals("请选择联系人", latestToast());
        // Row 1 is ticked, then its view is fetched again and its monthly reminder switched on.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.check_remaind).performClick();
        // One ticked contact with the reminder on gives a count of 1.
        assertEquals("1人开启每月工时提醒", text(book, R.id.tv_remind_num));
        click(book, R.id.bt_add);
        waitFor(book::isFinishing);
        assertEquals("添加成功", latestToast());
        // 3 is the leader, the one added contact and the add cell.
        waitFor(() -> gridSize(manage) == 3);
    }

    @Test
    public void addAMemberByScanningTheirQrCard() {
        team();
        register(MEMBER, "李四");
        GroupManageActivity manage = manage(loginByCode(LEADER));
        AddPeopleActivity add = addPeople(manage);
        // Text that is not a card link is rejected with a toast.
        scan(add, "你好");
        assertEquals("二维码错误", latestToast());
        // A card link whose phone parameter is the member's number fills the add screen like a
        // search by phone.
        scan(add, "http://www.qrcard.example/?phone=" + MEMBER + "&way=transfer&note=&price=");
        waitFor(() -> add.findViewById(R.id.tv_phone) != null);
        assertEquals("李四", text(add, R.id.tv_name));
        click(add, R.id.btn_action);
        waitFor(add::isFinishing);
        waitFor(() -> gridSize(manage) == 3);
    }

    /** The phone book as the contacts provider gives it. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers every query with the same four phone rows, whatever the URI, projection,
         * selection or sort, and ignores writes.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // "data1" and "display_name" are the contacts provider's column names for a phone
            // number and a display name, so the rows read like real phone data; the numbers come
            // with spaces, with dashes and plain.
            MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "data1", "display_name"});
            c.addRow(new Object[]{1, "137 0013 7001", "张三"});
            c.addRow(new Object[]{2, "137-0013-7002", "李四"});
            c.addRow(new Object[]{3, "13700137003", "王五"});
            c.addRow(new Object[]{4, "010-12345678", "公司座机"});
            return c;
        }

        /**
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Looks the number up on the add screen and returns it showing the result. */
    private static AddPeopleActivity search(AddPeopleActivity add, String phone) {
        type(add, R.id.et_account, phone);
        click(add, R.id.btn_action);
        // tv_phone exists only once the result row is shown, so its presence marks the lookup
        // done.
        waitFor(() -> add.findViewById(R.id.tv_phone) != null);
        return add;
    }

    /** The camera stand-in reads the code and hands it back to the add screen. */
    private static void scan(AddPeopleActivity add, String code) {
        // The scan entry must launch CaptureActivity for a result; the assertion checks that
        // before anything is built.
        click(add, R.id.QR_code_layout);
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The capture screen is set up with the code in the codedContent extra, and its recorded
        // result code and intent are then delivered to the add screen.
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan.intent).putExtra("codedContent", code)).setup().get();
        shadowOf(add).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** 张三 registers and creates the team 一号楼/木工组 with the given members; returns its id. */
    private long team(String... members) {
        Session leader = register(LEADER, "张三");
        StringBuilder users = new StringBuilder("[");
        // Builds a JSON array, prefixing a comma whenever something already follows "[":
        // team(MEMBER) yields [{"mobile":"13900139000","realname":"李四"}] and team() yields [].
        // Every member gets the same realname.
        for (String m : members) users.append(users.length() > 1 ? "," : "").append("{\"mobile\":\"").append(m).append("\",\"realname\":\"李四\"}");
        // The new team's id is read from content.id of the create response.
        return leader.ok("/project/create", "unitName", "一号楼", "name", "木工组", "userRole", "1", "workType", "小时", "label", "木工",
                "users", users + "]").getJSONObject("content").getLongValue("id");
    }

    /**
     * Registers a user on the stub and returns his session; sendCode must come first because
     * register reads the code from StubServer.lastCode for that mobile.
     */
    private Session register(String mobile, String name) {
        Session s = new Session();
        s.ok("/sendCode", "mobile", mobile, "type", "reg");
        s.ok("/register", "username", mobile, "code", StubServer.lastCode(mobile), "password", "pw123456", "realname", name);
        return s;
    }

    /** The first project card of the home tab. */
    private static View card(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.home_project_list);
        // Waits until the home list has laid out at least one card; getChildAt(0) is the first
        // card shown.
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /**
     * Finds the teams tab among the attached fragments and fails the test if it has not been
     * created yet.
     */
    private static ProjectFragment teams(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProjectFragment) return (ProjectFragment) f;
        }
        throw new AssertionError("no teams tab");
    }

    /**
     * The teams tab's inner ListView, unwrapped from its RefreshableListView.
     */
    private static ListView teamsList(MainActivity main) {
        return ((RefreshableListView) teams(main).getView().findViewById(R.id.list_finish_project)).getRefreshableView();
    }

    /** The first team on the teams tab, after the user opens the tab. */
    private static View teamRow(MainActivity main) {
        main.findViewById(R.id.rb_tab_project).performClick();
        ListView list = teamsList(main);
        waitFor(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        // Position 1 skips the pull header at position 0.
        return list.getAdapter().getView(1, null, list);
    }

    /** Taps the first row of a team list (row 0 is the list's pull frame). */
    private static ProjectImformationActivity openTeam(Activity from, ListView list) {
        waitFor(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        // Position 1 is the first team, as the header occupies position 0.
        list.performItemClick(null, 1, 1);
        return next(from, ProjectImformationActivity.class);
    }

    /**
     * Opens the management screen from the first home card and waits until its grid holds more
     * than one cell, i.e. a member besides the add cell.
     */
    private static GroupManageActivity manage(MainActivity main) {
        card(main).findViewById(R.id.tv_ban).performClick();
        GroupManageActivity manage = next(main, GroupManageActivity.class);
        waitFor(() -> gridSize(manage) > 1);
        return manage;
    }

    /**
     * Counts every grid cell, the trailing add cell included.
     */
    private static int gridSize(GroupManageActivity manage) {
        AdapterView<?> grid = (AdapterView<?>) manage.findViewById(R.id.members_grid);
        return grid.getAdapter().getCount();
    }

    /** Taps the member at this place of the team's grid (0 is the leader). */
    private static MemberDetailActivity member(GroupManageActivity manage, int index) {
        AdapterView<?> grid = (AdapterView<?>) manage.findViewById(R.id.members_grid);
        grid.getAdapter().getView(index, null, grid).findViewById(R.id.img).performClick();
        return next(manage, MemberDetailActivity.class);
    }

    /** Taps the grid's add cell. */
    private static AddPeopleActivity addPeople(GroupManageActivity manage) {
        AdapterView<?> grid = (AdapterView<?>) manage.findViewById(R.id.members_grid);
        // The add cell is the grid's last cell, at gridSize minus one.
        grid.getAdapter().getView(gridSize(manage) - 1, null, grid).findViewById(R.id.img).performClick();
        return next(manage, AddPeopleActivity.class);
    }

    /**
     * Clicks a button that asks for confirmation, then confirms in the dialog it opened, taken as
     * the latest dialog.
     */
    private static void confirm(Activity a, int button) {
        click(a, button);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }
}

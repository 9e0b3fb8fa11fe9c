/*
 * Opens each activity that src/main/AndroidManifest.xml lists, under Robolectric, after a helper
 * session has set up a team and a feed post and the app itself has logged in by SMS code as the
 * same number. The activity names come from the parsed manifest; a screen listed in intents() gets
 * the Intent built there, keyed by class name, and any other screen gets a bare Intent naming its
 * class. After each setup, settle() runs the main looper until the shared HTTP client's pool is
 * idle, so answers that arrive late reach the screen that asked. Failures are collected instead of
 * thrown, and one assertion at the end reports them all.
 */
package com.jalmerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.jalmerel.activity.*;
import com.jalmerel.activity.live.*;
import com.jalmerel.activity.message.MessageAllListActivity;
import com.jalmerel.activity.profile.*;
import com.jalmerel.activity.project.*;
import com.jalmerel.activity.transfer.*;
import com.jalmerel.entity.*;
import com.jalmerel.entity.DBEntity.MessageGroupEntity;
import com.solrinex.sdk.http.YouyRestClient;
import com.unionpay.UPPayActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.ThreadPoolExecutor;

import javax.xml.parsers.DocumentBuilderFactory;

import backend.StubServer;
import cn.bingoogolapple.photopicker.activity.*;

/** Opens every activity the manifest declares, logged in, each with the extras its starter passes. */
public class AllScreensTest extends AppTest {
    /**
     * ME is the number used both by the helper session and by the app's own login, so the app sees
     * what the session created; DAY is reused in every date extra, and P and T match the project
     * and team names created below.
     */
    private static final String ME = "13800138000", DAY = "2024-05-06", P = "一号楼", T = "木工组";

    @Test
    public void everyScreenOpens() throws Exception {
        // the user leads a team with one member and has posted in the feed
        Session session = new Session().login(ME, "李四");
        session.post("/project/create", "name", P, "unitName", T, "workType", "小时", "userRole", "1",
                "users", "[{\"mobile\":\"13800138010\",\"realname\":\"张三\"}]");
        session.post("/topic/content/add", "taxonomyId", "1", "text", "今天浇筑完成");
        // The app logs in with the same number the session registered, so its screens load the
        // team and the post just made.
        loginByCode(ME);
        Map<String, Intent> special = intents();
        // The path is relative, so the test must run with the module directory as working
        // directory; getElementsByTagName finds every activity element at any depth.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        StringBuilder failed = new StringBuilder();
        for (int i = 0; i < nodes.getLength(); i++) {
            // The name is used exactly as written, so it must be fully qualified for Class.forName
            // and setClassName to find the class.
            String name = ((Element) nodes.item(i)).getAttribute("android:name");
            // A screen without a prepared Intent is opened with only its component set and no
            // extras.
            Intent intent = special.containsKey(name) ? special.get(name) : new Intent().setClassName(app(), name);
            try {
                // setup() takes the activity through create, start, post-create, resume and
                // visible; asSubclass throws if the manifest name is not an Activity, and that is
                // reported like any other failure.
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
                // Settling inside the try charges a crash from a late network answer to the screen
                // that made the request.
                settle();
            } catch (Throwable e) {
                // Each failure records the class name, the exception and its first five stack
                // frames; copyOf pads a shorter trace with null entries.
                failed.append(name).append(": ").append(e).append(Arrays.toString(Arrays.copyOf(e.getStackTrace(), 5))).append('\n');
                // Settling again lets requests this screen left in flight finish now, instead of
                // during the next screen's setup.
                try {
                    settle();
                } catch (Throwable ignored) {
                    // the same screen's fault, already named
                }
            }
        }
        // A single assertion at the end lets one run name every broken screen, with the whole
        // report as its message.
        assertTrue(failed.toString(), failed.length() == 0);
    }

    /** The Intent that each screen's starter makes, for the screens that are started with extras. */
    private static Map<String, Intent> intents() {
        Context c = app();
        // me is the numeric id of the app's user; him is the team member's id as a string, parsed
        // back to a long where a starter needs one.
        int me = StubServer.user(ME).getIntValue("id");
        // one is an unclosed JSON prefix shared by the project and detail entities; each use
        // appends its own fields and the closing brace, and fastjson accepts the unquoted keys and
        // single quotes.
        String him = String.valueOf(StubServer.user("13800138010").getIntValue("id")), one = "{id:1,name:'一号楼',unitName:'木工组',workType:'小时',";
        // p is a project whose userId is the app's user, with roleStatus 1 and a creation time on
        // DAY.
        ProjectEntity p = o(ProjectEntity.class, one + "roleStatus:1,createTime:'" + DAY + " 08:00:00',userId:" + me + "}");
        MembersEntity m = o(MembersEntity.class, "{userId:" + him + ",realname:'张三',mobile:'13800138010',projectId:'1',projectName:'一号楼'}");
        // The one member is wrapped in an ArrayList that the team, the detail and several starters
        // share.
        ArrayList<MembersEntity> ms = new ArrayList<>(Arrays.asList(m));
        ProjectClassEntity pc = o(ProjectClassEntity.class, "{projectId:1,name:'一号楼',unitName:'木工组',workType:'小时',userRole:1,managers:[]}");
        pc.setMembers(ms);
        MemberListEntity info = o(MemberListEntity.class, "{id:'" + him + "',name:'张三',mobile:'13800138010'}");
        // user stands for the member as the target passed to the transfer screen.
        UserInfo user = new UserInfo(false);
        user.setUserId(him);
        user.setRealname("张三");
        ProjectDetailEntity detail = o(ProjectDetailEntity.class, one + "}");
        detail.setMembers(ms);
        // The same one-path list is passed as both lists to the preview picker, and its first
        // entry to the single-photo preview.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg"));
        Map<String, Intent> map = new HashMap<>();
        // Each entry is either the screen's own builder, so its extras match what the program
        // passes, or x() with extras named here.
        for (Intent i : new Intent[] {
                x(BaoxianWebViewActivity.class, "type", 1, "url", ""),
                BrowserActivity.buildIntent(c, StubServer.baseUrl() + "/html5", "1", new CreatOrderEntity()),
                FaceCheckActivity.buildIntent(c, 2), x(MedicaTreatmentChooseActivity.class, "type", 1, "url", ""),
                MyWithdrawalActivity.buildIntent(c, o(BankEntity.class, "{card:'6222020200001234',bank:'工商银行'}")),
                ProjectActivity.buildIntent(c, "pay_project"), x(PushWantedActivity.class, "wanted", new WantedEntity()),
                x(ScreenNoteActivity.class, "project_id", 1),
                x(ScreenNoteResultActivity.class, "starttime", DAY, "endtime", DAY, "name", "", "key", "", "project_id", 1),
                x(ScreenSignResultActivity.class, "starttime", DAY, "endtime", DAY, "name", "", "key", "", "project_id", 1),
                x(SheBaoDetailActivity.class, "recordId", "1"), x(SignActivity.class, "project_id", 1), SignCalendarActivity.buildIntent(c, 1, T),
                SignCameraActivity.buildIntent(c, 2, false), x(SignCountActivity.class, "projectId", 1, SignListActivity.PROJECT_NAME, T),
                x(SignDetailActivity.class, "detail", o(SignHistoryEntity.class, "{name:'张三',signDate:'" + DAY + "',signTime:'" + DAY + " 08:00:00'}")),
                SignListActivity.buildIntent(c, "1", T), SignListDetailActivity.buildIntent(c, 1, Long.parseLong(him), DAY, "张三", T),
                x(WantedActivity.class, "type", 2, "url", ""), WantedDetailActivity.buildIntent(c, 1, 0), WebViewActivity.buildIntent(c, 1),
                MomentDetailActivity.buildIntent(c, 1, null), PublishMomentActivity.buildIntent(c, 1, null, 0), TagDetailActivity.buildIntent(c, 1),
                TagListActivity.buildIntent(c, 1), UserInformationActivity.buildIntent(c, me, null, "我"),
                MessageAllListActivity.buildIntent(c, o(MessageGroupEntity.class, "{name:'项目消息'}")),
                AddBankCardActivity.buildIntent(c, false, "from_withdrawal"),
                BaseInfoActivity.buildIntent(c, null), BaseInfoIdCardCameraActivity.buildIntent(c, "face"),
                x(PhoneRecharge.class, "type", 2, "url", ""), x(PhotoCutActivity.class, "imageUrl", "/sdcard/temp.jpg", "type", "0"),
                ProjectDepAddActivity.buildIntent(c, P, 1L, 1), ProjectDepAddActivity2.buildIntent(c, P, 1L),
                ResetPassWordActivity.buildIntent(c, false), ResetPassWordActivity2.buildIntent(c, true),
                x(AddNoteActivity.class, AddNoteActivity.ACTION_TYPE, 3, AddNoteActivity.PROJECT_ID, "1"),
                AddPeopleActivity.buildIntent(c, 1, 1L, P, 3), AddRecordActivity.buildIntent(c, 1, null),
                x(AddTaskActivity.class, AddTaskActivity.ACTION_TYPE, 3, AddTaskActivity.PROJECT_ID, "1"),
                x(AddWorkFriendActivity.class, AddNoteActivity.PROJECT_ID, "1", "type_from", 2),
                AdditionWorkHourActivity.buildIntent(c, "1", DAY, him, 8, null, "张三"), BillRecordActivity.buildIntent(c, p, 101, null),
                ChargeActivity.buildIntent(c, "1", P, 1, 0, "小时"), CheckMemberActivity.buildIntent(c, m, "1"),
                CheckWorkHourActivity.buildIntent(c, 1, me), ChooseChargeDimeActivity.buildIntent(c, "choose", pc, null),
                x(CommitMemberInfomationActivity.class, "projectId", 1, "info", info),
                CompanyResultActivity.buildIntent(c, new CompanyEntity(), pc),
                CompanySearchActivity.buildIntent(c, pc), ContractorManageActivity.buildIntent(c, pc, true),
                x(CountChargeActivity.class, ChargeActivity.SELECT_DAY, DAY, ChargeActivity.PROJECT_ID, "1", ChargeActivity.PROJECT_ROLESTATUS, 1,
                        "workType", "小时", "isEditable", false),
                CountPersonChargeActivity.buildIntent(c, m, DAY), CountPersonRecordActivity.buildIntent(c, m, DAY, "小时"),
                x(CountRecordActivity.class, "select_day", DAY, "project_id", "1", "project_roleStatus", 1, "workType", "小时", "isEditable", true),
                CountWorkHourActivity.buildIntent(c, DAY, 1, true), x(EditUserNameActivity.class, "member", m),
                x(ExportFormsScreenActivity.class, "projectName", P, "projectId", 1, "typeForm", 1),
                ExportFromsScreenNewActivity.buildIntent(c, 1, P, "3", "2"), FilterRecordResultActivity.buildIntent(c, 1, DAY, DAY, "", ""),
                x(FormWebActivity.class, "formsId", "1", "title", "一号楼项目5月份报表", "content", ""), GroupImformationActivity.buildIntent(c, p),
                GroupManageActivity.buildIntent(c, 1, 1), GroupNameAlterActivity.buildIntent(c, pc, 1),
                MemberDetailActivity.buildIntent(c, m, pc, 0, true), x(MemberInfomationActivity.class, "projectId", 1, "info", info),
                NewProjectActivity.buildIntent(c, p), NoteBookListActivity.buildIntent(c, "1"), OutMemberActivity.buildIntent(c, ms, pc),
                PersonReportActivity.buildIntent(c, m), PhoneBookListActivity.buildIntent(c, detail, 1, 2),
                x(ProjectContractXzActivity.class, "projectId", 1L), ProjectDetailActivity.buildIntent(c, p, 1),
                x(ProjectExamActivity.class, "myRole", 1, "projectId", 1L), ProjectImformationActivity.buildIntent(c, p),
                ProjectMemberActivity.buildIntent(c, pc, true), x(ProjectTransferActivity.class, "selecteList", ms),
                RecordCalendActivity.buildIntent(c, p, null), TaskBookListActivity.buildIntent(c, "1", 1),
                WorkHourMothListActivity.buildIntent(c, m, 1, false, me), BillingDetailsActivity.buildIntentFromWallet(c, 1, true, 100, 1),
                TransferAccountActivity.buildIntent(c, user, 0.00, "", "transfer"), TransferOtherActivity.buildIntent(c, 100, "1.00", him, ""),
                TransferProjectActivity.buildIntent(c, ms), TransferProjectAddMemberActivity.buildIntent(c, ms, P),
                TransferResultActivity.buildIntent(c, o(OrderEntity.class, "{amount:100}")), x(UPPayActivity.class, "tn", "1", "mode", "00"),
                x(CaptureActivity.class, "zxingConfig", new ZxingConfig()),
                BGAPhotoPickerActivity.newIntent(c, new File("/sdcard/photos"), 9, null, false),
                BGAPhotoPickerPreviewActivity.newIntent(c, 9, photos, photos, 0, false),
                BGAPhotoPreviewActivity.newIntent(c, null, photos.get(0)) }) {
            // Keyed by the component's class name, the same string the manifest gives; a repeated
            // class keeps only its last Intent, and an Intent without a component would throw
            // here.
            map.put(i.getComponent().getClassName(), i);
        }
        return map;
    }

    /**
     * The Robolectric application, used as the Context for every Intent.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An Intent for the screen with the given extras (name, value, ...), each kept as the object it is. */
    private static Intent x(Class<?> screen, Object... extras) {
        // x(ScreenNoteActivity.class, "project_id", 1) puts the Integer 1 under "project_id".
        Intent i = new Intent(app(), screen);
        // Extras are read in pairs, so an odd count throws; each value is cast to Serializable,
        // which selects putExtra(String, Serializable) even for numbers, strings and booleans, and
        // a non-Serializable value fails with ClassCastException.
        for (int k = 0; k < extras.length; k += 2) i.putExtra((String) extras[k], (Serializable) extras[k + 1]);
        return i;
    }

    private static <T> T o(Class<T> type, String json) {
        // fastjson fills a new bean of the given type from the JSON text.
        return JSON.parseObject(json, type);
    }

    /** Runs the main looper until no request is in flight. */
    private static void settle() throws Exception {
        // The HTTP client is a private static field of YouyRestClient, so reflection is the way to
        // reach its thread pool.
        Field f = YouyRestClient.class.getDeclaredField("sClient");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((com.loopj.android.http.AsyncHttpClient) f.get(null)).getThreadPool();
        // Waiting stops after 5 seconds even if requests remain, and no error is raised for that.
        long end = System.currentTimeMillis() + 5000;
        do {
            // Each pass runs posted main-thread work, then sleeps 5 ms so pool threads can
            // progress; the loop ends once no task is active and none is queued.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end);
        // A last idle delivers callbacks posted by a request that finished between the final check
        // and the loop's exit.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

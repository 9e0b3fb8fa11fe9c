/*
 * Tests the community feed, topics, message centre, points and help screens. Most tests seed
 * StubServer through Session calls made under a user's own login, then log that user in with
 * loginByCode and read the outcome from the Life tab. Lists are unwrapped from
 * RefreshableListView, counted through items() without headers, and read row by row with at().
 * texts() and row() find rows by their visible text, so the assertions follow what a user sees.
 * The local message table is written directly in one test and read back by state in another.
 */
package com.jalmerel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalmerel.AppTest;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.MyBillsActivity;
import com.jalmerel.activity.SignListDetailActivity;
import com.jalmerel.activity.live.MomentDetailActivity;
import com.jalmerel.activity.live.PublishMomentActivity;
import com.jalmerel.activity.live.TagDetailActivity;
import com.jalmerel.activity.live.TagListActivity;
import com.jalmerel.activity.live.UserInformationActivity;
import com.jalmerel.activity.live.fragment.MyFollowingFragment;
import com.jalmerel.activity.live.fragment.MyHomeFragment;
import com.jalmerel.activity.live.fragment.MyMovingFragment;
import com.jalmerel.activity.message.MessageAllListActivity;
import com.jalmerel.activity.message.MessageCenterActivity;
import com.jalmerel.activity.profile.ExchangeHistoryActivity;
import com.jalmerel.activity.profile.GetHelpActivity;
import com.jalmerel.activity.profile.MyHelpWebActivity;
import com.jalmerel.activity.profile.ScoreActivity;
import com.jalmerel.activity.profile.ScoreDetailActivity;
import com.jalmerel.activity.profile.ScoreMallWebViewActivity;
import com.jalmerel.activity.project.AddNoteActivity;
import com.jalmerel.activity.project.AddTaskActivity;
import com.jalmerel.activity.project.BillRecordActivity;
import com.jalmerel.activity.project.RecordCalendActivity;
import com.jalmerel.fragment.LifeFragment;
import com.jalmerel.entity.DBEntity.MessageEntity;
import com.jalmerel.entity.DBEntity.MessageGroupEntity;
import com.jalmerel.gen.MessageEntityDao;
import com.jalmerel.utils.GreenDaoManager;
import com.solrinex.widget.refreshable.RefreshableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StubServer;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

public class CommunityTest extends AppTest {
    /**
     * The author of the moments.
     */
    private static final String ME = "13700000001";
    /**
     * The second user, who comments on and praises the author's moment.
     */
    private static final String MATE = "13700000002";

    /** A fresh install: the app's own tables start empty. */
    // publish with a picture, the feed shows it, sharing hands the link to WeChat
    @Test
    public void publishAMomentWithAPictureShowsItInTheFeedAndShares() throws Exception {
        MainActivity main = loginByCode(ME);
        LifeFragment life = lifeTab(main);
        // The publish button belongs to the Life fragment's view, not to the activity layout.
        life.getView().findViewById(R.id.publish).performClick();
        PublishMomentActivity publish = next(main, PublishMomentActivity.class);
        click(publish, R.id.title_bar_right_tv);
        // Publishing with neither text nor a picture is refused locally.
        assertEquals("请写些什么或者添加图片", latestToast());

        type(publish, R.id.edit, "今天浇筑完成");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RecyclerView) publish.findViewById(R.id.photo_layout)).getChildAt(0).performClick();
        // The first cell of the photo grid starts the picker for a result. The intent is kept so
        // the reply can be addressed to it.
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's own newIntent builds the reply. It holds the max choice count 9, no camera
        // folder, and a selection with the one file photo() writes.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, BGAPhotoPickerActivity.newIntent(publish, null, 9,
                new ArrayList<>(Arrays.asList(photo("site.png"))), false));
        click(publish, R.id.title_bar_right_tv);
        waitFor(publish::isFinishing);
        assertEquals("发布成功", latestToast());

        // Pulling the feed asks it to reload from the server.
        pull(life.getView().findViewById(R.id.find_list));
        ListView feed = list(life.getView(), R.id.find_list);
        // items() counts only real rows, not the list's header or footer views.
        waitFor(() -> items(feed).getCount() == 1);
        View row = at(feed, 0);
        assertEquals("今天浇筑完成", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // The picture was uploaded, so the row shows its server URL under /files/ rather than the
        // local path.
        assertTrue(((BGANinePhotoLayout) row.findViewById(R.id.photo_layout)).getData().get(0).startsWith(StubServer.baseUrl() + "/files/"));

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Installing a package under that name lets the share code find a target.
        shadowOf(main.getPackageManager()).installPackage(weixin);
        row.findViewById(R.id.layout_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The share intent is addressed to that package by name and carries a link ending in the
        // moment's topic page with cid 1.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/module/topic?cid=1"));
        // The success toast is shown after the share is handed off, so it is polled.
        waitFor(() -> " 分享成功啦".equals(latestToast()));

        // started again, the feed comes from the local table, less what was deleted from another phone
        ListView cached = list(lifeTab(start(MainActivity.class)).getView(), R.id.find_list);
        // A new MainActivity shows the row from the local table before any pull.
        waitFor(() -> items(cached).getCount() == 1);
        // Another session deletes the moment on the server, as a second phone would.
        new Session().login(ME, "王工").ok("/topic/content/del", "contentId", "1");
        lifeTab(start(MainActivity.class));
        // Opening the Life tab again syncs with the server and removes the deleted moment from the
        // local table.
        waitFor(() -> GreenDaoManager.getInstance().getmDaoSession().getMonentEntityDao().count() == 0);
    }

    // a mate's comment, the author's reply, praise and delete in the detail screen
    @Test
    public void commentReplyPraiseAndDeleteInTheDetail() throws Exception {
        new Session().login(ME, "王工").ok("/topic/content/add", "text", "钢筋到场");
        // The mate's comment text is sent with backslash-u escapes as the form value.
        new Session().login(MATE, "李师傅").ok("/topic/content/comment/add", "contentId", "1", "text", "\\u6536\\u5230");
        MainActivity main = loginByCode(ME);
        ListView feed = list(lifeTab(main).getView(), R.id.find_list);
        waitFor(() -> items(feed).getCount() == 1);
        // Tapping the row's body area opens the moment's detail.
        at(feed, 0).findViewById(R.id.fubuju).performClick();
        MomentDetailActivity detail = next(main, MomentDetailActivity.class);
        ListView comments = list(detail.getWindow().getDecorView(), R.id.listView);
        // The counter and the first comment are polled together before anything is replied to.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("评论 1") && texts(at(comments, 0)).contains("收到"));

        at(comments, 0).findViewById(R.id.fubuju).performClick();
        // Tapping a comment sets up a reply to its author, shown as the input's hint.
        assertEquals("回复李师傅", ((TextView) detail.findViewById(R.id.input_comment)).getHint().toString());
        type(detail, R.id.input_comment, "好的");
        click(detail, R.id.tv_push);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("评论 2"));
        // Replies are nested in the comment row's child list, not in the outer list.
        ListView replies = at(comments, 0).findViewById(R.id.childListView);
        View reply = replies.getAdapter().getView(0, null, replies);
        // The first visible text of the reply row reads author, reply marker, addressee and text.
        assertEquals("王工 回复 李师傅：好的", texts(reply).get(0));
        reply.findViewById(R.id.fubuju).performClick();
        // The reply is the user's own, so tapping it is refused with a toast.
        assertEquals("不能回复自己哦", latestToast());

        click(detail, R.id.img_like);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("赞 1"));

        click(detail, R.id.title_bar_right_img);
        // The menu is a popup window. Its delete entry opens a dialog that must be confirmed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(detail::isFinishing);
        // The main screen's feed empties after the delete with no further pull.
        waitFor(() -> items(feed).getCount() == 0);
    }

    // follow a topic in the list, see it in its page, unfollow there
    @Test
    public void followATopicFromTheListAndUnfollowInItsPage() throws Exception {
        // The post uses taxonomy 2, which is the topic followed below; its row later shows that
        // topic's tag before the text.
        new Session().login(ME, "王工").ok("/topic/content/add", "taxonomyId", "2", "text", "\\u6c34\\u6ce5\\u600e\\u4e48\\u517b\\u62a4");
        MainActivity main = loginByCode(ME);
        LifeFragment life = lifeTab(main);
        AbsListView grid = life.getView().findViewById(R.id.gridview_tag);
        waitFor(() -> grid.getAdapter().getCount() > 1);
        // The grid's last cell opens the full topic list.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.my_view).performClick();
        TagListActivity list = next(main, TagListActivity.class);
        ListView rows = list(list.getWindow().getDecorView(), R.id.tag_list);
        waitFor(() -> items(rows).getCount() > 0);
        // row() returns null when no row shows the text. The wait calls it again so it re-finds
        // the row after the list reloads.
        View row = row(rows, "#技术交流#");
        row.findViewById(R.id.box).performClick();
        waitFor(() -> row(rows, "#技术交流#") != null && ((CheckBox) row(rows, "#技术交流#").findViewById(R.id.box)).isChecked());
        row.findViewById(R.id.fubuju).performClick();
        TagDetailActivity topic = next(list, TagDetailActivity.class);
        // The count line shows one post and one follower after the follow.
        waitFor(() -> "1篇帖子  1人关注".equals(((TextView) topic.findViewById(R.id.note_num)).getText().toString()));
        ListView posts = list(topic.getWindow().getDecorView(), R.id.moment_list);
        waitFor(() -> items(posts).getCount() == 1);
        assertEquals("#技术交流#水泥怎么养护", ((TextView) at(posts, 0).findViewById(R.id.content)).getText().toString());
        CheckBox box = topic.findViewById(R.id.box);
        assertTrue(box.isChecked());
        box.performClick();
        // Unfollowing asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The topic list on the screen below reloads and now shows zero followers.
        waitFor(() -> texts(row(rows, "#技术交流#")).contains("1篇帖子  0人关注"));
    }

    // a recruitment post picks topic 6 and a province and city
    @Test
    public void recruitmentPostNeedsAnAreaAndShowsTheMaskedPhone() throws Exception {
        MainActivity main = loginByCode(ME);
        LifeFragment life = lifeTab(main);
        life.getView().findViewById(R.id.publish).performClick();
        PublishMomentActivity publish = next(main, PublishMomentActivity.class);
        click(publish, R.id.add_tag);
        TagListActivity choose = next(publish, TagListActivity.class);
        ListView rows = list(choose.getWindow().getDecorView(), R.id.tag_list);
        waitFor(() -> items(rows).getCount() > 0);
        // Picking the recruitment topic closes the chooser at once and reveals the extra fields.
        row(rows, "#招工信息#").findViewById(R.id.fubuju).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.work_content).getVisibility());
        type(publish, R.id.text, "招钢筋工5名");
        type(publish, R.id.mobile, "13900001111");
        click(publish, R.id.title_bar_right_tv);
        // An area is required for a recruitment post.
        assertEquals("请选择招工的地区", latestToast());

        click(publish, R.id.dz_layout);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(picker, NumberPicker.class);
        // NumberPicker.setValue does not call the change listener, so the listener is called by
        // hand and the city wheel follows the province. Index 1 on both wheels picks the place
        // asserted below.
        wheels.get(0).setValue(1);
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 0, 1);
        wheels.get(1).setValue(1);
        // The confirm button has no id the test uses, so it is found by its text.
        for (TextView b : views(picker, TextView.class)) if ("确定".equals(b.getText().toString())) b.performClick();
        assertEquals("广东省深圳市", ((TextView) publish.findViewById(R.id.dz_txt)).getText().toString());
        click(publish, R.id.title_bar_right_tv);
        waitFor(publish::isFinishing);

        pull(life.getView().findViewById(R.id.find_list));
        ListView feed = list(life.getView(), R.id.find_list);
        waitFor(() -> items(feed).getCount() == 1);
        View row = at(feed, 0);
        assertEquals("广东省深圳市", ((TextView) row.findViewById(R.id.address)).getText().toString());
        // The contact number is shown with its middle four digits masked.
        assertEquals("139****1111", ((TextView) row.findViewById(R.id.mobile)).getText().toString());
    }

    // the author's own page with its three tabs
    @Test
    public void theAuthorsPageShowsPostsPraisesAndTopics() throws Exception {
        Session me = new Session().login(ME, "王工");
        me.ok("/topic/content/add", "text", "钢筋到场");
        // One moment, a praise of it and a follow of relation 2 give each of the three tabs one
        // entry.
        me.ok("/topic/content/dynamic/add", "relationId", "1", "type", "praise");
        me.ok("/topic/content/dynamic/add", "relationId", "2", "type", "follow");
        MainActivity main = loginByCode(ME);
        ListView feed = list(lifeTab(main).getView(), R.id.find_list);
        waitFor(() -> items(feed).getCount() == 1);
        at(feed, 0).findViewById(R.id.img).performClick();
        UserInformationActivity page = next(main, UserInformationActivity.class);
        // The indicator lists each tab's count ahead of its title.
        waitFor(() -> texts(page.findViewById(R.id.magic_indicator)).equals(Arrays.asList("1", "主页", "1", "动态", "1", "关注")));
        ListView home = list(fragment(page, MyHomeFragment.class).getView(), R.id.listview);
        ListView moving = list(fragment(page, MyMovingFragment.class).getView(), R.id.listview);
        ListView following = list(fragment(page, MyFollowingFragment.class).getView(), R.id.listview);
        // The three fragments load separately, so all three lists are polled together.
        waitFor(() -> items(home).getCount() == 1 && items(moving).getCount() == 1 && items(following).getCount() == 1);
        assertEquals("钢筋到场", ((TextView) at(home, 0).findViewById(R.id.content)).getText().toString());
        assertTrue(((TextView) at(moving, 0).findViewById(R.id.tv2)).getText().toString().endsWith("点赞"));
        assertTrue(texts(at(following, 0)).contains("#技术交流#"));
    }

    // a mate's comment and praise reach the author's message centre, opening one reads it
    @Test
    public void messagesOfAMomentAreListedReadAndOpenTheMoment() throws Exception {
        Session me = new Session().login(ME, "王工");
        me.ok("/topic/content/add", "text", "钢筋到场");
        Session mate = new Session().login(MATE, "李师傅");
        mate.ok("/topic/content/comment/add", "contentId", "1", "text", "\\u6536\\u5230");
        mate.ok("/topic/content/dynamic/add", "relationId", "1", "type", "praise");
        MainActivity main = loginByCode(ME);
        lifeTab(main).getView().findViewById(R.id.bt_jb).performClick();
        MessageCenterActivity centre = next(main, MessageCenterActivity.class);
        // Pulling the message centre fetches the messages the mate's comment and praise produced.
        pull(centre.findViewById(R.id.recycler_refresh_layout));
        RecyclerView groups = centre.findViewById(R.id.messageList);
        // The unread count of 2 comes before the group title and its last type.
        waitFor(() -> texts(groups).equals(Arrays.asList("2", "工友圈", "点赞")));
        groups.getChildAt(0).performClick();
        MessageAllListActivity messages = next(centre, MessageAllListActivity.class);
        ListView rows = messages.findViewById(R.id.messageList);
        waitFor(() -> items(rows).getCount() == 2);
        // Opening the comment message opens its moment and marks the message read.
        row(rows, "李师傅: 收到").findViewById(R.id.fubuju).performClick();
        MomentDetailActivity detail = next(messages, MomentDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("钢筋到场"));
        // The centre screen is still alive and drops its unread count to 1.
        waitFor(() -> texts(groups).equals(Arrays.asList("1", "工友圈", "点赞")));

        // the moment is gone by the time its praise is opened
        me.ok("/topic/content/del", "contentId", "1");
        row(rows, "李师傅 赞了你的动态").findViewById(R.id.fubuju).performClick();
        next(messages, MomentDetailActivity.class);
        waitFor(() -> "内容已删除".equals(latestToast()));
        // With both messages read, the count disappears from the group row.
        waitFor(() -> texts(groups).equals(Arrays.asList("工友圈", "点赞")));
    }

    // each kind of message opens its own screen and is read then
    @Test
    public void eachKindOfMessageOpensItsScreen() {
        MainActivity main = loginByCode(ME);
        // The seeded messages belong to the logged-in user's id.
        Long me = Long.valueOf(WorkingHoursApp.getInst().mUserModel.getUserId());
        // Each row holds a message type, its JSON parameters, and the screen that type must open.
        Object[][] kinds = {
                {"PRO_NOTE", "{\"paramNid\":\"3\"}", AddNoteActivity.class},
                {"PRO_TASK_EDIT", "{\"paramNid\":\"4\"}", AddTaskActivity.class},
                {"PRO_MANHOUR", "{\"paramProjectId\":1,\"paramRole\":1,\"paramDate\":\"2026-12-01\"}", RecordCalendActivity.class},
                {"PRO_BILL", "{\"paramProjectId\":1,\"paramRole\":1}", BillRecordActivity.class},
                {"ORDER_WITHDRAW", "{}", MyBillsActivity.class},
                {"TOPIC_PRAISE", "{\"paramRelationId\":1}", MomentDetailActivity.class},
                {"PRO_SIGN", "{\"paramProjectId\":1,\"paramSignTimie\":\"2026-12-01 08:00\"}", SignListDetailActivity.class}};
        for (Object[] k : kinds) {
            // One message per kind is written straight into the app's local table, as a delivered
            // message would be.
            GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().insert(new MessageEntity(null, me, 2, 0, "项目消息",
                    (String) k[0], "2026-12-01 08:00:00", (String) k[0], "1", (String) k[1], "", ""));
        }
        // The list screen is built directly from an intent for the group, whose count equals the
        // number of kinds.
        MessageAllListActivity messages = Robolectric.buildActivity(MessageAllListActivity.class, MessageAllListActivity.buildIntent(main,
                new MessageGroupEntity(null, 2, me, "项目消息", "", "", "", kinds.length, "2026-12-01 08:00:00"))).setup().get();
        ListView rows = messages.findViewById(R.id.messageList);
        waitFor(() -> items(rows).getCount() == kinds.length);
        for (Object[] k : kinds) {
            row(rows, (String) k[0]).findViewById(R.id.fubuju).performClick();
            // getNextStartedActivity consumes each intent, so every tap is checked against the
            // screen paired with its kind.
            assertEquals(((Class<?>) k[2]).getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        }
        // Once every message has been opened, none is left with state 0.
        waitFor(() -> GreenDaoManager.getInstance().getmDaoSession().getMessageEntityDao().queryBuilder()
                .where(MessageEntityDao.Properties.State.eq(0)).count() == 0);
    }

    // a posted moment completes a task, claiming it raises the points once
    @Test
    public void claimingATaskRaisesThePointsOnce() throws Exception {
        new Session().login(ME, "王工").ok("/topic/content/add", "text", "钢筋到场");
        MainActivity main = loginByCode(ME);
        main.findViewById(R.id.rb_tab_profile).performClick();
        main.findViewById(R.id.profile_score).performClick();
        ScoreActivity score = next(main, ScoreActivity.class);
        // The task list is the first child inside task_list.
        ListView tasks = (ListView) ((ViewGroup) score.findViewById(R.id.task_list)).getChildAt(0);
        waitFor(() -> tasks.getAdapter().getCount() == 5);
        TextView points = score.findViewById(R.id.score_text);
        assertEquals("0", points.getText().toString());
        View first = at(tasks, 0).findViewById(R.id.status_img);
        // The first click claims the task the posted moment completed. A true result means a
        // listener ran.
        assertTrue(first.performClick());
        // A second click on the same task is refused with the "already claimed" toast, so the
        // points rise only once.
        first.performClick();
        waitFor(() -> "该任务的积分已领取".equals(latestToast()));
        // Moves the main looper three seconds ahead so delayed updates run before the points are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> "20".equals(points.getText().toString()));
        // The cached user holds 20 points as well, one claim's worth.
        assertEquals(20, WorkingHoursApp.getInst().mUserModel.getUser().getIntegral());

        score.findViewById(R.id.score_detail_layout).performClick();
        ScoreDetailActivity detail = next(score, ScoreDetailActivity.class);
        ListView rows = list(detail.getWindow().getDecorView(), R.id.list);
        waitFor(() -> items(rows).getCount() == 1);
        // The score detail lists one entry naming the task with +20.
        assertTrue(texts(at(rows, 0)).containsAll(Arrays.asList("发布第一条动态", "+20")));

        score.findViewById(R.id.score_mall_layout).performClick();
        ScoreMallWebViewActivity mall = next(score, ScoreMallWebViewActivity.class);
        assertEquals("https://api.mall.example/h5/imall/index", shadowOf((WebView) mall.findViewById(R.id.webView1)).getLastLoadedUrl());
        // The mall page receives the session cookie set for its URL.
        assertTrue(CookieManager.getInstance().getCookie("https://api.mall.example/h5/imall/index").startsWith("JSESSIONID="));
        click(mall, R.id.tv_duihuan_exit);
        ExchangeHistoryActivity history = next(mall, ExchangeHistoryActivity.class);
        assertEquals("https://api2.sample-host.example/h5/imall/exchange", shadowOf((WebView) history.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    // the new user's guide opens the help page whose address /html5 gives; help dials the hotline
    @Test
    public void theGuideOpensTheHelpPageAndHelpDialsTheHotline() throws Exception {
        MainActivity main = loginByCode(ME);
        // The first dialog after this login is the new user's guide. Confirming it opens the help
        // page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        MyHelpWebActivity help = next(main, MyHelpWebActivity.class);
        WebView web = help.findViewById(R.id.web_help);
        // The help address comes from the server, so the loaded URL is polled.
        waitFor(() -> (StubServer.baseUrl() + "/h5/help").equals(shadowOf(web).getLastLoadedUrl()));

        main.findViewById(R.id.rb_tab_profile).performClick();
        main.findViewById(R.id.profile_help).performClick();
        GetHelpActivity getHelp = next(main, GetHelpActivity.class);
        click(getHelp, R.id.rl_help);
        assertEquals(MyHelpWebActivity.class.getName(), shadowOf(getHelp).getNextStartedActivity().getComponent().getClassName());
        click(getHelp, R.id.rl_kefu);
        // Calling the hotline asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent call = shadowOf(getHelp).getNextStartedActivity();
        // ACTION_CALL dials directly, with the hotline number in the data.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    private static LifeFragment lifeTab(MainActivity main) {
        // The rb_tab_help tab hosts the LifeFragment.
        main.findViewById(R.id.rb_tab_help).performClick();
        return fragment(main, LifeFragment.class);
    }

    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        // Fails the test when the screen holds no fragment of that type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView list(View root, int id) {
        // The id names a RefreshableListView. The inner ListView holds the adapter the helpers
        // read.
        return ((RefreshableListView) root.findViewById(id)).getRefreshableView();
    }

    /** The list's own rows, without its header and footer views. */
    private static ListAdapter items(ListView list) {
        ListAdapter a = list.getAdapter();
        // Unwraps a HeaderViewListAdapter so counts exclude header and footer views.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The list's row at the index, as shown. */
    private static View at(ListView list, int index) {
        // Adapter positions include headers, so the index is shifted by their count. Each call
        // builds a fresh view.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** The row of the list that shows the text, or null. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < items(list).getCount(); i++) {
            View row = at(list, i);
            // Matches whole visible texts, not substrings.
            if (texts(row).contains(text)) return row;
        }
        return null;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Includes the root itself, then each child in order, depth first.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** The texts shown in a view and its children. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Checks only each view's own visibility, so a visible child inside a hidden parent still
        // counts.
        for (TextView t : views(root, TextView.class)) if (t.getVisibility() == View.VISIBLE) out.add(t.getText().toString());
        return out;
    }

    /** A picture on the device, in the camera folder. */
    private static String photo(String name) throws Exception {
        // The picture goes in external storage under DCIM/camera, and the folder is created if
        // needed.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/camera");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a fixed Base64-encoded image as the file's bytes. Flag 0 is Base64.DEFAULT.
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        // The full path is what the picker reply carries.
        return f.getPath();
    }
}

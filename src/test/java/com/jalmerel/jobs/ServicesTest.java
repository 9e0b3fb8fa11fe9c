/*
 * Runs the app's job-board, phone top-up and service-page flows end to end under Robolectric
 * against StubServer, starting each test from a fresh code login. Screens are reached by clicking
 * views, and each started intent is followed with next, or with open when the controller is
 * needed. Web screens are checked by the address their web view was last asked to load. The
 * private helpers reach views inside popups, list dialogs, the life tab's list header and the pay
 * dialog's key pad. They also advance the main looper so posted and delayed work runs before the
 * next assertion.
 */
package com.jalmerel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalmerel.AppTest;
import com.jalmerel.R;
import com.jalmerel.activity.BaoxianWebViewActivity;
import com.jalmerel.activity.FavoriteWantedActivity;
import com.jalmerel.activity.HuoCheAndFeiJiActivity;
import com.jalmerel.activity.LaoWuXianActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.MyPushListActivity;
import com.jalmerel.activity.PushWantedActivity;
import com.jalmerel.activity.ShebaoWebActivity;
import com.jalmerel.activity.WantedActivity;
import com.jalmerel.activity.WantedDetailActivity;
import com.jalmerel.activity.WebViewActivity;
import com.jalmerel.activity.profile.MyServiceActivity;
import com.jalmerel.activity.profile.PhoneRecharge;
import com.jalmerel.activity.transfer.TransferResultActivity;
import com.jalmerel.fragment.LifeFragment;
import com.jalmerel.fragment.ProfileFragment;
import com.jalmerel.view.TransferDialog;
import com.solrinex.widget.refreshable.RefreshableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.StubServer;

/**
 * Each test logs in with a phone number that no other test in this class uses.
 */
public class ServicesTest extends AppTest {
    /**
     * Expected address of the train-ticket page. The same value is checked from the life tab tile
     * and from the combined ticket screen.
     */
    private static final String TRAIN = "https://m.ly.com/uniontrain/webapp/train/index.html?refid=YOUR_REFID";
    private static final String FLIGHT = "https://m.ly.com/flightnew?refid=YOUR_REFID";
    /**
     * Key pad view ids indexed by digit, so KEYS[c - '0'] maps '0'..'9' to its key. Any character
     * other than a digit or the '-' that keys() handles falls outside the array.
     */
    private static final int[] KEYS = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};

    @Test
    public void postAJobSeeItInMyPostsThenDeleteIt() {
        // The list screen is kept as a controller so that pausing and resuming it later makes it
        // load the posts again.
        ActivityController<MyPushListActivity> posts = myPosts(loginByCode("13800138010"));
        ListView list = (ListView) posts.get().findViewById(android.R.id.list);
        click(posts.get(), R.id.title_bar_right_tv);
        PushWantedActivity push = next(posts.get(), PushWantedActivity.class);
        // Sending the empty form must be refused at once with a toast, so no wait is needed before
        // the assertion.
        click(push, R.id.title_bar_right_tv);
        assertEquals("请填写完整的招聘信息", latestToast());
        // post returns only after the form has finished, so the toast read next belongs to the
        // send.
        post(push, "300", "建筑工/木工", "广东省/深圳市");
        assertEquals("提交成功，请等待审核", latestToast());

        // The new post is seen only after this pause/resume cycle.
        posts.pause().resume();
        waitFor(() -> rows(list) == 1);
        // Adapter position 1 is the first data row, because position 0 is taken by a header. This
        // matches rows(), which counts only the wrapped adapter.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("招木工5人", text(row, R.id.tv_mypush_title));
        assertEquals("300元/天", text(row, R.id.tv_mypush_price));
        assertEquals("发布成功", text(row, R.id.tv_mypush_status));
        list.performItemClick(row, 1, 0);
        WantedDetailActivity detail = next(posts.get(), WantedDetailActivity.class);
        // The check line is filled in asynchronously, so the test waits for it before opening the
        // edit form.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_detail_check).startsWith("此信息于"));
        click(detail, R.id.title_bar_right_tv);
        PushWantedActivity edit = next(detail, PushWantedActivity.class);
        // The area field of the edit form shows only the city level of the province/city pair
        // picked when posting.
        assertEquals("深圳市", text(edit.getWindow().getDecorView(), R.id.tv_area));
        type(edit, R.id.et_wages, "面议");
        click(edit, R.id.title_bar_right_tv);
        waitFor(edit::isFinishing);
        posts.pause().resume();
        // The wait checks the price as well as the count, because a reloaded row can still show
        // the old wages for a while.
        waitFor(() -> rows(list) == 1 && "面议".equals(text(list.getAdapter().getView(1, null, list), R.id.tv_mypush_price)));

        // The long press is sent straight to the listener with the row view built earlier. The
        // positive button of the confirm dialog then deletes the post.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(latestToast()));
        assertEquals(0, rows(list));
    }

    @Test
    public void findJobsByCityAndTradeAndKeepOneInFavourites() {
        ActivityController<MyPushListActivity> posts = myPosts(loginByCode("13800138011"));
        click(posts.get(), R.id.title_bar_right_tv);
        // Two posts with different trades and areas give the city and trade filters something to
        // tell apart.
        post(next(posts.get(), PushWantedActivity.class), "300", "建筑工/木工", "广东省/深圳市");
        click(posts.get(), R.id.title_bar_right_tv);
        post(next(posts.get(), PushWantedActivity.class), "面议", "普工", "江苏省/南京市");
        // the job board's only host is the service grid (AllServiceFragment), which no tab shows
        WantedActivity board = Robolectric.buildActivity(WantedActivity.class).setup().get();
        ListView list = (ListView) board.findViewById(android.R.id.list);
        // With no filter set, both posts are listed.
        waitFor(() -> rows(list) == 2);
        click(board, R.id.layout_adress);
        // The popup's first list picks the top level and the second the level below. The wait
        // checks that the one row left is in the city of the first post.
        popupPick(R.id.pop_wanted_first, 2);
        popupPick(R.id.pop_wanted_second, 1);
        waitFor(() -> rows(list) == 1 && "深圳市".equals(text(list.getAdapter().getView(1, null, list), R.id.tv_wanted_address)));
        click(board, R.id.layout_Occupation);
        popupPick(R.id.pop_wanted_first, 3);
        RefreshableListView pull = (RefreshableListView) board.findViewById(R.id.listView_wanted);
        // isRefreshing is checked so that an empty list from before the reload is not taken as the
        // filter's result.
        waitFor(() -> !pull.isRefreshing() && rows(list) == 0);
        click(board, R.id.layout_Occupation);
        popupPick(R.id.pop_wanted_first, 1);
        popupPick(R.id.pop_wanted_second, 0);
        waitFor(() -> rows(list) == 1);

        // A null view is enough for the item click here, because only the position is used.
        list.performItemClick(null, 1, 0);
        WantedDetailActivity detail = next(board, WantedDetailActivity.class);
        waitFor(() -> "招木工5人".equals(text(detail.getWindow().getDecorView(), R.id.tv_detail_title)));
        click(detail, R.id.layout_detail_favorite);
        waitFor(() -> "收藏成功".equals(latestToast()));
        // The overflow menu opens a popup whose favourites entry leads to the list of kept jobs.
        click(board, R.id.wanted_more);
        popup().getContentView().findViewById(R.id.layout_shoucang).performClick();
        FavoriteWantedActivity favourites = next(board, FavoriteWantedActivity.class);
        ListView kept = (ListView) favourites.findViewById(android.R.id.list);
        waitFor(() -> rows(kept) == 1);
        kept.performItemClick(null, 1, 0);
        WantedDetailActivity again = next(favourites, WantedDetailActivity.class);
        // Opening the job again from the favourites shows it already marked. The next tap removes
        // it and the label goes back.
        waitFor(() -> "已收藏".equals(text(again.getWindow().getDecorView(), R.id.tv_detail_favorite)));
        click(again, R.id.layout_detail_favorite);
        waitFor(() -> "取消收藏成功".equals(latestToast()));
        assertEquals("收藏", text(again.getWindow().getDecorView(), R.id.tv_detail_favorite));
    }

    @Test
    public void topUpPhoneCreditFromTheBalanceWithThePayPassword() {
        // A credit of 5000 shows as ¥50.0 in the pay dialog, so the amount is given in hundredths
        // of a yuan.
        StubServer.credit("13800138020", 5000);
        MainActivity main = loginByCode("13800138020");
        lifeHeader(main, R.id.layout_recharge_phone).performClick();
        PhoneRecharge top = next(main, PhoneRecharge.class);
        // The carrier field is filled before any number is typed, so the checks below see results
        // for the typed numbers only.
        waitFor(() -> "中国移动".equals(text(top.getWindow().getDecorView(), R.id.et_phone_difang)));
        type(top, R.id.et_phone_num, "238 0013 8020");
        // This number is rejected on the screen itself, with no wait, before any request is made.
        assertEquals(top.getString(R.string.phoneError), text(top.getWindow().getDecorView(), R.id.et_phone_difang));
        type(top, R.id.et_phone_num, "123 4567 8901");
        // This number passes the local check and is refused by the server with a toast.
        waitFor(() -> "暂不支持该号码充值".equals(latestToast()));
        type(top, R.id.et_phone_num, "139 1234 5678");
        GridView prices = (GridView) top.findViewById(R.id.phoneRadioGroup);
        waitFor(() -> "售价：9.95元".equals(text(prices.getAdapter().getView(0, null, prices), R.id.tv_price_1)));
        // Lets layout run so that the grid has a child view at index 0 for the item click.
        settle();
        prices.performItemClick(prices.getChildAt(0), 0, 0);
        click(top, R.id.btn_payphone);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TransferDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("账户余额(¥50.0)", text(pay.getWindow().getDecorView(), R.id.tv_balance_name));
        pay.findViewById(R.id.btn_action).performClick();
        // This account has no pay password yet, so the dialog first asks for a new one on two
        // pages. Afterwards the entry page asks for the password.
        keys(pay, R.id.ll_password, "135790");
        keys(pay, R.id.ll_again_password, "135790");
        waitFor(() -> "请输入支付密码".equals(text(pay.findViewById(R.id.ll_password), R.id.pay_select_back_title)));
        pay.findViewById(R.id.btn_action).performClick();
        keys(pay, R.id.ll_password, "111111");
        waitFor(() -> "支付密码错误".equals(latestToast()));
        // The leading '-' taps the delete key before the right password is typed.
        keys(pay, R.id.ll_password, "-135790");
        // peek leaves the intent in place so that next() can still take it.
        waitFor(() -> shadowOf(top).peekNextStartedActivity() != null);
        TransferResultActivity result = next(top, TransferResultActivity.class);
        assertEquals("手机充值", text(result.getWindow().getDecorView(), R.id.tv_result_type));
        // The charged amount is the price shown in the first grid item.
        assertEquals("¥9.95", text(result.getWindow().getDecorView(), R.id.tv_result_amount));
    }

    @Test
    public void socialInsurancePageOpensFromMyServicesAndItsTopic() {
        MainActivity main = loginByCode("13800138040");
        fragment(main, ProfileFragment.class).getView().findViewById(R.id.profile_service).performClick();
        MyServiceActivity service = next(main, MyServiceActivity.class);
        click(service, R.id.rl_shebao);
        ShebaoWebActivity page = next(service, ShebaoWebActivity.class);
        assertEquals("我的社保", text(page.getWindow().getDecorView(), R.id.tv_common_title));
        assertEquals(StubServer.baseUrl() + "/h5/ass", loaded(page));
        // String.valueOf turns a missing cookie into the text "null", so the test fails on the
        // assertion rather than on a null dereference.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(loaded(page))).startsWith("JSESSIONID=")); // the app's session
        // The same page is also reached from the life tab's topic strip.
        topic(main, "社保");
        assertEquals(StubServer.baseUrl() + "/h5/ass", loaded(next(main, ShebaoWebActivity.class)));
    }

    @Test
    public void insurancePagesOpenFromTheLifeTabAndTheLabourInsuranceList() {
        MainActivity main = loginByCode("13800138041");
        lifeHeader(main, R.id.layout_measurement).performClick();
        BaoxianWebViewActivity accident = next(main, BaoxianWebViewActivity.class);
        assertEquals("个人意外险", text(accident.getWindow().getDecorView(), R.id.tv_ctrip_title));
        assertTrue(loaded(accident).startsWith("https://p.zhongan.com/market/m/product?productCode="));
        topic(main, "劳务险");
        LaoWuXianActivity list = next(main, LaoWuXianActivity.class);
        ListView staffing = (ListView) list.findViewById(R.id.rl_listView);
        ListView building = (ListView) list.findViewById(R.id.jz_listView);
        // This adapter is read directly, without the header unwrapping that rows() does; its row 1
        // opens the page with id=2.
        waitFor(() -> staffing.getAdapter() != null && staffing.getAdapter().getCount() == 2);
        assertEquals("团体意外险", text(staffing.getAdapter().getView(1, null, staffing), R.id.name));
        assertEquals("建筑工程一切险", text(building.getAdapter().getView(0, null, building), R.id.name));
        staffing.performItemClick(null, 1, 0);
        assertEquals(StubServer.baseUrl() + "/h5/insurance?id=2", loaded(next(list, WebViewActivity.class)));
    }

    @Test
    public void trainAndFlightTicketPagesLoad() {
        MainActivity main = loginByCode("13800138042");
        lifeHeader(main, R.id.layout_novel).performClick();
        WebViewActivity train = next(main, WebViewActivity.class);
        assertEquals("火车票", text(train.getWindow().getDecorView(), R.id.tv_ctrip_title));
        assertEquals(TRAIN, loaded(train));
        lifeHeader(main, R.id.layout_plane).performClick();
        assertEquals(FLIGHT, loaded(next(main, WebViewActivity.class)));
        topic(main, "火车票机票");
        HuoCheAndFeiJiActivity both = next(main, HuoCheAndFeiJiActivity.class);
        assertEquals(TRAIN, loaded(both));
        // Tapping the flight item reloads the same web view with the flight address.
        click(both, R.id.fei_ji_item);
        assertEquals(FLIGHT, loaded(both));
    }

    @Test
    public void goodsStripOpensTheMallPages() {
        MainActivity main = loginByCode("13800138043");
        View strip = lifeHeader(main, R.id.shop_layout);
        // The goods strip is filled asynchronously, so the test waits for the second item's name
        // before reading its price and label.
        waitFor(() -> "安全帽".equals(text(strip, R.id.name2)));
        assertEquals("￥35.00", text(strip, R.id.price2));
        assertEquals("热卖", text(strip, R.id.label2));
        strip.findViewById(R.id.goods2).performClick();
        WebViewActivity goods = next(main, WebViewActivity.class);
        assertEquals("乐享商城", text(goods.getWindow().getDecorView(), R.id.tv_ctrip_title));
        assertEquals(StubServer.baseUrl() + "/shop/goods?id=2", loaded(goods));
        strip.findViewById(R.id.more).performClick();
        assertEquals(StubServer.baseUrl() + "/shop", loaded(next(main, WebViewActivity.class)));
    }

    /** Profile tab → 我的服务 → 招工 (my job posts). */
    private static ActivityController<MyPushListActivity> myPosts(MainActivity main) {
        fragment(main, ProfileFragment.class).getView().findViewById(R.id.profile_service).performClick();
        MyServiceActivity service = next(main, MyServiceActivity.class);
        click(service, R.id.rl_zhaogon);
        // open is used instead of next so that the caller gets the controller and can pause and
        // resume the screen.
        return open(service, MyPushListActivity.class);
    }

    /** Fills in and sends a job post: trade and area ("省/市") are picked level by level. */
    private static void post(PushWantedActivity push, String wages, String trade, String area) {
        click(push, R.id.tv_occupation);
        // Splitting on '/' gives one name per dialog level. For example, "广东省/深圳市" picks twice,
        // while "普工" picks once.
        pick(trade.split("/"));
        click(push, R.id.tv_area);
        pick(area.split("/"));
        type(push, R.id.et_peoples, "5");
        type(push, R.id.et_wages, wages);
        type(push, R.id.et_label, "包吃包住");
        type(push, R.id.et_workinfo, "会看图纸");
        type(push, R.id.et_contacts, "张工");
        type(push, R.id.et_mobile, "13900001111");
        click(push, R.id.title_bar_right_tv);
        // The form closes after a send it accepts, so waiting for it to finish covers the request.
        waitFor(push::isFinishing);
    }

    /** Taps a row of one of the lists in the shown popup. */
    private static void popupPick(int listId, int position) {
        // popup() can be null before any popup has been shown, hence the null check before
        // isShowing.
        waitFor(() -> popup() != null && popup().isShowing());
        ListView l = (ListView) popup().getContentView().findViewById(listId);
        l.performItemClick(null, position, 0);
    }

    private static PopupWindow popup() {
        // The popup window the application shadow recorded most recently, or null if none has been
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The data rows of a list (without its header and footers). */
    private static int rows(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter only when it has header or footer
        // views. On a list without them this cast fails.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Taps the digits ('-' clears) on the key pad of a pay-password page, then lets its 500 ms delay pass. */
    private static void keys(Dialog dialog, int page, String digits) {
        View pad = dialog.findViewById(page);
        // '-' taps the delete key; every other character is looked up in KEYS by its digit value.
        for (char c : digits.toCharArray()) pad.findViewById(c == '-' ? R.id.tv_delete : KEYS[c - '0']).performClick();
        // The one-second idle covers the pay page's 500 ms delay before the typed password is
        // acted on.
        settle();
    }

    /** Lets delayed work (layout frames, the screens' postDelayed calls) run. */
    private static void settle() {
        // Advances the main looper's clock by one second and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A view in the life tab's list header (service tiles, goods strip, topics). */
    private static View lifeHeader(MainActivity main, int id) {
        ListView list = (ListView) fragment(main, LifeFragment.class).getView().findViewById(android.R.id.list);
        // The tiles, the goods strip and the topics all sit in the view at adapter position 1, and
        // ids are looked up inside it.
        return list.getAdapter().getView(1, null, list).findViewById(id);
    }

    /** Taps a topic on the life tab's topic strip. */
    private static void topic(MainActivity main, String title) {
        GridView grid = (GridView) lifeHeader(main, R.id.gridview_tag);
        // Waits until the grid holds more than three items before the search.
        waitFor(() -> grid.getAdapter().getCount() > 3);
        int i = 0;
        while (!text(grid.getAdapter().getView(i, null, grid), R.id.tag_name).equals("#" + title + "#")) i++;
        // performClick returns true only if the item view has a click listener, so this asserts
        // that the topic is clickable.
        assertTrue(grid.getAdapter().getView(i, null, grid).performClick());
    }

    /** The address the screen's web view was last asked to load. */
    private static String loaded(Activity a) {
        // Reads the web view with id webView1; the result is null if that view has not been asked
        // to load anything.
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    /** Picks the named items, one level after the other, in the app's list dialogs. */
    private static void pick(String... names) {
        for (String name : names) {
            // Each level waits for its own dialog, because the next level's dialog opens after the
            // previous pick.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            CharSequence[] items = shadowOf(dialog).getItems();
            int i = 0;
            while (!name.equals(items[i].toString())) i++;
            // The latest dialog is reset before the click so that the next level's wait cannot see
            // this dialog as the latest one still showing.
            ShadowAlertDialog.reset();
            shadowOf(dialog).clickOnItem(i);
        }
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so the next call sees the following start.
        // The intent is then passed to buildActivity so its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type the manager lists, or fails the test if there
            // is none.
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}

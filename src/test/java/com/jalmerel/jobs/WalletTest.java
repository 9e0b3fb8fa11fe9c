package com.jalmerel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.jalmerel.AppTest;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BrowserActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.MyBanlanceActivity;
import com.jalmerel.activity.MyBillsActivity;
import com.jalmerel.activity.ProjectActivity;
import com.jalmerel.activity.project.AddWorkFriendActivity;
import com.jalmerel.activity.project.ProjectTransferActivity;
import com.jalmerel.activity.MyWithdrawalActivity;
import com.jalmerel.activity.profile.AddBankCardActivity;
import com.jalmerel.activity.profile.MyWalletActivity;
import com.jalmerel.activity.transfer.BankListActivity;
import com.jalmerel.activity.transfer.BillingDetailsActivity;
import com.jalmerel.activity.transfer.ReChargeActivity;
import com.jalmerel.activity.transfer.ReceivableActivity;
import com.jalmerel.activity.transfer.SweepSetPriceActivity;
import com.jalmerel.activity.transfer.TransferAccountActivity;
import com.jalmerel.activity.transfer.TransferOtherActivity;
import com.jalmerel.activity.transfer.TransferResultActivity;
import com.jalmerel.activity.transfer.WithdrawalActivity;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.utils.TimeUtil;
import com.jalmerel.utils.UrlParseUtil;
import com.jalmerel.view.RedActivityDialog;
import com.jalmerel.view.TransferDialog;
import com.jalmerel.view.TransferPayPassWordDialog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solrinex.utils.Md5Util;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.unionpay.UPPayActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;

import backend.StubServer;
import backend.WalletApi;

public class WalletTest extends AppTest {
	private static final String ME = "13800138000";
	private static final String LISI = "13900000002";
	private static final String WANG = "13900000003";
	private static final int[] KEYS = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};

	// the profile tab's wallet entry shows the balance and the card count
	@Test
	public void walletShowsTheBalance() {
		StubServer.credit(ME, 12345);
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		assertEquals("¥123.45", text(wallet, R.id.tv_mybalance));
		assertEquals("0张", text(wallet, R.id.tv_num));
	}

	// the wallet's pay dialog, shown again for another order, checks it against the balance as it is then
	@Test
	public void walletPayDialogShowsTheBalanceOfEachOrder() {
		StubServer.credit(ME, 1000);
		loginByCode(ME);
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		OrderEntity order = new OrderEntity();
		order.setAmount(3000);
		wallet.onClick(order);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TransferDialog);
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals("账户余额(¥10.0)", ((TextView) pay.findViewById(R.id.tv_balance_name)).getText().toString());
		pay.dismiss();
		StubServer.credit(ME, 4000);
		wallet.onClick(order);
		waitFor(pay::isShowing);
		assertEquals("账户余额(¥50.0)", ((TextView) pay.findViewById(R.id.tv_balance_name)).getText().toString());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_balance_selected).getVisibility());
	}

	// the red packet is opened from the main screen, credited, and its button leads to the wallet
	@Test
	public void redPacketOpensIntoTheWallet() {
		WalletApi.redPacket(ME, 888);
		MainActivity main = loginByCode(ME);
		click(ShadowDialog.getLatestDialog(), R.id.btn_cancel); // the first-login guide, then the red-packet check
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedActivityDialog);
		Dialog red = ShadowDialog.getLatestDialog();
		click(red, R.id.layout1);
		waitFor(() -> "8.88".equals(((TextView) red.findViewById(R.id.hongbao_price)).getText().toString()));
		click(red, R.id.layout2);
		MyBanlanceActivity wallet = next(main, MyBanlanceActivity.class);
		waitFor(() -> "¥8.88".equals(text(wallet, R.id.tv_mybalance)));
	}

	// a day with no red packet is remembered: a packet given later that day is not asked for
	@Test
	public void noRedPacketTodayIsNotAskedAgain() {
		MainActivity main = loginByCode(ME);
		click(ShadowDialog.getLatestDialog(), R.id.btn_cancel);
		String today = "hongbao" + TimeUtil.getStrTime(new Date(), "yyyy-MM-dd") + WorkingHoursApp.getInst().mUserModel.getUser().getUserId();
		waitFor(() -> main.mCache.getAsString(today) != null);
		WalletApi.redPacket(ME, 100);
		start(MainActivity.class);
		settle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof RedActivityDialog);
	}

	// a card is added through the real-name check, deleted with the pay password, and added again as a real-named user
	@Test
	public void bankCardIsAddedThenDeletedWithThePayPassword() throws Exception {
		new Session().login(ME, "张三").post("/update/payPasswd", "password", Md5Util.getStringMd5("123456"));
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		click(wallet, R.id.rl_yhk);
		BankListActivity banks = next(wallet, BankListActivity.class);
		click(banks, R.id.title_bar_right_tv);
		addCard(next(banks, AddBankCardActivity.class), "实名认证成功");
		ListView list = (ListView) banks.findViewById(R.id.itemlistview);
		waitFor(() -> list.getCount() == 1);
		WithdrawalActivity out = Robolectric.buildActivity(WithdrawalActivity.class).setup().get(); // its bank row lists the cards
		waitFor(() -> out.findViewById(R.id.rl_bank) != null);
		click(out, R.id.rl_bank);
		waitFor(() -> out.findViewById(R.id.listview) != null);
		assertEquals("中国工商银行", ((BankEntity) ((ListView) out.findViewById(R.id.listview)).getAdapter().getItem(0)).getBank());
		deleteCard(list, "000000");
		waitFor(() -> "支付密码错误".equals(latestToast()) && !ShadowDialog.getLatestDialog().isShowing()); // and the list reloaded
		deleteCard(list, "123456");
		waitFor(() -> list.getCount() == 0);
		click(banks, R.id.title_bar_right_tv); // now real-named: the plain add form
		addCard(next(banks, AddBankCardActivity.class), "添加银行卡成功");
		waitFor(() -> list.getCount() == 1);
		assertEquals("1张", text(wallet(start(MainActivity.class)), R.id.tv_num));
	}

	// with no card, withdrawing asks for one first and then goes to the card bound; the pay password set there, and the card and amount corrected after it, are used
	@Test
	public void withdrawToTheCardPickedAfterAddingIt() {
		StubServer.credit(ME, 10000);
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		click(wallet, R.id.btn_withdraw);
		waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
		AddBankCardActivity add = next(wallet, AddBankCardActivity.class);
		addCard(add, "实名认证成功");
		MyWithdrawalActivity out = next(add, MyWithdrawalActivity.class); // to the card just bound, which has no id here
		type(out, R.id.et_account, "50");
		click(out, R.id.btn_action);
		View firstPad = ShadowDialog.getLatestDialog().findViewById(R.id.include_layout);
		keys(firstPad, "123456");
		keys(firstPad, "123456");
		waitFor(() -> shadowOf(out).peekNextStartedActivity() != null);
		assertEquals("提现申请已提交", text(next(out, TransferResultActivity.class), R.id.tv_result_status));
		Session me = new Session().login(ME, "张三"); // and a second card, at the 农业银行
		me.ok("/sendCode", "mobile", ME, "type", "bank");
		me.ok("/user/bank/add", "card", "6228481234560001", "bankId", "3", "mobile", ME, "code", StubServer.lastCode(ME));
		pickCard(out, 0);
		assertEquals("尾号7890", text(out, R.id.tv_card_num));
		type(out, R.id.et_account, "30");
		click(out, R.id.btn_action);
		assertEquals("提现金额不能小于50元", latestToast());
		type(out, R.id.et_account, "160");
		click(out, R.id.btn_action);
		View pad = ShadowDialog.getLatestDialog().findViewById(R.id.include_layout);
		keys(pad, "123456");
		waitFor(() -> "余额不足".equals(latestToast()));
		click(pad, R.id.pay_select_back);
		pickCard(out, 1);
		type(out, R.id.et_account, "50");
		click(out, R.id.btn_action);
		keys(ShadowDialog.getLatestDialog().findViewById(R.id.include_layout), "123456");
		waitFor(() -> shadowOf(out).peekNextStartedActivity() != null);
		TransferResultActivity result = next(out, TransferResultActivity.class);
		assertEquals("提现申请已提交", text(result, R.id.tv_result_status));
		click(result, R.id.btn_action);
		MyBillsActivity billsScreen = next(result, MyBillsActivity.class);
		ListView bills = ((RefreshableListView) billsScreen.findViewById(R.id.listview_bills)).getRefreshableView();
		idle(300);
		waitFor(() -> row(bills, 0) != null);
		assertEquals("进行中", ((TextView) row(bills, 0).findViewById(R.id.btn_action)).getText().toString());
		click(row(bills, 0), R.id.rl_order);
		BillingDetailsActivity detail = next(billsScreen, BillingDetailsActivity.class);
		waitFor(() -> detail.findViewById(R.id.tv_card_num) != null && "尾号0001".equals(text(detail, R.id.tv_card_num)));
		assertEquals("处理中", text(detail, R.id.tv_withdraw_status));
		assertEquals("¥0.0", text(wallet(start(MainActivity.class)), R.id.tv_mybalance));
		// an amount in fen is withdrawn to the fen
		StubServer.credit(ME, 6402);
		MyBanlanceActivity again = wallet(start(MainActivity.class));
		click(again, R.id.btn_withdraw);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		MyWithdrawalActivity fen = next(again, MyWithdrawalActivity.class);
		type(fen, R.id.et_account, "64.02");
		click(fen, R.id.btn_action);
		keys(ShadowDialog.getLatestDialog().findViewById(R.id.include_layout), "123456");
		waitFor(() -> shadowOf(fen).peekNextStartedActivity() != null);
		assertEquals("¥0.0", text(wallet(start(MainActivity.class)), R.id.tv_mybalance));
	}

	/** Picks the card at the position in the card list that the withdrawal screen opens. */
	private static void pickCard(MyWithdrawalActivity out, int position) {
		click(out, R.id.rl_bank);
		BankListActivity banks = next(out, BankListActivity.class);
		ListView list = (ListView) banks.findViewById(R.id.itemlistview);
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, position, 0);
		shadowOf(out).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
	}

	// a UnionPay top-up that the payment control leaves unpaid changes nothing; one on the bank's page that the bank completes shows after the back button
	@Test
	public void unionPayTopUpLeftUnpaidChangesNothing() {
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		click(wallet, R.id.btn_recharge);
		ReChargeActivity top = next(wallet, ReChargeActivity.class);
		click(top, R.id.btn_action);
		assertEquals("请输入充值金额", latestToast());
		type(top, R.id.et_account, "100");
		click(top, R.id.tv_bank_check3);
		click(top, R.id.btn_action);
		payControl(top);
		assertEquals("你已取消了本次订单的支付！", latestToast());
		assertEquals("¥0.0", text(wallet(start(MainActivity.class)), R.id.tv_mybalance));
		type(top, R.id.et_account, "50");
		click(top, R.id.tv_bank_check1);
		click(top, R.id.btn_action);
		waitFor(() -> shadowOf(top).peekNextStartedActivity() != null);
		BrowserActivity bank = next(top, BrowserActivity.class);
		StubServer.credit(ME, 5000);
		click(bank, R.id.title_bar_left_iv);
		waitFor(() -> "充值成功".equals(latestToast()));
		MyBanlanceActivity after = next(bank, MyBanlanceActivity.class);
		waitFor(() -> "¥50.0".equals(text(after, R.id.tv_mybalance)));
		click(after, R.id.title_bar_right_tv);
		ListView bills = ((RefreshableListView) next(after, MyBillsActivity.class).findViewById(R.id.listview_bills)).getRefreshableView();
		idle(300);
		waitFor(() -> row(bills, 0) != null);
		assertEquals("充值", text(row(bills, 0), R.id.tv_name));
		assertEquals("+50.0", text(row(bills, 0), R.id.tv_num));
	}

	// money goes to a person found by phone once the right pay password is typed; the payee, added as a contact, is among the recent ones
	@Test
	public void transferToAPersonFoundByPhone() throws Exception {
		Session lisi = new Session().login(LISI, "李四");
		new Session().login(ME, "张三").post("/update/payPasswd", "password", Md5Util.getStringMd5("123456"));
		StubServer.credit(ME, 5000);
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		click(wallet, R.id.rl_zhangdan);
		TransferAccountActivity t = next(wallet, TransferAccountActivity.class);
		type(t, R.id.et_account, LISI);
		click(t, R.id.btn_action);
		waitFor(() -> t.findViewById(R.id.tv_name) != null && "李四".equals(text(t, R.id.tv_name)));
		type(t, R.id.et_account, "12.5");
		click(t, R.id.btn_transfer);
		Dialog pay = payWithPassword("000000");
		waitFor(() -> "支付密码错误".equals(latestToast()));
		keys(pay.findViewById(R.id.ll_password), "x123456");
		waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
		TransferResultActivity result = next(t, TransferResultActivity.class);
		assertEquals("李四", text(result, R.id.tv_result_type));
		assertEquals("¥12.5", text(result, R.id.tv_result_amount));
		assertEquals(1250, lisi.post("/user/balance").getJSONObject("content").getIntValue("balance"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the contact check answered
		click(result, R.id.btn_action);
		waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
		click(wallet, R.id.rl_zhangdan);
		GridView recent = (GridView) next(wallet, TransferAccountActivity.class).findViewById(R.id.transfer_gridView);
		waitFor(() -> recent.getCount() == 1);
		assertEquals("李四", text(recent.getAdapter().getView(0, null, recent), R.id.ipm_name));
	}

	// a payee who never gave his name is found by phone all the same
	@Test
	public void transferToAPayeeWithNoName() {
		new Session().login(WANG, "");
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		click(wallet, R.id.rl_zhangdan);
		TransferAccountActivity t = next(wallet, TransferAccountActivity.class);
		type(t, R.id.et_account, WANG);
		click(t, R.id.btn_action);
		waitFor(() -> t.findViewById(R.id.tv_phone) != null && WANG.equals(text(t, R.id.tv_phone)));
	}

	// a scanned code from elsewhere is refused; a receiving code opens the transfer with its price fixed
	@Test
	public void scannedReceivingCodeOpensTheTransferWithItsPrice() throws Exception {
		new Session().login(LISI, "李四");
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		click(wallet, R.id.rl_zhangdan);
		TransferAccountActivity t = next(wallet, TransferAccountActivity.class);
		scan(t, "http://pay.example.org/?phone=" + LISI);
		assertEquals("只支持本应用中的二维码", latestToast());
		scan(t, "http://www.app-site.example/?phone=" + LISI + "&way=transfer&note=饭钱&price=12.5");
		waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
		TransferAccountActivity paying = next(t, TransferAccountActivity.class);
		assertEquals("李四", text(paying, R.id.tv_name));
		assertEquals("12.5", text(paying, R.id.et_account));
		assertFalse(paying.findViewById(R.id.et_account).isEnabled());
		assertEquals("饭钱", text(paying, R.id.et_note));
	}

	/** Taps the scan entry; the camera stand-in reads the given text and hands it back. */
	private static void scan(Activity screen, String code) {
		click(screen, R.id.QR_code_layout);
		Intent request = shadowOf(screen).getNextStartedActivity();
		Activity camera = Robolectric.buildActivity(CaptureActivity.class, new Intent(request).putExtra("codedContent", code)).setup().get();
		shadowOf(screen).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
	}

	// the receiving QR code carries the phone and the price set for it
	@Test
	public void receivingCodeCarriesTheSetPrice() throws Exception {
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		click(wallet, R.id.rl_shoukuan);
		ReceivableActivity receive = next(wallet, ReceivableActivity.class);
		click(receive, R.id.tv_setPrice);
		SweepSetPriceActivity price = next(receive, SweepSetPriceActivity.class);
		type(price, R.id.edt_sweep_price, "0");
		click(price, R.id.sweep_complete);
		assertEquals("输入的金额不能为0", latestToast());
		type(price, R.id.edt_sweep_price, "12.5");
		click(price, R.id.sweep_addNote);
		type(price, R.id.edt_sweep_note, "饭钱");
		click(price, R.id.sweep_complete);
		shadowOf(receive).receiveResult(price.getIntent(), shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
		assertEquals("¥12.5", text(receive, R.id.tv_price));
		assertEquals("http://www.app-site.example/?phone=" + ME + "&way=transfer&note=饭钱&price=12.5", qr(receive));
		// a note holding a character of the link's own comes back whole when the code is read
		click(receive, R.id.tv_setPrice); // clears the price
		click(receive, R.id.tv_setPrice);
		SweepSetPriceActivity again = next(receive, SweepSetPriceActivity.class);
		type(again, R.id.edt_sweep_price, "12.5");
		click(again, R.id.sweep_addNote);
		type(again, R.id.edt_sweep_note, "饭钱&水费");
		click(again, R.id.sweep_complete);
		shadowOf(receive).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		assertEquals("饭钱&水费", UrlParseUtil.urlRequest(qr(receive)).get("note"));
	}

	// a payment someone asked of me is paid from the bills list, and its row opens the detail
	@Test
	public void billsPayARequestAndOpenItsDetail() throws Exception {
		Session me = new Session().login(ME, "张三"), wang = new Session().login(WANG, "王五");
		me.post("/update/payPasswd", "password", Md5Util.getStringMd5("123456"));
		StubServer.credit(ME, 5000);
		new Session().login(LISI, "李四").post("/transfer/order", "userId", id(me), "targetIds", id(wang), "amounts", "2000", "amount", "2000", "remark", "材料费");
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		click(wallet, R.id.title_bar_right_tv);
		MyBillsActivity bills = next(wallet, MyBillsActivity.class);
		ListView list = ((RefreshableListView) bills.findViewById(R.id.listview_bills)).getRefreshableView();
		idle(300);
		waitFor(() -> row(list, 0) != null);
		assertEquals("李四的代付申请", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
		click(row(list, 0), R.id.btn_action);
		payWithPassword("123456");
		waitFor(() -> shadowOf(bills).peekNextStartedActivity() != null);
		assertEquals("¥20.0", text(next(bills, TransferResultActivity.class), R.id.tv_result_amount));
		assertEquals(2000, wang.post("/user/balance").getJSONObject("content").getIntValue("balance"));
		click(row(list, 0), R.id.rl_order);
		BillingDetailsActivity detail = next(bills, BillingDetailsActivity.class);
		waitFor(() -> detail.findViewById(R.id.tv_name) != null && "王五".equals(text(detail, R.id.tv_name)));
		assertEquals("李四", text(detail, R.id.tv_phone));
	}

	// members picked from a team are each paid the same amount from the balance
	@Test
	public void payTeamMembersPickedFromAProject() throws Exception {
		Session me = new Session().login(ME, "张三");
		me.post("/update/payPasswd", "password", Md5Util.getStringMd5("123456"));
		me.post("/project/create", "name", "一号楼", "userRole", "1",
				"users", "[{\"mobile\":\"" + LISI + "\",\"realname\":\"李四\"},{\"mobile\":\"" + WANG + "\",\"realname\":\"王五\"}]");
		StubServer.credit(ME, 5000);
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		click(wallet, R.id.rl_zhuanzhang);
		ProjectActivity projects = next(wallet, ProjectActivity.class);
		ListView plist = ((RefreshableListView) projects.findViewById(R.id.project_listview)).getRefreshableView();
		waitFor(() -> row(plist, 0) != null);
		plist.performItemClick(null, 1, 0);
		click(projects, R.id.title_bar_right_tv);
		AddWorkFriendActivity pick = next(projects, AddWorkFriendActivity.class);
		waitFor(() -> ((ListView) pick.findViewById(R.id.not_levea_member_list)).getCount() == 2);
		click(pick, R.id.bt_action);
		assertEquals("请选择成员", latestToast());
		pick.findViewById(R.id.quanxuan_checkbox).performClick();
		click(pick, R.id.bt_action);
		ProjectTransferActivity pay = next(pick, ProjectTransferActivity.class);
		click(pay, R.id.title_bar_right_tv);
		type(pay, R.id.edt_transfer_money, "10");
		assertEquals("合计：¥20.0", text(pay, R.id.btn_transfer_bill));
		// 李四, unchecked after the amount is typed, is not paid
		ListView members = (ListView) pay.findViewById(R.id.lv_transfer);
		members.layout(0, 0, 1080, 1920);
		members.getChildAt(0).findViewById(R.id.cb_charge_select).performClick();
		type(pay, R.id.edt_transfer_money, "10");
		assertEquals("合计：¥10.0", text(pay, R.id.btn_transfer_bill));
		click(pay, R.id.btn_transfer_pay);
		payWithPassword("123456");
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals("王五", text(next(pay, TransferResultActivity.class), R.id.tv_result_type));
		assertEquals(1000, new Session().login(WANG, "王五").post("/user/balance").getJSONObject("content").getIntValue("balance"));
		assertEquals(0, new Session().login(LISI, "李四").post("/user/balance").getJSONObject("content").getIntValue("balance"));
	}

	// a transfer to one person is handed to another to pay; the request shows in both bills, the payer among the usual applicants
	@Test
	public void askSomeoneElseToPay() throws Exception {
		new Session().login(LISI, "李四");
		Session wang = new Session().login(WANG, "王五");
		MyBanlanceActivity wallet = wallet(loginByCode(ME));
		click(wallet, R.id.rl_zhangdan);
		TransferAccountActivity t = next(wallet, TransferAccountActivity.class);
		type(t, R.id.et_account, LISI);
		click(t, R.id.btn_action);
		waitFor(() -> t.findViewById(R.id.tv_name) != null && "李四".equals(text(t, R.id.tv_name)));
		type(t, R.id.et_account, "20");
		click(t, R.id.btn_find_other);
		TransferOtherActivity other = next(t, TransferOtherActivity.class);
		type(other, R.id.et_account, ME);
		click(other, R.id.btn_action);
		assertEquals("不能邀请自己代付", latestToast());
		type(other, R.id.et_account, WANG);
		click(other, R.id.btn_action);
		waitFor(() -> other.findViewById(R.id.tv_card_num) != null && "王五".equals(text(other, R.id.tv_card_num)));
		click(other, R.id.btn_transfer);
		waitFor(() -> "申请代付成功".equals(latestToast()));
		ListView list = ((RefreshableListView) next(other, MyBillsActivity.class).findViewById(R.id.listview_bills)).getRefreshableView();
		idle(300);
		waitFor(() -> row(list, 0) != null);
		assertEquals("向王五申请代付", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("等待付款", ((TextView) row(list, 0).findViewById(R.id.btn_action)).getText().toString());
		JSONObject asked = wang.post("/user/wallet", "pageNo", "1", "pageSize", "20").getJSONObject("content").getJSONObject("months");
		assertEquals(6, ((JSONObject) asked.getJSONArray(asked.keySet().iterator().next()).get(0)).getIntValue("way"));
		click(t, R.id.btn_find_other);
		TransferOtherActivity again = next(t, TransferOtherActivity.class);
		click(again, R.id.title_bar_right_tv);
		waitFor(() -> again.findViewById(R.id.gridView) != null && ((GridView) again.findViewById(R.id.gridView)).getAdapter() != null);
		GridView applicants = (GridView) again.findViewById(R.id.gridView);
		assertEquals("王五", text(applicants.getAdapter().getView(0, null, applicants), R.id.tv_name));
	}

	/** In the open pay dialog: goes on from the pay method to the password and types it. */
	private static Dialog payWithPassword(String password) {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TransferDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog pay = ShadowDialog.getLatestDialog();
		click(pay.findViewById(R.id.ll_pay), R.id.btn_action);
		keys(pay.findViewById(R.id.ll_password), password);
		return pay;
	}

	/** The list's row at the adapter position, laid out, or null while it has none. */
	private static View row(ListView list, int position) {
		list.layout(0, 0, 1080, 1920);
		int at = list.getHeaderViewsCount() + position;
		return at < list.getCount() - list.getFooterViewsCount() ? list.getChildAt(at - list.getFirstVisiblePosition()) : null;
	}

	/** The user id of the session's user. */
	private static String id(Session session) {
		return session.post("/user").getJSONObject("user").getString("id");
	}

	/** Reads the QR code that the screen shows. */
	private static String qr(Activity a) throws Exception {
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_receivables)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
		return new QRCodeReader().decode(bits).getText();
	}

	/** Runs the payment control that the screen opened and hands its answer back to the screen. */
	private static void payControl(Activity screen) {
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent request = shadowOf(screen).getNextStartedActivity();
		Activity control = Robolectric.buildActivity(UPPayActivity.class, request).setup().get();
		shadowOf(screen).receiveResult(request, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
	}

	/** Fills in the card form (with the real name, if asked) with an ICBC card and the code sent to the phone, and submits it. */
	private static void addCard(AddBankCardActivity add, String done) {
		type(add, R.id.edt_name, "张三");
		type(add, R.id.edt_idcard, "110101199001011234");
		type(add, R.id.edt_bankcard, "6222021234567890");
		waitFor(() -> "中国工商银行".equals(text(add, R.id.tv_bankType)));
		type(add, R.id.edt_phone, ME);
		click(add, R.id.btn_code);
		waitFor(() -> !add.findViewById(R.id.btn_code).isEnabled()); // counting down: the code is sent
		type(add, R.id.edt_code, StubServer.lastCode(ME));
		click(add, R.id.btn_addbank_submit);
		waitFor(() -> done.equals(latestToast()));
	}

	/** Taps the first row's delete button, confirms, and types the pay password. */
	private static void deleteCard(ListView list, String password) {
		list.layout(0, 0, 1080, 1920);
		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.btn_confirm);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TransferPayPassWordDialog);
		keys(ShadowDialog.getLatestDialog().findViewById(R.id.ll_password), password);
	}

	private static MyBanlanceActivity wallet(MainActivity main) {
		main.findViewById(R.id.rb_tab_profile).performClick();
		click(main, R.id.profile_wallet);
		MyBanlanceActivity wallet = next(main, MyBanlanceActivity.class);
		waitFor(() -> !text(wallet, R.id.tv_num).isEmpty());
		return wallet;
	}

	private static void click(Dialog d, int id) {
		assertTrue(d.findViewById(id).performClick());
	}

	private static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	/** Taps the digits (x: the delete key) on the key pad inside root, then lets the screens' 500 ms delay pass. */
	private static void keys(View root, String digits) {
		for (char c : digits.toCharArray()) root.findViewById(c == 'x' ? R.id.tv_delete : KEYS[c - '0']).performClick();
		idle(600);
	}

	/** Lets answers that may still come in arrive (half a second). */
	private static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}

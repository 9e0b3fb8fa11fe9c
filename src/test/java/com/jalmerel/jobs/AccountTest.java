/*
 * Drives the account screens end to end under Robolectric against StubServer. Each test logs in
 * with loginByCode, walks the profile tab with click, type and next, then checks the screen's
 * toasts and the user record StubServer holds. Passwords are compared as Md5Util digests, because
 * that is the form the record keeps. fromProfile selects the profile tab, taps a row and hands the
 * started intent to open, which builds that activity with its controller. keys and idle move the
 * main looper's clock so delayed UI steps run. The tests share only static constants, and each one
 * starts from its own login.
 */
package com.jalmerel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalmerel.AppTest;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.MyBanlanceActivity;
import com.jalmerel.activity.profile.BaseInfoActivity;
import com.jalmerel.activity.profile.BaseInfoIdCardCameraActivity;
import com.jalmerel.activity.profile.ChangeNameActivity;
import com.jalmerel.activity.profile.ChangePhoneNumActivity;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;
import com.jalmerel.activity.profile.LogoutActivity;
import com.jalmerel.activity.profile.MyProfileActivity;
import com.jalmerel.activity.profile.PersonAuthActivity;
import com.jalmerel.activity.profile.PhotoCutActivity;
import com.jalmerel.activity.profile.QrCodeCardActivity;
import com.jalmerel.activity.profile.ResetPassWordActivity2;
import com.jalmerel.activity.transfer.TransferAccountActivity;
import com.jalmerel.view.TransferDialog;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.utils.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import backend.StubServer;

public class AccountTest extends AppTest {
	/**
	 * The account every test logs in with. The phone-change tests end with its record moved to
	 * NEW, so anything that needs it afterwards must register or log in again.
	 */
	private static final String ME = "13800138001";
	/**
	 * The second account. It is the transfer target in the pay-password test and the number the
	 * phone-change tests move ME to, which is why those tests assert that ME's record is gone and
	 * NEW's exists.
	 */
	private static final String NEW = "13900139002";
	/**
	 * The same ID-card number is written into StubServer's record and typed into the reset and
	 * basic-info forms, so the typed value always equals the stored one.
	 */
	private static final String ID = "110101199001011234";
	/**
	 * Key-pad button ids indexed by digit. keys() maps a character to its slot, so '4' - '0' = 4
	 * selects R.id.tv_4.
	 */
	private static final int[] KEYS = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};

	// the profile tab sets a first login password, then changes it (the old one is checked)
	@Test
	public void setAndChangeLoginPassword() {
		// The same main screen is reused for both passes, so the second fromProfile reopens the
		// password screen from the same tab.
		MainActivity main = loginByCode(ME);
		ResetPassWordActivity2 a = fromProfile(main, R.id.profile_password, ResetPassWordActivity2.class).get();
		// The title depends on whether a login password already exists: none here, and the one
		// just saved on the second opening below, which shows the change title.
		assertEquals("设置登录密码", text(a, R.id.title_bar_title));
		type(a, R.id.et_new_pw, "abc123");
		type(a, R.id.et_again_new_pw, "abc321");
		click(a, R.id.btn_action);
		// The mismatch is caught on the screen before any request, which is why the toast is read
		// right after the click without waiting.
		assertEquals("输入的密码不一致", latestToast());
		type(a, R.id.et_again_new_pw, "abc123");
		click(a, R.id.btn_action);
		// The screen closes itself once the save succeeds. Waiting on isFinishing keeps the record
		// check below from running before the server has the new value.
		waitFor(a::isFinishing);
		// StubServer stores the digest, so the expected value is hashed the same way rather than
		// compared as plain text.
		assertEquals(Md5Util.getStringMd5("abc123"), StubServer.user(ME).getString("password"));

		ResetPassWordActivity2 b = fromProfile(main, R.id.profile_password, ResetPassWordActivity2.class).get();
		assertEquals("修改登录密码", text(b, R.id.title_bar_title));
		type(b, R.id.et_old_pw, "abc999");
		type(b, R.id.et_new_pw, "xyz789");
		type(b, R.id.et_again_new_pw, "xyz789");
		click(b, R.id.btn_action);
		// A wrong old password is reported by the server reply, which arrives asynchronously, so
		// the toast is polled instead of asserted at once.
		waitFor(() -> "原密码错误".equals(latestToast()));
		type(b, R.id.et_old_pw, "abc123");
		click(b, R.id.btn_action);
		waitFor(b::isFinishing);
		assertEquals(Md5Util.getStringMd5("xyz789"), StubServer.user(ME).getString("password"));
	}

	// the transfer dialog sets the first pay password; its "forgot" link resets it with the identity
	@Test
	public void setPayPasswordInTheDialogThenResetIt() {
		// A direct Session login creates NEW on the server, so the transfer lookup below can find
		// it.
		new Session().login(NEW, "李四");
		// Gives ME a balance so the transfer reaches the pay step. The amount typed later is 1.
		StubServer.credit(ME, 10000);
		MainActivity main = loginByCode(ME);
		main.findViewById(R.id.rb_tab_profile).performClick();
		click(main, R.id.profile_wallet);
		MyBanlanceActivity wallet = next(main, MyBanlanceActivity.class);
		click(wallet, R.id.rl_zhangdan);
		TransferAccountActivity t = next(wallet, TransferAccountActivity.class);
		type(t, R.id.et_account, NEW);
		click(t, R.id.btn_action);
		// The transfer button exists only after the account lookup has answered, so its presence
		// marks the second step of the screen.
		waitFor(() -> t.findViewById(R.id.btn_transfer) != null);
		type(t, R.id.et_account, "1");
		click(t, R.id.btn_transfer);
		// Waits for a TransferDialog specifically, because another dialog may be the latest one
		// before the transfer request answers.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TransferDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		// performClick returns true only when a click listener ran, so the assertion also proves
		// that the pay button inside ll_pay is wired.
		assertTrue(d.findViewById(R.id.ll_pay).findViewById(R.id.btn_action).performClick());
		// Advances the main looper one second so the dialog's switch to its password panel has run
		// before the panel's title is read.
		idle(1000);
		assertEquals("请设置支付密码", ((TextView) d.findViewById(R.id.ll_password).findViewById(R.id.pay_select_back_title)).getText());
		// Six digits go on the first pad and the same six on the confirm pad. Each keys() call
		// idles afterwards so the pad's delayed hand-off runs.
		keys(d.findViewById(R.id.ll_password), "123456");
		keys(d.findViewById(R.id.ll_again_password), "123456");
		// Polls the app's cached user rather than the server, because the later reset flow depends
		// on this local flag being set.
		waitFor(() -> WorkingHoursApp.getInst().mUserModel.getUser().isHasPayPWD()); // the reply the reset screen reads
		assertEquals(Md5Util.getStringMd5("123456"), StubServer.user(ME).getString("payPassword"));

		idle(1000);
		// With a pay password now set, the same pay button leads to the password entry, whose
		// forget link is tapped next.
		assertTrue(d.findViewById(R.id.ll_pay).findViewById(R.id.btn_action).performClick());
		idle(1000);
		assertTrue(d.findViewById(R.id.ll_password).findViewById(R.id.tv_forget_password).performClick());
		// The reset screen is started by the transfer activity, not by the dialog, so next() reads
		// it from t's started intents.
		ResetPassWordActivity2 r = next(t, ResetPassWordActivity2.class);
		assertEquals("重置支付密码", text(r, R.id.title_bar_title));
		// the login password and the identity are put in the stand-in directly
		StubServer.user(ME).put("password", Md5Util.getStringMd5("abc123"));
		StubServer.user(ME).put("authname", "张三");
		StubServer.user(ME).put("idcard", ID);
		type(r, R.id.et_new_pw, "654321");
		type(r, R.id.et_again_new_pw, "654321");
		click(r, R.id.btn_action);
		// Name, ID and login password are still empty, so the form rejects the request locally.
		// Real name is the first field it reports.
		assertEquals("请输入真实姓名", latestToast());
		type(r, R.id.et_xinming, "张三");
		type(r, R.id.et_sfz, ID);
		type(r, R.id.et_denglupw, "abc123");
		// All three identity fields now equal the values just put into StubServer's record.
		click(r, R.id.btn_action);
		waitFor(r::isFinishing);
		assertEquals("修改支付密码成功", latestToast());
		assertEquals(Md5Util.getStringMd5("654321"), StubServer.user(ME).getString("payPassword"));
	}

	// log out from the profile tab: the login screen opens, the stored user and the session are gone
	@Test
	public void logOut() {
		MainActivity main = loginByCode(ME);
		main.findViewById(R.id.rb_tab_profile).performClick();
		click(main, R.id.profile_logout);
		// Logging out finishes the main screen and starts the login screen, which next() then
		// reads from main's started intents.
		waitFor(main::isFinishing);
		next(main, LoginVerificationCodeActivity.class);
		// The app-wide user model is cleared too, so the check covers local state as well as the
		// server session asserted next.
		assertNull(WorkingHoursApp.getInst().mUserModel.getUser());
		// the stand-in no longer knows the session as logged in
		assertEquals(BasicResponse.NOT_LOGIN, sessionStatus());
		start(LoginVerificationCodeActivity.class);
	}

	// delete the account: consent, the code sent to the phone, then the login screen
	@Test
	public void deleteAccount() {
		MainActivity main = loginByCode(ME);
		MyProfileActivity p = fromProfile(main, R.id.profile_info, MyProfileActivity.class).get();
		// The delete-account row sits on the profile detail screen, not on the tab itself.
		click(p, R.id.rz_logout);
		LogoutActivity l = next(p, LogoutActivity.class);
		click(l, R.id.logout_btn);
		// With the consent box unchecked, the button only shows a toast and nothing is sent.
		assertEquals("请您先同意", latestToast());
		((CheckBox) l.findViewById(R.id.agree_btn)).setChecked(true);
		click(l, R.id.logout_btn);
		waitFor(() -> "发送成功".equals(latestToast()));
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.code)).setText(StubServer.lastCode(ME));
		assertTrue(d.findViewById(R.id.sure_btn).performClick());
		// The login screen starts only after the server's reply. peek leaves the intent queued,
		// and getNextStartedActivity then takes it.
		waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
		Intent login = shadowOf(l).getNextStartedActivity();
		assertEquals(LoginVerificationCodeActivity.class.getName(), login.getComponent().getClassName());
		// NEW_TASK together with CLEAR_TASK starts login in a fresh task and clears the old one,
		// so Back cannot return to the deleted account's screens.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		// Deletion removes the record entirely, so user(ME) yields null.
		assertNull(StubServer.user(ME));
		// the deleted user is no longer stored: a fresh start opens the login
		start(LoginVerificationCodeActivity.class);
	}

	// a new name; a new avatar from the camera, cropped and uploaded
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void changeNameAndAvatar() throws Exception {
		// as on a device, the public folders lie in the external storage (FileProvider's external-path);
		// FileProvider keeps the roots of an earlier test's storage, so it reads them anew
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		// The cache field is private and static. Reflection makes it accessible, and get(null)
		// reads it without an instance.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		MainActivity main = loginByCode(ME);
		ActivityController<MyProfileActivity> pc = fromProfile(main, R.id.profile_info, MyProfileActivity.class);
		MyProfileActivity p = pc.get();
		click(p, R.id.rl_name);
		ChangeNameActivity n = next(p, ChangeNameActivity.class);
		// Saving with an empty name shows a toast and leaves the screen open.
		click(n, R.id.title_bar_right_tv);
		assertEquals("名字不能为空", latestToast());
		type(n, R.id.et_name, "李四");
		click(n, R.id.title_bar_right_tv);
		waitFor(n::isFinishing);
		assertEquals("李四", StubServer.user(ME).getString("realname"));
		// The assertion after this relies on the resume reloading the profile, which is how the
		// new name reaches tv_name.
		pc.pause().resume();
		assertEquals("李四", text(p, R.id.tv_name));

		click(p, R.id.rl_top_profile);
		// The avatar row opens a choice dialog, and its shoot button starts the camera intent read
		// next.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_shoot_iamge).performClick());
		Intent camera = shadowOf(p).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes the photo where EXTRA_OUTPUT (content://com.jalmerel.provider/external/...) points
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The URI path begins with "/external", which is 9 characters. substring(9) leaves the
		// part below the external storage directory, so the JPEG lands in the very file the URI
		// names.
		try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath().substring(9)))) {
			picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Delivers RESULT_OK for that camera intent to the profile screen, which reacts by
		// starting the crop screen.
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
		PhotoCutActivity cut = next(p, PhotoCutActivity.class);
		// idle(0) runs only work already due, letting the crop screen finish laying out before its
		// crop view is drawn.
		idle(0);
		// the screen shows the photo in the crop window, as it is drawn
		android.view.View crop = cut.findViewById(R.id.cutCoverView1);
		// Draws the crop view once into a throwaway bitmap of the view's size, so its drawing code
		// has run before done is tapped.
		crop.draw(new Canvas(Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888)));
		click(cut, R.id.btn_done);
		waitFor(cut::isFinishing);
		// Forwards the crop screen's result code and intent under request code 1004. The avatar is
		// read from StubServer right after with no wait, so the upload must complete within this
		// call.
		shadowOf(p).callOnActivityResult(1004, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
		String avatar = StubServer.user(ME).getString("avatar");
		// Uploaded files are served under StubServer's /files/ path, and the cached user must
		// carry the same URL as the server record.
		assertTrue(avatar.startsWith(StubServer.baseUrl() + "/files/"));
		assertEquals(avatar, WorkingHoursApp.getInst().mUserModel.getUser().getAvatar());
		// the uploaded avatar is the photo taken
		Bitmap up = BitmapFactory.decodeStream(new URL(avatar).openStream());
		int c = up.getPixel(up.getWidth() / 2, up.getHeight() / 2);
		// picture() filled the photo with 0xFF3366AA, which has red 0x33 and blue 0xAA. JPEG and
		// cropping shift the centre pixel a little, so each channel may differ by less than 16.
		// The pixel's hex is the failure message.
		assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - 0x33) < 16 && Math.abs(Color.blue(c) - 0xAA) < 16);
		// back on the profile, 身份认证 opens with the new user's flags
		pc.pause().resume();
		// A non-null face info marks the reload as finished, so the certification row opens with
		// the current flags.
		waitFor(() -> WorkingHoursApp.getInst().mUserModel.getUser().getFaceInfo() != null);
		click(p, R.id.rl_Certification);
		next(p, PersonAuthActivity.class);
	}

	// change the phone number in three steps with the old number's code, then log in again
	@Test
	public void changePhoneNumber() {
		ChangePhoneNumActivity c = changePhone();
		click(c, R.id.btn_action);
		assertEquals("验证码不能为空", latestToast());
		sendCode(c);
		type(c, R.id.et_verification_code, StubServer.lastCode(ME));
		click(c, R.id.btn_action);
		waitFor(() -> c.findViewById(R.id.et_pass) != null);
		type(c, R.id.et_phone, NEW);
		sendCode(c);
		type(c, R.id.et_verification_code, StubServer.lastCode(NEW));
		type(c, R.id.et_pass, "abc123");
		click(c, R.id.btn_action);
		waitFor(c::isFinishing);
		assertEquals("请重新登录", latestToast());
		next(c, LoginVerificationCodeActivity.class);
		assertNull(StubServer.user(ME));
		assertNotNull(StubServer.user(NEW));
	}

	// without the old number's code: the old number retyped, then the new number's code and the password
	@Test
	public void changePhoneNumberWithoutTheOldCode() {
		ChangePhoneNumActivity c = changePhone();
		click(c, R.id.tv_validate_now);
		waitFor(() -> c.findViewById(R.id.et_phone) != null);
		type(c, R.id.et_phone, NEW);
		click(c, R.id.btn_action);
		assertEquals("手机号不正确", latestToast());
		type(c, R.id.et_phone, ME);
		click(c, R.id.btn_action);
		waitFor(() -> c.findViewById(R.id.et_pass) != null);
		type(c, R.id.et_phone, NEW);
		sendCode(c);
		type(c, R.id.et_verification_code, StubServer.lastCode(NEW));
		type(c, R.id.et_pass, "abc999");
		click(c, R.id.btn_action);
		waitFor(() -> "密码错误".equals(latestToast()));
		type(c, R.id.et_pass, "abc123");
		click(c, R.id.btn_action);
		waitFor(c::isFinishing);
		assertNull(StubServer.user(ME));
		assertNotNull(StubServer.user(NEW));
	}

	// the QR card encodes the transfer link with the user's phone
	@Test
	public void qrCardEncodesThePhone() throws Exception {
		MainActivity main = loginByCode(ME);
		MyProfileActivity p = fromProfile(main, R.id.profile_info, MyProfileActivity.class).get();
		click(p, R.id.rl_code);
		QrCodeCardActivity q = next(p, QrCodeCardActivity.class);
		Bitmap qr = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		assertEquals("http://www.qrcard.example/?phone=" + ME + "&way=transfer&note=&price=", text);
	}

	// basic info with both ID-card photos, then the face step; the profile then shows "verified"
	@Test
	public void verifyIdentity() throws Exception {
		// Granting camera and storage permissions up front lets the ID-card camera screens open
		// without a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = loginByCode(ME);
		ActivityController<MyProfileActivity> pc = fromProfile(main, R.id.profile_info, MyProfileActivity.class);
		MyProfileActivity p = pc.get();
		// Waits for the profile's user reload, so the certification text read next reflects the
		// server's state.
		waitFor(() -> WorkingHoursApp.getInst().mUserModel.getUser().getFaceInfo() != null);
		assertEquals(p.getString(R.string.Not_certified), text(p, R.id.tv_Certification));
		click(p, R.id.rl_Certification);
		// open() is used rather than next() so the controller is kept; its pause and resume later
		// refresh the step labels.
		ActivityController<PersonAuthActivity> ac = open(p, PersonAuthActivity.class);
		click(ac.get(), R.id.base_layout);
		BaseInfoActivity b = next(ac.get(), BaseInfoActivity.class);
		type(b, R.id.base_name, "张三");
		type(b, R.id.base_idCard, ID);
		click(b, R.id.base_btn);
		// Name and ID are filled but no photos are chosen yet, so the form refuses locally.
		assertEquals("您的身份证正面照或者反面照未上传", latestToast());
		// Request codes 1 and 2 go with the front and back slots. idCardPhoto delivers the camera
		// screen's result under that code.
		idCardPhoto(b, R.id.idcard_face, 1);
		idCardPhoto(b, R.id.idcard_back, 2);
		click(b, R.id.base_btn);
		waitFor(b::isFinishing);
		assertEquals("基础信息认证成功", latestToast());
		assertEquals(ID, StubServer.user(ME).getString("idcard"));

		// Resuming the auth screen shows the basic-info step as complete.
		ac.pause().resume();
		assertEquals("已完善", text(ac.get(), R.id.base_wz));
		click(ac.get(), R.id.face_layout);
		// Tapping the face step finishes the auth screen. The profile is then resumed and polled
		// until it shows certified.
		waitFor(ac.get()::isFinishing);
		pc.pause().resume();
		waitFor(() -> p.getString(R.string.Certified).equals(text(p, R.id.tv_Certification)));
	}

	/** Takes an ID-card photo: the camera screen's gallery button, a picked picture, the upload. */
	private static void idCardPhoto(BaseInfoActivity b, int side, int requestCode) throws Exception {
		// side is the card slot's view id. requestCode is the code under which the basic-info
		// screen receives the result, so each slot must pass its own.
		click(b, side);
		BaseInfoIdCardCameraActivity cam = next(b, BaseInfoIdCardCameraActivity.class);
		click(cam, R.id.photo_btn);
		// A real JPEG in the app's cache directory, given back as a file URI the way a gallery
		// pick would be.
		File f = new File(cam.getCacheDir(), "card.jpg");
		try (OutputStream out = new FileOutputStream(f)) {
			picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// PICK_BIG_PICTURE is the camera screen's own gallery code, so the screen treats the file
		// as chosen and finishes with a result.
		shadowOf(cam).callOnActivityResult(BaseInfoIdCardCameraActivity.PICK_BIG_PICTURE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		waitFor(cam::isFinishing);
		// Nothing routes the result back on its own here, so the camera screen's code and intent
		// are forwarded by hand.
		shadowOf(b).callOnActivityResult(requestCode, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
	}

	private static Bitmap picture() {
		// A 64 by 48 bitmap in a single colour. The avatar test later checks this colour's red and
		// blue channels after the upload.
		Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xFF3366AA);
		return bm;
	}

	/**
	 * Fills only the new-password fields, so it fits only an account with no login password yet;
	 * the change form also asks for the old one.
	 */
	private static void setLoginPassword(MainActivity main, String password) {
		ResetPassWordActivity2 a = fromProfile(main, R.id.profile_password, ResetPassWordActivity2.class).get();
		type(a, R.id.et_new_pw, password);
		type(a, R.id.et_again_new_pw, password);
		click(a, R.id.btn_action);
		waitFor(a::isFinishing);
	}

	/** Logs in, sets a login password (the change asks for it) and opens the phone change. */
	private static ChangePhoneNumActivity changePhone() {
		MainActivity main = loginByCode(ME);
		setLoginPassword(main, "abc123");
		MyProfileActivity p = fromProfile(main, R.id.profile_info, MyProfileActivity.class).get();
		click(p, R.id.rl_phone);
		return next(p, ChangePhoneNumActivity.class);
	}

	/** Asks for a code and waits for the countdown that a sent code starts. */
	private static void sendCode(Activity a) {
		click(a, R.id.btn_verification_code);
		// The code button disables itself for the countdown a successful send starts, so a
		// disabled button means lastCode can return the code.
		waitFor(() -> !a.findViewById(R.id.btn_verification_code).isEnabled());
	}

	/** Opens a row of the profile tab (MainActivity tab 3). */
	private static <T extends Activity> ActivityController<T> fromProfile(MainActivity main, int row, Class<T> cls) {
		main.findViewById(R.id.rb_tab_profile).performClick();
		click(main, row);
		return open(main, cls);
	}

	/** The screen the given one started, created and resumed, with its controller. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so each started screen is
		// opened once. The class-name check makes a wrong screen fail here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and visible, so the returned screen is
		// ready for clicks.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Taps the digits on the key pad inside root, then lets the 500 ms delay pass. */
	private static void keys(android.view.View root, String digits) {
		// A non-digit character gives an index outside 0..9 and throws. Each tap must hit a wired
		// button.
		for (char ch : digits.toCharArray()) assertTrue(root.findViewById(KEYS[ch - '0']).performClick());
		idle(1000);
	}

	private static void idle(long ms) {
		// Moves the paused main looper's clock forward by ms and runs whatever becomes due; with 0
		// it runs only what is queued now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}

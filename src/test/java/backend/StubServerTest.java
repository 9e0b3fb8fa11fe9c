package backend;

import android.app.Application;
import android.os.Looper;

import com.jalmerel.entity.UserInfo;
import com.jalmerel.model.UserModel;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.net.YouyServerErrorHandler;
import com.jalmerel.net.profile.UserInfoAPILogin;
import com.jalmerel.net.profile.UserInfoAPIProfile;
import com.jalmerel.utils.NetConstants;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.http.YouyServerAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own API classes, sent with YouyRestClient, reach the server stand-in. A plain
 * Application keeps the app's start-up out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {
	private static final String PHONE = "13800138000";
	private Application app;

	@Before
	public void setUp() throws Exception {
		StubServer.reset();
		System.setProperty(NetConstants.SERVER_URL_PROPERTY, StubServer.start());
		app = RuntimeEnvironment.getApplication();
		YouyRestClient.init(app, new YouyRestClient.YouyRestClientParameter() {
			@Override
			public String getClientVersion() {
				return "1";
			}

			@Override
			public boolean isClientRelease() {
				return false;
			}

			@Override
			public String getErrorMessage(int type) {
				return "error " + type;
			}
		}, new YouyServerErrorHandler(), true,
				"1", "1.0", "test", "", "robolectric", "android", "15", "", "", "", "", "", "0", "0", "", "1080", "1920", "", "", "", "", "");
	}

	@After
	public void tearDown() {
		StubServer.stop();
		System.clearProperty(NetConstants.SERVER_URL_PROPERTY);
	}

	@Test
	public void codeSentBySendCodeLogsInAndUserAnswersThatUser() throws Exception {
		assertEquals(0, send(new InfoAPIQequestCoe(PHONE, "codelogin")).status);
		String code = StubServer.lastCode(PHONE);
		assertNotNull(code);

		UserModel model = new UserModel(app);
		assertEquals(0, send(new UserInfoAPILogin(PHONE, code, model, 10)).status);
		assertEquals(PHONE, model.getUser().getMobile());

		UserInfoAPIProfile.Response user = (UserInfoAPIProfile.Response) send(new UserInfoAPIProfile(model));
		assertEquals(0, user.status);
		UserInfo info = user.mUserInfo;
		assertEquals(PHONE, info.getMobile());
		assertEquals(model.getUser().getUserId(), info.getUserId());
	}

	@Test
	public void wrongCodeIsRefusedWithMinus3002AndLeavesNoSession() throws Exception {
		send(new InfoAPIQequestCoe(PHONE, "codelogin"));
		String wrong = "000000".equals(StubServer.lastCode(PHONE)) ? "111111" : "000000";

		assertEquals(-3002, send(new UserInfoAPILogin(PHONE, wrong, new UserModel(app), 10)).status);
		assertEquals(BasicResponse.NOT_LOGIN, send(new UserInfoAPIProfile(new UserModel(app))).status);
	}

	/** Sends the API as the screens do and runs the main looper until its callback has the answer. */
	private BasicResponse send(YouyServerAPI api) throws InterruptedException {
		final BasicResponse[] answer = new BasicResponse[1];
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				answer[0] = response;
			}
		});
		YouyRestClient.execute(api);
		long end = System.currentTimeMillis() + 10000;
		while (answer[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull("no answer from " + api.getUrl(), answer[0]);
		return answer[0];
	}
}

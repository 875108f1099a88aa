package evtenia.net.mobile.chinamobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.banner.proto.CourseResponseProto.CourseResponse;
import evtenia.net.banner.proto.LoginProto.LoginResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.proto.mls.api.request.LoginRequestProto.LoginRequest;
import evtenia.net.proto.mobile.api.request.CourseListProto.CourseListRequest;

/** The app's request code (HttpRequest2 and its callbacks) against the server stand-in. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class) // the manifest does not name the application class yet
public class ServerRequestTest {

	private static byte[] post(String url, byte[] body) {
		HttpRequest2 request = new HttpRequest2(url, null);
		request.setBody(body);
		return request.send();
	}

	private static byte[] login(String name, String password) {
		CryptoHelper crypto = CryptoHelper.getInstance(RuntimeEnvironment.getApplication());
		return post(AppConfig.loginUrl, LoginRequest.newBuilder().setClientType("A").setSiteId(0)
				.setUserName(crypto.encryptFixed(name)).setPassword(crypto.encryptFixed(password)).build().toByteArray());
	}

	@Test
	public void loginIsAcceptedWithTheRightPassword() throws Exception {
		LoginResponse accepted = LoginResponse.parseFrom(login("zhangsan", "pass1234"));
		assertEquals(1, accepted.getHeader().getCode());
		assertEquals("张三", accepted.getRealName());
		assertFalse(accepted.getToken().isEmpty());
	}

	/** A wrong password: code 629 from the server, shown by the login screen as its message, the password cleared. */

	@Test
	public void aRefusedLoginReachesTheLoginScreenAsItsMessage() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		Activity screen = host.follow(8000);
		assertEquals(LoginActivity.class, screen.getClass());
		((EditText) screen.findViewById(R.id.loginNameEdit)).setText("zhangsan");
		EditText password = (EditText) screen.findViewById(R.id.loginpwdEdit);
		password.setText("pass12345");
		screen.findViewById(R.id.loginSubmitBtn).performClick();
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			host.settle(100);
		}
		host.settle(200);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", password.getText().toString());
	}

	@Test
	public void aCategoryListComesInThePagesAsked() throws Exception {
		CourseListRequest.Builder ask = CourseListRequest.newBuilder().setTypeId(2).setPageSize(4);
		CourseResponse first = CourseResponse.parseFrom(post(AppConfig.sortCourseListUrl, ask.setStartIndex(1).build().toByteArray()));
		CourseResponse second = CourseResponse.parseFrom(post(AppConfig.sortCourseListUrl, ask.setStartIndex(5).build().toByteArray()));
		assertEquals(6, first.getTotal());
		assertEquals(4, first.getModelListList().size());
		assertEquals(2, second.getModelListList().size());
		assertEquals("Java 编程入门", first.getModelListList().get(0).getName());
		assertEquals("网络安全基础", second.getModelListList().get(1).getName());
	}

	@Test
	public void aClosedPortReachesTheCallbacksOfflinePath() throws Exception {
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		String domain = AppConfig.serverDomain;
		AppConfig.setServerDomain("training.example:" + closed);
		List<String> calls = new ArrayList<>();
		try {
			HttpRequest2 request = new HttpRequest2(AppConfig.newMainUrl, null);
			request.setBody(new byte[0]);
			request.setCallback(new ResponseCallback() {
				public void onSuccess(byte[] data) {
					calls.add("success");
				}

				public void enterOfflineMode() {
					calls.add("offline");
				}

				public void onCancelled() {
					calls.add("cancelled");
				}
			});
			Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
			request.runAsync(screen);
			for (int i = 0; i < 100 && calls.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
		} finally {
			AppConfig.setServerDomain(domain);
		}
		assertEquals(List.of("offline"), calls);
	}
}

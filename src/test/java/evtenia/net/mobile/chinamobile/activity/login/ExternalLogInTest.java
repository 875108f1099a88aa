package evtenia.net.mobile.chinamobile.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.SelfTestTest;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;

/** Job 9: a shared link to a course opens the app's external login, which logs in and opens the course. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ExternalLogInTest {

	@Test
	public void aCourseLinkLogsInAndOpensTheCourse() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mls://open?jumpType=K&jModuleId=1&jTitle=Java&jUrl=/c1.png"));
		AppHost host = new AppHost();
		host.start(link.setClass(RuntimeEnvironment.getApplication(), LoginJumpActivity.class));
		Activity login = host.follow(3000);
		assertEquals(ExternalLoginActiviy.class, login.getClass());
		login.findViewById(R.id.loginSubmitBtn).performClick();
		host.settle(100);
		assertEquals(login.getString(R.string.please_input_account), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.loginNameEdit)).setText("zhangsan");
		login.findViewById(R.id.loginSubmitBtn).performClick();
		host.settle(100);
		assertEquals(login.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.loginpwdEdit)).setText("pass1234");
		login.findViewById(R.id.loginSubmitBtn).performClick();
		Activity course = host.follow(8000);
		assertEquals(CourseDetailActivity.class, course.getClass());
		assertEquals(Long.valueOf(1), ((Course) course.getIntent().getSerializableExtra("currentCourse")).getCourseId());
	}

	/** A user who logged in with the password remembered opens a course link: the link's screen opens the course, and Back from it the main screen. */
	@Test
	public void aRememberedUsersLinkOpensTheCourseAndBackOpensTheMainScreen() throws Exception {
		AppHost host = new AppHost();
		Activity saved = rememberedUsersLinkScreen(host, "mls://open?jumpType=K&jModuleId=2&jTitle=Lead&jUrl=/c2.png");
		// the screen starts the link's course as it is made, before any log-in
		Activity course = host.follow(3000);
		assertEquals(CourseDetailActivity.class, course.getClass());
		assertEquals(Long.valueOf(2), ((Course) course.getIntent().getSerializableExtra("currentCourse")).getCourseId());
		SelfTestTest.await(host, course.getWindow().getDecorView(), "第一章 领导者的角色");
		// the link's course is live: Back from it starts the main screen over the link's screen
		AppHost.back(course);
		assertEquals(MainActivity.class, host.follow(8000).getClass());
	}

	/** The link screen's login button logs the remembered user in again and keeps the remembered password. */
	@Test
	public void aRememberedUsersLinkScreenLogsInAndKeepsThePassword() throws Exception {
		AppHost host = new AppHost();
		Activity saved = rememberedUsersLinkScreen(host, "mls://open?jumpType=E&jModuleId=0&jTitle=&jUrl=");
		saved.findViewById(R.id.btn_mylogn).performClick();
		assertEquals(MainActivity.class, host.follow(8000).getClass());
		String encPassword = saved.getSharedPreferences("data", Context.MODE_PRIVATE).getString("strEncPassword", "");
		assertEquals("pass1234", CryptoHelper.getInstance(saved).decryptFixed(encPassword));
	}

	/** zhangsan logs in with the password remembered, then opens the link: the saved user's link screen. */
	private static Activity rememberedUsersLinkScreen(AppHost host, String link) throws Exception {
		host.launch();
		Activity login = host.follow(8000);
		((EditText) login.findViewById(R.id.loginNameEdit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.loginpwdEdit)).setText("pass1234");
		login.findViewById(R.id.rememberPwd).performClick();
		login.findViewById(R.id.loginSubmitBtn).performClick();
		host.follow(8000);

		host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), LoginJumpActivity.class));
		Activity saved = host.follow(3000);
		assertEquals(ExternalActiviy.class, saved.getClass());
		return saved;
	}

	/** On the link's login, "forgotten password" for a mobile with two accounts resets the account picked from the list. */
	@Test
	public void aForgottenPasswordResetsThePickedAccount() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mls://open?jumpType=K&jModuleId=1&jTitle=Java&jUrl=/c1.png"));
		AppHost host = new AppHost();
		host.start(link.setClass(RuntimeEnvironment.getApplication(), LoginJumpActivity.class));
		Activity login = host.follow(3000);
		ForgottenPasswordTest.pickAccount(host, ForgottenPasswordTest.accountPicker(host, login, "13800000002"), 1);
		assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
		assertEquals("请输入短信验证码", ((EditText) login.findViewById(R.id.loginpwdEdit)).getHint().toString());
	}
}

package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;

/** Enrol (job 35): the enrol code is checked before the form opens; an empty or wrong code is refused. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SignUpTest {

	@Test
	public void enrolCodeOpensTheFormOnlyWhenRight() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		CourseInfo picked = new CourseInfo();
		picked.setId(2);
		picked.setName("技术骨干提升班");
		picked.setVerifyCode("8866");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class);
		intent.putExtra("id", 2L);
		intent.putExtra("currentCourse", picked);
		SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
		AppHost host = new AppHost();
		host.settle(2000);
		EditText code = (EditText) screen.findViewById(R.id.codeEdit);
		View check = screen.findViewById(R.id.validate_textview);

		check.performClick();
		host.settle(300);
		assertEquals("请输入报名码！", ShadowToast.getTextOfLatestToast());
		code.setText("1234");
		check.performClick();
		host.settle(300);
		assertEquals("验证失败，请确认报名码输入是否正确", ShadowToast.getTextOfLatestToast());
		code.setText("8866");
		check.performClick();
		host.settle(300);
		assertEquals("验证通过，请继续填写个人信息", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.verification_layout).getVisibility());
	}
}

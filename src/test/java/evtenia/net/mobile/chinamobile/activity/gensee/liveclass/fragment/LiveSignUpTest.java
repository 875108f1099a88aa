package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.LiveClassActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.LiveListTest;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Sign up for a live (job 36): the live's page takes the sign-up, the list shows it; once the seats are gone, others see it full. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "h1600dp")
public class LiveSignUpTest {

	/** Taps the list's row of the fourth live (one seat) and returns its sign-up page once loaded. */
	private static SignUpActivity openFourthLive(AppHost host, LiveClassActivity list) throws Exception {
		LiveListTest.adapter(list).getView(3, null, null).performClick();
		SignUpActivity page = (SignUpActivity) host.follow(2000);
		host.settle(2000);
		return page;
	}

	@Test
	public void signUpTakesTheLastSeat() throws Exception {
		AppHost host = new AppHost();
		LiveClassActivity list = LiveListTest.open(host, "chenqi", "pass7777");
		SignUpActivity page = openFourthLive(host, list);
		TextView state = (TextView) page.findViewById(R.id.gensee_sign_state_txt);
		assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("直播：项目管理实战"));
		assertEquals("报名", state.getText().toString());

		state.performClick();
		host.settle(2000);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("观看直播", state.getText().toString());

		// back: the list is told and loads again
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(778, shadowOf(page).getResultCode());
		host.settle(2000);
		assertTrue(LiveListTest.rows(list).get(3).toString(), LiveListTest.rows(list).get(3).contains("报名成功"));

		// another user finds it full
		list = LiveListTest.open(host, "zhangsan", "pass1234");
		assertTrue(LiveListTest.rows(list).get(3).contains("名额已满"));
		page = openFourthLive(host, list);
		assertEquals("名额已满", ((TextView) page.findViewById(R.id.gensee_sign_state_txt)).getText().toString());
	}
}

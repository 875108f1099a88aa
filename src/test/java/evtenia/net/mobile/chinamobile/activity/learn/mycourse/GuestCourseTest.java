/*
 * Starts as a guest through HomePageTest.guestHome, opens course 3's detail screen and taps
 * favourite. The latest dialog must carry the register prompt text, and the course must stay
 * unfavourited. The dialog's no button must then lead to RegisterPhoneActivity.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageTest;
import evtenia.net.mobile.chinamobile.activity.register.RegisterPhoneActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Favourite (job 17): a guest who taps the favourite is asked to register, and the prompt opens registration. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class GuestCourseTest {

	@Test
	public void aGuestsFavouriteAsksToRegister() throws Exception {
		AppHost host = new AppHost();
		HomePageTest.guestHome(host);
		CourseDetailActivity detail = DownloadCourseTest.open(host, 3);
		detail.findViewById(R.id.fav_btn_rlayout).performClick();
		// There is no settle between the click and the read, so the prompt comes straight from the
		// click.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("您还未注册，是否注册登录？", ((TextView) prompt.findViewById(R.id.logout_content)).getText().toString());
		assertFalse(detail.course.isFavorite());
		// It is the no button, not yes, that opens registration here.
		prompt.findViewById(R.id.no).performClick();
		assertEquals(RegisterPhoneActivity.class, host.follow(1000).getClass());
	}
}

/*
 * Tests the study time screen. open() logs in, reports study time for one course through the
 * progress request, then starts LearnTimeActivity and waits for it to load. The first test reads
 * the total and today's row, then sets both month wheels to the current month and confirms the
 * dialog. The second test sets the end month before the start month and expects a toast, with the
 * dialog left open. Both tests depend on open() sending the report before the screen starts.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.proto.mobile.api.request.UpdateProgressProtos.UpdateProgressRequest;

/** Study time (job 30): the user's total and, for the months picked on the wheels, each day's courses with their minutes. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LearnTimeTest {

	private LearnTimeActivity open(AppHost host) throws Exception {
		MineLogin.login(host, "chenqi", "pass7777");
		// ten minutes of course 12 (网络安全基础), reported as the player reports it
		HttpRequest2 progress = new HttpRequest2(AppConfig.updateProgressUrl, null);
		// setStudyTime(600) is 600 seconds, the ten minutes that today's row later shows as 10分钟.
		progress.setBody(UpdateProgressRequest.newBuilder().setCourseId(12).setChapterId(17).setStudyTime(600).build().toByteArray());
		progress.send();
		// as the Mine grid's "学习时长" opens it
		LearnTimeActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), LearnTimeActivity.class));
		host.settle(3000);
		return screen;
	}

	@Test
	public void pickedMonthsShowEachDaysCourses() throws Exception {
		AppHost host = new AppHost();
		LearnTimeActivity screen = open(host);
		List<String> shown = AppHost.texts(screen.getWindow().getDecorView());
		// 600 seconds is 10/60 ≈ 0.167 hours, which is expected here rounded to one decimal as
		// 0.2.
		assertTrue(shown.toString(), shown.contains("0.2(学时)"));
		String today = LocalDate.now().toString();
		// Tying the row to LocalDate.now() means the expected date is the ISO yyyy-MM-dd of the
		// day the test runs.
		assertTrue(shown.toString(), shown.contains(today + "  共学习1门课程(总时长:  10分钟)"));

		// this month alone, on the start and end month wheels
		screen.findViewById(R.id.learn_time_pick_btn).performClick();
		int month = LocalDate.now().getMonthValue();
		// Wheel items are zero-based, so month m is item m − 1 (March is item 2). Here monthWheel
		// carries the start month and dayWheel the end month.
		screen.monthWheel.setCurrentItem(month - 1);
		screen.dayWheel.setCurrentItem(month - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		host.settle(2000);
		// The month is not zero-padded; March ends the string with "-3", not "-03".
		assertEquals(LocalDate.now().getYear() + "-" + month, screen.lastStartDate);
		shown = AppHost.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("网络安全基础") && shown.contains("10"));
	}

	@Test
	public void endMonthBeforeStartMonthIsRefused() throws Exception {
		LearnTimeActivity screen = open(new AppHost());
		screen.findViewById(R.id.learn_time_pick_btn).performClick();
		// Start is set to item 1 (February) and end to item 0 (January), so the end comes before
		// the start.
		screen.monthWheel.setCurrentItem(1);
		screen.dayWheel.setCurrentItem(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// Only the main looper is idled, without a settle, because the refusal is expected to be
		// shown locally with no network round trip.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("结束月份不能小于开始月份", ShadowToast.getTextOfLatestToast());
		// The picker must stay open after a refusal so the user can correct the months.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}

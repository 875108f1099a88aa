/*
 * Logs in, switches the main TabHost to its third tab, and checks that the Mine screen shows the
 * name and points taken from the server. It also checks that its rows and all six grid entries can
 * be tapped on a 360×640 dp screen. Finally it taps the header and expects the profile to open
 * with the same data and zero hours. The qualifier in the config fixes the screen size that the
 * tap checks depend on.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.RealTabHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Profile (job 29): the Mine tab shows the user's name and points, its header opens the profile with points and hours. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "w360dp-h640dp")
public class ProfileTest {

	@Test
	public void mineTabAndProfileShowTheServersPointsAndHours() throws Exception {
		AppHost host = new AppHost();
		Activity main = MineLogin.login(host, "zhangsan", "pass1234");
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// Child 2 of the tab widget is the third tab; clicking it switches the tab host to that
		// tab's activity.
		tabs.getTabWidget().getChildAt(2).performClick();
		// The RealTabHost shadow returns the activity running inside the current tab, and the
		// class assertion confirms that index 2 really is Mine.
		Activity mine = ((RealTabHost) shadowOf(tabs)).currentActivity();
		assertEquals(MineActivity.class, mine.getClass());
		host.settle(2000);
		assertEquals("张三", ((TextView) mine.findViewById(R.id.name_tview)).getText().toString());
		assertEquals("120", ((TextView) mine.findViewById(R.id.my_integral)).getText().toString());

		// each row and each grid entry can be seen and tapped on a phone screen
		for (int id : new int[] { R.id.my_myfoot, R.id.my_contact, R.id.my_feedback, R.id.my_moreset, R.id.my_moreshare, R.id.welcome }) {
			assertTrue(AppHost.canTap(mine.findViewById(id)));
		}
		GridView grid = (GridView) mine.findViewById(R.id.dragGridView);
		// getChildCount counts only the grid cells that are laid out, so all six must fit on this
		// screen size.
		assertEquals(6, grid.getChildCount());
		for (int i = 0; i < 6; i++) {
			assertTrue(AppHost.texts(grid.getChildAt(i)).toString(), AppHost.canTap(grid.getChildAt(i)));
		}
		AppHost.tap(mine.findViewById(R.id.Person_Infor));
		// follow waits for the activity that the header tap starts and returns it.
		Activity profile = host.follow(3000);
		assertEquals(PersonInforActivity.class, profile.getClass());
		host.settle(2000);
		List<String> shown = AppHost.texts(profile.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("张三") && shown.contains("120分") && shown.contains("zhangsan"));
		// Zero hours is expected formatted with one decimal place, in the same pattern as other
		// study-hour totals.
		assertEquals("0.0(学时)", ((TextView) profile.findViewById(R.id.pc_period_tview)).getText().toString());
	}
}

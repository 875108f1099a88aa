/*
 * Runs the old class list end to end through the host: a user logs in, the list screen starts, and
 * after the server's answer the test checks three things. These are the adapter's row count, the
 * first row's texts and the two areas saved in the local data source under "class". It then opens
 * the first area's detail screen. Login runs before the screen starts, and the counts are read
 * only after the host has settled.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The old class list (started by the host): it lists the server's areas, keeps them for offline use, and one opens its detail. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class MyClassTest {

	@Test
	public void listsTheAreasAndOpensOne() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		MyClassActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), MyClassActivity.class));
		host.settle(2000);
		assertEquals(2, screen.adapter.getCount());
		// AppHost.texts collects every string in the view built for position 0; the assertion
		// message prints them all when the area name is missing.
		List<String> row = AppHost.texts(screen.adapter.getView(0, null, screen.listView));
		assertTrue(row.toString(), row.contains("领导力专区"));
		// both areas are kept for offline use
		assertEquals(2, screen.dataSource.getSpecials("class", null).size());

		// Calls the adapter's own click handler with position 0 instead of touching a view;
		// follow(1000) then returns the activity that the click started.
		screen.adapter.onItemClick(0);
		Activity detail = host.follow(1000);
		assertTrue(String.valueOf(detail), detail instanceof NewSpecailAreaDetailActivity);
	}
}

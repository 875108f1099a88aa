/*
 * Starts DiscoverActivity directly, with no login. After a short settle, it checks that the
 * window's view tree contains the titles of the banner pager's four pictures.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The old Discover screen (job 22.2), started by the host: its banner pager holds its four pictures with their titles. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OldDiscoverTest {

	@Test
	public void bannerShowsItsFourPictures() throws Exception {
		AppHost host = new AppHost();
		Activity discover = host.start(new Intent(RuntimeEnvironment.getApplication(), DiscoverActivity.class));
		host.settle(500);
		List<String> texts = AppHost.texts(discover.getWindow().getDecorView());
		// containsAll ignores order and extra texts, so only the presence of all four titles is
		// checked, not which page is showing.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("第0张图", "第1张图", "第2张图", "第3张图")));
	}
}

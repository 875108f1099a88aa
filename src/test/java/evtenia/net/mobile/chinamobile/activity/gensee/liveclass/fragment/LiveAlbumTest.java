/*
 * Starts the album screen straight from an Intent instead of reaching it by taps. The test logs
 * in, starts SeriesSpecialDetailActivity with objID and moreTitle extras, and waits for it to
 * load. It then checks that the window texts hold the heading and introduction, and that the
 * adapter holds two lives, the second being the Java live.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Live album (liveseeoneLM): nothing in the app opens it; started by the host with its Intent, it shows the album's lives. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LiveAlbumTest {

	@Test
	public void albumShowsItsIntroductionAndLives() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		// objID chooses the album to load, and moreTitle is the text later expected among the
		// window's texts.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesSpecialDetailActivity.class).putExtra("objID", "1")
				.putExtra("moreTitle", "直播专辑");
		SeriesSpecialDetailActivity album = host.start(intent);
		host.settle(2000);
		List<String> shown = AppHost.texts(album.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("直播专辑") && shown.contains("领导力与技术答疑的系列直播。"));
		assertEquals(2, album.adapter.getCount());
		// getView(1, null, null) builds the second row with no parent, so its texts come from a
		// new row view and not from the laid-out list.
		assertTrue(AppHost.texts(album.adapter.getView(1, null, null)).contains("直播：Java 答疑"));
	}
}

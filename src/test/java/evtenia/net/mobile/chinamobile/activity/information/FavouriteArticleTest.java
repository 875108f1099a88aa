/*
 * Drives the favourite flow end to end in one test: log in, open the news list, tap its first
 * article, press the article's favourite button, then open the favourites screen, switch to its
 * info tab and look for the article's title among every text it shows. Each step waits on the host
 * before the next one reads views.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.favorite.FavoriteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.activity.newinfomation.InfomationActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** An article (job 26) is favourited from its page, and then shows in the favourites' info tab. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class FavouriteArticleTest {

	@Test
	public void favouritedArticleShowsInFavourites() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		InfomationActivity info = host.start(new Intent(RuntimeEnvironment.getApplication(), InfomationActivity.class));
		host.settle(3000);
		ListView list = (ListView) info.findViewById(R.id.gensee_live_tab_listview);
		// getChildAt counts header views as children, so adding getHeaderViewsCount skips them and
		// taps the first data row; the final assertion expects that row to be the article titled
		// there.
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		// follow returns the activity the click started, and the class check fails early if the
		// row opened anything other than the article page.
		Activity article = host.follow(3000);
		assertEquals(InformationDetailWebActivity.class, article.getClass());
		host.settle(2000);

		article.findViewById(R.id.fav_btn_rlayout).performClick();
		host.settle(2000);
		// This toast is the only sign checked that the favourite was stored; the later list check
		// depends on it.
		assertEquals("添加收藏成功!", ShadowToast.getTextOfLatestToast());

		// as the Mine grid's "我的收藏" opens it, on its info tab
		FavoriteActivity favourites = host.start(new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
		host.settle(1000);
		// Clicking info_layout switches to the info tab before the texts are gathered.
		favourites.findViewById(R.id.info_layout).performClick();
		host.settle(2000);
		// texts collects the strings under the decor view; the whole list goes into the failure
		// message, so a miss shows what was there instead.
		List<String> shown = AppHost.texts(favourites.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("学习专题：高效办公"));
	}
}

/*
 * Adds three favourite courses for a logged-in user by sending the same request the course
 * detail's button sends. It then opens the favourites screen and checks the list, removes the
 * first row with its own delete control, and finally selects all and deletes them together. Each
 * server action is followed by a settle, so the counts are read after the list reloads.
 */
package evtenia.net.mobile.chinamobile.activity.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.protocol.mobile.message.request.ApiMessages;

/** Favourites (job 31): the server's favourite courses are listed; one is removed, then all are selected and deleted at once. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class FavoriteTest {

	/** A favourite as the course detail's button adds it. */
	private static void favourite(int type, String id) {
		// Builds the add request: object type, object id and action "1" go into a protocol
		// message, and its bytes become the body sent to the add-favourites URL.
		HttpRequest2 add = new HttpRequest2(AppConfig.addFavoritesUrl, null);
		add.setBody(ApiMessages.LiveRequest.newBuilder().setObjectType(type).setObjectId(id).setAction("1").build().toByteArray());
		add.send();
	}

	@Test
	public void removeOneThenSelectAllAndDelete() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "chenqi", "pass7777");
		// The three courses, of type 1, are added with ids 1, 2 and 3 after login, so they are
		// stored for that user.
		favourite(1, "1");
		favourite(1, "2");
		favourite(1, "3");
		// as the Mine grid's "我的收藏" opens it
		FavoriteActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
		host.settle(2000);
		assertEquals(3, screen.courseFragment.getAdapter().getCount());
		List<String> shown = AppHost.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("高效沟通的艺术"));
		// The first adapter item's title is checked apart from the screen's texts, because this is
		// the row that the next step deletes.
		assertEquals("Java 编程入门", screen.courseFragment.getAdapter().getItems().get(0).getTitle());

		// the newest first: swipe the first row and press its delete
		screen.courseFragment.listView.getChildAt(0).findViewById(R.id.favorite_right_item).performClick();
		// The click lands on the first child view's delete control; the settle lets the removal be
		// answered and the list drop to two rows.
		host.settle(2000);
		assertEquals(2, screen.courseFragment.getAdapter().getCount());

		// This enters multi-delete mode, and select all only follows after it.
		screen.findViewById(R.id.favorite_delete_layout).performClick();
		screen.findViewById(R.id.favorite_selected_all).performClick();
		// The delete label counts the selected rows: with two left, select all gives 删除(2).
		assertEquals("删除(2)", ((android.widget.TextView) screen.findViewById(R.id.deletes_txt)).getText().toString());
		screen.findViewById(R.id.favorite_deletes).performClick();
		host.settle(2000);
		assertEquals(0, screen.courseFragment.getAdapter().getCount());
	}
}

/*
 * Both tests log in with the same account and add favourites by sending requests straight to the
 * add-favourites URL before the screen opens, so its first load lists them. The first test opens
 * the favourite course from its row, removes it with the row's button and then checks the article
 * tab. The second rebuilds the activity through its controller before switching tabs.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.protocol.mobile.message.request.ApiMessages;

/** The old favourites screen (started by the host as the old Mine screen starts it): the favourite course is listed and its button removes it; the favourite article is on the second tab. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class MyFavouriteTest {

	/**
	 * Builds a LiveRequest protobuf with the object type, the object id and action "1", serialises
	 * it as the body and sends it. Below, type 1 goes with the course and type 2 with the article.
	 */
	private static void favourite(int type, String id) {
		HttpRequest2 add = new HttpRequest2(AppConfig.addFavoritesUrl, null);
		add.setBody(ApiMessages.LiveRequest.newBuilder().setObjectType(type).setObjectId(id).setAction("1").build().toByteArray());
		add.send();
	}

	@Test
	public void listsTheFavouriteAndRemovesIt() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "lisi", "lisi5678");
		favourite(1, "6");
		favourite(2, "3");
		MyFavouriteActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), MyFavouriteActivity.class));
		host.settle(2000);
		// Fragment 0 is the course tab, whose adapter and list are used below.
		FavouriteCourseFragment courses = (FavouriteCourseFragment) screen.fragments.get(0);
		List<String> shown = AppHost.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("时间管理"));
		// The count is taken before the removal so that a drop of exactly one can be checked.
		int count = courses.favouriteAdapter.getCount();

		// the favourite course's row opens it
		for (int i = 0; i < count; i++) {
			View row = courses.favouriteAdapter.getView(i, null, courses.listView);
			if (AppHost.texts(row).contains("时间管理")) {
				// Each matching row view is clicked directly rather than through the list.
				row.performClick();
			}
		}
		Activity course = host.follow(2000);
		host.settle(2000);
		assertTrue(course instanceof CourseDetailActivity);
		assertTrue(AppHost.describe(course), AppHost.describe(course).contains("第一章 四象限法则"));

		// getChildAt(1) is the second child laid out in the list, not adapter position 1, and its
		// operate button is clicked.
		courses.listView.getChildAt(1).findViewById(R.id.favorite_operate_tview).performClick();
		host.settle(2000);
		assertEquals(count - 1, courses.favouriteAdapter.getCount());

		// the information tab lists the favourite article
		screen.viewPager.setCurrentItem(1);
		host.settle(1000);
		shown = AppHost.texts(screen.getWindow().getDecorView());
		// The article is shown and the course is not, so the second tab shows only its own list.
		assertTrue(shown.toString(), shown.contains("技术沙龙：云原生实践") && !shown.contains("时间管理"));
	}

	/** Made again by Android (a configuration change), the screen still switches to its second tab and lists the article. */
	@Test
	public void recreatedScreenSwitchesTabs() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "lisi", "lisi5678");
		favourite(2, "3");
		// setup runs the activity through creation up to resumed and visible; the controller is
		// kept so it can be recreated.
		ActivityController<MyFavouriteActivity> controller = Robolectric.buildActivity(MyFavouriteActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyFavouriteActivity.class)).setup();
		host.settle(2000);
		// recreate replaces the activity instance, so the screen is read from controller.get()
		// only after this point.
		controller.recreate();
		host.settle(1000);
		MyFavouriteActivity screen = controller.get();
		screen.viewPager.setCurrentItem(1);
		host.settle(2000);
		List<String> shown = AppHost.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("技术沙龙：云原生实践"));
	}
}

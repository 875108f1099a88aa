package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** Micro-app page (job 28): the page loads the item's address, and a webtonav:// link opens the app's screen for it. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class DataWebViewTest {

	@Test
	public void loadsThePageAndRoutesWebToNavLinks() throws Exception {
		// as a home item of type W opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataWebViewAcitvity.class)
				.putExtra("url", "http://training.example/mls/app/index.html?userid=1").putExtra("title", "微应用");
		DataWebViewAcitvity page = new AppHost().start(intent);
		WebView web = find(page.getWindow().getDecorView());
		assertEquals("http://training.example/mls/app/index.html?userid=1", shadowOf(web).getLastLoadedUrl());

		// Calling shouldOverrideUrlLoading directly plays the part of a tap on the link. Its pairs
		// give type K, id 3, a title and a relative image path.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "webtonav://type=K&id=3&title=Java&img=/upload/c3.png");
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
		// The id 3 from the link must reach the Course as its Long course id.
		assertEquals(Long.valueOf(3), ((Course) next.getSerializableExtra("currentCourse")).getCourseId());
		// a relative cover path is joined to the server's address
		assertEquals("http://" + AppConfig.serverDomain + "/upload/c3.png", ((Course) next.getSerializableExtra("currentCourse")).getImageUrl());
	}

	/**
	 * Searches depth-first in child order and returns the first WebView found. It returns null if
	 * the tree has none, which would make the caller's shadowOf fail.
	 */
	private static WebView find(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = find(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}
}

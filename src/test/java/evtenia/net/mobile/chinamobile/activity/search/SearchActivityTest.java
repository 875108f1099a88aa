/*
 * Starts SearchActivity through AppHost, types a word into its search box and clicks its search
 * button. It then waits for the server's answer before checking the course adapter, the screen's
 * texts and the history kept in the "data" preferences. The first test points AppConfig at the
 * domain in the mls.serverDomain system property and starts the screen directly with the "style"
 * extra. The second reaches the screen from a logged-in home page, picking up the Activity the
 * search box starts with follow.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageTest;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** Search (job 13): a course search lists the server's matching course and keeps the word in the history; hot tags search, a result opens. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SearchActivityTest {

	@Test
	public void courseSearchListsTheMatchAndKeepsTheWord() throws Exception {
		// Set before the screen is started, so the search below goes to that domain.
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		// as the home page's search box opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("style", "课程");
		SearchActivity search = new AppHost().start(intent);
		((EditText) search.findViewById(R.id.search_et)).setText("Java");
		search.findViewById(R.id.subjectSearch_btn).performClick();
		// A fresh AppHost still idles the shared main looper for up to 3 seconds while the reply
		// arrives.
		new AppHost().settle(3000);

		assertEquals(1, search.courseAdapter.getCount());
		assertTrue(AppHost.texts(search.getWindow().getDecorView()).contains("Java 编程入门"));
		// The history keeps each word followed by a comma, so one search for "Java" leaves
		// "Java,".
		assertEquals("Java,", search.getSharedPreferences("data", Context.MODE_PRIVATE).getString("coursehistory", ""));
	}

	/** From the home page's search box: the page's hot words are the tags, a tag searches it, and a result opens its course. */
	@Test
	public void aHotTagSearchesAndAResultOpensItsCourse() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = HomePageTest.loggedInHome(host);
		// A short run that takes up any screen the login still starts, so the next follow returns
		// the one the search box starts.
		host.follow(10);
		home.findViewById(R.id.home_serarch_rl).performClick();
		SearchActivity search = (SearchActivity) host.follow(1000);
		// flowTagLayout is a private field of the screen, read reflectively; each of its children
		// is one hot tag.
		ViewGroup tags = ReflectionHelpers.getField(search, "flowTagLayout");
		assertEquals(Arrays.asList("Java 编程入门", "Android 应用开发", "数据库设计", "时间管理", "网络安全基础"), AppHost.texts(tags));
		// Child 2 is the third tag, whose text the opened course's title is checked against below.
		tags.getChildAt(2).performClick();
		host.settle(3000);
		assertEquals(1, search.courseAdapter.getCount());
		// getView with a null convertView builds a fresh row; clicking it starts the course detail
		// screen.
		search.courseAdapter.getView(0, null, search.listView).performClick();
		Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("数据库设计", ((Course) course.getSerializableExtra("currentCourse")).getTitle());
	}
}

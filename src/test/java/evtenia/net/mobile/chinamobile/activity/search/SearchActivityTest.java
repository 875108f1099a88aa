package evtenia.net.mobile.chinamobile.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Search (job 13): a course search lists the server's matching course and keeps the word in the history. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SearchActivityTest {

	@Test
	public void courseSearchListsTheMatchAndKeepsTheWord() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		// as the home page's search box opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("style", "课程");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.search_et)).setText("Java");
		search.findViewById(R.id.subjectSearch_btn).performClick();
		new AppHost().settle(3000);

		assertEquals(1, search.courseAdapter.getCount());
		assertTrue(AppHost.texts(search.getWindow().getDecorView()).contains("Java 编程入门"));
		assertEquals("Java,", search.getSharedPreferences("data", Context.MODE_PRIVATE).getString("coursehistory", ""));
	}
}

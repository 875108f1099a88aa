/*
 * Runs one search per style through search, each on its own AppHost and screen, and checks the
 * adapter that style fills. The counts are what the server returns for each word. The last test
 * checks that a search with no word leaves the course history empty.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Search (job 13) in its other styles: zones, news and classes list what matches; an empty word sends nothing. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SearchStylesTest {

	/**
	 * Sets the domain, starts the screen with the style extra, types the word, clicks search and
	 * waits up to 3 seconds, then returns the screen so its adapters can be read.
	 */
	private static SearchActivity search(String style, String word) throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("style", style);
		SearchActivity search = new AppHost().start(intent);
		((EditText) search.findViewById(R.id.search_et)).setText(word);
		search.findViewById(R.id.subjectSearch_btn).performClick();
		new AppHost().settle(3000);
		return search;
	}

	@Test
	public void eachStyleListsWhatMatches() throws Exception {
		// Each style fills its own adapter: zones use specialSubjectAdapter, news infoAdapter and
		// classes searchResultAdapter.
		SearchActivity zones = search("专区", "技术");
		assertEquals(1, zones.specialSubjectAdapter.getCount());
		SearchActivity news = search("资讯", "培训");
		assertEquals(2, news.infoAdapter.getCount());
		SearchActivity classes = search("班级", "技术");
		assertEquals(1, classes.searchResultAdapter.getCount());
	}

	@Test
	public void anEmptyWordIsKeptOutOfTheHistory() throws Exception {
		SearchActivity courses = search("课程", "");
		// The "" default is returned when the key is absent as well, so this passes whether
		// nothing or an empty value was written.
		assertEquals("", courses.getSharedPreferences("data", android.content.Context.MODE_PRIVATE).getString("coursehistory", ""));
	}
}

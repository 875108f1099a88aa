package evtenia.net.mobile.chinamobile.activity.mine.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Contacts (job 33): the address book shows the units the server lists, and a search shows the matching person; an empty search is refused. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ContactActivityTest {

	@Test
	public void addressBookListsUnitsAndSearchFindsThePerson() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		// as the Mine tab's contacts row opens it
		ContactActivity contacts = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));
		new AppHost().settle(3000);
		List<String> shown = AppHost.texts(contacts.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("技术部") && shown.contains("市场部"));

		// as a unit's search button opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactSearchActivity.class)
				.putExtra("siteId", 1L).putExtra("userName", "zhangsan").putExtra("leveName", "技术部");
		ContactSearchActivity search = new AppHost().start(intent);
		search.findViewById(R.id.subjectSearch_btn).performClick();
		new AppHost().settle(200);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search.searchEdit.setText("赵六");
		search.findViewById(R.id.subjectSearch_btn).performClick();
		new AppHost().settle(3000);
		shown = AppHost.texts(search.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("赵六"));
	}
}

package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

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
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;

/** Class detail (job 34): a class picked in the list shows its details and notices; a notice opens its page. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class TrainClassDetailTest {

	@Test
	public void classDetailShowsItsNoticesAndOpensOne() throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		CourseInfo picked = new CourseInfo();
		picked.setId(1);
		picked.setName("2026 新任经理培训班");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainClassDetailActivity.class);
		intent.putExtra("exam", picked);
		TrainClassDetailActivity screen = Robolectric.buildActivity(TrainClassDetailActivity.class, intent).setup().get();
		AppHost host = new AppHost();
		host.settle(3000);
		TrainClassInfoFragment info = (TrainClassInfoFragment) screen.fragments.get(0);
		assertEquals("总部培训楼 301", info.placeTextView.getText().toString());
		assertEquals(2, info.noticeAdapter.getCount());

		// the list's first two rows are its pull header and the class info
		info.onItemClick(info.noticeListView, null, 3, 0);
		Activity notice = host.follow(1000);
		host.settle(2000);
		WebView page = (WebView) notice.findViewById(R.id.notice_webview);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("开班通知") && html.contains("8:30"));
	}
}

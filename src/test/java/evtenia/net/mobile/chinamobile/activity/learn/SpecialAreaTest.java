package evtenia.net.mobile.chinamobile.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageTest;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.SpecialAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;

/** Special zones (job 22): the home page's 专区 icon lists the server's zones; a zone opens its detail. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SpecialAreaTest {

	@Test
	public void zonesIconListsTheZonesAndOneOpens() throws Exception {
		AppHost host = new AppHost();
		HomePageActivity home = HomePageTest.loggedInHome(host);
		host.follow(10);
		home.findViewById(R.id.theme_layout).performClick();
		SpecialAreaActivity zones = (SpecialAreaActivity) host.follow(3000);
		host.settle(3000);
		SubjectListFragment list = (SubjectListFragment) ((FragmentActivity) zones).getSupportFragmentManager().getFragments().get(0);
		assertEquals(2, list.subjectAdapter.getCount());
		android.view.View first = list.subjectAdapter.getView(0, null, list.listView);
		assertTrue(AppHost.texts(first).contains("领导力专区"));
		first.performClick();
		android.app.Activity detail = host.follow(3000);
		host.settle(3000);
		// the zone's detail (job 23) opens with its name
		assertEquals(NewSpecailAreaDetailActivity.class, detail.getClass());
		assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("领导力专区"));
		// its courses by group, laid out: the first group open with its courses and their counts
		android.view.View courses = detail.findViewById(R.id.content_view);
		AppHost.layOut(courses, 1080, 1920);
		assertTrue(AppHost.texts(courses).containsAll(java.util.Arrays.asList("沟通技巧", "高效沟通的艺术", "1", "120", "领导力")));
	}

	/** A zone entry of a course list (type G or C) opens the older detail screen: offline its load fails, and its retry loads the zone once the phone is back online. */
	@Test
	public void theOlderZoneDetailRetriesAfterAFailedLoad() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		SpecialSubject zone = new SpecialSubject();
		zone.setId(1L);
		zone.setTitle("领导力专区");
		host.network(null);
		SpecialAreaDetailActivity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), SpecialAreaDetailActivity.class).putExtra("subject", zone));
		host.settle(3000);
		List<Course> groups = ReflectionHelpers.getField(detail, "items");
		assertTrue(groups.isEmpty());
		host.network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		android.view.View retry = detail.findViewById(R.id.clickRefreshView);
		assertTrue(retry.isShown());
		retry.performClick();
		host.settle(3000);
		assertNotEquals("正在读取数据请稍等...", ShadowToast.getTextOfLatestToast());
		assertFalse(groups.isEmpty());
	}
}

package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** The party zone: its courses by group, and a search among the party courses. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class PartyZoneTest {

	private final AppHost host = new AppHost();

	@Test
	public void theZoneShowsItsCoursesAndFindsOneBySearch() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartySpecialAreaDetailActivity.class).putExtra("zoneId", 1L);
		PartySpecialAreaDetailActivity zone = host.start(intent);
		// DJAppZoneDtl: the zone's courses in groups, one group per category.
		ExpandableListAdapter groups = zone.expandableListView.getExpandableListAdapter();
		for (int i = 0; i < 75 && groups.getGroupCount() < 3; i++) {
			host.settle(200);
		}
		assertEquals(3, groups.getGroupCount());
		assertEquals("[沟通技巧]", AppHost.texts(groups.getGroupView(1, true, null, zone.expandableListView)).toString());
		assertEquals("[高效沟通的艺术, 1, 120]", AppHost.texts(groups.getChildView(1, 0, false, null, zone.expandableListView)).toString());
		// laid out again, the list shows its groups in the rows of the last layout
		AppHost.layOut(zone.expandableListView, 1080, 1920);
		AppHost.layOut(zone.expandableListView, 1080, 1921);
		assertTrue(AppHost.texts(zone.expandableListView).containsAll(java.util.Arrays.asList("沟通技巧", "高效沟通的艺术", "领导力")));

		// DJAppSearchCourse: the search button opens the box, a second tap searches.
		zone.findViewById(R.id.search_btn).performClick();
		zone.searchEdit.setText("领导");
		zone.findViewById(R.id.search_btn).performClick();
		ListAdapter found = zone.courseAdapter;
		for (int i = 0; i < 75 && found.getCount() == 0; i++) {
			host.settle(200);
		}
		assertEquals(1, found.getCount());
		assertTrue(AppHost.texts(found.getView(0, null, zone.searchListView)).contains("团队领导力"));
		// the course found shows as a row of the search list, and a tap opens it
		AppHost.layOut(zone.getWindow().getDecorView(), 1080, 1920);
		View row = null;
		for (int i = 0; i < zone.searchListView.getChildCount(); i++) {
			if (AppHost.texts(zone.searchListView.getChildAt(i)).contains("团队领导力")) {
				row = zone.searchListView.getChildAt(i);
			}
		}
		assertTrue(AppHost.describe(zone), row != null);
		AppHost.tap(row);
		JumpCourseDetailActivity detail = (JumpCourseDetailActivity) host.follow(5000);
		assertEquals(Long.valueOf(2), detail.course.getCourseId());
		// Back from the course, then Back leaves search mode and shows the zone again
		AppHost.back(detail);
		host.settle(500);
		AppHost.back(zone);
		AppHost.layOut(zone.getWindow().getDecorView(), 1080, 1920);
		assertTrue(!zone.isFinishing() && !zone.searchListView.isShown());
		assertTrue(AppHost.describe(zone), AppHost.texts(zone.expandableListView).contains("沟通技巧"));
	}

	@Test
	public void theKeyboardsDeleteKeyEditsTheSearchBox() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		PartySpecialAreaDetailActivity zone = host.start(new Intent(RuntimeEnvironment.getApplication(), PartySpecialAreaDetailActivity.class).putExtra("zoneId", 1L));
		for (int i = 0; i < 75 && zone.loading; i++) {
			host.settle(200);
		}
		zone.findViewById(R.id.search_btn).performClick();
		zone.searchEdit.setText("领导力");
		zone.searchEdit.requestFocus();
		zone.searchEdit.setSelection(3);
		AppHost.layOut(zone.getWindow().getDecorView(), 1080, 1920);
		zone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		zone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertEquals("领导", zone.searchEdit.getText().toString());
	}
}

/*
 * Tests the sign-in records screen. The first test builds a record row from the list's wrapped
 * adapter and checks its texts, taps the late filter and checks that its label turns black, then
 * opens class management and counts 20 rows there. The second test has the list create its child
 * views and looks for the last row number. Both tests read the list through its header-wrapped
 * adapter or through its child views, because the list carries header views.
 */
package evtenia.net.mobile.chinamobile.activity.classes.signsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.classmanager.ClassManageActivity;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Sign-in records (started by the host): each row shows its name, status and phone; "管理" opens class management. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SignSearchTest {

	@Test
	public void recordsShowAndManageOpens() throws Exception {
		AppHost host = new AppHost();
		SignSearchActivity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), SignSearchActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.xListView);
		// The list has header views, so the adapter set on it wraps the real one; positions in the
		// wrapped adapter are record rows only.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The view for wrapped position 1 is built, and its name, status and phone must all appear
		// together in that one row.
		List<String> first = AppHost.texts(rows.getView(1, null, list));
		assertTrue(first.toString(), first.contains("张三") && first.contains("缺勤") && first.contains("13800000000"));

		screen.findViewById(R.id.late_layout).performClick();
		// The expected colour is read through resources so that both sides compare as the same
		// int.
		assertEquals(screen.getResources().getColor(R.color.black), ((TextView) screen.findViewById(R.id.late_txt)).getCurrentTextColor());

		screen.findViewById(R.id.class_manager_bt).performClick();
		Activity manage = host.follow(500);
		assertTrue(String.valueOf(manage), manage instanceof ClassManageActivity);
		ListView manageList = (ListView) manage.findViewById(R.id.xListView);
		// The management list's wrapped adapter must hold 20 rows as soon as the screen opens.
		assertEquals(20, ((HeaderViewListAdapter) manageList.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void theLastRecordHasItsRow() throws Exception {
		SignSearchActivity screen = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), SignSearchActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.xListView);
		// populateItems makes the ListView create its child views, so the texts collected from the
		// list include the rows and not only the headers.
		shadowOf(list).populateItems();
		// the rows are numbered from 1 below the header; the sample holds ten records
		assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("10"));
	}
}

/*
 * Builds a SwipeListView with two plain text rows, a no-op item click listener, an 80 px right
 * view width and a listener that logs each right-side callback. It lays the list out, then drags
 * the first row 200 px to the left. It checks that the row is scrolled by the right view width and
 * that the listener heard position 0 opening once.
 */
package evtenia.net.mobile.chinamobile.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import evtenia.net.mobile.chinamobile.host.AppHost;

/** The downloads and favourites lists: a row that is opened by a tap on the list slides open when dragged sideways. */
@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTest {

	@Test
	public void aPlainRowSlidesOpen() throws Exception {
		Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
		SwipeListView list = new SwipeListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "one", "two" }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// This 80 is the scrollX the row is expected to end at.
		list.setRightViewWidth(80);
		final List<String> opened = new ArrayList<String>();
		list.setOnRightListener(new SwipeListView.OnRightListener() {
			@Override
			public void onRightClick(int position, boolean open) {
				opened.add(position + " " + open);
			}
		});
		activity.setContentView(list);
		// Runs the pending layout so getChildAt(0) returns a measured row with a real top and
		// height.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		// Touches at the row's vertical middle, so every event lands on row 0.
		float y = row.getTop() + row.getHeight() / 2f;

		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int i = 1; i <= 10; i++) {
			// x steps left by 20 px per move: 280, 260, …, 100, a 200 px drag in total.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 20, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y, 0));

		// The row opens by exactly the right view width, 80, not by the 200 px the finger moved.
		assertEquals(80, row.getScrollX());
		assertEquals("[0 true]", opened.toString());
	}
}

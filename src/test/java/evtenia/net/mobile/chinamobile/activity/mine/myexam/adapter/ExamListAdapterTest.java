/*
 * Builds one Exam by hand and asks ExamListAdapter for its row directly, under the plain
 * RobolectricTestRunner and with no server. It checks that the row shows the title, both times and
 * the state label for status "NT", and that the score area is hidden.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.model.exam.Exam;

/** A row of the exam list shows the exam through the views its holder is injected with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MlsApplication.class)
public class ExamListAdapterTest {

	@Test
	public void anExamToTakeShowsItsTitleTimesAndStateWithoutAScore() throws Exception {
		// A bare Activity is enough as the context for inflating rows.
		Activity activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
		Exam exam = new Exam();
		exam.setTitle("安全生产考试");
		exam.setStartTime("2026-12-01 09:00");
		exam.setEndTime("2026-12-20 18:00");
		exam.setStatus("NT");
		ExamListAdapter adapter = new ExamListAdapter(activity);
		adapter.setExams(Arrays.asList(exam));

		// A null convertView makes the adapter inflate a new row, and the FrameLayout serves as
		// its parent.
		View row = adapter.getView(0, null, new FrameLayout(activity));

		assertEquals("安全生产考试", ((TextView) row.findViewById(R.id.subjectTitle_tv)).getText().toString());
		assertEquals("2026-12-01 09:00", ((TextView) row.findViewById(R.id.examination_time_tv)).getText().toString());
		assertEquals("2026-12-20 18:00", ((TextView) row.findViewById(R.id.cut_off_time_tv)).getText().toString());
		// Status "NT" is expected to show as this state label.
		assertEquals("待考试", ((TextView) row.findViewById(R.id.examination_state_tv)).getText().toString());
		// An exam not yet taken shows no score area at all.
		assertEquals(View.GONE, row.findViewById(R.id.exam_score_relayout).getVisibility());
	}
}

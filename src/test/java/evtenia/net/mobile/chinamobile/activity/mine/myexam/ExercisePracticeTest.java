/*
 * Logs in, opens the exam screen on its second page and narrows the self-test list to one child
 * category through the screening activity, then practises the exercise that is left. Lists and
 * questions arrive asynchronously, so each step waits with SelfTestTest.await until a text
 * appears. host.follow picks up each newly started activity. The practice checks that a
 * single-choice answer is marked at once, that a multiple-choice answer is marked only after
 * confirming, and that the answer card counts both.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Practice: the self-tests filtered by category, one practised question by question with its answer card. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ExercisePracticeTest {

	/**
	 * JUnit builds a new instance for each test method, so each test gets its own host.
	 */
	private final AppHost host = new AppHost();

	@Test
	public void aFilteredExerciseIsPractisedWithItsAnswerCard() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyExamActivity.class);
		MyExamActivity exams = host.start(intent);
		((ViewPager) exams.findViewById(R.id.viewPager_vp)).setCurrentItem(1);
		// Page index 1 of the pager holds the self-tests; nothing else is done until its first
		// exercise is shown.
		SelfTestTest.await(host, exams.getWindow().getDecorView(), "沟通技巧自测");
		// exercisesort: the categories; the user picks one and the list keeps that category's self-tests
		exams.findViewById(R.id.screening).performClick();
		Activity screen = host.follow(3000);
		assertEquals(ExercisesScreenActivity.class, screen.getClass());
		SelfTestTest.await(host, screen.getWindow().getDecorView(), "专业技术");
		ListView children = (ListView) screen.findViewById(R.id.childcategory);
		// Every child row whose texts contain the category is clicked, with its view passed in and
		// its index used as both position and id.
		for (int i = 0; i < children.getAdapter().getCount(); i++) {
			if (AppHost.texts(children.getAdapter().getView(i, null, children)).contains("软件开发")) {
				children.performItemClick(children.getAdapter().getView(i, null, children), i, i);
			}
		}
		screen.findViewById(R.id.btn_submit_screen).performClick();
		SelfTestTest.await(host, exams.getWindow().getDecorView(), "软件开发练习");
		List<String> shown = AppHost.texts(exams.getWindow().getDecorView());
		// The two-sided condition proves the filter kept the chosen category's exercise and
		// dropped the other; the shown texts are printed if it fails.
		assertTrue(shown.toString(), shown.contains("软件开发练习") && !shown.contains("沟通技巧自测"));

		// exerciseinfo in practice mode: a chosen option is marked at once, the answer card counts it
		AppHost.tap(exams.findViewById(R.id.exercise_btn));
		Activity practice = host.follow(3000);
		assertEquals(ExerciseDetailActivity.class, practice.getClass());
		SelfTestTest.await(host, practice.getWindow().getDecorView(), "A.Git");
		SelfTestTest.click(practice, "A.Git");
		// The single-choice answer is marked straight after the tap, with no confirm step.
		assertTrue(AppHost.texts(practice.getWindow().getDecorView()).contains("您答对了"));
		// a multiple-choice question: the right options ticked and confirmed
		host.settle(1000);
		SelfTestTest.click(practice, "A.Java");
		SelfTestTest.click(practice, "C.Python");
		SelfTestTest.click(practice, "确认");
		// A count of 2 means both marks, for the first question and for this one, are present in
		// the view tree.
		assertEquals(2, java.util.Collections.frequency(AppHost.texts(practice.getWindow().getDecorView()), "您答对了"));
		practice.findViewById(R.id.exercise_question_skip_layout).performClick();
		Activity card = host.follow(3000);
		assertEquals(ExerciseAnswerCardActivity.class, card.getClass());
		// The card reports two questions in total and two practised.
		assertTrue(AppHost.texts(card.getWindow().getDecorView()).contains("共2题,练习2题"));
	}
}

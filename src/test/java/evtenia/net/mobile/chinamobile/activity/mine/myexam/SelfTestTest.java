/*
 * Holds one test of the self-test flow and two helpers that the other exam tests share. The test
 * opens the second page of the exam screen and starts a self-test. It answers one question and
 * hands the test in through the answer card's confirmation dialog. It then checks the result
 * screen and the answer-card screen it leads to. await polls the view tree on the host's clock,
 * and click taps the first visible touchable text view whose whole text matches.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Self-tests: the list's second tab, a self-test answered and handed in, its result and answer card. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class SelfTestTest {

	private final AppHost host = new AppHost();

	@Test
	public void aSelfTestIsAnsweredHandedInAndItsResultShown() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyExamActivity.class);
		MyExamActivity exams = host.start(intent);
		((ViewPager) exams.findViewById(R.id.viewPager_vp)).setCurrentItem(1);
		await(host, exams.getWindow().getDecorView(), "沟通技巧自测");
		// click needs the whole text to match, so only a view reading exactly this text is tapped.
		click(exams, "测试");
		Activity test = host.follow(3000);
		assertEquals(SelfTestDetailActivity.class, test.getClass());
		await(host, test.getWindow().getDecorView(), "1.倾听时最重要的是？(40)");
		click(test, "A.专注");
		host.settle(1500);
		test.findViewById(R.id.send_btn_lyt).performClick();
		Activity card = host.follow(3000);
		assertEquals(AnswerCardActivity.class, card.getClass());
		card.findViewById(R.id.send_btn_lyt).performClick();
		assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您有2道题未答，确定要交卷吗？"));
		// Confirming the dialog hands the test in despite the unanswered questions.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// exercisecommit: the stand-in rates the one right answer of three; the screen adds the user's score.
		Activity done = host.follow(4000);
		assertEquals(CommitSuccessActivity.class, done.getClass());
		List<String> shown = AppHost.texts(done.getWindow().getDecorView());
		// One right answer worth 40 of the 100 points, out of three questions, gives 1/3 = 33.3%
		// at one decimal and a score printed as 40.0.
		assertTrue(shown.toString(), shown.contains("40.0分") && shown.contains("100分") && shown.contains("33.3%"));
		assertEquals("33.3%", ((TextView) done.findViewById(R.id.queKYRate_textview)).getText().toString());
		done.findViewById(R.id.start_btn).performClick();
		// The result screen's start button leads to the checked answer card.
		assertEquals(CheckAnswerCardActivity.class, host.follow(3000).getClass());
	}

	/** Runs the app until the view shows the text (the list or paper has come from the server), at most 15 s. */
	public static void await(AppHost host, View root, String text) throws Exception {
		// Gives at most 75 rounds of 200 ms, 15000 ms in all, and stops as soon as the text
		// appears.
		for (int i = 0; i < 75 && !AppHost.texts(root).contains(text); i++) {
			host.settle(200);
		}
		// Asserts again after the loop, so a timeout fails with every text that was shown.
		assertTrue(text + " not in " + AppHost.texts(root), AppHost.texts(root).contains(text));
	}

	/** Taps the shown view that reads the given text. */
	static void click(Activity screen, String text) {
		// getTouchables returns only touchable views, and isShown skips hidden ones; the first
		// match is clicked and the search ends.
		for (View v : screen.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
				v.performClick();
				return;
			}
		}
		// No visible match fails the test, naming the text that was wanted.
		throw new AssertionError("no " + text);
	}
}

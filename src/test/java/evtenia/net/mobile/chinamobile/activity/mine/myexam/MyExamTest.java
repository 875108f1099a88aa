/*
 * Every test logs in first through the @Before method, then opens the exam list and waits for it
 * to load before touching any row. The main test follows one exam from its row through the check
 * screen, the timed paper and the answer card to the submitted result. It then reads the stored
 * answer back from the server by reflection. The other tests check that a checkbox option shows
 * its active icon only when it ends up checked, that exams the server refuses end with a toast and
 * no new screen, and that a search result opens the exam it shows. Row positions are always
 * counted past the list's header views.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** My exams: the stand-in's exam listed, checked and started, its paper fetched and its answers submitted. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class MyExamTest {

	private final AppHost host = new AppHost();

	@Before
	public void logIn() throws Exception {
		// Runs before each test; each test also has its own host, since the field belongs to a
		// fresh instance.
		MineLogin.login(host, "zhangsan", "pass1234");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anExamIsListedStartedAnsweredAndSubmitted() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyExamActivity.class);
		MyExamActivity exams = host.start(intent);
		SelfTestTest.await(host, exams.getWindow().getDecorView(), "沟通技巧测验");
		List<String> shown = AppHost.texts(exams.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("沟通技巧测验") && shown.contains("待考试"));

		ListView list = (ListView) exams.findViewById(R.id.bestNewListView);
		// The first exam row sits straight after any header views, so the header count is that
		// row's adapter position.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Activity common = host.follow(5000);
		assertEquals(ExamCommonActivity.class, common.getClass());
		SelfTestTest.await(host, common.getWindow().getDecorView(), "30 分钟");
		shown = AppHost.texts(common.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("30 分钟") && shown.contains("60 分") && shown.contains("2 次"));

		common.findViewById(R.id.start_btn).performClick();
		Activity detail = host.follow(5000);
		assertEquals(ExamDetailActivity.class, detail.getClass());
		SelfTestTest.await(host, detail.getWindow().getDecorView(), "D.对事不对人");
		shown = AppHost.texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("单选题") && shown.contains("1.沟通中最重要的是？(40)") && shown.contains("D.对事不对人"));
		// The paper gives each question its seconds: the exam's 30 minutes run down, nothing is submitted yet.
		TextView countdown = (TextView) detail.findViewById(R.id.question_countdown_tv);
		String first = countdown.getText().toString();
		// The timer may have ticked before it is read, so either the full thirty minutes or any
		// time within the first minute passes.
		assertTrue(first, first.equals("00:30:00") || first.startsWith("00:29:"));
		Dialog open = ShadowDialog.getLatestDialog();
		// Either no dialog or one without the result field shows that the paper is not submitted
		// on opening.
		assertTrue(open == null || open.findViewById(R.id.total_textview) == null);
		host.settle(2000);
		// Strings in hh:mm:ss form compare in time order, so a smaller string after the 2000
		// settle means the countdown has gone down.
		assertTrue(countdown.getText().toString().compareTo(first) < 0);

		// Every touchable radio button whose text is the option gets clicked.
		for (View option : detail.getWindow().getDecorView().getTouchables()) {
			if (option instanceof RadioButton && "A.倾听".equals(((RadioButton) option).getText().toString())) {
				option.performClick();
			}
		}
		// the essay, the paper's last page, typed
		for (int i = 0; i < 3 && detail.findViewById(R.id.answer_content) == null; i++) {
			// Pages forward at most three times and stops as soon as the essay field exists; if it
			// never appears, the cast and setText below fail on null.
			detail.findViewById(R.id.exam_next_layout).performClick();
			host.settle(300);
		}
		((EditText) detail.findViewById(R.id.answer_content)).setText("专注地听");
		detail.findViewById(R.id.send_btn_lyt).performClick();
		Activity card = host.follow(3000);
		assertEquals(AnswerCardActivity.class, card.getClass());
		// Two answered: the chosen option and the typed essay.
		assertEquals("2", ((TextView) card.findViewById(R.id.have_answer_textview)).getText().toString());
		card.findViewById(R.id.send_btn_lyt).performClick();
		// Handing in with questions left unanswered first opens a confirmation dialog, which is
		// read here.
		Dialog unanswered = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(unanswered.getWindow().getDecorView()).contains("您有2道题未答，确定要交卷吗？"));
		unanswered.findViewById(R.id.yes).performClick();
		// Polls at most 75 × 200 = 15000 ms until the latest dialog is the result, the one holding
		// the total field.
		for (int i = 0; i < 75 && ShadowDialog.getLatestDialog().findViewById(R.id.total_textview) == null; i++) {
			host.settle(200);
		}
		// SaveAnswerServlet took the answers: the card shows the result with the exam's full and pass marks, and
		// (the exam lets its score be seen) the score line.
		Dialog done = ShadowDialog.getLatestDialog();
		List<String> result = AppHost.texts(done.getWindow().getDecorView());
		assertTrue(result.toString(), result.contains("100分") && result.contains("60分"));
		assertTrue(((TextView) done.findViewById(R.id.score_textview)).getText().toString().endsWith("分"));
		// the stored answers carry the right answer's score (the runner's stand-in lives outside Robolectric's class loader)
		Field server = ClassLoader.getSystemClassLoader().loadClass(StandInRunner.class.getName()).getDeclaredField("server");
		server.setAccessible(true);
		// store() is called through reflection because its types come from the other loader and
		// cannot be cast to here.
		Object store = server.get(null).getClass().getMethod("store").invoke(server.get(null));
		Method all = store.getClass().getDeclaredMethod("all", String.class);
		all.setAccessible(true);
		// all("answers") gives the stored rows as string maps; the unchecked cast is allowed by
		// the annotation on this method.
		List<Map<String, String>> answers = (List<Map<String, String>>) all.invoke(store, "answers");
		// The last row is the latest submission. Its answer field is JSON in which Q1 carries df =
		// 40, the same 40 printed with question 1 as (40).
		assertEquals("40", new JSONObject(answers.get(answers.size() - 1).get("answer")).getJSONObject("Q1").getString("df"));
	}

	@Test
	public void aPressedBoxShowsTheActiveIconOnlyWhileChecked() throws Exception {
		MyExamActivity exams = host.start(new Intent(RuntimeEnvironment.getApplication(), MyExamActivity.class));
		SelfTestTest.await(host, exams.getWindow().getDecorView(), "沟通技巧测验");
		ListView list = (ListView) exams.findViewById(R.id.bestNewListView);
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// The check screen that follows the row click is used only for its start button.
		host.follow(5000).findViewById(R.id.start_btn).performClick();
		Activity detail = host.follow(5000);
		SelfTestTest.await(host, detail.getWindow().getDecorView(), "A.具体");
		CheckBox box = box(detail.getWindow().getDecorView(), "A.具体");
		// pressed, then the press cancelled (the finger slid off): the box stays unchecked and shows so
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		assertFalse(box.isChecked());
		// getCreatedFromResId reports which drawable resource the box's button drawable was built
		// from.
		assertEquals(R.drawable.exam_checkbox_normal, shadowOf(box.getButtonDrawable()).getCreatedFromResId());
		// pressed and released: checked, with the active box
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		host.settle(200);
		assertTrue(box.isChecked());
		assertEquals(R.drawable.exam_checkbox_active, shadowOf(box.getButtonDrawable()).getCreatedFromResId());
	}

	/**
	 * Searches the view tree depth first for the first CheckBox whose text equals the given text,
	 * and returns null when none matches.
	 */
	private static CheckBox box(View view, String text) {
		if (view instanceof CheckBox && text.equals(((CheckBox) view).getText().toString())) {
			return (CheckBox) view;
		}
		// The ViewGroup check is in the loop condition, so a plain view that does not match goes
		// straight to returning null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CheckBox found = box(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void anExamWithNoAttemptsLeftIsRefused() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyExamActivity.class);
		MyExamActivity exams = host.start(intent);
		SelfTestTest.await(host, exams.getWindow().getDecorView(), "安全规范考试");
		ListView list = (ListView) exams.findViewById(R.id.bestNewListView);
		// The exam one row below the first exam row.
		int row = list.getHeaderViewsCount() + 1;
		assertTrue(AppHost.texts(list.getAdapter().getView(row, null, list)).contains("安全规范考试"));
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// examcheck refuses: its one attempt is used
		assertNull(host.follow(3000));
		assertEquals("超过考试次数", ShadowToast.getTextOfLatestToast());
		// and the exam that opens next year
		row++;
		assertTrue(AppHost.texts(list.getAdapter().getView(row, null, list)).contains("年度合规考试"));
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertNull(host.follow(3000));
		assertEquals("未到考试时间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSearchedExamOpensTheExamShown() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyExamActivity.class);
		MyExamActivity exams = host.start(intent);
		SelfTestTest.await(host, exams.getWindow().getDecorView(), "安全规范考试");
		// the search opened, closed and opened again: the list then shows only the exams found
		exams.findViewById(R.id.subjectSearch_btn).performClick();
		// Waits up to 75 × 200 = 15000 ms while the first fragment is still loading.
		for (int i = 0; i < 75 && exams.fragments.get(0).isLoading(); i++) {
			host.settle(200);
		}
		// goBack closes the search, and the next click opens it again before the text is typed.
		exams.findViewById(R.id.goBack).performClick();
		exams.findViewById(R.id.subjectSearch_btn).performClick();
		((EditText) exams.findViewById(R.id.search_et)).setText("安全");
		// This third click runs the search with the typed text.
		exams.findViewById(R.id.subjectSearch_btn).performClick();
		ListView list = (ListView) exams.findViewById(R.id.bestNewListView);
		int row = list.getHeaderViewsCount();
		// Waits until the adapter holds exactly the headers, one result row and the footers, so
		// only one exam was found.
		for (int i = 0; i < 75 && list.getAdapter().getCount() != row + 1 + list.getFooterViewsCount(); i++) {
			host.settle(200);
		}
		assertTrue(AppHost.texts(list.getAdapter().getView(row, null, list)).contains("安全规范考试"));
		// the row shown is the exam checked: its one attempt is used
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertNull(host.follow(3000));
		assertEquals("超过考试次数", ShadowToast.getTextOfLatestToast());
	}
}

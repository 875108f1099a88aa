/*
 * Drives the live room screen. enter taps the list's on-air row and types a password into the join
 * dialog. join settles and then clicks 继续 in the latest dialog, so every test that joins calls
 * askOnMobileData first. vote builds a one-question VoteGroup by setting its private fields
 * through reflection, and the tests deliver it, like the roll call, by calling the room's
 * callbacks directly. The tests cover the password, the join, chat, questions, a vote, roll call,
 * leaving, back on a room that failed to load, and a forced vote that stays open.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.LiveClassActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.LiveListTest;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Enter a live room (job 36): the room's password, then the room joins; chat, questions, a vote, roll call and leaving. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class, qualifiers = "h1600dp")
public class LiveRoomTest {

	/** The app asks before a room on a mobile network once a run: it starts as the app starts. */
	public static void askOnMobileData() {
		// Each test that later calls join sets this first, because join expects the 继续 prompt; the
		// test that never joins does not set it.
		AppConfig.isPushEnabled = true;
	}

	/** Taps the on-air live of the list and types the password into the dialog it opens. */
	private static void enter(LiveClassActivity list, String password) {
		// Row 1 of the live list's adapter is built with no parent and clicked, which opens the
		// password dialog found next.
		LiveListTest.adapter(list).getView(1, null, null).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.gensee_join_pwd)).setText(password);
		dialog.findViewById(R.id.yes).performClick();
	}

	/** Once the live's details are in: on a mobile network the room asks first, "继续" joins it. */
	private static void join(AppHost host) throws Exception {
		// After the settle, the latest dialog must be the mobile-network prompt; if any other
		// dialog shows later, the text check fails.
		host.settle(2000);
		TextView go = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yes);
		assertEquals("继续", go.getText().toString());
		go.performClick();
		host.settle(1000);
	}

	@Test
	public void passwordThenTheRoomJoins() throws Exception {
		AppHost host = new AppHost();
		askOnMobileData();
		LiveClassActivity list = LiveListTest.open(host, "zhangsan", "pass1234");
		enter(list, "0000");
		// Only the main looper is run, with no waiting: a wrong password gives a toast and starts
		// no screen, so follow returns null.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(host.follow(500));

		enter(list, "1234");
		// The right password opens the live's page, and the room itself starts only from that
		// page's state button.
		host.follow(2000);
		host.settle(2000);
		host.current().findViewById(R.id.gensee_sign_state_txt).performClick();
		NewGenseePlayerActivity room = (NewGenseePlayerActivity) host.follow(2000);
		join(host);
		assertEquals("直播中", room.tabStateText.getText().toString());
		assertTrue(AppHost.texts(room.getWindow().getDecorView()).contains("直播：Java 答疑"));
	}

	private static void set(Object target, String field, Object value) throws Exception {
		// getDeclaredField looks only at the object's own class, so each field name must be
		// declared there and not in a parent class.
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** A one-question vote, as the room's host publishes it. */
	private static VoteGroup vote() throws Exception {
		VoteGroup group = new VoteGroup();
		set(group, "m_strText", "课堂小调查");
		VoteQuestion question = new VoteQuestion();
		set(question, "m_strText", "本节课的难度？");
		set(question, "m_strType", "single");
		// Two answers are added, at index 0 and index 1; the test below picks index 1.
		for (String text : new String[] { "偏难", "适中" }) {
			VoteAnswer answer = new VoteAnswer();
			set(answer, "m_strText", text);
			question.getM_answers().add(answer);
		}
		group.getM_questions().add(question);
		return group;
	}

	/**
	 * Builds every row's view from the adapter, so rows that are off screen count too, and joins
	 * all their texts into one string.
	 */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(AppHost.texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	@Test
	public void chatAskVoteAnswerRollCallAndLeave() throws Exception {
		AppHost host = new AppHost();
		askOnMobileData();
		MineLogin.login(host, "zhangsan", "pass1234");
		// as the live's page opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGenseePlayerActivity.class).putExtra("liveId", 2L);
		NewGenseePlayerActivity room = host.start(intent);
		join(host);

		// chat: a message to everyone comes back as the user's own
		room.findViewById(R.id.gensee_chat_ly).performClick();
		// The first send goes with the field empty and must be refused by a toast.
		room.findViewById(R.id.sendbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
		// The toasts are reset so that the next check cannot pass on this old message.
		ShadowToast.reset();
		((EditText) room.findViewById(R.id.edittalking)).setText("大家好");
		room.findViewById(R.id.sendbutton).performClick();
		host.settle(500);
		String chat = rows((ListView) room.findViewById(R.id.gensee_chat_listview));
		assertTrue(chat, chat.contains("我") && chat.contains("大家好"));

		// a question shows to its asker
		room.findViewById(R.id.gensee_qa_ly).performClick();
		((EditText) room.findViewById(R.id.gsQaEdit)).setText("  ");
		// A text of spaces only is refused just as an empty one is.
		room.findViewById(R.id.gsQaSend).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		((EditText) room.findViewById(R.id.gsQaEdit)).setText("如何入门？");
		room.findViewById(R.id.gsQaSend).performClick();
		host.settle(500);
		String questions = rows((ListView) room.findViewById(R.id.qa_listview));
		assertTrue(questions, questions.contains("如何入门？"));

		// the host publishes a vote: pick an answer and send it
		VoteGroup group = vote();
		// The vote arrives through the room's publish callback called directly; the settle lets
		// the popup show.
		room.onVotePublish(group);
		host.settle(500);
		VotePopup popup = room.votePopup;
		assertTrue(popup.isShowing());
		// Builds the row of the second answer of question 0 and clicks its single-choice button;
		// ok then records the choice on the VoteGroup object itself.
		View second = popup.adapter.getChildView(0, 1, true, null, null);
		second.findViewById(R.id.single_rb).performClick();
		popup.okLayout.performClick();
		host.settle(500);
		assertTrue(group.getM_questions().get(0).getM_answers().get(1).isM_bChoose());
		assertFalse(popup.isShowing());

		// the host calls the roll: answer it
		room.onRoomRollcall(30);
		host.settle(300);
		RollCallPopup rollCall = room.rollCallPopup;
		assertTrue(rollCall.isShowing());
		// The roll-call timer label must start with 00: right after the call.
		assertTrue(((TextView) rollCall.getContentView().findViewById(R.id.gensee_roll_call_time)).getText().toString().startsWith("00:"));
		// The ok area answers the roll call and closes the popup at once, without a settle.
		rollCall.getContentView().findViewById(R.id.gensee_network_ok_ly).performClick();
		assertFalse(rollCall.isShowing());

		// back asks, and leaving closes the room
		room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back opens a confirm dialog; its yes leaves the room, which finishes the screen and
		// clears roomJoined.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		host.settle(1000);
		assertTrue(room.isFinishing());
		assertFalse(room.roomJoined);
	}

	@Test
	public void backLeavesARoomThatCouldNotLoad() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		// The network is set to null before the room starts, so the room opens without one.
		host.network(null);
		NewGenseePlayerActivity room = host.start(new Intent(RuntimeEnvironment.getApplication(), NewGenseePlayerActivity.class).putExtra("liveId", 2L));
		host.settle(500);
		// No dialog is answered here: back on its own must finish the screen.
		AppHost.back(room);
		assertTrue(room.isFinishing());
	}

	@Test
	public void aForcedVoteAsksUntilEachQuestionIsAnswered() throws Exception {
		AppHost host = new AppHost();
		askOnMobileData();
		MineLogin.login(host, "zhangsan", "pass1234");
		NewGenseePlayerActivity room = host.start(new Intent(RuntimeEnvironment.getApplication(), NewGenseePlayerActivity.class).putExtra("liveId", 2L));
		join(host);
		VoteGroup group = vote();
		set(group, "m_bForce", true);
		set(group.getM_questions().get(0), "m_strType", "multi");
		// A second question is added from a fresh vote, so the group holds a multi-choice question
		// followed by a single-choice one.
		group.getM_questions().add(vote().getM_questions().get(0));
		room.onVotePublish(group);
		host.settle(500);
		VotePopup popup = room.votePopup;
		for (int i = 0; i < 2; i++) {
			// Only question 0 is answered, by ticking both of its answers; question 1 is left
			// without an answer.
			popup.adapter.getChildView(0, i, i == 1, null, null).findViewById(R.id.multi_cb).performClick();
		}
		popup.okLayout.performClick();
		host.settle(500);
		// The forced vote stays showing because the second question still has no answer.
		assertTrue(popup.isShowing());
	}
}

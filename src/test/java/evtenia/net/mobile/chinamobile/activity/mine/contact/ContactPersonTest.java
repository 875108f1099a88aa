package evtenia.net.mobile.chinamobile.activity.mine.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Contacts (job 33): from a unit down to a person, with the breadcrumbs; star him, call, text and mail him, send his card. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ContactPersonTest {

	/** Taps the row that shows the text, as the user's finger does. */
	private static void tap(Activity screen, String text) {
		View view = find(screen.getWindow().getDecorView(), text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> shown(Activity screen) {
		return AppHost.texts(screen.getWindow().getDecorView());
	}

	/** The avatar colour of the row that shows the name. */
	private static int avatarColour(Activity screen, String name) {
		View row = find(screen.getWindow().getDecorView(), name);
		while (row.findViewById(R.id.contact_item_header_img) == null) {
			row = (View) row.getParent();
		}
		return ((GradientDrawable) row.findViewById(R.id.contact_item_header_img).getBackground()).getColor().getDefaultColor();
	}

	/** A unit's people each wear their own avatar colour, as the unit opens from the contacts home. */
	@Test
	public void eachPersonOfAUnitHasItsOwnAvatarColour() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "lisi", "lisi5678");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDepartmentActivity.class)
				.putExtra("name", "开发组").putExtra("siteId", 3L).putExtra("userName", "").putExtra("unitInto", true);
		Activity unit = host.start(intent);
		host.settle(2000);
		assertNotEquals(avatarColour(unit, "张三"), avatarColour(unit, "赵六"));
	}

	@Test
	public void unitToPersonStarCallTextAndMail() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "lisi", "lisi5678");
		Application app = RuntimeEnvironment.getApplication();
		// as the Mine tab's contacts row opens it
		ContactActivity contacts = host.start(new Intent(app, ContactActivity.class));
		host.settle(2000);
		shadowOf(app).clearNextStartedActivities();
		tap(contacts, "技术部");
		Activity unit = host.follow(3000);
		host.settle(2000);
		assertTrue(shown(unit).toString(), shown(unit).containsAll(Arrays.asList("技术部", "开发组", "运维组")));

		// one level down: the breadcrumbs read 技术部 > 开发组, its people are listed
		tap(unit, "开发组");
		host.settle(2000);
		assertTrue(shown(unit).toString(), shown(unit).containsAll(Arrays.asList("技术部", "开发组", "张三", "赵六", "高级工程师")));
		assertTrue(shown(unit).toString(), !shown(unit).contains("运维组"));
		// the first breadcrumb leads back up, and down again
		tap(unit, "技术部");
		host.settle(2000);
		assertTrue(shown(unit).toString(), shown(unit).contains("运维组") && !shown(unit).contains("赵六"));
		tap(unit, "开发组");
		host.settle(2000);

		tap(unit, "赵六");
		ContactPersonDetailActivity person = (ContactPersonDetailActivity) host.follow(3000);
		host.settle(2000);
		assertTrue(shown(person).toString(), shown(person).containsAll(
				Arrays.asList("赵六", "开发组", "高级工程师", "13800000004", "zhaoliu@example.com")));

		person.findViewById(R.id.favorite_img).performClick();
		host.settle(2000);
		assertEquals("添加成功，再按一次取消标记", ShadowToast.getTextOfLatestToast());

		person.findViewById(R.id.contact_personal_mobile_ly).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000004", call.getDataString());
		person.findViewById(R.id.contact_personal_message_ly).performClick();
		assertEquals("smsto:13800000004", shadowOf(app).getNextStartedActivity().getDataString());
		person.findViewById(R.id.contact_personal_email_ly).performClick();
		assertEquals("mailto:zhaoliu@example.com", shadowOf(app).getNextStartedActivity().getDataString());

		// send his card: the share sheet opens
		person.findViewById(R.id.contact_send_card_txt).performClick();
		host.settle(500);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// the starred colleague is listed on the contacts home
		contacts = host.start(new Intent(app, ContactActivity.class));
		host.settle(2000);
		// (below the units: the row as the list draws it)
		List<String> starred = AppHost.texts(contacts.adapter.getView(0, null, contacts.listView));
		assertTrue(starred.toString(), starred.contains("赵六"));
	}
}

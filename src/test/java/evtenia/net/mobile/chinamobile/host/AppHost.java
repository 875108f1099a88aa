package evtenia.net.mobile.chinamobile.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start, as Android does it: launches the app's launcher Activity, starts each
 * Activity the app asks for, runs the main thread's messages while the app's own threads talk to the
 * server, and reads what each screen shows.
 */
public final class AppHost {

	private Activity current;

	/** The launcher Activity of the manifest, started as the home screen starts it. */
	public Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(app, found.get(0).activityInfo.name);
		return start(main);
	}

	@SuppressWarnings("unchecked")
	private Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		current = Robolectric.buildActivity(type, intent).setup().get();
		return current;
	}

	public Activity current() {
		return current;
	}

	/** Runs the app for up to the given time and follows the next Activity it starts; null if it starts none. */
	public Activity follow(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return start(next);
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Runs the app's messages and threads for a while without expecting a new screen. */
	public void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** The screen's title and the texts of its visible views, one per line. */
	public static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder("== ").append(activity.getClass().getSimpleName());
		if (activity.getTitle() != null) {
			sb.append(" (").append(activity.getTitle()).append(')');
		}
		sb.append('\n');
		for (String text : texts(activity.getWindow().getDecorView())) {
			sb.append("   ").append(text).append('\n');
		}
		if (ShadowToast.getLatestToast() != null) {
			sb.append("   toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return sb.toString();
	}

	/** Taps the view as a finger does: it must be shown with a size and a word or an image, else the user can't. */
	public static void tap(View view) {
		if (!canTap(view)) {
			throw new AssertionError("can't be tapped: " + view + " " + view.getWidth() + "x" + view.getHeight() + " " + texts(view));
		}
		view.performClick();
	}

	public static boolean canTap(View view) {
		boolean image = view instanceof ImageView && ((ImageView) view).getDrawable() != null;
		return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && (image || !texts(view).isEmpty());
	}

	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			CharSequence text = tv.getText();
			if (text.length() == 0 && view instanceof EditText && tv.getHint() != null) {
				out.add("[" + tv.getHint() + "]");
			} else if (text.length() > 0) {
				out.add(text.toString().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}

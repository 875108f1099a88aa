package evtenia.net.mobile.chinamobile.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of the start, as Android does it: launches the app's launcher Activity, starts each
 * Activity the app asks for with a copy of its Intent made through a Parcel, creates and starts each Service
 * the app starts (StandInRunner has Robolectric create each one it binds), hands each screen started for a
 * result, once it finishes, its result back to the screen that asked (and an answer the user gives in another
 * app, see answer), then destroys each finished screen, pauses and resumes the screen shown as the user leaves
 * the app and comes back, runs the main thread's messages while the app's own threads talk to the server, and reads
 * what each screen shows.
 */
public final class AppHost {

	private Activity current;

	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	private int startId;

	/** Every screen the host started and not yet destroyed, and each one started for a result with the screen that asked and its request code. */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<Activity, Request> asked = new HashMap<Activity, Request>();

	/** Starts asked a result of, not yet started by the host, and one asked of another app. */
	private final Map<Intent.FilterComparison, Request> requests = new HashMap<Intent.FilterComparison, Request>();
	private Request outside;

	private record Request(Activity asker, int code) {

		/** Android's part: the result, through a Parcel, to the screen that asked, with its request code. */
		void handBack(int resultCode, Intent data) {
			shadowOf(asker).internalCallDispatchActivityResult(null, code, resultCode, data == null ? null : parcelled(data));
		}
	}

	/** The launcher Activity of the manifest, started as the home screen starts it. */
	public Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(app, found.get(0).activityInfo.name);
		return start(main);
	}

	/** Starts the screen the Intent names as Android does: with a copy of the Intent that has crossed a Parcel. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Intent intent) throws Exception {
		runServices();
		takeRequests();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, parcelled(intent)).setup();
		T started = screen.get();
		Request request = requests.remove(new Intent.FilterComparison(intent));
		if (request != null) {
			asked.put(started, request);
		}
		screens.add(screen);
		current = started;
		return started;
	}

	/**
	 * Takes each start the app asked a result of: the screen that asked is the one Android marks as having
	 * started an Activity (mStartedActivity); an Activity of another app is answered through answer.
	 */
	private void takeRequests() {
		Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		for (ShadowActivity.IntentForResult next; (next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null;) {
			for (int i = screens.size() - 1; i >= 0 && next.requestCode >= 0; i--) {
				Activity screen = screens.get(i).get();
				if ((Boolean) ReflectionHelpers.getField(screen, "mStartedActivity")) {
					ReflectionHelpers.setField(screen, "mStartedActivity", false);
					Request request = new Request(screen, next.requestCode);
					if (next.intent.getComponent() == null) {
						outside = request;
					} else {
						requests.put(new Intent.FilterComparison(next.intent), request);
					}
					break;
				}
			}
		}
	}

	/** The user answers in another app (the gallery, the camera, a chooser) what the app asked of it. */
	public void answer(int resultCode, Intent data) throws Exception {
		takeRequests();
		outside.handBack(resultCode, data);
		outside = null;
	}

	/**
	 * Hands each finished screen's result, through a Parcel, back to the screen that asked for it, then pauses,
	 * stops and destroys the finished screen, as Android does.
	 */
	private void handBack() {
		for (Activity screen : new ArrayList<Activity>(asked.keySet())) {
			if (screen.isFinishing()) {
				asked.remove(screen).handBack(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			}
		}
		for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
			if (screen.get().isFinishing()) {
				screens.remove(screen);
				screen.close();
			}
		}
	}

	/** The user leaves the app (the home key): the screen shown is paused and stopped. */
	public void leave() {
		screens.get(screens.size() - 1).pause().stop();
	}

	/** The user comes back to the app: the screen shown restarts and resumes. */
	public void comeBack() {
		screens.get(screens.size() - 1).restart().resume();
	}

	/** The Intent as the receiving component gets it: written to a Parcel, read back and its extras unparcelled. */
	private static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(parcel);
			copy.setExtrasClassLoader(RuntimeEnvironment.getApplication().getClassLoader());
			unparcel(copy.getExtras());
			return copy;
		} finally {
			parcel.recycle();
		}
	}

	/** Reads each value once, as the app will: a Bundle keeps its values parcelled until then. */
	private static void unparcel(Bundle bundle) {
		for (String key : bundle == null ? new ArrayList<String>() : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof Bundle) {
				unparcel((Bundle) value);
			}
		}
	}

	/**
	 * Creates (once, until it stops) and starts each Service the app has started, and destroys each that stopped
	 * itself, as Android does; a Service the app binds is created and bound by Robolectric itself
	 * (robolectric.bindRealServices), and started by no one.
	 */
	@SuppressWarnings("unchecked")
	private void runServices() throws Exception {
		services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
		Application app = RuntimeEnvironment.getApplication();
		Map<ComponentName, ?> bound = ReflectionHelpers.getField(ReflectionHelpers.getField(
				Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records");
		for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
			ResolveInfo found = app.getPackageManager().resolveService(next, 0);
			ComponentName name = found == null ? null : new ComponentName(app, found.serviceInfo.name);
			if (name == null || bound.containsKey(name)) {
				continue;
			}
			Intent copy = parcelled(next);
			ServiceController<? extends Service> service = services.get(name.getClassName());
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), copy).create();
				services.put(name.getClassName(), service);
			}
			service.withIntent(copy).startCommand(0, ++startId);
		}
	}

	/**
	 * The phone's connection changes to the given one (null: none), and Android tells the app with
	 * CONNECTIVITY_ACTION; while there is none, the server stand-in takes no connection, so nothing any client of the
	 * app opens reaches it, and the phone's own loopback (the app's local media server) still answers.
	 */
	public void network(NetworkInfo active) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
		// the stand-in runs outside the test's sandbox, with the runner the JVM's class loader loaded
		ReflectionHelpers.callStaticMethod(ClassLoader.getSystemClassLoader().loadClass(StandInRunner.class.getName()), "network",
				ReflectionHelpers.ClassParameter.from(boolean.class, active != null));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, active == null));
		settle(200);
	}

	public Activity current() {
		return current;
	}

	/** Runs the app for up to the given time and follows the next Activity it starts; null if it starts none. */
	public Activity follow(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			runServices();
			takeRequests();
			handBack();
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
			runServices();
			takeRequests();
			handBack();
			Thread.sleep(20);
		}
	}

	/** A layout pass of the view at the given size, as the window gives one to its views. */
	public static void layOut(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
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

	/** The Back key, pressed and let go. */
	public static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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

package evtenia.net.mobile.chinamobile.activity.liveline;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;

/** The ad after login (job 44): it counts down to the main screen, and a tap opens its page. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class LiveInfoActivityTest {

	/** As the login screen opens it for a web ad shown for one second. */
	private static Intent ad() {
		return new Intent(RuntimeEnvironment.getApplication(), LiveInfoActivity.class).putExtra("adUril", "http://training.example/ad.html?userid=1")
				.putExtra("adImgUrl", "/mls/images/ad.png").putExtra("adType", "W").putExtra("typeUrl", "http://training.example/ad.html")
				.putExtra("adShowTime", 1);
	}

	@Test
	public void countsDownToTheMainScreen() throws Exception {
		AppHost host = new AppHost();
		// the login closes every open screen before it opens the ad (the screen stack is static: earlier tests' screens
		// stay on it, and a main screen found there makes the new one close itself)
		((MlsApplication) RuntimeEnvironment.getApplication()).getActivityStack().finishAll();
		host.start(ad());
		Activity next = host.follow(5000);
		assertEquals(MainActivity.class, next.getClass());
		assertEquals(3, ((TabHost) next.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
	}

	/** The stand-in's ad setting, as its keeper would set it (the runner's stand-in lives outside Robolectric's class loader). */
	@SuppressWarnings("unchecked")
	private static void adSetting(String key, String value) throws Exception {
		java.lang.reflect.Field f = ClassLoader.getSystemClassLoader().loadClass(StandInRunner.class.getName()).getDeclaredField("server");
		f.setAccessible(true);
		Object standIn = f.get(null);
		Object store = standIn.getClass().getMethod("store").invoke(standIn);
		java.lang.reflect.Method update = store.getClass().getDeclaredMethod("update", String.class, Predicate.class, String.class, String.class);
		update.setAccessible(true);
		update.invoke(store, "settings", (Predicate<Map<String, String>>) r -> key.equals(r.get("key")), "value", value);
	}

	/** With a web ad set, the login opens it with the user's id in its address, and a tap opens that page. */
	@Test
	public void aTapOpensTheAdsPage() throws Exception {
		AppHost host = new AppHost();
		adSetting("adUrl", "http://training.example/ad.html");
		adSetting("adImgUrl", "/mls/images/ad.png");
		adSetting("adType", "W");
		Activity ad = MineLogin.login(host, "zhangsan", "pass1234");
		assertEquals(LiveInfoActivity.class, ad.getClass());
		ad.findViewById(R.id.live_background_image).performClick();
		Activity next = host.follow(1000);
		assertEquals(LiveInfoWebActivity.class, next.getClass());
		assertEquals("http://training.example/ad.html?userid=1", next.getIntent().getStringExtra("url"));
	}

	/** A course ad names its course in the ad's address, and a tap opens that course. */
	@Test
	public void aTapOnACourseAdOpensTheCourse() throws Exception {
		AppHost host = new AppHost();
		Intent course = ad().putExtra("adType", "K").putExtra("typeUrl", "http://training.example/ad?title=Java 编程入门&id=3&img=/mls/images/course3.png");
		host.start(course).findViewById(R.id.live_background_image).performClick();
		Activity next = host.follow(1000);
		assertEquals(CourseDetailActivity.class, next.getClass());
		Course opened = (Course) next.getIntent().getSerializableExtra("currentCourse");
		assertEquals(Long.valueOf(3), opened.getId());
		assertEquals("Java 编程入门", opened.getTitle());
	}
}

package evtenia.net.mobile.chinamobile.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.banner.proto.InfoProtos;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.FragmentListPagerAdapter;
import evtenia.net.mobile.chinamobile.activity.information.adapter.BannerPagerAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.ImagePagerAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.UserSession;
import evtenia.net.proto.mobile.api.response.InfoDetailProtos;
import evtenia.net.protocol.mobile.message.response.InfoListProtos;

/** The old news hub, which the host starts: its newest tab lists the news and opens one; the sort tab lists the news sorts, and a sort lists only its own news. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class OldInfoHubTest {

	/** Taps the row that shows the text. */
	private static boolean tap(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			for (View row = view; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
				if (row.hasOnClickListeners()) {
					return row.performClick();
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void newsAreListedAndASortListsItsOwn() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		InforFragmentActivity hub = host.start(new Intent(RuntimeEnvironment.getApplication(), InforFragmentActivity.class));
		host.settle(3000);
		// the newest tab, then the sort tab, swiped to (the tabs have no labels yet)
		ViewPager pager = (ViewPager) hub.findViewById(R.id.viewPager_vp);
		View newest = ((FragmentListPagerAdapter) pager.getAdapter()).getItem(0).getView();
		assertTrue(AppHost.texts(newest).contains("公司年度培训计划发布"));
		tap(newest, "公司年度培训计划发布");
		Activity article = host.follow(3000);
		assertEquals(InformationDetailWebActivity.class, article.getClass());

		pager.setCurrentItem(2);
		host.settle(3000);
		ListView sorts = (ListView) hub.findViewById(R.id.sortlistView);
		int row = sorts.getChildCount() - 1;
		while (row >= 0 && !AppHost.texts(sorts.getChildAt(row)).contains("技术资讯")) {
			row--;
		}
		assertTrue(AppHost.texts(sorts).toString(), row >= 0);
		sorts.performItemClick(sorts.getChildAt(row), row, row);
		Activity sort = host.follow(3000);
		host.settle(3000);
		List<String> shown = AppHost.texts(sort.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("技术沙龙：云原生实践"));
		assertFalse(shown.toString(), shown.contains("公司年度培训计划发布"));
	}

	/** A sort's page whose news have both a source and an author keeps the source as the item's source. */
	@Test
	public void aSortKeepsTheSourceApartFromTheAuthor() throws Exception {
		InforSortActivity sort = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), InforSortActivity.class)
				.putExtra("sortId", 6L).putExtra("name", "技术资讯"));
		sort.onSuccess(InfoListProtos.InfoListResponse.newBuilder().setHeader(ResultProto.ResponseHeader.newBuilder().setCode(1))
				.setTotal(1).addItems(InfoProtos.InfoItemProto.newBuilder().setId(3).setTitle("技术沙龙：云原生实践").setOwnerId("0")
						.setSource("技术学院").setAuthor("王工")).build().toByteArray());
		assertEquals("技术学院", sort.items.get(0).getSource());
	}

	/** A banner in a screen of its own, as the lists build it. */
	private static RelativeLayout bannerLayout(Activity screen) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(screen).inflate(R.layout.cm_customviewpager_layout, null);
		screen.setContentView(layout);
		return layout;
	}

	/** Hands the banner two items, lays it out on its second page, then hands it three: it shows the first of the three. */
	private static void takesANewListAfterLayout(RelativeLayout layout, Runnable two, Runnable three) {
		two.run();
		AppHost.layOut(layout, 480, 240);
		ViewPager pager = (ViewPager) layout.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		three.run();
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
	}

	/** The news banner and its twins, the course banners of the learn hub and of Discover, take a new list after layout. */
	@Test
	public void theBannersTakeANewListAfterLayout() throws Exception {
		Activity screen = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
		ArrayList<InfoItem> news = new ArrayList<InfoItem>();
		ArrayList<Course> courses = new ArrayList<Course>();
		for (int i = 0; i < 3; i++) {
			news.add(new InfoItem());
			news.get(i).setTitle("资讯" + i);
			courses.add(new Course());
			courses.get(i).setTitle("课程" + i);
		}
		RelativeLayout newsLayout = bannerLayout(screen);
		BannerPagerAdapter newsBanner = new BannerPagerAdapter(screen, newsLayout, null);
		takesANewListAfterLayout(newsLayout, () -> newsBanner.setItems(new ArrayList<InfoItem>(news.subList(0, 2))), () -> newsBanner.setItems(news));
		RelativeLayout learnLayout = bannerLayout(screen);
		evtenia.net.mobile.chinamobile.activity.learn.adapter.BannerPagerAdapter learnBanner =
				new evtenia.net.mobile.chinamobile.activity.learn.adapter.BannerPagerAdapter(screen, learnLayout, null);
		takesANewListAfterLayout(learnLayout, () -> learnBanner.setItems(new ArrayList<Course>(courses.subList(0, 2))), () -> learnBanner.setItems(courses));
		RelativeLayout discoverLayout = bannerLayout(screen);
		ImagePagerAdapter discoverBanner = new ImagePagerAdapter(screen, discoverLayout, null);
		takesANewListAfterLayout(discoverLayout, () -> discoverBanner.setItems(new ArrayList<Course>(courses.subList(0, 2))), () -> discoverBanner.setItems(courses));
	}

	/** An article screen opened as the news list opens it. */
	private static InformationDetailWebActivity article() throws Exception {
		InfoItem item = new InfoItem();
		item.setId(3L);
		item.setOwnerId(0L);
		item.setTitle("技术沙龙：云原生实践");
		return new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), InformationDetailWebActivity.class)
				.putExtra("inforId", 3L).putExtra("inforTitle", item.getTitle()).putExtra("currentInfor", item));
	}

	/** An article whose detail has both a source and an author shows the source after "来自". */
	@Test
	public void anArticleShowsItsSource() throws Exception {
		InformationDetailWebActivity article = article();
		article.onSuccess(InfoDetailProtos.InfoDetailResponse.newBuilder().setHeader(ResultProto.ResponseHeader.newBuilder().setCode(1))
				.setSource("技术学院").setAuthor("王工").setSummary("<p>云原生</p>").build().toByteArray());
		WebView web = (WebView) article.findViewById(R.id.notice_webview);
		String shown = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("来自： 技术学院"));
	}

	/** Confirming the article's log-in prompt logs out: the stored session cookie goes too. */
	@Test
	public void theLoginPromptForgetsTheSessionCookie() throws Exception {
		UserSession session = ((MlsApplication) RuntimeEnvironment.getApplication()).getUserSession();
		BasicClientCookie cookie = new BasicClientCookie("JSESSIONID", "s1");
		cookie.setDomain("training.example");
		session.addCookie(cookie);
		article().showLoginDialog("");
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(session.getCookies().isEmpty());
	}
}

/*
 * Hosts a tabbed page of live courses: two tab labels sit above a ViewPager, and an underline bar
 * follows the selected page. Page-change callbacks recolor the tabs and move the underline.
 * Activity results are forwarded to the fragment on the visible page. A test button sends a fixed
 * live-sign request, and CourseCallback handles the reply. initTabs runs before initViewPager, so
 * the tab views and underline layout exist before the pager listener is attached.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableFragment;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.protocol.mobile.message.request.ApiMessages;

public class LiveClassActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private UnderLineLayout underLineLayout;

	private ArrayList<Fragment> fragments;

	// 当前选中模块
	private TextView tableTab;
	private TextView specialTab;
	private int selectedColor;
	private int unselectedColor;

	// 表格式直播课程列表、专题
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private FragmentTabAdapter pagerAdapter;

	private LiveTableFragment cachedFragment;
	
	private LinearLayout goBackLayout;
	
	private Button testButton;
	
	private HttpRequest2 requestTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gensee_live_class);
		initViews();
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		initTabs();
		initViewPager();
		goBackLayout = (LinearLayout) findViewById(R.id.goBack);
		testButton = (Button) findViewById(R.id.button_test);
		testButton.setOnClickListener(this);
		goBackLayout.setOnClickListener(this);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		fragmentManager = getSupportFragmentManager();
		// Reuses a fragment that the fragment manager already holds under this tag, as after the
		// activity is recreated, instead of adding a second copy; otherwise a new one is created.
		cachedFragment = (LiveTableFragment) fragmentManager.findFragmentByTag("android:switcher:2131361913:0");
		if (cachedFragment != null) {
			fragments.add(cachedFragment);
		} else {
			fragments.add(new LiveTableFragment());
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
		// The list handed to the adapter holds one fragment, although two tabs are shown.
		pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(this);
		setViewPager(viewPager);
	}

	/**
	 * 初始化 Tab
	 */
	private void initTabs() {
		tableTab = (TextView) findViewById(R.id.gensee_table_tv);
		specialTab = (TextView) findViewById(R.id.gensee_special_tv);
		selectedColor = getResources().getColor(R.color.main_color_green);
		unselectedColor = getResources().getColor(R.color.main_tab_textcolor);

		// The order of this list matches page positions: index 0 is the table tab and index 1 is
		// the special tab, the same mapping updateTabColors uses.
		List<View> tabs = new ArrayList<View>(2);
		tabs.add(tableTab);
		tabs.add(specialTab);

		setTabViews(tabs);

		Paint paint = new Paint();
		paint.setTextSize(tableTab.getTextSize());

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// Each of the two tabs gets half the screen width; for example, a 1080 px wide screen
		// gives 540 px per tab.
		int tabWidth = screenWidth / 2;

		initUnderLine(tabWidth);

	}

	/**
	 * 初始化 Tab下方的下划线
	 */
	private void initUnderLine(int width) {
		underLineLayout = (UnderLineLayout) findViewById(R.id.underLiveLL);
		// The underline is set 6 wider than a tab, so a 540 px tab gives an underline of 546.
		underLineLayout.setUnderLine(width + 6);
	}


	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Base-class click handling runs first, then this switch; the trace enter and exit calls
		// wrap the whole handler.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.button_test:
			requestCourse();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 请求课程信息
	 */
	private void requestCourse() {
		ApiMessages.LiveRequest.Builder liveBuilder = ApiMessages.LiveRequest.newBuilder();
		// The live id is fixed, so every tap requests the same course.
		liveBuilder.setLiveId(286);
		requestTask = new HttpRequest2(AppConfig.liveSignUrl, null);
		requestTask.setBody(liveBuilder.build().toByteArray());
		requestTask.setCallback(new CourseCallback(this));
		// Sends the serialized LiveRequest asynchronously, and the reply arrives in a
		// CourseCallback that holds this activity; each click replaces the stored request task.
		requestTask.runAsync(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the fragment on the current page receives the result, and only if it implements
		// ActionListener; the super call runs afterwards in every case.
		if (fragments != null) {
			Fragment fragment = fragments.get(viewPager.getCurrentItem());
			if (fragment instanceof BaseFragmentActivity.ActionListener) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		if (ViewPager.SCROLL_STATE_DRAGGING == state) {
			// The inherited active flag marks a drag in progress; onPageSelected clears it once a
			// page is selected.
			active = true;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		active = false;
		updateTabColors(position);
		viewPager.setCurrentItem(position);
		updateUnderLinePosition(position);
	}

	/**
	 * 更新下划线位置
	 */
	private void updateUnderLinePosition(int position) {
		underLineLayout.setUnderLinePosition(position);
	}

	/**
	 * 设置Tab颜色
	 */
	private void updateTabColors(int position) {
		// Only positions 0 and 1 are handled; any other position leaves both colors unchanged.
		if (0 == position) {
			tableTab.setTextColor(selectedColor);
			specialTab.setTextColor(unselectedColor);

		} else if (1 == position) {
			tableTab.setTextColor(unselectedColor);
			specialTab.setTextColor(selectedColor);

		}
	}
}

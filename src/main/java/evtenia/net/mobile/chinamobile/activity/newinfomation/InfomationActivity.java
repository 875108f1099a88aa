/*
 * Hosts four tab fragments in a ViewPager under a text tab bar, and handles the back and search
 * buttons. onCreate reads the isYouke flag from the "data" preferences, then sets up tabs before
 * fragments, so setTabViews runs before setViewPager. Fragments the FragmentManager already holds
 * are reused by their switcher tag, and new ones are created otherwise, always in positions 0 to
 * 3. Selecting a page recolours the tabs and shows the indicator under the chosen one. Activity
 * results go to the current page's fragment when it implements ActionListener.
 */
package evtenia.net.mobile.chinamobile.activity.newinfomation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;
import evtenia.net.mobile.chinamobile.activity.newinfomation.course.CourseListFragment;
import evtenia.net.mobile.chinamobile.activity.newinfomation.course.InfomationSecondTabFragment;
import evtenia.net.mobile.chinamobile.activity.newinfomation.course.InfomationTabFragment;
import evtenia.net.mobile.chinamobile.activity.newinfomation.course.SubjectListFragment;
import evtenia.net.mobile.chinamobile.activity.search.SearchActivity;

/**
 * 资讯首页Activity
 */
public class InfomationActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Pages in pager order: 0 popular, 1 hot, 2 weekly, 3 training. onActivityResult indexes this
	 * list by the current item.
	 */
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	private FragmentTabAdapter pagerAdapter;
	/**
	 * Indicator views under each tab. After updateTabColors runs for a position from 0 to 3,
	 * exactly one of them is VISIBLE.
	 */
	private View popularFeelingsView, hotView, weeklyView, trainingView;
	private TextView popularFeelingsText, hotText, weeklyText, trainingText;
	private SubjectListFragment popularFragment;
	private CourseListFragment hotFragment;
	private InfomationSecondTabFragment weeklyFragment;
	private InfomationTabFragment trainingFragment;
	private ViewPager viewPager;
	/**
	 * Colour ints resolved once in initTabs. The green marks the selected tab's text, and
	 * tabTextColor is used for the others.
	 */
	private int mainColorGreen, tabTextColor;
	/**
	 * Read from the isYouke key in onCreate, defaulting to "Y" when the key is absent.
	 */
	public String youkeState;
	private LinearLayout backLayout;
	private ImageButton searchButton;
	private SharedPreferences preferences = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infomation);

		if(preferences == null){
			preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		}
		
		youkeState = preferences.getString("isYouke", "Y");
		
		initViews();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		// initTabs resolves the text views and colours that updateTabColors later uses, and it
		// registers the tab list before initFragments attaches the pager.
		initTabs();
		initFragments();
		backLayout = (LinearLayout) this.findViewById(R.id.goBack);
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	/**
	 * 初始化操作
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		fragmentManager = this.getSupportFragmentManager();
		// Looks up a fragment the manager may still hold under a tag of the form
		// android:switcher:<id>:<position>, so an existing instance is reused rather than
		// duplicated. The typed field is set only when such a fragment is found; otherwise only
		// the list gets the new instance.
		popularFragment = (SubjectListFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131361913:0");
		if (popularFragment != null) {
			fragments.add(popularFragment);
		} else {
			fragments.add(new SubjectListFragment());
		}
		hotFragment = (CourseListFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131361913:1");
		if (hotFragment != null) {
			fragments.add(hotFragment);
		} else {
			fragments.add(new CourseListFragment());
		}
		weeklyFragment = (InfomationSecondTabFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131361913:2");
		if (weeklyFragment != null) {
			fragments.add(weeklyFragment);
		} else {
			fragments.add(new InfomationSecondTabFragment());
		}
		trainingFragment = (InfomationTabFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131361913:3");
		if (trainingFragment != null) {
			fragments.add(trainingFragment);
		} else {
			fragments.add(new InfomationTabFragment());
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
		pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		// The page-change listener is attached only after this call, so updateTabColors does not
		// run for the starting page.
		viewPager.setCurrentItem(0); // 默认第一页
		// ViewPager raises a limit below 1 to its default of 1, so neighbouring pages are still
		// kept alive.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(this);
		setViewPager(viewPager);
	}

	/**
	 * 初始化标签栏
	 */
	private void initTabs() {
		popularFeelingsText = (TextView) findViewById(R.id.popular_feelings_textview);
		hotText = (TextView) findViewById(R.id.hot_textview);
		weeklyText = (TextView) findViewById(R.id.weekly_textview);
		trainingText = (TextView) findViewById(R.id.training_textview);
		popularFeelingsView = findViewById(R.id.popular_feelings_view);
		hotView = findViewById(R.id.hot_view);
		weeklyView = findViewById(R.id.weekly_view);
		trainingView = findViewById(R.id.training_view);
		this.mainColorGreen = getResources().getColor(R.color.main_color_green);
		this.tabTextColor = getResources().getColor(R.color.main_tab_textcolor);

		// Added in the same order as the pages in initFragments.
		List<View> tabViews = new ArrayList<View>(4);
		tabViews.add(popularFeelingsText);
		tabViews.add(hotText);
		tabViews.add(weeklyText);
		tabViews.add(trainingText);
		
		this.setTabViews(tabViews);
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The base class handles the click first; then the local back and search cases run.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.search_btn:
			Intent intent = new Intent();
			// The search screen receives the extra "style" set to 资讯, meaning information.
			intent.putExtra("style","资讯");
			intent.setClass(InfomationActivity.this,SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// fragments is null until initFragments has run. The result reaches only the current
		// page's fragment, and only if it implements ActionListener; super is called afterwards in
		// every case.
		if (fragments != null) {
			Fragment currentTabFragment = fragments.get(viewPager
					.getCurrentItem());
			if (currentTabFragment instanceof BaseFragmentActivity.ActionListener) {
				currentTabFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 1 is ViewPager.SCROLL_STATE_DRAGGING, so active turns true when the user starts
		// dragging and is cleared again in onPageSelected.
		if (1 == state) {
			this.active = true;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.active = false;
		updateTabColors(position);
		viewPager.setCurrentItem(position);
	}

	/**
	 * Positions outside 0 to 3 leave the tabs unchanged. For position 2, for example, weeklyText
	 * turns green, the other three take tabTextColor, and only weeklyView is visible.
	 */
	private void updateTabColors(int position) {
		if (position == 0) {
			popularFeelingsText.setTextColor(mainColorGreen);
			hotText.setTextColor(tabTextColor);
			weeklyText.setTextColor(tabTextColor);
			trainingText.setTextColor(tabTextColor);
			popularFeelingsView.setVisibility(View.VISIBLE);
			hotView.setVisibility(View.INVISIBLE);
			weeklyView.setVisibility(View.INVISIBLE);
			trainingView.setVisibility(View.INVISIBLE);

		} else if (position == 1) {
			popularFeelingsText.setTextColor(tabTextColor);
			hotText.setTextColor(mainColorGreen);
			weeklyText.setTextColor(tabTextColor);
			trainingText.setTextColor(tabTextColor);
			popularFeelingsView.setVisibility(View.INVISIBLE);
			hotView.setVisibility(View.VISIBLE);
			weeklyView.setVisibility(View.INVISIBLE);
			trainingView.setVisibility(View.INVISIBLE);
		} else if (position == 2) {
			popularFeelingsText.setTextColor(tabTextColor);
			hotText.setTextColor(tabTextColor);
			weeklyText.setTextColor(mainColorGreen);
			trainingText.setTextColor(tabTextColor);
			popularFeelingsView.setVisibility(View.INVISIBLE);
			hotView.setVisibility(View.INVISIBLE);
			weeklyView.setVisibility(View.VISIBLE);
			trainingView.setVisibility(View.INVISIBLE);
		} else if (position == 3) {
			popularFeelingsText.setTextColor(tabTextColor);
			hotText.setTextColor(tabTextColor);
			weeklyText.setTextColor(tabTextColor);
			trainingText.setTextColor(mainColorGreen);
			popularFeelingsView.setVisibility(View.INVISIBLE);
			hotView.setVisibility(View.INVISIBLE);
			weeklyView.setVisibility(View.INVISIBLE);
			trainingView.setVisibility(View.VISIBLE);
		}
	}

}

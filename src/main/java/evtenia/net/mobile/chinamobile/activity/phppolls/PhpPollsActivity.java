/*
 * Hosts two survey list pages in a ViewPager under a two-tab header. onCreate loads both tab
 * colours before initViews, because updateTabColors relies on them. The tab layouts and the pager
 * are handed to the base class through setTabViews and setViewPager. Page changes go through
 * onPageSelected, which recolours the tabs, and results from launched activities are forwarded to
 * the page currently shown.
 */
package evtenia.net.mobile.chinamobile.activity.phppolls;

import android.content.Intent;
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
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;
import evtenia.net.mobile.chinamobile.activity.phppolls.fragment.SurveyListFragment;
import evtenia.net.mobile.chinamobile.activity.phppolls.fragment.SurveyListFragment2;

/**
 * @see 问卷
 * 
 */
public class PhpPollsActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {


	private FragmentTabAdapter pagerAdapter;
	private ViewPager viewPager;
	private LinearLayout backLayout;
	private TextView surveyTab;
	private TextView voteTab;
	private View surveyIndicator;
	private View voteIndicator;
	private ImageButton searchButton;
	/**
	 * Text colours for the selected and unselected tab, read once in onCreate.
	 */
	private int selectedColor;
	private int normalColor;
	private FragmentManager fragmentManager;
	/**
	 * Index i holds the fragment for pager page i, so onActivityResult can pick the current page's
	 * fragment by getCurrentItem().
	 */
	private ArrayList<Fragment> fragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phppolls);
		selectedColor = getResources().getColor(R.color.main_color_green);
		normalColor = getResources().getColor(R.color.main_tab_textcolor);
		initViews();
	}

	private void initViews() {
		initTabViews();
		initViewPager();

		backLayout = (LinearLayout) findViewById(R.id.goBack);
		backLayout.setOnClickListener(this);
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
	}

	private void initViewPager() {
		
		fragments = new ArrayList<Fragment>();
		fragmentManager = getSupportFragmentManager();

		// Reuses a fragment the manager still holds under this tag, if there is one, rather than
		// adding a second copy. Otherwise a new fragment fills the page.
		BaseFragment fragment1 = (BaseFragment)fragmentManager.findFragmentByTag("android:switcher:2131361913:0");
		if(fragment1 != null){
			fragments.add(fragment1);
		}else{
			fragments.add(new SurveyListFragment());
		}
		BaseFragment fragment2 = (BaseFragment)fragmentManager.findFragmentByTag("android:switcher:2131361913:1");
		if(fragment2 != null){
			fragments.add(fragment2);
		}else{
			fragments.add(new SurveyListFragment2());
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
		pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// The support ViewPager treats a limit below 1 as 1, so the neighbouring page is still
		// kept.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(this);

		setViewPager(viewPager);
	}

	private void initTabViews() {
		surveyTab = (TextView) findViewById(R.id.survey_textview);
		voteTab = (TextView) findViewById(R.id.vote_textview);
		surveyIndicator = findViewById(R.id.survey_view);
		voteIndicator = findViewById(R.id.vote_view);

		LinearLayout surveyTabLayout = (LinearLayout) findViewById(R.id.survey_layout);
		LinearLayout voteTabLayout = (LinearLayout) findViewById(R.id.vote_layout);
		List<View> tabViews = new ArrayList<View>(2);
		tabViews.add(surveyTabLayout);
		tabViews.add(voteTabLayout);
		setTabViews(tabViews);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The base class sees the click first. Only goBack is handled here, and after finish() it
		// falls through to the default break.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goBack:

			finish();

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // fragments is null until initViewPager runs. Results are forwarded only to the current
        // page, and only when it implements ActionListener.
        if (fragments != null) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof ActionListener)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 1 is ViewPager's dragging state, so active is set when the user starts a swipe;
		// onPageSelected clears it again.
		if (1 == state)
			active = true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
		active = false;
		updateTabColors(page);
		viewPager.setCurrentItem(page);
	}

	/**
	 * Page 0 highlights the survey tab and page 1 the vote tab. Any other value leaves both tabs
	 * unchanged.
	 */
	private void updateTabColors(int page) {
		if (page == 0) {
			surveyTab.setTextColor(selectedColor);
			voteTab.setTextColor(normalColor);
			surveyIndicator.setVisibility(View.VISIBLE);
			voteIndicator.setVisibility(View.INVISIBLE);
		} else if (page == 1) {
			surveyTab.setTextColor(normalColor);
			voteTab.setTextColor(selectedColor);
			surveyIndicator.setVisibility(View.INVISIBLE);
			voteIndicator.setVisibility(View.VISIBLE);
		}
	}
}

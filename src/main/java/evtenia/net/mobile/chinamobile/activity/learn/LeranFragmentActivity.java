/*
 * Hosts four tab fragments in a ViewPager with a row of tab labels and an underline. initViews
 * reuses any fragment the fragment manager already holds under the pager's tag, creates the rest,
 * and hands the ordered list to FragmentTabAdapter with this activity as the page-change listener.
 * Each page selection hides and clears the search bar, recolours the tab labels and moves the
 * underline to the same index. Activity results go to the current tab's fragment, and network
 * changes retitle the screen.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;
import evtenia.net.mobile.chinamobile.utils.NetBroadcastReceiver;
import evtenia.net.mobile.chinamobile.utils.NetworkTypeUtil;

public class LeranFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,NetBroadcastReceiver.NetworkChangeListener {

	ViewPager viewPager;
	ArrayList<BaseFragment> fragments;
	private UnderLineLayout underLineLayout;
	private TextView subjectAreaTv ;
	private TextView bestNewTv;
	private TextView bestHotTv;
	private TextView classifyingTv;
	InputMethodManager inputMethodManager;
	private FragmentTabAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	private int selectedColor;
	private int normalColor;
	RelativeLayout searchLayout;
	private TextView titleView;
	EditText searchEdit;
	ImageView clearView;
	private ImageButton searchButton;
	LinearLayout backLayout;
	MlsApplication application=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leranframeactivity_layout);
		application=(MlsApplication)getApplication();
		// Kept on the application's activity stack until onDestroy takes it off.
		application.getActivityStack().pushActivity(this);
		selectedColor = this.getResources().getColor(R.color.main_color_green);
		normalColor = this.getResources().getColor(R.color.main_tab_textcolor);
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {
		titleView = (TextView) findViewById(R.id.learn_title_tview);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		searchLayout = (RelativeLayout) findViewById(R.id.search_et_rlayout);
		searchEdit = (EditText) findViewById(R.id.search_et);
		clearView = (ImageView) findViewById(R.id.del_iview);
		searchEdit.addTextChangedListener(new SearchTextWatcher(clearView));
		clearView.setOnClickListener(new ClearSearchListener(this));
		searchButton = (ImageButton) findViewById(R.id.subjectSearch_btn);
		searchButton.setOnClickListener(new SearchOpenListener(this));
		backLayout = (LinearLayout) findViewById(R.id.goBack);
		backLayout.setOnClickListener(new SearchCloseListener(this));
		bestNewTv = (TextView) findViewById(R.id.bestNewTv);
		bestHotTv = (TextView) findViewById(R.id.bestHotTv);
		subjectAreaTv = (TextView) findViewById(R.id.subjectAreaTv);
		classifyingTv = (TextView) findViewById(R.id.classifyingTv);
		// The order of this list fixes each label's tab index, and it must match both the fragment
		// order below and the branches of updateTabColors.
		List<View> list = new ArrayList<View>(4);
		list.add(bestNewTv);
		list.add(bestHotTv);
		list.add(subjectAreaTv);
		list.add(classifyingTv);
		setTabViews(list);
		underLineLayout = (UnderLineLayout) findViewById(R.id.underLiveLL);
		// The underline is a quarter of the screen width, one slot per tab.
		underLineLayout.setUnderLine(getResources().getDisplayMetrics().widthPixels/4);
		fragments = new ArrayList<BaseFragment>();
		fragmentManager = this.getSupportFragmentManager();
		// Looking up the pager's tags picks up fragments the fragment manager has already
		// restored, so a recreated activity reuses them instead of adding duplicates; the tags end
		// in the page index 0 to 3.
		BaseFragment bestNew = (BaseFragment)fragmentManager.findFragmentByTag("android:switcher:2131361913:0");
		if(bestNew != null){
			fragments.add(bestNew);
		}
		else{
			fragments.add(new BestNewFragment());
		}
		BaseFragment hotcourse = (BaseFragment)fragmentManager.findFragmentByTag("android:switcher:2131361913:1");
		if(hotcourse != null){
			fragments.add(hotcourse);
		}
		else{
			fragments.add(new HotCourseFragment());
		}
		BaseFragment subjectList = (BaseFragment)fragmentManager.findFragmentByTag("android:switcher:2131361913:2");
		if(subjectList != null){
			fragments.add(subjectList);
		}
		else{
			fragments.add(new SubjectListFragment());
		}
		BaseFragment classifying =  (BaseFragment)fragmentManager.findFragmentByTag("android:switcher:2131361913:3");
		if(classifying != null){
			fragments.add(classifying);
		}
		else{
			fragments.add(new LearnClassifyingFragment());
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
		// The adapter gets the same list that onActivityResult indexes by the current page.
		pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		setViewPager(viewPager);
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
		// active is set when the user starts dragging and cleared once a page is selected.
		if(ViewPager.SCROLL_STATE_DRAGGING == state){
			active = true;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		active = false;
		backLayout.setVisibility(View.INVISIBLE);
		searchEdit.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.INVISIBLE);
		// The text is cleared only when there is some, and the clear icon is hidden with it.
		if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
			searchEdit.setText("");
			clearView.setVisibility(View.INVISIBLE);
		}
		// The search field is made unfocusable so the hidden field cannot keep input after
		// switching tabs.
		if(searchEdit.isFocusable())
		{
			searchEdit.setFocusable(false);
		}
		updateTabColors(position);
		viewPager.setCurrentItem(position);
		updateUnderLine(position);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	/**
	 * Indices 0 to 2 each highlight one label; any other value, such as 3, highlights the
	 * classifying label.
	 */
	private void updateTabColors(int index){
		if(index==0)
		{
			bestNewTv.setTextColor(selectedColor);
			bestHotTv.setTextColor(normalColor);
			subjectAreaTv.setTextColor(normalColor);
			classifyingTv.setTextColor(normalColor);
		}else if(index==1)
		{
			bestNewTv.setTextColor(normalColor);
			bestHotTv.setTextColor(selectedColor);
			subjectAreaTv.setTextColor(normalColor);
			classifyingTv.setTextColor(normalColor);
		}else if(index==2)
		{
			bestNewTv.setTextColor(normalColor);
			bestHotTv.setTextColor(normalColor);
			subjectAreaTv.setTextColor(selectedColor);
			classifyingTv.setTextColor(normalColor);
		}else
		{

			bestNewTv.setTextColor(normalColor);
			bestHotTv.setTextColor(normalColor);
			subjectAreaTv.setTextColor(normalColor);
			classifyingTv.setTextColor(selectedColor);
		}
		
	}
	
	private void updateUnderLine(int index){
		underLineLayout.setUnderLinePosition(index);
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the pushActivity call in onCreate.
		application.getActivityStack().removeActivity(this);
		if(fragments != null && fragments.size() > 0){
			fragments.clear();
		}
		System.gc();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result only when the fragment on the current page implements
		// BaseFragmentActivity.ActionListener; the activity's own handling runs afterwards in
		// every case.
		if(fragments != null){
			Fragment tabFragment = fragments.get(viewPager.getCurrentItem());
			if(tabFragment instanceof BaseFragmentActivity.ActionListener)
				tabFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("LeranFragmentActivity", "onSaveInstanceState方法执行");
		// The selected and normal colours are saved under "blue" and "black" and read back in
		// onRestoreInstanceState.
		outState.putInt("blue", selectedColor);
		outState.putInt("black", normalColor);
		super.onSaveInstanceState(outState);
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("LeranFragmentActivity", "onRestoreInstanceState方法执行");
		if(savedInstanceState != null){
			selectedColor = savedInstanceState.getInt("blue");
			normalColor = savedInstanceState.getInt("black");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onNetChange() {
		// A network type of 0 is treated as disconnected, which adds "(未连接)" to the title.
		if(NetworkTypeUtil.getNetworkType(this) == 0){
			titleView.setText("学习中心(未连接)");
		}
		else{
			titleView.setText("学习中心");
		}
		
	}
}

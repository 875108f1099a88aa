/*
 * Hosts a two-page pager: the first page is a TrainingClassListFragment and the second a
 * BestNewFragment, reusing instances already held by the fragment manager. Tab text colours and
 * indicators follow the selected page, and selecting a page hides and empties the search box.
 * Clicks on the new-activity button, clear icon, search button and back area go to separate
 * listener objects that receive this activity. Activity results are passed to the current page's
 * fragment, and network changes relabel the title text.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;
import evtenia.net.mobile.chinamobile.utils.NetBroadcastReceiver;
import evtenia.net.mobile.chinamobile.utils.NetworkTypeUtil;

public class TrainingClassActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,NetBroadcastReceiver.NetworkChangeListener{
	private TextView sortView;
	RelativeLayout searchLayout;
	EditText searchEdit;
	ImageView clearButton;
	private ImageButton searchButton;
	LinearLayout backLayout;
	InputMethodManager inputMethodManager;
	MlsApplication application = null;
	
	private Button newActivityButton;
	private TextView learnTab, signUpTab;
	private View learnIndicator, signUpIndicator;
	ViewPager viewPager;
	
	private FragmentTabAdapter pagerAdapter;
	ArrayList<BaseFragment> fragments;
	private FragmentManager fragmentManager;
	
	private int blueColor;
	private int blackColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locked to portrait, so turning the device does not recreate the activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_training_class_layout);
		application = (MlsApplication) getApplication();
		application.getActivityStack().pushActivity(TrainingClassActivity.this);
		
		// Both colours are resolved once here and also saved and restored in the instance state
		// bundle.
		blueColor = getResources().getColor(R.color.main_color_green);
		blackColor = getResources().getColor(R.color.main_tab_textcolor);
		
		initViews(savedInstanceState);
	}
	
	private void initViews(Bundle savedInstanceState){
		
		newActivityButton = (Button)findViewById(R.id.new_activity);
		newActivityButton.setOnClickListener(new SignSearchClickListener(this));
		sortView = (TextView)findViewById(R.id.sort_tview);
		inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		searchLayout = (RelativeLayout)this.findViewById(R.id.search_et_rlayout);
		searchEdit = (EditText)this.findViewById(R.id.search_et);
		clearButton = (ImageView)this.findViewById(R.id.del_iview);
		searchEdit.addTextChangedListener(new SearchTextWatcher(clearButton));
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
		searchButton = (ImageButton)this.findViewById(R.id.subjectSearch_btn);
		searchButton.setOnClickListener(new SearchClickListener(this));
		backLayout = (LinearLayout)this.findViewById(R.id.goBack);
		backLayout.setOnClickListener(new BackClickListener(this));

		this.learnTab = (TextView) findViewById(R.id.learn_textview);
		this.signUpTab = (TextView) findViewById(R.id.sign_up_textview);
		this.learnIndicator = findViewById(R.id.learn_view);
		this.signUpIndicator = findViewById(R.id.sign_up_view);
		
		// Index 0 is the learn tab and index 1 the sign-up tab, the same order as the fragments
		// list and the positions updateTabColors expects.
		List<View> tabViews = new ArrayList<View>(2);
		tabViews.add(this.learnTab);
		tabViews.add(this.signUpTab);
		
		setTabViews(tabViews);
		
		Paint paint = new Paint();
		paint.setTextSize(learnTab.getTextSize());
		
		fragments = new ArrayList<BaseFragment>();
		fragmentManager = getSupportFragmentManager();
		
		// Reuse fragments the ViewPager restored under its own tags
		BaseFragment restoredFragment = (BaseFragment)fragmentManager.findFragmentByTag("android:switcher:2131361913:0");
		if(restoredFragment != null){
			fragments.add(restoredFragment);
		} else{
			fragments.add(new TrainingClassListFragment());
		}
		
		// Position 1 uses the same tag with its last part set to 1. If no fragment is found, a new
		// BestNewFragment is created.
		restoredFragment = (BaseFragment)fragmentManager.findFragmentByTag("android:switcher:2131361913:1");
		if(restoredFragment != null){
			fragments.add(restoredFragment);
		} else{
			fragments.add(new BestNewFragment());
		}
		
		viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
		pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		// Starts on the list page, and the colours are set the first time onPageSelected runs.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		
		setViewPager(viewPager);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// active is set only when a drag starts and cleared in onPageSelected.
		if (ViewPager.SCROLL_STATE_DRAGGING == state) {
    		active = true;
    	}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		active = false;
		searchEdit.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.INVISIBLE);
		// Leftover text is cleared only when present, and the clear icon is hidden with it, so a
		// page never opens with another page's query.
		if(!TextUtils.isEmpty(searchEdit.getText().toString())) {
			searchEdit.setText("");
			clearButton.setVisibility(View.INVISIBLE);
		}
		// Removing focusability keeps the hidden field from taking keyboard focus.
		if(searchEdit.isFocusable()) {
			searchEdit.setFocusable(false);
		}
		updateTabColors(position);
		viewPager.setCurrentItem(position);
	}
	
	private void updateTabColors(int flag){
		// Flag 0 highlights the learn tab and 1 the sign-up tab. Any other value leaves both tabs
		// unchanged.
		if(flag==0){
			learnTab.setTextColor(blueColor);
			signUpTab.setTextColor(blackColor);
			learnIndicator.setVisibility(View.VISIBLE);
			signUpIndicator.setVisibility(View.INVISIBLE);
		} else if(flag==1){
			learnTab.setTextColor(blackColor);
			signUpTab.setTextColor(blueColor);
			learnIndicator.setVisibility(View.INVISIBLE);
			signUpIndicator.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the current page's fragment receives the result, and only if it implements
		// ActionListener. The normal activity dispatch runs afterwards.
		if(fragments != null){
			Fragment fragment =  fragments.get(viewPager.getCurrentItem());
			if(fragment instanceof BaseFragmentActivity.ActionListener){
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the list drops this activity's references to the page fragments once base
		// teardown has run.
		if(fragments != null && fragments.size() >0){
			fragments.clear();
		}
		
		System.gc();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys are read back in onRestoreInstanceState.
		outState.putInt("blue", blueColor);
		outState.putInt("black", blackColor);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate has already resolved the colours, so the bundle values replace
		// them only when a bundle is present.
		if(savedInstanceState != null){
			blueColor = savedInstanceState.getInt("blue");
			blackColor = savedInstanceState.getInt("black");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	
	@Override
	public void onNetChange() {
		int networkType = NetworkTypeUtil.getNetworkType(this);
        // Network type 0 is shown as not connected in the title. Any other value restores the
        // plain title.
        if (networkType == 0) {
            sortView.setText("班级(未连接)");
        } else {
            sortView.setText("班级");
        }
	}

	
}

/*
 * Hosts the two-tab exam screen. A ViewPager holds an exam list fragment and an exercise list
 * fragment, two text tabs and an underline mark the current page, and a search box sits in the
 * title bar. Selecting a page hides and empties the search box, recolours the tabs and moves the
 * underline. Fragments that the fragment manager restored are reused in place of new ones when the
 * activity is recreated.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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

public class MyExamActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{

	MlsApplication application = null;
	
	//TabLayout
	private UnderLineLayout underLineLayout;
	private TextView examTab;
	private TextView exerciseTab;
	/**
	 * Colour of the selected tab, while blackColor is the unselected one; both are read from
	 * resources in onCreate and are also saved and restored with instance state.
	 */
	private int blueColor;
	private int blackColor;
	
	ViewPager viewPager;
	ArrayList<BaseFragment> fragments;
	private FragmentTabAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	
	LinearLayout backLayout;
	private ImageButton searchButton;
	
	EditText searchEdit;
	ImageView deleteIcon;
	RelativeLayout searchLayout;
	InputMethodManager inputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.examination_fragment_layout);
		application = (MlsApplication) this.getApplication();
		// Registers this activity on the application's activity stack.
		application.getActivityStack().pushActivity(this);
		blueColor=getResources().getColor(R.color.main_color_green);
		blackColor=getResources().getColor(R.color.main_tab_textcolor);
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState){
		inputMethodManager=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		searchLayout=(RelativeLayout) findViewById(R.id.search_et_rlayout);
		searchEdit=(EditText) findViewById(R.id.search_et);
		deleteIcon=(ImageView) findViewById(R.id.del_iview);
		searchEdit.addTextChangedListener(new SearchTextWatcher(deleteIcon));
		deleteIcon.setOnClickListener(new MyExamSearchClearListener(this));
		
        searchButton=(ImageButton) findViewById(R.id.subjectSearch_btn);
        searchButton.setOnClickListener(new MyExamSearchClickListener(this));
        
        backLayout=(LinearLayout) findViewById(R.id.goBack);
        backLayout.setOnClickListener(new MyExamBackClickListener(this));
        
        examTab=(TextView) this.findViewById(R.id.exam_textview);
        exerciseTab=(TextView) this.findViewById(R.id.exercise_textview);
        // Tabs are passed in page order: index 0 is exams and index 1 is exercises, matching the
        // fragments list and updateTabColors.
        List<View> tabList=new ArrayList<View>(2);
        tabList.add(examTab);
        tabList.add(exerciseTab);
        setTabViews(tabList);
        Paint paint = new Paint();
        paint.setTextSize(examTab.getTextSize());
        // The underline takes half the screen width, one tab's share, and setUnderLineWidth adds
        // 6, so a 1080-pixel-wide screen gives 546.
        setUnderLineWidth(getResources().getDisplayMetrics().widthPixels / 2);
        
        
        fragments=new ArrayList<BaseFragment>();
		fragmentManager = getSupportFragmentManager();
	    // Looks for a page fragment left by an earlier instance under a pager tag ending in the
	    // page index; a fragment that is found is reused, otherwise a new one is created.
	    BaseFragment fragment0 = (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:2131361913:0");
	    
		if (fragment0 != null) {
			 fragments.add(fragment0);
		}else {
			fragments.add(new MyExamFragment());
		}
		
		BaseFragment fragment1 = (BaseFragment)fragmentManager.findFragmentByTag("android:switcher:2131361913:1");
		if (fragment1 != null) {
			 fragments.add(fragment1);
		}else {
			fragments.add(new ExerciseListFragment());
		}
        viewPager=(ViewPager) findViewById(R.id.viewPager_vp);
        pagerAdapter=new FragmentTabAdapter(fragmentManager,fragments);
		viewPager.setAdapter(pagerAdapter);
		// The page-change listener is set only after this call, so onPageSelected does not run for
		// the initial page 0.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		setViewPager(viewPager);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A drag sets active, and onPageSelected sets it back to false.
		if(ViewPager.SCROLL_STATE_DRAGGING==state){
  			active=true;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		active=false;
		/* When page selected ,clear search text*/
		searchEdit.setVisibility(View.INVISIBLE);
		searchLayout.setVisibility(View.INVISIBLE);;
		// The text is cleared only when it is non-empty, and the delete icon is hidden along with
		// it.
		if(!TextUtils.isEmpty(searchEdit.getText().toString())){
			searchEdit.setText("");
			deleteIcon.setVisibility(View.INVISIBLE);
		}
		// Taking away focusability keeps the hidden field from receiving input on the new page.
		if(searchEdit.isFocusable()){
			searchEdit.setFocusable(false);
		}
		
		updateTabColors(position);
		viewPager.setCurrentItem(position);
		moveUnderLine(position);
	}
	
	private void setUnderLineWidth(int firstWidth) {
		underLineLayout = (UnderLineLayout) this
				.findViewById(R.id.underLiveLL);
		underLineLayout.setUnderLine(firstWidth + 6);
	}
	
	/**
	 * Only indexes 0 and 1 change colours; any other index leaves both tabs as they are.
	 */
	private void updateTabColors(int index){
    	if(index==0){
    		examTab.setTextColor(blueColor);
    		exerciseTab.setTextColor(blackColor);
			
		}else if(index==1){
			examTab.setTextColor(blackColor);
    		exerciseTab.setTextColor(blueColor);
		}
	}

	private void moveUnderLine(int position) {
		underLineLayout.setUnderLinePosition(position);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fragments!=null&&fragments.size()>0) {
			fragments.clear();
		}
		System.gc();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The two tab colours are saved under "blue" and "black" and read back in
		// onRestoreInstanceState, which runs after onCreate has already loaded them from
		// resources.
		outState.putInt("blue", blueColor);
		outState.putInt("black",blackColor);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			blueColor = savedInstanceState.getInt("blue");
			blackColor = savedInstanceState.getInt("black");
		}
		 super.onRestoreInstanceState(savedInstanceState);
	}
	
	
}

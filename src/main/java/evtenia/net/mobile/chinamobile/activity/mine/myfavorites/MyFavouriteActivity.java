/*
 * Hosts the favourites screen: a portrait-only activity with two ViewPager pages, the course
 * fragment and FavoriteListFragment. They sit under two text tabs with a sliding underline and a
 * search bar. Changing page hides and clears the search bar, calls onConfirm on the current page
 * if it is an ActionListener, recolours the tabs and moves the underline. Activity results are
 * forwarded to the current page under the same condition.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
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

/**
 * 我的收藏
 */

public class MyFavouriteActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    LinearLayout goBackLayout;

    private TextView courseTextView;
    private TextView inforTextView;
    private FragmentManager fragmentManager;
    private FragmentTabAdapter pagerAdapter;
    ArrayList<BaseFragment> fragments;
    private int unselectedColor;
    private int selectedColor;
    private UnderLineLayout underLineLayout;
    private ImageButton searchButton;
    ViewPager viewPager;
    RelativeLayout searchLayout;
    EditText searchEditText;
    ImageView delImageView;
    InputMethodManager inputMethodManager;
    MlsApplication app = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.favorite_fragment_layout);
        app = (MlsApplication) getApplication();
        // The activity joins the app's activity stack as soon as it is created.
        app.getActivityStack().pushActivity(MyFavouriteActivity.this);
        // Tab colours are read once here and carried across recreation through
        // onSaveInstanceState.
        selectedColor = getResources().getColor(R.color.main_color_green);
        unselectedColor = getResources().getColor(R.color.main_tab_textcolor);

        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        searchLayout = (RelativeLayout) findViewById(R.id.search_et_rlayout);
        searchEditText = (EditText) findViewById(R.id.search_et);
        delImageView = (ImageView) findViewById(R.id.del_iview);

        // The watcher is given the clear icon, and tapping that icon runs
        // ClearSearchClickListener.
        searchEditText.addTextChangedListener(new SearchTextWatcher(delImageView));
        delImageView.setOnClickListener(new ClearSearchClickListener(this));

        searchButton = (ImageButton) findViewById(R.id.subjectSearch_btn);
        searchButton.setOnClickListener(new SearchToggleClickListener(this));
        goBackLayout = (LinearLayout) findViewById(R.id.goBack);
        goBackLayout.setOnClickListener(new BackClickListener(this));

        courseTextView = (TextView) findViewById(R.id.course_textview);
        inforTextView = (TextView) findViewById(R.id.infor_textview);

        // Index 0 is the course tab and index 1 the other tab, matching the page positions used by
        // updateTabColors.
        List<View> schemeTitles = new ArrayList<View>(2);
        schemeTitles.add(courseTextView);
        schemeTitles.add(inforTextView);

        setTabViews(schemeTitles);

        Paint paint = new Paint();
        paint.setTextSize(courseTextView.getTextSize());

        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        // 每个标签占屏幕宽度的一半
        int widthPerItem = displayWidth / 2;
        // For example, a 1080-pixel-wide screen gives 540 per tab, and initUnderLine makes the
        // underline 546 wide.
        initUnderLine(widthPerItem);

        fragments = new ArrayList<BaseFragment>();
        fragmentManager = getSupportFragmentManager();

        // 优先复用系统恢复的页面
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager_vp + ":" + 0);
        // The tags follow the form FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>. Pages the fragment manager restored are reused, and new ones are created
        // otherwise.
        if (fragment != null)
            fragments.add(fragment);
        else
            fragments.add(new FavouriteCourseFragment());
        fragment = (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager_vp + ":" + 1);
        if (fragment != null)
            fragments.add(fragment);
        else
            fragments.add(new FavoriteListFragment());

        viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
        pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 1 keeps the neighbouring page alive, so with two pages both stay created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);

        this.setViewPager(viewPager);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so active turns on when the user starts
        // dragging, and onPageSelected turns it off.
        if (1 == state) {
            active = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        active = false;
        // A search in progress is dropped on a page change: the bar is hidden, its text cleared
        // and its focus disabled before hideSearchBar runs.
        searchEditText.setVisibility(View.INVISIBLE);
        searchLayout.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            searchEditText.setText("");
            delImageView.setVisibility(View.INVISIBLE);
        }

        if (searchEditText.isFocusable()) {
            searchEditText.setFocusable(false);
        }
        hideSearchBar();
        updateTabColors(position);
        viewPager.setCurrentItem(position);
        updateUnderLine(position);
    }

    private void initUnderLine(int widthPerItem) {

        underLineLayout = (UnderLineLayout) findViewById(R.id.underLiveLL);
        // The underline is 6 pixels wider than one tab.
        underLineLayout.setUnderLine(widthPerItem + 6);
    }

    private void updateTabColors(int position) {
        // Only positions 0 and 1 are handled; any other position leaves the colours as they are.
        if (position == 0) {
            courseTextView.setTextColor(selectedColor);
            inforTextView.setTextColor(unselectedColor);
        } else if (position == 1) {
            courseTextView.setTextColor(unselectedColor);
            inforTextView.setTextColor(selectedColor);
        }
    }

    private void updateUnderLine(int position) {
        underLineLayout.setUnderLinePosition(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the page currently shown gets the result, and only when it implements
        // ActionListener.
        if (fragments != null) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof BaseFragmentActivity.ActionListener) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (fragments != null && fragments.size() > 0) {
            // Drops the list's references to the page fragments.
            fragments.clear();
        }
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("MyFavouriteActivity", "onSaveInstanceState方法执行");
        // Colours are stored under the keys blue and black and read back in
        // onRestoreInstanceState.
        outState.putInt("blue", selectedColor);
        outState.putInt("black", unselectedColor);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("MyFavouriteActivity", "onRestoreInstanceState方法执行");

        if (savedInstanceState != null) {
            selectedColor = savedInstanceState.getInt("blue");
            unselectedColor = savedInstanceState.getInt("black");

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    final void hideSearchBar() {
        // Acts only when the current page implements ActionListener. It hides and clears the bar,
        // hides the soft keyboard using the field's window token, then calls the page's onConfirm.
        if (fragments != null) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof BaseFragmentActivity.ActionListener) {
                searchEditText.setVisibility(View.INVISIBLE);
                searchLayout.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    searchEditText.setText("");
                    delImageView.setVisibility(View.INVISIBLE);
                }

                if (searchEditText.isFocusable()) {
                    searchEditText.setFocusable(false);
                }
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                ((BaseFragmentActivity.ActionListener) fragment).onConfirm();
            }
        }
    }
}

/*
 * Builds a three-tab screen: initViews looks up the views, wires the search bar, creates or reuses
 * one fragment per tab and hands them to a FragmentTabAdapter on viewPager. Selecting a page
 * through onPageSelected hides and clears the search bar, recolors the tab labels and moves the
 * underline to that index. The two color fields come from resources in onCreate and are also saved
 * and restored through the instance state bundle. Activity results go to the visible fragment when
 * it implements ActionListener, and network changes retitle the header.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.content.Context;
import android.content.Intent;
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

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;
import evtenia.net.mobile.chinamobile.utils.NetBroadcastReceiver;
import evtenia.net.mobile.chinamobile.utils.NetworkTypeUtil;

/**
 * Hosts three tab fragments in viewPager along with a search bar; tab colors and the underline
 * follow the selected page.
 */
public class InforFragmentActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, NetBroadcastReceiver.NetworkChangeListener {

    ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    ArrayList<Fragment> fragments;
    private TextView latestTab;
    private TextView hotTab;
    private TextView categoryTab;
    private UnderLineLayout underLine;
    private int currentPage = 0;
    private int pageCount = 0;
    /**
     * Text colors for the selected tab and for the others; these are applied only inside
     * updateTabColors.
     */
    private int colorSelected;
    private int colorNormal;
    private TextView sortTitle;

    InputMethodManager inputMethodManager;
    RelativeLayout searchLayout;
    EditText searchEdit;
    ImageView clearButton;
    private ImageButton searchButton;
    LinearLayout goBackLayout;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_fragment_layout);
        colorSelected = getResources().getColor(R.color.main_color_green);
        colorNormal = getResources().getColor(R.color.main_tab_textcolor);
        // The colors are read before initViews, but the tabs keep their layout colors until the
        // first onPageSelected call.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag sets the inherited active flag; onPageSelected resets it to false once a page is
        // chosen.
        if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            active = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting any page closes the search bar, so search never stays open across a tab
        // switch.
        active = false;
        goBackLayout.setVisibility(View.INVISIBLE);
        searchEdit.setVisibility(View.INVISIBLE);
        searchLayout.setVisibility(View.INVISIBLE);
        // Text is cleared only when present, and clearButton is hidden with it, so an empty field
        // is left untouched.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.setText("");
            clearButton.setVisibility(View.INVISIBLE);
        }
        // With focusability off, the hidden field can no longer take focus.
        if (searchEdit.isFocusable()) {
            searchEdit.setFocusable(false);
        }
        updateTabColors(position);
        viewPager.setCurrentItem(position);
        updateUnderLinePosition(position);
    }

    private void initViews() {
        sortTitle = (TextView) findViewById(R.id.sort_tview);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchLayout = (RelativeLayout) findViewById(R.id.search_et_rlayout);
        searchEdit = (EditText) findViewById(R.id.search_et);
        clearButton = (ImageView) findViewById(R.id.del_iview);
        searchEdit.addTextChangedListener(new SearchTextWatcher(clearButton));
        clearButton.setOnClickListener(new ClearSearchListener(this));
        searchButton = (ImageButton) findViewById(R.id.subjectSearch_btn);
        searchButton.setOnClickListener(new SearchToggleListener(this));
        goBackLayout = (LinearLayout) findViewById(R.id.goBack);
        goBackLayout.setOnClickListener(new SearchCloseListener(this));

        latestTab = (TextView) findViewById(R.id.zuixin);
        hotTab = (TextView) findViewById(R.id.zuire);
        categoryTab = (TextView) findViewById(R.id.fenlei);
        // List order is the pager order: index 0 latest, 1 hot, 2 category, the same indices
        // updateTabColors and the fragment list use.
        List<View> tabViews = new ArrayList<View>();
        tabViews.add(latestTab);
        tabViews.add(hotTab);
        tabViews.add(categoryTab);
        setTabViews(tabViews);

        Paint paint = new Paint();
        paint.setTextSize(latestTab.getTextSize());
        // Each underline spans a third of the screen, and initUnderLine adds 6, so a
        // 1080-pixel-wide screen passes 366 to setUnderLine.
        initUnderLine(getResources().getDisplayMetrics().widthPixels / 3);
        fragments = new ArrayList<Fragment>(3);
        fragmentManager = getSupportFragmentManager();
        /**
         * 避免Android系统应用内存不足，杀死了Fragment，导致Android自动恢复
         */
        BaseFragment latestFragment = (BaseFragment) fragmentManager
                .findFragmentByTag("android:switcher:" + R.id.viewPager_vp + ":" + 0);
        // The tag follows the android:switcher:<pager id>:<index> form FragmentPagerAdapter gives
        // its pages; a found fragment must be a BaseFragment or the cast throws, and reusing it
        // keeps the list pointing at the instance the manager holds.
        if (latestFragment != null)
            fragments.add(latestFragment);
        else
            fragments.add(new NewInfoFragment());

        // Same lookup for index 1, falling back to a new InforListFragment.
        BaseFragment hotFragment = (BaseFragment) fragmentManager
                .findFragmentByTag("android:switcher:" + R.id.viewPager_vp + ":" + 1);
        if (hotFragment != null)
            fragments.add(hotFragment);
        else
            fragments.add(new InforListFragment());

        // Same lookup for index 2, falling back to a new InforSortFragment.
        BaseFragment categoryFragment = (BaseFragment) fragmentManager
                .findFragmentByTag("android:switcher:" + R.id.viewPager_vp + ":" + 2);
        if (categoryFragment != null)
            fragments.add(categoryFragment);
        else
            fragments.add(new InforSortFragment());

        viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
        pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // This runs before the listener is attached, so onPageSelected does not fire for the first
        // page.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        setViewPager(viewPager);
    }

    private void initUnderLine(int screenWidth) {
        underLine = (UnderLineLayout) findViewById(R.id.underLiveLL);
        underLine.setUnderLine(screenWidth + 6);
    }

    private void updateUnderLinePosition(int position) {
        underLine.setUnderLinePosition(position);
    }

    /**
     * Indices 0 and 1 select their own tab; any other value, including ones outside 0 to 2,
     * selects categoryTab.
     */
    private void updateTabColors(int position) {
        if (position == 0) {
            latestTab.setTextColor(colorSelected);
            hotTab.setTextColor(colorNormal);
            categoryTab.setTextColor(colorNormal);
        } else if (position == 1) {
            latestTab.setTextColor(colorNormal);
            hotTab.setTextColor(colorSelected);
            categoryTab.setTextColor(colorNormal);
        } else {
            latestTab.setTextColor(colorNormal);
            hotTab.setTextColor(colorNormal);
            categoryTab.setTextColor(colorSelected);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragments != null && fragments.size() > 0) {
            // Clearing the list drops this activity's references to the tab fragments.
            fragments.clear();
        }
        // System.gc only asks the runtime to collect; it does not force it.
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragments != null) {
            // Only the fragment on the visible page gets the result, and only if it implements
            // ActionListener; the activity's own handling still runs afterwards.
            Fragment current = fragments.get(viewPager.getCurrentItem());
            if (current instanceof ActionListener) {
                current.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("InforFragmentActivity", "onSaveInstanceState方法执行");
        // Stored under the keys blue and black, the same keys onRestoreInstanceState reads back.
        outState.putInt("blue", colorSelected);
        outState.putInt("black", colorNormal);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("InforFragmentActivity", "onRestoreInstanceState方法执行");
        if (savedInstanceState != null) {
            // getInt yields 0 for a missing key, and 0 as a color is fully transparent.
            colorSelected = savedInstanceState.getInt("blue");
            colorNormal = savedInstanceState.getInt("black");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onNetChange() {
        int networkType = NetworkTypeUtil.getNetworkType(this);
        // A type of 0 switches the title to the variant marked 未连接; any other value shows the
        // plain title.
        if (networkType == 0) {
            sortTitle.setText("资讯中心(未连接)");
        } else {
            sortTitle.setText("资讯中心");
        }
    }


}

/*
 * Shows three training tabs (unfinished, completed and expired) as fragments in a ViewPager.
 * onCreate reads the selected and normal tab colors, then initViews looks up the tab labels and
 * underline views and fills the fragment list in page order 0 to 2. It then attaches the pager
 * with this activity as its page listener. Selecting a page calls onPageSelected, which recolors
 * the labels and shows only that page's underline. The back control finishes the activity through
 * BackClickListener.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainindnews;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;

public class TrainingNewsActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    private LinearLayout backButton;
    private TextView unfinishedText;
    private TextView completedText;
    private TextView expiredText;
    private View unfinishedView;
    private View completedView;
    private View expiredView;
    private int selectedColor;
    private int normalColor;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_news_layout);
        // These colors must be loaded before any page change, because updateTabs reads both fields
        // and runs only from onPageSelected.
        selectedColor = getResources().getColor(R.color.main_color_green);
        normalColor = getResources().getColor(R.color.main_tab_textcolor);

        initViews();
    }


    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.goBack);
        backButton.setOnClickListener(new BackClickListener(this));
        
        unfinishedText = (TextView) findViewById(R.id.unfinished_textview);
        completedText = (TextView) findViewById(R.id.completed_textview);
        expiredText = (TextView) findViewById(R.id.expired_textview);
        unfinishedView = (View) findViewById(R.id.unfinished_view);
        completedView = (View) findViewById(R.id.completed_view);
        expiredView = (View) findViewById(R.id.expired_view);
        // Label order is unfinished, completed, expired. This matches the fragment list's order
        // and the positions updateTabs checks.
        List<View> list = new ArrayList<View>(3);
        list.add(unfinishedText);
        list.add(completedText);
        list.add(expiredText);
        setTabViews(list);
        Paint paint = new Paint();
        paint.setTextSize(unfinishedText.getTextSize());
        fragments = new ArrayList<BaseFragment>();
        fragmentManager = getSupportFragmentManager();
        // 复用 ViewPager 按标签已恢复的 Fragment
        BaseFragment restoredUnfinished = (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:2131361913:0");
        if (restoredUnfinished != null) {
            fragments.add(restoredUnfinished);
        } else {
            fragments.add(new UnfinishedFragment());
        }
        BaseFragment restoredCompleted = (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:2131361913:1");
        if (restoredCompleted != null) {
            fragments.add(restoredCompleted);
        } else {
            fragments.add(new CompletedFragment());
        }
        BaseFragment restoredExpired = (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:2131361913:2");
        if (restoredExpired != null) {
            fragments.add(restoredExpired);
        } else {
            fragments.add(new ExpiredFragment());
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
        pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Page 0 is the unfinished tab. The page listener is set only after this call, so it does
        // not reach updateTabs, and the labels keep their layout styling until a page is selected.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        setViewPager(viewPager);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Recolors the tabs first. The setCurrentItem call that follows targets the page already
        // selected.
        updateTabs(position);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateTabs(int position) {
        // Only positions 0 to 2 change anything. For example, position 1 gives the completed label
        // the selected color and makes its underline the only visible one. The other two labels
        // return to the normal color, and their underlines turn invisible but keep their space.
        if (position == 0) {
            unfinishedText.setTextColor(selectedColor);
            completedText.setTextColor(normalColor);
            expiredText.setTextColor(normalColor);

            unfinishedView.setVisibility(View.VISIBLE);
            completedView.setVisibility(View.INVISIBLE);
            expiredView.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            unfinishedText.setTextColor(normalColor);
            completedText.setTextColor(selectedColor);
            expiredText.setTextColor(normalColor);

            unfinishedView.setVisibility(View.INVISIBLE);
            completedView.setVisibility(View.VISIBLE);
            expiredView.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            unfinishedText.setTextColor(normalColor);
            completedText.setTextColor(normalColor);
            expiredText.setTextColor(selectedColor);

            unfinishedView.setVisibility(View.INVISIBLE);
            completedView.setVisibility(View.INVISIBLE);
            expiredView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the framework teardown in super.onDestroy, empties the activity's own list of
        // fragment references.
        if (fragments != null && fragments.size() > 0)
            fragments.clear();
        System.gc();
    }


}

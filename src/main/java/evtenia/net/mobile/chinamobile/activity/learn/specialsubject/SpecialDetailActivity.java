/*
 * Shows one special subject, passed in the launching Intent under "subject", as a title, a banner
 * and two tabs (introduction and course list) in a ViewPager backed by two fragments. Tab clicks
 * and page changes both go through selectTab, so the text colours, the underline and the pager
 * stay in step. The fragments report back through onDataTransfer: type 1 goes on to the
 * introduction fragment, and other non-zero types carry a "loadingState" that becomes a handler
 * message. Leaving by the back button or the back key returns result code 1 with the subject under
 * "currentZone".
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.SingleImageLayout;
import evtenia.net.mobile.chinamobile.activity.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinamobile.activity.learn.adapter.FragmentTabAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.DiscussActivity;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;

public class SpecialDetailActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, DataTransferListener {

	private TextView introductionTv;
	private TextView courseContentTv;

	private ViewPager viewPager;
	private List<View> tabViews;
	private ArrayList<Fragment> fragments;
	private FragmentTabAdapter pagerAdapter;

	private UnderLineLayout underLineLayout;

	private CourseIntroductionFragment introFragment;
	private SpecialCourseFragment courseFragment;

	public FragmentManager fragmentManager;

	private SpecialSubject subject;

	private TextView titleTv;

	private LinearLayout backButton;
	RelativeLayout discussLayout;

	ImageView refreshImage;
	TextView loadingText;

	/**
	 * This is static, so all instances share it. The last created activity that had a subject sets
	 * the value; the discussion screen uses this activity's own subject id when it has one.
	 */
	public static long trainId;
	/**
	 * Title sent along to the discussion screen and shown in the header; stays null when no
	 * subject was passed.
	 */
	private String trainTitle;
	private RelativeLayout imageLayout;
	private SingleImageLayout bannerView;
	String imageUrl;

	private BitmapUtils bitmapUtils;
	RelativeLayout loadingLayout;
	RelativeLayout messageRemindLayout;

	/**
	 * Last state reported through onDataTransfer, 0 until the first report; only -1 lets a tap on
	 * the message view retry.
	 */
	private int loadingState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_detail_layout);
		initViews();
	}

	private void initViews() {
		titleTv = (TextView) findViewById(R.id.subjectTitle_tv);
		// When the extra is missing, subject stays null, the header text is left unchanged and
		// trainId keeps the value set by an earlier instance.
		subject = (SpecialSubject) getIntent().getSerializableExtra("subject");
		if (subject != null) {
			trainId = subject.getId();
			trainTitle = subject.getTitle();
			imageUrl = subject.getImageUrl();
			titleTv.setText(trainTitle);
		}

		backButton = (LinearLayout) findViewById(R.id.goBack);
		// The activity is the click listener for several views; onClick tells them apart by view
		// id.
		backButton.setOnClickListener(this);

		discussLayout = (RelativeLayout) findViewById(R.id.special_message_rlayout);
		discussLayout.setOnClickListener(this);

		imageLayout = (RelativeLayout) findViewById(R.id.special_imageview_relativelayout);

		loadingLayout = (RelativeLayout) findViewById(R.id.loadingView);
		loadingLayout.setVisibility(View.VISIBLE);

		messageRemindLayout = (RelativeLayout) findViewById(R.id.messageRemindView);
		refreshImage = (ImageView) messageRemindLayout
				.findViewById(R.id.refresh_hand_btn);
		loadingText = (TextView) messageRemindLayout
				.findViewById(R.id.txt_loading);

		messageRemindLayout.setOnClickListener(this);

		introductionTv = (TextView) findViewById(R.id.introduction_content_tv);
		courseContentTv = (TextView) findViewById(R.id.course_content_tv);

		tabViews = new ArrayList<View>();
		tabViews.add(introductionTv);
		tabViews.add(courseContentTv);
		setTabViews(tabViews);

		// Each tab gets an equal share of the screen width, e.g. 1080 px over 2 tabs gives a 540
		// px underline.
		initUnderLine(screenWidth / tabViews.size());
		fragments = new ArrayList<Fragment>();

		fragmentManager = getSupportFragmentManager();

		// Reuse fragments the pager adapter has already attached
		introFragment = (CourseIntroductionFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131361913:0");
		if (introFragment != null) {
			fragments.add(introFragment);
		} else {
			// A fresh fragment is made only when the manager holds none under that tag, so the
			// list always has the intro fragment at index 0 and the course fragment at 1.
			fragments.add(new CourseIntroductionFragment());
		}

		courseFragment = (SpecialCourseFragment) fragmentManager
				.findFragmentByTag("android:switcher:2131361913:1");
		if (courseFragment != null) {
			fragments.add(courseFragment);
		} else {
			fragments.add(new SpecialCourseFragment());
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager_vp);
		pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);

		// The page listener is registered only after this, so setCurrentItem does not reach
		// onPageSelected and the tab has to be selected by hand.
		selectTab(1);
		viewPager.setCurrentItem(1);

		viewPager.setOnPageChangeListener(this);

		setViewPager(viewPager);
	}

	private void initUnderLine(int width) {
		underLineLayout = (UnderLineLayout) findViewById(R.id.underLiveLL);
		underLineLayout.tabCount = tabViews.size();
		underLineLayout.setUnderLine(width);
	}

	private void selectTab(int index) {
		updateTabColor(index);
		underLineLayout.setUnderLinePosition(index);
	}

	private void updateTabColor(int index) {
		// Only indices 0 and 1 change colours; any other index leaves both tabs as they are.
		if (index == 0) {
			introductionTv.setTextColor(getResources().getColor(
					R.color.main_color_green));
			courseContentTv.setTextColor(getResources().getColor(
					R.color.main_tab_textcolor));
		} else if (index == 1) {
			introductionTv.setTextColor(getResources().getColor(
					R.color.main_tab_textcolor));
			courseContentTv.setTextColor(getResources().getColor(
					R.color.main_color_green));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (ViewPager.SCROLL_STATE_DRAGGING == state) {
			// Set while the user drags and cleared again once a page is selected.
			active = true;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		active = false;
		selectTab(index);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.goBack:
			Intent intent = new Intent();
			// Sends the subject back to the caller; it is null if none was passed in.
			intent.putExtra("currentZone", subject);
			setResult(1, intent);
			finish();
			break;
		case R.id.introduction_content_tv:
			selectTab(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.course_content_tv:
			selectTab(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.special_message_rlayout:
			Intent intentMessage = new Intent();
			// Prefers this activity's own subject id and falls back to the shared static one.
			intentMessage.putExtra("trainid", subject != null ? subject.getId() : trainId);
			intentMessage.putExtra("trainTitle", trainTitle);
			intentMessage.setClass(SpecialDetailActivity.this,
					DiscussActivity.class);
			startActivity(intentMessage);
			break;
		case R.id.messageRemindView:
			// Retry happens only after a -1 report: the loading view is shown and the message view
			// hidden before the course fragment reloads.
			if (loadingState == -1) {
				loadingLayout.setVisibility(View.VISIBLE);
				messageRemindLayout.setVisibility(View.GONE);
				if (fragments != null && fragments.size() > 0) {
					for (Fragment fragment : fragments) {
						if (fragment instanceof SpecialCourseFragment) {
							((SpecialCourseFragment) fragment).loadData();
						}
					}
				}
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Receives the messages built in onDataTransfer: what 0 with a url, what 1 for state -1 and
	 * what 2 for state 0.
	 */
	private Handler handler = new SpecialDetailHandler(this);

	@Override
	public void onDataTransfer(Bundle bundle, int type, int length) {
		switch (type) {
		// Type 0 is accepted and ignored.
		case 0:

			break;
		case 1:
			if (fragments != null && fragments.size() > 0) {
				for (Fragment fragment : fragments) {
					if (fragment instanceof CourseIntroductionFragment) {
						((CourseIntroductionFragment) fragment)
								.onDataTransfer(bundle, type, length);
					}
				}
			}
			break;

		default:
			// A bundle without "loadingState" reads as 1000, which matches no branch below, so no
			// message is sent.
			loadingState = bundle.getInt("loadingState", 1000);

			if (loadingState == 1) {
				// The url is copied into a new Bundle attached to the message, so the handler
				// reads it from the message data.
				String url = bundle.getString("url");
				Message message = new Message();
				message.what = 0;
				Bundle urlData = new Bundle();
				urlData.putString("url", url);
				message.setData(urlData);
				handler.sendMessage(message);
			} else if (loadingState == -1) {
				handler.sendEmptyMessage(1);
			} else if (loadingState == 0) {
				handler.sendEmptyMessage(2);
			}
			break;
		}

	}

	public void loadBanner() {
		// The bitmap loader is fetched from the application once and reused on later calls.
		if (bitmapUtils == null) {
			bitmapUtils = ((MlsApplication) getApplication())
					.getCourseBitmapUtils();
		}

		// Each call builds a new banner view and adds it to the layout, so calling this twice adds
		// two banners.
		bannerView = new SingleImageLayout(this);

		bitmapUtils.display(bannerView, imageUrl,
				new SpecialDetailImageCallback(this));

		imageLayout.addView(bannerView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fragments != null && fragments.size() > 0) {
			fragments.clear();
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:

				// Only the first down event of a press finishes the screen; repeats from a held
				// key do not. The event is still passed on to the superclass.
				if (event.getRepeatCount() == 0) {
					Intent intent = new Intent();
					intent.putExtra("currentZone", subject);
					setResult(1, intent);
					finish();
				}

				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}

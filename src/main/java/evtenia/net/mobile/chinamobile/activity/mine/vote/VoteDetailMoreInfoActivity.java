/*
 * Hosts a tab pager with one VoteMoreInfoFragment per category passed in the launching intent, and
 * exposes the vote's countdown, id, user type, timeout flag and grouped votes through getters for
 * those fragments. The grouped votes come from the app object, and group i is refreshed through
 * tab page i, so groups are indexed like the tabs. When a child screen returns an updated vote,
 * matching entries are patched in place and collected. Pressing back hands the last returned vote
 * and the collected list to the caller with result code 1.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VotePagerAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.vote.detail.VoteMoreInfoFragment;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.detail.LoginInfo;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.PagerSlidingTabStrip;

/**
 * 
* @ClassName: VoteDetailMoreInfoActivity.java 
* Description: 投票详情更多信息界面
 */

public class VoteDetailMoreInfoActivity extends BaseFragmentActivity {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	/**
	 * One tab page is built per entry; the initial empty list is replaced by the intent extra in
	 * onCreate.
	 */
	private ArrayList<LoginInfo> categories = new ArrayList<LoginInfo>();
	public int userType;
	private TextView titleView;
	private LinearLayout backLayout;
	private String title;
	private int currentPosition;
	private boolean isTimeOut;
	private String voteCountdown;
	private long voteId;
	/**
	 * Taken from the app object in onCreate; onActivityResult changes these entries in place
	 * rather than copying them.
	 */
	private ArrayList<ArrayList<LessonDetail>> groupedVotes = new ArrayList<ArrayList<LessonDetail>>();
	private List<VoteMoreInfoFragment> tabPages = new ArrayList<VoteMoreInfoFragment>();
	/**
	 * Last vote returned by a child screen; being non-null is what makes the back key report a
	 * result.
	 */
	LessonDetail currentVote;
	/**
	 * An entry is added each time its finished flag flips, so the same vote can appear more than
	 * once.
	 */
	ArrayList<LessonDetail> voteList = new ArrayList<LessonDetail>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_detail_more_info);
		// Assumes the launching intent carries extras; every field below is read from this bundle.
		Bundle bundle = getIntent().getExtras();
		categories = (ArrayList<LoginInfo>) bundle.getSerializable("categories");
		groupedVotes = app.getVoteGroups();
		title = bundle.getString("title");
		userType = bundle.getInt("userType");
		isTimeOut = bundle.getBoolean("isTimeOut");
		voteCountdown = bundle.getString("voteCountdown");
		voteId = bundle.getLong("voteId");
		currentPosition = bundle.getInt("currentPosition");
		initViews();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.goBack);
		titleView = (TextView) findViewById(R.id.vote_more_title);
		titleView.setText(title);
		backLayout.setOnClickListener(new VoteDetailMoreInfoCloseListener(this));
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.vote_more_tabs);
		viewPager = (ViewPager) findViewById(R.id.vote_more_viewpager);
		// 创建adpter
		VotePagerAdapter adapter = new VotePagerAdapter(getSupportFragmentManager(), tabStrip, categories, viewPager, this);
		// The first loop creates each page and gives it its index; the second registers page j at
		// index j, so page and tab positions match.
		for (int j = 0; j < categories.size(); j++) {	
			tabPages.add(new VoteMoreInfoFragment());
            tabPages.get(j).setPosition(j);
		}
		for (int j = 0; j < categories.size(); j++) {		
			adapter.addFragment(tabPages.get(j), j);
		}
		// ViewPager treats a limit below 1 as 1 and logs a warning, so neighbouring pages are
		// still kept.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(adapter);
		tabStrip.setViewPager(viewPager);
		// Selects the starting tab only after the strip is bound, so the strip highlights the same
		// tab.
		viewPager.setCurrentItem(currentPosition);
	}

	public String getVoteCountdown() {
		return voteCountdown;
	}

	public long getVoteId() {
		return voteId;
	}

	public int getUserType() {
		return userType;
	}

	public ArrayList<ArrayList<LessonDetail>> getGroupedVotes() {
		return groupedVotes;
	}

	public boolean isTimeOut() {
		return isTimeOut;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the 998/1 request and result pair is handled; data must then carry a "currentVote"
		// extra, since it is read without a null check.
		if (requestCode == 998 && resultCode == 1) {
			LogUtils.logDebug("onActivityResult" + data);
			currentVote = (LessonDetail) data.getSerializableExtra("currentVote");
			long currentId = currentVote.getId();
			if (groupedVotes != null) {
				for (int i = 0; i < groupedVotes.size(); i++) {
					List<LessonDetail> list = groupedVotes.get(i);
					for (int j = 0; j < list.size(); j++) {
						// Matches by id across every group; an entry is updated only when its
						// finished flag differs, so a returned vote whose flag is unchanged is not
						// applied even if its summary changed.
						if (list.get(j).getId() == currentId) {
							if (currentVote.isFinished() != list.get(j).isFinished()) {
								list.get(j).setFinished(currentVote.isFinished());
								list.get(j).setSummary(currentVote.getSummary());
								// Uses the group index as the tab index, so it needs at least as
								// many tab pages as groups.
								tabPages.get(i).adapter.setVotes(list);
								voteList.add(list.get(j));
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles only the first ACTION_DOWN of the back key, with no repeats, and consumes it;
		// every other key event goes to the default dispatch.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			// If no child returned a vote, setResult is never called, so the caller receives the
			// default cancelled result.
			if (currentVote != null) {
				Intent intent = new Intent();
				intent.putExtra("currentVote", currentVote);
				intent.putExtra("voteList", voteList);
				setResult(1, intent);
			}
			finish();
			
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
}

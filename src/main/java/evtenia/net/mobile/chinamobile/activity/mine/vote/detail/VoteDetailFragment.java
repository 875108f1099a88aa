/*
 * Shows one tab of a vote's detail pager, filling a VoteDetailAdapter with the vote list at this
 * fragment's position in the host VoteDetailActivity's getVotesById(). When the fragment for the
 * last tab is built, it reads the adapters of all tabs through the activity and sizes the
 * activity's ViewPager to the tallest tab, so earlier tabs must already have run initViews. A
 * "more" button, shown only when three or more items are listed, opens the full list through
 * VoteMoreClickListener.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteDetailAdapter;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.view.StickyListView;

@NBSInstrumented
public class VoteDetailFragment extends Fragment {
	/**
	 * Index into the activity's vote groups and tab list; set through setPosition before the view
	 * is created, because initViews reads it.
	 */
	private int position;
	private StickyListView listView;
	public VoteDetailAdapter adapter;
	private Button moreButton;
	/**
	 * Per-tab item counts keyed 0..n-1; keys are contiguous, so counts.size() - 1 is the last
	 * tab's key.
	 */
	private Map<Integer, Integer> counts = new HashMap<>();
	VoteDetailActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (VoteDetailActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_vote_detail, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		listView = (StickyListView) view.findViewById(R.id.listview);
		moreButton = (Button) view.findViewById(R.id.vote_more_btn);
		adapter = new VoteDetailAdapter(getActivity());
		listView.setAdapter(adapter);
		// An empty vote map leaves the adapter empty, so the count check below hides the more
		// button.
		if (activity.getVotesById().size() != 0) {
			adapter.setVotes((List) activity.getVotesById().get(getPosition()));
			adapter.setVoteInfo(activity.getVoteType(), activity.getVoteTime(), activity.getVoteId(), activity.isEnded());
			//最后一个页面创建时，根据各页题目数目设置ViewPager的高度
			if (activity.getVotesById().size() - 1 == getPosition()) {
				//这里取出类别题目数目较多的那个
				for (int i = 0; i < activity.getVotesById().size(); i++) {
					// Each entry is the larger of tab i and tab i-1, e.g. tab counts 2,5,3 give
					// counts {0:2, 1:5, 2:5}.
					if (i > 0) {
						//如果非第一个tab页，则用当前页的题数目与之前题数目比较，如果比之前题数目多或者相等，则取为当前页题数
						//否则取为前一页题数
						if (activity.getTabs().get(i).adapter.getCount() >= activity.getTabs().get(i - 1).adapter.getCount()) {
							counts.put(i, activity.getTabs().get(i).adapter.getCount());
						} else {
							counts.put(i, activity.getTabs().get(i - 1).adapter.getCount());
						}
					} else {
						//如果是第一页，则直接取为当前页题数目
						counts.put(0, activity.getTabs().get(0).adapter.getCount());
					}
				}
				if (counts.size() > 0) {
					//设置ViewPager的高度
					ViewGroup.LayoutParams params = activity.getViewPager().getLayoutParams();
					// cnt becomes the largest entry; with {0:2, 1:5, 2:5} it is 5, giving a height
					// of 5 × 172dp.
					int cnt = 0;
					for (int i = 0; i < counts.size(); i++) {
						if (counts.get(i) > cnt) {
							cnt = counts.get(i);
						}
					}
					//如果最后一页记录的题数是3，则额外加上一段高度
					if (counts.get(counts.size() - 1) == 3) {
						// For tab counts 3,1, counts are {0:3, 1:3}; the last entry is 3, so the
						// height is 3 × 172dp plus 40dp, each converted to pixels separately.
						params.height = DensityUtils.dp2px(activity, 172.0F) * cnt + DensityUtils.dp2px(activity, 40.0F);
					} else {
						params.height = DensityUtils.dp2px(activity, 172.0F) * cnt;
					}
					activity.getViewPager().setLayoutParams(params);
				}
			}
		}
		//题目少于3个时隐藏moreButton
		if (adapter.getCount() < 3) {
			moreButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.VISIBLE);
		}
		moreButton.setOnClickListener(new VoteMoreClickListener(this));
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

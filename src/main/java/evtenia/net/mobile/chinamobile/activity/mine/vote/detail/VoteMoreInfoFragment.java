/*
 * Lists one group of votes inside the host VoteDetailMoreInfoActivity, chosen by this fragment's
 * position. The adapter receives the group plus the activity's user type, countdown, vote id and
 * time-out flag. If the activity has no grouped votes, the list stays empty.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailMoreInfoActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteDetailAdapter;

@NBSInstrumented
public class VoteMoreInfoFragment extends Fragment {
	/**
	 * Index into the activity's grouped votes; it must be set through setPosition before
	 * onCreateView, since initViews reads it.
	 */
	private int position;
	private ListView listView;
	public VoteDetailAdapter adapter;
	private VoteDetailMoreInfoActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (VoteDetailMoreInfoActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_vote_more_detail, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.vote_more_listview);
		adapter = new VoteDetailAdapter(getActivity());
		listView.setAdapter(adapter);
		if (activity.getGroupedVotes() != null) {
			// The raw List cast means the element type is not checked here; the adapter receives
			// whatever the activity stored at this position.
			adapter.setVotes((List) activity.getGroupedVotes().get(getPosition()));
			adapter.setVoteInfo(activity.getUserType(), activity.getVoteCountdown(), activity.getVoteId(), activity.isTimeOut());
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

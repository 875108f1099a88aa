/*
 * Shows a ranking list in which each row gives its 1-based place, the item's title and its vote
 * count followed by "票". Rows appear in the order of the list given to setVotes, with no sorting
 * here, and onItemClick is empty, so taps do nothing.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;

public class VoteRankingAdapter extends ActivityListAdapter {
	private ArrayList<LessonDetail> votes = new ArrayList<LessonDetail>();

	public VoteRankingAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		return votes == null ? 0 : votes.size();
	}

	@Override
	public Object getItem(int position) {
		return votes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoteRankingHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_ranking_item, null);
			holder = new VoteRankingHolder();
			holder.rank = (TextView) convertView.findViewById(R.id.vote_count);
			holder.title = (TextView) convertView.findViewById(R.id.vote_content_title);
			holder.count = (TextView) convertView.findViewById(R.id.vote_allnumber);
			convertView.setTag(holder);
		} else {
			holder = (VoteRankingHolder) convertView.getTag();
		}

		// Place is position plus one, so the first row shows "1"; the empty prefix turns the
		// number into text for setText.
		holder.rank.setText("" + (position + 1));
		holder.title.setText(votes.get(position).getTitle());
		holder.count.setText(votes.get(position).getVoteCount() + "票");
		return convertView;
	}

	/**
	 * The given list is kept by reference and the list redrawn; a null list shows no rows through
	 * getCount.
	 */
	public void setVotes(ArrayList<LessonDetail> votes) {
		this.votes = votes;
		super.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(int position) {

	}

	class VoteRankingHolder {
		TextView rank;
		TextView title;
		TextView count;
	}
}

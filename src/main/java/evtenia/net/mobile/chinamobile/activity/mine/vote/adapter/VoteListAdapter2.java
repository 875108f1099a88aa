/*
 * Lists votes from one of two backing lists, all votes or search results, chosen by showSearch.
 * Callers set showSearch and reset listCleared to false, then call appendVotes once per page: the
 * first page clears the chosen list, later pages add to it, and selectList points visibleVotes at
 * that list before the redraw. A tap goes through VoteListClickListener to onItemClick, which
 * opens a detail screen picked by the vote's sort order.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;

public class VoteListAdapter2 extends ActivityListAdapter {
	/**
	 * visibleVotes points at one of the other two lists rather than holding its own copy, so
	 * clearing searchVotes also empties what is shown while search is on.
	 */
	private ArrayList<LessonDetail> searchVotes, allVotes, visibleVotes;
	/**
	 * While false, the next appendVotes replaces the chosen list instead of adding to it.
	 */
	public boolean listCleared = false;
	public boolean showSearch = false;

	public VoteListAdapter2(Activity context) {
		super(context);
	}

	@Override
	public int getCount() {
		return visibleVotes != null ? visibleVotes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return visibleVotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LessonDetail vote = visibleVotes.get(position);
		VoteListHolder holder = null;
		// A new row gets its annotated fields bound by ViewUtils.inject before bindView; a reused
		// row only swaps its vote and redraws.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.phppoll_survey_list_item, null);
			holder = new VoteListHolder(vote);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bindView();
		} else {
			holder = (VoteListHolder) convertView.getTag();
			holder.setVote(vote);
		}
		// Rebuilt on each bind so a recycled row opens its current position.
		convertView.setOnClickListener(new VoteListClickListener(this, position));
		return convertView;
	}

	public class VoteListHolder {
		@ViewInject(R.id.survey_listitem_image)
		public ImageView image;
		@ViewInject(R.id.survey_list_title)
		public TextView title;
		@ViewInject(R.id.survey_time_txt)
		public TextView time;
		@ViewInject(R.id.survey_type_txt)
		public TextView type;
		public LessonDetail vote;

		public VoteListHolder(LessonDetail vote) {
			this.vote = vote;
		}

		public void bindView() {
			type.setVisibility(View.GONE);

			title.setText(vote.getFileType());
			// The date range is getCover and getUrl joined by " 至 ".
			time.setText(vote.getCover() + " 至 " + vote.getUrl());
			bitmapUtils.display(image, "http://" + AppConfig.serverDomain + vote.getDepartment());
		}

		public void setVote(LessonDetail vote) {
			this.vote = vote;
			this.bindView();
		}
	}

	@Override
	public void onItemClick(int position) {
		LessonDetail vote = visibleVotes.get(position);
		Intent intent = new Intent();
		intent.putExtra("currentVote", vote);
		intent.putExtra("voteId", vote.getId());
		// Sort order 0 opens VoteDetailActivity and 1 opens LikeVoteActivity; any other value
		// leaves the intent with no class set.
		if (vote.getSortOrder() == 0) {
			intent.setClass(context, VoteDetailActivity.class);
		} else if (vote.getSortOrder() == 1) {
			intent.setClass(context, LikeVoteActivity.class);
		}
		activity.startActivity(intent);
	}

	/**
	 * 添加列表
	 */
	public void appendVotes(List<LessonDetail> list) {
		if (visibleVotes == null) {
			visibleVotes = new ArrayList<LessonDetail>();
		}
		if (showSearch) {
			if (searchVotes == null) {
				searchVotes = new ArrayList<LessonDetail>();
			}
			// In a search, page one clears old results and sets the flag, so page two adds on top
			// of page one.
			if (!listCleared) {
				searchVotes.clear();
				listCleared = true;
			}
			searchVotes.addAll(list);
			selectList();
		} else {
			if (allVotes == null) {
				allVotes = new ArrayList<LessonDetail>();
			}
			if (!listCleared) {
				allVotes.clear();
				listCleared = true;
			}
			allVotes.addAll(list);
			selectList();
		}
		super.notifyDataSetChanged();
	}

	/**
	 * 选择展示列表
	 */
	public void selectList() {
		if (showSearch) {
			visibleVotes = searchVotes;
		} else {
			// Leaving search mode empties the old results, so a later return to search starts from
			// nothing until new pages arrive.
			if (searchVotes != null) {
				searchVotes.clear();
			}
			visibleVotes = allVotes;
		}
	}
}

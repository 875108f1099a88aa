/*
 * Feeds an expandable list in which position 0 is a header row and every later group position
 * shows one learning group with its chapters as children. setGroups copies new data in and
 * triggers a redraw. The header row inflates its own layout and routes clicks on its image to the
 * activity through GroupHeaderClickListener. Group rows show a summary line and reveal a state
 * area only while expanded. Child rows show chapter fields and colour the state text. The
 * pinned-header callbacks return 0 or do nothing.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.personinfo.LearnTimeActivity;
import evtenia.net.mobile.chinamobile.model.learntime.ChapterModel;
import evtenia.net.mobile.chinamobile.model.learntime.LearnTimeGroup;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.view.pullableview.PullableExpandableListView;

public class LearnTimeAdapter extends BaseExpandableListAdapter implements PullableExpandableListView.GroupCallback{
	/**
	 * This list is owned by the adapter, and setGroups copies elements into it, so later changes
	 * to the caller's list are not seen here.
	 */
	private List<LearnTimeGroup> groups = new ArrayList<LearnTimeGroup>();
	/**
	 * This is the context for inflating layouts and reading colours, and the target of header
	 * clicks through GroupHeaderClickListener.
	 */
	LearnTimeActivity activity;
	
	public LearnTimeAdapter(LearnTimeActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The old contents are cleared before the new ones are added, so an empty argument leaves only
	 * the header row. A null argument makes addAll throw.
	 */
	public void setGroups(List<LearnTimeGroup> groups){
		if(this.groups == null){
			this.groups = new ArrayList<LearnTimeGroup>();
		}
		this.groups.clear();
		this.groups.addAll(groups);
		// Notifying makes the list query the counts again and rebuild its visible rows.
		super.notifyDataSetChanged();
	}
	
	// Group 0 is the header row, so data groups are offset by one
	@Override
	public int getGroupCount() {
		// For example, three data groups give a count of 4, and positions 1 to 3 read groups 0 to
		// 2.
		return groups.size() + 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Group 0 is the header row and has no children.
		if(groupPosition == 0){
			return 0;
		}
		return groups.get(groupPosition-1).getChapters().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChapters().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions. Because hasStableIds returns false, the list does not rely on
		// them after a data change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * The holder is stored as the row's tag, so a recycled row skips the findViewById lookups.
	 */
	class GroupViewHolder
	{
		public TextView titleView;
		
		public RelativeLayout stateLayout;
	}
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if(groupPosition == 0){
			// The header row is inflated fresh on every call, ignoring convertView, and gets a new
			// click listener each time.
			convertView = LayoutInflater.from(activity).inflate(R.layout.learn_time_second_header_layout, null);
			((LinearLayout)(convertView.findViewById(R.id.learn_time_img))).setOnClickListener(new GroupHeaderClickListener(this));
		}else{
			// A recycled view is reused only when it is neither null nor a RelativeLayout.
			// Otherwise a new group row is inflated and its holder is attached.
			if(convertView == null || convertView instanceof RelativeLayout){
				groupViewHolder = new GroupViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.learn_time_group_layout, null);
				groupViewHolder.titleView = (TextView)convertView.findViewById(R.id.learn_tiem_group_title);
				groupViewHolder.stateLayout = (RelativeLayout)convertView.findViewById(R.id.learn_time_state_rl);
				convertView.setTag(groupViewHolder);
			}else{
				groupViewHolder = (GroupViewHolder)convertView.getTag();
			}
			LearnTimeGroup group = groups.get(groupPosition-1);
			String title = CommonUtils.removeWhitespace(group.getTitle());
			int courseCount = group.getCourseCount();
			String totalDuration = group.getTotalDuration();
			// For example, title "Java", 3 courses and a total of "45" display as "Java
			// 共学习3门课程(总时长:  45分钟)".
			groupViewHolder.titleView.setText(title+"  共学习"+courseCount+"门课程(总时长:  "+totalDuration+"分钟)");
			// The state area is visible only for an expanded group.
			if(isExpanded){
				groupViewHolder.stateLayout.setVisibility(View.VISIBLE);
			}else{
				groupViewHolder.stateLayout.setVisibility(View.GONE);
				
			}
			groupViewHolder.titleView.setSelected(true);//一定要设置这个属性为true
		}
		
		return convertView;
	}
	class ChildViewHolder
	{
		public TextView titleView;
		public TextView durationView;
		public TextView stateView;
		public TextView timeView;
		public RelativeLayout stateLayout;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// Group 0 reports no children, so only data groups reach this branch. For group 0,
		// convertView is returned untouched.
		if(groupPosition!= 0){
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.learn_time_list_item_layout, null);
				childViewHolder = new ChildViewHolder();
				childViewHolder.titleView = (TextView)convertView.findViewById(R.id.learn_time_title);
				childViewHolder.durationView = (TextView)convertView.findViewById(R.id.learn_time_duration);
				childViewHolder.stateView = (TextView)convertView.findViewById(R.id.learn_time_state);
				childViewHolder.timeView = (TextView)convertView.findViewById(R.id.learn_time_time);
				childViewHolder.stateLayout = (RelativeLayout)convertView.findViewById(R.id.learn_time_state_rl);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder)convertView.getTag();
			}
			// The position is shifted by one to skip the header, as in getChildrenCount.
			ChapterModel chapter = (ChapterModel) groups.get(groupPosition-1).getChapters().get(childPosition);
			// Comparing on the literal means a null state falls to black. Only the exact "已完成"
			// value is greyed.
			if ("已完成".equals(chapter.getState())) {
				childViewHolder.stateView.setTextColor(activity.getResources().getColor(R.color.gray));
			} else {
				childViewHolder.stateView.setTextColor(activity.getResources().getColor(R.color.black));
			}
			childViewHolder.titleView.setText(chapter.getTitle());
			childViewHolder.durationView.setText(chapter.getDuration());
			childViewHolder.stateView.setText(chapter.getState());
			childViewHolder.timeView.setText(chapter.getTime());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children never report as selectable, so taps on chapter rows are not treated as
		// selections.
		return false;
	}

	/**
	 * These pinned-header callbacks always report state 0 and position 0, and configureHeader and
	 * onHeaderClick have empty bodies.
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
		
	}

	@Override
	public void onHeaderClick(int groupPosition, int position) {
		
	}

	@Override
	public int getHeaderPosition(int groupPosition) {
		return 0;
	}

}

/*
 * List adapter for enrollable training classes that keeps two lists, default courses and search
 * results, and shows one of them through displayed, which points at the chosen list rather than
 * copying it. updateData appends a page to whichever list searchMode picks, clearing that list
 * first when freshLoad has been set false, then reselects the source and refreshes the view. Each
 * row binds an EnrollViewHolder whose button follows the course's inTrainee value. Sign-up clicks
 * go to SignUpClickListener, and row clicks go to EnrollItemClickListener, which calls back into
 * onItemClick.
 */
package evtenia.net.mobile.chinamobile.activity.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;

public class ClassEnrollAdapter extends ActivityListAdapter {

	/**
	 * Setting this to false marks the next updateData call as a new result set: the active list is
	 * cleared once and the flag returns to true, so later pages append. Example: with the flag
	 * false, calls with 10 items and then 10 more leave 20.
	 */
	public boolean freshLoad = true;
	public boolean searchMode = false;

	private ArrayList<CourseInfo> defaultCourses;
	private ArrayList<CourseInfo> searchResults;
	private ArrayList<CourseInfo> displayed;
	private int position;

	public ClassEnrollAdapter(Activity activity){
		super(activity);
	}

	@Override
	public void onItemClick(int position) {
		// Only rows already enrolled ("Y") open the detail screen, passing the whole course with
		// request code 1; other rows ignore the click.
		if("Y".equals(displayed.get(position).getInTrainee())){
			CourseInfo course = displayed.get(position);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("exam", course);
			intent.putExtras(bundle);
			intent.setClass(context, TrainClassDetailActivity.class);
			activity.startActivityForResult(intent, 1);
		}	
	}

	@Override
	public int getCount(){
		// Zero until a data source has been selected.
		if (displayed != null)
			return displayed.size();

		return 0;
	}

	@Override
	public Object getItem(int position) {
		return displayed.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		position = pos;
		final CourseInfo currentCourse = displayed.get(pos);
		EnrollViewHolder enrollViewHolder;
		// A new row builds its holder, injects the annotated views and binds it; a recycled row
		// takes the holder from its tag and rebinds it to this course.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trainclass_enroll_listview_item, null);
			enrollViewHolder = new EnrollViewHolder(currentCourse);
			ViewUtils.inject(enrollViewHolder, convertView);
			convertView.setTag(enrollViewHolder);
			enrollViewHolder.bindData(currentCourse);
		}
		else{
			enrollViewHolder = (EnrollViewHolder)convertView.getTag();
			enrollViewHolder.updateCourse(currentCourse);
		}
		
		
		// A new listener on every bind captures this pos, so a recycled row never reports its old
		// position.
		convertView.setOnClickListener(new EnrollItemClickListener(this, pos));

		return convertView;
	}
	
	public void updateData(List<CourseInfo> courses) {
		if (displayed == null)
			displayed = new ArrayList<CourseInfo>();
	
		if (searchMode) {
			if (searchResults == null)
				searchResults = new ArrayList<CourseInfo>();


			if (!freshLoad) {
				searchResults.clear();
				freshLoad = true;
			}
			
			searchResults.addAll(courses);
			selectDataSource();
		}
		else {
			if (defaultCourses == null) 
				defaultCourses = new ArrayList<CourseInfo>();

			if (!freshLoad) {
				defaultCourses.clear();
				freshLoad = true;
			}
			
			defaultCourses.addAll(courses);
			selectDataSource();
		}
		
		super.notifyDataSetChanged();
	}

	/**
	 * Leaving search mode also empties the stored search results, so switching back shows an empty
	 * list until new results arrive.
	 */
	public void selectDataSource() {
		if (searchMode) 
			displayed = searchResults;
		else {
			if (searchResults != null)
				searchResults.clear();
			
			displayed = defaultCourses;
		}	
	}

	public class EnrollViewHolder {

		@ViewInject(R.id.subjectTitle_tv) public TextView subjectTitle;
		@ViewInject(R.id.examination_time_tv) public TextView examTime;
		@ViewInject(R.id.cut_off_time_tv) public TextView cutOffTime;
		@ViewInject(R.id.place_tv) public TextView place;
		@ViewInject(R.id.unit_tv) public TextView unit;
		@ViewInject(R.id.enroll_btn) public Button enrollButton;

		public CourseInfo course;

		// 所属的 Adapter，供报名点击监听器使用
		final ClassEnrollAdapter adapter = ClassEnrollAdapter.this;

		public EnrollViewHolder(CourseInfo course){
			this.course = course;
		}

		public void bindData(final CourseInfo course){
			subjectTitle.setText(course.getTitle());
			examTime.setText(course.getExamTime());
			cutOffTime.setText(course.getCutOffTime());
			place.setText(course.getPlace());
			unit.setText(course.getUnit());
			String inTrainee=course.getInTrainee();
			// Visibility is reset first because an earlier "Y" binding may have hidden the button
			// on a recycled row.
			enrollButton.setVisibility(View.VISIBLE);
				// null, empty or "N" means not enrolled, "W" means waiting for approval, and "Y"
				// means enrolled and hides the button; any other value changes neither text nor
				// colours.
				if (inTrainee==null||"".equals(inTrainee)||"N".equals(inTrainee)){
					enrollButton.setText("我要报名");
					enrollButton.setTextColor(context.getResources().getColor(R.color.main_color_green));
					enrollButton.setBackgroundResource(R.drawable.corner_selected_on_bg);
				}else if("W".equals(inTrainee)){
					enrollButton.setText("等待审核");
					enrollButton.setTextColor(context.getResources().getColor(R.color.enroll_button_lightgray));
					enrollButton.setBackgroundResource(R.drawable.corner_selected_off_bg);
				}else if("Y".equals(inTrainee)){
					enrollButton.setVisibility(View.INVISIBLE);
					enrollButton.setText("报名成功");
					enrollButton.setTextColor(context.getResources().getColor(R.color.enroll_button_lightgray));
					enrollButton.setBackgroundResource(R.drawable.corner_selected_off_bg);
				}
			//点击触发事件
			if(!"W".equals(inTrainee)&&!"Y".equals(inTrainee)){
				enrollButton.setOnClickListener(new SignUpClickListener(this, course));
			}else{
				enrollButton.setOnClickListener(null);
			}

		}


		//courseinfo更新数据
		public void updateCourse(CourseInfo course){
			this.course = course;
			bindData(course);
		}
	}
}

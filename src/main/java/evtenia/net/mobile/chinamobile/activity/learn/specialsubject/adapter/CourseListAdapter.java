/*
 * Lists a flat set of courses, each row showing title, view count, creation date, course time and
 * cover image. setCourses copies the given list into the adapter's own list and notifies the view.
 * getView binds rows through a recycled CourseViewHolder, and onItemClick opens
 * CourseDetailActivity for the chosen course. The inflater, bitmapUtils, context and activity
 * fields come from ActivityListAdapter.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.base.widget.SingleImageLayout;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;

/**
 * 课程列表
 */
public class CourseListAdapter extends ActivityListAdapter {
    
    /**
     * Created on the first setCourses call; until then getCount reports 0.
     */
    private ArrayList<Course> courses;
    private SingleImageLayout placeholderView;
    private String title;
    
    public CourseListAdapter(Activity activity) {
        super(activity);
        placeholderView = new SingleImageLayout(activity);
    }
    
    /**
     * The list is copied, so the caller may change coursesList afterwards; groupName is kept in
     * title.
     */
    public void setCourses(List<Course> coursesList, String groupName) {
        title = groupName;
        if (courses==null) {
            courses = new ArrayList<Course>();
        }
        courses.clear();
        courses.addAll(coursesList);
        super.notifyDataSetChanged();
    }

    /**
     * Opens CourseDetailActivity with the course under 'currentCourse' and type 0, using request
     * code 1 so the hosting activity receives the result in onActivityResult.
     */
    @Override
    public void onItemClick(int position) {
        Course course = courses.get(position);
        if (course!=null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("currentCourse", course);
            bundle.putInt("type", 0);
            intent.putExtras(bundle);
            intent.setClass(context, CourseDetailActivity.class);
            activity.startActivityForResult(intent, 1);  
        }
    }

    public int getCount() {
        return courses!=null ? courses.size() : 0;
    }

    public Object getItem(int position) {
        // Assumes setCourses has run; unlike getCount, it does not handle a null list.
        return courses.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Course course = courses.get(position);
        // A SingleImageLayout convertView is not a course row, so it is replaced by a newly
        // inflated row.
        if (convertView == null || convertView instanceof SingleImageLayout) {
            convertView = inflater.inflate(R.layout.specialsubject_detail_item, null);
            CourseViewHolder viewHolder = new CourseViewHolder(course);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
            viewHolder.bindData();
        } else {
            CourseViewHolder viewHolder = (CourseViewHolder) convertView.getTag();
            // setCourse rebinds every field, so nothing from the row's previous course stays on
            // screen.
            viewHolder.setCourse(course);
        }

        // A new listener is made on each bind because a recycled row now stands for a different
        // position.
        convertView.setOnClickListener(new SubjectClickListener(this, position));
        return convertView;
    }

    /**
     * Keeps the course a row shows; bindData copies its name, view count, creation date, course
     * time and image URL into the injected views.
     */
    public class CourseViewHolder {
        public Course course;
        @ViewInject(R.id.specialSubjectTitle_tv)
        public TextView titleText;
        @ViewInject(R.id.specialSubjectEye_tv)
        public TextView viewCountText;
        @ViewInject(R.id.specialSubjectCreateDate_tv)
        public TextView dateText;
        @ViewInject(R.id.coursetime_tview)
        public TextView durationText;
        @ViewInject(R.id.specialSubject_iv)
        public ImageView coverImage;

        public CourseViewHolder(Course course) {
            this.course = course;
        }

        public void bindData() {
            titleText.setText(course.getName());
            viewCountText.setText(course.getViewCount()+"");
            dateText.setText(course.getCreateDate());
            durationText.setText(course.getCourseTime());
            bitmapUtils.display(coverImage, course.getImageUrl());
          
        }
        
        public void setCourse(Course course) {
            this.course = course;
            bindData();
        }
    }
}

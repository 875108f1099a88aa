/*
 * Backs the favorite-course list with two source lists and one displayed reference. addCourses
 * fills either courses or altCourses, depending on useAltList, and selectList then points
 * displayedCourses at that list. Count, getView and row taps all read displayedCourses. getView
 * reuses rows through a CourseViewHolder whose views are injected from the layout. A row tap opens
 * the course detail screen for a result, and a tap on the row's favorite button becomes a message
 * to the handler passed in.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

public class FavoriteCourseAdapter extends ActivityListAdapter {

    private ArrayList<Course> courses;
    private ArrayList<Course> altCourses;
    /**
     * Points at courses, altCourses or a list handed to setCourses rather than holding a copy, so
     * removeCourse also removes from whichever list it points at.
     */
    private ArrayList<Course> displayedCourses;
    // when false, the next added batch replaces the current list
    public boolean appendMode = true;
    /**
     * Chooses which source list addCourses fills and selectList shows; true means altCourses.
     */
    public boolean useAltList = false;
    /**
     * Package-visible so CourseFavoriteClickListener, through the holder, can post favorite taps
     * to it.
     */
    Handler handler;

    public FavoriteCourseAdapter(Activity activity, Handler handler) {
        super(activity);
        this.handler = handler;
    }

    @Override
    public void onItemClick(int position) {
        // Records the tapped index on the course before it is serialized into the intent,
        // alongside type 0, for the detail screen started with request code 1.
        Course course = displayedCourses.get(position);
        course.setPosition(position);

        Intent i = new Intent();
        Bundle data=new Bundle();
        data.putSerializable("currentCourse",course);
        data.putInt("type",0);
        i.putExtras(data);
        i.setClass(context, CourseDetailActivity.class);
        activity.startActivityForResult(i, 1);
    }

    @Override
    public int getCount() {
        return displayedCourses != null ? displayedCourses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return displayedCourses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Course course = displayedCourses.get(position);
        // A fresh row gets a holder built around the course, injected, tagged and filled; a
        // recycled row reuses its tagged holder and only rebinds the course.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favorite_listview_item,
                    null);
            CourseViewHolder holder = new CourseViewHolder(course);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
            holder.updateViews();
        } else
            ((CourseViewHolder)convertView.getTag()).bind(course);

        // Replaced on every call, so the listener's position matches the item this row now shows.
        convertView.setOnClickListener(new CourseItemClickListener(this, position));
        return convertView;
    }

    public ArrayList<Course> getCourses() {
        return displayedCourses;
    }

    /**
     * Creates the displayed list and the chosen source list on first use. When appendMode is
     * false, it clears that source list before adding and sets appendMode back to true, so only
     * one batch replaces the list. It then re-points displayedCourses and notifies the list.
     */
    public void addCourses(List<Course> course) {
        if (displayedCourses == null) {
            displayedCourses = new ArrayList<Course>();
        }
        if(useAltList){
            if (altCourses == null) {
                altCourses = new ArrayList<Course>();
            }
            if (!appendMode) {
                altCourses.clear();
                appendMode = true;
            }
            altCourses.addAll(course);
            selectList();
        }
        else{
            if (courses == null) {
                courses = new ArrayList<Course>();
            }
            if (!appendMode) {
                courses.clear();
                appendMode = true;
            }
            courses.addAll(course);
            selectList();
        }
        super.notifyDataSetChanged();
    }
    /**
     * Switching back to the main list empties altCourses, so a later switch to the alternate list
     * starts from an empty list until new courses are added.
     */
    public void selectList(){
        if(useAltList){
            displayedCourses = altCourses;
        } else{
            if(altCourses != null){
                altCourses.clear();
            }
            displayedCourses = courses;
        }

    }

    public void removeCourse(Course course){
        displayedCourses.remove(course);
        super.notifyDataSetChanged();
    }

    /**
     * Shows the caller's list directly without touching courses or altCourses; the next addCourses
     * or selectList points displayedCourses back at a source list.
     */
    public void setCourses(ArrayList<Course> courses){
        this.displayedCourses = courses;
        super.notifyDataSetChanged();
    }

    public class CourseViewHolder {
        @ViewInject(R.id.subject_iv) public ImageView cover;
        @ViewInject(R.id.subjectTitle_tv) public TextView titleView;
        @ViewInject(R.id.subjectCreateDate_tv) public TextView dateView;
        @ViewInject(R.id.subjectEye_tv) public TextView viewCountView;
        @ViewInject(R.id.favorite_operate_tview) public ImageView favoriteButton;
        public Course course;
        /**
         * Gives the favorite-button listener a way to reach the adapter's handler.
         */
        final FavoriteCourseAdapter adapter = FavoriteCourseAdapter.this;
        public CourseViewHolder(Course course) {
            this.course = course;
        }
        public void updateViews() {
            titleView.setText(course.getTitle());
            String viewCount = course.getViewCount();

            // Integer.parseInt throws NumberFormatException if the count string is null or not a
            // whole number. For 12345 views, the text is formatOneDecimal(1.2345) followed by 万
            // (ten thousand); for 9999, the raw string is shown.
            int views = Integer.parseInt(viewCount);
            if (views >= 10000) {
                double eyes = (double) views / 10000.0;
                viewCountView.setText(CommonUtils.formatOneDecimal(eyes) + "万");
            } else {
                viewCountView.setText(course.getViewCount());
            }



            // A null date shows as empty text, which also clears a date left over from a recycled
            // row.
            if(course.getCreateDate() == null){
                dateView.setText("");
            }else{
                dateView.setText(course.getCreateDate());
            }
            bitmapUtils.display(cover, course.getImageUrl());
            // The listener is set again on each bind; it reads course when clicked, so it follows
            // later bind calls.
            favoriteButton.setOnClickListener(new CourseFavoriteClickListener(this));
        }

        public void bind(Course course) {
            this.course = course;
            updateViews();
        }
    }
}

/*
 * Backs the enrollment list from two accumulated lists, all courses and filtered courses, with
 * isFiltered choosing which one currentList points at. Callers feed pages through updateList,
 * which appends or replaces according to isRefresh, then repoints currentList through selectList
 * and notifies the list. getView inflates or recycles a row, and its EnrollHolder sets the text
 * fields and the enroll button's label, style and click handler from the course's trainee status.
 * Tapping a row or the enroll button opens the sign-up screen with request code 2.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass.adapter;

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
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.SignUpActivity;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;

public class EnrollListAdapter extends ActivityListAdapter {
    private int currentPosition;

    private ArrayList<CourseInfo> allList;
    private ArrayList<CourseInfo> filteredList;
    /**
     * Always one of allList or filteredList after selectList has run, not a list of its own;
     * getCount treats null as zero rows.
     */
    private ArrayList<CourseInfo> currentList;
    /**
     * When true, updateList appends to the active list; when false, the next call clears it first
     * and sets this back to true, so only that one call replaces the list.
     */
    public boolean isRefresh = true;
    public boolean isFiltered = false;

    public EnrollListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes currentList, so it refers to whichever list is active at the moment
        // of the tap.
        CourseInfo course = currentList.get(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("id", course.getId());
        bundle.putSerializable("currentCourse", course);

        intent.putExtras(bundle);
        intent.setClass(context, SignUpActivity.class);
        activity.startActivityForResult(intent, 2);
    }


    @Override
    public int getCount() {
        int size = 0;
        if (currentList != null) {
            size = currentList.size();
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        return currentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        this.currentPosition = i;
        CourseInfo course = currentList.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.trainclass_enroll_listview_item, null);
            // A newly inflated row gets a holder whose views are injected from the layout and
            // stored as the view's tag, so a recycled row can fetch the holder back.
            EnrollHolder holder = new EnrollHolder(course);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
            holder.bind(course);
        } else {
            EnrollHolder holder = (EnrollHolder) view.getTag();
            // Rebinding is needed on every reuse because bind also replaces the button's click
            // handler, which holds the course it was created for.
            holder.update(course);
        }

        return view;
    }

    public void updateList(List<CourseInfo> list) {
        if (currentList == null) {
            currentList = new ArrayList<CourseInfo>();
        }
        if (isFiltered) {
            if (filteredList == null) {
                filteredList = new ArrayList<CourseInfo>();
            }
            // Example: with 10 filtered courses held and isRefresh false, a page of 5 clears the
            // 10 and leaves 5, and later pages append to those 5.
            if (!isRefresh) {
                filteredList.clear();
                isRefresh = true;
            }
            filteredList.addAll(list);
            selectList();
        } else {
            if (allList == null) {
                allList = new ArrayList<CourseInfo>();
            }
            if (!isRefresh) {
                allList.clear();
                isRefresh = true;
            }
            allList.addAll(list);
            selectList();
        }
        super.notifyDataSetChanged();
    }

    public void selectList() {
        if (isFiltered) {
            currentList = filteredList;
        } else {
            // Leaving filtered mode discards the filtered results, so switching filtering back on
            // starts from an empty filtered list.
            if (filteredList != null)
                filteredList.clear();
            currentList = allList;
        }
    }


    public class EnrollHolder {
        // Lets the click listener reach the enclosing adapter
        final EnrollListAdapter adapter = EnrollListAdapter.this;

        @ViewInject(R.id.subjectTitle_tv)
        public TextView subjectTitleView;

        @ViewInject(R.id.examination_time_tv)
        public TextView examinationTimeView;

        @ViewInject(R.id.cut_off_time_tv)
        public TextView cutOffTimeView;

        @ViewInject(R.id.unit_tv)
        public TextView unitView;

        @ViewInject(R.id.enroll_btn)
        public Button enrollButton;

        public CourseInfo course;

        public EnrollHolder(CourseInfo course) {
            this.course = course;
        }

        public void bind(CourseInfo course) {
            subjectTitleView.setText(course.getTitle());
            examinationTimeView.setText(course.getExamTime());
            cutOffTimeView.setText(course.getCutOffTime());
            unitView.setText(course.getUnit());
            String status = course.getInTrainee();
            // A null, empty or "N" status gets the green sign-up prompt; "W" and "Y" get the black
            // text and off background, each with its own label.
            if (status == null || "".equals(status) || "N".equals(status)) {
                enrollButton.setText("我要报名");
                enrollButton.setTextColor(context.getResources().getColor(R.color.main_color_green));
                enrollButton.setBackgroundResource(R.drawable.corner_selected_on_bg);

            } else if ("W".equals(status)) {
                enrollButton.setText("等待审核");
                enrollButton.setTextColor(context.getResources().getColor(R.color.black));
                enrollButton.setBackgroundResource(R.drawable.corner_selected_off_bg);

            } else if ("Y".equals(status)) {
                enrollButton.setText("报名成功");
                enrollButton.setTextColor(context.getResources().getColor(R.color.black));
                enrollButton.setBackgroundResource(R.drawable.corner_selected_off_bg);
            }

            // Pending ("W") and successful ("Y") enrollments have their handler cleared here. Every other
            // status gets one, including values matched by none of the branches above.
            if (!"W".equals(status) && !"Y".equals(status)) {
                enrollButton.setOnClickListener(new EnrollClickListener(this, course));
            } else {
                enrollButton.setOnClickListener(null);
            }
        }

        public void update(CourseInfo course) {
            this.course = course;
            bind(this.course);
        }
    }
}

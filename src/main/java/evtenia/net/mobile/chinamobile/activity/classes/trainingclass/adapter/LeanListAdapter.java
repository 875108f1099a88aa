/*
 * Backs the learning list of courses with two accumulated lists, all and filtered: updateList
 * appends to or replaces the active one according to isRefresh and isFiltered, and selectList
 * points currentList at it. getView binds each row through a LeanHolder and attaches a
 * LeanItemClickListener for that row's position. The listener's tap comes back to onItemClick,
 * which opens the course detail screen with request code 1.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;

public class LeanListAdapter extends ActivityListAdapter {
    private ArrayList<CourseInfo> allList;
    private ArrayList<CourseInfo> filteredList;
    private ArrayList<CourseInfo> currentList;
    public boolean isRefresh = true;
    public boolean isFiltered = false;

    public LeanListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onItemClick(int position) {
        // The index is resolved when the tap happens, so if updateList has changed currentList
        // since the row was drawn, the course now at that index is opened.
        CourseInfo familiarExam = currentList.get(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Only the course object is passed, under the key "exam"; unlike the sign-up launch, no
        // separate id extra is added.
        bundle.putSerializable("exam", familiarExam);
        intent.putExtras(bundle);
        intent.setClass(context, TrainClassDetailActivity.class);
        activity.startActivityForResult(intent, 1);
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
        CourseInfo course = currentList.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.trainclass_lean_listview_item, null);
            LeanHolder holder = new LeanHolder(course);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
            holder.bind();
        } else {
            LeanHolder holder = (LeanHolder) view.getTag();
            holder.update(course);
        }
        // A fresh listener is set on every call, whether the row is new or recycled, so a reused
        // row never keeps the position of the row it showed before.
        view.setOnClickListener(new LeanItemClickListener(this, i));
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
            // Example: with isRefresh false, holding 20 courses and receiving 10 leaves 10; with
            // it true the same call leaves 30.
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

    /**
     * Runs after each updateList change. When not filtered it also empties filteredList, so
     * switching filtering back on shows an empty list until new data arrives.
     */
    public void selectList() {
        if (isFiltered) {
            currentList = filteredList;
        } else {
            if (filteredList != null)
                filteredList.clear();
            currentList = allList;
        }
    }


    public class LeanHolder {
        @ViewInject(R.id.subjectTitle_tv)
        public TextView subjectTitleView;

        @ViewInject(R.id.examination_time_tv)
        public TextView examinationTimeView;

        @ViewInject(R.id.cut_off_time_tv)
        public TextView cutOffTimeView;

        @ViewInject(R.id.place_tv)
        public TextView placeView;

        @ViewInject(R.id.unit_tv)
        public TextView unitView;

        public CourseInfo course;

        public LeanHolder(CourseInfo course) {
            this.course = course;
        }

        /**
         * Reads the stored course field rather than taking a parameter, so update must set that
         * field before calling it.
         */
        public void bind() {
            subjectTitleView.setText(course.getTitle());
            examinationTimeView.setText(course.getExaminationTime());
            cutOffTimeView.setText(course.getCutOffTime());
            placeView.setText(course.getPlace());
            unitView.setText(course.getUnit());
        }

        public void update(CourseInfo course) {
            this.course = course;
            bind();
        }
    }
}

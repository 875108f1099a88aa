/*
 * Runs when a deleted course row's collapse animation ends. It drops that course from the adapter
 * and marks the collapsed view so getView will not reuse it. It then refreshes the adapter and has
 * the fragment reload its list from the first page.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.adapter;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.model.course.Course;

class CourseAnimationListener implements Animation.AnimationListener {
    final CourseFootprintAdapter adapter;
    final int position;
    final View view;

    CourseAnimationListener(CourseFootprintAdapter adapter, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Removes by the position captured when the row was bound, before the adapter is
        // refreshed.
        adapter.items.remove(position);

        // Setting removed makes the adapter's getView inflate a fresh row instead of recycling
        // this view, which the animation left at GONE.
        CourseFootprintAdapter.CourseViewHolder holder = (CourseFootprintAdapter.CourseViewHolder) view.getTag();
        holder.removed = true;

        List<Course> list = new ArrayList<Course>();
        list.addAll(adapter.items);
        // appending is cleared so updateItems replaces the list with the copy; if it stayed set,
        // [a, b] would become [a, b, a, b].
        adapter.appending = false;
        adapter.updateItems(list);


        // Resetting the page number and loaded count makes loadData fetch again from the first
        // page rather than appending a later page.
        adapter.listener.pageNumber = 1;
        adapter.appending=false;
        adapter.listener.loadedCount=0;
        adapter.listener.loadData("");



    }
}

/*
 * Click handler that fills the shared dropdown adapter with the month names and toggles the
 * dropdown for the month layout.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExercisesFilterClickListener implements View.OnClickListener
{
    final ExercisesScreenActivity activity;
    
    ExercisesFilterClickListener(ExercisesScreenActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // 显示考试月份
        activity.dropdownAdapter.setItems(activity.monthNames);
        // The 2 is the code that ExercisesFilterItemClickListener uses for its month branch, which
        // writes the picked item into monthName.
        activity.toggleDropdown(activity.monthLayout, 2);
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Item listener for the exercises filter dropdown. It reads the chosen item's text from the shared
 * adapter and writes it into the year, quarter or month label picked by its action code. Then it
 * dismisses the popup.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExercisesFilterItemClickListener implements AdapterView.OnItemClickListener
{
    final ExercisesScreenActivity activity;
    
    /**
     * Code 0 sets the year, 1 the quarter and 2 the month. Any other code changes no label but
     * still dismisses the popup.
     */
    final int action;
    
    ExercisesFilterItemClickListener(ExercisesScreenActivity activity, final int action)
    {
        this.activity = activity;
        this.action = action;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        String text = activity.dropdownAdapter.getItem(position).toString();
        switch (action)
        {
            case 0:
                activity.yearName.setText(text);
                break;
            
            case 1:
                activity.quarterName.setText(text);
                // Only a quarter change also notifies the activity with the new text.
                activity.onQuarterChanged(text);
                break;
            
            case 2:
                activity.monthName.setText(text);
                break;
        }
        
        activity.dropdownPopup.dismiss();
        NBSEventTraceEngine.onItemClickExit();
    }
}

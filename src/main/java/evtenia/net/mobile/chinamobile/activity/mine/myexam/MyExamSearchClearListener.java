/*
 * Click handler for the My Exam search delete icon. It sets the search field to empty text and
 * hides the icon, leaving the search bar's visibility and the current fragment as they were.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MyExamSearchClearListener implements View.OnClickListener
{
    final MyExamActivity activity;
    
    MyExamSearchClearListener(MyExamActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!activity.searchEdit.getText().toString().trim().isEmpty() || "".equals(activity.searchEdit.getText().toString().trim()))
        {
            activity.searchEdit.setText("");
        }
        // The icon stays laid out but is not drawn.
        activity.deleteIcon.setVisibility(View.INVISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}

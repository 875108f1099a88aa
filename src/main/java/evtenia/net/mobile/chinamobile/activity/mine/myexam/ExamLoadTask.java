/*
 * Runnable that shows a loading dialog first and then calls loadExamInfo, so the dialog is already
 * up when loading begins.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import evtenia.net.mobile.chinamobile.R;

class ExamLoadTask implements Runnable
{
    final ExamCommonActivity activity;
    
    ExamLoadTask(ExamCommonActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.showLoadingDialog(R.string.course_loading_wait);
        activity.loadExamInfo();
    }
}

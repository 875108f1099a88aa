/*
 * Dialog button handler that resumes the timed exam. It returns the pager to the saved current
 * index, unpauses and restarts the countdown, and shows that question again.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.DialogInterface;

class ExamDetailResumeClickListener implements DialogInterface.OnClickListener
{
    final ExamDetailActivity activity;
    
    ExamDetailResumeClickListener(ExamDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.viewPager.setCurrentItem(activity.currentIndex);
        activity.countdownTimer.paused = false;
        activity.countdownTimer.restart();
        activity.showQuestion(activity.currentIndex);
    }
    
}

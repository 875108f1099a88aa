/*
 * Main-thread handler that drives the timed exam screen. Message 3 carries the submit reply and
 * message 0 builds the question pager once questions exist. Message 1 refreshes the countdown text
 * and message 2 moves on to the next question or submits. The pager, the current index and the
 * timer values all live on the activity and are shared with its countdown timer and submit task.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

class ExamDetailHandler extends Handler
{
    final ExamDetailActivity activity;
    
    ExamDetailHandler(ExamDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // 提交
        if (msg.what == 3 && msg.obj != null)
        {
            activity.dismissDialogs();
            
            // Only the reply "Y" shows the result for this exam id. Any other reply opens the
            // submit-failed dialog.
            if (((String)msg.obj).equals("Y"))
            {
                activity.showResult(String.valueOf(activity.examInfo.getExamId()));
            }
            else
            {
                activity.showSubmitFailedDialog();
            }
        }
        else
        {
            switch (msg.what)
            {
                case 0:
                    // 初始化
                    if (activity.questions != null)
                    {
                        activity.buildQuestionViews();
                        activity.pagerAdapter = activity.new QuestionPagerAdapter(activity.questionViews);

                        activity.viewPager.setAdapter(activity.pagerAdapter);
                        activity.viewPager.setCurrentPage(0, false);
                        // In "D" mode the first entry of questionTimes seeds remainingSeconds and
                        // the display. Otherwise the existing remainingSeconds is converted to
                        // milliseconds in startTime and shown.
                        if ("D".equals(activity.direction))
                        {
                            activity.remainingSeconds = activity.questionTimes.get(0);
                            activity.countdownText.setText(activity.timeFormat.format(new Date(activity.remainingSeconds * 1000)));
                        }
                        else
                        {
                            activity.startTime = activity.remainingSeconds * 1000;
                            activity.countdownText.setText(activity.timeFormat.format(new Date(activity.startTime)));
                        }
                        
                        // The timer starts only on this path. With null questions the error view
                        // is shown and no timer runs.
                        activity.startTimer();
                        activity.showContent();
                    }
                    else
                    {
                        activity.showError();
                    }
                    break;
                
                // 倒计时
                case 1:
                    // remainingSeconds is in seconds, so it is multiplied by 1000 to build the
                    // Date that timeFormat renders.
                    activity.countdownText.setText(activity.timeFormat.format(new Date(activity.remainingSeconds * 1000)));
                    break;
                
                // 系统自动下一页
                case 2:
                    if ("D".equals(activity.direction))
                    {
                        // For example, with 5 pages and currentIndex 3 the pager moves to page 4.
                        // At currentIndex 4 there is no next page, so the answers are submitted.
                        if (activity.currentIndex + 1 < activity.pagerAdapter.getCount())
                        {
                            // The countdown is unpaused and restarted for the question being moved
                            // to.
                            activity.countdownTimer.paused = false;
                            activity.viewPager.setCurrentItem(activity.currentIndex + 1);
                            activity.countdownTimer.restart();
                            
                            activity.showQuestion(activity.currentIndex);
                        }
                        else
                        {
                            activity.submitAnswers();
                        }
                    }
                    else
                    {
                        // Outside "D" mode, message 2 submits straight away without paging.
                        activity.submitAnswers();
                    }
            }
        }
    }
}

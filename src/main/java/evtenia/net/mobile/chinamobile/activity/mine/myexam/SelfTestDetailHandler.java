/*
 * Main-thread handler for the self-test screen. Message 0 builds the question pager once questions
 * exist, message 1 refreshes the elapsed-time text and message 2 shows the error view.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;

class SelfTestDetailHandler extends Handler
{
    final SelfTestDetailActivity activity;
    
    SelfTestDetailHandler(SelfTestDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                // 初始化
                if (activity.questions != null)
                {
                    activity.buildQuestionPages();
                    activity.adapter = activity.new QuestionPagerAdapter(activity.pageViews);
                    activity.viewPager.setAdapter(activity.adapter);
                    activity.viewPager.setCurrentItem(0);
                    // With a single question, both previous and next are drawn in their off state
                    // because there is nowhere to move.
                    if (activity.questions.size() == 1)
                    {
                        activity.preImageView.setBackgroundResource(R.drawable.pre_btn_off);
                        activity.preTextView.setTextColor(activity.getResources().getColor(R.color.enroll_button_lightgray));
                        activity.nextImageView.setBackgroundResource(R.drawable.next_btn_off);
                        activity.nextTextView.setTextColor(activity.getResources().getColor(R.color.enroll_button_lightgray));
                    }
                    
                    // The timer starts only when questions are present; a null list shows the
                    // error view instead.
                    activity.startTimer();
                    activity.showContent();
                }
                else
                {
                    activity.showError();
                }
                break;
            case 1:
                // elapsedSeconds is scaled to milliseconds, with 1000L keeping the product in long
                // arithmetic. For example, 75 seconds becomes 75000 ms before formatting. The text
                // is also kept in consumingTime.
                activity.consumingTime = activity.formatDuration(activity.elapsedSeconds * 1000L);
                activity.countdownView.setText(activity.consumingTime);
                break;
            case 2:
                activity.showError();
                break;
        }
    }
}

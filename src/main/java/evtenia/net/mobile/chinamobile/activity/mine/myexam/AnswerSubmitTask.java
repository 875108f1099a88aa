/*
 * Runnable that submits the activity's exam info and question list through ExamAnswerClient. It
 * posts the returned reply string as message 0 to the activity's handler, where "Y" means success.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.os.Message;

import evtenia.net.mobile.chinamobile.utils.ExamAnswerClient;

class AnswerSubmitTask implements Runnable
{
    final AnswerCardActivity activity;
    
    AnswerSubmitTask(AnswerCardActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        String result = ExamAnswerClient.submitAnswers(activity.examInfo, activity.queList);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
    
}

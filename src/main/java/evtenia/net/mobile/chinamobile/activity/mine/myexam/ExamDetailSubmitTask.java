/*
 * Runnable that submits the activity's exam info and questions through ExamAnswerClient. It posts
 * the returned reply string as message 3 to ExamDetailHandler, where "Y" means success.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.os.Message;

import evtenia.net.mobile.chinamobile.utils.ExamAnswerClient;

class ExamDetailSubmitTask implements Runnable
{
    final ExamDetailActivity activity;
    
    ExamDetailSubmitTask(ExamDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        String result = ExamAnswerClient.submitAnswers(activity.examInfo, activity.questions);
        Message msg = new Message();
        msg.what = 3;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}

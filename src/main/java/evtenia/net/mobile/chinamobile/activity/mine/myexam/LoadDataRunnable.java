/*
 * Fetches the exam's questions off the calling thread and signals the activity's handler.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import evtenia.net.mobile.chinamobile.utils.ExamAnswerClient;

class LoadDataRunnable implements Runnable {
    final ExamDetailActivity activity;

    LoadDataRunnable(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.questions = ExamAnswerClient.fetchQuestions(activity.examInfo);
        // When the fetch returns null, no message is sent and the handler is never notified.
        if (activity.questions != null) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}

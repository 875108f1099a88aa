/*
 * Network callback that parses the protobuf ExamDetailResponse. On status 1 it fills the exam
 * information labels of ExamCommonActivity and stores the exam type plus path, dir, fname, eseq,
 * size, vexam and vscore on the activity. Every callback dismisses the activity's dialogs. A
 * status other than 1, a thrown exception or offline mode each show a toast, while a null result
 * shows none.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.widget.Toast;

import evtenia.net.banner.proto.ExamDetailProto.ExamDetailResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

class ExamInfoCallback implements ResponseCallback
{
    final ExamCommonActivity activity;
    
    ExamInfoCallback(ExamCommonActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(byte[] result)
    {
        activity.dismissDialogs();
        
        try
        {
            if (null != result)
            {
                // A malformed byte array makes parseFrom throw, and the catch turns that into the
                // network-error toast.
                ExamDetailResponse response = ExamDetailResponse.parseFrom(result);
                ResponseHeader header = response.getResult();
                // The session check sees the header before the status test, so it also runs for
                // failed responses.
                activity.onSessionError(header);
                if (header.getStatus() == 1)
                {
                    // 考试时间
                    activity.examTimeText.setText(response.getExamTime());
                    // 截止时间
                    activity.cutOffTimeText.setText(response.getEndTime());
                    // 考试次数
                    if ("0".equals(response.getExamTimes()))
                    {
                        // A count of "0" means no limit. Any other value is shown with a count
                        // suffix, so "3" becomes "3 次".
                        activity.examTimesText.setText("不限次数");
                    }
                    else
                    {
                        activity.examTimesText.setText(response.getExamTimes() + " 次");
                    }
                    // 总分
                    activity.totalScore = response.getTotalScore();
                    // A score label is set only for a non-null, non-empty value; otherwise it
                    // keeps its old text. The activity field is overwritten either way.
                    if (activity.totalScore != null && !activity.totalScore.equals(""))
                    {
                        activity.scoreText.setText(activity.totalScore + " 分");
                    }
                    // 及格分
                    activity.passScore = response.getPassScore();
                    if (activity.passScore != null && !activity.passScore.equals(""))
                    {
                        activity.passScoreText.setText(activity.passScore + " 分");
                    }
                    // 答卷时间
                    String duration = activity.exam.getDuration();
                    // The duration comes from the activity's exam object, not from this response,
                    // and is shown in minutes: "60" becomes "60 分钟".
                    if (duration != null && !duration.equals(""))
                    {
                        activity.examDurationText.setText(duration + " 分钟");
                    }
                    
                    // 考试类型
                    activity.direction = response.getDirection();
                    LogUtils.logError("考试类型::::::::::::::::" + activity.direction);
                    
                    // These fields are only stored here; this callback never reads them back.
                    activity.path = response.getPath();
                    activity.dir = response.getDir();
                    activity.fname = response.getFname();
                    activity.eseq = response.getEseq();
                    activity.size = response.getSize();
                    activity.vexam = response.getVexam();
                    activity.vscore = response.getVscore();
                }
                else
                {
                    Toast.makeText(activity, "操作失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void enterOfflineMode()
    {
        // Offline mode shows the network-error toast before dismissing, while cancellation only
        // dismisses.
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        activity.dismissDialogs();
    }
    
    @Override
    public void onCancelled()
    {
        activity.dismissDialogs();
    }
}

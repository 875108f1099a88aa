/*
 * Network callback for an exam answer submission. It parses the protobuf ExamSubmitResponse and,
 * on status 1, packs the server's counts together with the activity's own tallies into a Bundle.
 * That Bundle goes as message 1 to the activity's handler, which starts the success screen with
 * it. Every outcome (success, offline or cancel) dismisses the activity's dialogs first.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.os.Bundle;
import android.os.Message;

import evtenia.net.banner.proto.ExamSubmitProto.ExamSubmitResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class AnswerSubmitCallback implements ResponseCallback
{
    final AnswerCardActivity activity;
    
    AnswerSubmitCallback(AnswerCardActivity activity)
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
                ExamSubmitResponse response = ExamSubmitResponse.parseFrom(result);
                if (null != response)
                {
                    ResponseHeader header = response.getResult();
                    
                    // The header goes to the activity's session check before its status is read,
                    // so that check also runs for failed submissions.
                    activity.onSessionError(header);
                    if (header.getStatus() == 1)
                    {
                        ToastHelper.showToast("提交成功!");
        				Bundle resultData = new Bundle();
        				resultData.putInt("testingTime", response.getTestingTime());
        				resultData.putInt("queKnum", response.getQueKnum());
        				resultData.putInt("queZnum", response.getQueZnum());
        				resultData.putInt("queKYnum", response.getQueKYnum());
        				resultData.putFloat("queKYRate", response.getQueKYRate());

        				// These values are computed locally. cqueZnum is the question count minus
        				// knownQueCount, so 20 questions with 15 known gives 5.
        				resultData.putInt("cqueZnum", activity.questNum - activity.knownQueCount);
        				resultData.putInt("cqueKnum", activity.knownQueCount);
        				resultData.putInt("cqueKYnum", activity.correctNo);
        				resultData.putInt("noAnswerNum", activity.noAnswerNum);
        				resultData.putInt("questNum", activity.questNum);
        				resultData.putFloat("toalScore", activity.totalScore);
        				resultData.putFloat("userScore", activity.userScore);
        				resultData.putSerializable("quelist", activity.queList);
        				
        				// Message 1 makes AnswerCardSubmitHandler start CommitSuccessActivity with
        				// this Bundle under the key "bundle".
        				Message msg = new Message();
            			msg.setData(resultData);
            			msg.what = 1;
            			activity.handler.sendMessage(msg);
                    }
                    else
                    {
                        ToastHelper.showToast("提交失败!");
                    }
                }
            }
            
        }
        catch (Exception e)
        {
            // A parse error or any other exception shows the same failure toast as a status other
            // than 1. A null result or null response shows no toast at all.
            ToastHelper.showToast("提交失败!");
        }
    }
    
    @Override
    public void enterOfflineMode()
    {
        activity.dismissDialogs();
    }
    
    @Override
    public void onCancelled()
    {
        activity.dismissDialogs();
    }
}

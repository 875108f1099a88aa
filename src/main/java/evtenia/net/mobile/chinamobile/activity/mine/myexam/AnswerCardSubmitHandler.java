/*
 * Main-thread handler for results posted to the answer card screen. Message 0 carries the submit
 * reply string. Message 1 carries a result Bundle, which is forwarded to CommitSuccessActivity.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AnswerCardSubmitHandler extends Handler
{
    final AnswerCardActivity activity;
    
    AnswerCardSubmitHandler(AnswerCardActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // A message 0 with a null reply is ignored, and the dialogs stay up.
        if (msg.what == 0 && msg.obj != null)
        {
            activity.dismissDialogs();
            
            // Only the exact reply "Y" opens the result dialog for this exam id. Any other reply
            // shows a failure toast.
            if (((String)msg.obj).equals("Y"))
            {
                activity.showResultDialog(String.valueOf(activity.examInfo.getExamId()));
            }
            else
            {
                Toast.makeText(activity, "答案提交失败,请确定网络是否稳定", Toast.LENGTH_SHORT).show();
            }
        }
        else if (msg.what == 1)
        {
            Bundle resultData = msg.getData();
    		Intent intent = new Intent(activity, CommitSuccessActivity.class);
    		intent.putExtra("bundle", resultData);
    		activity.startActivityForResult(intent, 0);
        }
    }
    
}

/*
 * Text watcher for a free-text question. Every edit copies the field's whole current text into the
 * question's answer, so the question holds the latest text on screen. The before and after
 * callbacks do nothing.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.text.Editable;
import android.text.TextWatcher;

import evtenia.net.mobile.chinamobile.model.exam.Question;

class AnswerTextWatcher implements TextWatcher
{
    final SelfTestDetailActivity activity;
    
    final Question question;
    
    AnswerTextWatcher(SelfTestDetailActivity activity, Question question)
    {
        this.activity = activity;
        this.question = question;
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        question.setAnswer(s.toString());
    }
}

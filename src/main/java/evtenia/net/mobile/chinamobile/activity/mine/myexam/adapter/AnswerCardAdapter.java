/*
 * Feeds an answer-card list in which each row shows a question's number, counted from 1, and a
 * status image. getView chooses the image by question type. For "Q" and "JD" it only checks
 * whether a user answer text exists. Other types go through setStatusBackground, which first
 * rebuilds the question's user answer from its selected options and then compares it with the
 * correct answer. The multiple flag, fixed at construction, turns that comparison off, so any
 * answered question shows as done. Drawing a row therefore writes back into the Question objects
 * held in the caller's list.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.exam.Option;
import evtenia.net.mobile.chinamobile.model.exam.Question;

/**
 * 答题卡列表适配器
 * 
 */
public class AnswerCardAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<Question> cards = null;
    /**
     * When true, answered questions are marked yes without checking correctness, and multi-select
     * collection stops at the first selected option.
     */
    private boolean multiple;
    
    public AnswerCardAdapter(Context context, ArrayList<Question> cards, boolean multiple)
    {
        this.context = context;
        this.multiple = multiple;
        this.cards = cards;
    }
    
    @Override
    public int getCount()
    {
        
        // A null list gives zero rows rather than an exception, but getItem and getView still
        // assume a non-null list.
        return cards == null ? 0 : cards.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        
        return cards.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        
        AnswerCardHolder holder;
        if (convertView == null)
        {
            holder = new AnswerCardHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.exam_answercard_listview_item, null);
            holder.numberView = (TextView)convertView.findViewById(R.id.card_number_textview);
            holder.statusView = (ImageView)convertView.findViewById(R.id.answercard_imageview);
            // The holder is stored as the view's tag so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        }
        else
        {
            holder = (AnswerCardHolder)convertView.getTag();
        }
        
        // Positions start at 0, so the first card reads 1.
        holder.numberView.setText(Integer.toString(position + 1));
        // 设置背景
        Question question = cards.get(position);
        String type = question.getType();
        
        // These types are judged by answer text rather than by options, so only a non-empty user
        // answer counts; null and empty both show card_no.
        if ("Q".equals(type) || "JD".equals(type))
        {
            if (question.getUserAnswer() != null && !question.getUserAnswer().equals(""))
            {
                
                holder.statusView.setBackgroundResource(R.drawable.card_yes);
            }
            else
            {
                holder.statusView.setBackgroundResource(R.drawable.card_no);
            }
        }
        else
        {
            setStatusBackground(question, holder.statusView);
        }
        return convertView;
    }
    
    public class AnswerCardHolder
    {
        TextView numberView;
        ImageView statusView;
    }
    
    /**
     * This overwrites the question's user answer from the current option selection before judging
     * it, so it changes the model as well as the view.
     */
    private void setStatusBackground(Question question, ImageView statusView)
    {
        String options = "";
        String type = question.getType();
        
        // Single-choice types take the value of the first selected option; if none is selected,
        // the existing user answer is left unchanged.
        if ("S".equals(type) || "J".equals(type) || "DANX".equals(type) || "PD".equals(type))
        {
            for (Option option : question.getOptions())
            {
                if (option.isSelected())
                {
                    question.setUserAnswer(String.valueOf(option.getValue()));
                    break;
                }
            }
        }
        else if ("M".equals(type) || "DUOX".equals(type))
        {
            boolean optionSelected = false;
            for (Option option : question.getOptions())
            {
                if (option.isSelected())
                {
                    optionSelected = true;
                    // Values are joined with a trailing comma. For example, selecting B and D
                    // gives "B,D,", which the substring below trims to "B,D".
                    options = options + option.getValue() + ",";
                    if (multiple)
                    {
                        break;
                    }
                }
            }
            
            if (optionSelected)
            {
                
                if (!options.equals(""))
                {
                    question.setUserAnswer(options.substring(0, options.length() - 1));
                }
            }
            else
            {
                // A multi-select question with nothing selected has its answer cleared, so the
                // card shows card_no.
                question.setUserAnswer("");
            }
        }
        
        if (question.getUserAnswer() != null && !question.getUserAnswer().equals(""))
        {
            if (multiple)
            { // 多次答题不判对错
                statusView.setBackgroundResource(R.drawable.card_yes);
            }
            else if (question.getCorrectAnswer().equals(question.getUserAnswer()))
            {
                statusView.setBackgroundResource(R.drawable.card_yes);
            }
            else
            {
                statusView.setBackgroundResource(R.drawable.card_error);
            }
        }
        else
        {
            statusView.setBackgroundResource(R.drawable.card_no);
        }
    }
}

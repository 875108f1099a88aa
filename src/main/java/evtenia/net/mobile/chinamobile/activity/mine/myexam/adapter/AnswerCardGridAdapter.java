/*
 * Feeds an answer-card grid that numbers each question from 1 and marks it from state already held
 * on the Question, without recomputing answers. Type "Q" is marked by whether a non-empty user
 * answer exists. Every other type scans its options and, once it finds a selected option, uses the
 * question's answered and correct flags. Unlike the list adapter, it does not modify the
 * questions.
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
public class AnswerCardGridAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<Question> cards = null;
    
    public AnswerCardGridAdapter(Context context, ArrayList<Question> cards)
    {
        this.context = context;
        this.cards = cards;
    }
    
    @Override
    public int getCount()
    {
        
        // A null list reports zero items, but getItem and getView still need a non-null list.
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
        
        GridCardHolder holder;
        if (convertView == null)
        {
            holder = new GridCardHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.exam_answercard_listview_item, null);
            holder.numberView = (TextView)convertView.findViewById(R.id.card_number_textview);
            holder.statusView = (ImageView)convertView.findViewById(R.id.answercard_imageview);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GridCardHolder)convertView.getTag();
        }
        
        holder.numberView.setText(Integer.toString(position + 1));
        // 设置背景
        Question question = cards.get(position);
        String type = question.getType();
        
        // Only "Q" is treated as text-only here; every other type goes through the option scan.
        if ("Q".equals(type))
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
            // Each option that does not qualify sets card_no and the loop continues. The image
            // therefore ends as card_no unless a selected option is found on an answered question,
            // which sets yes or error and stops the loop. For example, with A unselected and B
            // selected on an answered, correct question, A sets card_no and B then replaces it
            // with card_yes.
            for (Option option : question.getOptions())
            {
                if (option.isSelected() && question.isAnswered())
                {
                    if (question.isCorrect())
                    {
                        holder.statusView.setBackgroundResource(R.drawable.card_yes);
                    }
                    else
                    {
                        holder.statusView.setBackgroundResource(R.drawable.card_error);
                    }
                    break;
                }
                else
                {
                    holder.statusView.setBackgroundResource(R.drawable.card_no);
                }
            }
        }
        return convertView;
    }
    
    public class GridCardHolder
    {
        TextView numberView;
        ImageView statusView;
    }
}

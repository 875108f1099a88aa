/*
 * A ListView adapter for Q&A questions that keeps two lists: every question, or only those whose
 * owner equals NewGenseePlayerActivity.nickName. It points displayedQuestions at one of them
 * according to mineOnly. setQuestions refills the list for the current mode and notifies the view.
 * getView reuses row views through a QuestionViewHolder whose fields xUtils ViewUtils injects, and
 * renders each row by the question's state code.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.question.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;
import evtenia.net.mobile.chinamobile.model.gensee.Answer;
import evtenia.net.mobile.chinamobile.model.gensee.QaQuestionItem;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class QuestionListAdapter extends BaseAdapter {

    /**
     * Left untouched while mineOnly is set, so switching back shows the last full list passed in.
     */
    private List<QaQuestionItem> allQuestions = new ArrayList<>();
    /**
     * An alias of one of the two lists, not a copy, so later changes to that list show up without
     * another applyFilter.
     */
    private List<QaQuestionItem> displayedQuestions = new ArrayList<>();
    private List<QaQuestionItem> myQuestions = new ArrayList<>();
    private Activity activity;
    /**
     * Public; changing it alone does not refresh the rows, so applyFilter and
     * notifyDataSetChanged, or setQuestions, must follow.
     */
    public boolean mineOnly = false;
    /**
     * Shared by all view holders; render overwrites it from its question before reading it.
     */
    private int state;

    public QuestionListAdapter(Activity context) {
        activity = context;
    }

    @Override
    public int getCount() {
        return displayedQuestions != null ? displayedQuestions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return displayedQuestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QaQuestionItem question = displayedQuestions.get(position);

        // A new row gets a holder built with this question; injection binds the @ViewInject fields
        // to the inflated row, and the holder is stored as the tag. A recycled row keeps its
        // holder and swaps in the current question.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gensee_question_list_item, null);
            QuestionViewHolder viewHolder = new QuestionViewHolder(question);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
            viewHolder.render(position);
        } else {
            QuestionViewHolder viewHolder = (QuestionViewHolder)convertView.getTag();
            viewHolder.render(question, position);
        }

        return convertView;
    }

    /**
     * questions must be non-null. In mine-only mode nickName must be non-null, because equals is
     * called on it. Example: with nickName "A" and owners A, B, A, myQuestions keeps the two items
     * owned by A in input order.
     */
    public void setQuestions(List<QaQuestionItem> questions) {

        if (mineOnly) {
            myQuestions.clear();
            String name = NewGenseePlayerActivity.nickName;
            for (int i = 0; i < questions.size(); i++) {
                QaQuestionItem item = questions.get(i);
                if(name.equals(item.getQuestionOwner())){
                    myQuestions.add(item);
                }
            }
            applyFilter();
        } else {
            allQuestions.clear();
            allQuestions.addAll(questions);
            applyFilter();
        }
        // Called after applyFilter, so the list re-reads the newly selected list.
        super.notifyDataSetChanged();
    }

    /**
     * Only repoints displayedQuestions and does not notify, so other callers must call
     * notifyDataSetChanged themselves.
     */
    public void applyFilter() {
        if (mineOnly) {
            displayedQuestions = myQuestions;
        } else {
            displayedQuestions = allQuestions;
        }
    }

    /**
     * Non-static, so it can read the adapter's activity and state fields.
     */
    public class QuestionViewHolder {

        @ViewInject(R.id.gensee_quesetion_person)
        public TextView personText;

        @ViewInject(R.id.gensee_question_time)
        public TextView timeText;

        @ViewInject(R.id.gensee_question_answer)
        public TextView contentText;

        @ViewInject(R.id.gensee_quesetion_answersLy)
        public LinearLayout answersLayout;

        @ViewInject(R.id.gensee_quesetion_answer_person)
        public TextView answerPersonText;

        @ViewInject(R.id.gensee_question_release_ly)
        public LinearLayout releaseLayout;

        @ViewInject(R.id.gensee_question_rl)
        public RelativeLayout rootLayout;

        /**
         * Replaced each time a recycled row is rendered for another question.
         */
        public QaQuestionItem question;

        public QuestionViewHolder(QaQuestionItem question) {
            this.question = question;
        }

        /**
         * Any state other than 0, 1 or 2 leaves the row as it was last rendered, because no branch
         * resets its views.
         */
        public void render(int position) {
            state = question.getState();
            String nickName = NewGenseePlayerActivity.nickName;
            // Resets the content colour because state 1 changes it; without this, a recycled row
            // would keep the answer colour.
            contentText.setTextColor(activity.getResources().getColor(R.color.gensee_chat_content));
            LogUtils.logDebug("astate:"+state);
            if(state == 0){// 仅显示问题
                rootLayout.setVisibility(View.VISIBLE);
                String questionPerson = question.getQuestionOwner();
                // The multiplication by 1000L makes it a long and turns seconds into milliseconds;
                // for example, 90 becomes 90000.
                String questionTime = DateUtils.formatTime(question.getQuestionTime() * 1000L);
                String questionContent = question.getContent();
                personText.setTextColor(activity.getResources().getColor(R.color.main_color_green));
                // "我" replaces the owner's name when it equals the viewer's nickname.
                if(nickName.equals(questionPerson)){
                    personText.setText("我\t问");
                }else{
                    personText.setText(questionPerson+"\t问");
                }
                timeText.setText(questionTime);
                contentText.setText(questionContent);
                // State 0 hides both answer areas, so a recycled row shows no stale answers.
                releaseLayout.setVisibility(View.GONE);
                answersLayout.setVisibility(View.GONE);
            }else if(state == 1) {// 显示最新回答
                answersLayout.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.VISIBLE);
                releaseLayout.setVisibility(View.GONE);
                List<Answer> answerList = question.getAnswers();
                int simpleAnswersId = answerList.size();
                // With no answers, the person, time and content texts keep whatever the row showed
                // before, since only visibility is set.
                if(simpleAnswersId > 0){
                    String asker = question.getQuestionOwner();
                    // The latest answer is the last element of the list.
                    Answer answer = question.getAnswers().get(answerList.size() -1);
                    String answerPerson = answer.getAnswerOwner();
                    String answerTime = DateUtils.formatTime(answer.getAnswerTime() * 1000L);
                    String answerContent = answer.getContent();
                    personText.setTextColor(activity.getResources().getColor(R.color.gensee_chat_green));
                    if(nickName.equals(asker)){
                        personText.setText(answerPerson + " 回答 " +"我");
                        answerPersonText.setText("我" + " 问: " + question.getContent());
                    }else {
                        personText.setText(answerPerson + " 回答 " +asker);
                        answerPersonText.setText(question.getQuestionOwner() + " 问: " + question.getContent());
                    }
                    timeText.setText(answerTime);
                    contentText.setTextColor(activity.getResources().getColor(R.color.exam_examstate_TextColor));
                    contentText.setText(answerContent);
                }
            }else if(state == 2) { // 显示问题及全部回答

                // A hidden question only collapses the root layout; its texts are still filled
                // below.
                if(question.isHidden()){
                    rootLayout.setVisibility(View.GONE);
                }else{
                    rootLayout.setVisibility(View.VISIBLE);
                }

                String questionPerson = question.getQuestionOwner();
                String questionTime = DateUtils.formatTime(question.getQuestionTime() * 1000L);
                String questionContent = question.getContent();
                personText.setTextColor(activity.getResources().getColor(R.color.main_color_green));
                if(nickName.equals(questionPerson)){
                    personText.setText("我\t问");
                }else{
                    personText.setText(questionPerson+"\t问");
                }
                timeText.setText(questionTime);
                contentText.setText(questionContent);
                answersLayout.setVisibility(View.GONE);

                List<Answer> answerList = question.getAnswers();
                // Cleared before adding, so re-rendering a recycled row does not stack answer
                // rows. With no answers, the layout's visibility stays as the last render left it.
                releaseLayout.removeAllViews();
                int answerId = answerList.size();
                if (answerId > 0) {
                    releaseLayout.setVisibility(View.VISIBLE);
                    //根据回答数量 添加视图
                    for(int i = 0;i < answerId;i++){
                        // Each answer inflates the question row layout again, with its answers
                        // part shown, and its locals shadow the holder's fields; three answers add
                        // three rows in list order.
                        View view = LayoutInflater.from(activity).inflate(R.layout.gensee_question_list_item, null);
                        TextView personText = (TextView) view.findViewById(R.id.gensee_quesetion_person);
                        TextView timeText = (TextView) view.findViewById(R.id.gensee_question_time);
                        TextView contentText = (TextView) view.findViewById(R.id.gensee_question_answer);
                        TextView answerPerson = (TextView) view.findViewById(R.id.gensee_quesetion_answer_person);
                        LinearLayout answersLayout = (LinearLayout) view.findViewById(R.id.gensee_quesetion_answersLy);
                        answersLayout.setVisibility(View.VISIBLE);
                        String asker = question.getQuestionOwner();
                        Answer answer = question.getAnswers().get(i);
                        String answerPersonStr = answer.getAnswerOwner();
                        String answerTime = DateUtils.formatTime(answer.getAnswerTime() * 1000L);
                        String answerContent = answer.getContent();
                        personText.setTextColor(activity.getResources().getColor(R.color.gensee_chat_green));
                        if(nickName.equals(asker)){
                            personText.setText(answerPersonStr + " 回答 " +"我");
                            answerPerson.setText("我" + " 问: " + question.getContent());
                        }else {
                            personText.setText(answerPersonStr + " 回答 " +questionPerson);
                            answerPerson.setText(question.getQuestionOwner() + " 问: " + question.getContent());
                        }
                        timeText.setText(answerTime);
                        contentText.setTextColor(activity.getResources().getColor(R.color.exam_examstate_TextColor));
                        contentText.setText(answerContent);
                        releaseLayout.addView(view);
                    }
                }
            }
        }

        public void render(QaQuestionItem question, int position) {
            this.question = question;
            render(position);
        }
    }
}

/*
 * Shows a vote group from the live SDK as a full-screen popup with an expandable list: one group
 * per question, and one child row per answer. The constructor copies the group's questions, builds
 * a VoteAdapter over that copy and expands every group. The adapter's view holders bind each
 * answer as a radio button, check box or text field, or as a result bar once results are published
 * or the deadline has passed. Pressing OK submits through rtSdk.voteSubmit with a
 * VoteTaskCallback, unless a forced vote still has unanswered questions, in which case a
 * TimedVotePopup dialog is shown instead. Many fields are package-private so classes in this
 * package can reach them.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import evtenia.net.mobile.chinamobile.R;

public class VotePopup extends PopupWindow implements View.OnClickListener {
   private View contentView;
   private TextView titleText;
   private TextView forceText;
   private ExpandableListView voteList;
   ImageView deleteButton; //关闭按钮
   LinearLayout okLayout; //确定按钮
   /**
    * The room SDK used to submit the vote group.
    */
   RtSdk sdk;
   /**
    * The hosting activity, cast from the constructor's Activity; it supplies strings, drawables,
    * the inflation context and handleBack.
    */
   NewGenseePlayerActivity playerActivity;
   TextView okText;
   /**
    * Set by bindAnswer when it binds a text question; the forced-vote count adds one answered
    * question for it when hasExtraText is also true.
    */
   boolean hasTextQuestion;
   VoteAdapter adapter;
   /**
    * Copied from the group's force flag; it decides whether OK checks that every question is
    * answered before submitting.
    */
   private boolean forced;
   /**
    * Copy of the group's question list taken at construction, which the adapter reads, while the
    * forced-vote count walks voteGroup's own list.
    */
   private List<VoteQuestion> questions;
   VoteGroup voteGroup;
   boolean hasExtraText;
   /**
    * Recomputed for each bound row while results are shown, and decides whether that question
    * shows correct-answer icons.
    */
   private boolean hasCorrectInResults;
   /**
    * Latched true once any bound answer is marked correct and never reset in this class, so it
    * carries over between questions.
    */
   boolean hasCorrectOption;
   /**
    * Recounted from zero on each confirm press.
    */
   int answeredCount = 0;
   int pendingCount = 0;
   /**
    * When true, bindAnswer disables the inputs, hides OK and marks correct answers.
    */
   boolean resultsShown;
   /**
    * Starts true, so dismiss() hands off to the activity's handleBack; the close button sets it to
    * false so the popup really closes.
    */
   boolean canDismiss = true;
   /**
    * Receives message 1 after the window has really been dismissed.
    */
   Handler handler = new VoteMessageHandler(this);


   public VotePopup(Activity context, RtSdk rtSdk, VoteGroup voteGroup) {
      super(context);
      this.sdk = rtSdk;
      // Throws ClassCastException unless the popup is created from a NewGenseePlayerActivity.
      this.playerActivity = (NewGenseePlayerActivity)context;
      this.voteGroup = voteGroup;
      this.questions = new ArrayList();
      this.questions.addAll(voteGroup.getM_questions());
      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      contentView = inflater.inflate(R.layout.gensee_vote_option_ly,
              null);

      deleteButton = (ImageView)contentView.findViewById(R.id.gensee_network_delete);
      okLayout = (LinearLayout)contentView.findViewById(R.id.gensee_network_ok_ly);
      okText = (TextView)contentView.findViewById(R.id.gensee_vote_ok_txt);
      okText.setBackground(context.getResources().getDrawable(R.drawable.gensee_pop_vote_ok_textview));
      // OK starts disabled, so clicks on it are ignored until it is enabled.
      okLayout.setEnabled(false);
      titleText = (TextView)contentView.findViewById(R.id.gensee_vote_title);
      titleText.setText(voteGroup.getM_strText());
      forceText = (TextView)contentView.findViewById(R.id.gensee_force_txt);
      voteList = (ExpandableListView)contentView.findViewById(R.id.gensee_vote_expandable);

      adapter = new VoteAdapter();
      voteList.setAdapter(adapter);

      // A forced vote shows the notice and hides the close button; INVISIBLE keeps the button's
      // space in the layout.
      if(voteGroup.isM_bForce()) {
         forced = true;
         forceText.setVisibility(View.VISIBLE);
         deleteButton.setVisibility(View.INVISIBLE);
      } else {
         forced = false;
         forceText.setVisibility(View.GONE);
      }

      voteList.setOnGroupClickListener(new GroupClickBlocker(this));

      // Every group is expanded up front, so each question's answers are visible without tapping.
      if(adapter != null) {
         adapter.notifyDataSetChanged();
         for(int i = 0; i < adapter.getGroupCount(); i++) {
            voteList.expandGroup(i);
         }
      }

      deleteButton.setOnClickListener(this);
      okLayout.setOnClickListener(this);
      setContentView(contentView);

      setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      this.setFocusable(true);
      setAnimationStyle(R.style.course_sort_popwindow_anim_style);
      ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
      // A non-null background together with setOutsideTouchable(false) keeps touches outside the
      // content from closing the popup.
      setBackgroundDrawable(new BitmapDrawable());
      setOutsideTouchable(false);
   }

   public VoteGroup getVoteGroup() {
      return voteGroup;
   }

   @Override
   public void onClick(View view) {
      NBSEventTraceEngine.onClickEventEnter(view, this);
      switch (view.getId()) {
         // Clearing canDismiss first makes dismiss() really close the popup and send message 1,
         // instead of calling handleBack.
         case R.id.gensee_network_delete:
            canDismiss = false;
            dismiss();
            break;

         case R.id.gensee_network_ok_ly:
            if(forced) {
               // 强制投票：统计已作答的题目数，不足题目数时弹出提示
               this.answeredCount = 0;
               // A question counts once if any of its answers is chosen, and break skips the rest
               // of its answers; for example, three questions with choices only in the first two
               // give 2.
               for(int i = 0; i < voteGroup.getM_questions().size(); i++) {
                  for(VoteAnswer answer : ((VoteQuestion)voteGroup.getM_questions().get(i)).getM_answers()) {
                     if(answer.isM_bChoose()) {
                        ++this.answeredCount;
                        break;
                     }
                  }
               }
               // Text questions carry no chosen answers, so one is added when both flags are set;
               // for example, one choice question answered plus one text question reaches 2 of 2.
               if(hasTextQuestion && hasExtraText) {
                  ++this.answeredCount;
               }

               // Fewer answered than asked opens the TimedVotePopup dialog instead of submitting;
               // for example, 2 of 3 opens it, while 3 of 3 submits.
               if(this.answeredCount < voteGroup.getM_questions().size()) {
                  new TimedVotePopup(this, this.playerActivity, R.string.gensee_vote, R.string.confirm, R.string.cencel, true, false).showDialog();
               } else {
                  submitVote();
               }
            } else {
               // A vote that is not forced is submitted as it stands, even with nothing answered.
               submitVote();
            }
            break;
      }
      NBSEventTraceEngine.onClickEventExit();
   }


   /**
    * Sends the whole voteGroup in its current state, and the result is delivered to a
    * VoteTaskCallback built on this popup.
    */
   private void submitVote() {
      this.sdk.voteSubmit(this.voteGroup, new VoteTaskCallback(this));
   }

   /**
    * Only delegates to the superclass; bindAnswer calls it on the outer popup when it binds a text
    * question.
    */
   @Override
   public void setFocusable(boolean focusable) {
      super.setFocusable(focusable);
   }

   @Override
   public void dismiss() {
      // 仅点击关闭按钮时真正关闭，其余情况交给播放页处理
      if(!this.canDismiss) {
         super.dismiss();
         // Message 1 is sent only after the window has actually closed.
         handler.sendEmptyMessage(1);
      } else {
         // While canDismiss is true, a dismiss triggered by the system, such as by the back key,
         // goes to handleBack and this window is left open.
         playerActivity.handleBack();
      }
   }


   /**
    * Adapter over the copied questions: each question is a group and each answer a child, and a
    * fresh view holder is created for each new row view.
    */
   class VoteAdapter extends BaseExpandableListAdapter {
      final VotePopup dialog = VotePopup.this;
      private VoteAdapter() {
      }

      public int getGroupCount() {
         return questions.size();
      }

      /**
       * A question with no answers still reports one child, so its row can be drawn; for example,
       * zero answers gives one child, and three answers give three.
       */
      public int getChildrenCount(int groupPosition) {
         return ((VoteQuestion)questions.get(groupPosition)).getM_answers().size() == 0?1: ((VoteQuestion)questions.get(groupPosition)).getM_answers().size();
      }

      public Object getGroup(int groupPosition) {
         return questions.get(groupPosition);
      }

      public Object getChild(int groupPosition, int childPosition) {
         // For a question with no answers it returns a new blank VoteAnswer, so bindAnswer always
         // receives an answer object.
         return ((VoteQuestion)questions.get(groupPosition)).getM_answers().size() == 0?new VoteAnswer(): (VoteAnswer)((VoteQuestion)questions.get(groupPosition)).getM_answers().get(childPosition);
      }

      public long getGroupId(int groupPosition) {
         return (long)groupPosition;
      }

      public long getChildId(int groupPosition, int childPosition) {
         return (long)childPosition;
      }

      /**
       * Ids are plain positions, so they are not stable across data changes.
       */
      public boolean hasStableIds() {
         return false;
      }

      public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
         VotePopup.VoteAdapter.QuestionViewHolder questionViewHolder;
         // Row views are recycled: a new view gets a holder stored in its tag, and a reused view
         // gets its holder back from the tag.
         if(convertView == null) {
            convertView = LayoutInflater.from(playerActivity).inflate(R.layout.gensee_vote_group_layout, null);
            questionViewHolder = new VotePopup.VoteAdapter.QuestionViewHolder(convertView);
            convertView.setTag(questionViewHolder);
         } else {
            questionViewHolder = (VotePopup.VoteAdapter.QuestionViewHolder)convertView.getTag();
         }

         questionViewHolder.bindQuestion((VoteQuestion)questions.get(groupPosition), groupPosition);
         return convertView;
      }

      public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
         VotePopup.VoteAdapter.AnswerViewHolder answerViewHolder;
         if(convertView == null) {
            convertView = LayoutInflater.from(playerActivity).inflate(R.layout.gensee_vote_list_item, null);
            answerViewHolder = new VotePopup.VoteAdapter.AnswerViewHolder(convertView);
            convertView.setTag(answerViewHolder);
         } else {
            answerViewHolder = (VotePopup.VoteAdapter.AnswerViewHolder)convertView.getTag();
         }

         answerViewHolder.bindAnswer((VoteQuestion)this.getGroup(groupPosition), (VoteAnswer)this.getChild(groupPosition, childPosition), childPosition);
         return convertView;
      }

      /**
       * Rows are not selectable; answers are chosen through the radio, check box and text
       * listeners attached in bindAnswer.
       */
      public boolean isChildSelectable(int groupPosition, int childPosition) {
         return false;
      }

      private class QuestionViewHolder {
         private TextView questionName;

         public QuestionViewHolder(View convertView) {
            this.questionName = (TextView)convertView.findViewById(R.id.question_name_tv);
         }

         /**
          * Numbers questions from 1 and adds a localized type label, which stays empty for an
          * unknown type; for example, position 0 of a multi question reads "1.  " followed by the
          * multi label and the question text.
          */
         public void bindQuestion(VoteQuestion question, int position) {
            String type = "";
            if(question.getM_strType().equals("single")) {
               type = playerActivity.getString(R.string.single_choice);
            } else if(question.getM_strType().equals("multi")) {
               type = playerActivity.getString(R.string.multi_choice);
            } else if(question.getM_strType().equals("text")) {
               type = playerActivity.getString(R.string.question_choice);
            }

            String content = position + 1 + ".  " + type + "  " + question.getM_strText();
            this.questionName.setText(content);
         }
      }

      /**
       * Holds one answer row's widgets and rebinds them on each getChildView call; a row shows a
       * choice input, a text field or a result bar.
       */
      public class AnswerViewHolder {
         final VoteAdapter voteAdapter = VoteAdapter.this;
         private TextView answerName;
         private RadioButton singleRadio;
         CheckBox multiCheck;
         private TextView successIcon;
         private LinearLayout queryLayout;
         EditText answerInput;
         private LinearLayout publishLayout;
         private TextView publishTitle;
         private TextView publishPerson;
         private ProgressBar publishBar;
         private TextView publishSuccess;
         private TextView publishText;
         /**
          * Kept so the previous watcher can be removed when the row is reused for another answer.
          */
         private AnswerTextWatcher textWatcher;

         public AnswerViewHolder(View convertView) {
            this.answerName = (TextView)convertView.findViewById(R.id.answer_name_tv);
            this.singleRadio = (RadioButton)convertView.findViewById(R.id.single_rb);
            this.multiCheck = (CheckBox)convertView.findViewById(R.id.multi_cb);
            this.successIcon = (TextView)convertView.findViewById(R.id.query_answer_success_iv);
            this.queryLayout = (LinearLayout)convertView.findViewById(R.id.gensee_query_answer_ly);
            this.answerInput = (EditText)convertView.findViewById(R.id.gensee_vote_answer_txt);
            this.publishLayout = (LinearLayout)convertView.findViewById(R.id.gensee_vote_publist_ly);
            this.publishTitle = (TextView)convertView.findViewById(R.id.gensee_vote_publist_title);
            this.publishPerson = (TextView)convertView.findViewById(R.id.gensee_vote_publist_person);
            this.publishBar = (ProgressBar)convertView.findViewById(R.id.gensee_vote_publist_bar);
            this.publishSuccess = (TextView)convertView.findViewById(R.id.gensee_vote_publist_success);
            this.publishText = (TextView)convertView.findViewById(R.id.gensee_vote_publist_txt);
         }

         public void bindAnswer(VoteQuestion question, VoteAnswer answer, int position) {
            // Letters answers from A, since character 65 is 'A'; position 2 gives "C.  " before
            // the answer text.
            this.answerName.setText((char)(65 + position) + ".  " + answer.getM_strText());
            // Sets the flag for the whole popup, and it stays true for every later row.
            if(answer.isM_bCorrect()) {
               hasCorrectOption = true;
            }

            // In result mode, icons appear only when the question has a correct answer: VISIBLE on
            // correct rows, INVISIBLE on the others to keep alignment, and GONE when no answer is
            // correct.
            if(resultsShown) {
               hasCorrectInResults = false;
               for(VoteAnswer option : question.getM_answers()) {
                  if(option.isM_bCorrect()) {
                     hasCorrectInResults = true;
                  }
               }

               if(hasCorrectInResults) {
                  if(answer.isM_bCorrect()) {
                     this.successIcon.setVisibility(View.VISIBLE);
                  } else {
                     this.successIcon.setVisibility(View.INVISIBLE);
                  }
               } else {
                  this.successIcon.setVisibility(View.GONE);
               }

               // Inputs are disabled and OK hidden so answers can no longer change once results
               // are shown.
               this.singleRadio.setEnabled(false);
               this.multiCheck.setEnabled(false);
               okLayout.setVisibility(View.GONE);
               this.singleRadio.setBackground(playerActivity.getResources().getDrawable(R.drawable.gensee_pop_vote_radio));
               this.multiCheck.setBackground(playerActivity.getResources().getDrawable(R.drawable.gensee_pop_vote_checked));


            }

            if(question.getM_strType().equals("single")) {
               this.singleRadio.setVisibility(View.VISIBLE);
               this.multiCheck.setVisibility(View.GONE);
               this.answerInput.setVisibility(View.GONE);
               // The checked state comes from the model on every bind, so a reused row shows this
               // answer's choice rather than the previous one's.
               this.singleRadio.setChecked(answer.isM_bChoose());
            } else if(question.getM_strType().equals("multi")) {
               this.singleRadio.setVisibility(View.GONE);
               this.multiCheck.setVisibility(View.VISIBLE);
               this.answerInput.setVisibility(View.GONE);
               this.multiCheck.setChecked(answer.isM_bChoose());
            } else if(question.getM_strType().equals("text")) {
               this.singleRadio.setVisibility(View.GONE);
               this.multiCheck.setVisibility(View.GONE);
               this.answerInput.setVisibility(View.VISIBLE);
               this.answerInput.setFocusable(true);
               this.answerInput.setFocusableInTouchMode(true);
               this.answerInput.setSelected(true);
               hasTextQuestion = true;
               this.queryLayout.setVisibility(View.GONE);
               VotePopup.this.setFocusable(true);
            }

            // Listeners are rebuilt on every bind with the current question and answer, replacing
            // those left from a reused row.
            this.answerInput.setOnClickListener(new FocusClickListener(this));
            // Removing the old watcher first leaves exactly one watcher on the field, bound to the
            // current question.
            if(this.textWatcher != null) {
               this.answerInput.removeTextChangedListener(this.textWatcher);
            }
            this.textWatcher = new AnswerTextWatcher(this, question);
            this.answerInput.addTextChangedListener(this.textWatcher);
            this.singleRadio.setOnClickListener(new AnswerSelectListener(this, question, answer));
            this.multiCheck.setOnClickListener(new AnswerCheckListener(this, answer));

            // Published results or a passed deadline switch the row to result display, hiding the
            // inputs, OK and the force notice.
            if(VotePopup.this.voteGroup.isM_bPublishResult() || VotePopup.this.voteGroup.isM_bDeadline()) {
               okLayout.setVisibility(View.GONE);
               this.answerInput.setVisibility(View.GONE);
               this.queryLayout.setVisibility(View.GONE);
               forceText.setVisibility(View.GONE);
               this.publishLayout.setVisibility(View.VISIBLE);
               // A text question shows only its participant count, taken from
               // question.getUsersSize().
               if(question.getM_strType().equals("text")) {
                  this.publishLayout.setVisibility(View.GONE);
                  this.publishText.setVisibility(View.VISIBLE);
                  this.publishText.setText("参加人数：" + question.getUsersSize() + "人");
               } else {
                  this.publishTitle.setText((char)(65 + position) + " ");
                  int total;
                  // For a multi question the total is the sum of every answer's users, since one
                  // user may pick several; other types use the question's user count.
                  if(question.getM_strType().equals("multi")) {
                     total = 0;

                     for(VoteAnswer option : question.getM_answers()) {
                        total += option.getUsersSize();
                     }
                  } else {
                     total = question.getUsersSize();
                  }

                  // A total of zero or less becomes 100, so the division below always has a
                  // positive divisor.
                  if(total <= 0) {
                     total = 100;
                  }

                  int count = answer.getUsersSize();
                  // Locale.US fixes '.' as the decimal separator, so parseFloat can read the
                  // formatted value back.
                  DecimalFormat format = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
                  format.applyPattern("##.##");
                  this.publishPerson.setText(count + " ");
                  // The ratio is rounded to two decimals and then scaled; for example, 1 of 3
                  // formats as ".33", which parses to 0.33 and gives a bar of 33.
                  int percent = (int)(Float.parseFloat(format.format((float)count / (float)total)) * 100.0F);
                  this.publishBar.setProgress(percent);
                  // Because hasCorrectOption spans the whole popup, correct ticks show here once
                  // any bound answer anywhere was marked correct.
                  if(hasCorrectOption) {
                     if(answer.isM_bCorrect()) {
                        this.publishSuccess.setVisibility(View.VISIBLE);
                     } else {
                        this.publishSuccess.setVisibility(View.INVISIBLE);
                     }
                  } else {
                     this.publishSuccess.setVisibility(View.GONE);
                  }
               }
            }

         }
      }
   }
}

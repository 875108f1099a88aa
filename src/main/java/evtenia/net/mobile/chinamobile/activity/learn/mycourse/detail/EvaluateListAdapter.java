/*
 * List adapter for a course's evaluation list. Row 0 is always a freshly inflated header holding
 * the comment button, and each later row p shows evaluates[p-1] through a recycled view holder.
 * Rows for the current user's own evaluation get edit and delete actions; other rows get support
 * and opposition vote buttons unless already voted. Inner listeners check the hosting
 * CourseDetailActivity's youkeFlag, then call the CourseCommentFragment controller or the
 * activity. updateList swaps the list reference and asks the list to redraw.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse.detail;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.learn.callback.CourseCommentFragment;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.CommentModel.CommentItem;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;

public class EvaluateListAdapter extends ArrayAdapter
{
  /**
   * Read directly by CommentButtonClickListener. Every click listener here casts it to
   * CourseDetailActivity, so it must be one at click time.
   */
  FragmentActivity activity;
  private MlsApplication application;
  /**
   * Both inner listeners cast this to CourseCommentFragment; any other fragment type makes their
   * clicks throw ClassCastException.
   */
  private BaseFragment controller;
  /**
   * Captured once in the constructor, so the ownership check in bindEvaluateView compares against
   * the user known when the adapter was built.
   */
  private UserInfo2 currentUser;
  /**
   * Source for rows 1..n. getCount, bindEvaluateView and the listeners index this list directly,
   * while getItem reads the list handed to the ArrayAdapter superclass.
   */
  private List<CommentItem> evaluates;
  /**
   * Handed to showEvaluateInput by the header's comment button as the first argument.
   */
  public long courseId;
  private LayoutInflater inflater;
  /**
   * Forwarded unchanged as the second argument of showEvaluateInput when a new comment is started
   * from the header.
   */
  int mode;

  @Override
  public Object getItem(int position)
  {
    // Goes through the superclass list by the raw position, with no header offset applied.
    return getEvaluate(position);
  }

  public EvaluateListAdapter(FragmentActivity fragmentActivity, BaseFragment controller, List<CommentItem> evaluates, long courseId, int mode)
  {
    super(fragmentActivity, 0, evaluates);
    this.activity = fragmentActivity;
    this.controller = controller;
    this.evaluates = evaluates;
    this.inflater = LayoutInflater.from(this.activity);
    this.application = (MlsApplication)this.activity.getApplication();
    this.currentUser = this.application.getUserInfo();
    this.courseId = courseId;
    this.mode = mode;
  }

  /**
   * Only this adapter's reference changes; getCount and bindEvaluateView read the new list on the
   * next redraw.
   */
  public void updateList(List<CommentItem> evaluates) {
    this.evaluates = evaluates;
    super.notifyDataSetChanged();
  }

  @Override
  public int getViewTypeCount()
  {
    // Two layouts, header and evaluation row, so ListView only recycles evaluation rows into
    // evaluation positions.
    return 2;
  }

  // Row 0 is the comment header; every later row is one evaluation.
  @Override
  public int getItemViewType(int position)
  {
    return position == 0 ? 0 : 1;
  }

  @Override
  public int getCount()
  {
    // One extra row for the header. An empty list still yields 1 (header only), and 3 evaluations
    // yield 4.
    return this.evaluates.size() > 0 ? this.evaluates.size() + 1 : 
      1;
  }

  public CommentItem getEvaluate(int position)
  {
    return (CommentItem)super.getItem(position);
  }

  @Override
  public long getItemId(int position)
  {
    // Positions double as ids, so an id moves to another evaluation whenever rows shift.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    switch (getItemViewType(position))
    {
    case 0:
      // Header row. convertView is ignored inside, and a new view is inflated each time.
      convertView = buildCommentView(position, convertView);
      break;
    case 1:
      // Shift by one to skip the header: list position 1 binds evaluates index 0.
      convertView = bindEvaluateView(position - 1, convertView);
      break;
    default:
      break;
    }

    return convertView;
  }

  /**
   * Binds one evaluation using the holder pattern. On first use it inflates the row and caches its
   * child views in the tag; on reuse it reads the tag back. Text, visibility, icons and enabled
   * state are reset on each call, because a recycled row may still show another evaluation's
   * values.
   */
  private View bindEvaluateView(int position, View convertView)
  {
    EvaluateViewHolder holder;
    if (convertView == null) {
      holder = new EvaluateViewHolder();

      // Inflated with a null parent, so the root's XML layout params are not resolved against the
      // list.
      convertView = this.inflater.inflate(R.layout.evaluate_course_listview_item, 
        null);

      holder.person = ((TextView)convertView.findViewById(R.id.evaluate_person));
      holder.editLayout = ((LinearLayout)convertView.findViewById(R.id.evaluate_edit));
      holder.deleteLayout = ((LinearLayout)convertView.findViewById(R.id.evaluate_delete));
      holder.topLayout = ((LinearLayout)convertView.findViewById(R.id.evaluate_top));

      holder.replyLayout = ((LinearLayout)convertView.findViewById(R.id.reply_content_layout));
      holder.replyContent = ((TextView)convertView.findViewById(R.id.reply_content));

      holder.supportLayout = ((LinearLayout)convertView.findViewById(R.id.evaluate_support_layout));
      holder.supportImage = ((ImageView)convertView.findViewById(R.id.evaluate_support_image));
      holder.supportCount = ((TextView)convertView.findViewById(R.id.evaluate_support_number));

      holder.oppositionLayout = ((LinearLayout)convertView.findViewById(R.id.evaluate_opposition_layout));
      holder.oppositionImage = ((ImageView)convertView.findViewById(R.id.evaluate_opposition_image));
      holder.oppositionCount = ((TextView)convertView.findViewById(R.id.evaluate_opposition_number));

      holder.levelLayout = ((LinearLayout)convertView.findViewById(R.id.evaluate_level));
      holder.createDate = ((TextView)convertView.findViewById(R.id.evaluate_createdate));
      holder.content = ((TextView)convertView.findViewById(R.id.evaluate_content));

      // The tag lets the else branch recover the holder when this view is recycled.
      convertView.setTag(holder);
    } else {
      holder = (EvaluateViewHolder)convertView.getTag();
    }
    // The position arriving here is already header-adjusted.
    CommentItem commentItem = (CommentItem)this.evaluates.get(position);
    holder.person.setText(commentItem.getUserName());
    holder.content.setText(commentItem.getContent());
    String createDate = commentItem.getCreateDate();
    // A null date clears the text, so a recycled row does not keep the previous date.
    if (createDate != null)
      holder.createDate.setText(createDate);
    else {
      holder.createDate.setText("");
    }
    // The level is a numeric string rounded to whole stars, so "3.6" becomes 4 and "2.5" becomes
    // 3. A non-numeric level makes parseFloat throw.
    setStarRating(Math.round(Float.parseFloat(commentItem.getLevel())), 
      holder.levelLayout);

    // A non-empty reply shows the reply block. An empty one hides it with GONE, so it takes no
    // space.
    if (!commentItem.getReplyContent().equals("")) {
      holder.replyLayout.setVisibility(View.VISIBLE);
      holder.replyContent.setText(commentItem.getReplyContent());
    } else {
      holder.replyLayout.setVisibility(View.GONE);
    }

    // Counts are shown in parentheses, so 12 becomes "(12)".
    holder.supportCount.setText("(" + String.valueOf(commentItem.getSupportCount()) + ")");
    holder.oppositionCount.setText("(" + String.valueOf(commentItem.getOppositionCount()) + ")");

    // The current user's own evaluation can be edited or deleted but not voted on.
    if (this.currentUser.getUserId() == commentItem.getUserId()) {
      holder.deleteLayout.setVisibility(View.VISIBLE);
      holder.editLayout.setVisibility(View.VISIBLE);
      // Edit and delete share one listener type, which tells them apart by the clicked view's id.
      holder.deleteLayout.setOnClickListener(new DeleteEditClickListener(position));
      holder.editLayout.setOnClickListener(new DeleteEditClickListener(position));
      // Done-state icons, and the vote layouts are disabled, so taps on them do nothing even if a
      // listener from a recycled row is still attached.
      holder.supportImage.setBackgroundResource(R.drawable.a_praise_ok);
      holder.oppositionImage.setBackgroundResource(R.drawable.a_step_ok);
      holder.supportLayout.setEnabled(false);
      holder.oppositionLayout.setEnabled(false);
    } else {
      holder.deleteLayout.setVisibility(View.GONE);
      holder.editLayout.setVisibility(View.GONE);

      // Already voted: the same done icons and disabled layouts as the user's own evaluation.
      if (commentItem.isVoted()) {
        holder.supportImage.setBackgroundResource(R.drawable.a_praise_ok);
        holder.oppositionImage.setBackgroundResource(R.drawable.a_step_ok);
        holder.supportLayout.setEnabled(false);
        holder.oppositionLayout.setEnabled(false);
      } else {
        holder.supportImage.setBackgroundResource(R.drawable.a_praise);
        holder.oppositionImage.setBackgroundResource(R.drawable.a_step);
        holder.supportLayout.setEnabled(true);
        holder.oppositionLayout.setEnabled(true);
        // Both layouts get the same listener type, and onClick picks support or opposition by view
        // id. Each listener holds all four vote views to hand them to the fragment.
        holder.supportLayout.setOnClickListener(new SupportVoteClickListener(position, holder.supportLayout, holder.supportImage, holder.oppositionLayout, holder.oppositionImage));

        holder.oppositionLayout.setOnClickListener(new SupportVoteClickListener(position, holder.supportLayout, holder.supportImage, holder.oppositionLayout, holder.oppositionImage));
      }

    }

    return convertView;
  }

  /**
   * Builds the header row. Because it always inflates, header views are never reused, and the
   * comment button listener is attached anew each time.
   */
  private View buildCommentView(int position, View convertView) {
    convertView = this.inflater.inflate(R.layout.course_comment_rl, null);
    ((TextView)convertView.findViewById(R.id.btn_bottom))
      .setOnClickListener(
      new CommentButtonClickListener(this));
    return convertView;
  }

  /**
   * Marks the first rating children of starLayout as filled and the rest as empty. With rating 3
   * and 5 children, indices 0-2 are filled and 3-4 are empty. A rating of 0 or less empties all of
   * them, a rating above the child count fills all of them, and null children are skipped.
   */
  public void setStarRating(int rating, LinearLayout starLayout)
  {
    for (int i = 0; i < starLayout.getChildCount(); i++) {
      View star = starLayout.getChildAt(i);
      if (star != null)
        if (i < rating)
          star.setBackgroundResource(R.drawable.a_star_gr);
        else
          star.setBackgroundResource(R.drawable.a_star_gk);
    }
  }

  /**
   * Vote listener for one row. Its position and views are fixed when the row is bound, so each
   * rebind creates a fresh listener.
   */
  private class SupportVoteClickListener
    implements View.OnClickListener
  {
    int position;
    LinearLayout supportLayout;
    LinearLayout oppositionLayout;
    ImageView supportImage;
    ImageView oppositionImage;

    public SupportVoteClickListener(int position, LinearLayout supportLayout, ImageView supportImage, LinearLayout oppositionLayout, ImageView oppositionImage)
    {
      this.position = position;

      this.supportLayout = supportLayout;
      this.oppositionLayout = oppositionLayout;
      this.supportImage = supportImage;
      this.oppositionImage = oppositionImage;
    }

    @Override
    public void onClick(View view)
    {
      NBSEventTraceEngine.onClickEventEnter(view, this);
      CourseCommentFragment commentFragment = 
        (CourseCommentFragment)EvaluateListAdapter.this.controller;
      CourseDetailActivity courseDetailActivity = (CourseDetailActivity)EvaluateListAdapter.this.activity;
      // The flag "T" diverts to the unregister dialog, and no vote is sent.
      if (courseDetailActivity.youkeFlag.equals("T"))
        courseDetailActivity.showUnregisterDialog();
      else
        switch (view.getId()) {
        case R.id.evaluate_support_layout:
          // The row's vote views go to the fragment first. Then the vote is submitted with the
          // comment id, -1, the row index, empty text and code 2 for support.
          commentFragment.setHeaderViews(this.supportLayout, this.supportImage, this.oppositionLayout, this.oppositionImage);

          commentFragment.submitComment(((CommentItem)EvaluateListAdapter.this.evaluates.get(this.position)).getCommentId()
            .longValue(), -1, this.position, "", 2);

          break;
        case R.id.evaluate_opposition_layout:
          // Same two-step sequence, with code 3 for opposition.
          commentFragment.setHeaderViews(this.supportLayout, this.supportImage, this.oppositionLayout, this.oppositionImage);

          commentFragment.submitComment(((CommentItem)EvaluateListAdapter.this.evaluates.get(this.position)).getCommentId()
            .longValue(), -1, this.position, "", 3);
        }

      NBSEventTraceEngine.onClickEventExit();
    }
  }

  /**
   * Edit and delete listener for the current user's own row; the clicked view's id decides the
   * action.
   */
  private class DeleteEditClickListener implements View.OnClickListener
  {
    int position;

    public DeleteEditClickListener(int position)
    {
      this.position = position;
    }

    @Override
    public void onClick(View view)
    {
      NBSEventTraceEngine.onClickEventEnter(view, this);
      CourseCommentFragment commentFragment = 
        (CourseCommentFragment)EvaluateListAdapter.this.controller;
      CourseDetailActivity courseDetailActivity = (CourseDetailActivity)EvaluateListAdapter.this.activity;

      if (courseDetailActivity.youkeFlag.equals("T"))
        courseDetailActivity.showUnregisterDialog();
      else
        switch (view.getId()) {
        case R.id.evaluate_edit:
          // Rounded the same way as the star display, so a level of "4.4" opens the editor at 4.
          int rating = Math.round(Float.parseFloat(((CommentItem)EvaluateListAdapter.this.evaluates.get(this.position))
            .getLevel()));

          // Opens the editor prefilled with the comment id, rounded rating, current text, row
          // index and a final 1. The header's new-comment call instead passes the course id, mode,
          // empty text, -1 and 0.
          courseDetailActivity.showEvaluateInput(((CommentItem)EvaluateListAdapter.this.evaluates.get(this.position)).getCommentId()
            .longValue(), rating, ((CommentItem)EvaluateListAdapter.this.evaluates.get(this.position))
            .getContent(), this.position, 1);

          break;
        case R.id.evaluate_delete:
          // Deletion is requested only when the list is non-empty; the fragment gets the comment
          // id and the row index.
          if ((EvaluateListAdapter.this.evaluates != null) && (EvaluateListAdapter.this.evaluates.size() > 0))
            commentFragment
              .confirmDeleteComment(((CommentItem)EvaluateListAdapter.this.evaluates.get(this.position)).getCommentId()
              .longValue(), 
              this.position);
          break;
        }
      NBSEventTraceEngine.onClickEventExit();
    }
  }

  /**
   * Caches a row's child views so recycled rows skip the findViewById lookups.
   */
  static class EvaluateViewHolder
  {
    public TextView person;
    LinearLayout editLayout;
    LinearLayout deleteLayout;
    LinearLayout topLayout;
    LinearLayout replyLayout;
    TextView replyContent;
    LinearLayout supportLayout;
    ImageView supportImage;
    TextView supportCount;
    LinearLayout oppositionLayout;
    ImageView oppositionImage;
    TextView oppositionCount;
    public TextView createDate;
    public TextView content;
    public LinearLayout levelLayout;
  }
}

/*
 * Binds LessonDetail entries to rows of activity_new_vote_layout, one entry per row, and reuses
 * recycled rows through a ViewHolder kept as the view's tag. Each row loads an image from the
 * server domain plus the entry's getDepartment value and picks a like icon from the entry's sort
 * order and finished flag. Taps on the icon come back to this adapter's own onClick, which reads
 * the row position from the icon's tag and forwards it to the OnLikeClickListener given at
 * construction. setVotes swaps the list and redraws, while setVoteInfo only stores values.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class VoteAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Starts empty, so getCount is 0 until setVotes runs; setVotes then replaces this reference
     * with the caller's list.
     */
    private List<LessonDetail> votes = new ArrayList<LessonDetail>();
    private LayoutInflater inflater;

    private BitmapUtils bitmapUtils;

    private int userType;//用户角色
    private String voteCountdown;//倒计时
    private long voteId;

    private OnLikeClickListener likeListener;
    private Activity activity;

    public VoteAdapter(Activity activity, OnLikeClickListener likeListener) {
        this.activity = activity;
        this.likeListener = likeListener;
        if (bitmapUtils == null) {
            // Images are cached under ChinaMobileLearning/cache on external storage and loaded by
            // two threads. my_course_default is shown both while loading and when a load fails.
            bitmapUtils = new BitmapUtils(activity,
                    Environment.getExternalStorageDirectory()
                            + "/ChinaMobileLearning/cache/");
            bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.my_course_default)
                    .configDefaultLoadFailedImage(R.drawable.my_course_default);
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
    }

    @Override
    public int getCount() {
        return votes.size();
    }

    @Override
    public Object getItem(int position) {
        return votes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 将ListView Item内可见控件的数据和引用都缓存到ViewHolder里
    class ViewHolder {
        private ImageView imageView;
        private ImageView likeView; // 点赞图标
        private TextView titleView;
        private TextView departView;
        private TextView teacherView;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are looked up only when a row is first inflated; reused rows read them back
        // from the tag, so setTag and getTag must stay paired.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_new_vote_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.new_vote_image);
            viewHolder.likeView = (ImageView) convertView.findViewById(R.id.new_vote_like);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.new_vote_title);
            viewHolder.departView = (TextView) convertView.findViewById(R.id.new_vote_depart);
            viewHolder.teacherView = (TextView) convertView.findViewById(R.id.new_vote_teacher);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The domain and the getDepartment value are joined with nothing between them, so any
        // separating slash has to come from one of the two.
        bitmapUtils.display(viewHolder.imageView, "http://" + AppConfig.serverDomain + votes.get(position).getDepartment());
        // Title, department and teacher lines come from getFileType, getSubtitle and getTitle
        // respectively.
        viewHolder.titleView.setText(votes.get(position).getFileType());
        viewHolder.departView.setText(votes.get(position).getSubtitle());
        viewHolder.teacherView.setText(votes.get(position).getTitle());
        LogUtils.logDebug("getSrcType:" + votes.get(position).getSortOrder());
        // Sort order picks the icon: 1 gives add_like and 0 gives cancel_like. For 2 or 3,
        // add_like is used when isFinished is true and cancel_like otherwise. Every listed case
        // tags the icon with its position and routes clicks to onClick; any other value leaves the
        // icon's background, tag and listener as the recycled view last had them.
        if (votes.get(position).getSortOrder() == 1) {
            viewHolder.likeView.setBackgroundResource(R.drawable.add_like);
            viewHolder.likeView.setTag(position);
            viewHolder.likeView.setOnClickListener(this);
        } else if (votes.get(position).getSortOrder() == 0) {
            viewHolder.likeView.setBackgroundResource(R.drawable.cancel_like);
            viewHolder.likeView.setTag(position);
            viewHolder.likeView.setOnClickListener(this);
        } else if (votes.get(position).getSortOrder() == 2) {
            if (votes.get(position).isFinished()) {
                viewHolder.likeView.setBackgroundResource(R.drawable.add_like);
            } else {
                viewHolder.likeView.setBackgroundResource(R.drawable.cancel_like);
            }
            viewHolder.likeView.setTag(position);
            viewHolder.likeView.setOnClickListener(this);
        } else if (votes.get(position).getSortOrder() == 3) {
            if (votes.get(position).isFinished()) {
                viewHolder.likeView.setBackgroundResource(R.drawable.add_like);
            } else {
                viewHolder.likeView.setBackgroundResource(R.drawable.cancel_like);
            }
            viewHolder.likeView.setTag(position);
            viewHolder.likeView.setOnClickListener(this);
        }

        return convertView;
    }

    public void setVotes(ArrayList<LessonDetail> list) {
        this.votes = list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the values; it does not call notifyDataSetChanged, so rows already on screen are
     * not redrawn.
     */
    public void setVoteInfo(int userType, String voteCountdown, long voteId) {
        this.userType = userType;
        this.voteCountdown = voteCountdown;
        this.voteId = voteId;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Every view given this listener in getView carries the row position as an Integer tag,
        // which this cast unboxes.
        int position = (Integer) v.getTag();
        // Only the like icon's id reaches the callback; any other id just passes through the trace
        // calls.
        switch (v.getId()) {
            case R.id.new_vote_like:
                likeListener.onLikeClick(position, v);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Receives the tapped row's position and the icon view that was tapped.
     */
    public interface OnLikeClickListener {
        public void onLikeClick(int position, View imageView);
    }

}

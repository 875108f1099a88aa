/*
 * Lays out LessonDetail entries two per row: row r shows entry 2r on the left and 2r+1 on the
 * right. getCount rounds the row count up, so an odd last entry gets its own row with the right
 * cell hidden. Both image cells share one size worked out from the screen width at construction.
 * Tapping either cell goes through PreClickListener or NextClickListener to openVoteDetail, which
 * starts CourseDetailActivity for a result with that entry and the values stored by setVoteInfo.
 * If setVoteInfo has not run, those values go out as 0, null or false.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;

public class VoteDetailAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private List<LessonDetail> votes = new ArrayList<LessonDetail>();
    private BitmapUtils bitmapUtils;
    private Activity activity;

    private int itemWidth;
    private LinearLayout.LayoutParams itemLayoutParams;

    private int userType;//用户角色
    private String voteCountdown;//倒计时
    private long voteId;
    private boolean isTimeOut;// 活动结束与否


    public VoteDetailAdapter(Activity activity) {
        this.activity = activity;
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(activity,
                    Environment.getExternalStorageDirectory()
                            + "/ChinaMobileLearning/cache/");
            bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.my_course_default)
                    .configDefaultLoadFailedImage(R.drawable.my_course_default);
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Two cells share the screen width less 15 pixels. For example, a width of 1080 gives
        // (1080 - 15) / 2 = 532 after integer division, and the height below is (int)(532 / 1.57)
        // = 338.
        itemWidth = (dm.widthPixels - 10 - 5) / 2;
        // This single LayoutParams object is given to every image view the adapter inflates.
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth,
                (int) (itemWidth / 1.57));

    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        // 每行显示两个条目
        int preIndex = position * 2;
        // On the last row of an odd-length list nextIndex equals votes.size(), which is why
        // nextLesson stays null unless the index is in range.
        int nextIndex = preIndex + 1;
        // While position is below getCount, preIndex = 2 * position is always a valid index.
        LessonDetail preLesson = votes.get(preIndex);
        LessonDetail nextLesson = null;
        if (nextIndex < votes.size()) {
            nextLesson = votes.get(nextIndex);
        }

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_vote_detail_item, null);
            viewHolder = new ViewHolder();
            viewHolder.preTitleView = (TextView) convertView.findViewById(R.id.vote_pre_title);
            viewHolder.preCompanyView = (TextView) convertView.findViewById(R.id.vote_pre_company);
            viewHolder.preStateView = (TextView) convertView.findViewById(R.id.vote_pre_state);
            viewHolder.preImageView = (ImageView) convertView.findViewById(R.id.vote_pre_image);
            viewHolder.preLayout = (LinearLayout) convertView.findViewById(R.id.vote_pre_layout);
            viewHolder.nextTitleView = (TextView) convertView.findViewById(R.id.vote_next_title);
            viewHolder.nextCompanyView = (TextView) convertView.findViewById(R.id.vote_next_company);
            viewHolder.nextStateView = (TextView) convertView.findViewById(R.id.vote_next_state);
            viewHolder.nextImageView = (ImageView) convertView.findViewById(R.id.vote_next_image);
            viewHolder.nextLayout = (LinearLayout) convertView.findViewById(R.id.vote_next_layout);
            viewHolder.preSupportView = (TextView) convertView.findViewById(R.id.vote_pre_support);
            viewHolder.nextSupportView = (TextView) convertView.findViewById(R.id.vote_next_support);

            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_linear);

            viewHolder.preImageView.setLayoutParams(itemLayoutParams);
            viewHolder.nextImageView.setLayoutParams(itemLayoutParams);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The right cell is hidden only when the list length is odd and this row's left entry is
        // the last one. For example, with 5 entries row 2 has preIndex 4 and 4 + 1 == 5, so the
        // cell goes INVISIBLE and still keeps its space. Other rows set it VISIBLE again, so
        // recycled views are restored.
        if (votes.size() % 2 != 0 && preIndex + 1 == votes.size()) {
            viewHolder.nextLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.nextLayout.setVisibility(View.VISIBLE);
        }

        if (votes.size() != preIndex + 1) {
        }
        // Listeners carry flat list indices rather than the row position, so openVoteDetail can
        // index votes directly.
        viewHolder.preLayout.setOnClickListener(new PreClickListener(this, preIndex));

        viewHolder.nextLayout.setOnClickListener(new NextClickListener(this, nextIndex));

        // 加载图片
        bitmapUtils.display(viewHolder.preImageView, "http://" + AppConfig.serverDomain + preLesson.getDepartment());
        // 加载文字
        viewHolder.preTitleView.setText(preLesson.getFileType());
        viewHolder.preCompanyView.setText(preLesson.getSubtitle());

        // isFinished chooses between the voted label in the green theme color and the not-voted
        // label in #ECBA8E. Both branches set text and color on both views, so nothing carries
        // over from a recycled row. The count line is getSummary followed by the vote unit.
        if (preLesson.isFinished()) {
            viewHolder.preSupportView.setText("已投/");
            viewHolder.preSupportView.setTextColor(activity.getResources().getColor(R.color.main_color_green));
            viewHolder.preStateView.setTextColor(activity.getResources().getColor(R.color.main_color_green));
            viewHolder.preStateView.setText(preLesson.getSummary() + "票");
        } else {
            viewHolder.preSupportView.setText("未投/");
            viewHolder.preSupportView.setTextColor(Color.parseColor("#ECBA8E"));
            viewHolder.preStateView.setTextColor(Color.parseColor("#ECBA8E"));
            viewHolder.preStateView.setText(preLesson.getSummary() + "票\t");
        }


        // 加载右边内容
        if (votes.size() != preIndex + 1) {
            // The right cell is filled only when the left entry is not the last one, which is
            // exactly when nextLesson is non-null. Otherwise its views keep their earlier content
            // under the hidden layout.
            viewHolder.nextTitleView.setText(nextLesson.getFileType());


            bitmapUtils.display(viewHolder.nextImageView,
                    "http://" + AppConfig.serverDomain
                            + nextLesson.getDepartment());

            if (nextLesson.isFinished()) {
                viewHolder.nextSupportView.setText("已投/");
                viewHolder.nextSupportView.setTextColor(activity.getResources().getColor(R.color.main_color_green));
                viewHolder.nextStateView.setTextColor(activity.getResources().getColor(R.color.main_color_green));
                viewHolder.nextStateView.setText(nextLesson.getSummary() + "票");
            } else {
                viewHolder.nextSupportView.setText("未投/");
                viewHolder.nextSupportView.setTextColor(Color.parseColor("#ECBA8E"));
                viewHolder.nextStateView.setTextColor(Color.parseColor("#ECBA8E"));
                viewHolder.nextStateView.setText(nextLesson.getSummary() + "票");
            }

            viewHolder.nextCompanyView.setText(nextLesson.getSubtitle());
        }
        return convertView;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return votes.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Rows are half the entries rounded up: 5 entries give 5 / 2 + 5 % 2 = 2 + 1 = 3 rows, 4
        // entries give 2, and a null list gives 0.
        return votes == null ? 0 : (votes.size() / 2) + votes.size() % 2;
    }

    /**
     * @param votes the votes to set
     */
    public void setVotes(List<LessonDetail> votes) {
        // The list is kept by reference, and notifyDataSetChanged makes the list view call
        // getCount and getView again.
        this.votes = votes;
        this.notifyDataSetChanged();
    }

    public void setVoteInfo(int userType, String voteCountdown, long voteId, boolean isTimeOut) {
        this.userType = userType;
        this.voteCountdown = voteCountdown;
        this.voteId = voteId;
        this.isTimeOut = isTimeOut;
    }

    // 将ListView Item内可见控件的数据和引用都缓存到ViewHolder里
    private class ViewHolder {
        TextView preTitleView;
        TextView preCompanyView;
        TextView preStateView;
        TextView preSupportView;// 已投,未投

        TextView nextTitleView;
        TextView nextCompanyView;
        TextView nextStateView;
        TextView nextSupportView;

        ImageView preImageView;
        ImageView nextImageView;
        LinearLayout preLayout;
        LinearLayout nextLayout;

        LinearLayout itemLayout;
    }

    /**
     * position is an index into votes, as sent by the click listeners.
     */
    void openVoteDetail(int position) {
        Intent intent = new Intent();
        LessonDetail currentVote = votes.get(position);
        intent.putExtra("isVote", true);
        intent.putExtra("voteId", voteId);
        intent.putExtra("userType", userType);
        // Sent as an extra, so LessonDetail has to be a type Intent extras accept.
        intent.putExtra("currentVote", currentVote);
        intent.putExtra("isTimeOut", isTimeOut);
        intent.putExtra("voteCountdown", voteCountdown);
        intent.setClass(activity, CourseDetailActivity.class);
        // Request code 998 is the code this activity's onActivityResult sees when
        // CourseDetailActivity replies.
        activity.startActivityForResult(intent, 998);
    }


}

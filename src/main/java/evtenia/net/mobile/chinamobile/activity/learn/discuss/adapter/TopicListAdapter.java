/*
 * Backs the discussion-topic list with two stores, allTopics and filteredTopics, and shows
 * whichever one the public filtered flag selects. displayTopics points at that list itself, not a
 * copy. addTopics appends a page to the active store, or replaces the store when the caller has
 * set refresh to false; it then re-selects the display list and notifies the view. Each row shows
 * title, author, time, reply count and view count. A click opens DiscussTopicDetailActivity for a
 * result, passing the topic's ids.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.lidroid.xutils.BitmapUtils;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.DiscussTopicDetailActivity;
import evtenia.net.mobile.chinamobile.model.TopicModel.Topic;

public class TopicListAdapter extends ActivityListAdapter {
    private BitmapUtils headBitmapUtils;
    private ArrayList<Topic> displayTopics;
    private ArrayList<Topic> allTopics;
    private ArrayList<Topic> filteredTopics;
    /**
     * Set this false to make the next addTopics clear the active store before adding. addTopics
     * sets it back to true, so later calls append again.
     */
    public boolean refresh = true;
    /**
     * Chooses which store addTopics writes to and selectDisplayList shows; change it before those
     * calls.
     */
    public boolean filtered = false;
    private long trainId;


    public TopicListAdapter(Activity activity) {
        super(activity);
        MlsApplication app = (MlsApplication) activity.getApplication();
        this.headBitmapUtils = app.getHeadBitmapUtils();
    }

    public void setTrainId(long trainId) {
        this.trainId = trainId;
    }

    public void addTopics(ArrayList<Topic> topics) {
        if (displayTopics == null)
            displayTopics = new ArrayList<Topic>();
        if (filtered) {
            if (filteredTopics == null)
                filteredTopics = new ArrayList<Topic>();
            if (!refresh) {
                filteredTopics.clear();
                refresh = true;
            }
            filteredTopics.addAll(topics);
            selectDisplayList();
        } else {
            if (allTopics == null) {
                allTopics = new ArrayList<Topic>();
            }
            if (!refresh) {
                allTopics.clear();
                refresh = true;
            }
            allTopics.addAll(topics);
            selectDisplayList();
        }

        super.notifyDataSetChanged();
    }

    /**
     * Leaving filtered mode empties filteredTopics. Returning to filtering then shows an empty
     * list until addTopics refills it.
     */
    public void selectDisplayList() {
        if (filtered) {
            displayTopics = filteredTopics;
        } else {
            if (filteredTopics != null)
                filteredTopics.clear();
            displayTopics = allTopics;
        }
    }

    @Override
    public int getCount() {
        // Returns zero before any addTopics, or when the selected store was never created.
        return displayTopics != null ? displayTopics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return displayTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder = null;
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = inflater.inflate(R.layout.interact_topic_listview_item, null);
            holder.image = ((ImageView) convertView.findViewById(R.id.topic_listitem_imgs));
            holder.title = ((TextView) convertView.findViewById(R.id.topic_listitem_title));
            holder.creator = ((TextView) convertView.findViewById(R.id.topic_listitem_name));
            holder.time = ((TextView) convertView.findViewById(R.id.topic_listitem_dtime));
            holder.replyCount = ((TextView) convertView.findViewById(R.id.topic_listitem_reply));
            holder.viewCount = ((TextView) convertView.findViewById(R.id.topic_listitem_scanner_count));

            convertView.setTag(holder);

        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        Topic topic = displayTopics.get(position);
        headBitmapUtils.display(holder.image, topic.getHeadImageUrl());

        holder.title.setText(topic.getTitle());
        holder.creator.setText(topic.getAuthor());
        // createTime is shown as String.valueOf of the raw value, with no date formatting here.
        holder.time.setText(String.valueOf(topic.getCreateTime()));
        holder.replyCount.setText(String.valueOf(topic.getReplyCount()));
        holder.viewCount.setText(String.valueOf(topic.getViewCount()));

        // A new listener captures this row's position on each bind, so a click indexes
        // displayTopics as it stands at click time.
        convertView.setOnClickListener(new TopicClickListener(this, position));
        return convertView;
    }

    public final class TopicViewHolder {
        public ImageView image;
        public TextView title;
        public TextView creator;
        public TextView time;
        public TextView replyCount;
        public TextView viewCount;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("trainid", trainId);
        // Topic ids arrive as strings; Long.parseLong throws NumberFormatException for a
        // non-numeric id. The detail screen is started with request code 1.
        intent.putExtra("topicid", Long.parseLong(displayTopics.get(position).getTopicId()));
        intent.putExtra("title", displayTopics.get(position).getTitle());
        intent.putExtra("creater", displayTopics.get(position).getAuthor());
        intent.putExtra("dtime", displayTopics.get(position).getCreateTime());
        intent.setClass(context, DiscussTopicDetailActivity.class);
        activity.startActivityForResult(intent, 1);
    }

}

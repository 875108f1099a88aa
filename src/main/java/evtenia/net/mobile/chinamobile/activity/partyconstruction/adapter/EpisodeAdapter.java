/*
 * Lists a course's chapters, one row per Chapter. Each row shows the chapter subtitle followed by
 * a video icon and is coloured by the chapter's learning status. The list passed in is kept
 * without a copy, so updateChapterState changes the caller's Chapter objects and then redraws
 * through notifyDataSetChanged.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.view.CenteredImageSpan;

public class EpisodeAdapter extends BaseAdapter {
	
	private JumpCourseDetailActivity activity;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private ArrayList<Chapter> chapters = new ArrayList<Chapter>();
	
	private boolean preferPrimaryTitle = true;
	private String chapterTitle;
	private long chapterId;
	private String chapterSubtitle;

	public EpisodeAdapter(JumpCourseDetailActivity activity, ArrayList<Chapter> chapters) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.chapters = chapters;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(activity,
					Environment.getExternalStorageDirectory() + "/ChinaMobileLearning/cache/");
			bitmapUtils.configThreadPoolSize(3).configDefaultLoadingImage(R.drawable.my_course_default);
		}
		// Primary titles are chosen only when activity.prefs equals "". A null prefs also selects
		// secondary titles.
		if (!"".equals(activity.prefs)) {
			preferPrimaryTitle = false;
		}
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpisodeViewHolder holder;
		Chapter chapter = null;
		// convertView为null的时候初始化convertView。
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jump_episodel_listview_item, null);
			holder = new EpisodeViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.subject_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.subjectTitle_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (EpisodeViewHolder) convertView.getTag();
		}
		
		chapter = chapters.get(position);
		
		// These three fields are overwritten for every row bound, so they hold the last row's
		// values. Only the subtitle is shown.
		if (preferPrimaryTitle) {
			chapterTitle = chapter.getPrimaryTitle();
		} else {
			chapterTitle = chapter.getSecondaryTitle();
		}
		chapterId = chapter.getId();
		chapterSubtitle = chapter.getSubtitle();
		setTitleWithIcon(holder.titleView, chapterSubtitle);

		// A null or unrecognised status leaves colour and icon unchanged, so a recycled row keeps
		// the previous chapter's look.
		String learningStatus = chapter.getLearningStatus();
		if (learningStatus != null) {
			if ("N".equals(learningStatus) || "".equals(learningStatus)) {
				holder.titleView.setTextColor(activity.getResources().getColor(
						R.color.white));
				holder.icon.setBackgroundResource(R.drawable.no_play);
			} else if ("I".equals(learningStatus)) {
				holder.titleView.setTextColor(activity.getResources().getColor(
						R.color.party_main_color));
				holder.icon.setBackgroundResource(R.drawable.playingjump);
			} else if ("C".equals(learningStatus)) {
				holder.titleView.setTextColor(activity.getResources().getColor(
						R.color.white));
				holder.icon.setBackgroundResource(R.drawable.over_play);
			}
		}

		return convertView;
	}

	public final class EpisodeViewHolder {
		ImageView icon;
		TextView titleView;
	}
	
	/**
	 * Status 1 marks chapter id as complete ("C"). Any other status makes id the in-progress
	 * chapter ("I") and turns any other "I" chapter into "C". Example: statuses [1:"I", 2:"N"]
	 * with updateChapterState(2, 0) become [1:"C", 2:"I"].
	 */
	public void updateChapterState(long id, int status) {
		for (Chapter chapter : chapters) {
			if (status == 1) {
				if (chapter.getId() == id) {
					chapter.setLearningStatus("C");
				}
			} else {
				if (chapter.getId() == id) {
					chapter.setLearningStatus("I");
				}
				if ("I".equals(chapter.getLearningStatus()) && chapter.getId() != id) {
					chapter.setLearningStatus("C");
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Two spaces are appended and the icon span covers the last one, leaving one space between
	 * text and icon. The icon is sized twice the text height wide, so a 30px text size gives
	 * 60x30. A null title shows as "null".
	 */
	private void setTitleWithIcon(TextView view, String title) {
		int textSize = (int) view.getTextSize();
		Drawable icon = activity.getResources().getDrawable(R.drawable.video_jump);
		icon.setBounds(0, 0, 2 * textSize, textSize);
		CenteredImageSpan span = new CenteredImageSpan(icon);
		SpannableString subjectTitle = new SpannableString(title+"  ");
		subjectTitle.setSpan(span, subjectTitle.length()-1, subjectTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		view.setText(subjectTitle);
	}

}

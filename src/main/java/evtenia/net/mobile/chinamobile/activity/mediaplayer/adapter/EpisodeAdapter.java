/*
 * Feeds a list of chapters into a list view, one row per chapter showing its title followed by a
 * small video icon, with text colour and status icon chosen from the chapter's play-state code.
 * The hosting course-detail screen supplies the list and its online flag. updatePlayState rewrites
 * the codes in place and then asks the list to redraw, so getView paints each row from the current
 * chapter objects.
 */
package evtenia.net.mobile.chinamobile.activity.mediaplayer.adapter;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.view.CenteredImageSpan;

public class EpisodeAdapter extends BaseAdapter {

	private CourseDetailActivity activity;
	private LayoutInflater inflater;
	private ArrayList<Chapter> episodes = new ArrayList<Chapter>();
	private boolean useDefaultTitle = true;
	private String displayName;
	private long itemId;
	private String itemTitle;
	private BitmapUtils bitmapUtils;

	public EpisodeAdapter(CourseDetailActivity activity, ArrayList<Chapter> episodes) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.episodes = episodes;

		if (bitmapUtils == null) {
			// Image loader with its disk cache under external storage, three worker threads, and
			// the default course picture shown while an image loads.
			bitmapUtils = new BitmapUtils(activity, Environment.getExternalStorageDirectory()
			+ "/DemoCorpTraining/cache/");
			bitmapUtils.configThreadPoolSize(3).configDefaultLoadingImage(R.drawable.my_course_default);
		}

		// Any non-empty online flag makes getView read the alternate name instead of the default
		// one; an empty flag keeps the default.
		if (!"".equals(activity.onLineFlag)) {
			useDefaultTitle = false;
		}
	}

	@Override
	public int getCount() {
		return episodes.size();
	}

	@Override
	public Object getItem(int position) {
		return episodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a fresh row is inflated only when none is offered, and its two child
		// views are looked up once and kept in the row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.episodel_listview_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.subject_iv);
			holder.title = (TextView) convertView.findViewById(R.id.subjectTitle_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Chapter review = episodes.get(position);
		if (useDefaultTitle) {
			displayName = review.getDefaultName();
		} else {
			displayName = review.getAlternateName();
		}
		itemId = review.getId();
		itemTitle = review.getTitle();
		setTitleWithIcon(holder.title, itemTitle);
		String playState = review.getPlayState();

		if (playState != null) {

			if ("N".equals(playState) || "".equals(playState)) {
				holder.title.setTextColor(activity.getResources().getColor(R.color.white));
				holder.icon.setBackgroundResource(R.drawable.no_play);
			} else if ("I".equals(playState)) {
				holder.title.setTextColor(activity.getResources()
						.getColor(R.color.main_color_green));
				holder.icon.setBackgroundResource(R.drawable.playing);
			} else if ("C".equals(playState)) {
				holder.title.setTextColor(activity.getResources().getColor(R.color.white));
				holder.icon.setBackgroundResource(R.drawable.over_play);
			}

		}
		return convertView;
	}

	/**
	 * A state of 1 marks only the given chapter finished. Any other value makes it the playing one
	 * and turns every other playing chapter finished; for example, chapters 1 (I) and 2 (N) with
	 * chapterId 2 and state 0 end as 1 C and 2 I.
	 */
	public void updatePlayState(long chapterId, int currentPlayState) {
		for (Chapter review : episodes) {
			if (currentPlayState == 1) {
				if (review.getId() == chapterId) {
					review.setPlayState("C");
				}
			} else {
				if (review.getId() == chapterId) {
					review.setPlayState("I");
				}
				if ("I".equals(review.getPlayState()) && review.getId() != chapterId) {
					review.setPlayState("C");
				}

			}
		}

		// Redraw so the visible rows pick up the new codes.
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's icon and title views so getView skips repeated lookups on recycled rows.
	 */
	public final class ViewHolder {
		ImageView icon;
		TextView title;
	}

	private void setTitleWithIcon(TextView textView, String title) {
		int textSize = (int) textView.getTextSize();
		// 图片替代
		Drawable drawable = activity.getResources().getDrawable(R.drawable.video);
		// The icon is two text heights wide and one high, for example 60 by 30 pixels for 30-pixel
		// text.
		drawable.setBounds(0, 0, textSize * 2, textSize);
		CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
		// Two spaces are appended and the span covers only the last one, so the first space stays
		// as a gap between the title and the icon.
		SpannableString spanString = new SpannableString(title + "  ");
		spanString.setSpan(imageSpan, spanString.length() - 1, spanString.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(spanString);
	}
}

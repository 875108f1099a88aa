package evtenia.net.mobile.chinamobile.activity.learn.chapterplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;

/**
 * Chapter list of the course detail screen: one row per chapter node, indented by level, the
 * playing chapter in the theme colour. Tapping a chapter (or openChapter) plays it through
 * ChapterMessageHandler, from its local copy when downloaded, else online.
 */
public class ChapterAdapter extends ArrayAdapter<TreeElementBean> {
	/** Number of video chapters of the course the player shows. */
	public static int count;
	public long startChapterId = -1;
	public long playingChapterId = -1;
	public long lastPlayedChapterId = -1;

	final CourseDetailActivity activity;
	final MlsApplication app;
	final Course course;
	final List<Chapter> chapters = new ArrayList<Chapter>();
	String chapterType;
	String chapterTitle;
	int currentPoint;
	boolean dialogShowing;
	SharedPreferences prefs;
	ChapterDialog taskHelper;

	private List<TreeElementBean> items;
	private final int layoutRes;
	private final String sdcardPath;
	private final boolean registered;
	private final Handler handler = new ChapterMessageHandler(this);

	public ChapterAdapter(Context context, int layoutRes, List<TreeElementBean> items, Course course,
			String sdcardPath, boolean registered) {
		super(context, layoutRes, items);
		this.activity = (CourseDetailActivity) context;
		this.app = MlsApplication.instance;
		this.layoutRes = layoutRes;
		this.items = items;
		this.course = course;
		this.sdcardPath = sdcardPath;
		this.registered = registered;
	}

	public void setItems(List<TreeElementBean> list) {
		items = list;
		chapters.clear();
		for (TreeElementBean item : list) {
			if (item.getChapter() != null) {
				chapters.add(item.getChapter());
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public TreeElementBean getItem(int position) {
		return items.get(position);
	}

	public TreeElementBean findItem(long chapterId) {
		for (TreeElementBean item : items) {
			if (item.getChapter() != null && item.getChapter().getId() == chapterId) {
				return item;
			}
		}
		return null;
	}

	/** Marks the chapter as the one playing. */
	public void selectChapter(Chapter chapter) {
		playingChapterId = chapter.getId();
		chapterTitle = chapter.getTitle();
		notifyDataSetChanged();
	}

	/**
	 * Opens the chapter, a video in the player (what 2) and any other page in the web player (what 1):
	 * its downloaded copy when the course's folder holds it, else its URL.
	 */
	public void openChapter(Chapter chapter) {
		String path = chapter.getPath();
		if (path == null || path.lastIndexOf(".") == -1) {
			return;
		}
		chapterType = path.substring(path.lastIndexOf("."));
		chapterTitle = chapter.getTitle();
		course.setChapterInfo(chapter);
		Message msg = new Message();
		msg.what = ".mp4".equalsIgnoreCase(chapterType) ? 2 : 1;
		msg.getData().putLong("chapterId", chapter.getId());
		msg.getData().putString("chapterUrl", path);
		msg.getData().putString("savePath", chapter.getDownloadedPath(sdcardPath));
		handler.sendMessage(msg);
	}

	public void refreshChapter(Chapter chapter) {
		notifyDataSetChanged();
	}

	public void markDownloaded(Chapter chapter) {
		notifyDataSetChanged();
	}

	/** Asks before playing online on mobile data; ChapterDialog plays on confirm. */
	void showConfirmDialog(Bundle args) {
		taskHelper = new ChapterDialog(this, activity, R.string.warm_prompt,
				activity.getString(R.string.course_detail_play), activity.getString(R.string.cencel),
				false, true, args);
		taskHelper.show();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutRes, parent, false);
			title = new TextView(activity);
			title.setPadding(0, 20, 0, 20);
			((ViewGroup) convertView).addView(title);
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		final TreeElementBean item = items.get(position);
		title.setText(item.getTitle());
		title.setPadding((item.getLevel() + 1) * 15, title.getPaddingTop(), 0, title.getPaddingBottom());
		boolean playing = item.getChapter() != null && item.getChapter().getId() == playingChapterId;
		title.setTextColor(activity.getResources().getColor(
				playing ? R.color.main_color_green : R.color.main_tab_textcolor));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getChapter() != null) {
					selectChapter(item.getChapter());
					openChapter(item.getChapter());
				}
			}
		});
		return convertView;
	}
}

/*
 * Backs the old course screen's chapter list from a flat list of tree nodes. getView builds each
 * row's title view once, keeps it in the row's tag and indents it by level. A tap calls
 * openChapter, which takes the node's parent chapter, records it as current and posts a message to
 * OpenCourseFileHandler with what chosen from the url's extension. showNetworkWarning is the
 * confirm step before a video plays on mobile data.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse.detail;

import android.content.Intent;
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
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.MyCourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

/**
 * Chapter list of the old course screen: one row per chapter node, indented by level. Tapping a
 * chapter opens it through OpenCourseFileHandler: 2 plays a video, 1 shows a web chapter, 0 opens a
 * downloaded file with its tool.
 */
public class ChapterAdapter extends ArrayAdapter<TreeElementBean> {
	final MyCourseDetailActivity activity;
	final Course course;
	final MlsApplication networkState;
	String chapterTitle;
	/**
	 * currentPosition and chapterTitle are changed only by openChapter, just before its message is
	 * posted.
	 */
	int currentPosition;
	List<TreeElementBean> elements;
	ArrayList<Chapter> mp4Chapters;

	private final int layoutRes;
	private final String cachePath;
	private final Handler handler = new OpenCourseFileHandler(this);

	public ChapterAdapter(MyCourseDetailActivity activity, int layoutRes, List<TreeElementBean> elements,
			Course course, String cachePath, boolean registered) {
		// The base class gets the same list, but setItems later replaces elements without telling
		// it, which is why getCount and getItem read elements.
		super(activity, layoutRes, elements);
		this.activity = activity;
		this.layoutRes = layoutRes;
		this.elements = elements;
		this.course = course;
		this.cachePath = cachePath;
		this.networkState = MlsApplication.instance;
	}

	public void setItems(List<TreeElementBean> list) {
		elements = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public TreeElementBean getItem(int position) {
		return elements.get(position);
	}

	/** Asks before a video is streamed on mobile data; the confirm button starts it. */
	void showNetworkWarning(Intent intent) {
		CustomDialog dialog = new CustomDialog(activity, R.layout.gensee_dialog_layout);
		((TextView) dialog.findViewById(R.id.logout_content)).setText(R.string.warm_prompt);
		((TextView) dialog.findViewById(R.id.yes)).setText(R.string.course_detail_play);
		((TextView) dialog.findViewById(R.id.no)).setText(R.string.cencel);
		// The confirm listener gets the intent that starts playback along with the dialog; the
		// cancel listener only gets the dialog.
		dialog.setViewClickListener(R.id.yes, new DialogOpenClickListener(this, dialog, intent));
		dialog.setViewClickListener(R.id.no, new DialogCancelClickListener(this, dialog));
		dialog.show();
	}

	void openChapter(int position) {
		// A node with no parent chapter, or a url without a dot, is ignored and leaves the current
		// position unchanged.
		Chapter chapter = elements.get(position).getParentNode();
		String url = chapter == null ? null : chapter.getUrl();
		if (url == null || url.lastIndexOf(".") == -1) {
			return;
		}
		currentPosition = position;
		chapterTitle = chapter.getTitle();
		course.setChapterInfo(chapter);
		// type keeps the dot and is lower-cased. For example, "Intro.MP4" gives ".mp4" and what 2,
		// "a.HTM" gives 1, and "notes.pdf" gives 0.
		String type = url.substring(url.lastIndexOf(".")).toLowerCase();
		Message msg = new Message();
		msg.what = ".mp4".equals(type) ? 2 : (".html".equals(type) || ".htm".equals(type)) ? 1 : 0;
		msg.getData().putLong("chapterId", chapter.getId());
		msg.getData().putString("chapterUrl", url);
		msg.getData().putString("savePath", chapter.getDownloadedPath(cachePath));
		handler.sendMessage(msg);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutRes, parent, false);
			title = new TextView(activity);
			// Only this top and bottom padding lasts, because the left padding is set again on
			// every bind.
			title.setPadding(0, 20, 0, 20);
			((ViewGroup) convertView).addView(title);
			// The tag holds the title, so a recycled row skips inflation and finds it directly.
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		TreeElementBean item = elements.get(position);
		title.setText(item.getNodeName());
		// The indent is (level + 1) * 15 px: level 0 gives 15 and level 2 gives 45.
		title.setPadding((item.getLevel() + 1) * 15, title.getPaddingTop(), 0, title.getPaddingBottom());
		// A new listener is made on each bind so that it captures this row's position, and a
		// recycled view then opens the right chapter.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChapter(position);
			}
		});
		return convertView;
	}
}

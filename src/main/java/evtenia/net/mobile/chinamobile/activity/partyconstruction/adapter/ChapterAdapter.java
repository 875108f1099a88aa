/*
 * Maps a flat list of tree nodes to rows. Each row shows the node name indented by level and is
 * coloured when its parent chapter's id equals activeChapterId. Tapping a row calls selectChapter,
 * which records the active chapter and redraws. It then calls scrollToChapter, which stores the
 * file type and title, puts the chapter on the course, and sends message 2 with the id, URL and
 * download path to ChapterMessageHandler. setNodes swaps in new rows and rebuilds the chapters
 * list from each node's parent.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

import android.content.Context;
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
import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;

/**
 * Chapter list of the party course screen: one row per chapter node, indented by level, the
 * playing chapter in the theme colour. Tapping a chapter (or scrollToChapter) plays it through
 * ChapterMessageHandler, from its local copy when downloaded, else online.
 */
public class ChapterAdapter extends ArrayAdapter<TreeElementBean> {
	/** Number of video chapters of the course the player shows. */
	public static int chapterCount;
	public long currentChapterId = -1;
	/**
	 * -1 means no chapter is active; rows compare their parent id against it, so none is
	 * highlighted until selectChapter runs.
	 */
	public long activeChapterId = -1;

	final JumpCourseDetailActivity host;
	final MlsApplication app;
	final Course course;
	final List<Chapter> chapters = new ArrayList<Chapter>();
	String chapterType;
	String chapterTitle;
	int currentPoint;
	boolean needsRetry;

	/**
	 * Replaced by setNodes; getCount and getItem read this field rather than the list given to the
	 * superclass, so the adapter serves the new list.
	 */
	private List<TreeElementBean> items;
	private final int layoutRes;
	private final String sdcardPath;
	private final boolean registered;
	/**
	 * Created in the constructor, so the handler is bound to the looper of the thread that builds
	 * the adapter.
	 */
	private final Handler handler = new ChapterMessageHandler(this);

	public ChapterAdapter(Context context, int layoutRes, List<TreeElementBean> items, Course course,
			String sdcardPath, boolean registered) {
		super(context, layoutRes, items);
		// The context must be a JumpCourseDetailActivity; any other context throws
		// ClassCastException here.
		this.host = (JumpCourseDetailActivity) context;
		this.app = MlsApplication.instance;
		this.layoutRes = layoutRes;
		this.items = items;
		this.course = course;
		this.sdcardPath = sdcardPath;
		this.registered = registered;
	}

	public void setNodes(List<TreeElementBean> list) {
		items = list;
		// Rebuilt from scratch; nodes without a parent are skipped, and a chapter shared by
		// several nodes is added once for each node.
		chapters.clear();
		for (TreeElementBean item : list) {
			if (item.getParentNode() != null) {
				chapters.add(item.getParentNode());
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

	/**
	 * Returns the first node whose parent chapter has this id, or null when none matches.
	 */
	public TreeElementBean findNodeById(long chapterId) {
		for (TreeElementBean item : items) {
			if (item.getParentNode() != null && item.getParentNode().getId() == chapterId) {
				return item;
			}
		}
		return null;
	}

	/** Marks the chapter as the one playing. */
	public void selectChapter(Chapter chapter) {
		activeChapterId = chapter.getId();
		chapterTitle = chapter.getTitle();
		notifyDataSetChanged();
	}

	/** Plays the chapter: its downloaded copy when there is one, else its URL. */
	public void scrollToChapter(Chapter chapter) {
		String path = chapter.getPath();
		// A path with no dot has no file type; the method then changes nothing and sends nothing.
		if (path == null || path.lastIndexOf(".") == -1) {
			return;
		}
		// The type keeps the dot, e.g. "v/a.mp4" gives ".mp4".
		chapterType = path.substring(path.lastIndexOf("."));
		chapterTitle = chapter.getTitle();
		course.setChapterInfo(chapter);
		// Message 2 carries the chapter id, the remote path and the local download path, so the
		// handler can choose between them.
		Message msg = new Message();
		msg.what = 2;
		msg.getData().putLong("chapterId", chapter.getId());
		msg.getData().putString("chapterUrl", path);
		msg.getData().putString("savePath", chapter.getDownloadedPath(sdcardPath));
		handler.sendMessage(msg);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		// On the first inflation a TextView with 20 px vertical padding is added to the inflated
		// layout, which must be a ViewGroup, and kept as the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(host).inflate(layoutRes, parent, false);
			title = new TextView(host);
			title.setPadding(0, 20, 0, 20);
			((ViewGroup) convertView).addView(title);
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		final TreeElementBean item = items.get(position);
		title.setText(item.getNodeName());
		// Left padding grows by 15 per level: level 0 gives 15 and level 2 gives 45.
		title.setPadding((item.getLevel() + 1) * 15, title.getPaddingTop(), 0, title.getPaddingBottom());
		boolean playing = item.getParentNode() != null && item.getParentNode().getId() == activeChapterId;
		title.setTextColor(host.getResources().getColor(
				playing ? R.color.main_color_green : R.color.main_tab_textcolor));
		// A new listener is attached at each bind and captures this position's node, so a recycled
		// view acts on the row it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nodes without a parent chapter ignore taps.
				if (item.getParentNode() != null) {
					selectChapter(item.getParentNode());
					scrollToChapter(item.getParentNode());
				}
			}
		});
		return convertView;
	}
}

/*
 * Shows a course's title, time, introduction and teacher details, filled in only when a host
 * passes a Bundle through onDataTransfer with a CourseInfo under the key liveDetail. onCreateView
 * must run before that call, because bindData writes to the views it looks up. The teacher section
 * is hidden when the teacher name is empty, and the teacher comment is hidden when its text is
 * empty.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.player;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.model.live.CourseInfo;
import evtenia.net.mobile.chinamobile.view.CustomTextView;

//直播的介绍和教师的介绍页
@NBSInstrumented
public class GenseeCommentFragment extends Fragment implements DataTransferListener{

	private View rootView;

	private TextView titleView;

	private TextView timeView;

	private CustomTextView commentView;

	private View teacherView;

	private TextView teacherNameView;

	private CustomTextView teacherComment;

	/**
	 * Last course received; it is replaced on every transfer with a non-null bundle.
	 */
	private CourseInfo liveDetail;

	private BitmapUtils imageLoader;

	private RelativeLayout teachersLayout;

	private View dividerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		rootView = inflater.inflate(R.layout.gensee_comment_fragment_rl, null);
		titleView = (TextView) rootView.findViewById(R.id.gensee_comment_title);
		timeView = (TextView) rootView.findViewById(R.id.gensee_comment_time);
		commentView = (CustomTextView) rootView
				.findViewById(R.id.gensee_comment_comment);
		teacherView = (View) rootView.findViewById(R.id.teacher_view);
		teacherNameView = (TextView) rootView
				.findViewById(R.id.gensee_comment_teacher_name);
		teacherComment = (CustomTextView) rootView
				.findViewById(R.id.gensee_comment_teacher_comment);
		teachersLayout = (RelativeLayout) rootView
				.findViewById(R.id.gensee_comment_teachers);
		dividerView=rootView.findViewById(R.id.view1);
		commentView.setIsSpread(true);
		teacherComment.setIsSpread(true);
		// The cache directory sits under the external storage root; loads use a pool of two
		// threads and show the gensee_user drawable until they finish.
		imageLoader = new BitmapUtils(
				getActivity(),
				Environment.getExternalStorageDirectory()
						+ "/ChinaMobileLearning/cache/");
		imageLoader.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.gensee_user);
		return rootView;
	}

	@Override
	public void onDataTransfer(Bundle data, int requestCode, int resultCode) {
		// A null bundle is ignored, which leaves any earlier data on screen.
		if (data != null) {
			liveDetail = (CourseInfo) data.getSerializable("liveDetail");
			bindData();
		}

	}

	// 数据绑定
	private void bindData() {
		if (liveDetail != null) {
			titleView.setText(liveDetail.getTitle());
			timeView.setText(liveDetail.getTime());
			// Only an exact empty string clears the text; otherwise the text is trimmed, every
			// space is removed and a newline is appended, so " a b " becomes "ab" followed by a
			// newline.
			if (!("").equals(liveDetail.getIntroduction())) {
				commentView.setText(liveDetail.getIntroduction().trim().replaceAll(" ", "")
						+ "\n");
			} else {
				commentView.setText("");
			}
			String teacherName = liveDetail.getTeacherName();

			// An empty teacher name hides the whole teachers block, makes the divider invisible
			// while it keeps its space, and returns before the teacher introduction is read.
			if (!("").equals(teacherName)) {
				teacherNameView.setText(teacherName);
			} else {
				teachersLayout.setVisibility(View.GONE);
				dividerView.setVisibility(View.INVISIBLE);

				return;
			}

			// Spaces are removed before the empty test, so an introduction made only of spaces
			// counts as empty; other whitespace is trimmed afterwards.
			String comment = liveDetail.getTeacherIntroduction().replaceAll(" ", "");
			if (!("").equals(comment)) {
				teacherComment.setText(comment.trim());
			} else {
				// With no comment text, the comment view is hidden and teacherView is made
				// visible.
				teacherComment.setVisibility(View.GONE);
				teacherView.setVisibility(View.VISIBLE);
			}
		}
	}
}

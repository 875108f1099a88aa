package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.widget.RadioGroup;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

class MyCourseItemTabListener implements RadioGroup.OnCheckedChangeListener {
	final MyCourseDetailActivity activity;
	final Course item;

	MyCourseItemTabListener(MyCourseDetailActivity activity,
			Course course) {
		this.activity = activity;
		item = course;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.introduce_mycourse_detail_radio_button:
			activity.introduceListLayout.setVisibility(0);
			activity.learnListView.setVisibility(8);
			if (CommonUtils.isBlank(item.getIntroduction())) {
				activity.noInfoText.setVisibility(0);
				activity.noInfoText.setText(R.string.no_introduce);
			} else {
				activity.noInfoText.setVisibility(8);
			}
			activity.introUnderline.setBackgroundColor(activity.mainColor);
			activity.courseUnderline.setBackgroundColor(activity.dividerColor);
			break;
		case R.id.learn_mycourse_detail_radio_button:
			activity.introduceListLayout.setVisibility(8);
			activity.learnListView.setVisibility(0);
			if ((activity.chapters == null)
					|| (activity.chapters.size() == 0)) {
				activity.noInfoText.setVisibility(0);
				activity.noInfoText.setText(R.string.no_chapter);
			} else {
				activity.noInfoText.setVisibility(8);
			}
			activity.introUnderline.setBackgroundColor(activity.dividerColor);
			activity.courseUnderline.setBackgroundColor(activity.mainColor);
			break;
		}
	}
}

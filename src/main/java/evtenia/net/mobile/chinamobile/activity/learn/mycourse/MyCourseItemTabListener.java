/*
 * Switches the course detail page between its introduction tab and its chapter list tab, taking
 * the introduction text from the course given at construction. The chosen tab shows its content
 * and hides the other, moves the main colour to its own underline, and shows placeholder text when
 * its content is empty.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.view.View;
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
			activity.introduceListLayout.setVisibility(View.VISIBLE);
			activity.learnListView.setVisibility(View.GONE);
			// A blank introduction shows the no-introduction text. Otherwise the placeholder is
			// hidden here, because it may still be showing from the other tab.
			if (CommonUtils.isBlank(item.getIntroduction())) {
				activity.noInfoText.setVisibility(View.VISIBLE);
				activity.noInfoText.setText(R.string.no_introduce);
			} else {
				activity.noInfoText.setVisibility(View.GONE);
			}
			activity.introUnderline.setBackgroundColor(activity.mainColor);
			activity.courseUnderline.setBackgroundColor(activity.dividerColor);
			break;
		case R.id.learn_mycourse_detail_radio_button:
			activity.introduceListLayout.setVisibility(View.GONE);
			activity.learnListView.setVisibility(View.VISIBLE);
			// A null chapter list and an empty one both count as having no chapters.
			if ((activity.chapters == null)
					|| (activity.chapters.size() == 0)) {
				activity.noInfoText.setVisibility(View.VISIBLE);
				activity.noInfoText.setText(R.string.no_chapter);
			} else {
				activity.noInfoText.setVisibility(View.GONE);
			}
			activity.introUnderline.setBackgroundColor(activity.dividerColor);
			activity.courseUnderline.setBackgroundColor(activity.mainColor);
			break;
		}
	}
}

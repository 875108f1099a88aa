/*
 * Moves the exam pager one page forward after a radio choice and updates the previous and next
 * controls.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import evtenia.net.mobile.chinamobile.R;

class PageAdvanceRunnable implements Runnable {
    final ExamDetailActivity.RadioGroupListener pageHolder;

    PageAdvanceRunnable(ExamDetailActivity.RadioGroupListener pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public void run() {
        // Nothing happens if the page has already changed or the current question is the last one.
        if (!pageHolder.activity.pageChanged && pageHolder.activity.currentIndex != pageHolder.activity.questions.size() - 1) {
            pageHolder.activity.viewPager.setCurrentItem(pageHolder.activity.currentIndex + 1);
            // In direction "D" the countdown is stopped and the question at currentIndex is shown.
            if ("D".equals(pageHolder.activity.direction)) {
                pageHolder.activity.countdownTimer.stop();
                pageHolder.activity.showQuestion(pageHolder.activity.currentIndex);
            }
            // Reaching index 1 lights up the previous button, and reaching the last index greys
            // out the next button. For example, with 10 questions that is index 9.
            if (1 == pageHolder.activity.currentIndex) {
                pageHolder.activity.preImage.setBackgroundResource(R.drawable.pre_btn_on);
                pageHolder.activity.preText.setTextColor(pageHolder.activity.getResources().getColor(R.color.main_color_green));
            } else if (pageHolder.activity.currentIndex == pageHolder.activity.questions.size() - 1) {
                pageHolder.activity.nextImage.setBackgroundResource(R.drawable.next_btn_off);
                pageHolder.activity.nextText.setTextColor(pageHolder.activity.getResources().getColor(R.color.enroll_button_lightgray));
            }
        }
    }
}

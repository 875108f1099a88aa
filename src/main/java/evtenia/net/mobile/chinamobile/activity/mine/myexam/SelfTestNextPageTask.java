/*
 * Runnable that moves the self-test pager one page forward unless a page change is in progress or
 * the last question is showing. It then restyles the previous and next buttons based on
 * currentIndex after the move.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import evtenia.net.mobile.chinamobile.R;

class SelfTestNextPageTask implements Runnable
{
    final SelfTestDetailActivity.RadioCheckedListener pagerHost;
    
    SelfTestNextPageTask(SelfTestDetailActivity.RadioCheckedListener pagerHost)
    {
        this.pagerHost = pagerHost;
    }
    
    @Override
    public void run()
    {
        // While pageChanging is set, the task does nothing.
        if (!pagerHost.activity.pageChanging)
        {
            if (pagerHost.activity.currentIndex != (pagerHost.activity.questions.size() - 1))
            {
                pagerHost.activity.viewPager.setCurrentItem(pagerHost.activity.currentIndex + 1);
                // If currentIndex now reads 1, previous becomes active. If it reads the last
                // index, next is turned off, so with 3 questions that happens at index 2.
                if (1 == pagerHost.activity.currentIndex)
                {
                    pagerHost.activity.preImageView.setBackgroundResource(R.drawable.pre_btn_on);
                    pagerHost.activity.preTextView.setTextColor(pagerHost.activity.getResources()
                            .getColor(R.color.main_color_green));
                }
                if (pagerHost.activity.currentIndex == (pagerHost.activity.questions.size() - 1))
                {
                    pagerHost.activity.nextImageView.setBackgroundResource(R.drawable.next_btn_off);
                    pagerHost.activity.nextTextView.setTextColor(pagerHost.activity.getResources().getColor(
                            R.color.enroll_button_lightgray));
                }
            }
        }
    }
}

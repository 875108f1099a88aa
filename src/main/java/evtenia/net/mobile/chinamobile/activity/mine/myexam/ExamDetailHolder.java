/*
 * Holds, in one static field, the exam detail screen currently shown.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

public class ExamDetailHolder{
	//当前的考试详情页
	public static ExamDetailActivity detailActivity;
}

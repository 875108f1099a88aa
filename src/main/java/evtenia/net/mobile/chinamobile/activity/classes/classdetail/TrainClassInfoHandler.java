/*
 * Applies TrainClassInfoFragment results on the handler's thread. Message 0 reads the CourseDetail
 * from the "mcourse" bundle entry into courseInfo and fills the header fields. Message 1 refreshes
 * the notice list and shows the divider when there are notices. Message 2 shows the error layout.
 * Message 0 reveals the content only when hasNotices is set, and message 1 only when
 * loadingNotices is set.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.banner.proto.CourseDetailProto;

class TrainClassInfoHandler extends Handler {
final TrainClassInfoFragment fragment;
	
	TrainClassInfoHandler(TrainClassInfoFragment fragment) {
	    this.fragment = fragment;
    }
	
	@Override
	public void handleMessage(Message msg) {
    	switch (msg.what) {
	        case 0:
	        	Bundle bundle = msg.getData();
	        	// The sender must store a Serializable CourseDetail under "mcourse". A missing
	        	// entry gives null, and the getters below then throw.
	        	fragment.courseInfo = (CourseDetailProto.CourseDetail) bundle.getSerializable("mcourse");
	        	fragment.unitTextView.setText(fragment.courseInfo.getUnit());
	        	fragment.employeeTextView.setText(fragment.courseInfo.getEmployee());
	        	fragment.startTextView.setText(fragment.courseInfo.getStartDate());
	        	fragment.endTextView.setText(" 至  " + fragment.courseInfo.getEndDate());
	        	// The empty-string prefix turns the int into text. Passing the int alone would
	        	// pick the setText overload that takes a string resource id.
	        	fragment.countTextView.setText("" + fragment.courseInfo.getCount());
	        	fragment.waysTextView.setText(fragment.courseInfo.getWays());
	        	fragment.placeTextView.setText(fragment.courseInfo.getPlace());
	        	fragment.teacherTextView.setText(fragment.courseInfo.getTeacher());
	        	fragment.phoneTextView.setText(fragment.courseInfo.getPhone());
	        	
	        	fragment.noticeAdapter.setNotices(fragment.noticeList);
	        	// Content is revealed here only after the notice request has succeeded. The flag
	        	// is not cleared here.
	        	if (fragment.hasNotices) {
	        		fragment.infoHeaderView.setVisibility(View.VISIBLE);
	        		fragment.loadingNotices = false;
	        		fragment.loadingView.setVisibility(View.GONE);
		        	fragment.errorLayout.setVisibility(View.GONE);
		        	fragment.errorView.setVisibility(View.GONE);
					fragment.refreshView();
	        	}
	            break;
	        case 1:
	        	// The divider under the header is shown only when at least one notice exists. This
	        	// handler never hides it again.
	        	if (fragment.noticeList.size() > 0) {
	        		fragment.dividerView.setVisibility(View.VISIBLE);
	        	}
	            fragment.noticeAdapter.setNotices(fragment.noticeList);
	            if (fragment.loadingNotices) {
	            	fragment.infoHeaderView.setVisibility(View.VISIBLE);
	            	// Message 1 clears hasNotices, so a later message 0 will not reveal the
	            	// content on its own.
	            	fragment.hasNotices = false;
	            	fragment.loadingView.setVisibility(View.GONE);
		        	fragment.errorLayout.setVisibility(View.GONE);
		        	fragment.errorView.setVisibility(View.GONE);
					fragment.refreshView();
	            }
	            break;
	        case 2:
	        	fragment.noticeAdapter.setNotices(fragment.noticeList);
	        	// The header becomes INVISIBLE, which keeps its space. showErrorView then clears
	        	// resumed and swaps the loading view for the error layout.
	        	fragment.infoHeaderView.setVisibility(View.INVISIBLE);
	        	fragment.showErrorView();
	            break;
	        default:
	            break;
    }
    }
}

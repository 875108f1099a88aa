/*
 * Pull-to-refresh and load-more callbacks for the notice list in TrainClassInfoFragment. A refresh
 * resets pageNumber to 1 and reloads. Pulling stamps the header with the current time. Load-more
 * reloads, and goes back to page 1 once the adapter already holds itemCount rows.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.text.TextUtils;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

 class NoticeRefreshListener implements XListView.XListViewListener {
	 final TrainClassInfoFragment fragment;

	    NoticeRefreshListener(TrainClassInfoFragment fragment) {
	        this.fragment = fragment;
	    }
	    
		@Override
		public void onRefresh() {
			// When getNetworkType returns -1, the refresh spinner is stopped and no request is
			// made.
			if (MlsApplication.instance.getNetworkType() == -1) {
				fragment.noticeListView.stopRefresh();
				return;
	        } else {
	        	fragment.pageNumber = 1;
	        }
			fragment.loadData(fragment.pageTitle);
		}
		
		@Override
		public void onPulling() {
			fragment.lastUpdateTime = new Date();
			fragment.noticeListView.setRefreshTime(DateUtils.formatDateTime(fragment.lastUpdateTime));
		}
		
		@Override
		public void onLoadMore() {
			// loadData starts requests only while fragment.resumed is false, so a load-more during
			// a load in flight is dropped.
			if (fragment.noticeAdapter.getCount() >= fragment.itemCount) {
        		fragment.pageNumber =1;
        	}
			if (TextUtils.isEmpty(fragment.pageTitle)) {
				fragment.loadData("");
			} else {
				fragment.loadData(fragment.pageTitle);
			}
		}
	}

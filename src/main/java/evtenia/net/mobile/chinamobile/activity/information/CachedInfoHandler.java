package evtenia.net.mobile.chinamobile.activity.information;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.MlsApplication;

/**
 * Main-thread handler for InforListFragment. Message 0 pushes owner.items into the adapter and
 * clears resumed. When online, it may also rewrite the "hot" cache.
 */
class CachedInfoHandler extends Handler {

    final InforListFragment owner;

    CachedInfoHandler(final InforListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                owner.adapter.setItems(owner.items);
                owner.loadingView.setVisibility(View.INVISIBLE);
                owner.resumed = false;
                owner.updateRefreshTime();
                if (owner.items.size() > 0
                        && MlsApplication.instance.getNetworkType() != -1) {
                    // The "hot" rows are deleted and saved again only when pageNo is 2, offline
                    // mode is off and showInterestOnly is false. An empty list or no network keeps the
                    // old cache.
                    if ((owner.pageNo == 2)
                            && !owner.offlineMode
                            && !owner.adapter.showInterestOnly) {
                        owner.inforDao.deleteInfors("hot");
                    }
                    for (int i = 0; i < owner.items.size(); i++) {
                        if ((owner.pageNo == 2) && !owner.offlineMode
                                && !owner.adapter.showInterestOnly) {
                            owner.inforDao.saveInfor(owner.items.get(i));
                        }
                    }
                }
                break;
        }
    }
}

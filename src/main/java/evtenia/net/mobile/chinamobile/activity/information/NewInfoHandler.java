/*
 * Applies each NewInfoFragment result on message 0. It passes items to the adapter, hides the
 * loading view, updates the footer and clears resumed so the next request is accepted. When items
 * is non-empty and getNetworkType() is not -1, the cached "new" rows may then be replaced.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.MlsApplication;

class NewInfoHandler extends Handler {

    final NewInfoFragment owner;

    NewInfoHandler(final NewInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                owner.adapter.setItems(owner.items);
                owner.loadingView.setVisibility(View.INVISIBLE);

                owner.updateRefreshState();
                owner.resumed = false;
                if (owner.items.size() > 0
                        && MlsApplication.instance.getNetworkType() != -1) {
                    // pageIndex is 2 right after the first page, outside offline and search mode.
                    // The delete runs before the saves, so the cache then holds only that page.
                    if ((owner.pageIndex == 2) && !owner.offlineLoaded
                            && !owner.adapter.showInterestOnly) {
                        owner.infoDao.deleteInfors("new");
                    }
                    if ((owner.pageIndex == 2) && !owner.offlineLoaded
                            && !owner.adapter.showInterestOnly) {
                        for (int i = 0; i < owner.items.size(); i++) {
                            owner.infoDao.saveInfor(owner.items.get(i));
                        }
                    }
                }
                break;
        }
    }
}

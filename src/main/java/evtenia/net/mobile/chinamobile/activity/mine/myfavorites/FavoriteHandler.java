/*
 * Runs the favourites list's UI updates on the handler's thread, chosen by message code. Code 0
 * hands the freshly parsed favoriteList to the adapter, hides the loading view, clears the busy
 * flag and refreshes the footer. Code 1 carries an item in its bundle and starts its cancel
 * request. Code 2 removes that item once the server has confirmed.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.model.information.InfoItem;

class FavoriteHandler extends Handler {
    final FavoriteListFragment fragment;

    FavoriteHandler(FavoriteListFragment target) {
        super();
        this.fragment = target;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                fragment.adapter.addInfos(fragment.favoriteList);
                fragment.loadingView.setVisibility(View.INVISIBLE);
                // Clearing resumed lets the next loadData call send a request again.
                fragment.resumed = false;
                fragment.refreshListState();
                break;
            }
            case 1: {
                Bundle bundle = msg.getData();
                // The selected item is kept on the fragment because CancelFavoriteCallback and
                // message 2 read it later.
                fragment.selectedFavorite = (InfoItem) bundle.getSerializable("mInfor");
                fragment.cancelFavorite(fragment.selectedFavorite.getId());
                break;
            }
            case 2: {
                fragment.adapter.removeInfo(fragment.selectedFavorite);
                break;
            }
        }
    }
}

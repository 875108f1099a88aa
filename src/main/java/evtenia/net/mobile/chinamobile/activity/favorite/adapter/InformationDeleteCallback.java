/*
 * Handles the server's reply to an information-favorite delete. A header code of 1 collapses and
 * removes the row through deleteItem and shows the success toast. Every other outcome clears the
 * adapter's loading flag and shows the failure toast. That covers another code, a parse exception,
 * a null body, offline mode or cancellation, and it lets requestDelete accept the next delete.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.view.View;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class InformationDeleteCallback implements ResponseCallback {
    final InformationFavoriteAdapter adapter;
    final View itemView;
    final int position;

    InformationDeleteCallback(InformationFavoriteAdapter adapter, View itemView,
                              int position) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onSuccess(byte[] response) {
        if (response != null) {
            try {
                int level = VoteResponseProto.VoteResponse.parseFrom(response).getHeader().getCode();
                // loading is left set on success, since the delete goes on through the collapse
                // animation started by deleteItem.
                if (level == 1) {
                    this.adapter.deleteItem(this.itemView, this.position);
                    ToastHelper.showToast("删除成功！");
                } else {
                    this.adapter.loading = false;
                    ToastHelper.showToast("删除失败！");
                }
            } catch (Exception ex) {
                this.adapter.loading = false;
                ex.printStackTrace();
                ToastHelper.showToast("删除失败！");
            }
        } else {
            // A null body counts as a failure, so the loading flag is cleared rather than left
            // set.
            this.adapter.loading = false;
            ToastHelper.showToast("删除失败！");
        }
    }

    @Override
    public void enterOfflineMode() {
        this.adapter.loading = false;
        ToastHelper.showToast("删除失败！");
    }

    @Override
    public void onCancelled() {
        this.adapter.loading = false;
        ToastHelper.showToast("删除失败！");
    }
}

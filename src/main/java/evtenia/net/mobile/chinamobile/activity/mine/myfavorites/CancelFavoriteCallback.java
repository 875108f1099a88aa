/*
 * Handles the server's reply to a cancel-favourite request started by
 * FavoriteListFragment.cancelFavorite. On header code 1 it marks the fragment's selected item as
 * no longer a favourite, stores that item in the fragment's HTML cache under its id, and posts
 * message 2 so FavoriteHandler removes it from the list. Any other code, a null body, a parse
 * error or offline mode only shows a failure toast.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites;

import android.os.Message;
import android.widget.Toast;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class CancelFavoriteCallback implements ResponseCallback {
    final FavoriteListFragment fragment;

    CancelFavoriteCallback(FavoriteListFragment target) {
        this.fragment = target;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(byte[] arrayOfByte) {
        if (arrayOfByte != null) {
            try {
                VoteResponseProto.VoteResponse voteResponse = VoteResponseProto.VoteResponse.parseFrom(arrayOfByte);
                ResultProto.ResponseHeader rheader = voteResponse.getHeader();
                // Code 1 is the only success case; selectedFavorite is whatever message 1 last
                // set, not the id sent with the request.
                if (rheader.getCode() == 1) {
                    ToastHelper.showToast("取消收藏成功!", Toast.LENGTH_LONG);
                    fragment.selectedFavorite.setFavorite(false);
                    fragment.htmlCache.put(String.valueOf(fragment.selectedFavorite.getId()), fragment.selectedFavorite);
                    // Posting to the fragment's handler moves the adapter change onto the
                    // handler's thread instead of this callback's.
                    Message msg = new Message();
                    msg.what = 2;
                    fragment.handler.sendMessage(msg);
                } else {
                    ToastHelper.showToast("取消收藏失败!", Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
            }
        } else {
            ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void enterOfflineMode() {
        ToastHelper.showToast("取消收藏失败!", Toast.LENGTH_LONG);
    }
}

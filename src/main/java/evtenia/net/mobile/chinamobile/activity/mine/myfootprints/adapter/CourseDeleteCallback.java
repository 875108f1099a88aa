/*
 * Receives the server's reply to a course delete request. A parsed reply whose header code is 1
 * starts the row's collapse animation, shows the success toast and shows the fragment's loading
 * view. Another code, a parse exception, offline mode or cancellation each clear the adapter's
 * loading flag and show the failure toast, leaving the row in the list.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.adapter;

import android.view.View;

import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class CourseDeleteCallback implements ResponseCallback {
    final CourseFootprintAdapter adapter;
    final View view;
    final int position;

    CourseDeleteCallback(CourseFootprintAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onSuccess(byte[] response) {
        // A null response clears loading and leaves the row as it is.
        if(response != null){
            try {
                VoteResponse rsp = VoteResponse.parseFrom(response);
                // Only header code 1 counts as success; any other code is handled as a failure.
                if(rsp.getHeader().getCode()==1){
                    adapter.removeItemWithAnimation(view,position);


                    ToastHelper.showToast("删除成功！");

                    // The loading view is shown because the animation's end listener reloads the
                    // list from the first page.
                    adapter.listener.getLoadingView().setVisibility(View.VISIBLE);

                }else{
                    adapter.loading = false;
                    ToastHelper.showToast("删除失败！");
                }

            } catch (Exception e) {
                // A reply that cannot be parsed is treated the same as a failure code.
                adapter.loading=false;
                e.printStackTrace();
                ToastHelper.showToast("删除失败！");
            }
        }else{
            adapter.loading=false;
            ToastHelper.showToast("删除失败！");
        }
    }

    @Override
    public void enterOfflineMode() {
        // Offline mode and cancellation are both reported to the user as a failed delete.
        adapter.loading=false;
        ToastHelper.showToast("删除失败！");
    }

    @Override
    public void onCancelled() {
        adapter.loading=false;
        ToastHelper.showToast("删除失败！");
    }
}

/*
 * Handles the server reply to adding or removing a course favorite. Each callback first closes the
 * screen's dialogs. The reply is parsed as a vote response, and its header code picks the outcome.
 * Code 403 forces a logout, and code 1 updates the course's favorite state, the button icon and
 * the toast. Code 0, a parse error or null content reports failure, and any other code shows a
 * connection-timeout toast.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.widget.Toast;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class FavoriteCallback implements ResponseCallback {
    final JumpCourseDetailActivity activity;
    /**
     * 1 means add and 0 means remove. Any other value changes nothing, even when the reply has
     * code 1.
     */
    final int addFlag;

    FavoriteCallback(final JumpCourseDetailActivity activity, final int addFlag) {
        this.activity = activity;
        this.addFlag = addFlag;
    }

    @Override
    public void onSuccess(byte[] content) {
        // Dismissing first means every outcome below, null content included, closes the wait
        // dialog.
        activity.dismissDialogs();
        if (content != null) {
            try {
                VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse.parseFrom(content);
                ResultProto.ResponseHeader header = response.getHeader();
                if (header.getCode() == 403) {
                    activity. showForcedLogout();
                } else if (header.getCode() == 1) {
                    if (addFlag == 1) {
                        activity.course.setFavorite(true);
                        ToastHelper.showToast("添加收藏成功!", Toast.LENGTH_LONG);
                        activity.favButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.btn_fav_no_jump), null, null);
                        // Only courses that the enroll repository reports as finished are written
                        // to the local course table, with 1 for favorite. Other courses change
                        // only in memory.
                        if (activity.enrollRepository.isFinished(activity.course.getId().longValue())) {
                            activity.courseDao.updateFavorite(1, activity.course.getId().longValue());
                        }
                    } else if (addFlag == 0) {
                        activity.course.setFavorite(false);
                        ToastHelper.showToast("取消收藏成功!", Toast.LENGTH_LONG);
                        activity.favButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.mstar), null, null);
                        // The same rule holds on removal: 0 is written only for finished courses.
                        if (activity.enrollRepository.isFinished(activity.course.getId().longValue())) {
                            activity.courseDao.updateFavorite(0, activity.course.getId().longValue());
                        }
                    }
                } else if (header.getCode() == 0) {
                    ToastHelper.showToast("操作失败!", Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast("连接超时！", Toast.LENGTH_LONG);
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
        activity. dismissDialogs();
        // Offline mode shows the network error string and leaves the favorite state alone.
        ToastHelper.showToastRes(R.string.network_error, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancelled() {
        // A cancelled request only closes the dialogs, with no toast.
        activity. dismissDialogs();
    }
}

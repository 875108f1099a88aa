/*
 * Handles the server reply to adding the current course to favorites or removing it. Dialogs are
 * dismissed first on every path. On header code 1 the code updates the course model and the
 * favorite button icon. It also updates the locally stored favorite flag, but only when the course
 * download is finished. Code 403 shows the session overtime prompt. Other codes, a null body or a
 * parse error show a failure or timeout toast.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.widget.Toast;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;

class FavoriteResponseCallback implements ResponseCallback {

    final CourseDetailActivity activity;
    /**
     * 1 adds to favorites and 0 removes; any other value makes a code 1 reply change nothing and
     * show no toast.
     */
    final int action;

    FavoriteResponseCallback(CourseDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(byte[] responseBody) {
        // Dismissed before any check, so a null or unreadable body never leaves the wait dialog
        // open.
        activity.dismissDialogs();
        if (responseBody != null) {
            try {
                ResponseHeader voteHeader = VoteResponse.parseFrom(responseBody).getHeader();
                // 403 is tested before the result code, so an expired session never reaches the
                // success branch.
                if (voteHeader.getCode() == 403) {
                    activity.showSessionOvertime();
                } else {
                    int resultCode = voteHeader.getCode();
                    if (resultCode == 1) {
                        if (action == 1) {
                            activity.course.setFavorite(true);
                            ToastHelper.show("添加收藏成功!",
                                    Toast.LENGTH_LONG);
                            activity.favButton
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            null,
                                            activity.getResources()
                                                    .getDrawable(
                                                            R.drawable.btn_fav_no),
                                            null, null);

                            // The local record is written only when the DAO reports this course's
                            // download as finished; a course still downloading keeps its stored
                            // flag unchanged.
                            if (activity.courseDownloadDao.isFinished(activity.course
                                    .getId()
                                    .longValue())) {
                                activity.courseIdMapper.updateFavorite(1,
                                        activity.course.getId().longValue());
                            }
                        } else if (action == 0) {
                            activity.course.setFavorite(false);
                            ToastHelper.show("取消收藏成功!",
                                    Toast.LENGTH_LONG);
                            activity.favButton
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            null,
                                            activity.getResources()
                                                    .getDrawable(
                                                            R.drawable.mstar),
                                            null, null);
                            if (activity.courseDownloadDao.isFinished(activity.course
                                    .getId()
                                    .longValue())) {
                                activity.courseIdMapper.updateFavorite(0,
                                        activity.course.getId().longValue());
                            }
                        }
                    } else {
                        // Code 0 is a plain failure; any code other than 1, 0 and 403 is reported
                        // as a timeout.
                        if (resultCode == 0) {
                            ToastHelper.show("操作失败!", Toast.LENGTH_LONG);
                        } else {
                            ToastHelper.show("连接超时！",
                                    Toast.LENGTH_LONG);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.show("操作失败!", Toast.LENGTH_LONG);
            }
        } else {
            ToastHelper.show("操作失败!", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void enterOfflineMode() {
        activity.dismissDialogs();
        ToastHelper.show(R.string.network_error, Toast.LENGTH_LONG);
    }

    @Override
    public void onCancelled() {
        activity.dismissDialogs();
    }
}

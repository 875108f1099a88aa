/*
 * Routes chapter messages from a ChapterAdapter to its activity. Codes 1 and 2 build Bundles from
 * the adapter's course and chapter state and pass them to onDataTransfer, code 5 unzips the file
 * at savePath, and codes 0, 3, 4 and 6 are ignored. Online playback for code 2 depends on the
 * app's network state and may go through ChapterDialog, which shares the adapter's dialogShowing
 * flag so only one such dialog is open at a time. Missing message extras fall back to 0 or an
 * empty string, so a blank savePath is what marks playback as online.
 */
package evtenia.net.mobile.chinamobile.activity.learn.chapterplay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.utils.IntentFactory;

class ChapterMessageHandler extends Handler {
    final ChapterAdapter owner;

    ChapterMessageHandler(ChapterAdapter owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        long cid = msg.getData().getLong("chapterId", 0);
        // Null strings become empty, so the later equals checks never see null.
        String url = msg.getData().getString("chapterUrl") == null ? "" : msg.getData().getString("chapterUrl");
        String savePath = msg.getData().getString("savePath") == null ? "" : msg.getData().getString("savePath");
        switch (msg.what) {
            case 1:
                Bundle fileBundle = new Bundle();
                fileBundle.putSerializable("course", owner.course);
                fileBundle.putLong("cid", cid);
                fileBundle.putLong("parentChapterId", owner.course.getRcoId());
                fileBundle.putLong("classroomid", owner.course.getCourseId());
                fileBundle.putString("tcid", owner.course.getTcid());
                // This url comes from the course's chapter info, not from the chapterUrl extra
                // read above.
                fileBundle.putString("url", owner.course.getChapterInfo().getUrl());
                fileBundle.putString("path", savePath);
                fileBundle.putString("type", owner.course.getChapterInfo().getType());
                fileBundle.putString("chaptertype", owner.chapterType);
                fileBundle.putString("chaTitle", owner.chapterTitle);
                fileBundle.putString("ltimes", owner.course.getLearnTimes());
                fileBundle.putString("isSelected", owner.course.getIsSelected());
                fileBundle.putString("duration", owner.course.getChapterInfo().getDuration());
                owner.activity.onDataTransfer(fileBundle, 0, 0);
                break;
            case 2:

                Bundle bundle = new Bundle();
                bundle.putSerializable("course", owner.course);
                bundle.putLong("cid", cid);
                bundle.putLong("classroomid", owner.course.getCourseId());
                bundle.putLong("rcoid", owner.course.getRcoId());
                bundle.putString("header", owner.course.getHeader());
                bundle.putString("value", owner.course.getValue());
                bundle.putString("tcid", owner.course.getTcid());

                bundle.putString("chaTitle", owner.chapterTitle);
                bundle.putString("duration", owner.course.getChapterInfo().getDuration());
                bundle.putString("test", "testFragment");
                bundle.putString("chaptertype", owner.chapterType);
                // Finds the resume position of the chapter whose id matches cid. If no chapter
                // matches, the previous owner.currentPoint is sent unchanged.
                for (int i = 0; i < owner.chapters.size(); i++) {
                    if (cid == ((Chapter) owner.chapters.get(i)).getId()) {
                        owner.currentPoint = ((Chapter) owner.chapters.get(i)).getCurrentPoint();
                        break;
                    }
                }
                bundle.putInt("currentPoint", owner.currentPoint);
                // An empty savePath means there is no local copy, so the remote url is played
                // online; otherwise the saved file path is used offline.
                if ("".equals(savePath)) {
                    bundle.putBoolean("onlineFlag", true);
                    bundle.putString("path", url);
                    int netState = owner.app.getNetworkState();
                    // Network states 2 and 3 go through the wifi-play check, -1 shows a network
                    // error, and any other value plays at once.
                    if (netState == 3 || netState == 2) {
                        // SharedPreferences are loaded on first use and cached on the adapter.
                        if (owner.prefs == null) {
                            owner.prefs = owner.activity.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
                        }
                        String wifiplayState = owner.prefs.getString(CacheKeys.infoWifiPlayKey, "");
                        // Playback waits for the user to confirm only when the stored setting is
                        // not "1" and isPushEnabled is set; ChapterDialog.onConfirm then clears
                        // isPushEnabled and transfers this same bundle. For example, with setting
                        // "0" and isPushEnabled true the dialog shows once, and a second message
                        // that arrives while it is open is dropped.
                        if (!(wifiplayState.equals("1"))) {
                            if (AppConfig.isPushEnabled) {
                                if (!owner.dialogShowing) {
                                    owner.dialogShowing = true;
                                    owner.showConfirmDialog(bundle);
                                    return;
                                }
                                return;
                            }
                        }
                        owner.activity.onDataTransfer(bundle, 0, 0);
                        return;
                    } else if (netState == -1) {
                        Toast.makeText(owner.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        owner.activity.onDataTransfer(bundle, 0, 0);
                        return;
                    }
                } else {
                    bundle.putBoolean("onlineFlag", false);
                    bundle.putString("path", savePath);
                    owner.activity.onDataTransfer(bundle, 0, 0);
                    return;
                }
            // These codes are received but do nothing.
            case 0:
            case 3:
            case 4:
            case 6:
                break;
            case 5:
                try {
                    // A failing unzip shows a tool-not-found toast instead of crashing, and both
                    // branches return, so control never falls through to default.
                    IntentFactory.unzip(savePath);
                    return;
                } catch (Exception e) {
                    Toast.makeText(owner.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }
            // Any code not listed above shows the unzip-failed toast.
            default:
                Toast.makeText(owner.activity, "解压失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Routes a click on the live-info item to a screen chosen by the activity's adType, reading
 * parameters out of the query-like typeUrl string. Each navigating branch builds an Intent that
 * carries the version info and the live flag, starts the target screen, and then closes this one
 * through finishAndStopCountDown. The "L" branch does not navigate: it sends a live request whose
 * id comes from typeUrl, and LiveInfoLoadCallback handles the reply. An Exception thrown while
 * parsing is caught and printed, and parsing always happens before startActivity, so a malformed
 * typeUrl produces no navigation.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.ReadingActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.protocol.mobile.message.request.ApiMessages;

class LiveInfoItemClickListener implements View.OnClickListener {
    final LiveInfoActivity activity;

    LiveInfoItemClickListener(LiveInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trace exit call comes after the try/catch, so it still runs when a branch throws an
        // Exception.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        try {
            // An empty adType is handled the same as "W". If adUrl is empty, this branch does
            // nothing at all, not even stopping the progress timer.
            if (activity.adType.equals("W") || activity.adType.equals("")) {
                if (!activity.adUrl.equals("")) {
                    // Every navigating branch stops the progress timer before startActivity and
                    // calls finishAndStopCountDown after it.
                    activity.stopProgressTimer();
                    String title = "";
                    // The title is the text between "title=" and "&token=". For example,
                    // "title=News&token=xyz" gives "News". If either marker is missing, the title
                    // stays empty instead of throwing.
                    if (activity.typeUrl.contains("title=") && activity.typeUrl.contains("&token=")) {
                        int titleIndex = activity.typeUrl.indexOf("title=");
                        int tokenIndex = activity.typeUrl.indexOf("&token=");
                        title = activity.typeUrl.substring(titleIndex + "title=".length(), tokenIndex);
                    }
                    Intent intent = new Intent();
                    // adUrl is the address passed on; in this branch typeUrl only supplies the
                    // title.
                    intent.putExtra("url", activity.adUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("ver", activity.verInfo);
                    LogUtils.logDebug("adUrl:" + activity.adUrl);
                    intent.setClass(activity, LiveInfoWebActivity.class);
                    activity.startActivity(intent);
                    activity.finishAndStopCountDown();
                }
            } else if (activity.adType.equals("R")) {
                activity.stopProgressTimer();
                Intent intent = new Intent();
                intent.putExtra("ver", activity.verInfo);
                intent.putExtra("isLive", activity.isLive);
                intent.setClass(activity, ReadingActivity.class);
                activity.startActivity(intent);
                activity.finishAndStopCountDown();
            } else if (activity.adType.equals("K")) {
                activity.stopProgressTimer();
                // Fields are cut by position, so typeUrl must hold "title=", "&id=" and "&img=" in
                // that order, with img last because it runs to the end of the string. For
                // "title=Intro&id=42&img=a.png" this gives title "Intro", id "42" and image
                // "a.png". A missing marker gives an index of -1, substring throws, and the outer
                // catch absorbs it.
                int titleIndex = activity.typeUrl.indexOf("title=");
                int idIndex = activity.typeUrl.indexOf("&id=");
                int imgIndex = activity.typeUrl.indexOf("&img=");
                String title = activity.typeUrl.substring(titleIndex + "title=".length(), idIndex);
                String currentCourseId = activity.typeUrl.substring(idIndex + "&id=".length(), imgIndex);
                String imgUrl = activity.typeUrl.substring(imgIndex + "&img=".length());
                Intent intent = new Intent();
                Course currentCourse = new Course();
                // The same parsed id fills both id and courseId. A non-numeric id makes
                // Long.valueOf throw NumberFormatException, which ends the click in the catch
                // block.
                currentCourse.setId(Long.valueOf(currentCourseId));
                currentCourse.setCourseId(Long.valueOf(currentCourseId));
                currentCourse.setTitle(title);
                currentCourse.setImageUrl(imgUrl);
                intent.putExtra("newStyle", true);
                intent.putExtra("currentCourse", currentCourse);
                // In this branch the live flag goes under the lowercase key "islive", as in the B,
                // Z and T branches; the R and C/G branches use "isLive".
                intent.putExtra("islive", activity.isLive);
                intent.putExtra("ver", activity.verInfo);
                intent.setClass(activity, CourseDetailActivity.class);
                activity.startActivity(intent);
                activity.finishAndStopCountDown();
            } else if (activity.adType.equals("C") || activity.adType.equals("G")) {
                activity.stopProgressTimer();
                // "C" and "G" share this path to the special-area screen and use the same title,
                // id and img layout as the "K" branch.
                int titleIndex = activity.typeUrl.indexOf("title=");
                int idIndex = activity.typeUrl.indexOf("&id=");
                int imgIndex = activity.typeUrl.indexOf("&img=");
                String title = activity.typeUrl.substring(titleIndex + "title=".length(), idIndex);
                String specialId = activity.typeUrl.substring(idIndex + "&id=".length(), imgIndex);
                String imgUrl = activity.typeUrl.substring(imgIndex + "&img=".length());
                Intent intent = new Intent();
                SpecialSubject subject = new SpecialSubject();
                subject.setId(Long.valueOf(specialId));
                subject.setTitle(title);
                intent.putExtra("subject", subject);
                intent.putExtra("isLive", activity.isLive);
                // Only the id and title go into the SpecialSubject; the image travels as a
                // separate "imgUrl" extra.
                intent.putExtra("imgUrl", imgUrl);
                intent.putExtra("ver", activity.verInfo);
                intent.setClass(activity, NewSpecailAreaDetailActivity.class);
                activity.startActivity(intent);
                activity.finishAndStopCountDown();
            } else if (activity.adType.equals("B")) {
                activity.stopProgressTimer();
                // Here the id runs to the end of typeUrl, so only "title=" followed by "&id=" is
                // needed. For example, "title=Exam&id=9" gives title "Exam" and exam id 9.
                int titleIndex = activity.typeUrl.indexOf("title=");
                int idIndex = activity.typeUrl.indexOf("&id=");
                String title = activity.typeUrl.substring(titleIndex + "title=".length(), idIndex);
                String examId = activity.typeUrl.substring(idIndex + "&id=".length());
                Intent intent = new Intent();
                CourseInfo currentExam = new CourseInfo();
                currentExam.setId(Long.valueOf(examId));
                currentExam.setTitle(title);
                intent.putExtra("exam", currentExam);
                intent.putExtra("islive", activity.isLive);
                intent.putExtra("ver", activity.verInfo);
                intent.setClass(activity, TrainClassDetailActivity.class);
                activity.startActivity(intent);
                activity.finishAndStopCountDown();
            } else if (activity.adType.equals("Z")) {
                activity.stopProgressTimer();
                // Same title, id and img layout as the "K" branch. The id and the title are each
                // sent twice, inside currentInfor and as the separate "inforId" and "inforTitle"
                // extras. The category id is fixed at 0.
                int titleIndex = activity.typeUrl.indexOf("title=");
                int idIndex = activity.typeUrl.indexOf("&id=");
                int imgIndex = activity.typeUrl.indexOf("&img=");
                String title = activity.typeUrl.substring(titleIndex + "title=".length(), idIndex);
                String currentInforId = activity.typeUrl.substring(idIndex + "&id=".length(), imgIndex);
                String imgUrl = activity.typeUrl.substring(imgIndex + "&img=".length());

                Intent intent = new Intent();
                InfoItem currentInfor = new InfoItem();
                currentInfor.setId(Long.valueOf(currentInforId));
                currentInfor.setTitle(title);
                currentInfor.setCategoryId(0l);
                intent.putExtra("inforId", Long.valueOf(currentInforId));
                intent.putExtra("inforTitle", title);
                intent.putExtra("currentInfor", currentInfor);
                intent.putExtra("inforSmallImage", imgUrl);
                intent.putExtra("islive", activity.isLive);
                intent.putExtra("ver", activity.verInfo);
                intent.setClass(activity, InformationDetailWebActivity.class);
                activity.startActivity(intent);
                activity.finishAndStopCountDown();
            } else if (activity.adType.equals("T")) {
                activity.stopProgressTimer();
                // Four markers must appear in the order title, id, srctype, img. For
                // "title=V&id=5&srctype=1&img=b.png" the vote id is 5, srctype is "1" and the
                // image is "b.png".
                int titleIndex = activity.typeUrl.indexOf("title=");
                int idIndex = activity.typeUrl.indexOf("&id=");
                int srcTypeIndex = activity.typeUrl.indexOf("&srctype=");
                int imgIndex = activity.typeUrl.indexOf("&img=");
                String title = activity.typeUrl.substring(titleIndex + "title=".length(), idIndex);
                String currentVoteId = activity.typeUrl.substring(idIndex + "&id=".length(), srcTypeIndex);
                String srcType = activity.typeUrl.substring(srcTypeIndex + "&srctype=".length(), imgIndex);
                String imgUrl = activity.typeUrl.substring(imgIndex + "&img=".length());
                Intent intent = new Intent();
                LessonDetail currentVote = new LessonDetail();
                currentVote.setId(Long.valueOf(currentVoteId).longValue());
                currentVote.setFileType(title);
                intent.putExtra("currentVote", currentVote);
                // The vote id goes both into currentVote and into the "voteId" extra, so either
                // vote screen can read it.
                intent.putExtra("voteId", Long.valueOf(currentVoteId));
                intent.putExtra("islive", activity.isLive);
                intent.putExtra("ver", activity.verInfo);
                // srctype "0" opens the vote detail, "1" the like vote page
                if (srcType.equals("0")) {
                    intent.setClass(activity, VoteDetailActivity.class);
                } else if (srcType.equals("1")) {
                    intent.setClass(activity, LikeVoteActivity.class);
                }
                activity.startActivity(intent);
                activity.finishAndStopCountDown();
            } else if (activity.adType.equals("L")) {
                // Splits typeUrl on "&" and takes the text after the first "=" in each part that
                // contains "id="; if several parts match, the last one wins. For "title=Live&id=7"
                // the parts are "title=Live" and "id=7", which gives "7". Unlike the other
                // branches, this one neither stops the progress timer nor leaves the screen.
                String[] parts = activity.typeUrl.split("&");
                String onaidString = "";
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].contains("id=")) {
                        int equalsIndex = parts[i].indexOf("=");
                        onaidString = parts[i].substring(equalsIndex + 1);
                    }
                }
                // If no part holds "id=", the id string stays empty and no request is sent.
                if (onaidString != null && !onaidString.isEmpty()) {
                    // The id goes into a LiveRequest that is serialized to bytes as the request
                    // body. The reply goes to LiveInfoLoadCallback, which reaches the activity
                    // through this listener.
                    ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
                    builder.setId(Long.valueOf(onaidString).longValue());
                    HttpRequest2 request = new HttpRequest2(AppConfig.newCheckLiveUrl, null);
                    request.setBody(builder.build().toByteArray());
                    request.setCallback(new LiveInfoLoadCallback(this));
                    request.runAsync(activity);
                }
            }
        } catch (Exception e) {
            // Failures from every branch end up here: the stack trace is printed and no further
            // step of that branch runs.
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

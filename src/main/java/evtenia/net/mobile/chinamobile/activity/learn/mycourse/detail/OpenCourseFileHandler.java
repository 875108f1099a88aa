/*
 * Opens a prepared course file or chapter when a message arrives, choosing the route by
 * message.what. Codes 0 and 3-6 start an external viewer intent from IntentFactory, and only if
 * that launch does not throw, they record refresh and timing state on the owning ChapterAdapter's
 * activity. Code 1 starts WebViewAcitvity, and code 2 starts MP4PlayerActivity with a queue of
 * later mp4 chapters. Any other code shows a failure toast. Data comes from the message bundle
 * plus the owner adapter's course, element list, current position and network state.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse.detail;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.MyCourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.WebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.mediaplayer.MP4PlayerActivity;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;
import evtenia.net.mobile.chinamobile.utils.IntentFactory;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class OpenCourseFileHandler extends Handler
{
  /**
   * Supplies the activity, course, chapter list, position and network state that the branches
   * read.
   */
  final ChapterAdapter owner;

  OpenCourseFileHandler(ChapterAdapter owner)
  {
    this.owner = owner;
  }

  // message.what selects how the prepared course file is opened.
  @Override
  public void handleMessage(Message message)
  {
    // A missing chapterId becomes 0, and a missing URL or save path becomes an empty string, so
    // the later equals checks and intent extras never receive null.
    long chapterId = message.getData().getLong("chapterId", 0L);
    String chapterUrl = message.getData().getString("chapterUrl");
    if (chapterUrl == null) {
      chapterUrl = "";
    }
    String savePath = message.getData().getString("savePath");
    if (savePath == null) {
      savePath = "";
    }
    LogUtils.logError(message.what + "=============");
    switch (message.what) {
    case 0:
      try {
        // The IntentFactory method depends on the code: openWithTool here, and openType3 through
        // openType6 in the later cases.
        Intent intent = IntentFactory.openWithTool(savePath, true);
        // The launch comes first. If it throws, none of the state below is set, and a
        // tool-not-found toast is shown instead.
        this.owner.activity.startActivity(intent);
        // Marks the activity for refresh and records the chapter, course, classroom (tcid) and
        // start time, plus the save path in the static lastTag.
        this.owner.activity.needsRefresh = true;
        this.owner.activity.upChapterId = chapterId;
        this.owner.activity.upCourseId = this.owner.course.getCourseId();
        this.owner.activity.upClassroomId = this.owner.course.getTcid();
        this.owner.activity.startTime = System.currentTimeMillis();
        MyCourseDetailActivity.lastTag = savePath;
      } catch (Exception e) {
        Toast.makeText(this.owner.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
        e.printStackTrace(); } break;
    case 1:
      // Web route: chapter id, url, type and duration come from the course's chapter info, while
      // path and chapterId come from the message.
      Intent webIntent = new Intent();
      webIntent.putExtra("cid", this.owner.course.getChapterInfo().getId());
      webIntent.putExtra("parentChapterId", this.owner.course.getRcoId());
      webIntent
        .putExtra("url", this.owner.course.getChapterInfo().getUrl());
      webIntent.putExtra("path", savePath);
      webIntent
        .putExtra("type", this.owner.course.getChapterInfo().getType());
      webIntent.putExtra("classroomid", this.owner.course.getCourseId());
      webIntent.putExtra("ltimes", this.owner.course.getLearnTimes());
      webIntent.putExtra("tcid", this.owner.course.getTcid());
      webIntent.putExtra("chapterId", chapterId);
      webIntent.putExtra("isSelected", this.owner.course.isSelected());

      webIntent.putExtra("duration", this.owner.course.getChapterInfo().getDuration());
      webIntent.setClass(this.owner.activity, WebViewAcitvity.class);
      // Request code 1, the same one used for the player launches below.
      this.owner.activity.startActivityForResult(webIntent, 1);
      break;
    case 2:
      Intent playerIntent = new Intent();
      playerIntent.putExtra("num", 1);
      playerIntent.putExtra("cid", chapterId);
      playerIntent.putExtra("header", this.owner.course.getHeader());
      playerIntent.putExtra("value", this.owner.course.getValue());
      playerIntent.putExtra("activity", 1);
      playerIntent.putExtra("classroomid", this.owner.course.getCourseId());
      playerIntent.putExtra("tcid", this.owner.course.getTcid());
      playerIntent.putExtra("rcoid", this.owner.course.getRcoId());
      playerIntent.putExtra("isSelected", this.owner.course.isSelected());
      playerIntent.putExtra("chaTitle", this.owner.chapterTitle);
      playerIntent.putExtra("decribe", this.owner.course.getDescribe());
      playerIntent.putExtra("duration", this.owner.course.getChapterInfo().getDuration());
      // The list is reused across messages: it is created on first use and cleared afterwards.
      if (this.owner.mp4Chapters == null) {
        this.owner.mp4Chapters = new ArrayList<>();
      } else {
        this.owner.mp4Chapters.clear();
      }
      // Queue the following mp4 chapters for continuous playback.
      for (int i = this.owner.currentPosition + 1; i < this.owner.elements.size(); i++) {
        Chapter chapter = ((TreeElementBean)this.owner.elements.get(i)).getParentNode();
        if ((!"".equals(chapter.getUrl())) && (
          chapter.getUrl().toLowerCase().endsWith(".mp4")) && 
          (chapterId != chapter.getId()))
        {
          this.owner.mp4Chapters.add(chapter);
        }
      }
      playerIntent.putExtra("currentPoint", this.owner.currentPosition);
      playerIntent.putExtra("rootList", this.owner.mp4Chapters);
      playerIntent.setClass(this.owner.activity, MP4PlayerActivity.class);
      // A non-empty save path plays the local file offline and starts at once, with no network
      // check.
      if (!"".equals(savePath)) {
        playerIntent.putExtra("onlineFlag", false);
        playerIntent.putExtra("path", savePath);
        this.owner.activity.startActivityForResult(playerIntent, 1);
      } else {
        // Otherwise the chapter URL is played online, gated by network type. Types 2 and 3 go
        // through showNetworkWarning with the built intent, -1 shows a network error toast and
        // starts nothing, and any other value starts playback directly.
        playerIntent.putExtra("path", chapterUrl);
        playerIntent.putExtra("onlineFlag", true);
        int networkType = this.owner.networkState.getNetworkType();
        if ((networkType == 3) || (networkType == 2)) {
          this.owner.showNetworkWarning(playerIntent);
        } else if (networkType == -1) {
          Toast.makeText(this.owner.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
          playerIntent.putExtra("path", chapterUrl);
          this.owner.activity.startActivityForResult(playerIntent, 1);
        }
      }
      break;
    case 3:
      // Same launch-then-record sequence as code 0, using openType3.
      try {
        Intent intent = IntentFactory.openType3(savePath);
        this.owner.activity.startActivity(intent);
        this.owner.activity.needsRefresh = true;
        this.owner.activity.upChapterId = chapterId;
        this.owner.activity.upCourseId = this.owner.course.getCourseId();
        this.owner.activity.upClassroomId = this.owner.course.getTcid();
        this.owner.activity.startTime = System.currentTimeMillis();
        MyCourseDetailActivity.lastTag = savePath;
      } catch (Exception e) {
        Toast.makeText(this.owner.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
        e.printStackTrace(); } break;
    case 4:
      // Same launch-then-record sequence, using openType4.
      try {
        Intent intent = IntentFactory.openType4(savePath);
        this.owner.activity.startActivity(intent);
        this.owner.activity.needsRefresh = true;
        this.owner.activity.upChapterId = chapterId;
        this.owner.activity.upCourseId = this.owner.course.getCourseId();
        this.owner.activity.upClassroomId = this.owner.course.getTcid();
        this.owner.activity.startTime = System.currentTimeMillis();
        MyCourseDetailActivity.lastTag = savePath;
      } catch (Exception e) {
        Toast.makeText(this.owner.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
        e.printStackTrace(); } break;
    case 5:
      // Same launch-then-record sequence, using openType5.
      try {
        Intent intent = IntentFactory.openType5(savePath);
        this.owner.activity.startActivity(intent);
        this.owner.activity.needsRefresh = true;
        this.owner.activity.upChapterId = chapterId;
        this.owner.activity.upCourseId = this.owner.course.getCourseId();
        this.owner.activity.upClassroomId = this.owner.course.getTcid();
        this.owner.activity.startTime = System.currentTimeMillis();
        MyCourseDetailActivity.lastTag = savePath;
      } catch (Exception e) {
        Toast.makeText(this.owner.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
        e.printStackTrace(); } break;
    case 6:
      // Same launch-then-record sequence, using openType6.
      try {
        Intent intent = IntentFactory.openType6(savePath);
        this.owner.activity.startActivity(intent);
        this.owner.activity.needsRefresh = true;
        this.owner.activity.upChapterId = chapterId;
        this.owner.activity.upCourseId = this.owner.course.getCourseId();
        this.owner.activity.upClassroomId = this.owner.course.getTcid();
        this.owner.activity.startTime = System.currentTimeMillis();
        MyCourseDetailActivity.lastTag = savePath;
      } catch (Exception e) {
        Toast.makeText(this.owner.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
        e.printStackTrace(); } break;
    default:
      // Any code outside 0-6 only shows a fixed failure toast.
      Toast.makeText(this.owner.activity, "解压失败，请重试", Toast.LENGTH_SHORT).show();
      break;
    }
  }
}

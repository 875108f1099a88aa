/*
 * Turns a chapter message into an action for the screen that hosts the adapter, using the
 * adapter's course, chapter type, chapter title and chapter list. Codes 1 and 2 build a Bundle and
 * hand it to adapter.host.onDataTransfer. Code 5 opens the saved file, and codes 0, 3, 4 and 6 are
 * ignored. Any other code shows an unzip-failure toast. Code 2 also writes adapter.currentPoint
 * and adapter.needsRetry, so those adapter fields carry state from one message to the next.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.IntentFactory;

    /**
     * Handles chapter messages for a ChapterAdapter, held in the field named adapter.
     * msg.what picks the action, and the data bundle carries chapterId, chapterUrl and savePath.
     */
    class ChapterMessageHandler extends Handler {
    	
    	final ChapterAdapter adapter;  
        
        ChapterMessageHandler(ChapterAdapter adapter) {
        	this.adapter = adapter;
        }
        
        @Override
        public void handleMessage(Message msg) {
        	
        	// A missing chapterId reads as 0. Null url and path become "", so the later puts never
        	// store null and case 2 can test for an empty path.
        	long chapterId = msg.getData().getLong("chapterId", 0l);
			String urlStr = msg.getData().getString("chapterUrl");
			if (urlStr == null) {
				urlStr = "";
			}
			String path = msg.getData().getString("savePath");
			if (path == null) {
				path = "";
			}
				
			switch (msg.what) {

			case 1:
				Bundle bundle_mp4 = new Bundle();
				bundle_mp4.putSerializable("course", adapter.course);
				bundle_mp4.putLong("cid", chapterId);
				bundle_mp4.putLong("parentChapterId", adapter.course.getRcoId());
				bundle_mp4.putLong("classroomid", Long.valueOf(adapter.course.getClassroomId()));
				bundle_mp4.putString("tcid", adapter.course.getTcid());

				// Case 1 takes the url from the course file, not from chapterUrl, so urlStr is not
				// used on this path.
				bundle_mp4.putString("url", adapter.course.getCourseFile().getUrl());

				bundle_mp4.putString("path", path);

				// 附带文件类型
				bundle_mp4.putString("type", adapter.course.getCourseFile().getType());

				// 获取章节名称
				bundle_mp4.putString("chaptertype", adapter.chapterType);
				bundle_mp4.putString("chaTitle", adapter.chapterTitle);

				bundle_mp4.putString("ltimes", adapter.course.getLearnTimes());

				bundle_mp4.putString("isSelected", adapter.course.getIsSelected());

				// 文件播放时长
				bundle_mp4.putString("duration", adapter.course.getCourseFile().getDuration());
				// The bundle is sent even when path is "".
				adapter.host.onDataTransfer(bundle_mp4, 0,0);
				break;
		
			case 2:
				Bundle bundle = new Bundle();
				bundle.putSerializable("course", adapter.course);
				bundle.putLong("cid", chapterId);
				bundle.putLong("classroomid", Long.valueOf(adapter.course.getClassroomId()));
				bundle.putLong("rcoid", adapter.course.getRcoId());
				bundle.putString("header", adapter.course.getHeader());
				bundle.putString("value", adapter.course.getValue());
				bundle.putString("tcid", adapter.course.getTcid());

				// 获取小节名称
				bundle.putString("chaTitle", adapter.chapterTitle);

				// 文件播放时长
				bundle.putString("duration", adapter.course.getCourseFile().getDuration());
				// 标示用的是testFragment
				bundle.putString("test", "testFragment");
				// 附带文件类型
				bundle.putString("chaptertype", adapter.chapterType);
				
				// Takes currentPoint from the chapter whose id is chapterId. If none matches, the value
				// left by an earlier message is reused.
				for (int i = 0; i < adapter.chapters.size(); i++) {
					if (chapterId == adapter.chapters.get(i).getId()) {
						adapter.currentPoint = adapter.chapters.get(i).getCurrentPoint();
						break;
					}
				}

				// With no matching chapter this is whatever the earlier message left in
				// adapter.currentPoint, or the field's starting value.
				bundle.putInt("currentPoint", adapter.currentPoint);
				// A non-empty savePath means local playback from that path. An empty one sends
				// chapterUrl as the path, with onlineFlag true, and checks the network first.
				if (!"".equals(path)) {
					bundle.putBoolean("onlineFlag", false);
					bundle.putString("path", path);
					adapter.host.onDataTransfer(bundle, 0,0);
				} else {
					bundle.putBoolean("onlineFlag", true);
					bundle.putString("path", urlStr);
					// A network type of 3 or 2 sends at once. -1 shows an error and returns
					// without sending. Any other value sets needsRetry and still sends.
					int netState = adapter.app.getNetworkType();
					if (netState == 3 || netState == 2) {
						// Both branches send the same bundle. The only difference is that a
						// pending needsRetry is cleared here.
						if (adapter.needsRetry) {
							adapter.needsRetry = false;
							adapter.host.onDataTransfer(bundle, 0,0);
						} else {
							adapter.host.onDataTransfer(bundle, 0,0);
						}
					} else if (netState == -1) {
						Toast.makeText(adapter.host, R.string.network_error, Toast.LENGTH_SHORT).show();
						return;
					} else {
						adapter.needsRetry = true;
						adapter.host.onDataTransfer(bundle, 0,0);
					}
				}
				break;
			
			// These codes need no action here.
			case 0:
			case 3:
			case 4:
			case 6:
				break;
				
			case 5:
				try {
					// Any exception, including one caused by an empty path, is reported as the
					// course tool not being found.
					IntentFactory.openFile(path);
				} catch (Exception e) {
					Toast.makeText(adapter.host, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
				
			default:
				// Any code not listed above, for example 7, lands here.
				Toast.makeText(adapter.host, "解压失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
        	
        }
        
        
    }

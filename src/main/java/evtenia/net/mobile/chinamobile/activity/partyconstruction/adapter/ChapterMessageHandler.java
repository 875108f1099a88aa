package evtenia.net.mobile.chinamobile.activity.partyconstruction.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.IntentFactory;

    /**
     * Handles chapter messages for a ChapterAdapter, held in the field named handler.
     * msg.what picks the action, and the data bundle carries chapterId, chapterUrl and savePath.
     */
    class ChapterMessageHandler extends Handler {
    	
    	final ChapterAdapter handler;  
        
        ChapterMessageHandler(ChapterAdapter handler) {
        	this.handler = handler;
        }
        
        @Override
        public void handleMessage(Message msg) {
        	
        	// Missing values default to 0 and "", so the code below never sees a null string.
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
				bundle_mp4.putSerializable("course", handler.course);
				bundle_mp4.putLong("cid", chapterId);
				bundle_mp4.putLong("parentChapterId", handler.course.getRcoId());
				bundle_mp4.putLong("classroomid", Long.valueOf(handler.course.getClassroomId()));
				bundle_mp4.putString("tcid", handler.course.getTcid());

				// The url comes from the course's file, not from chapterUrl.
				bundle_mp4.putString("url", handler.course.getCourseFile().getUrl());

				bundle_mp4.putString("path", path);

				// 附带文件类型
				bundle_mp4.putString("type", handler.course.getCourseFile().getType());

				// 获取章节名称
				bundle_mp4.putString("chaptertype", handler.chapterType);
				bundle_mp4.putString("chaTitle", handler.chapterTitle);

				bundle_mp4.putString("ltimes", handler.course.getLearnTimes());

				bundle_mp4.putString("isSelected", handler.course.getIsSelected());

				// 文件播放时长
				bundle_mp4.putString("duration", handler.course.getCourseFile().getDuration());
				handler.host.onDataTransfer(bundle_mp4, 0,0);
				break;
		
			case 2:
				Bundle bundle5 = new Bundle();
				bundle5.putSerializable("course", handler.course);
				bundle5.putLong("cid", chapterId);
				bundle5.putLong("classroomid", Long.valueOf(handler.course.getClassroomId()));
				bundle5.putLong("rcoid", handler.course.getRcoId());
				bundle5.putString("header", handler.course.getHeader());
				bundle5.putString("value", handler.course.getValue());
				bundle5.putString("tcid", handler.course.getTcid());

				// 获取小节名称
				bundle5.putString("chaTitle", handler.chapterTitle);

				// 文件播放时长
				bundle5.putString("duration", handler.course.getCourseFile().getDuration());
				// 标示用的是testFragment
				bundle5.putString("test", "testFragment");
				// 附带文件类型
				bundle5.putString("chaptertype", handler.chapterType);
				
				// Takes currentPoint from the chapter whose id is chapterId. If none matches, the value
				// left by an earlier message is reused.
				for (int i = 0; i < handler.chapters.size(); i++) {
					if (chapterId == handler.chapters.get(i).getId()) {
						handler.currentPoint = handler.chapters.get(i).getCurrentPoint();
						break;
					}
				}

				bundle5.putInt("currentPoint", handler.currentPoint);
				// A non-empty savePath plays the local copy. Otherwise chapterUrl is streamed and
				// the network type decides what happens.
				if (!"".equals(path)) {
					bundle5.putBoolean("onlineFlag", false);
					bundle5.putString("path", path);
					handler.host.onDataTransfer(bundle5, 0,0);
				} else {
					bundle5.putBoolean("onlineFlag", true);
					bundle5.putString("path", urlStr);
					int netState = handler.app.getNetworkType();
					// Network types 3 and 2 play at once and clear any pending needsRetry.
					if (netState == 3 || netState == 2) {
						if (handler.needsRetry) {
							handler.needsRetry = false;
							handler.host.onDataTransfer(bundle5, 0,0);
						} else {
							handler.host.onDataTransfer(bundle5, 0,0);
						}
					} else if (netState == -1) {
						// Network type -1 shows the network error and returns without playing.
						Toast.makeText(handler.host, R.string.network_error, Toast.LENGTH_SHORT).show();
						return;
					} else {
						// Any other network type still plays, but sets needsRetry.
						handler.needsRetry = true;
						handler.host.onDataTransfer(bundle5, 0,0);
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
				// Opens the file at savePath. Any failure shows the tool-not-found message
				// instead.
				try {
					IntentFactory.openFile(path);
				} catch (Exception e) {
					Toast.makeText(handler.host, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
				
			default:
				// Any unlisted code is reported as an unzip failure. A duration of 0 is
				// Toast.LENGTH_SHORT.
				Toast.makeText(handler.host, "解压失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
        	
        }
        
        
    }

/*
 * Shares the current area through ShareUtils, using its cleaned title, subtitle, image URL and a
 * share link on the configured server. Clicks are ignored until title, subTitle and subjectDesc
 * are all non-null; the data callback fills them in after a successful load.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.UnsupportedEncodingException;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.ShareUtils;

class NewAreaShareClickListener implements View.OnClickListener {

		final NewSpecailAreaDetailActivity activity;

		NewAreaShareClickListener(NewSpecailAreaDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {  // 专区详情分享起点
			NBSEventTraceEngine.onClickEventEnter(view, this);
			if (activity.title == null || activity.subTitle == null|| activity.subjectDesc == null) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			String title = null;
			try {

				byte[] bytConvertRight = activity.title.getBytes("UTF-8");
				title = new String(bytConvertRight, "UTF-8");
				// The pattern removes every whitespace character, so "My Area\n" becomes "MyArea".
				title = title.replaceAll("\\s*|\t|\r|\n", "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The share link carries subjectId as jModuleId, the fixed jumpType G, the URI-encoded
			// cleaned title as jTitle and the image URL as jUrl.
			ShareUtils.share(
					false,
					title, // 专区名称
					activity.subTitle, // 专区简介
					activity.subjectDesc, // 图片路径（imagePath）
					activity.getApplicationContext(),
					"http://"
							+ AppConfig.serverDomain
							+ "/ilearn/en/cst/jsp/f/share/mobile_share_middle.jsp?jModuleId="
							+ NewSpecailAreaDetailActivity.subjectId
							+"&jumpType=G"+"&jTitle="+Uri.encode(title)
							+ "&jUrl=" + activity.subjectDesc);
			NBSEventTraceEngine.onClickEventExit();
		}// 专区详情分享结束
	}

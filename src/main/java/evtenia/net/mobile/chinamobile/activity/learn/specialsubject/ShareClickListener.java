/*
 * Shares the special-area detail when its view is clicked, using the title, description and share
 * image URL held by the activity. If any of those three is null, the click only records the trace
 * enter and exit.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.UnsupportedEncodingException;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.ShareUtils;

class ShareClickListener implements View.OnClickListener {
  final SpecialAreaDetailActivity activity;

  ShareClickListener(SpecialAreaDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    if (this.activity.title != null && this.activity.description != null && this.activity.shareImageUrl != null) {
      String title = null;

      try {
        byte[] bytes = this.activity.title.getBytes("UTF-8");
        title = new String(bytes, "UTF-8");
        // The \s* branch matches every whitespace run, so all spaces, tabs and line breaks are
        // removed; for example "Intro to Java\n" becomes "IntrotoJava".
        title = title.replaceAll("\\s*|\t|\r|\n", "");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

      // The share link carries the static subjectId and the URL-encoded title, while the image URL
      // is appended without encoding.
      ShareUtils.share(false, title, this.activity.description, this.activity.shareImageUrl,
          this.activity.getApplicationContext(),
          "http://" + AppConfig.serverDomain
              + "/ilearn/en/cst/jsp/f/share/mobile_share_middle.jsp?jModuleId=" + SpecialAreaDetailActivity.subjectId
              + "&jumpType=G&jTitle=" + Uri.encode(title) + "&jUrl=" + this.activity.shareImageUrl);
      NBSEventTraceEngine.onClickEventExit();
    } else {
      NBSEventTraceEngine.onClickEventExit();
    }
  }
}

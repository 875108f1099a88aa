/*
 * Click handler that shares the current course, provided its name, summary and URL are all
 * non-null. It builds a title with all whitespace removed and strips spaces from the summary. Both
 * go to ShareUtils together with the course URL, the app context, and a middle-page link on the
 * configured server domain that carries the module id, the encoded title and the URL.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.ShareUtils;

class ShareClickListener implements View.OnClickListener {

    final CourseDetailActivity activity;

    ShareClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.course != null && activity.course.getName() != null
                && activity.course.getSummary() != null
                && activity.course.getUrl() != null) {

            String courseName = null;
            try {
                // The UTF-8 encode and decode round trip leaves the text unchanged; the regex
                // below then drops every whitespace run, e.g. 'Java \n Basics' becomes
                // 'JavaBasics'.
                byte[] utf8Bytes = activity.course.getName().getBytes("UTF-8");
                courseName = new String(utf8Bytes, "UTF-8");
                // strip whitespace and line breaks from the title
                courseName = courseName.replaceAll("\\s*|\t|\r|\n", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only plain spaces are removed from the summary, unlike the title. In the link the
            // title is passed through Uri.encode, while the course URL is appended as it is.
            ShareUtils.share(
                    false,
                    courseName,
                    activity.course.getSummary().replaceAll(" ", ""),
                    activity.course.getUrl(),
                    activity.getApplicationContext(),
                    "http://"
                            + AppConfig.serverDomain
                            + "/ilearn/en/cst/jsp/f/share/mobile_share_middle.jsp?jModuleId="
                            + activity.course.getModuleId()
                            + "&jumpType=K&jTitle="
                            + Uri.encode(courseName)
                            + "&jUrl="
                            + activity.course.getUrl());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Shares the current course from the detail screen. It needs the course and its title, description
 * and share URL to be non-null. It then builds a title with no whitespace, a description without
 * spaces and a link to the server's share middle page, and hands them to ShareUtils.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.ShareUtils;

/**
 * 分享课程监听
 */
class ShareCourseClickListener implements View.OnClickListener {
    final JumpCourseDetailActivity activity;

    ShareCourseClickListener(JumpCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.course == null
                || activity.course.getTitle() == null
                || activity.course.getDescription() == null
                || activity.course.getShareUrl() == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        String title = null;
        try {
            // If this step throws, title stays null and the share goes on with that value.
            byte[] titleBytes = activity.course.getTitle().getBytes("UTF-8");
            title = new String(titleBytes, "UTF-8");
            // Every whitespace character is removed, so a title of two words joined by a space
            // becomes one word.
            title = title.replaceAll("\\s*|\t|\r|\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder desc = new StringBuilder();
        desc.append(activity.course.getDescription().replaceAll(" ", ""));

        StringBuilder url = new StringBuilder();
        url.append(activity.course.getShareUrl());

        StringBuilder kmtreeUrl = new StringBuilder();
        kmtreeUrl.append("http://" + AppConfig.serverDomain
                + "/ilearn/en/cst/jsp/f/share/mobile_share_middle.jsp?jModuleId="
                + activity.course.getModuleId()
                + "&jumpType=K");
        // Only the title is URL-encoded; the module id and share URL are appended as they are.
        kmtreeUrl.append("&jTitle=" + Uri.encode(title));
 kmtreeUrl.append("&jUrl=" + activity.course.getShareUrl());
        ShareUtils.share(false, title, desc.toString(), url.toString(), activity.getApplicationContext(), kmtreeUrl.toString());
        NBSEventTraceEngine.onClickEventExit();
    }
}

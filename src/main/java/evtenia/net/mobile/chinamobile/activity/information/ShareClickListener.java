/*
 * Shares the current detail item through ShareUtils. Nothing happens unless the title, content and
 * small image URL are all set. The title and the HTML content are stripped of whitespace, and the
 * content is cut to 20 characters. A share-page URL on the server domain is built with the item
 * id, the URL-encoded title and the image URL as query values.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.ShareUtils;

class ShareClickListener implements android.view.View.OnClickListener {
    final InformationDetailWebActivity activity;

    ShareClickListener(InformationDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
    	// The early return also calls onClickEventExit, keeping the trace enter and exit calls
    	// paired.
    	if (activity.currentInfor.getTitle() == null || activity.currentInfor.getContent() == null
                || activity.inforSmallImage == null) {
            NBSEventTraceEngine.onClickEventExit();
        	return;
        }
        String title = "";
        String description;
        int length;
        try {
            String decodedTitle = new String(activity.currentInfor.getTitle().getBytes("UTF-8"), "UTF-8");
			title = decodedTitle + "";
			// The pattern removes every whitespace character, spaces inside the title included.
			title = title.replaceAll("\\s*|\t|\r|\n", "");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Html.fromHtml turns the content into plain text so that markup tags stay out of the
        // share text.
        description = Html.fromHtml(activity.currentInfor.getContent()).toString();
		description = description + "";
		description = description.replaceAll("\\s*|\t|\r|\n", "");
        length = description.length();
        // the share description is limited to 20 characters
        if (length > 20){
            // For a 35-character text, substring(0, 20) keeps characters 0 through 19.
            description = description.substring(0, 20);
        }
        boolean silent = false;
        String shareTitle = title;
        String shareDescription = description;
        String shareIconUrl = activity.inforSmallImage;
        Context context = activity.getApplicationContext();
        String urlS = "http://" + AppConfig.serverDomain + "/ilearn/en/cst/jsp/f/share/mobile_share_middle.jsp?jModuleId=" + String.valueOf(activity.inforId) + "&jumpType=Z&jTitle=" + Uri.encode(shareTitle) + "&jUrl=" + shareIconUrl;
        ShareUtils.share(silent, shareTitle, shareDescription, shareIconUrl, context, urlS);
        NBSEventTraceEngine.onClickEventExit();
    }
}

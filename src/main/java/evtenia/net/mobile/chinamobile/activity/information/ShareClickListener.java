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

    ShareClickListener(InformationDetailWebActivity informationdetailwebactivity) {
        activity = informationdetailwebactivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
    	// Sharing needs a title, content and small image. If any of them is null, the click does
    	// nothing.
    	if (activity.currentInfor.getTitle() == null || activity.currentInfor.getContent() == null
                || activity.inforSmallImage == null) {
            NBSEventTraceEngine.onClickEventExit();
        	return;
        }
        String s = "";
        String s1;
        int j;
        try {
            // On any exception the title keeps the empty string set above.
            String s2 = new String(activity.currentInfor.getTitle().getBytes("UTF-8"), "UTF-8");
			s = s2 + "";
			// This pattern removes all whitespace, not just line breaks, so "a b\nc" becomes
			// "abc".
			s = s.replaceAll("\\s*|\t|\r|\n", "");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The content is HTML. It is reduced to plain text before whitespace is stripped and the
        // text is cut.
        s1 = Html.fromHtml(activity.currentInfor.getContent()).toString();
		s1 = s1 + "";
		s1 = s1.replaceAll("\\s*|\t|\r|\n", "");
        j = s1.length();
        // the share description is limited to 20 characters
        if (j > 20){
            s1 = s1.substring(0, 20);
        }
        boolean flag = false;
        String shareTitle = s;
        String shareDescription = s1;
        String shareIconUrl = activity.inforSmallImage;
        Context context = activity.getApplicationContext();
        // The landing page URL carries the item id, the cleaned title and the icon URL as query
        // parameters.
        String urlS = "http://" + AppConfig.serverDomain + "/ilearn/en/cst/jsp/f/share/mobile_share_middle.jsp?jModuleId=" + String.valueOf(activity.inforId) + "&jumpType=Z&jTitle=" + Uri.encode(shareTitle) + "&jUrl=" + shareIconUrl;
        boolean flag1 = flag;
        ShareUtils.share(flag1, shareTitle, shareDescription, shareIconUrl, context, urlS);
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Dispatches taps on the player's more-options menu, which can swap the document and video areas,
 * open a network (IDC) picker or share the live session. Each branch works on state held by the
 * activity, such as rtSdk, liveDetail and liveId. The network branch stores its popup on the
 * activity so that NetworkDialogClickListener can read the chosen IDC.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.gensee.routine.IDCInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ShareUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class ToolbarClickListener implements View.OnClickListener {
    final NewGenseePlayerActivity activity;

    ToolbarClickListener(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.option_exchange_layout:
                // The menu is dismissed after the swap and network actions, but the share branch
                // leaves it open.
                this.activity.switchDocVideoLayout();
                this.activity.dismissMoreMenu();
                break;
            case R.id.option_network_layout:
                IDCInfo[] idcInfos = this.activity.rtSdk.getIDCs();
                // When the IDC list is null or empty, a toast is shown and the menu stays open.
                // The early return makes its own exit trace call, because it skips the one after
                // the switch.
                if (idcInfos != null && idcInfos.length != 0) {
                    this.activity.networkOptionPopup = new NetworkOptionPopup(this.activity, this.activity.rtSdk, new NetworkDialogClickListener(this));
                    // The popup is kept in networkOptionPopup so
                    // NetworkDialogClickListener can read the selected IDC name.
                    this.activity.networkOptionPopup.showAtLocation((View) this.activity.findViewById(R.id.keyboardRelativeLayout), Gravity.CENTER, 0, 0);
                    this.activity.dismissMoreMenu();
                    break;
                }
                ToastHelper.showToast("当前无可用网络！");
                NBSEventTraceEngine.onClickEventExit();
                return;
            case R.id.option_share_layout:
                // Sharing needs liveDetail and all three of its share fields, and if any of them
                // is null the tap is ignored with no message.
                if (this.activity.liveDetail == null || this.activity.liveDetail.getShareContent() == null || this.activity.liveDetail.getShareTitle() == null || this.activity.liveDetail.getShareUrl() == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                String shareText = null;
                try {
                    // The regex removes every whitespace character, so "a b\nc" becomes "abc". If
                    // this block throws, shareText is still null when it reaches the share call.
                    byte[] utf8Bytes = this.activity.liveDetail.getShareContent().getBytes("UTF-8");
                    shareText = new String(utf8Bytes, "UTF-8");
                    shareText = shareText.replaceAll("\\s*|\t|\r|\n", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShareUtils.share(false, shareText, this.activity.liveDetail.getShareTitle().replaceAll(" ", ""), "http://" + AppConfig.serverDomain + this.activity.liveDetail.getShareUrl(), this.activity.getApplicationContext(), "http://" + AppConfig.serverDomain + "/ilearn/en/cst/jsp/f/tmpFunction/scan_code.jsp?jHowShow=I&jTitle=" + Uri.encode(shareText) + "&jumpType=L&jModuleId=" + this.activity.liveId);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

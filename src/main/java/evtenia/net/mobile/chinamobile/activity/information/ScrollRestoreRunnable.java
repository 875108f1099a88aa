/*
 * Scrolls the detail WebView back to the vertical offset kept in retryCount;
 * InformationDetailWebViewClient posts it one second after a page finishes.
 */
package evtenia.net.mobile.chinamobile.activity.information;

class ScrollRestoreRunnable implements Runnable {
    final InformationDetailWebViewClient viewClient;

    ScrollRestoreRunnable(InformationDetailWebViewClient viewClient) {
        this.viewClient = viewClient;
    }

    @Override
    public void run() {
        viewClient.activity.webView.scrollTo(0, viewClient.activity.retryCount);
    }
}

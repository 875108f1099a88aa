/*
 * Adapts a LinkView to its link-click callback. onLinkClick has an empty body, so a click runs no
 * code here.
 */
package evtenia.net.mobile.chinamobile.view;

class LinkViewListener implements LinkView.OnLinkClickListener {
    final LinkView linkView;

    LinkViewListener(LinkView linkView) {
        this.linkView = linkView;
    }

    @Override
    public void onLinkClick() {

    }
}

/*
 * Reports a finished page open to the player's handler as OPEN_DOC, which hides the default
 * background; a document with zero pages sends nothing.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.player;

import com.gensee.view.GSDocViewEx;

class PageOpenListener implements GSDocViewEx.OnPageOpenListener {
	final GenseePlayerFragment owner;

	PageOpenListener(GenseePlayerFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPageOpenComplete(int currentPageNum, int totalPageNum) {
		if (totalPageNum > 0)
			owner.handler.sendEmptyMessage(PlayerHandler.OPEN_DOC);
	}
}

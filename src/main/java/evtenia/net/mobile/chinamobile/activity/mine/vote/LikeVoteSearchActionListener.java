/*
 * Handles the keyboard's done action on the like-vote search field. It hides the keyboard,
 * switches to the loading view and runs the search with the trimmed keyword.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 搜索动作监听器。
 */
class LikeVoteSearchActionListener implements TextView.OnEditorActionListener {

    final LikeVoteActivity activity;

    LikeVoteSearchActionListener(LikeVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Only IME_ACTION_DONE is handled; any other action returns false so the system's default
        // handling still applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.inputManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
            activity.searchList.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.clickRefreshView.setVisibility(View.GONE);
            // keyword must be set before refreshSearchResults, which searches with it.
            activity.keyword = activity.searchEdit.getText().toString().trim();
            activity.refreshSearchResults();
            result = true;
        }

        return result;
    }
}

/*
 * Search button on the vote detail page. It enters search mode by hiding the scroll content and
 * floating tabs and showing the search field, then filters the votes by the field's keyword. The
 * first tap makes the field focusable and searches with an empty keyword; later taps hide the
 * keyboard and search with the typed text.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 搜索按钮点击监听器。
 */
class VoteDetailSearchClickListener implements View.OnClickListener {

    final VoteDetailHandler handler;

    VoteDetailSearchClickListener(VoteDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        handler.activity.searching = true;
        handler.activity.refreshView.setVisibility(View.GONE);
        handler.activity.scrollView.setVisibility(View.GONE);
        handler.activity.searchEdit.setVisibility(View.VISIBLE);
        handler.activity.searchLayout.setVisibility(View.VISIBLE);
        handler.activity.newTabLayout.setVisibility(View.GONE);
        // Focusability is what marks whether search mode was already entered.
        if (!handler.activity.searchEdit.isFocusable()) {
            handler.activity.searchEdit.setFocusable(true);
            handler.activity.searchEdit.setFocusableInTouchMode(true);
            if (!(handler.activity.searchEdit.getText().toString().trim().isEmpty())) {
                handler.activity.searchEdit.setText("");
                handler.activity.clearView.setVisibility(View.INVISIBLE);
            }
            handler.activity.listView.setVisibility(View.INVISIBLE);
            handler.activity.loadingView.setVisibility(View.VISIBLE);
            handler.activity.refreshView.setVisibility(View.GONE);
            // Any text was cleared just above, so the keyword is always empty on this path.
            handler.activity.keyword = handler.activity.searchEdit.getText().toString().trim();
            handler.activity.filterVotes();
        } else {
            // The keyboard is hidden so the filtered results are visible.
            handler.activity.inputMethodManager.hideSoftInputFromWindow(handler.activity.searchEdit.getWindowToken(), 0);
            handler.activity.refreshView.setVisibility(View.GONE);
            handler.activity.keyword = handler.activity.searchEdit.getText().toString().trim();
            handler.activity.filterVotes();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

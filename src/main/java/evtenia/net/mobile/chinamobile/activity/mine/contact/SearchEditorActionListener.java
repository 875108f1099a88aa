/*
 * Starts a search from the keyboard's Next or Done action, or shows a toast when the trimmed box
 * is empty. In both cases the soft keyboard is hidden.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final ContactSearchActivity activity;

    SearchEditorActionListener(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions skip everything and only return false.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            // Unlike the search button, this leaves the list and the retry view as they are and
            // only shows the spinner.
            if (!"".equals(activity.searchEdit.getText().toString().trim())) {
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.adapter.replaceMode = false;
                activity.pageIndex = 1;
                activity.search(activity.searchEdit.getText().toString().trim());
            } else {
                ToastHelper.showToast("请输入搜索内容");
            }
            activity.inputManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        }
        // false leaves the action unconsumed, so the editor's default handling may still run.
        return false;
    }
}

/*
 * When a row's delete animation ends, removes that item from the adapter, marks the row's holder
 * stale and passes a fresh copy of the list to setItems. It then resets the adapter's page
 * listener to page one with nothing loaded, shows its loading view and calls requestCourses with
 * an empty search string to reload.
 */
package evtenia.net.mobile.chinamobile.activity.favorite.adapter;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.model.information.InfoItem;

class DeleteAnimationListener implements Animation.AnimationListener {
    final InformationFavoriteAdapter adapter;
    final int position;
    final View view;

    DeleteAnimationListener(final InformationFavoriteAdapter adapter, final int pos, final View itemView) {
        this.adapter = adapter;
        position = pos;
        view = itemView;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The removal must come before the copy so the new list leaves out the deleted item;
        // position indexes adapter.items as it stood when the listener was built, and the view's
        // tag must hold an InformationItemHolder or the cast below throws.
        adapter.items.remove(position);
        ((InformationFavoriteAdapter.InformationItemHolder) view.getTag()).stale = true;
        final List<InfoItem> items = new ArrayList<InfoItem>();
        items.addAll(adapter.items);
        adapter.refreshing = false;
        adapter.setItems(items);
        // Resetting pageNumber to 1 and loadedCount to 0 before the request makes the reload start
        // from the first item.
        adapter.pageListener.pageNumber = 1;
        adapter.refreshing = false;
        adapter.pageListener.loadedCount = 0;
        adapter.pageListener.getLoadingView().setVisibility(View.VISIBLE);
        adapter.pageListener.requestCourses("");
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}

/*
 * Applies the results of background work to LikeVoteActivity on the handler's thread, by message
 * code. 1 builds the category tabs and fills the list after the vote data arrives. 2, 5 and 6 end
 * a load, 3 shows search results, and 4 toggles the like state of one vote. Every numbered case
 * clears requesting, which the back and search listeners check before they act. Case 4 also keeps
 * the likeCount text and availableVotesList in step.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

	/*
	 * handler
	 */
class LikeVoteHandler extends Handler {

	final LikeVoteActivity activity;

	LikeVoteHandler(final LikeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.bitmapUtils.display(activity.headImage,
					"http://"+ AppConfig.serverDomain+ activity.endTime,
					activity.imageCallback);
			activity.requesting = false;
			final int size = activity.categories.size();
			// Both radio groups are emptied and then rebuilt with one tab per category, so a
			// repeated message 1 does not pile up duplicate tabs.
			activity.tabGroup.removeAllViews();
			activity.contentGroup.removeAllViews();
			activity.addTabs(size, activity.tabGroup);
			activity.addTabs(size, activity.contentGroup);
			// Each group gets a TabCheckListener with the groups passed in swapped order, so a
			// check in either group can be mirrored in the other.
			activity.contentGroup.setOnCheckedChangeListener(activity.new TabCheckListener(
					activity.scrollTabs, activity.tabbarScroll,
					activity.contentGroup, activity.tabGroup));
			activity.tabGroup.setOnCheckedChangeListener(activity.new TabCheckListener(
					activity.tabbarScroll, activity.scrollTabs, activity.tabGroup,
					activity.contentGroup));
			// With no categories there is no child at index 0, so the first-tab check is skipped.
			if (!activity.categories.isEmpty()) {
				activity.tabGroup.check(activity.tabGroup.getChildAt(0).getId());
				activity.contentGroup.check(activity.contentGroup.getChildAt(0).getId());
			}
			activity.likeVoteAdapter.setVoteInfo(activity.voteType, activity.votingTime,
					activity.voteId);
			// The list starts on the first category's votes, which matches the tab checked above.
			activity.likeVoteAdapter.setVotes(activity.votesByCategory.get(0));
			activity.updateRefreshTime();
			// If the user entered search mode while the load was running, the search is run again
			// on the fresh data instead of only hiding the loading view.
			if (!activity.inSearch) {
				activity.loadingView.setVisibility(View.GONE);
			} else {
				activity.refreshSearchResults();
			}
			activity.likeLayout.setVisibility(View.VISIBLE);
			activity.searchButton.setOnClickListener(new LikeVoteSearchClickListener(this));
			// The like counter starts at the number of votes already in availableVotesList.
			activity.likeCount.setText("" + activity.availableVotesList.size());
			break;

		case 2:
			activity.requesting = false;
			activity.updateLoadingState();
			break;
		case 3:
			activity.requesting = false;
			activity.loadingView.setVisibility(View.GONE);
			activity.likeLayout.setVisibility(View.VISIBLE);
			activity.searchAdapter.setVotes(activity.searchResults);
			activity.searchAdapter.setVoteInfo(activity.voteType, activity.votingTime,
					activity.voteId);
			activity.searchList.setVisibility(View.VISIBLE);
			break;
		case 4:

			activity.dismissDialogs();
			final int pos = msg.arg1;

			activity.requesting = false;

			int itemcount = 0;
			// arg1 indexes the list the tap came from: the search results in search mode,
			// otherwise the votes of the current category tab.
			if(activity.inSearch)
			{
				activity.currentVote = activity.searchResults.get(pos);
			}else
			{
				activity.currentVote = activity.votesByCategory.get(activity.currentIndex).get(pos);
			}
			// sortOrder serves as the like flag, 0 for not liked and 1 for liked. Liking adds one
			// to the number shown in likeCount ("3" becomes 4), sets the flag and adds the vote to
			// availableVotesList.
			if (activity.currentVote.getSortOrder() == 0) {
				itemcount = Integer.parseInt(activity.likeCount.getText().toString().trim());
				itemcount += 1;
				if (itemcount > 0) {
					activity.likeLayout.setVisibility(View.VISIBLE);
				}
				activity.likeCount.setText(itemcount + "");
				activity.currentVote.setSortOrder(1);
				if(activity.inSearch){
					activity.currentVote.setSortOrder(1);
					activity.searchAdapter.setVotes(activity.searchResults);
				}
				activity.availableVotesList.add(activity.currentVote);
				activity.likeVoteAdapter.setVotes(activity.votesByCategory.get(activity.currentIndex));
				ToastHelper.showToast("已加入我的猜想");
				activity.loadingView.setVisibility(View.GONE);
				activity.loadingView.setBackgroundResource(R.color.white);
			} else if (activity.currentVote.getSortOrder() == 1) {
				// Unliking subtracts one from the shown count, floored at zero so "0" stays 0. It
				// then clears the flag and removes the matching vote from availableVotesList.
				itemcount = Integer.parseInt(activity.likeCount.getText().toString().trim());
				itemcount -= 1;
				if (itemcount <= 0) {
					itemcount = 0;
				}
				activity.likeCount.setText(itemcount + "");
				activity.currentVote.setSortOrder(0);
				if(activity.inSearch){
					activity.currentVote.setSortOrder(0);
					activity.searchAdapter.setVotes(activity.searchResults);
				}
				if (activity.availableVotesList.size() > 0) {
					if(activity.inSearch)
					{
						// Entries are matched by getId(), and each matching index is collected in
						// selectedIds.
						for (int j = 0; j < activity.availableVotesList.size(); j++)
						{
							if(activity.availableVotesList.get(j).getId() == activity.currentVote.getId())
							{
								activity.selectedIds.add(j);
							}
						}
						activity.searchAdapter.setVotes(activity.searchResults);

					}else
					{
						for (int j = 0; j < activity.availableVotesList.size(); j++)
						{
							if(activity.availableVotesList.get(j).getId() == activity.currentVote.getId())
							{
								activity.selectedIds.add(j);
							}
						}
					}
					// Only the first matching index is used. selectedIds is then cleared for the
					// next toggle. For example, ids [7, 9, 12] with a current id of 9 give
					// selectedIds [1], and the entry at index 1 is removed.
					if (activity.selectedIds.size() > 0) {
						activity.availableVotesList.remove(activity.availableVotesList.get(activity.selectedIds.get(0)));
					}
					activity.selectedIds.clear();

				}
				activity.likeVoteAdapter.setVotes(activity.votesByCategory.get(activity.currentIndex));
				ToastHelper.showToast("已取消");
				activity.loadingView.setVisibility(View.GONE);
				activity.loadingView.setBackgroundResource(R.color.white);
			}
			break;
		case 5:
			activity.dismissDialogs();
			// Message 5 closes any dialog opened for the request and then defers to
			// updateLoadingState.
			activity.requesting = false;
			activity.updateLoadingState();
			break;
		case 6:
			// Message 6 also hides the like bar before updating the loading state.
			activity.likeLayout.setVisibility(View.GONE);
			activity.requesting = false;
			activity.updateLoadingState();
			break;

		default:
			break;
		}

	}
}

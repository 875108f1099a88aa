/*
 * Callback that receives the position of the item a user clicked.
 */
package evtenia.net.mobile.chinamobile.activity.base.adapter;

public interface OnDataViewClickListener {
	public void onItemClick(int position);
}

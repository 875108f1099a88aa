/*
 * Contract for reordering rows and marking one row as selected.
 */
package evtenia.net.mobile.chinamobile.activity.mine.adapter;

public abstract interface MineItemListener
{
  public abstract void moveItem(int fromPosition, int toPosition);

  public abstract void setSelectedPosition(int position);
}

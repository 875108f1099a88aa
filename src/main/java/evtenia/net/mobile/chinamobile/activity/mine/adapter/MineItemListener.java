package evtenia.net.mobile.chinamobile.activity.mine.adapter;

/**
 * Reorders adapter items and marks one position whose row is drawn hidden.
 */
public abstract interface MineItemListener
{
  public abstract void moveItem(int paramInt1, int paramInt2);

  public abstract void setSelectedPosition(int paramInt);
}

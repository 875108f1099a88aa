package evtenia.net.mobile.chinamobile.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;

public class MineItemAdapter extends BaseAdapter
  implements MineItemListener
{
  /**
   * Rows read item_image as an Integer resource id and item_text as a CharSequence; other types
   * throw in getView.
   */
  private List<HashMap<String, Object>> items;
  private LayoutInflater layoutInflater;
  private int selectedPosition = -1;

  public MineItemAdapter(Context paramContext, List<HashMap<String, Object>> paramList)
  {
    this.items = paramList;
    this.layoutInflater = LayoutInflater.from(paramContext);
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A new row is inflated on every call and paramView is ignored, so no recycled row keeps an
    // old INVISIBLE state.
    View localView = this.layoutInflater.inflate(R.layout.activity_mine_item_layout, null);
    ImageView localImageView = (ImageView)localView.findViewById(R.id.item_image);
    TextView localTextView = (TextView)localView.findViewById(R.id.item_text);
    localImageView.setImageResource(((Integer)this.items.get(paramInt).get("item_image")).intValue());
    localTextView.setText((CharSequence)this.items.get(paramInt).get("item_text"));
    // The selected row is INVISIBLE rather than GONE, so it keeps its slot.
    if (paramInt == this.selectedPosition)
      localView.setVisibility(4);
    return localView;
  }

  /**
   * Moves the item and shifts the ones between by one: moving 0 to 2 turns [A,B,C] into [B,C,A].
   * Equal positions change nothing.
   */
  @Override
  public void moveItem(int paramInt1, int paramInt2)
  {
    HashMap localHashMap = (HashMap<String, Object>)this.items.get(paramInt1);
    int i;
    // shift the moved item step by step towards its target position
    if (paramInt1 < paramInt2)
      for (i = paramInt1; i < paramInt2; i++)
        Collections.swap(this.items, i, 1 + i);
    if (paramInt1 > paramInt2)
      for (i = paramInt1; i > paramInt2; i--)
        Collections.swap(this.items, i, i - 1);
    this.items.set(paramInt2, localHashMap);
  }

  @Override
  public void setSelectedPosition(int paramInt)
  {
    this.selectedPosition = paramInt;
    notifyDataSetChanged();
  }
}

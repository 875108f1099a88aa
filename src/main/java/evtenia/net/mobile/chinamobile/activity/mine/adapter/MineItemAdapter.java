/*
 * Builds icon-and-label rows from maps with the keys "item_image" (an Integer drawable id) and
 * "item_text". Through MineItemListener, a caller can reorder rows and hide one selected row. The
 * list passed in is kept by reference, so moveItem reorders the caller's own list.
 */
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
  private List<HashMap<String, Object>> items;
  private LayoutInflater layoutInflater;
  /**
   * -1 hides no row, since positions start at 0.
   */
  private int selectedPosition = -1;

  public MineItemAdapter(Context context, List<HashMap<String, Object>> items)
  {
    this.items = items;
    this.layoutInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A new row is inflated on every call and convertView is ignored, so no recycled row keeps an
    // old INVISIBLE state.
    View view = this.layoutInflater.inflate(R.layout.activity_mine_item_layout, null);
    ImageView imageView = (ImageView)view.findViewById(R.id.item_image);
    TextView textView = (TextView)view.findViewById(R.id.item_text);
    imageView.setImageResource(((Integer)this.items.get(position).get("item_image")).intValue());
    textView.setText((CharSequence)this.items.get(position).get("item_text"));
    // The selected row keeps its place in the layout but is drawn invisible, leaving an empty gap.
    if (position == this.selectedPosition)
      view.setVisibility(View.INVISIBLE);
    return view;
  }

  @Override
  public void moveItem(int fromPosition, int toPosition)
  {
    // Moves the item by adjacent swaps: moving from 1 to 3 swaps (1,2) then (2,3), so the old
    // items at 2 and 3 shift down by one. notifyDataSetChanged is not called here, so the caller
    // must refresh the view.
    HashMap item = this.items.get(fromPosition);
    int i;
    // shift the moved item step by step towards its target position
    if (fromPosition < toPosition)
      for (i = fromPosition; i < toPosition; i++)
        Collections.swap(this.items, i, 1 + i);
    if (fromPosition > toPosition)
      for (i = fromPosition; i > toPosition; i--)
        Collections.swap(this.items, i, i - 1);
    this.items.set(toPosition, item);
  }

  @Override
  public void setSelectedPosition(int position)
  {
    this.selectedPosition = position;
    notifyDataSetChanged();
  }
}

/*
 * Supplies list rows inflated from one item layout, with each row's child views found once and
 * kept in a holder stored as the row's tag. The row count is a fixed 8, and getView only inflates
 * or reuses a row without writing any item data into it, so each row shows the layout's own
 * content.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainindnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;

public class UnfinishedItemAdapter<T> extends BaseAdapter {
	private List<T> items = new ArrayList<T>();
	private LayoutInflater inflater;
	private Context context;
	public UnfinishedItemAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return 8;
	}

	@Override
	public T getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// A null parent means the root's layout params are not resolved against the list. A
			// recycled convertView skips both inflation and the holder lookup.
			convertView = inflater.inflate(R.layout.unfinished_item_layout, null);
			convertView.setTag(new ItemHolder(convertView));
		}
		return convertView;
	}
	
	/**
	 * Caches the row's image area, image, title, text and date views so later reads come from the
	 * tag instead of new findViewById calls.
	 */
	protected class ItemHolder {
		private RelativeLayout layout;
		private ImageView image;
		private TextView title;
		private TextView text;
		private TextView date;
		public ItemHolder(View view) {
			layout = (RelativeLayout) view
					.findViewById(R.id.myclass_listitem_imgs_layout);
			image = (ImageView) view.findViewById(R.id.unfinished_img_listitem);
			title = (TextView) view
					.findViewById(R.id.unfinished_title_listitem);
			text =(TextView)view.findViewById(R.id.unfinished_tv);
			date =(TextView)view.findViewById(R.id.unfinished_Date_tv);
		}
	}

}

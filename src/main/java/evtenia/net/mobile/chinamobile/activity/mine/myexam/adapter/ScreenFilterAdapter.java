/*
 * Feeds a dropdown of named resource items and highlights one selected position. The mode chosen
 * at construction decides the styling. Mode 0 changes both the row background and the text color
 * of the selected row. Any other mode changes only the text color, and it also lays out the text
 * again with a fixed height and left margin. The highlighted row starts at the index equal to mode
 * and moves when setSelected is called.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;

public class ScreenFilterAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ArrayList<ResourceItem> items;
	int mode;
	/**
	 * Starts equal to mode, so mode 0 highlights the first row at first.
	 */
	private int selected;
	public ScreenFilterAdapter(Context context,
			ArrayList<ResourceItem> items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
		this.selected = mode;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only stores the index; rows already drawn keep their old highlight until the list draws them
	 * again.
	 */
	public void setSelected(int position) {
		this.selected = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScreenHolder holder;
		if (convertView == null) {
			holder = new ScreenHolder();
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
			holder.textView = (TextView)convertView.findViewById(R.id.myspinner_dropdown_txt);
			convertView.setTag(holder);
		} else {
			holder = (ScreenHolder) convertView.getTag();
		}
		holder.textView.setText(items.get(position).getName());
		
		if(mode == 0){
			if (position == selected) {
				convertView.setBackgroundResource(R.drawable.screen_listitem_selected_bg) ;
				holder.textView.setTextColor(context.getResources().getColor(R.color.main_color_green));
			} else {
				convertView.setBackgroundResource(R.drawable.screen_listitem_default_bg) ;
				holder.textView.setTextColor(context.getResources().getColor(R.color.black));
			}
		}else {
			if (position == selected) {
				holder.textView.setTextColor(context.getResources().getColor(R.color.main_color_green));
			} else {
				holder.textView.setTextColor(context.getResources().getColor(R.color.black));
			}
			float scale = context.getResources().getDisplayMetrics().density;
			// Converts 45 dp to pixels with rounding. For example, density 2.0 gives 45*2+0.5 =
			// 90.5, which the cast truncates to 90 px; the same value serves as the height and the
			// left margin.
			RelativeLayout.LayoutParams textParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (45 * scale + 0.5f));
			textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			textParams.setMargins((int) (45 * scale + 0.5f), 0, 0, 0);
			holder.textView.setLayoutParams(textParams);
			holder.textView.setGravity(Gravity.CENTER_VERTICAL);
		}
		return convertView;
	}

	public class ScreenHolder {
		TextView textView;
	}
}

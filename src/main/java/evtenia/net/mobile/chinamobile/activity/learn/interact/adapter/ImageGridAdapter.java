/*
 * Feeds a grid of square image cells from an array of drawable ids. The cell size is scaled by a
 * text-size factor.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import evtenia.net.mobile.chinamobile.R;

public class ImageGridAdapter extends BaseAdapter {
	
	private Context context;
	
	private int[] imageIds;
	
	private float textSize=0;


	public ImageGridAdapter(Context context,int[] ids,float textSize) {
		this.imageIds = ids;
		this.textSize = textSize;
		this.context=context;
	}
	
	public ImageGridAdapter(Context context,int[] ids) {
		this.imageIds = ids;
		this.context=context;
	}

	@Override
	public int getCount() {
		// The count is fixed at 21 whatever the array length. Ids past index 20 are never shown,
		// and positions past the array get no image except cell 20.
		return 21;
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		// Returns the drawable id as the item id, or 0 for a position beyond the array.
		return pos >= imageIds.length ? 0 : imageIds[pos];
	}



	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {


		ImageView imageView;
		
		if (convertView == null) {
			imageView = new ImageView(context);
			// Cell side is 42 times textSize pixels, so a factor of 1.5 gives 63 by 63. The
			// two-argument constructor leaves textSize at 0, which gives zero-size cells.
			imageView.setLayoutParams(new AbsListView.LayoutParams((int)(42*textSize),(int) (42*textSize)));
			imageView.setScaleType(ImageView.ScaleType.CENTER);
		} else {
			imageView = (ImageView) convertView;
		}


		// the last cell (index 20) shows the delete icon when there is no image for it
		if (pos >= imageIds.length) {
			if(20 == pos) {
				imageView.setImageResource(R.drawable.xx);
			}
		}else {
			imageView.setImageResource(imageIds[pos]);
		}
		return imageView;
	}

}

/*
 * Base list adapter that gives subclasses the owning activity, the application context, an
 * inflater built from that context and the image loader supplied by the application. Subclasses
 * provide the items and views and handle onItemClick.
 */
package evtenia.net.mobile.chinamobile.activity.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.MlsApplication;

public abstract class ActivityListAdapter extends BaseAdapter implements
		OnDataViewClickListener {

	public final Activity activity;
	public final Context context;
	protected final LayoutInflater inflater;
	protected BitmapUtils bitmapUtils;

	public ActivityListAdapter(Activity activity) {
		super();
		this.activity = activity;
		context = activity.getApplicationContext();
		inflater = LayoutInflater.from(context);
		// No initializer sets bitmapUtils, so this check always passes and the loader is fetched
		// here. The cast requires the app's Application to be MlsApplication.
		if (bitmapUtils == null)
			bitmapUtils = ((MlsApplication) activity.getApplication())
					.getCourseBitmapUtils();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports IGNORE_ITEM_VIEW_TYPE, so the list never recycles these rows.
		return IGNORE_ITEM_VIEW_TYPE;
	}
}

/*
 * Shows course items with tags and view, comment and collection counts, and keeps separate backing
 * lists for remote and local data. setItems appends to the list for the current mode, or replaces
 * it when needsReset is false. refreshDisplayList then points items at that list, and the list
 * view is notified. Showing local data clears the remote list. Row clicks go to
 * HomePageActivityClickListener, so onItemClick does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.homepage.click.HomePageActivityClickListener;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;

public class FavoriteAdapter extends ActivityListAdapter {
  /**
   * Callers set this false to make the next setItems replace its list instead of appending;
   * setItems sets it back to true. It starts true, so the first call appends to an empty list.
   */
  public boolean needsReset = true;
  public boolean remoteMode = false;
  private ArrayList<CourseItem> items, remoteItems, localItems;
  private CacheStore tracker;

  public FavoriteAdapter(Activity activity) {
    super(activity);
    if (tracker == null)
      tracker = new CacheStore(context);
  }

  @Override
  public void onItemClick(int position) {
  }

  @Override
  public int getCount() {
    // items stays null until the first setItems.
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CourseItem item = items.get(position);
    View view = convertView;
    // Any non-null convertView is reused and rebound through its FavoriteViewHolder tag.
    if (view == null) {
      view = inflater.inflate(R.layout.homepage_list_favorite_item, null);
      FavoriteViewHolder viewHolder = new FavoriteViewHolder(item);
      com.lidroid.xutils.ViewUtils.inject(viewHolder, view);
      view.setTag(viewHolder);
      viewHolder.updateViews();
    } else
      ((FavoriteViewHolder) view.getTag()).setItem(item);

    // A new listener is made on each bind, so a click opens the item currently shown in the row.
    view.setOnClickListener(new HomePageActivityClickListener(
        activity, item));
    return view;
  }

  public void setItems(List<CourseItem> itemList) {
    if (items == null)
      items = new ArrayList<CourseItem>();
    // itemList must not be null, since addAll throws NullPointerException for a null collection.
    if (remoteMode) {
      if (remoteItems == null)
        remoteItems = new ArrayList<CourseItem>();
      if (!needsReset){
    	remoteItems.clear();
    	needsReset=true;
      }
      remoteItems.addAll(itemList);
      refreshDisplayList();
    } else {
      if (localItems == null)
        localItems = new ArrayList<CourseItem>();
      if (!needsReset){
        localItems.clear();
        needsReset=true;
      }
      localItems.addAll(itemList);
      refreshDisplayList();
    }
    super.notifyDataSetChanged();
  }

  public void refreshDisplayList() {
    if (remoteMode)
      items = remoteItems;
    else {
      // Showing local data empties the remote list, so a later switch back to remote shows only
      // what is loaded after the switch.
      if (remoteItems != null)
        remoteItems.clear();
      items = localItems;
    }
  }

  public class FavoriteViewHolder {
    @ViewInject(R.id.like_listitem_image_one)
    public ImageView image;
    @ViewInject(R.id.home_favorite_title_one)
    public TextView title;
    @ViewInject(R.id.home_favorite_eye_one)
    public TextView viewCount;
    @ViewInject(R.id.home_favorite_comment_one)
    public TextView commentCount;
    @ViewInject(R.id.home_favorite_eyes)
    public ImageView eyeIcon;
    @ViewInject(R.id.home_favorite_collection_one)
    public TextView collectionCount;
    @ViewInject(R.id.mhome_favorite_eye)
    public ImageView eyeMark;
    @ViewInject(R.id.home_like_sign_layout)
    public LinearLayout tagLayout;
    @ViewInject(R.id.view_one)
    public View divider;
    public CourseItem item;

	public FavoriteViewHolder(CourseItem item) {
	    this.item = item;
	}

	public void updateViews() {
	   title.setText(item.getTitle());
	   String tags = item.getTags();
	   // Old tag views are removed first, so a recycled row does not keep the previous item's
	   // tags.
	   tagLayout.removeAllViews();
	   if (tags != null && !CommonUtils.isBlank(tags)) {
	     // Tags are comma-separated: "a,b" gives two tag views.
	     String[] tagNames = tags.split(",");
	     for (int i = 0; i < tagNames.length; i++) {
	       TextView currentTag = new TextView(context);
	       currentTag.setText(tagNames[i]);
	       currentTag.setTextSize(11F);
	       LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	       // The first tag sits flush left, each later tag gets a 2dp left margin, and every tag
	       // gets a 2dp bottom margin.
	       if (i == 0)
	         params.setMargins(0, 0, 0, DensityUtils.dpToPx(activity, 2F));
	       else
	         params.setMargins(DensityUtils.dpToPx(activity, 2F), 0, 0, DensityUtils.dpToPx(activity, 2F));
	       currentTag.setLayoutParams(params);
	       currentTag.setTextColor(context.getResources().getColor(
	           R.color.photolinegrey));
	       currentTag.setBackgroundResource(R.drawable.home_favorite_type_textview);
	       tagLayout.addView(currentTag);
	     }
	   }
	
	   String itemType = item.getType();
	   // Integer.valueOf throws NumberFormatException if the view or comment count is not a plain
	   // integer.
	   int viewCountValue = Integer.valueOf(item.getViewCount()).intValue();
	   int commentCountValue = Integer.valueOf(item.getCommentCount()).intValue();
	   String collectionCountValue = item.getCollectionCount();
	   // Everything is made visible again on each bind, so a row recycled from a C, G or T item
	   // does not keep hidden views.
	   commentCount.setVisibility(View.VISIBLE);
	   eyeIcon.setVisibility(View.VISIBLE);
	   collectionCount.setVisibility(View.VISIBLE);
	   eyeMark.setVisibility(View.VISIBLE);
	   if (("C".equals(itemType)) || ("G".equals(itemType))) {
	     // Types C and G hide the collection count and its mark. Type T also hides
	     // the comment count and the eye icon.
	     collectionCount.setVisibility(View.GONE);
	     eyeMark.setVisibility(View.GONE);
	   } else if ("T".equals(itemType)) {
	     commentCount.setVisibility(View.GONE);
	     eyeIcon.setVisibility(View.GONE);
	     collectionCount.setVisibility(View.GONE);
	     eyeMark.setVisibility(View.GONE);
	   }
	   // Only counts above 10000 are scaled: 10000 shows as "10000", while 10001 passes 1.0001 to
	   // formatOneDecimal with the 万 suffix. The collection count is always shown as given.
	   if (viewCountValue > 10000) {
	     viewCount.setText(CommonUtils.formatOneDecimal(viewCountValue / 10000.0D) + "万");
	   }
	   else {
	     viewCount.setText(item.getViewCount());
	   }
	
	   if (commentCountValue > 10000) {
	     commentCount.setText(CommonUtils.formatOneDecimal(commentCountValue / 10000.0D) + "万");
	   }
	   else {
	     commentCount.setText(item.getCommentCount());
	   }
	
	   collectionCount.setText(collectionCountValue);
	   divider.setVisibility(View.GONE);
	   bitmapUtils.display(image,"http://" + AppConfig.serverDomain + item.getImagePath());
	 }

	/**
	 * Rebinds the recycled holder to another item and refreshes every view from it.
	 */
	public void setItem(CourseItem item) {
	  this.item = item;
	  updateViews();
	}
  }
}

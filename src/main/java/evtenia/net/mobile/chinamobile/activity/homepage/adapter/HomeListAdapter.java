package evtenia.net.mobile.chinamobile.activity.homepage.adapter;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.homepage.click.HomePageItemClickListener;
import evtenia.net.mobile.chinamobile.activity.homepage.click.ItemClickListener;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.home.HomeItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.CustomListGridView;

/**
 * The click handler does nothing beyond the trace engine calls in onClick; clicks on rows are
 * handled by listeners created in the bind methods.
 */
public class HomeListAdapter extends BaseAdapter implements View.OnClickListener {

private LayoutInflater inflater;
/**
 * show the course class image
 */
private BitmapUtils courseImageLoader;
/**
 * show the big image
 */
private BitmapUtils bigImageLoader;
public boolean loading = false;
private Activity activity;
private List<HomeItem> items = new ArrayList<HomeItem>();
/**
 * Read by setItems, which sets it back to true when it is false; the list is cleared on both
 * paths.
 */
public boolean clearOnUpdate = true;
/**
 * Shared scratch field: each inflate helper puts a new object here and sets it on the view it just
 * inflated, so it only ever holds the params of the last inflated row.
 */
private AbsListView.LayoutParams layoutParams;
/**
 * Pixel widths: screenWidth is the full display width, cardWidth is half of it after taking off
 * 20dp.
 */
private int screenWidth,cardWidth;
/**
 * Replaced on every inflateEmptyView call, so each collapsed row gets its own view rather than one
 * view sitting in two places in the list.
 */
private RelativeLayout emptyLayout;
/**
 * Half the screen width after taking off 30dp; bindThemeItem uses it for strip image and title
 * widths.
 */
private int gridWidth;
/**
 * Replaced on every bindInfoItem call, so it refers only to the grid bound most recently.
 */
private HomeGridAdapter adapter;
/**
 * A single params object, passed to every HomeGridAdapter and set on every strip image.
 * bindThemeItem writes gridWidth into its width, and that value stays on this shared object
 * afterwards.
 */
private RelativeLayout.LayoutParams infoParams2;
@Override
public Object getItem(int position) {
	// Same as getItemAt; a position outside the list makes the ArrayList get throw
	// IndexOutOfBoundsException.
	return getItemAt(position);
}

/**
 * @description:HomeListAdapter constructor 
 *
 */
public HomeListAdapter(Activity activity) {
	super();
	inflater = LayoutInflater.from(activity);
	this.activity = activity;
	if (courseImageLoader == null) {
		// Both loaders cache into the same directory on external storage and run two loading
		// threads each. This one shows home_course_default while an image loads and when loading
		// fails.
		courseImageLoader = new BitmapUtils(activity,
				Environment.getExternalStorageDirectory()
						+ "/ChinaMobileLearning/cache/");
		courseImageLoader.configThreadPoolSize(2);
		courseImageLoader.configDefaultLoadingImage(R.drawable.home_course_default);
		courseImageLoader.configDefaultLoadFailedImage(R.drawable.home_course_default);
	}
	if (bigImageLoader == null) {
		// Used only for the first, large image of a course row, with its own placeholder for the
		// loading and failed states.
		bigImageLoader = new BitmapUtils(activity,
				Environment.getExternalStorageDirectory()
						+ "/ChinaMobileLearning/cache/");
		bigImageLoader.configThreadPoolSize(2);
		bigImageLoader.configDefaultLoadingImage(R.drawable.home_course_big_detail);
		bigImageLoader.configDefaultLoadFailedImage(R.drawable.home_course_big_detail);
	}
	screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
	DisplayMetrics displayMetrics = new DisplayMetrics(); 
	activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
	// Example: on a 1080 px wide screen where 20dp comes to 60 px, cardWidth = (1080 - 60) / 2 =
	// 510.
	cardWidth = (screenWidth - DensityUtils.dpToPx(activity, 20f))/2;
	gridWidth =(screenWidth - DensityUtils.dpToPx(activity, 30f))/2;
	// Grid image size keeps a 344:184 ratio in integer math; with cardWidth 510 the height is 510
	// * 184 / 344 = 272.
	infoParams2=new RelativeLayout.LayoutParams(cardWidth,cardWidth*184/344);
	// Builds the first empty view here, so emptyLayout is never null once the adapter exists.
	inflateEmptyView();
}
/**
 * The course row gets a fixed height from the width in a 363:448 ratio; at 1080 px it is 1080 *
 * 448 / 363 = 1332. The cast requires the layout's root to be a RelativeLayout.
 */
private View inflateCourseItem(){
	// Inflated with no parent, so the row has no layout params until they are set below;
	// AbsListView.LayoutParams are the kind a list row needs.
	View view = (RelativeLayout) inflater.inflate(R.layout.homepage_list_course_item, null);
	layoutParams = new AbsListView.LayoutParams(screenWidth, screenWidth*448/363);
	view.setLayoutParams(layoutParams);
	return view;
}
/**
 * The grid row is full width and as tall as its content.
 */
private View inflateInfoItem(){
	View view = (RelativeLayout) inflater.inflate(R.layout.homepage_list_info_item, null);
	layoutParams = new AbsListView.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	view.setLayoutParams(layoutParams);
	return view;
}
/**
 * The strip row is full width and as tall as its content.
 */
private View inflateSpecialArea(){
	View view = (RelativeLayout) inflater.inflate(R.layout.homepage_list_specialarea_item, null);
	layoutParams = new AbsListView.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	view.setLayoutParams(layoutParams);
	return view;
}
/**
 * The list-of-three row is full width and as tall as its content.
 */
private View inflateFavoriteItem(){
	View view = (RelativeLayout) inflater.inflate(R.layout.homepage_list_favorite, null);
	layoutParams = new AbsListView.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	view.setLayoutParams(layoutParams);
	return view;
}
/**
 * Inflates a new zero-height row for a row that should not show. It carries no tag, so
 * when it is recycled getItemView inflates a real layout instead of reusing it.
 */
private void inflateEmptyView() {
	emptyLayout = (RelativeLayout)inflater.inflate(R.layout.homepage_empty_layout, null);
	// Zero height hides the row while it still counts as a position in the list.
	layoutParams = new AbsListView.LayoutParams(screenWidth, 0);
	emptyLayout.setLayoutParams(layoutParams);
}

public int getCount() {
	return items.size();
}

public HomeItem getItemAt(int position) {
	return items.get(position);
}
@Override
public int getViewTypeCount() {
	// The list keeps a separate recycle pool for each view type, and getItemViewType has to return
	// values from 0 to 7 to match this count.
	return 8;
}
@Override
public int getItemViewType(int position) {
	int dataType = 0;
	try {
		// Uses the numeric type as the pool index: "2" gives 2. A null or non-numeric type is
		// caught and gives 0, so those rows share pool 0.
		dataType = Integer.parseInt(items.get(position).getType());
	} catch (Exception e) {
		e.printStackTrace();
	}
	return dataType ;
}
/**
 * Positions double as ids, so an id is not tied to an item after setItems changes the list.
 */
public long getItemId(int position) {
	return position;
}

public View getView(int position, View convertView, ViewGroup parent) {
	return getItemView(position, convertView);
}
/**
 * @description:create the view for listview
 */
private View getItemView(int position, View convertView) {
		
		// getCourses must not return null, because its size is read below.
		HomeItem item = items.get(position);
		List<CourseItem> itemData = item.getCourses();
		String dataType = item.getType();
		// Only the holder that matches the row's type is set; the others stay null, and each bind
		// method gets only its own holder.
		CourseViewHolder courseViewHolder = null;
		InfoViewHolder infoViewHolder = null;
		ThemeViewHolder themeViewHolder = null;
		FavoriteViewHolder favoriteViewHolder = null;
		// A row with no courses collapses to a zero-height empty view, whatever its type.
		if(itemData.size() == 0){
			inflateEmptyView();
			convertView = emptyLayout;
		}else{
			// Recycled views come from the pool for the same getItemViewType value, so a tagged
			// view normally carries the holder for this row's type.
			if(convertView == null || (convertView != null && convertView.getTag() == null)){
				LogUtils.logDebug("convertView:convertView");
				if("1".equals(dataType)){
					courseViewHolder = new CourseViewHolder();
					convertView = createCourseView(position, item, itemData, courseViewHolder);
					// On screens narrower than 720 px the five titles are narrowed. Example: 480
					// px with 20dp at 30 px gives cardWidth 225, so each title is 160 px wide (225
					// / 1.4 = 160.7, cut to 160).
					if(screenWidth < 720){
						courseViewHolder.firstTitle.setWidth((int) (cardWidth/1.4));
						courseViewHolder.secondTitle.setWidth((int) (cardWidth/1.4));
						courseViewHolder.thirdTitle.setWidth((int) (cardWidth/1.4));
						courseViewHolder.fourthTitle.setWidth((int) (cardWidth/1.4));
						courseViewHolder.fifthTitle.setWidth((int) (cardWidth/1.4));
					}
					// The holder is stored in the tag so that the next reuse of this view takes
					// the branch below, with no new inflate.
					convertView.setTag(courseViewHolder);
				}else if("2".equals(dataType)){
					infoViewHolder = new InfoViewHolder();
					convertView = createInfoView(position, item, itemData,infoViewHolder);
					convertView.setTag(infoViewHolder);
				}else if("3".equals(dataType)){
					themeViewHolder = new ThemeViewHolder();
					convertView = createThemeView(position, item, itemData,themeViewHolder);
					convertView.setTag(themeViewHolder);
				}else{
					favoriteViewHolder = new FavoriteViewHolder();
					convertView = createFavoriteView(position, item, itemData,favoriteViewHolder);
					convertView.setTag(favoriteViewHolder);
				}
			}else{
				// The tag decides which holder variable is filled, whatever this row's type is.
				Object tag = convertView.getTag();
				if( tag instanceof CourseViewHolder){
					courseViewHolder = (CourseViewHolder)tag;
				}else if(tag instanceof InfoViewHolder){
					infoViewHolder = (InfoViewHolder)tag;
				}else if(tag instanceof FavoriteViewHolder){
					favoriteViewHolder = (FavoriteViewHolder)tag;
				}else if(tag instanceof ThemeViewHolder){
					themeViewHolder = (ThemeViewHolder)tag;
				}
			}
			
			if("1".equals(dataType)){
				// A course row needs five courses to fill its five slots. With three courses, for
				// example, the view built above is dropped and the row collapses to an empty view.
				if(itemData.size() < 5){
					inflateEmptyView();
					convertView = emptyLayout;
				}else{
					bindCourseItem(item, itemData, courseViewHolder);
				}
			}else if("2".equals(dataType)){
				bindInfoItem(item, itemData, infoViewHolder);
			}else if("3".equals(dataType)){
				bindThemeItem(item, itemData, themeViewHolder);
			}else{
				bindFavoriteItem(item, itemData, favoriteViewHolder);
			}
		}
		// Returns the bound row, or the empty view for a row with no courses or a course row that
		// is short of courses.
		return convertView;
}
/**
 * @description:bind the course item layout
 */
private void bindCourseItem(HomeItem item,List<CourseItem> itemData,CourseViewHolder courseViewHolder) {
	courseViewHolder.titleView.setText(item.getTitle());
	if(itemData.size() >= 5){
		// Each URL is the domain joined directly to the course's image path with no separator; the
		// first course goes through the big-image loader, the other four through the course
		// loader.
		bigImageLoader.display(courseViewHolder. firstImage,"http://"+ AppConfig.serverDomain+itemData.get(0).getImageUrl());
		courseImageLoader.display(courseViewHolder. secondImage,"http://"+ AppConfig.serverDomain+itemData.get(1).getImageUrl());
		courseImageLoader.display(courseViewHolder. thirdImage,"http://"+ AppConfig.serverDomain+itemData.get(2).getImageUrl());
		courseImageLoader.display(courseViewHolder. fourthImage,"http://"+ AppConfig.serverDomain+itemData.get(3).getImageUrl());
		courseImageLoader.display(courseViewHolder. fifthImage,"http://"+ AppConfig.serverDomain+itemData.get(4).getImageUrl());
		courseViewHolder.firstTitle.setText(itemData.get(0).getTitle());
		courseViewHolder.secondTitle.setText(itemData.get(1).getTitle());
		courseViewHolder.thirdTitle.setText(itemData.get(2).getTitle());
		courseViewHolder.fourthTitle.setText(itemData.get(3).getTitle());
		courseViewHolder.fifthTitle.setText(itemData.get(4).getTitle());
		courseViewHolder.firstType.setText(itemData.get(0).getTypeName());
		courseViewHolder.secondType.setText(itemData.get(1).getTypeName());
		courseViewHolder.thirdType.setText(itemData.get(2).getTypeName());
		courseViewHolder.fourthType.setText(itemData.get(3).getTypeName());
		courseViewHolder.fifthType.setText(itemData.get(4).getTypeName());
		// Each image opens its own course; the listener gets both the row and the course at that
		// index.
		courseViewHolder.firstImage.setOnClickListener(new HomePageItemClickListener(activity, item, item.getCourses().get(0)));
		courseViewHolder.secondImage.setOnClickListener(new HomePageItemClickListener(activity, item, item.getCourses().get(1)));
		courseViewHolder.thirdImage.setOnClickListener(new HomePageItemClickListener(activity, item, item.getCourses().get(2)));
		courseViewHolder.fourthImage.setOnClickListener(new HomePageItemClickListener(activity, item, item.getCourses().get(3)));
		courseViewHolder.fifthImage.setOnClickListener(new HomePageItemClickListener(activity, item, item.getCourses().get(4)));
	}
	// The "more" area is given the row alone, without a course, and is wired up even when the
	// five-course block was skipped.
	courseViewHolder.moreLayout.setOnClickListener(new HomePageItemClickListener(activity, item));
}

/**
 * @description:bind the info item
 */
private void bindInfoItem(HomeItem item,List<CourseItem> itemData,InfoViewHolder infoViewHolder) {
	
	infoViewHolder.titleView.setText(item.getTitle());
	// A new grid adapter is built on every bind, so a recycled row always shows this item's
	// courses.
	adapter = new HomeGridAdapter(activity,itemData,infoParams2);
	infoViewHolder.gridView.setAdapter(adapter);
	// The click listener gets the same list the grid shows, so a grid position maps to the same
	// index in itemData.
	infoViewHolder.gridView.setOnItemClickListener(new ItemClickListener(activity, itemData));
	infoViewHolder.moreLayout.setOnClickListener(new HomePageItemClickListener(activity, item));
	
}
/**
 * @description:bind the favorite item
 */
private void bindFavoriteItem(HomeItem item,List<CourseItem> itemData,FavoriteViewHolder viewholder) {
	viewholder.titleView.setText(item.getTitle());
	// Shows at most three courses; any courses past the third are ignored.
	int number = itemData.size();
	if(number >0){
		viewholder.firstLayout.setVisibility(View.VISIBLE);
		viewholder.firstTitle.setText(itemData.get(0).getTitle());
		courseImageLoader.display(viewholder.firstImage,"http://"+ AppConfig.serverDomain+itemData.get(0).getImageUrl());
		String type=itemData.get(0).getTypeName();
		String code=itemData.get(0).getCode();
		// Old labels are removed first because a recycled row still holds the labels of the item
		// it showed before.
		viewholder.firstSignLayout.removeAllViews();
		addTypeLabels(viewholder.firstSignLayout,type);
		// For courses with code "C" or "G" the collection count and eye icon are hidden; for every
		// other code they are shown again, which resets what a recycled row had.
		if("C".equals(code)||"G".equals(code)){
			viewholder.firstCollection.setVisibility(View.GONE);
			viewholder.firstEyeIcon.setVisibility(View.GONE);
		}else{
			viewholder.firstCollection.setVisibility(View.VISIBLE);
			viewholder.firstEyeIcon.setVisibility(View.VISIBLE);
		}
		// The view and comment counts must be numeric strings; Integer.valueOf throws
		// NumberFormatException otherwise, and nothing here catches it.
		int eye=Integer.valueOf(itemData.get(0).getViewCount());
		int comment=Integer.valueOf(itemData.get(0).getCommentCount());
		String collectionCount=itemData.get(0).getCollectionCount();
		// Counts above 10000 are shown in units of ten thousand. Example: 25000 passes 2.5 to
		// CommonUtils.formatDecimal and the unit character is appended. Exactly 10000 shows the
		// raw string.
		if(eye>10000){
			viewholder.firstViewCount.setText(CommonUtils.formatDecimal(eye/10000.0)+"万");
		} else {
			viewholder.firstViewCount.setText(itemData.get(0).getViewCount());
		}
		if(comment>10000){
			viewholder.firstCommentCount.setText(CommonUtils.formatDecimal(comment/10000.0)+"万");
		} else {
			viewholder.firstCommentCount.setText(itemData.get(0).getCommentCount());
		}
		viewholder.firstCollection.setText(collectionCount);
		viewholder.firstLayout.setOnClickListener(new HomePageItemClickListener(activity, item, item.getCourses().get(0)));
	}else{
		// With no courses all three blocks are hidden.
		viewholder.firstLayout.setVisibility(View.GONE);
		viewholder.secondLayout.setVisibility(View.GONE);
		viewholder.thirdLayout.setVisibility(View.GONE);
	}
	
	// With exactly one course, the second and third blocks are hidden here.
	if(number >1){
		viewholder.secondLayout.setVisibility(View.VISIBLE);
		courseImageLoader.display(viewholder.secondImage,"http://"+ AppConfig.serverDomain+itemData.get(1).getImageUrl());
		viewholder.secondTitle.setText(itemData.get(1).getTitle());
		String type=itemData.get(1).getTypeName();
		String code=itemData.get(1).getCode();
		viewholder.secondSignLayout.removeAllViews();
		addTypeLabels(viewholder.secondSignLayout,type);
		if("C".equals(code)||"G".equals(code)){
			viewholder.secondCollection.setVisibility(View.GONE);
			viewholder.secondEyeIcon.setVisibility(View.GONE);
		}else{
			viewholder.secondCollection.setVisibility(View.VISIBLE);
			viewholder.secondEyeIcon.setVisibility(View.VISIBLE);
		}
		int eye=Integer.valueOf(itemData.get(1).getViewCount());
		int comment=Integer.valueOf(itemData.get(1).getCommentCount());
		String collectionCount=itemData.get(1).getCollectionCount();
		if(eye>10000){
			viewholder.secondViewCount.setText(CommonUtils.formatDecimal(eye/10000.0)+"万");
		} else {
			viewholder.secondViewCount.setText(itemData.get(1).getViewCount());
		}
		if(comment>10000){
			viewholder.secondCommentCount.setText(CommonUtils.formatDecimal(comment/10000.0)+"万");
		} else {
			viewholder.secondCommentCount.setText(itemData.get(1).getCommentCount());
		}
		viewholder.secondCollection.setText(collectionCount);
		viewholder.secondLayout.setOnClickListener(new HomePageItemClickListener(activity, item, item.getCourses().get(1)));
	}else{
		viewholder.secondLayout.setVisibility(View.GONE);
		viewholder.thirdLayout.setVisibility(View.GONE);
	}
	// Reached only when there are three or more courses; with two, only the third block is hidden.
	if(number>=3){
		viewholder.thirdLayout.setVisibility(View.VISIBLE);
		courseImageLoader.display(viewholder.thirdImage,"http://"+ AppConfig.serverDomain+itemData.get(2).getImageUrl());
		viewholder.thirdTitle.setText(itemData.get(2).getTitle());
		String type=itemData.get(2).getTypeName();
		String code=itemData.get(2).getCode();
		viewholder.thirdSignLayout.removeAllViews();
		addTypeLabels(viewholder.thirdSignLayout,type);
		if("C".equals(code)||"G".equals(code)){
			viewholder.thirdCollection.setVisibility(View.GONE);
			viewholder.thirdEyeIcon.setVisibility(View.GONE);
		}else{
			viewholder.thirdCollection.setVisibility(View.VISIBLE);
			viewholder.thirdEyeIcon.setVisibility(View.VISIBLE);
		}
		int eye=Integer.valueOf(itemData.get(2).getViewCount());
		int comment=Integer.valueOf(itemData.get(2).getCommentCount());
		String collectionCount=itemData.get(2).getCollectionCount();
		if(eye>10000){
			viewholder.thirdViewCount.setText(CommonUtils.formatDecimal(eye/10000.0)+"万");
		} else {
			viewholder.thirdViewCount.setText(itemData.get(2).getViewCount());
		}
		if(comment>10000){
			viewholder.thirdCommentCount.setText(CommonUtils.formatDecimal(comment/10000.0)+"万");
		} else {
			viewholder.thirdCommentCount.setText(itemData.get(2).getCommentCount());
		}
		viewholder.thirdCollection.setText(collectionCount);
		viewholder.thirdLayout.setOnClickListener(new HomePageItemClickListener(activity, item, item.getCourses().get(2)));
	}else{
		viewholder.thirdLayout.setVisibility(View.GONE);
	}
}
/**
 * Adds at most two labels from the comma separated type text.
 */
private void addTypeLabels(LinearLayout layout, String objectType) {
	// Any exception while building labels is printed and dropped, so a bad label never stops the
	// row from binding.
	try {
		if (objectType != null && (!CommonUtils.isBlank(objectType))) {

			// Split on commas; Java's split drops trailing empty parts, so "a," gives one label
			// and "a,,b" gives an empty middle label.
			String[] labels = objectType.split(",");
			if (labels.length > 0) {
				for (int i = 0; i < labels.length; i++) {

					// Only the first two parts become labels: "a,b,c" shows "a" and "b".
					if (i < 2) {
						TextView type = new TextView(activity);

						if (labels.length != 1) {
							type.setText(labels[i]);
						} else {
							type.setText(labels[0]);
						}

						// The size is in scaled pixels, the default unit for setTextSize(float).
						type.setTextSize(11);
						LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// A 2dp gap on the left and at the bottom of each label.
						lp.setMargins(DensityUtils.dpToPx(activity, 2f), 0, 0, DensityUtils.dpToPx(activity, 2f));
						type.setLayoutParams(lp);
						type.setTextColor(activity.getResources().getColor(
								R.color.photolinegrey));
						type.setBackgroundResource(R.drawable.home_favorite_type_textview);

						layout.addView(type);
					}
				}
			}
		}
	} catch (Exception e1) {
		e1.printStackTrace();
	}

}
/**
 * @description:bind the theme view 
 */
private void bindThemeItem(HomeItem item,List<CourseItem> itemData,ThemeViewHolder themeViewHolder) {
	themeViewHolder.titleView.setText(item.getTitle());
	int count = itemData.size();
	View[] horizontalViews = new View[count];
	// Clears the strip so that a recycled row does not keep cells from another item.
	if(themeViewHolder.scrollLayout.getChildCount() > 0){
		themeViewHolder.scrollLayout.removeAllViews();
	}
	// After the clear above the child count is zero, so cells are built whenever there is at least
	// one course.
	if(count != 0 && themeViewHolder.scrollLayout.getChildCount()<itemData.size()){
		for (int i = 0; i < count; i++) {
			// Each course gets a newly inflated cell; the strip does not reuse cells.
			horizontalViews[i] = LayoutInflater.from(activity).inflate(R.layout.home_info_gridview_item, null);
			horizontalViews[i].setOnClickListener(new HomePageItemClickListener(activity, item, item.getCourses().get(i)));
			TextView courseName = (TextView)horizontalViews[i].findViewById(R.id.info_grid_title);
			TextView courseType = (TextView)horizontalViews[i].findViewById(R.id.info_grid_type);
			ImageView courseImg = (ImageView)horizontalViews[i].findViewById(R.id.info_grid_item_img);
			// The shared infoParams2 gets gridWidth as its width and is set on every strip image,
			// so all those images hold the same params object.
			infoParams2.width=gridWidth;
			courseImg.setLayoutParams(infoParams2);
			// The title takes its existing params with the width changed, so it lines up under the
			// image.
			ViewGroup.LayoutParams lp=courseName.getLayoutParams();
			lp.width=gridWidth;
			courseName.setLayoutParams(lp);
			
			courseName.setText(itemData.get(i).getTitle());
			courseType.setText(itemData.get(i).getTypeName());
			
			courseImageLoader.display(courseImg,"http://"+ AppConfig.serverDomain+itemData.get(i).getImageUrl());
			themeViewHolder.scrollLayout.addView(horizontalViews[i]);
		}
	}
	themeViewHolder.moreLayout.setOnClickListener(new HomePageItemClickListener(activity, item));
}
private View createFavoriteView(int position, HomeItem item,List<CourseItem> itemData,FavoriteViewHolder viewholder) {
	View convertView = inflateFavoriteItem();
	ViewUtils.inject(viewholder, convertView);
	return convertView;
}

/**
 * Inflates the strip layout and injects its holder.
 */
private View createThemeView(int position, HomeItem item,List<CourseItem> itemData,ThemeViewHolder viewholder) {
	View convertView = inflateSpecialArea();
	ViewUtils.inject(viewholder, convertView);
	return convertView;
}

/**
 * Inflates the grid layout and injects its holder.
 */
private View createInfoView(int position, HomeItem item,List<CourseItem> itemData,InfoViewHolder viewholder) {
	View convertView = inflateInfoItem();
	ViewUtils.inject(viewholder, convertView);
	return convertView;
}

/**
 * Inflates the course layout and injects its holder; getItemView sets title widths afterwards, so
 * injection must happen first.
 */
private View createCourseView(int position, HomeItem item,List<CourseItem> itemData,CourseViewHolder viewholder) {
	View convertView = inflateCourseItem();
	ViewUtils.inject(viewholder, convertView);
	return convertView;
}


/**
 * Replaces the whole list with the given items. addAll copies the references into this adapter's
 * list, so later changes to the caller's list do not show until setItems is called again. A null
 * argument throws from addAll.
 */
public void setItems(ArrayList<HomeItem> items) {
	if (this.items == null)
		this.items = new ArrayList<HomeItem>();
	if (!this.clearOnUpdate) {
		this.items.clear();
		this.clearOnUpdate = true;
	}
	this.items.clear();
	this.items.addAll(items);
	// Tells the list to ask again for counts, types and views for every position.
	super.notifyDataSetChanged();
}
public class FavoriteViewHolder{
	@ViewInject(R.id.favorite_title_tv)
	public TextView titleView;
	@ViewInject(R.id.favorite_one_layout)
	public LinearLayout firstLayout;
	@ViewInject(R.id.favorite_two_layout)
	public LinearLayout secondLayout;
	@ViewInject(R.id.favorite_third_layout)
	public LinearLayout thirdLayout;
	@ViewInject(R.id.like_listitem_image_one)
	public ImageView firstImage;
	@ViewInject(R.id.like_listitem_image_two)
	public ImageView secondImage;
	@ViewInject(R.id.like_listitem_image_third)
	public ImageView thirdImage;
	@ViewInject(R.id.home_favorite_title_one)
	public TextView firstTitle;
	@ViewInject(R.id.home_favorite_title_two)
	public TextView secondTitle;
	@ViewInject(R.id.home_favorite_title_third)
	public TextView thirdTitle;
	@ViewInject(R.id.home_like_sign_layout)
	public LinearLayout firstSignLayout;
	@ViewInject(R.id.home_like_sign_layout_two)
	public LinearLayout secondSignLayout;
	@ViewInject(R.id.home_like_sign_layout_third)
	public LinearLayout thirdSignLayout;
	@ViewInject(R.id.home_favorite_eye_one)
	public TextView firstViewCount;
	@ViewInject(R.id.home_favorite_eye_two)
	public TextView secondViewCount;
	@ViewInject(R.id.home_favorite_eye_third)
	public TextView thirdViewCount;
	@ViewInject(R.id.home_favorite_comment_one)
	public TextView firstCommentCount;
	@ViewInject(R.id.home_favorite_comment_one_two)
	public TextView secondCommentCount;
	@ViewInject(R.id.home_favorite_comment_third)
	public TextView thirdCommentCount;
	@ViewInject(R.id.home_favorite_collection_one)
	public TextView firstCollection;
	@ViewInject(R.id.home_favorite_collection_two)
	public TextView secondCollection;
	@ViewInject(R.id.home_favorite_collection_third)
	public TextView thirdCollection;
	@ViewInject(R.id.mhome_favorite_eye)
    public ImageView firstEyeIcon;
    @ViewInject(R.id.mhome_favorite_eye_two)
    public ImageView secondEyeIcon;
    @ViewInject(R.id.mhome_favorite_eye_third)
    public ImageView thirdEyeIcon;
}
/**
 * Holder for the strip layout; scrollLayout receives one cell per course in bindThemeItem.
 */
public class ThemeViewHolder{
	@ViewInject(R.id.theme_title_tv)
	public TextView titleView;
	@ViewInject(R.id.scrollview_layout)
	public LinearLayout scrollLayout;
	@ViewInject(R.id.theme_more_layout)
	public LinearLayout moreLayout;
}
/**
 * Holder for the grid layout; bindInfoItem gives the grid a new adapter on every bind.
 */
public class InfoViewHolder{
	@ViewInject(R.id.info_title_tv)
	public TextView titleView;
	@ViewInject(R.id.info_more_layout)
	public LinearLayout moreLayout;
	@ViewInject(R.id.infoGridView)
	public CustomListGridView gridView;
}
/**
 * Holder for the five-course layout; its fields are filled by injection from these ids.
 */
public class CourseViewHolder{
	
	@ViewInject(R.id.classify_tv)
	public TextView titleView;
	@ViewInject(R.id.course_first_item_title)
	public TextView firstTitle;
	@ViewInject(R.id.course_second_item_title)
	public TextView secondTitle;
	@ViewInject(R.id.course_third_item_title)
	public TextView thirdTitle;
	@ViewInject(R.id.course_fourth_item_title)
	public TextView fourthTitle;
	@ViewInject(R.id.course_fifth_item_title)
	public TextView fifthTitle;
	@ViewInject(R.id.course_first_item_image)
	public ImageView firstImage;
	@ViewInject(R.id.course_second_item_image)
	public ImageView secondImage;
	@ViewInject(R.id.course_third_item_image)
	public ImageView thirdImage;
	@ViewInject(R.id.course_fourth_item_image)
	public ImageView fourthImage;
	@ViewInject(R.id.course_fifth_item_image)
	public ImageView fifthImage;
	@ViewInject(R.id.course_more_layout)
	public LinearLayout moreLayout;
	@ViewInject(R.id.course_first_item_type)
	public TextView firstType;
	@ViewInject(R.id.course_second_item_type)
	public TextView secondType;
	@ViewInject(R.id.course_third_item_type)
	public TextView thirdType;
	@ViewInject(R.id.course_fourth_item_type)
	public TextView fourthType;
	@ViewInject(R.id.course_fifth_item_type)
	public TextView fifthType;
}
@Override
public void onClick(View v) {
	// Every id falls to the default case, so a click only reports enter and exit to the trace
	// engine.
	NBSEventTraceEngine.onClickEventEnter(v, this);
	switch (v.getId()) {
		default:
			NBSEventTraceEngine.onClickEventExit();
			return;
	}
}
}

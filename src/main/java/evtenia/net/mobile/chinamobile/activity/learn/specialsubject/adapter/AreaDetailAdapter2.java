/*
 * Drives an expandable list whose group 0 is one prebuilt header view holding a subject's top
 * image and collapsible introduction, and whose groups 1..n each stand for one Course with that
 * course's CourseItem rows as children. setData copies the course and child lists into lists the
 * adapter owns, then calls notifyDataSetChanged. Every group position after 0 is shifted down by
 * one to index courses and childItems. A group's children can end with one extra 'more' row while
 * its loaded items are a positive multiple of ten and below the course total. The GroupCallback
 * methods feed PullableExpandableListView its pinned header state, title and click status.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.CustomTextView;
import evtenia.net.mobile.chinamobile.view.StartCustomTextView;
import evtenia.net.mobile.chinamobile.view.pullableview.PullableExpandableListView;

public class AreaDetailAdapter2 extends BaseExpandableListAdapter implements PullableExpandableListView.GroupCallback {
	private LayoutInflater inflater;
	final String				mimeType				= "text/html";
	final String				encoding				= "utf-8";

	private Context				context;

	private Activity			activity;
	private PullableExpandableListView listView;
	/**
	 * Click status per group, keyed by group position; setData stores 1 for groups 1..n, and
	 * getGroupClickStatus reads it back with missing keys giving 0.
	 */
	private SparseIntArray						groupClickStatus;
	/**
	 * 0 makes getGroupView inflate a titled group row, 1 makes it return an empty, hidden
	 * RelativeLayout; setData picks it from groupsEnabled.
	 */
	private int								viewType;
	/**
	 * Inflated once in initHeader and returned for group 0 on every getGroupView call; it starts
	 * GONE and is public so the owner can show it.
	 */
	public RelativeLayout headerView;

    public TextView bottomDetailText;
	private boolean						groupsEnabled			= true;
	private boolean						isExpanded				= false;
	private BitmapUtils bitmapUtils;
	RelativeLayout						imageLayout;
	private TextView					introductionText, webviewText,courseContentText;
	public StartCustomTextView			courseDetailText;
	private View						thirdLine;
	private  LinearLayout detailLayout;
	/**
	 * API level parsed from Build.VERSION.SDK; the value 10 moves the introduction onto the plain
	 * introSimpleText view.
	 */
	private int sdkVersion;
	private Map<Integer, WebView>			webViews					= new HashMap<Integer, WebView>();
	private Map<Integer, ImageView>			imageViews					= new HashMap<Integer, ImageView>();
	private List<View>						textViews;
	private List<Integer>					positions					= new ArrayList<Integer>();
	private RelativeLayout.LayoutParams imageLayoutParams			= null;
	private ImageView					topImage;
	CustomTextView introContent;
	TextView moreText,introSimpleText;
	/**
	 * Shared with ExpandToggleListener: true while the introduction is cut to a few lines and
	 * moreText offers to expand it.
	 */
	Boolean collapsed						= true;
	private RelativeLayout				moreLayout;
	private static int					DEFAULT_LIMIT				= 100;
	private UnderLineLayout				underLineLayout;

	/**
	 * Set after the first header bind has passed the introduction's line count to
	 * introContent.setTextLine, so later binds skip that step.
	 */
	public boolean			linesMeasured			= false;
	private List<Course> courses = new ArrayList<Course>();
	/**
	 * Both lists are owned by the adapter, and index i in them is group i+1 in the list because
	 * group 0 is the header; childItems.get(i) holds the loaded items of courses.get(i).
	 */
	private List<List<CourseItem>> childItems = new ArrayList<List<CourseItem>>();
	public Handler handler;
	
	/**
	 * Application-wide course image loader taken from MlsApplication, used for child cover images.
	 */
	private BitmapUtils sharedBitmapUtils;
	public int subjectId;
	private List<Course> extraCourses = new ArrayList<Course>();

	public AreaDetailAdapter2(Context context, PullableExpandableListView listView, int subjectId, Handler handler, Activity activity) {
		this.context = context;
		this.listView = listView;
		this.subjectId = subjectId;
		this.handler = handler;
		this.activity = activity;
		// Must run before initHeader, which reads sdkVersion to decide which introduction view is
		// shown.
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		initHeader(subjectId);
		if (sharedBitmapUtils == null) {
			sharedBitmapUtils = ((MlsApplication) this.context.getApplicationContext()).getCourseBitmapUtils();
		}
		// Private loader for the header's top image: it caches under the external storage
		// directory, uses two loader threads and shows default_course_bg while loading or on
		// failure.
		bitmapUtils = new BitmapUtils(context, Environment.getExternalStorageDirectory() + "/CourseAppExample/cache/");
		bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.default_course_bg).configDefaultLoadFailedImage(R.drawable.default_course_bg);
	}

	@SuppressWarnings("deprecation")
	private void initHeader(int subjectId) {
		// Capacity comes from courses, which is still empty at this point, so the array starts
		// with no entries and fills in setData.
		groupClickStatus = new SparseIntArray(courses.size());
		inflater = LayoutInflater.from(context);
		headerView = (RelativeLayout) inflater.inflate(R.layout.area_detail_header_view, null);
		headerView.setVisibility(View.GONE);
		imageLayout = (RelativeLayout) headerView.findViewById(R.id.special_imageview_relativelayout);
		introductionText = (TextView) headerView.findViewById(R.id.introduction_content_tv);
        courseContentText = (TextView) headerView.findViewById(R.id.course_content_tv);
		courseDetailText = (StartCustomTextView) headerView.findViewById(R.id.course_detail_tv);
        bottomDetailText = (TextView) headerView.findViewById(R.id.botton_detail_tv);
		thirdLine = headerView.findViewById(R.id.third_line);
		webviewText = (TextView) headerView.findViewById(R.id.webview_tv);
        detailLayout = (LinearLayout)headerView.findViewById(R.id.special_detail_linear);
		topImage = (ImageView) headerView.findViewById(R.id.special_top_imageview);
		// The top image is sized from the subjectId argument: width subjectId px and height
		// subjectId / 1.93, truncated; e.g. 1080 gives 1080 x 559.
		imageLayoutParams = new RelativeLayout.LayoutParams(subjectId, (int) (subjectId / 1.93));
		topImage.setLayoutParams(imageLayoutParams);
		introContent = (CustomTextView) headerView.findViewById(R.id.special_introdution_content_tv);
		moreLayout = (RelativeLayout) headerView.findViewById(R.id.specoal_top_more_layout);
		moreText = (TextView) headerView.findViewById(R.id.more_tv);
        underLineLayout = (UnderLineLayout) headerView.findViewById(R.id.underLiveLL);
        introSimpleText = (TextView) headerView.findViewById(R.id.special_introdution_tv);
		// On API level 10 the plain TextView replaces CustomTextView, and getGroupView then
		// collapses introSimpleText at two lines.
		if(sdkVersion == 10){//小于4.0
			introContent.setVisibility(View.INVISIBLE);
			introSimpleText.setVisibility(View.VISIBLE);
		}
		// The listener keeps this adapter and writes collapsed, introContent, moreText and
		// introSimpleText directly.
		moreLayout.setOnClickListener(new ExpandToggleListener(this));
		textViews = new ArrayList<View>();
		textViews.add(introductionText);
		textViews.add(courseContentText);
	}

    /**
     * Loads imageUrl into the header's top image through the private bitmapUtils, which shows
     * default_course_bg until the load ends or if it fails.
     */
    public void loadTopImage(String imageUrl) {
        bitmapUtils.display(topImage, imageUrl);
    }

	/**
	 * {@inheritDoc}
	 */
	public Object getChild(int groupPosition, int childPosition) {
		// Precondition: groupPosition >= 1, because group positions are shifted by one for the
		// header and group 0 has no children.
		return childItems.get(groupPosition - 1).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Binds either one CourseItem row or the trailing 'more' row. Rows are recycled through
	 * ChildViewHolder, so visibilities and the tag layout are reset on each bind instead of
	 * trusting what the recycled row still shows.
	 */
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.special_list_item, null);
			viewHolder = new ChildViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		List<CourseItem> items = childItems.get(groupPosition - 1);
		// This row exists only at childPosition == items.size(), which getChildrenCount adds when
		// the size is a positive multiple of ten below the course total; e.g. 20 loaded of 35
		// gives 21 children, and child 20 becomes the 'more' row.
		if ((childPosition == items.size()) && (items.size() % 10 == 0)) {
			viewHolder.moreLayout.setVisibility(View.VISIBLE);
			viewHolder.contentLayout.setVisibility(View.GONE);
		} else {
			if (items.size() > 0) {
				viewHolder.moreLayout.setVisibility(View.GONE);
				viewHolder.contentLayout.setVisibility(View.VISIBLE);
				CourseItem courseItem = items.get(childPosition);
				viewHolder.titleText.setText(courseItem.getTitle());
				// 设置标签
				String labelName = courseItem.getLabels();
		        // Removes tags left behind by the item this recycled row showed before.
		        viewHolder.tagLayout.removeAllViews();
		        if (labelName != null && !CommonUtils.isBlank(labelName)) {
		            String[] labels = labelName.split(",");
		            for (int i = 0; i < labels.length; i++) {
		                // Shows at most four labels. The first gets no left margin so the row
		                // starts flush, and the rest sit 2 dp from their neighbour; e.g.
		                // 'a,b,c,d,e' shows a to d.
		                if (i < 4) {
		                    TextView textList = new TextView(context);
		                    textList.setText(labels[i]);
		                    textList.setTextSize(11f);
		                    LinearLayout.LayoutParams textListLp = new LinearLayout.LayoutParams(
		                            LinearLayout.LayoutParams.WRAP_CONTENT,
		                            LinearLayout.LayoutParams.WRAP_CONTENT);
		                    if (i == 0) {
		                        textListLp.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 2));
		                    } else {
		                        textListLp.setMargins(DensityUtils.dpToPx(context, 2), 0, 0, DensityUtils.dpToPx(context, 2));
		                    }
		                    textList.setLayoutParams(textListLp);
		                    textList.setTextColor(context.getResources().getColor(R.color.photolinegrey));
		                    textList.setBackgroundResource(R.drawable.home_favorite_type_textview);
		                    viewHolder.tagLayout.addView(textList);
		                }

		            }
		        }
			String courseType = courseItem.getType();
			// View and comment counts must be numeric strings, because Integer.valueOf throws
			// NumberFormatException on anything else.
			int pageViews = Integer.valueOf(courseItem.getViewCount());
			int comments = Integer.valueOf(courseItem.getCommentCount());
			String collection = courseItem.getCollectionCount();
				// All four stats views are made visible before the type checks hide some, because
				// a recycled row may still carry views hidden for another course type.
				viewHolder.commentText.setVisibility(View.VISIBLE);
				viewHolder.eyeIcon.setVisibility(View.VISIBLE);
				viewHolder.collectionText.setVisibility(View.VISIBLE);
				viewHolder.eyeImage.setVisibility(View.VISIBLE);
				// Type C or G hides the collection count and eyeImage; T hides all four stats
				// views; Z hides the comment count and eyeIcon; any other type shows all four.
				if ("C".equals(courseType) || "G".equals(courseType)) {
					viewHolder.collectionText.setVisibility(View.GONE);
					viewHolder.eyeImage.setVisibility(View.GONE);
				}else if("T".equals(courseType)){
					viewHolder.commentText.setVisibility(View.GONE);
					viewHolder.eyeIcon.setVisibility(View.GONE);
					viewHolder.collectionText.setVisibility(View.GONE);
					viewHolder.eyeImage.setVisibility(View.GONE);
				}else if("Z".equals(courseType)){
					viewHolder.commentText.setVisibility(View.GONE);
					viewHolder.eyeIcon.setVisibility(View.GONE);
				}
				// Counts above 10000 are shown in units of ten thousand with a suffix: 25300 views
				// passes 2.53 to CommonUtils.formatOneDecimal, while exactly 10000 is shown as the
				// raw string.
				if (pageViews > 10000) {
					viewHolder.viewCountText.setText(CommonUtils.formatOneDecimal(pageViews / 10000.0) + "万");
				} else {
					viewHolder.viewCountText.setText(courseItem.getViewCount());
				}
				if(comments > 10000){
					viewHolder.commentText.setText(CommonUtils.formatOneDecimal(comments / 10000.0) + "万");
				} else{
					viewHolder.commentText.setText(courseItem.getCommentCount());
				}
				viewHolder.collectionText.setText(collection);
				viewHolder.divider.setVisibility(View.GONE);
				sharedBitmapUtils.display(viewHolder.coverImage, "http://" + AppConfig.serverDomain + courseItem.getImagePath());
			}
		}
		return convertView;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getChildrenCount(int groupPosition) {
		if (childItems == null) {
			return 0;
		}
		// Group 0 is the header and has no children.
		if (groupPosition == 0) {
			return 0;
		}
		// Groups past the end of the loaded child lists report no children.
		if (childItems.size() >= groupPosition) {
			// One extra slot for the 'more' row is added only when a non-empty list that is a
			// multiple of ten is still short of the course's getTotalCount; e.g. 10 of 10 gives
			// 10, 10 of 12 gives 11, and 0 of 12 gives 0.
			if (childItems.get(groupPosition - 1).size() > 0 && childItems.get(groupPosition - 1).size() % 10 == 0 && childItems.get(groupPosition - 1).size() < courses.get(groupPosition - 1).getTotalCount()) {
				return childItems.get(groupPosition - 1).size() + 1;
			} else {
				return childItems.get(groupPosition - 1).size();
			}
		}
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getGroup(int groupPosition) {
		// The header group maps to null, and every other group maps to courses.get(groupPosition -
		// 1).
		return groupPosition == 0 ? null : courses.get(groupPosition - 1);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getGroupCount() {
		// One group for the header plus one per course, so an empty courses list still gives 1 and
		// the header is always present.
		int count = 1;
		if (courses != null) {
			count = courses.size() + count;
		}
		return count;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Returns headerView for group 0 after refreshing the introduction text and its collapse
	 * state. For other groups it returns a titled row, a hidden container, or a bare View when
	 * there is only one course.
	 */
	@SuppressWarnings("deprecation")
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View view = null;
		if (groupPosition == 0) {
			if (courses != null && !courses.isEmpty() ) {
				// An empty introduction is replaced by placeholder text; getIntroduction must not
				// return null here.
				if(!courses.get(0).getIntroduction().equals("")){
				    introContent.setText(courses.get(0).getIntroduction().trim()+" ");
                    introSimpleText.setText(courses.get(0).getIntroduction().trim()+" ");
				}else{
				    introContent.setText("暂无简介内容 ");
                    introSimpleText.setText("暂无简介内容 ");
				}
				// The line count goes to setTextLine only on the first header bind, and later
				// binds reuse it.
				if(!linesMeasured){
				    introContent.setTextLine(introContent.getLineCount());
				    linesMeasured = true;
				}
				
				// Three or more lines collapse the introduction to three with an end ellipsis and
				// show the more control. This runs on every header bind, so a rebind also sets an
				// expanded introduction back to collapsed.
				if(introContent.getLineCount() >= 3){
					moreText.setText("查看更多");
					collapsed = true;
					introContent.setIsSpread(false);
                    introContent.setLines(3);
                    introContent.setEllipsize(TextUtils.TruncateAt.END);
					moreLayout.setVisibility(View.VISIBLE);
				}else{
					moreLayout.setVisibility(View.GONE);
				}
				// On API level 10 the plain text view is cut at two lines instead, and its own
				// line count decides whether the more control shows.
				if(sdkVersion == 10 && introSimpleText.getVisibility() == View.VISIBLE){//小于4.0
					if(introSimpleText.getLineCount() >= 2){
						moreText.setText("查看更多");
						collapsed = true;
						moreLayout.setVisibility(View.VISIBLE);
						introSimpleText.setLines(2);
						introSimpleText.setEllipsize(TextUtils.TruncateAt.END);
					}else{
						moreLayout.setVisibility(View.GONE);
					}
				}
			}
            view = headerView;
		} else {
			// With a single course no group title is drawn, and an empty View is returned as the
			// row.
			if (courses.size() == 1) {
				view = new View(activity);
			} else {
				GroupViewHolder groupView;
				// A RelativeLayout convertView is either the header or a viewType 1 container, and
				// neither carries a GroupViewHolder, so such views are not reused as titled rows.
				if ((convertView != null) && !(convertView instanceof RelativeLayout)) {
					groupView = (GroupViewHolder) convertView.getTag();
				} else {
					groupView = new GroupViewHolder();
					if (viewType == 0) {
						convertView = inflater.inflate(R.layout.specail_course_detail_item, null);
						groupView.titleText = (TextView) convertView.findViewById(R.id.groupto);
						groupView.iconImage = (ImageView) convertView.findViewById(R.id.groupIcon);
						convertView.setTag(groupView);
					} else if (viewType == 1) {
						RelativeLayout container = new RelativeLayout(context);
						container.setVisibility(View.GONE);
						convertView = container;
					}
				}
				if (viewType == 0) {
					groupView.titleText.setText(courses.get(groupPosition - 1).getName());
				}
				view = convertView;
			}
		}
		return view;

	}

	/**
	 * {@inheritDoc}
	 */
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Replaces all content by clearing the lists the adapter owns and copying the given ones in,
	 * so later changes to the caller's lists do not show until setData runs again. childItems must
	 * line up with courses index by index.
	 */
	public void setData(List<List<CourseItem>> childItems, List<Course> courses, List<Course> extraCourses) {
		this.childItems.clear();
		this.courses.clear();
		this.extraCourses.clear();

		this.childItems.addAll(childItems);
		this.courses.addAll(courses);
		this.extraCourses.addAll(extraCourses);
			// groupsEnabled is true from its declaration, which selects titled group rows and
			// marks groups 1..n with click status 1 to match the shifted group numbering.
			if (groupsEnabled) {
				viewType = 0;
				for (int i = 0; i < courses.size(); i++)
					groupClickStatus.append(i + 1, 1);
			} else {
				viewType = 1;
			}
		notifyDataSetChanged();
	}

	/**
	 * Gives PullableExpandableListView the pinned header state. It returns 0 for the header group
	 * or for group 1 when there is only one course, 2 when childPosition is the group's last
	 * child, 1 for any other child or for an expanded group at childPosition -1, and 0 otherwise;
	 * e.g. a group with 5 children gives 2 at child 4 and 1 at child 2.
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		int state = 0;
		if (groupPosition != 0 && (groupPosition != 1 || courses.size() != 1)) {
			if (childPosition == this.getChildrenCount(groupPosition) - 1) {
				state = 2;
			} else if (childPosition != -1 || listView.isGroupExpanded(groupPosition)) {
				state = 1;
			}
		}
		return state;
	}

	/**
	 * Rewrites the pinned view's title for the group now at the top, so the view must contain
	 * R.id.groupto; the header group is skipped because it has no course.
	 */
	@Override
	public void updateGroupView(View view, int groupPosition, int childPosition, int groupIcon) {
		if (groupPosition == 0) {
			return;
		}
		TextView titleText = (TextView) view.findViewById(R.id.groupto);
		titleText.setText(courses.get(groupPosition - 1).getName());
	}

	/**
	 * Only logs the request; groupClickStatus keeps the values set by setData.
	 */
	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		LogUtils.logDebug("setGroupClickStatus----"+groupPosition+","+status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		LogUtils.logDebug("getGroupClickStatus----"+groupPosition);
		// SparseIntArray.get yields 0 for positions it does not hold, and a negative stored value
		// is also reported as 0.
		return groupClickStatus.get(groupPosition) >= 0 ? groupClickStatus.get(groupPosition) : 0;
	}

	/**
	 * group viewHolder
	 */
	class GroupViewHolder {
		public TextView	titleText;
		public ImageView	iconImage;
	}

	public class ChildViewHolder {
		@ViewInject(R.id.like_listitem_image_one)
		public ImageView coverImage;
		@ViewInject(R.id.home_favorite_title_one)
		public TextView titleText;
        @ViewInject(R.id.home_favorite_eye_one)
        public TextView viewCountText;
        @ViewInject(R.id.home_favorite_comment_one)
        public TextView commentText;
        @ViewInject(R.id.home_favorite_eyes)
        public ImageView eyeIcon;
        @ViewInject(R.id.home_favorite_collection_one)
        public TextView collectionText;
        @ViewInject(R.id.mhome_favorite_eye)
        public ImageView eyeImage;
        @ViewInject(R.id.home_like_sign_layout)
        public LinearLayout tagLayout;
		@ViewInject(R.id.view_one)
		public View divider;
		@ViewInject(R.id.jump_specail_more_layout)
		public LinearLayout moreLayout;//查看更多
		@ViewInject(R.id.jump_specail_layout)
        public LinearLayout contentLayout;;
	}
}

/*
 * Backs a list whose row 0 is one fixed header view and whose other rows are the items of the
 * first inner list of sectionItems. The header holds a cover image, up to three tabs
 * (introduction, course, web), the introduction text and a container of WebView panels. The tab
 * click listeners change courseTabSelected and webTabSelected, toggle header parts and post
 * messages to the given Handler. setData replaces all three data lists and derives viewMode from
 * courseTabSelected; on its first call only, it builds one WebView panel per web course and adds
 * the web tab. Each panel's WebView and placeholder image share one id in webViews and
 * placeholderViews. PageWebViewClient and ReloadClickListener look panels up by that id and record
 * failed loads in failedIds.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.widget.SingleImageLayout;
import evtenia.net.mobile.chinamobile.activity.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.view.StartCustomTextView;

public class AreaDetailAdapter extends BaseAdapter {
	private Context context;
	List<Course> introCourses;
	private List<List<CourseItem>> sectionItems;
	List<Course> webCourses;
	private LayoutInflater inflater;
	private RelativeLayout headerView;
	/**
	 * Tab state shared with the three tab listeners; setData reads courseTabSelected to choose
	 * viewMode, so a tab switch changes the rows only on the next setData call.
	 */
	boolean courseTabSelected = true;
	boolean webTabSelected = false;

	private TextView introTextView;
	private TextView courseTextView;
	private TextView webviewTab;
	private View separatorLine;
	private List<View> tabs;
	private BitmapUtils bitmapUtils;
	private UnderLineLayout tabUnderline;
	/**
	 * 0 renders real course rows and 1 renders hidden empty rows; only setData sets it.
	 */
	private int viewMode;
	/**
	 * Set by the first setData call so the web panels and the web tab are built once; web courses
	 * passed in later calls add no panels.
	 */
	private boolean initialized;

	RelativeLayout coverContainer;
	public int width;
	public StartCustomTextView introRichText;
	public TextView emptyIntroText;
	LinearLayout webContainer;
	/**
	 * The WebView and the placeholder for web course i are both stored under id idBase + i.
	 */
	Map<Integer, WebView> webViews = new HashMap<Integer, WebView>();
	/**
	 * Panel ids start here, giving 100, 101 and so on; PageWebViewClient and ReloadClickListener
	 * use the literal 100, so the two must stay equal.
	 */
	private static int idBase = 100;
	Map<Integer, ImageView> placeholderViews = new HashMap<Integer, ImageView>();
	/**
	 * Ids whose last load reported an error; onPageFinished keeps these panels on their
	 * placeholder, and ReloadClickListener removes an id when it retries.
	 */
	List<Integer> failedIds = new ArrayList<Integer>();

	/**
	 * size is the available width, which is later divided among the tabs to size the underline;
	 * the header is inflated once here and reused as row 0 for the adapter's lifetime.
	 */
	public AreaDetailAdapter(Context context, int size, Handler handler) {
		this.context = context;
		this.introCourses = new ArrayList<Course>();
		this.sectionItems = new ArrayList<List<CourseItem>>();
		this.webCourses = new ArrayList<Course>();
		this.width = size;
		inflater = LayoutInflater.from(this.context);
		headerView = (RelativeLayout) inflater.inflate(R.layout.area_detail_header_view, null);
		coverContainer = (RelativeLayout) headerView.findViewById(R.id.special_imageview_relativelayout);
		introTextView = (TextView) headerView.findViewById(R.id.introduction_content_tv);
		courseTextView = (TextView) headerView.findViewById(R.id.course_content_tv);
		introRichText = (StartCustomTextView) headerView.findViewById(R.id.course_detail_tv);
		emptyIntroText = (TextView) headerView.findViewById(R.id.botton_detail_tv);
		separatorLine = headerView.findViewById(R.id.third_line);
		webviewTab = (TextView) headerView.findViewById(R.id.webview_tv);
		webContainer = (LinearLayout) headerView.findViewById(R.id.special_detail_linear);
		if (bitmapUtils == null) {
			bitmapUtils = ((MlsApplication) this.context.getApplicationContext()).getCourseBitmapUtils();
		}
		introTextView.setOnClickListener(new IntroTabClickListener(this, handler));
		courseTextView.setOnClickListener(new CourseTabClickListener(this, handler));
		webviewTab.setOnClickListener(new WebTabClickListener(this, handler));
		tabUnderline = (UnderLineLayout) headerView.findViewById(R.id.underLiveLL);
		// Only two tabs at first; setData appends the web tab when there are web courses, and the
		// tab count sets the underline width.
		tabs = new ArrayList<View>();
		tabs.add(introTextView);
		tabs.add(courseTextView);
	}

	/**
	 * Index 0, 1 or 2 stands for introduction, course or web; it recolors the labels and moves the
	 * underline to the same index.
	 */
	final void selectTab(int selectedIndex) {
		updateTabColors(selectedIndex);
		tabUnderline.setUnderLinePosition(selectedIndex);
	}

	// exp:selectedIndex=1;选中课程--->>颜色
	private void updateTabColors(int selectedIndex) {
		// The selected label gets the main green color and the other two a fixed color; an index
		// outside 0..2 leaves all colors unchanged.
		if (selectedIndex == 0) {
			introTextView.setTextColor(context.getResources().getColor(R.color.main_color_green));
			courseTextView.setTextColor(Color.parseColor("#777777"));
			webviewTab.setTextColor(Color.parseColor("#777777"));
		} else if (selectedIndex == 1) {
			introTextView.setTextColor(Color.parseColor("#777777"));
			courseTextView.setTextColor(context.getResources().getColor(R.color.main_color_green));
			webviewTab.setTextColor(Color.parseColor("#777777"));
		} else if (selectedIndex == 2) {
			introTextView.setTextColor(Color.parseColor("#777777"));
			courseTextView.setTextColor(Color.parseColor("#777777"));
			webviewTab.setTextColor(context.getResources().getColor(R.color.main_color_green));
		}
	}

	/**
	 * Starts an asynchronous load whose callback sets the bitmap on imageView, and adds the view
	 * to the cover area at once; every call adds one more view.
	 */
	public void addCoverImage(SingleImageLayout imageView, String url) {
		bitmapUtils.display(imageView, url, new BitmapLoadCallback(this));
		coverContainer.addView(imageView);
	}

	// *******data
	@Override
	public int getCount() {
		// One header row plus one row per item of the first section, so three items give 4 rows;
		// with no sections or an empty first section the count is 0, and then even the header is
		// not shown.
		if (sectionItems.size() > 0 && sectionItems.get(0).size() > 0) {
			return (sectionItems.get(0).size() + 1);
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (sectionItems.size() > 0 && sectionItems.get(0).size() > 0) {
			// Row 0 maps to the header view and row n to item n - 1; with no data the boxed
			// integer 0 is returned.
			return position == 0 ? headerView : sectionItems.get(0).get(position - 1);
		} else {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		if (sectionItems.size() > 0 && sectionItems.get(0).size() > 0) {
			return position;
		} else {
			return 0;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row 0 always returns the shared header and ignores convertView; the introduction is set
		// only when the first intro course has a non-empty one, wrapped in single spaces, with 5
		// dp line and paragraph spacing.
		if (position == 0) {
			if (introCourses != null && !introCourses.isEmpty()) {
				if (!introCourses.get(0).getIntroduction().equals("")) {
					introRichText.setMText(" "+introCourses.get(0).getIntroduction()+" ");
					introRichText.setLineSpacingDP(5);
					introRichText.setParagraphSpacingDP(5);
				}
			}
			convertView = headerView;
		} else {
			ViewHolder holder = null;
			// A new row view depends on viewMode at the time it is created: mode 0 inflates the
			// item layout and keeps its child views in a holder, while mode 1 makes a hidden empty
			// layout with a null tag.
			if (convertView == null) {
				if (viewMode == 0) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.area_listview_item, null);
					holder.icon = (ImageView) convertView.findViewById(R.id.vote_img_listitem);
					holder.title = (TextView) convertView.findViewById(R.id.subjectTitle_tv);
					holder.eye = (TextView) convertView.findViewById(R.id.subjectEye_tv);
					holder.date = (TextView) convertView.findViewById(R.id.subjectCreateDate_tv);
					holder.divider = convertView.findViewById(R.id.child_bottom_line);
				} else if (viewMode == 1) {
					RelativeLayout empty = new RelativeLayout(context);
					convertView = empty;
					empty.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding happens only in mode 0; mode 1 rows stay empty.
			if (viewMode == 0) {
				List<CourseItem> contents = sectionItems.get(0);

				CourseItem subject = (CourseItem) contents.get(position - 1);
				// The last item hides its divider: with 3 items, position 3 gives index 2 == size
				// - 1, so its line becomes invisible. Every other row shows the line again, which
				// matters because views are recycled.
				if (position - 1 == contents.size() - 1) {
					holder.divider.setVisibility(View.INVISIBLE);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}
				holder.title.setText(subject.getTitle());
				// The count string is parsed as an int, so non-numeric text throws here. From
				// 10000 up, the count is shown in units of ten thousand with one decimal and the 万
				// suffix, e.g. 12345 becomes formatOneDecimal(1.2345) plus 万; lower counts show
				// the raw string.
				int viewCount = Integer.parseInt(subject.getEyeCount());
				if (viewCount >= 10000) {
					holder.eye.setText(CommonUtils.formatOneDecimal(viewCount / 10000.0) + "万");
				} else {
					holder.eye.setText(subject.getEyeCount());
				}
				bitmapUtils.display(holder.icon, subject.getImageUrl());
			}
		}
		return convertView;
	}

	// view Holder
	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView eye;
		public TextView date;
		public View divider;
	}

	/**
	 * 介绍&&课程&&网页view视图数据统一管理
	 * 
	 * @param sectionItems
	 *            课程数据
	 * @param introCourses
	 *            介绍数据
	 * @param webCourses
	 *            网页数据
	 */
	public void setData(List<List<CourseItem>> sectionItems, List<Course> introCourses, List<Course> webCourses) {
		// The adapter's own lists are cleared and refilled, so later changes to the caller's lists
		// do not reach the adapter.
		this.sectionItems.clear();
		this.introCourses.clear();
		this.webCourses.clear();
		this.sectionItems.addAll(sectionItems);
		this.introCourses.addAll(introCourses);
		this.webCourses.addAll(webCourses);
		// viewMode follows the course tab flag at the moment of this call.
		if (courseTabSelected) {
			this.viewMode = 0;
		} else {
			this.viewMode = 1;
		}
		if (!this.initialized) {
			initialized = true;
			// Each web course gets a panel with id idBase + i; the container stays hidden until
			// the web tab is tapped.
			if (webCourses != null && !webCourses.isEmpty()) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				new RelativeLayout(context);
				// add web view
				for (int i = 0; i < webCourses.size(); i++) {
					int id = idBase + i;
					Course course = webCourses.get(i);
					RelativeLayout childView = createWebItem(id, i);
					webContainer.setVisibility(View.GONE);
					webContainer.addView(childView, layoutParams);
				}
				// add the web tab if avaliable

				separatorLine.setVisibility(View.VISIBLE);
				// With web courses, the separator and web tab appear and the tab is appended, so
				// the underline is width / 3, e.g. 1080 / 3 = 360; without them it is width / 2 =
				// 540.
				webviewTab.setVisibility(View.VISIBLE);
				tabs.add(webviewTab);
				updateUnderline(width / tabs.size());
			} else {
				updateUnderline(width / tabs.size());
			}
		}
		// Called after the data, mode and tabs are updated, so the list rebinds against the new
		// state.
		super.notifyDataSetChanged();
	}

	/*****************
	 * web网页
	 **********************************************/
	private RelativeLayout createWebItem(int id, int position) {
		// Builds a panel: a RelativeLayout holding a vertical LinearLayout with the WebView, plus
		// a centered placeholder ImageView drawn over it. The WebView starts hidden, and the
		// placeholder shows the loading image until PageWebViewClient reveals the page or shows
		// the error image.
		RelativeLayout relativeLayout = new RelativeLayout(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		WebView webView = new WebView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same id goes on the WebView and the placeholder, which is how the reload listener
		// and the web client find the pair.
		webView.setId(id);
		webView.setVisibility(View.GONE);
		webViews.put(id, webView);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.setInitialScale(1);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(true);
		// Cached content is used when available; otherwise the page comes from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);

		// position indexes webCourses, which setData has already refilled before it builds panels.
		if (webCourses != null) {
			webView.loadUrl(webCourses.get(position).getUrl());
		}
		webView.setLayoutParams(layoutParams);

		linearLayout.addView(webView);
		relativeLayout.addView(linearLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		ImageView reloadImage = new ImageView(context);

		RelativeLayout.LayoutParams reloadParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		reloadImage.setPadding(5, 5, 5, 5);
		reloadParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		reloadImage.setLayoutParams(reloadParams);
		reloadImage.setClickable(true);
		reloadImage.setId(id);
		// Tapping the placeholder reloads this panel's URL through ReloadClickListener.
		reloadImage.setOnClickListener(new ReloadClickListener(this));
		reloadImage.setImageResource(R.drawable.loading_0);
		placeholderViews.put(id, reloadImage);
		relativeLayout.addView(reloadImage, reloadParams);
		webView.setWebViewClient(new PageWebViewClient(this));
		return relativeLayout;
	}

	/**
	 * Stores the tab count and underline width and puts the underline under index 1, the course
	 * tab, which is selected by default.
	 */
	private void updateUnderline(int lineWidth) {
		tabUnderline.tabCount = tabs.size();
		tabUnderline.setUnderLine(lineWidth);
		tabUnderline.setUnderLinePosition(1);
	}

}

/*
 * Lists courses in a local or a remote mode and opens the matching screen for a tapped course. In
 * local mode the first page also builds a banner carousel from its leading bannerCount courses.
 * When hasBanner is set, that banner fills row 0 and the following rows show only the courses
 * after the banner ones. In remote mode, pages of results are listed plainly. setItems fills the
 * backing lists, refreshDisplayList points displayedItems at the list for the current mode, and
 * getCount, getView and onItemClick all read displayedItems. Click listeners turn row positions
 * into displayedItems indexes before calling onItemClick, which records the click and dispatches
 * on the course's other code.
 */
package evtenia.net.mobile.chinamobile.activity.learn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DataWebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.SpecialAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.ReadingActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class CourseListAdapter2  extends ActivityListAdapter {
  /**
   * Marks that the next setItems starts a fresh list. Both modes share it, and the first page
   * loaded in either mode clears it, so later calls in either mode append.
   */
  public boolean firstPage = true;
  private RelativeLayout bannerView;
  /**
   * Number of leading courses copied into the banner; when hasBanner is set, it is also the offset
   * between row positions and displayedItems indexes.
   */
  public int bannerCount;
  public boolean hasBanner = false;
  public boolean remoteMode = false;
  private BannerPagerAdapter bannerAdapter;
  public ArrayList<Course> items = new ArrayList<Course>();
  /**
   * displayedItems is not a copy: refreshDisplayList makes it the same list object as networkItems
   * or items, so appends to those show up through it directly.
   */
  public ArrayList<Course> displayedItems, bannerItems, networkItems;
  private CacheStore tracker;

  public CourseListAdapter2(Activity activity) {
    super(activity);
    if (tracker == null)
      tracker = new CacheStore(context);
  }

  @Override
  public int getCount() {
    // With a banner, the first bannerCount courses collapse into the single banner row: 10 courses
    // with bannerCount 3 give 10 - 3 + 1 = 8 rows, where row 0 is the banner and rows 1 to 7 are
    // courses 3 to 9. Remote mode ignores hasBanner.
    return remoteMode ? (displayedItems != null ? displayedItems.size() : 0) :
    	(hasBanner ? (displayedItems != null ? displayedItems.size() - bannerCount + 1 : 0) :
    			(displayedItems != null ? displayedItems.size() : 0));
  }

  @Override
  public Object getItem(int position) {
    // Reads the local items list by raw position, whatever the mode or banner offset.
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (remoteMode) {
      Course currentItem = displayedItems.get(position);
      View previousView = convertView;
      // A RelativeLayout convertView, such as a recycled banner row, is not rebound; a fresh
      // course row is inflated instead. Any other view is expected to carry a CourseViewHolder
      // tag.
      if (previousView != null && (previousView instanceof RelativeLayout == false))
      	((CourseViewHolder) previousView.getTag()).setCourse(currentItem);
      else {
        previousView = inflater.inflate(R.layout.chinamobile_listview_item, null);
        CourseViewHolder viewHolder = new CourseViewHolder(currentItem);
        com.lidroid.xutils.ViewUtils.inject(viewHolder, previousView);
        previousView.setTag(viewHolder);
        viewHolder.updateViews();
      }
      // A new listener is made on each bind, so a click carries the row's current position.
      previousView.setOnClickListener(new CourseItemClickListener2(this, position));
      return previousView;
    }
    // Row 0 is the shared bannerView only when hasBanner is set; every other row goes through
    // getCourseView, which applies the offset.
    return hasBanner ? (position == 0 ? bannerView : getCourseView(position, convertView)) : getCourseView(position, convertView);
  }

  public View getCourseView(int position, View convertView) {
    // With bannerCount 3, row 1 reads course 3 and row 7 reads course 9, which skips the courses
    // already shown in the banner.
    Course currentItem = hasBanner ? displayedItems.get(bannerCount + position - 1) : displayedItems.get(position);
    View previousView = convertView;
    if (previousView != null && (previousView instanceof RelativeLayout == false))
    	((CourseViewHolder) previousView.getTag()).setCourse(currentItem);
    else {
      previousView = inflater.inflate(R.layout.chinamobile_listview_item, null);
      CourseViewHolder viewHolder = new CourseViewHolder(currentItem);
      com.lidroid.xutils.ViewUtils.inject(viewHolder, previousView);
      previousView.setTag(viewHolder);
      viewHolder.updateViews();
    }
    // Passes the row position, not the data index; CourseOffsetClickListener adds the banner
    // offset when the click happens.
    previousView.setOnClickListener(new CourseOffsetClickListener(this, position));
    return previousView;
  }

  public void setItems(ArrayList<Course> items) {
    // A null list changes no data, but the list is still notified below.
    if (items != null) {
      if (displayedItems == null)
      	displayedItems = new ArrayList<Course>();
      if (remoteMode) {
        if (networkItems == null)
        	networkItems = new ArrayList<Course>();
        // The first remote page replaces earlier results, and later pages are appended.
        if (firstPage) {
        	networkItems.clear();
          firstPage = false;
        }
        networkItems.addAll(items);
        refreshDisplayList();
      } else if (firstPage) {
        if (bannerItems == null)
        	bannerItems = new ArrayList<Course>();
        bannerItems.clear();
        int index = 0;
        // Copies up to bannerCount leading courses; if the page has fewer, the banner just has
        // fewer pages. Those courses also stay in items, and getCourseView skips them by offset.
        while (index < bannerCount) {
          if (!items.isEmpty() && items.size() > index)
          	bannerItems.add(items.get(index));
          ++index;
        }
        this.items.clear();
        this.items.addAll(items);
        // Each first local page inflates a new banner layout and adapter, which replace the ones
        // getView returned for row 0.
        bannerView = (RelativeLayout) inflater.inflate(R.layout.cm_customviewpager_layout, null);
        bannerAdapter = new BannerPagerAdapter(context, bannerView, this);
        bannerAdapter.setItems(bannerItems);
        firstPage = false;
        refreshDisplayList();
      } else {
      	this.items.addAll(items);
        refreshDisplayList();
      }
    }
    super.notifyDataSetChanged();
  }

  public void refreshDisplayList() {
    // Only switches which list is shown; it neither copies nor clears anything.
    if (remoteMode)
    	displayedItems = networkItems;
    else 
    	displayedItems = items;
  }

  /**
   * dataIndex is an index into displayedItems, not a row position. With a banner, the caller must
   * already have added the offset.
   */
  @Override
  public void onItemClick(int dataIndex) {
    Intent intent= new Intent();
    Bundle bundle = new Bundle();
    Course course = displayedItems.get(dataIndex);

	// The click is recorded on every tap before dispatch, including courses whose other code opens
	// nothing.
	tracker.saveClick(course.getId(), "C", course.getType(), 1);
    LogUtils.logInfo("getOther是:" + course.getOther());

    // A course with no other code opens nothing once its click is recorded.
    if (course.getOther() != null) {
      if ("W".equals(course.getOther())) {
        // A W course with a null or empty URL opens nothing.
        if (course.getUrl() != null && !course.getUrl().equals("")) {
          intent.putExtra("url", course.getUrl());
          intent.putExtra("title", course.getTitle());
          intent.setClass(context, DataWebViewAcitvity.class);
          activity.startActivity(intent);
        }
	  } else if ("K".equals(course.getOther())) {
        // K and any unrecognised code both open the course detail for a result with request code
        // 1, with dataIndex stored as the course's position.
        course.setPosition(dataIndex);
        bundle.putSerializable("currentCourse", course);

        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        intent.setClass(context, CourseDetailActivity.class);
        activity.startActivityForResult(intent,1);
      } else if ("G".equals(course.getOther()) || "C".equals(course.getOther())) {
        SpecialSubject subject = new SpecialSubject();
        subject.setId(course.getId());
        subject.setTitle(course.getTitle());
        subject.setRemark(course.getRemark());
        intent.putExtra("subject", subject);
        intent.setClass(context, SpecialAreaDetailActivity.class);
        activity.startActivity(intent);
      } else if ("T".equals(course.getOther())) {
        LogUtils.logInfo("投票详情");
        LessonDetail currentItem = new LessonDetail();
        currentItem.setTitle(course.getTitle());
        currentItem.setId(course.getId());
        intent.putExtra("currentVote", currentItem);
        intent.putExtra("voteId", currentItem.getId());

         // Vote type 6 opens the like-vote screen; any other vote type opens the regular vote
         // detail.
         if (!(course.getVoteType() == 6))
           intent.setClass(context,VoteDetailActivity.class);
         else {
         	intent.setClass(context, LikeVoteActivity.class);
         }
        activity.startActivity(intent);
      } else if ("B".equals(course.getOther())) {
        LogUtils.logInfo("班级详情");

        CourseInfo courseInfo = new CourseInfo();
        courseInfo.setId(course.getId());
        courseInfo.setTitle(course.getTitle());
        bundle.putSerializable("exam", courseInfo);
        intent.putExtras(bundle);
        intent.setClass(context, TrainClassDetailActivity.class);
        activity.startActivity(intent);
	  } else if ("R".equals(course.getOther())) {
        LogUtils.logInfo("和阅读");
        // The reading screen is opened with no course data.
        intent.setClass(context, ReadingActivity.class);
        activity.startActivity(intent);
      } else if ("Z".equals(course.getOther())) {
        LogUtils.logInfo("资讯");
      
        // The info screen gets a fresh item with a zero view count, plus the id, title and small
        // image as separate extras.
        InfoItem item = new InfoItem();
        item.setId(course.getId());
        item.setTitle(course.getTitle());
        item.setViewCount(Long.valueOf(0L));
        Intent infoIntent = new Intent(context,InformationDetailWebActivity.class);
        infoIntent.putExtra("currentInfor", item);
        infoIntent.putExtra("inforSmallImage", course.getSmallImage());
        infoIntent.putExtra("inforId", course.getId());
        infoIntent.putExtra("inforTitle", course.getTitle());
        activity.startActivity(infoIntent);
      } else {
        course.setPosition(dataIndex);
        bundle.putSerializable("currentCourse", course);

        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        intent.setClass(context, CourseDetailActivity.class);
        activity.startActivityForResult(intent,1);
      }
    }
  }

  public int getDataSize() {
    // Counts data rows only, not the banner row: 10 courses with a banner give 10 here but 8 from
    // getCount.
    return displayedItems == null ? 0 : displayedItems.size();
  }

  public ArrayList<Course> getItems() {
    // Returns the live displayed list, not a copy.
    return displayedItems;
  }

  /**
   * Holds the injected views of one course row; setCourse rebinds them when the row is recycled
   * for another course.
   */
  public class CourseViewHolder {
    @ViewInject(R.id.subject_iv)
    public ImageView image;
    @ViewInject(R.id.subjectTitle_tv)
    public TextView title;
    @ViewInject(R.id.subjectEye_tv)
    public TextView viewCount;
    @ViewInject(R.id.subjectCreateDate_tv)
    public TextView createDate;
    public Course course;
    private ColorStateList titleColors, viewCountColors;

    public CourseViewHolder(Course course) {
    	this.course = course;
	}

    public void updateViews() {
      if (course != null) {
        // Takes the layout's default colors once, before any highlight, so a recycled row that was
        // highlighted can be restored below.
        if (titleColors == null) {
          titleColors = title.getTextColors();
          viewCountColors = viewCount.getTextColors();
        }
        // getHits must not be null here, or equals throws.
        if (course.getHits().equals("1")) {
          // A hits value of "1" shows the title and view count in the tab text color.
          title.setTextColor(context.getResources().getColor(R.color.main_tab_textcolor));
          viewCount.setTextColor(context.getResources().getColor(R.color.main_tab_textcolor));
        } else {
          title.setTextColor(titleColors);
          viewCount.setTextColor(viewCountColors);
        }
        title.setText(course.getTitle());
        // parseInt throws NumberFormatException when the view count is not a plain integer.
        int number = Integer.parseInt(course.getViewCount());
        // From 10000 up, the count is shown in units of ten thousand with the 万 suffix: 12345 is
        // passed as 1.2345 to formatOneDecimal.
        if (number >= 10000) {
          viewCount.setText(CommonUtils.formatOneDecimal(number / 10000.0D)+ "万");
        } else
        	viewCount.setText(course.getViewCount());

        createDate.setText(course.getCreateDate());
        bitmapUtils.display(image, course.getImageUrl());
      }
    }

	/**
	 * Rebinds the recycled holder to another course and refreshes every view from it.
	 */
	public void setCourse(Course course) {
	  this.course = course;
	  updateViews();
	}    
  }
}

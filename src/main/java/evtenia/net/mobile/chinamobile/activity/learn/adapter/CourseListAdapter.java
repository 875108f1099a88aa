/*
 * Shows courses in the course list in two modes. In hot mode every row is a course from
 * hotCourses. Otherwise rows come from courses, and when hasHeader is set, row 0 is a banner whose
 * pager shows the first headerCount courses while the other rows show the rest. setCourses adds
 * each batch to the active list and points visibleCourses at it; getCount and getView map list
 * positions onto that list, and the click listeners map positions back before onItemClick opens a
 * screen.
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

import com.lidroid.xutils.ViewUtils;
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
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.database.CacheStore;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class CourseListAdapter extends ActivityListAdapter {

	/**
	 * After every non-null setCourses this is the same object as hotCourses or courses, as chosen
	 * by updateVisibleList, and never a copy.
	 */
	private ArrayList<Course> visibleCourses;
	
	/**
	 * Number of leading courses shown in the header banner instead of as rows; getCount,
	 * getRowView and the position click listener all offset by it.
	 */
	public int headerCount;
	
	private CacheStore statLogger;
	
	private CoursePagerAdapter pagerAdapter;
	
	/**
	 * True until the first non-null batch arrives. That batch replaces existing data and, in
	 * normal mode, builds the header; later batches are appended.
	 */
	public boolean firstLoad = true;
	public boolean hotMode = false;
	public boolean hasHeader = false;
	
	private RelativeLayout headerView;
	
	ArrayList<Course> courses = new ArrayList<Course>();
	ArrayList<Course> hotCourses;
	private ArrayList<Course> headerCourses;

	public CourseListAdapter(Activity activity) {
		super (activity);
		
		if (statLogger == null) {
			statLogger = new CacheStore(context);
		}
	}

	public int getDataSize() {
		return visibleCourses == null ? 0 : visibleCourses.size();
	}

	
	@Override
	public int getCount() {

		int size = 0;
		if (hotMode) {
			if (visibleCourses != null) {
				size = visibleCourses.size();
			}
		} else {
			if (hasHeader) {
				// the first headerCount courses share a single header row
				if (visibleCourses != null) {
					// Example: 10 courses with headerCount 3 give 8 rows, the header plus 7 course
					// rows; with fewer courses than headerCount, only the header row remains.
					size = Math.max(visibleCourses.size() - headerCount, 0) + 1;
				}
			} else {
				if (visibleCourses != null) {
					size = visibleCourses.size();
				}
			}
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		if (hotMode) {
			Course currentCourse = visibleCourses.get(position);

			// A recycled RelativeLayout, which is the header view's type, is never reused as a
			// course row; a fresh row and holder are inflated instead.
			if (convertView != null && !(convertView instanceof RelativeLayout)) {
				view = convertView;
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.bind(currentCourse);
			} else {
				view = inflater.inflate(R.layout.chinamobile_hot_listview_item, null);
				ViewHolder holder = new ViewHolder(currentCourse);
				ViewUtils.inject(holder, view);
				view.setTag(holder);
				holder.populate();
			}
			
			  // The listener is replaced on every call, so a recycled row reports its current
			  // position.
			  view.setOnClickListener(new CourseItemClickListener(this, position));

		} else {
			if (position == 0 && hasHeader) {
				view = headerView;
			} else {
				view = getRowView(position, convertView);
			}
		}
		
		return view;
	}

	public View getRowView(int position, View convertView) {

		View view = null;
		
		Course currentCourse = null;
		
		if (hasHeader) {
			// Header mode skips the header courses and the header row, so position 1 reads index
			// headerCount, for example index 3 when headerCount is 3.
			currentCourse = visibleCourses.get(headerCount + position - 1);
		} else {
			currentCourse = visibleCourses.get(position);
		}
		
		if (convertView != null && !(convertView instanceof RelativeLayout)) {
			view = convertView;
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.bind(currentCourse);
		} else {
			view = inflater.inflate(R.layout.chinamobile_hot_listview_item, null);
			ViewHolder holder = new ViewHolder(currentCourse);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
			holder.populate();
		}
		
		// That listener applies the same header offset when clicked, so the raw list position is
		// passed here.
		view.setOnClickListener(new CoursePositionClickListener(this, position));
		
		return view;
	}

	public void setCourses(ArrayList<Course> tempCourses) {
		// A null batch adds nothing, but the list is still told to redraw.
		if (tempCourses != null) {
			if (visibleCourses == null) {
				visibleCourses = new ArrayList<Course>();
			}


			if (hotMode) {
				if (hotCourses == null) {
					hotCourses = new ArrayList<Course>();
				}
				
				if (firstLoad) {
					hotCourses.clear();
					firstLoad = false;
				}
				
				hotCourses.addAll(tempCourses);
				updateVisibleList();
			} else {
				if (firstLoad) {

					if (headerCourses == null) {
						headerCourses = new ArrayList<Course>();
					} else {
						headerCourses.clear();
					}

					// Copies at most headerCount courses; a batch of 2 with headerCount 3 yields a
					// 2-page banner.
					for (int i = 0; i < headerCount; i++) {
						if (!tempCourses.isEmpty() && tempCourses.size() > i) {
							headerCourses.add(tempCourses.get(i));
						}
					}

					// The whole batch, header courses included, goes into courses; getCount and
					// getRowView skip the first headerCount entries.
					courses.clear();
					courses.addAll(tempCourses);
					
					// A new header view and pager adapter are built on each first load, so setting
					// firstLoad back to true rebuilds the banner.
					headerView = (RelativeLayout) inflater.inflate(R.layout.cm_customviewpager_layout, null);
					pagerAdapter = new CoursePagerAdapter(context, headerView, this);
					pagerAdapter.setCourses(headerCourses);

					firstLoad = false;
					updateVisibleList();
				} else {
					if (courses == null) {
						courses = new ArrayList<Course>();
					}

					if (firstLoad) {
						courses.clear();
						firstLoad = false;
					}

					courses.addAll(tempCourses);
					updateVisibleList();
				}
			}
		}
		
		super.notifyDataSetChanged();
	}

	/**
	 * Points visibleCourses at the active mode's list without copying, so later appends to that
	 * list appear after the next data-change notification.
	 */
	public void updateVisibleList() {
		if (hotMode) {
			visibleCourses = hotCourses;
		} else {
			visibleCourses = courses;
		}
	}
	
	
	 /**
	  * Records the click, then opens a screen chosen by the course's getOther code. W opens a web
	  * view only for a non-empty URL. K and any unlisted code open course detail for a result with
	  * request code 1. G or C open the special area, T a vote, B a train class, R reading and Z an
	  * information page. A null code records the click but opens nothing. position must already be
	  * an index into visibleCourses.
	  */
	 @Override
	 public void onItemClick(int position) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		Course course = visibleCourses.get(position);
		// The click is recorded before dispatch, so it counts even when no screen opens.
		statLogger.saveClick(course.getId().longValue(), "C", course.getType(), 1);
		LogUtils.logInfo("getOther是:" + course.getOther());
		
		String openType = course.getOther();
		
		if (openType != null) {
		
			if ("W".equals(openType)) {
				if (course.getUrl() != null && !course.getUrl().equals("")) {
					intent.putExtra("url", course.getUrl());
					intent.putExtra("title", course.getTitle());
					intent.setClass(context, DataWebViewAcitvity.class);
					activity.startActivity(intent);
				}
			} else if ("K".equals(openType)) {
				course.setPosition(position);
				bundle.putSerializable("currentCourse", course);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				intent.setClass(context, CourseDetailActivity.class);
				activity.startActivityForResult(intent, 1);
			} else if ("G".equals(openType) || "C".equals(openType)) {

				SpecialSubject subject = new SpecialSubject();
				subject.setId(course.getId());
				subject.setTitle(course.getTitle());
				subject.setExtra(course.getExtra());

				intent.putExtra("subject", subject);
				intent.setClass(context, SpecialAreaDetailActivity.class);
				activity.startActivity(intent);
			}
			else if (openType.equals("T")) {
				LogUtils.logInfo("投票详情");
				LessonDetail lesson = new LessonDetail();
				lesson.setTitle(course.getTitle());

				LogUtils.logDebug("course.getId()" + course.getId());
				lesson.setId(course.getId().longValue());
				
				intent.putExtra("currentVote", lesson);
				intent.putExtra("voteId", lesson.getId());
				intent.setClass(context, VoteDetailActivity.class);
				activity.startActivity(intent);
			} else if (openType.equals("B")) {
				LogUtils.logInfo("班级详情");
				CourseInfo trainClass = new CourseInfo();
				trainClass.setId(course.getId());
				trainClass.setTitle(course.getTitle());
				bundle.putSerializable("exam", trainClass);
				intent.putExtras(bundle);
				intent.setClass(context, TrainClassDetailActivity.class);
				activity.startActivity(intent);
			}
				else if (openType.equals("R")) {
				LogUtils.logInfo("和阅读");

				intent.setClass(context, ReadingActivity.class);
				activity.startActivity(intent);

			} 
				else if (openType.equals("Z")) {
					LogUtils.logInfo("资讯");
				
					InfoItem infoItem = new InfoItem();
					infoItem.setId(course.getId());
					infoItem.setTitle(course.getTitle());
					infoItem.setCount(Long.valueOf(0L));

					// This branch builds its own intent, leaving the shared intent and bundle
					// unused.
					Intent itent_infor = new Intent (context,InformationDetailWebActivity.class);
					itent_infor.putExtra("currentInfor",infoItem);
					itent_infor.putExtra("inforSmallImage", course.getSmallImage());
					itent_infor.putExtra("inforId", course.getId());
					itent_infor.putExtra("inforTitle", course.getTitle());
					activity.startActivity(itent_infor);
				}
				else {
				course.setPosition(position);
				bundle.putSerializable("currentCourse", course);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				intent.setClass(context, CourseDetailActivity.class);
				activity.startActivityForResult(intent, 1);
			}
		}
	}
	

	/**
	 * Holds the injected views of one course row and the course they show; bind swaps in a new
	 * course when the row is recycled and repaints through populate.
	 */
	final public class ViewHolder {
		
		public Course course;
		
		@ViewInject(R.id.subject_iv)
		public ImageView coverView;

		@ViewInject(R.id.subjectTitle_tv)
		public TextView titleView;
			
		@ViewInject(R.id.subjectEye_tv)
		public TextView eyeCountView;
			
		@ViewInject(R.id.subjectCreateDate_tv)
		public TextView dateView;

		/**
		 * Original text colours captured on the first populate; they undo the highlight when a
		 * recycled row later shows a course whose hits value is not "1".
		 */
		private ColorStateList defaultTitleColors;

		private ColorStateList defaultEyeColors;

		public ViewHolder(Course course) {
			this.course = course;
		}
		
		public void populate() {
			if (course != null) {

				// 课程名称
				if (defaultTitleColors == null) {
					defaultTitleColors = titleView.getTextColors();
					defaultEyeColors = eyeCountView.getTextColors();
				}
				// A hits value of "1" paints the title and count in the highlight colour; any
				// other value restores the captured defaults.
				if (course.getHits().equals("1")){
					titleView.setTextColor(context.getResources().getColor(R.color.main_tab_textcolor));
					eyeCountView.setTextColor(context.getResources().getColor(R.color.main_tab_textcolor));
				} else {
					titleView.setTextColor(defaultTitleColors);
					eyeCountView.setTextColor(defaultEyeColors);
				}
				
				titleView.setText(course.getTitle());
				// getViewCount must hold a decimal integer string, since Integer.parseInt throws
				// otherwise. Counts of 10000 and up are divided by 10000 and given the suffix, so
				// 25000 shows as formatDecimal(2.5) followed by it.
				int viewCount = Integer.parseInt(course.getViewCount());
				if (viewCount >= 10000) {
					eyeCountView.setText(CommonUtils.formatDecimal(viewCount / 10000.0) + "万");
				} else {
					eyeCountView.setText(course.getViewCount());
				}

				dateView.setText(course.getCreateDate());

				// 设置课程图片
				bitmapUtils.display(coverView, course.getImageUrl());
			}
		}
		
		public void bind(Course course) {
			this.course = course;

			populate();
		}
    }

	public ArrayList<Course> getVisibleCourses() {
		return visibleCourses;
	}
	
}

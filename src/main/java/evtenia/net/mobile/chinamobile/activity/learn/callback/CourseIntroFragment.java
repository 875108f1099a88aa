/*
 * Shows a course's introduction: category, upload date, learning time, view count, star rating and
 * text. onDataTransfer only stores the Course it receives under "simpleintroduction". The views
 * are filled in setUserVisibleHint when the page becomes visible, so a Course that arrives while
 * the page is already showing appears only the next time it becomes visible. The instance is
 * retained, and onCreateView detaches and reuses the views it inflated the first time.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.StartCustomTextView;

/**
 * 课程简介界面
 */
public class CourseIntroFragment extends BaseFragment implements DataTransferListener {
    //所有控件的布局
    private RelativeLayout rootView;
    /**
     * Created once in onCreateView and reused while the instance is retained; each holds text with
     * a leading space.
     */
    private TextView classifyText,uploadDateText,learnTimeText,scanTimeText,noIntroText;
    //课程简介内容
    private StartCustomTextView introText;
    //课程评分布局
    private LinearLayout levelLayout;
    //课程简介
    private Course courseIntro;
    //ScrollView
    private ScrollView scrollView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This keeps rootView and courseIntro across activity recreation.
        setRetainInstance(true);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	 // The parent is removed because a view can have only one parent; returning a retained
    	 // view that is still attached would fail.
    	 if (rootView != null) {
  			//防止相同的根重复添加
  			ViewGroup parent = (ViewGroup) rootView.getParent();
  			if (parent != null) {
  				parent.removeView(rootView);
  			}
    	 }else{
  			rootView =(RelativeLayout) inflater.inflate(R.layout.cm_coursedetail_introdution_layout, container,false);
  			// 根容器
  			scrollView = (ScrollView) rootView.findViewById(R.id.parent_scroll_view);
  			//课程分类  
  			classifyText = (TextView) rootView.findViewById(R.id.course_classify_tv);
  			//上传日期
  			uploadDateText = (TextView) rootView.findViewById(R.id.course_upload_date_tv);
  			//学习时间
  			learnTimeText = (TextView) rootView.findViewById(R.id.course_learn_time_tv);
  			//浏览次数
  			scanTimeText = (TextView) rootView.findViewById(R.id.course_scan_time_tv);
  			//课程评分
  			levelLayout = (LinearLayout) rootView.findViewById(R.id.course_level_layout);
  			//课程简介
  			introText = (StartCustomTextView) rootView.findViewById(R.id.course_introdution_content_tv);
  			//无课程简介
  			noIntroText = (TextView) rootView.findViewById(R.id.no_introdution_content_tv);
    	 }
        
        return rootView;
	}
    
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Splits Float.toString at the dot. Any non-zero fraction adds one half star. Children are
     * counted from index 1, so child 0 is never changed. Example: 3.5 gives starCount 4 and point
     * 1, so children 1 to 3 are full, child 4 is half and the rest are empty. 4.0 gives children 1
     * to 4 full. 3.1 draws the same as 3.5.
     */
    private void setStarRating(float ratgins, LinearLayout layout) {
        String msg = Float.toString(ratgins);
        int index = msg.indexOf(".");
        // 取整数部分
        String subString = msg.substring(0, index);
        // 取小数点后的值
        String subPoint = msg.substring(index + 1, msg.length());
        int starCount = Integer.parseInt(subString);
        int point = 0;
        // 判断有无小数点
        if (!subPoint.equals("0")) {
            starCount = starCount + 1;
            point = 1;
        }
        int i = 1;
        for (; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view != null) {
                if (i < starCount) {
                    view.setBackgroundResource(R.drawable.a_star_gr);
                } else if (i == starCount) {
                    if (point != 0) {
                        // 处理小数位值,取绿星露黑星效果
                        view.setBackgroundResource(R.drawable.a_star_gb);
                    } else {
                        view.setBackgroundResource(R.drawable.a_star_gr);
                    }
                } else {
                    view.setBackgroundResource(R.drawable.a_star_gk);
                }
            }
        }
    }

    /**
     * 设置时间
     */
    public void setScoreText(String time,TextView textView){
    	// time must parse as a float, or this throws. A value between 0 and 1 shows "less than 1". A
    	// value of 1 or more shows time unchanged, so "12.3" shows " 12.3(分钟)". Zero, negatives and
    	// NaN show "0.0".
    	float minutes = Float.parseFloat(time);
    	String text="";
    	
    	if(0<minutes && minutes<1){
    		text="小于1(分钟)";
    	}else if(minutes>=1){
    		text = time+"(分钟)";
    	}else{
    		text="0.0(分钟)";
    	}
    	
    	textView.setText(" "+text);
    }
    
    
    /**
     * 由Activity传输过来的信息
     */
    @Override
    public void onDataTransfer(Bundle bundle, int page, int flag) {
    	LogUtils.logInfo("由Activity传输过来的信息");
        // page and flag are ignored. If the key is missing, getSerializable returns null, which
        // clears the stored course.
        courseIntro =(Course)bundle.getSerializable("simpleintroduction");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //是否预加载界面：当课程简介infoBean不为空而且界面可见
        if(isVisibleToUser){
	        if (courseIntro != null) {
	            //--------设置课程分类---------
	            if(courseIntro.getCategory() ==null){
	            	classifyText.setText("");
	            }else{
	            	classifyText.setText(" "+courseIntro.getCategory());
	            }
	            //------设置课程上传日期-----------
	            if(courseIntro.getUploadDate() == null){
	            	uploadDateText.setText("");
	            }else{
	            	uploadDateText.setText(" "+courseIntro.getUploadDate());
	            }
	            //-------设置课程学习时间-------
	    		setScoreText(courseIntro.getLearnTime().toString(), learnTimeText);
	            
	            //-----设置课程浏览次数-------
	            scanTimeText.setText(" "+courseIntro.getViewCount());
	            //------设置课程评分------------
	            setStarRating(Float.parseFloat(courseIntro.getRating()), levelLayout);
	            //------设置课程简介--------
	            if(courseIntro.getIntroduction() == null || courseIntro.getIntroduction().equals("")){
	                introText.setMText(" 暂无简介内容 ");
	            }else{
	            	introText.setMText(" "+courseIntro.getIntroduction()+" ");
	            	introText.setLineSpacingDP(5);
	            	introText.setParagraphSpacingDP(5);
	            }
	        }
        }
    }

	
	
	
	
}

/*
 * Extends a list view with two refresh gestures. Reaching the last row while the scroll is idle or
 * flinging calls the refresh listener. Once a down-refresh listener is set, dragging down from the
 * top reveals a header whose padding grows with the drag. The class registers itself as its own
 * scroll listener, records the visible range in onScroll, and forwards every scroll callback to an
 * outside listener. Touch handling moves a small state machine among PULL, RELEASE, REFRESHING and
 * DONE, and refreshHeaderState redraws the header's arrow, text and padding after each change. A
 * footer bar is added below the rows.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;

public class RollToRefreshListView extends ListView implements AbsListView.OnScrollListener
{
	/**
	 * Outside listener that receives every scroll callback after this view has used it; it is kept
	 * separately because the view itself is the listener registered with the base class.
	 */
	private OnScrollListener scrollListener;
	private RelativeLayout loadBarLayout;
	/**
	 * Updated in onScroll; onTouchEvent starts tracking a pull only while this is 0, that is,
	 * while the header row is the first visible position.
	 */
	private int firstVisibleItem;
	/**
	 * Compared with totalItemCount - 1 in onScrollStateChanged. The last position is the footer
	 * bar added in initViews, so the end-of-list refresh fires once the footer is on screen.
	 */
	private int lastVisibleItem;
	private int totalItemCount;
	private int total;
	public String allCourseState;
	private boolean loading = false;
	private boolean evaluate = false;
	
	
	private OnRefreshListener refreshListener;
	private TextView footerText;
	private ImageView footerImage;
	private ProgressBar footerProgress;
	
	private GestureDetector gestureDetector;
	
	//top  refresh
	
	// 实际的padding的距离与界面上偏移距离的比例  
    private final static int RATIO = 3;  
  
    private LayoutInflater inflater;
	private LinearLayout headerView;
  
    private TextView tipsText;  
    private ImageView arrowImage;  
  
 
    /**
     * Natural height of the header, measured once in initViews. A top padding of minus this value
     * hides the header, and a pull must reach RATIO times this distance to arm a refresh.
     */
    private int headerHeight;  
    private int headerWidth;  
      
    /**
     * Y position of the touch where tracking began; every pull distance is currentY minus this
     * value.
     */
    private int startY;
    /**
     * Holds one of RELEASE, PULL, REFRESHING or DONE. It starts at DONE, is changed only in
     * onTouchEvent, and each change is followed by refreshHeaderState.
     */
    private int state; 
    private static final int RELEASE = 0;  
    private static final int PULL = 1;  
    private static final int REFRESHING = 2;  
    private static final int DONE = 3; 
   
  
    /**
     * True once a gesture has begun at the top of the list. It is cleared on ACTION_UP and
     * ACTION_CANCEL so that each new gesture records startY afresh.
     */
    private boolean tracking;  
    /**
     * Set when the pull crosses into RELEASE. refreshHeaderState reads it on the next PULL to play
     * the arrow's flip back, then clears it.
     */
    private boolean reachedThreshold;  
  

    /**
     * flipUpAnimation turns the arrow from 0 to -180 degrees on entering RELEASE, and
     * flipDownAnimation turns it back on returning to PULL; setFillAfter makes both keep their end
     * angle.
     */
    private RotateAnimation   //旋转动画
        flipUpAnimation, flipDownAnimation;
    
    //down refresh
    private OnRefreshListener downRefreshListener;  
    /**
     * Checked first in onTouchEvent; while it is false, every touch goes straight to the base
     * class. Only setonDownRefreshListener turns it on.
     */
    private boolean downRefreshEnabled;  
    
	public RollToRefreshListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Each constructor builds the detector before initViews, since onInterceptTouchEvent
		// consults it for every event.
		this.gestureDetector = new GestureDetector(new VerticalScrollGestureListener());
		initViews(context);

	}

	public RollToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.gestureDetector = new GestureDetector(new VerticalScrollGestureListener());
		setFadingEdgeLength(0);
		initViews(context);
	}

	public RollToRefreshListView(Context context)
	{
		super(context);
		this.gestureDetector = new GestureDetector(new VerticalScrollGestureListener());

		initViews(context);
	}
	
	public int getTotal() {

		return this.total;
	}

	public void setTotal(int total) {

		this.total = total;
	}


	private void initViews(Context context)
	{
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		this.inflater = LayoutInflater.from(context);  
	    
	    // 初始化布局  
	    headerView = (LinearLayout) this.inflater.inflate(R.layout.head, null);  
	    this.arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);        
	    this.arrowImage.setMinimumWidth(70);  
	    this.arrowImage.setMinimumHeight(50);
	    this.tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);  
	  
	    
	    // 测量头部以获取其宽高 
	    measureView(headerView);  
	    // Measuring before the header is attached yields a real height to hide it with; the
	    // padding set next shifts the header fully above the first row.
	    this.headerHeight = headerView.getMeasuredHeight(); 
	    this.headerWidth = headerView.getMeasuredWidth();  
	      
	    headerView.setPadding(0, -1 * headerHeight, 0, 0);  
	    
	    headerView.invalidate();  
	  
	    Log.v("size", "width:" + headerWidth + " height:" + headerHeight);  
	    // Added with no data and as not selectable, so the header takes position 0 and cannot be
	    // clicked like a row.
	    addHeaderView(headerView, null, false); 

	    // 初始化动画  
	    this.flipUpAnimation = new RotateAnimation(0, -180,  
	        RotateAnimation.RELATIVE_TO_SELF, 0.5f,  
	        RotateAnimation.RELATIVE_TO_SELF, 0.5f);  
	    this.flipUpAnimation.setInterpolator(new LinearInterpolator());  
	    this.flipUpAnimation.setDuration(250);  
	    this.flipUpAnimation.setFillAfter(true);  
	    this.flipDownAnimation = new RotateAnimation(-180, 0,  
	        RotateAnimation.RELATIVE_TO_SELF, 0.5f,  
	        RotateAnimation.RELATIVE_TO_SELF, 0.5f);  
	    this.flipDownAnimation.setInterpolator(new LinearInterpolator());  
	    this.flipDownAnimation.setDuration(200);  
	    this.flipDownAnimation.setFillAfter(true); 
	    // 初始状态  
	    this.state = DONE;  
	    // 初始化布局结束 

	    // 初始化状态  
	    downRefreshEnabled = false; //默认禁止向下刷新，需手动开启	
	    
		// Inflated with this list as parent but not attached, so its layout params come from the
		// list; addFooterView then places it after all rows.
		this.loadBarLayout = (RelativeLayout) inflater.inflate(R.layout.pull_to_refresh_header, this, false);

		footerText = (TextView) loadBarLayout.findViewById(R.id.pull_to_refresh_text);
		footerImage = (ImageView) loadBarLayout.findViewById(R.id.pull_to_refresh_image);
		footerProgress = (ProgressBar) loadBarLayout.findViewById(R.id.pull_to_refresh_progress);

		addFooterView(this.loadBarLayout);
		// Calls the base method directly, because the overridden setOnScrollListener only stores
		// an outside listener and would not register this view.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
	}
	
	public void setOnClickRefreshListener(OnClickListener onClickListener){
		this.loadBarLayout.setOnClickListener(onClickListener);
		
	}

	/**
	 * Overridden so that a caller's listener is chained rather than replacing this view as the
	 * registered listener; onScroll and onScrollStateChanged pass every call on to it.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener)
	{
		scrollListener = listener;
	}
	
	public View getLoadBarView(){
		return this.loadBarLayout;
	}
	
	/**
	 * Shows a plain message in the footer by hiding its image and progress bar; no method in this
	 * class makes them visible again.
	 */
	public void setFooterText(int resId)
	{
		this.footerText.setText(resId);
		this.footerImage.setVisibility(View.GONE);
		this.footerProgress.setVisibility(View.GONE);
	}
	
	public interface OnRefreshListener
	{
		public void onRefresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		this.firstVisibleItem = firstVisibleItem;
		this.lastVisibleItem = this.getLastVisiblePosition();
	    this.totalItemCount = totalItemCount;

		if (scrollListener != null)
		{
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Fires when the last visible position is the last one, which is the footer, and the
		// scroll has settled or begun a fling. With 20 rows plus the header and footer,
		// totalItemCount is 22, so lastVisibleItem must be 21.
		if(this.lastVisibleItem==this.totalItemCount-1&&(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE||scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING)&& loading == false)
		{	
			if (refreshListener != null)
			{
				refreshListener.onRefresh();
			}
		}

		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent event) 
	{
	    // Without a down-refresh listener, no pull state is tracked.
	    if(!downRefreshEnabled) 
	    {   
	    	return super.onTouchEvent(event);  
	    }  
	    switch (event.getAction()) 
	    {  
		    // A press begins tracking only when the list sits at its top; otherwise ACTION_MOVE
		    // may begin it later, once firstVisibleItem reaches 0.
		    case MotionEvent.ACTION_DOWN:  
		    	if (this.firstVisibleItem == 0 && !tracking) 
		    	{  
			         tracking = true;  
			         this.startY = (int) event.getY();  
		    	}
		    	
		    	break;
		    	
		    case MotionEvent.ACTION_UP:  
		         // 处理刷新状态  
		    	if (state != REFRESHING && state != 4) 
		    	{  
		    		if (state == DONE) 
		    		{  
		    		}  
		    		
		    		if (state == PULL) 
		    		{  
		    			state = DONE;  
		    			refreshHeaderState();  
		    		}  
		    		
		    		// A refresh happens only if the finger lifts in RELEASE. The header passes
		    		// through REFRESHING, the down-refresh listener runs in this call, and then
		    		// the header is hidden again as DONE.
		    		if (state == RELEASE) 
		    		{  
			        	state = REFRESHING;  
			        	refreshHeaderState();  
			        	triggerDownRefresh();  
			        	state = DONE;
			        	refreshHeaderState();
		    		}  
		         }  
		    	
		         // Reset on every lift, whatever the state, so the next press records a fresh
		         // startY.
		         tracking = false;  
		         reachedThreshold = false;  
		        break;  
		    // A cancelled gesture drops an unfinished pull without calling any listener.
		    case MotionEvent.ACTION_CANCEL:
		    	if (state == PULL || state == RELEASE)
		    	{
		    		state = DONE;
		    		refreshHeaderState();
		    	}
		    	tracking = false;
		    	reachedThreshold = false;
		    	break;
		    case MotionEvent.ACTION_MOVE:
		   		 int currentY = (int) event.getY();  
	             // 移动时初始化
		   		 
		         if (!tracking && this.firstVisibleItem == 0) 
		         {  
		        	 Log.v("listview", "在move时候记录下位置");  
		        	 tracking = true;  
		        	 this.startY = currentY;  
		         }  
		  
		         if (state != REFRESHING && tracking && state != 4) 
		         {   
		        	 // From RELEASE, moving back below the threshold returns to PULL, and pushing
		        	 // to or above the start point returns to DONE. setSelection(0) keeps the
		        	 // header row in view while dragging.
		        	 if (state == RELEASE) 
		        	 {  
			             setSelection(0);  
			          
			            // 往上推了推  
			             if (((currentY - startY) / RATIO < this.headerHeight) 
			            		 && (currentY - startY) > 0) 
			             {  
			           		  state = PULL;  
			           		  refreshHeaderState();  
			            	   Log.v("listview", "由松开刷新状态转变到下拉即刷新状态");  
			             } 
			             // 一下子推到顶了  
			             	else if (currentY - startY <= 0) 
			             {  
			            	 	state = DONE;  
			            	 	refreshHeaderState();  
			            	 	Log.v("listview", "由松开刷新状态转变到done状态");  
			             }  
		         	}  
		            // 往下拉了，或者还没有上推到屏幕顶部掩盖head的地步  
		            if (state == PULL) 
		            {  
			           setSelection(0);  
			            
			           // 下拉到可以进入RELEASE状态  
			            if ((currentY - startY) / RATIO >= this.headerHeight) 
			            {  
			           		state = RELEASE;  
			           		reachedThreshold = true;  
			           		refreshHeaderState();  
			           		Log.v("listview", "由done或者下拉即刷新状态转变到松开刷新");  
			            } 
			           else if (currentY - startY <= 0) 
			           {  
			            	state = DONE;  
			           		refreshHeaderState();  
			           		Log.v("listview", "由DOne或者下拉即刷新状态转变到done状态");  
			           }  
		            }  
	
		            // DONE状态  
		            if (state == DONE) 
		            {  
			        	// 下拉  
			        	if (currentY - startY > 0) 
			        	{  
			            	state = PULL;  
			            	refreshHeaderState();  
			        	}  
		            }  
		            
		            // 更新headView的size  
		            if (state == PULL) 
		            {  
			            headerView.setPadding(0, -1 * headerHeight  
			            		+ (currentY - startY) / RATIO, 0, 0);  
			
		            }  
	
		            // 更新headView的paddingTop  
		            if (state == RELEASE) 
		            {  
		            	headerView.setPadding(0, (currentY - startY) / RATIO   
		            		- headerHeight, 0, 0);  
		            }  
		            break;
	        	}
		    }  
	  
	    // Every path ends in the base handler, so normal list scrolling still happens during a
	    // pull.
	    return super.onTouchEvent(event);  
	}  
	  
    /**
     * Intercepts only when the base list would intercept and the detector judges the move mostly
     * vertical. Because && short-circuits, the detector receives an event only when the base check
     * returns true.
     */
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) 
    {	    
    	return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }  
    
    class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener 
    {
    	@Override
    	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
        {  
           // Vertical movement must exceed horizontal by at least 10 pixels. distanceY 20 with
           // distanceX 5 gives 20 >= 15, which is true; distanceY 12 with distanceX 5 gives false.
           return Math.abs(distanceY) >= Math.abs(distanceX) + 10;
        }
    }
    
    // 当状态改变时候，调用该方法，以更新界面  
    private void refreshHeaderState() 
    {           
        switch (state) 
        {  
        	case REFRESHING:  
        		// Zero padding shows the header at its full natural height while refreshing.
        		headerView.setPadding(0, 0, 0, 0);  
        		this.arrowImage.clearAnimation();  
        		this.arrowImage.setVisibility(View.GONE);  
        		
        		this.tipsText.setText("正在刷新...");  
        		
        		break;  
        	case PULL:  
	        	
	        	this.tipsText.setVisibility(View.VISIBLE);         
	        	this.arrowImage.clearAnimation();  
	        	this.arrowImage.setVisibility(View.VISIBLE);  
	        	
	        	// 是由RELEASE刷新状态转变来的  
		        if (reachedThreshold) 
		        {  
		        	reachedThreshold = false; 
		        	this.arrowImage.clearAnimation();  
		        	this.arrowImage.startAnimation(flipDownAnimation);  
		        	
		        	this.tipsText.setText("下拉可以刷新"); 
		        	
		        } 
		        else 
		        {  
		        	this.tipsText.setText("下拉可以刷新");  
		        }  
		        
        		break;  
        		
        	case RELEASE:  
	        	this.arrowImage.setVisibility(View.VISIBLE);  
	        	this.tipsText.setVisibility(View.VISIBLE);
	        	this.arrowImage.clearAnimation();  
	        	this.arrowImage.startAnimation(this.flipUpAnimation);      
	        	this.tipsText.setText("松开即刷新");
	  
        		break;  
        		
	        case DONE:  
	        	
	        	// Restores the negative top padding that hides the header and resets the arrow
	        	// image with no rotation.
	        	headerView.setPadding(0, -1 * headerHeight, 0, 0);  
	        	this.arrowImage.clearAnimation();  
	        	this.arrowImage.setImageResource(R.drawable.arrow);  
	        	this.tipsText.setText("下拉即刷新");
	        	Log.v("listview", "当前状态，done");  
	        	
	        break;
        }  
    }
    
    /**
     * The only way to enable pull-down handling. Passing null still enables it, and
     * triggerDownRefresh then does nothing.
     */
    public void setonDownRefreshListener(OnRefreshListener listener) 
    {  
        this.downRefreshListener = listener;  
        downRefreshEnabled = true;  
    }  
	  
    private void triggerDownRefresh() 
    {  
        if (this.downRefreshListener != null) 
        {  
        	this.downRefreshListener.onRefresh();  
        }
    }
  
    /**
     * Measures a view that has no parent yet. Width follows the layout params against an
     * unconstrained parent. Height is exact when the params give a positive value; otherwise it is
     * unconstrained, so the view reports its natural height.
     */
    private void measureView(View child) 
    {  
        ViewGroup.LayoutParams p = child.getLayoutParams();  
        // A header inflated with a null root has no layout params, so defaults of full width and
        // wrapped height are used.
        if (p == null) 
        {  
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
            	ViewGroup.LayoutParams.WRAP_CONTENT);  
        }  
  
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,  
            0, p.width);  
        int lpHeight = p.height;  
        int childHeightSpec;  
        if (lpHeight > 0) 
        {  
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.EXACTLY);  
        } 
        else 
        {  
        	childHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);  
        }
        
        child.measure(childWidthSpec, childHeightSpec);  
    }
    
    /**
     * Passes straight to the base method, which wraps the adapter with the header and footer, so
     * getAdapter returns that wrapper rather than the adapter passed in.
     */
    public void setAdapter(BaseAdapter adapter){
    	super.setAdapter(adapter);
    }
    
    @Override
    public ListAdapter getAdapter(){
    	return super.getAdapter();
    }
    
   public void setEvaluate(boolean evaluate){
    	this.evaluate = evaluate;
    }
    
    public void setAllCourseState(String allCourseState){
    	this.allCourseState = allCourseState;
    }
    
    /**
     * Returns the raw state value: RELEASE 0, PULL 1, REFRESHING 2 or DONE 3. The constants are
     * private, so callers see only these numbers.
     */
    public int getState(){
    	return this.state;
    }
    
}

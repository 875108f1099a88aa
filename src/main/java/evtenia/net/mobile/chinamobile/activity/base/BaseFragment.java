/*
 * A base fragment that inflates a loading overlay and an error view with a retry button in
 * onCreate, and keeps paging counters and an HTTP request helper. Its dialog and network callbacks
 * hide those views and cancel the pending request. onCancel, onStop, onConfirm and onMessage all
 * read loadingView and errorView, so they depend on initViews having run first, which onCreate
 * ensures. onSuccess, enterOfflineMode and onCancelled do nothing here.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Date;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ActivityStack;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

@NBSInstrumented
public class BaseFragment extends Fragment implements BaseFragmentActivity.ActionListener, ResponseCallback {

    /**
     * onStop sets this to false, and isLoading returns it unchanged.
     */
    public boolean resumed = false;
    public boolean finished = false;
	protected LayoutInflater inflater;
	
    protected RelativeLayout.LayoutParams centerLayoutParams;
    /**
	 * 等待框
	 */
	public FrameLayout loadingView;
	
	public View errorView;
	/**
	 * 错误重试对框层间对齐
	 */
	protected RelativeLayout.LayoutParams errorLayoutParams;
	public String pageTitle =  "";
	
	/**
	 * 用于保存当前页，数据查询的时候的查询页码
	 */
	 public int pageNumber = 1;

	/**
	 * 用于保存当前页最大记录数,分页的大小
	 */
	public int pageCount;

	/**
	 * 记录查询总数
	 */
	 public int itemCount;
	
	 protected HttpRequest2 requestTask;
	 
	 public Context context;
	 
	 public Activity hostActivity;
	 
	 protected int savedPageNumber = -1;
	protected int savedPageCount = -1;
	protected int savedItemCount = -1;
	/**
	 * 最后更新时间
	 */
	public Date lastUpdateTime;

	private ActivityStack activityStack = null;

    public BaseFragment(){
		super();
		centerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.pageTitle = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    initViews();
	}
	
	/**
	 * Both views are inflated from the application context with a null parent, so the root layout
	 * parameters in their XML are not applied to them.
	 */
	public void initViews() {
		this.context = MlsApplication.getAppContext();
		this.hostActivity = getActivity();
		this.inflater = LayoutInflater.from(context);
		loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout,null);
		centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		errorView = inflater.inflate(R.layout.error_hand_layout,null);
		// The plain tag starts at -1; onCancel and onMessage later set it to 0.
		errorView.setTag(-1);
		errorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView refreshButton = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
		// The refresh button and text view are stored as keyed tags, so code holding errorView can
		// fetch them without another findViewById.
		errorView.setTag(R.id.refresh_hand_btn, refreshButton);
		TextView loadingText = (TextView) errorView.findViewById(R.id.txt_loading);
		errorView.setTag(R.id.txt_loading, loadingText);
		// Each onCreate makes a new helper, and the cancel calls below act on that instance.
		requestTask = new HttpRequest2(context);
	}
	
	@Override
	public void onCancel(){
		// onMessage also writes tag 0. Unlike onStop, this path leaves the error view's visibility
		// as it is.
		errorView.setTag(0);
		// The view is hidden but keeps its layout space.
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.INVISIBLE);
		}
        if(requestTask != null){
        	requestTask.cancel();
        	LogUtils.logError("请求取消了");
        }
    }
	
	/**
	 * Each overlay is hidden only if it is VISIBLE, so a GONE view stays GONE instead of becoming
	 * INVISIBLE. Then resumed is cleared and the request is cancelled without logging.
	 */
	public void onStop(){
	    super.onStop();
		if(loadingView.getVisibility() == View.VISIBLE){
	         loadingView.setVisibility(View.INVISIBLE);
	 	 }
		 if(errorView.getVisibility() == View.VISIBLE){
	           errorView.setVisibility(View.INVISIBLE);
		  }
		resumed = false;
		if(requestTask != null){
		requestTask.cancel();
		}
	}

	/**
	 * Hides the views and cancels the request as onStop does, but leaves resumed as it is and logs
	 * the cancel.
	 */
	@Override
	public void onConfirm() {
		 if(loadingView.getVisibility() == View.VISIBLE){
	            loadingView.setVisibility(View.INVISIBLE);
		 }
		 if(errorView.getVisibility() == View.VISIBLE){
	            errorView.setVisibility(View.INVISIBLE);
		 }
		 if(requestTask != null){
	        	requestTask.cancel();
	        	LogUtils.logError("请求取消了");
	        }
	}

	@Override
	public void onMessage(String message) {
	    // Only an INVISIBLE loading view is shown; a GONE one stays GONE. For example, after
	    // onStop has hidden it, a message makes it visible again while the request is cancelled.
	    if(loadingView.getVisibility() == View.INVISIBLE){
		loadingView.setVisibility(View.VISIBLE);
	     }
		errorView.setTag(0);
		if(requestTask != null){
		requestTask.cancel();
		LogUtils.logError("请求取消了");
		}
	}
	public void onResume() {		
		super.onResume();
	}

	@Override
	public void onSuccess(byte[] data) {
		
	}
	
	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
	}

	@Override
	public void enterOfflineMode() {
		
	}

	@Override
	public void onCancelled() {
		
	}
	
	/**
	 * Before the fragment has a view, only the superclass call runs.
	 */
	public void setMenuVisibility(boolean isVisibleToUser) {
		super.setMenuVisibility(isVisibleToUser);
		if (getView() != null) {
			// The hidden view takes no space.
			this.getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
		}
	}
	
	public boolean isLoading() {
		return resumed;
	}
	 
	public boolean isFinished(){
		return finished;
	}

	public Activity getHostActivity() {
		return hostActivity;
	}
	 
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Adds a marker int 1 under the key "save" next to the framework's own saved state.
		outState.putInt("save",1);
	}
	
	public void setInitialSavedState(SavedState state) {
		super.setInitialSavedState(state);
	}
	
	public void setRetainInstance(boolean menuVisible) {
		super.setRetainInstance(menuVisible);
	}
}

/*
 * Shows a banner pager filled with four fixed sample courses, each with a numbered title and a set
 * image address. The pager layout is inflated into the placeholder container and handed, together
 * with the sample list, to ImagePagerAdapter. The network callbacks and the item-click hook are
 * left empty, and clicks only pass through the trace hooks.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

public class DiscoverActivity extends BaseActivity implements View.OnClickListener, OnDataViewClickListener, ResponseCallback {

	private RelativeLayout viewPagerContainer;
	private ImagePagerAdapter bannerView;
	public ArrayList<Course> imageList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover);
		imageList = new ArrayList<Course>();
		// Indices 0 to 3 give the four sample entries, and each case sets that entry's image
		// address.
		for (int i = 0; i < 4; i++) {
			Course course = new Course();
			course.setTitle("第" + i + "张图");
			switch (i) {
				case 0:
					course.setImageUrl("http://img0.imgtn.bdimg.com/it/u=2426812954,3425310942&fm=15&gp=0.jpg");
					break;
				case 1:
					course.setImageUrl("http://yp.oss.org.cn/images/resource_images/20110819-102923/1313720978.jpg");
					break;
				case 2:
					course.setImageUrl("http://img1.imgtn.bdimg.com/it/u=732742624,853829877&fm=15&gp=0.jpg");
					break;
				case 3:
					course.setImageUrl("http://a.hiphotos.baidu.com/album/pic/item/2fdda3cc7cd98d10738a31e1213fb80e7aec9087.jpg?v=tbs");
					break;
			}
			imageList.add(course);
		}
		viewPagerContainer = (RelativeLayout) findViewById(R.id.viewpager_img);
		RelativeLayout viewPagerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.cm_customviewpager_layout, null);
		// The container is emptied first so only the freshly inflated pager layout sits in it.
		viewPagerContainer.removeAllViews();
		viewPagerContainer.addView(viewPagerLayout);
		// The adapter receives the activity, the inflated layout and the activity again, and then
		// the sample list.
		bannerView = new ImagePagerAdapter(this, viewPagerLayout, this);
		bannerView.setItems(imageList);
	}

	@Override
	public void onClick(View v) {
		// Enter and exit trace calls bracket the click, and nothing is handled between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void enterOfflineMode() {

	}

	@Override
	public void onSuccess(byte[] response) {

	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void onItemClick(int position) {

	}
}

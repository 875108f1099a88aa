/*
 * Copies home-page data that the activity already holds into its views, chosen by the message
 * code. Code 0 fills the four icon tabs, the first banner and the case rows. Code 1 fills only the
 * second banner, code 2 only the case rows, and code 3 does all of these. The handler reads and
 * writes the activity's fields directly, so the activity's lists must be filled before a message
 * is sent. After the switch, for any code, it calls finishRefresh and clears isLoading.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.homepage.view.ImageCycleView;
import evtenia.net.mobile.chinamobile.model.home.HomeCategory;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * 主界面数据处理
 * @ClassName:  HomePageHandler   
 */                
class HomePageHandler extends Handler {
	/**
	 * Owning activity; every view, list, adapter and loader this handler touches is reached
	 * through it.
	 */
	final HomePageActivity activity;
	
	HomePageHandler(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// msg.what selects which parts of the screen are refreshed; any other value skips straight
		// to finishing the refresh.
		switch (msg.what) {
			case 0:// 更新图标、轮播和样式列表
				activity.isLoading = false;
				try {
					// The guard needs only one icon, but indexes 1 to 3 are read. With two icons,
					// for example, the first two tabs are filled, get(2) throws, and the catch
					// skips the rest while processing goes on to the banner.
					if(activity.iconList.size()>0){
						activity.tabLayout.setVisibility(View.VISIBLE);
						HomeCategory iconOne = activity.iconList.get(0);
						activity.imageLoader.display(activity.courseImage, iconOne.getIconUrl());
						activity.courseText.setText(iconOne.getName() + "");
						//第二个图标赋值
						HomeCategory iconTwo = activity.iconList.get(1);
						activity.imageLoader.display(activity.styleImage, iconTwo.getIconUrl());
						activity.styleText.setText(iconTwo.getName() + "");
						//第三个图标赋值
						HomeCategory iconThree = activity.iconList.get(2);
						activity.imageLoader.display(activity.readImage, iconThree.getIconUrl());
						activity.readText.setText(iconThree.getName() + "");
						//第四个图标赋值
						HomeCategory iconFour = activity.iconList.get(3);
						activity.imageLoader.display(activity.infoImage, iconFour.getIconUrl());
						activity.infoText.setText(iconFour.getName() + "");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				//设置首页轮播的图片---  轮播器
				if (activity.firstBannerList.size() > 0) {
					activity.bigBannerLayout.setVisibility(View.VISIBLE);//控制banner显示
					// Cleared first so that repeated messages rebuild the banner items instead of
					// appending to the old ones.
					activity.pageClickList.clear();//清空集合信息
					for (int i = 0; i < activity.firstBannerList.size(); i++) {
						activity.pageClickList.add(new ImageCycleView.BannerItem("http://" + AppConfig.serverDomain
								+ activity.firstBannerList.get(i).getImagePath(),activity.firstBannerList.get(i).getLink(), i));
					}
					//轮播对象长度为1时，取消自动轮播
					if (activity.firstBannerList.size() == 1) {
						activity.bannerView.setAutoCycle(false);
					}
					else {
						activity.bannerView.setAutoCycle(true);
					}
					// The creator is handed this handler so it can reach the activity's image
					// loader when the view builds each banner image.
					activity.bannerView.setImageResources(activity.pageClickList,activity.firstBannerList,new HomePageImageViewCreator(this));
				} else {
					activity.bigBannerLayout.setVisibility(View.GONE);
				}
				//案例的对象复制
				if(activity.likeList.size()!=0){
					for(int i=0;i<activity.styleList.size();i++){
						// Only style entries whose type string is "4" receive likeList; other
						// types are left untouched.
						if("4".equals(activity.styleList.get(i).getType())){//如果样式类型为案例类型，就将数据放进去
							activity.styleList.get(i).setCourses(activity.likeList);
						}
					}
				}
				// The adapter is reset with styleList even when no row changed.
				activity.listAdapter.setItems(activity.styleList);//设置新的数据适配器
				break;
			case 1:// 更新第二个banner
				// With an empty second-banner list, pagerLayout keeps whatever visibility it had
				// before.
				if (activity.secondBannerList.size() > 0) {
					activity.pagerLayout.setVisibility(View.VISIBLE);
					activity.twoPagerAdapter.setBanners(activity.secondBannerList);//设置新的数据适配器
				}
				break;
			case 2:// 更新案例数据
				if(activity.likeList.size()!=0){
					for(int i=0;i<activity.styleList.size();i++){
						if("4".equals(activity.styleList.get(i).getType())){//如果样式类型为案例类型，就将数据放进去
							activity.styleList.get(i).setCourses(activity.likeList);
						}
					}
				}
				activity.listAdapter.setItems(activity.styleList);//设置新的数据适配器
				break;
			
			case 3:// 更新全部数据
				
				// Needs more than three icons so that get(3) is in range; with one to three icons
				// the tab row is left as it was.
				if(activity.iconList.size()>3){
					activity.tabLayout.setVisibility(View.VISIBLE);
					HomeCategory iconOne = activity.iconList.get(0);
					activity.imageLoader.display(activity.courseImage, iconOne.getIconUrl());
					activity.courseText.setText(iconOne.getName() + "");
					//第二个图标赋值
					HomeCategory iconTwo = activity.iconList.get(1);
					activity.imageLoader.display(activity.styleImage, iconTwo.getIconUrl());
					activity.styleText.setText(iconTwo.getName() + "");
					//第三个图标赋值
					HomeCategory iconThree = activity.iconList.get(2);
					activity.imageLoader.display(activity.readImage, iconThree.getIconUrl());
					activity.readText.setText(iconThree.getName() + "");
					//第四个图标赋值
					HomeCategory iconFour = activity.iconList.get(3);
					activity.imageLoader.display(activity.infoImage, iconFour.getIconUrl());
					activity.infoText.setText(iconFour.getName() + "");
				}
				
				//设置首页轮播的图片---  轮播器
				if (activity.firstBannerList.size() > 0) {
					activity.bigBannerLayout.setVisibility(View.VISIBLE);//控制banner显示
					activity.pageClickList.clear();//清空集合信息
					for (int i = 0; i < activity.firstBannerList.size(); i++) {
						activity.pageClickList.add(new ImageCycleView.BannerItem("http://" + AppConfig.serverDomain
								+ activity.firstBannerList.get(i).getImagePath(),activity.firstBannerList.get(i).getLink(), i));
					}
					//轮播对象长度为1时，取消自动轮播
					if (activity.firstBannerList.size() == 1) {
						activity.bannerView.setAutoCycle(false);
					}
					else {
						activity.bannerView.setAutoCycle(true);
					}
					// Unlike code 0, this path passes a CycleImageFactory built on this handler as
					// the image factory.
					activity.bannerView.setImageResources(activity.pageClickList, activity.firstBannerList, new CycleImageFactory(this));
				} else {
					activity.bigBannerLayout.setVisibility(View.GONE);
				}
				//第二个banner
				if (activity.secondBannerList.size() > 0) {
					activity.pagerLayout.setVisibility(View.VISIBLE);
					activity.twoPagerAdapter.setBanners(activity.secondBannerList);//设置新的数据适配器
				}
				//案例的对象复制
				LogUtils.logDebug("listLike"+activity.likeList.size());
				if(activity.likeList.size()!=0){
					for(int i=0;i<activity.styleList.size();i++){
						if("4".equals(activity.styleList.get(i).getType())){//如果样式类型为案例类型，就将数据放进去
							activity.styleList.get(i).setCourses(activity.likeList);
						}
					}
				}
				LogUtils.logDebug("listLike"+activity.likeList.size());
				activity.listAdapter.setItems(activity.styleList);//设置新的数据适配器
				break;
			default:
				break;
		}
		// Reached after every code, including unknown ones, so the refresh indicator ends and a
		// new load may start.
		activity.finishRefresh();
		activity.isLoading = false;
	}
}

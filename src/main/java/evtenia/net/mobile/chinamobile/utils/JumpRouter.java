/*
 * Opens the screen named by the one-letter jump type in AuthInfo.getUserId(), which parseJumpUrl
 * fills from the link's type parameter. Each branch builds the model object its target activity
 * reads and fills it from appId (parsed as a long), appSecret and token. It then wraps the object
 * in a Bundle and starts the activity through the two helpers at the end. Unknown or null types
 * open nothing. Any exception in a branch is caught and printed, so a malformed link does nothing.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.skip.GenseeSkipper;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DataWebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.ReadingActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.model.account.AuthInfo;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;

public class JumpRouter {

	public static void openJumpTarget(Context context, AuthInfo authInfo){
		String authType = authInfo.getUserId();
		
		// The whole try block is the body of this if, so a null type skips everything.
		if(authType != null)
		try{
			// 跳转类型：W-微应用；K-课程；C/G-专区；T-投票；B-培训班；L-直播；R-阅读；Z-资讯
			if(authType.equalsIgnoreCase("W")){ // 微应用
				
				// 微应用默认加密用户ID
				MlsApplication application = (MlsApplication)context.getApplicationContext();
				// Reads the signed-in user's ID from the application object and encrypts it with
				// CryptoHelper before it goes into the URL.
				String userId = String.valueOf(application.getUserInfo().getUserId());
				CryptoHelper cryptoHelper = CryptoHelper.getInstance(context.getApplicationContext());
				String encryptUserId = cryptoHelper.encryptFixed(userId);
				
				String redirectUrl = authInfo.getNickname();
				if (redirectUrl.indexOf("?") != -1) {
					redirectUrl += "&userid="+encryptUserId;
				}else{
					redirectUrl += "?userid="+encryptUserId;
				}
				
				Bundle extras = new Bundle();
				extras.putString("url", redirectUrl);
				extras.putString("title", authInfo.getAppSecret());
				startActivityWithExtras(context, DataWebViewAcitvity.class, extras);
			}
			else if(authType.equalsIgnoreCase("K")){ // 课程
				Course course = new Course();
		        course.setCourseName(authInfo.getAppSecret());
		        course.setImageUrl(authInfo.getToken());
		        // Long.valueOf throws NumberFormatException on a non-numeric appId. The outer
		        // catch swallows it, so no course screen opens.
		        course.setCourseId(Long.valueOf(authInfo.getAppId()));
		        course.setId(Long.valueOf(authInfo.getAppId()));
		        
		        Bundle extras = new Bundle();
				extras.putBoolean("newStyle", true);
		        extras.putSerializable("currentCourse", course);
		        startActivityWithExtras(context, CourseDetailActivity.class, extras);
				
			}
			else if("C".equalsIgnoreCase(authType) || "G".equalsIgnoreCase(authType)){  // 欲学专题
	            SpecialSubject subject = new SpecialSubject();
	            subject.setId(Long.valueOf(authInfo.getAppId()));
	            subject.setName(authInfo.getAppSecret());
				subject.setImageUrl(authInfo.getToken());
				Bundle bundle = new Bundle();
				bundle.putSerializable("subject", subject);
				// The image URL travels both inside the subject and as a separate imgUrl extra.
				bundle.putString("imgUrl", authInfo.getToken());
				startActivityWithExtras(context, NewSpecailAreaDetailActivity.class, bundle);
				
			}
			else if("T".equalsIgnoreCase(authType)){ // 投票
				LessonDetail currentVote = new LessonDetail();
				currentVote.setTitle(authInfo.getAppSecret());
				currentVote.setVoteId(Long.valueOf(authInfo.getAppId()));
			  
				Bundle bundle = new Bundle();
				bundle.putSerializable("currentVote", currentVote);
				bundle.putLong("voteId", currentVote.getVoteId());
				
				// avatar holds the link's srcType. "1" opens LikeVoteActivity and anything else
				// opens VoteDetailActivity. A null avatar throws and is caught, so neither opens.
				if (authInfo.getAvatar().equals("1")) {
				      startActivityWithExtras(context, LikeVoteActivity.class,
				          bundle);
				    } else {
				      startActivityWithExtras(context, VoteDetailActivity.class,
				          bundle);
				    }
			}
			else if("B".equalsIgnoreCase(authType)){  // 培训班
		        CourseInfo exam = new CourseInfo();
		        exam.setId(Long.valueOf(authInfo.getAppId()));
		        exam.setName(authInfo.getAppSecret());
				
		        Bundle bundle = new Bundle();
		        bundle.putSerializable("exam", exam);
			 	startActivityWithExtras(context, TrainClassDetailActivity.class,
			              bundle);
			}
			else if("R".equalsIgnoreCase(authType)){  // 阅读
				startActivity(context, ReadingActivity.class);
			}
			else if("Z".equalsIgnoreCase(authType)){ // 资讯
				
		        InfoItem infoItem = new InfoItem();
		        infoItem.setId(Long.valueOf(authInfo.getAppId()));
				infoItem.setTitle(authInfo.getAppSecret());
				// parseJumpUrl reads no category key, so the category is fixed at 0.
				infoItem.setCategoryId(Long.valueOf(0));
				
		        Bundle bundle = new Bundle();
		        bundle.putSerializable("currentInfor", infoItem);
		        bundle.putString("inforSmallImage", authInfo.getToken());
		        bundle.putLong("inforId", Long.valueOf(authInfo.getAppId()));
		        bundle.putString("inforTitle", authInfo.getAppSecret());
		        startActivityWithExtras(context, InformationDetailWebActivity.class, bundle);
			}
			else if("L".equalsIgnoreCase(authType)){ // 直播
				
				// GenseeSkipper needs an Activity, so any other context makes this type do
				// nothing.
				if(context instanceof Activity){

					Activity activity = (Activity)context;
					GenseeSkipper genseeSkipper = new GenseeSkipper(activity);
					genseeSkipper.setLive(false);
					genseeSkipper.requestLiveInfo(Long.valueOf(authInfo.getAppId()));
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}

	
	/* !-------------------------------------- Common Helper --------------------------------------! */
	
   public static void startActivity(Context context,Class<?> clz){
        // Neither helper adds FLAG_ACTIVITY_NEW_TASK, so the context is expected to be an
        // Activity.
        Intent intent=new Intent(context,clz);
        context.startActivity(intent);
   }
   
   public static void startActivityWithExtras(Context context, Class<?> clz, Bundle bundle){
	   Intent intent=new Intent(context,clz);
       // Copies all entries of the bundle into the intent's extras.
       intent.putExtras(bundle);
       context.startActivity(intent);
   }
}

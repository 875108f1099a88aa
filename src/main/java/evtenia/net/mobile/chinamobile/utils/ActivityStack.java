package evtenia.net.mobile.chinamobile.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/** 维持程序中的所有Activity堆栈 **/ 
public class ActivityStack {

	/** 用来存放Activity的栈，先进后出结构 **/ 
	private static Stack<Activity> stack = new Stack<Activity>();

	private static ActivityStack instance;

	private ActivityStack() {
	
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/** 将-Activity-弹出，结束Activity **/ 
	public void finishActivity(Activity a) {
		if (a != null) {
			a.finish();
			stack.remove(a);
		}
	}

	/** 功能：查看栈顶Activity，但不将其弹出 **/ 
	public Activity peekTop() {
		return !stack.empty() ? stack.lastElement() : null;
	}

	/** 功能：判断是否包含指定Activity **/ 
	public boolean containsActivity(Activity act) {
		boolean isContains = false;

		if (stack != null) {
			Iterator<Activity> iterator = stack.iterator();
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				if (activity.getClass().toString().equals(act.getClass().toString())) {
					isContains = true;
					break;
				}
			}
		}
		return isContains;
	}

	/** 放一个Activity进此队列 **/ 
	public void pushActivity(Activity a) {
		if (stack == null) {
			stack = new Stack<Activity>();
		}
		stack.add(a);
		NoopLogger.log("activityStack Size:" + stack.size());
	}

	/** 结束所有Activity **/ 
	public void finishAll() {
		while (true) {

			Activity act = peekTop();

			if (act == null)
				break;

			finishActivity(act);
		}
	}

	// Activity 进栈（其它名称）
	public void addActivity(Activity a) {
		pushActivity(a);
	}

	public void attach(Activity a) {
		pushActivity(a);
	}

	public void register(Activity a) {
		pushActivity(a);
	}

	public void registerNetListener(Activity a) {
		pushActivity(a);
	}

	public void saveSession(Activity a) {
		pushActivity(a);
	}

	public void hideTip(Activity a) {
		pushActivity(a);
	}

	// 是否已有同类 Activity（其它名称）
	public boolean isLoggedIn(Activity a) {
		return containsActivity(a);
	}

	public boolean shouldShowTip(Activity a) {
		return containsActivity(a);
	}

	// 结束 Activity（其它名称）
	public void remove(Activity a) {
		finishActivity(a);
	}

	public void removeActivity(Activity a) {
		finishActivity(a);
	}

	public void handleBack(Activity a) {
		finishActivity(a);
	}

	public void restoreSession(Activity a) {
		finishActivity(a);
	}

	public void showTip(Activity a) {
		finishActivity(a);
	}

	// 结束所有 Activity（其它名称）
	public void closeAll(Activity a) {
		finishAll();
	}

	public void exitApp(Activity a) {
		finishAll();
	}

	public void cancel() {
		finishAll();
	}

	public void c() {
		finishAll();
	}

	public void clear() {
		finishAll();
	}

	public void clearActivities() {
		finishAll();
	}

	public void clearSession() {
		finishAll();
	}

	public void dismissTip() {
		finishAll();
	}

	public void finishAllActivities() {
		finishAll();
	}

	public void release() {
		finishAll();
	}
}

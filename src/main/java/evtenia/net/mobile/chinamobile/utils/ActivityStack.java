/*
 * Keeps one process-wide stack of open Activities. pushActivity adds at the top, removeActivity
 * drops an entry without finishing it, and finishActivity finishes it and drops it. finishAll
 * finishes the top entry again and again until the stack is empty.
 */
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
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			stack.remove(activity);
		}
	}

	/** 将Activity移出栈，不结束它（销毁时调用） **/
	public void removeActivity(Activity activity) {
		stack.remove(activity);
	}

	/** 功能：查看栈顶Activity，但不将其弹出 **/ 
	public Activity peekTop() {
		// The top is the last element, because pushActivity appends with add.
		return !stack.empty() ? stack.lastElement() : null;
	}

	/** 功能：判断是否包含指定Activity **/ 
	public boolean containsActivity(Activity act) {
		boolean isContains = false;

		if (stack != null) {
			Iterator<Activity> iterator = stack.iterator();
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				// Matches by class name, so any instance of the same Activity class counts, not
				// only act itself.
				if (activity.getClass().toString().equals(act.getClass().toString())) {
					isContains = true;
					break;
				}
			}
		}
		return isContains;
	}

	/** 放一个Activity进此队列 **/ 
	public void pushActivity(Activity activity) {
		if (stack == null) {
			stack = new Stack<Activity>();
		}
		stack.add(activity);
		NoopLogger.log("activityStack Size:" + stack.size());
	}

	/** 结束所有Activity **/ 
	public void finishAll() {
		// The loop ends because finishActivity removes each top entry, so peekTop returns null
		// once the stack is empty.
		while (true) {

			Activity act = peekTop();

			if (act == null)
				break;

			finishActivity(act);
		}
	}
}

// Stand-in for the Gensee live-class SDK: the result of an SDK task, reported to the caller.
package com.gensee.taskret;

public interface OnTaskRet {
	void onTaskRet(boolean ok, int id, String msg);
}

// Stand-in for the NBS (Tingyun) APM agent's UI event tracer: the trace calls record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {

	public static void onClickEventEnter(View view, Object listener) {
	}

	public static void onClickEventExit() {
	}

	public static void onItemClickEnter(View view, int position, Object listener) {
	}

	public static void onItemClickExit() {
	}

	public static void onItemSelectedEnter(View view, int position, Object listener) {
	}

	public static void onItemSelectedExit() {
	}
}

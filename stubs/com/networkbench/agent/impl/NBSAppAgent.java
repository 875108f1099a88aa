// Stand-in for the NBS (Tingyun) APM agent's start-up entry. The agent only measures the app;
// here it measures nothing: the chained set-up calls are accepted and start() does nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

	private NBSAppAgent() {
	}

	public static NBSAppAgent setLicenseKey(String key) {
		return new NBSAppAgent();
	}

	public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
		return this;
	}

	public void start(Context context) {
	}
}

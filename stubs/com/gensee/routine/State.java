// Stand-in for the Gensee live-class SDK: a room's broadcast state.
package com.gensee.routine;

public enum State {
	S_STOPPED(0), S_RUNNING(1), S_PAUSED(2);

	private final int value;

	State(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

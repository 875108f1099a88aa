// Stand-in for the Gensee live-class SDK: a user in a room.
package com.gensee.routine;

public class UserInfo {
	private final long id;
	private final String name;

	public UserInfo(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

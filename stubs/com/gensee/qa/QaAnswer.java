// Stand-in for the Gensee live-class SDK: an answer to a room question.
package com.gensee.qa;

public class QaAnswer {
	private final String strAnswerId;
	private final String strAnswerContent;
	private final String strAnswerOwnerName;
	private final long llAnswerOwnerId;
	private final long dwAnswerTime;

	public QaAnswer(String id, String content, String ownerName, long ownerId, long time) {
		this.strAnswerId = id;
		this.strAnswerContent = content;
		this.strAnswerOwnerName = ownerName;
		this.llAnswerOwnerId = ownerId;
		this.dwAnswerTime = time;
	}

	public String getStrAnswerId() {
		return strAnswerId;
	}

	public String getStrAnswerContent() {
		return strAnswerContent;
	}

	public String getStrAnswerOwnerName() {
		return strAnswerOwnerName;
	}

	public long getLlAnswerOwnerId() {
		return llAnswerOwnerId;
	}

	public long getDwAnswerTime() {
		return dwAnswerTime;
	}
}

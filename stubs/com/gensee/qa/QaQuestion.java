// Stand-in for the Gensee live-class SDK: a question asked in a room, with its answers (null while there are none).
package com.gensee.qa;

import java.util.List;

public class QaQuestion {
	private final String strQuestionId;
	private final String strQuestionContent;
	private final String strQuestionOwnerName;
	private final String strTaggedUserName;
	private final long dwQuestionTime;
	private final boolean bPublished;
	private final List<QaAnswer> qaAnswerList;

	public QaQuestion(String id, String content, String ownerName, String taggedUserName, long time,
			boolean published, List<QaAnswer> answers) {
		this.strQuestionId = id;
		this.strQuestionContent = content;
		this.strQuestionOwnerName = ownerName;
		this.strTaggedUserName = taggedUserName;
		this.dwQuestionTime = time;
		this.bPublished = published;
		this.qaAnswerList = answers;
	}

	public boolean isbPublished() {
		return bPublished;
	}

	public String getStrQuestionId() {
		return strQuestionId;
	}

	public String getStrQuestionContent() {
		return strQuestionContent;
	}

	public String getStrQuestionOwnerName() {
		return strQuestionOwnerName;
	}

	public String getStrTaggedUserName() {
		return strTaggedUserName;
	}

	public long getDwQuestionTime() {
		return dwQuestionTime;
	}

	public List<QaAnswer> getQaAnswerList() {
		return qaAnswerList;
	}
}

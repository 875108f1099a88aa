// Stand-in for the Gensee live-class SDK: a vote (poll) a room's host publishes: its title, questions and rules.
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

public class VoteGroup {
	private String m_strText;
	private final List<VoteQuestion> m_questions = new ArrayList<VoteQuestion>();
	private boolean m_bForce;
	private boolean m_bPublishResult;
	private boolean m_bDeadline;

	public String getM_strText() {
		return m_strText;
	}

	public List<VoteQuestion> getM_questions() {
		return m_questions;
	}

	public boolean isM_bForce() {
		return m_bForce;
	}

	public boolean isM_bPublishResult() {
		return m_bPublishResult;
	}

	public boolean isM_bDeadline() {
		return m_bDeadline;
	}
}

// Stand-in for the Gensee live-class SDK: one question of a vote, its answers and the user's own text answer.
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

public class VoteQuestion {
	private String m_strText;
	/** "single", "multi" or "text". */
	private String m_strType;
	private String m_strAnwser;
	private final List<VoteAnswer> m_answers = new ArrayList<VoteAnswer>();
	private int usersSize;

	public String getM_strText() {
		return m_strText;
	}

	public String getM_strType() {
		return m_strType;
	}

	public void setM_strAnwser(String m_strAnwser) {
		this.m_strAnwser = m_strAnwser;
	}

	public List<VoteAnswer> getM_answers() {
		return m_answers;
	}

	public int getUsersSize() {
		return usersSize;
	}
}

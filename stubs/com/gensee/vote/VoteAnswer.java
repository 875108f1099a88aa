// Stand-in for the Gensee live-class SDK: one answer of a vote question, and whether the user chose it.
package com.gensee.vote;

public class VoteAnswer {
	private String m_strText;
	private boolean m_bChoose;
	private boolean m_bCorrect;
	private int usersSize;

	public String getM_strText() {
		return m_strText;
	}

	public boolean isM_bChoose() {
		return m_bChoose;
	}

	public void setM_bChoose(boolean m_bChoose) {
		this.m_bChoose = m_bChoose;
	}

	public boolean isM_bCorrect() {
		return m_bCorrect;
	}

	public int getUsersSize() {
		return usersSize;
	}
}

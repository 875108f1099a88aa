// Stand-in for the Gensee live-class SDK: a document shared in a room (none is shared here).
package com.gensee.pdu;

public class PduDoc {
	private int docId;

	public int getDocId() {
		return docId;
	}
}

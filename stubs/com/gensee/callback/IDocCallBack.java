// Stand-in for the Gensee live-class SDK: a room's shared-document events.
package com.gensee.callback;

import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;

public interface IDocCallBack {
	void onDocPageSize(int width, int height);

	void onDocUploadStatus(int docId, int status);

	void onDocJoinConfirm(boolean ok);

	void onDocOpened(PduDoc doc);

	void onDocClosed(int docId);

	void onDocGotoPage(int docId, int pageId, int step);

	void onDocGotoAnimation(int docId, int pageId, int step);

	void onDocSavedOnServer(int docId, boolean ok, boolean last);

	void onDocPageReady(int docId, PduPage page, byte[] data);

	void onDocReceiveAnno(int docId, int pageId, AbsAnno anno);

	void onDocRemoveAnno(int docId, int pageId, long annoId);
}

/*
 * Turns an emoticon code, handed over by Html.fromHtml as an image source, into a drawable by
 * searching four page tables of codes and drawable ids in order. The first page that returns a
 * nonzero id wins. When no page matches, the method returns null.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import evtenia.net.mobile.chinamobile.utils.EmoticonHelper;
import evtenia.net.mobile.chinamobile.utils.FaceResources;

/**
 * 自定义表情解码器
 */
public class HtmlImageGetter implements Html.ImageGetter {
	private Context context;

	public HtmlImageGetter(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {

		Drawable drawable = null;
		int id = 0;
		
		// Search the four emoticon pages in turn until one of them yields a drawable id
		boolean isFind = false;
		
		// findEmoticonIndex returns 0 for "not found", so a nonzero id stops the search. Earlier
		// pages take priority if a code appears on more than one page.
		for(int i=0; i<4; i++){
			if(i==0) {
				id = EmoticonHelper.findEmoticonIndex(source, FaceResources.firstPageFaceCodes, FaceResources.firstPageFaceIds);
				if(id != 0) {
					isFind = true;
					break;
				}
			}
			else if(i==1){
				id = EmoticonHelper.findEmoticonIndex(source, FaceResources.secondPageFaceCodes, FaceResources.secondPageFaceIds);
				if(id != 0) {
					isFind = true;
					break;
				}
			}
			else if(i==2){
				id = EmoticonHelper.findEmoticonIndex(source, FaceResources.thirdPageFaceCodes, FaceResources.thirdPageFaceIds);
				if(id != 0) {
					isFind = true;
					break;
				}
			}
			else{
				id = EmoticonHelper.findEmoticonIndex(source, FaceResources.fourthPageFaceCodes, FaceResources.fourthPageFaceIds);
				if(id != 0) {
					isFind = true;
					break;
				}
			}
		}
		
		if (isFind) {
			// The loop exits with the id from the matching page, so this resource id is never 0
			// here.
			drawable = context.getResources().getDrawable(id);
			// Html image spans size the picture from its bounds, so the drawable gets its own
			// intrinsic size; unset bounds would be empty.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		} else drawable = null;
		
		return drawable;
	}

}

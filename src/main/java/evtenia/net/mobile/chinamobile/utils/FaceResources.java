/*
 * The lookup tables are built once, in static initializer order. Each page's drawable array is
 * written out, its codes come from codes(page), and its comment texts come from texts(codes).
 * Every alias field points to one of these same array objects, so writing an element through any
 * name changes it for all names. Position i links the three arrays of a page: faceIds1[i],
 * firstPageFaceCodes[i] and faceNames1[i] are the same face.
 */
package evtenia.net.mobile.chinamobile.utils;

import evtenia.net.mobile.chinamobile.R;

/**
 * The chat emoticons, four pages of 20. A face is the drawable face_N (N = 1..80), its code
 * "N.gif" and the text that stands for it in a comment, an img tag of the server's emoticon path
 * /sns/web_editor/sysimage/emot/N.gif (see EmoticonHelper and CommonUtils, which skip it).
 * The screens know each page under their own names; all of them are the same arrays.
 */
public class FaceResources {

	/**
	 * page is zero-based: page 2 gives "41.gif" to "60.gif", which lines up with face_41 to
	 * face_60 in faceIds3.
	 */
	private static String[] codes(int page) {
		String[] codes = new String[20];
		for (int i = 0; i < 20; i++) {
			codes[i] = (page * 20 + i + 1) + ".gif";
		}
		return codes;
	}

	/**
	 * One text per code, in the same order; "7.gif" becomes the img tag whose path ends in
	 * emot/7.gif.
	 */
	private static String[] texts(String[] codes) {
		String[] texts = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			texts[i] = "<img src=\"/sns/web_editor/sysimage/emot/" + codes[i] + "\"/>";
		}
		return texts;
	}

	public static final int[] faceIds1 = { R.drawable.face_1, R.drawable.face_2, R.drawable.face_3, R.drawable.face_4, R.drawable.face_5, R.drawable.face_6, R.drawable.face_7, R.drawable.face_8, R.drawable.face_9, R.drawable.face_10, R.drawable.face_11, R.drawable.face_12, R.drawable.face_13, R.drawable.face_14, R.drawable.face_15, R.drawable.face_16, R.drawable.face_17, R.drawable.face_18, R.drawable.face_19, R.drawable.face_20 };
	/**
	 * Static fields initialize top to bottom, so faceNames1 has to come after firstPageFaceCodes;
	 * if the order were reversed, texts() would receive null and class initialization would fail.
	 */
	public static final String[] firstPageFaceCodes = codes(0);
	public static final String[] faceNames1 = texts(firstPageFaceCodes);
	/**
	 * No copies are made: each of these names is the same int[] as faceIds1, so its length of 20
	 * and its order hold for all of them.
	 */
	public static final int[] faceImages1 = faceIds1, faceIcons1 = faceIds1, page1Ids = faceIds1, page1Icons = faceIds1,
			firstPageFaceIds = faceIds1;
	public static final String[] faceTexts1 = faceNames1, page1Names = faceNames1;

	public static final int[] faceIds2 = { R.drawable.face_21, R.drawable.face_22, R.drawable.face_23, R.drawable.face_24, R.drawable.face_25, R.drawable.face_26, R.drawable.face_27, R.drawable.face_28, R.drawable.face_29, R.drawable.face_30, R.drawable.face_31, R.drawable.face_32, R.drawable.face_33, R.drawable.face_34, R.drawable.face_35, R.drawable.face_36, R.drawable.face_37, R.drawable.face_38, R.drawable.face_39, R.drawable.face_40 };
	/**
	 * codes(1) yields "21.gif" to "40.gif", lined up with face_21 to face_40 above.
	 */
	public static final String[] secondPageFaceCodes = codes(1);
	public static final String[] faceNames2 = texts(secondPageFaceCodes);
	public static final int[] faceImages2 = faceIds2, faceIcons2 = faceIds2, page2Ids = faceIds2, page2Icons = faceIds2,
			secondPageFaceIds = faceIds2;
	public static final String[] faceTexts2 = faceNames2, page2Names = faceNames2;

	public static final int[] faceIds3 = { R.drawable.face_41, R.drawable.face_42, R.drawable.face_43, R.drawable.face_44, R.drawable.face_45, R.drawable.face_46, R.drawable.face_47, R.drawable.face_48, R.drawable.face_49, R.drawable.face_50, R.drawable.face_51, R.drawable.face_52, R.drawable.face_53, R.drawable.face_54, R.drawable.face_55, R.drawable.face_56, R.drawable.face_57, R.drawable.face_58, R.drawable.face_59, R.drawable.face_60 };
	public static final String[] thirdPageFaceCodes = codes(2);
	public static final String[] faceNames3 = texts(thirdPageFaceCodes);
	public static final int[] faceImages3 = faceIds3, faceIcons3 = faceIds3, page3Ids = faceIds3, page3Icons = faceIds3,
			thirdPageFaceIds = faceIds3;
	public static final String[] faceTexts3 = faceNames3, page3Names = faceNames3;

	public static final int[] faceIds4 = { R.drawable.face_61, R.drawable.face_62, R.drawable.face_63, R.drawable.face_64, R.drawable.face_65, R.drawable.face_66, R.drawable.face_67, R.drawable.face_68, R.drawable.face_69, R.drawable.face_70, R.drawable.face_71, R.drawable.face_72, R.drawable.face_73, R.drawable.face_74, R.drawable.face_75, R.drawable.face_76, R.drawable.face_77, R.drawable.face_78, R.drawable.face_79, R.drawable.face_80 };
	/**
	 * codes(3) ends at "80.gif", the last face; there is no fifth page.
	 */
	public static final String[] fourthPageFaceCodes = codes(3);
	public static final String[] faceNames4 = texts(fourthPageFaceCodes);
	public static final int[] faceImages4 = faceIds4, faceIcons4 = faceIds4, page4Ids = faceIds4, page4Icons = faceIds4,
			fourthPageFaceIds = faceIds4;
	public static final String[] faceTexts4 = faceNames4, page4Names = faceNames4;
}

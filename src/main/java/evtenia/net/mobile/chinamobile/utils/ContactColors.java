/*
 * Maps a contact's color index to one of 72 Android color resource ids, and falls back to the
 * first one for any index outside 0 to 71.
 */
package evtenia.net.mobile.chinamobile.utils;

import evtenia.net.mobile.chinamobile.R;

public class ContactColors {

	/**
	 * Index i holds contact_(i+1), so index 0 is contact_1 and index 71 is contact_72.
	 */
	private static int[] contactColors = new int[] {
			R.color.contact_1, R.color.contact_2, R.color.contact_3,
			R.color.contact_4, R.color.contact_5, R.color.contact_6,
			R.color.contact_7, R.color.contact_8, R.color.contact_9,
			R.color.contact_10, R.color.contact_11, R.color.contact_12,
			R.color.contact_13, R.color.contact_14, R.color.contact_15,
			R.color.contact_16, R.color.contact_17, R.color.contact_18,
			R.color.contact_19, R.color.contact_20, R.color.contact_21,
			R.color.contact_22, R.color.contact_23, R.color.contact_24,
			R.color.contact_25, R.color.contact_26, R.color.contact_27,
			R.color.contact_28, R.color.contact_29, R.color.contact_30,
			R.color.contact_31, R.color.contact_32, R.color.contact_33,
			R.color.contact_34, R.color.contact_35, R.color.contact_36,
			R.color.contact_37, R.color.contact_38, R.color.contact_39,
			R.color.contact_40, R.color.contact_41, R.color.contact_42,
			R.color.contact_43, R.color.contact_44, R.color.contact_45,
			R.color.contact_46, R.color.contact_47, R.color.contact_48,
			R.color.contact_49, R.color.contact_50, R.color.contact_51,
			R.color.contact_52, R.color.contact_53, R.color.contact_54,
			R.color.contact_55, R.color.contact_56, R.color.contact_57,
			R.color.contact_58, R.color.contact_59, R.color.contact_60,
			R.color.contact_61, R.color.contact_62, R.color.contact_63,
			R.color.contact_64, R.color.contact_65, R.color.contact_66,
			R.color.contact_67, R.color.contact_68, R.color.contact_69,
			R.color.contact_70, R.color.contact_71, R.color.contact_72
	};

	public static int getContactColor(int colorIndex) {
		// Out-of-range indexes don't throw: getContactColor(72) and getContactColor(-1) both
		// return contact_1, while getContactColor(5) returns contact_6. The bound 72 must match
		// the array length if entries are added or removed.
		if (colorIndex < 0 || colorIndex >= 72) {
			return contactColors[0];
		}
		return contactColors[colorIndex];
	}

}

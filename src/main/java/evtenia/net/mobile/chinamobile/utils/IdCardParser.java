package evtenia.net.mobile.chinamobile.utils;

/**
 * Checks a resident ID card number (18 digits with its check character, or the old 15 digits).
 * The result's getNumber() is the reason the number is invalid, or "" when it is valid.
 */
public class IdCardParser {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	private final String number;

	private IdCardParser(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public static IdCardParser parse(String idCard) {
		String id = idCard == null ? "" : idCard.trim().toUpperCase();
		if (id.matches("\\d{15}")) {
			return new IdCardParser("");
		}
		if (!id.matches("\\d{17}[0-9X]")) {
			return new IdCardParser("身份证号码应为15位或18位");
		}
		int month = Integer.parseInt(id.substring(10, 12));
		int day = Integer.parseInt(id.substring(12, 14));
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return new IdCardParser("身份证号码出生日期无效");
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
			return new IdCardParser("身份证号码校验位错误");
		}
		return new IdCardParser("");
	}
}

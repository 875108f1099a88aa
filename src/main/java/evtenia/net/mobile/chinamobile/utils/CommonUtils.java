/*
 * Static, stateless helpers for validating input text, formatting dates, durations and decimals,
 * masking strings, pulling img tags and src values out of HTML, deriving thumbnail URLs, and
 * reading webtonav links. Each regex-based check compiles its Pattern on every call, so none of
 * them keeps state between calls. parseJumpUrl turns a webtonav link into an AuthInfo and rewrites
 * its img value through toAbsoluteUrl. That AuthInfo is what JumpRouter.openJumpTarget dispatches
 * on. The methods at the end are alternative names that delegate to the same implementations.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.EditText;

import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.model.account.AuthInfo;

public class CommonUtils {

  public static boolean isBlank(String text) {

    // Only space, tab, CR and LF count as blank here. isNullOrBlank uses trim(), which also strips
    // other characters up to U+0020.
    if (text == null || "".equals(text)) {
      return true;
    }
    
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if ((c != ' ') && (c != '\t') && (c != '\r') && (c != '\n')) {
        return false;
      }
    }
    
    return true;
  }
  
  public static boolean isNotBlank(String text) {
    
    return !isBlank(text);
  }

  /*
   * 把编辑框光标移到文本的最后面 
   */
  public static void moveCursorToEnd(String text, EditText editText) {
    
    // Puts the cursor at text.length(), so text should be the EditText's current content. Blank
    // text leaves the cursor where it is.
    if (isNotBlank(text)) {
      editText.setSelection(text.length());
    }
    
  }
  
  public static boolean isEmail(String strEmail) {  
      String strPattern = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";  
      // Null, empty or longer-than-256 input is rejected before any matching.
      if(strEmail == null || strEmail.length() < 1 || strEmail.length() > 256){  
            return false;  
      }  
      Pattern p = Pattern.compile(strPattern);  
      Matcher m = p.matcher(strEmail);  
     
      return m.matches(); 
  }
  
  public static boolean isMobileNumber(String number){
	  
	    // Accepts exactly 11 digits. The prefix is 13 with any third digit, 15 or 17 with a third
	    // digit other than 4, or 180 and 182 to 189, followed by eight more digits. "13812345678"
	    // matches and "15412345678" does not.
	    Pattern p = Pattern.compile("^((13[0-9])|(17[^4,\\D])|(15[^4,\\D])|(18[0,2-9]))\\d{8}$");
		Matcher m = p.matcher(number);
		return m.matches();
  }
  
  
  
  public static boolean isNullOrBlank(String text) {  
      return (text == null || text.trim().length() == 0);  
  }  
  
  /**
   * 判断字符串是否包含特殊字符
   * @param text
   * @return boolean
   */
  public static boolean containsSpecialChars(String text) {
          // find() succeeds on the first character from this set anywhere in text: space, ASCII
          // punctuation or full-width punctuation. '-', '_', '%' and '+' are not in the set, so
          // "a-b_c" returns false.
          String GET_SPECIAL_CHARS = "[ `~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]";
          Pattern p = Pattern.compile(GET_SPECIAL_CHARS);
          Matcher m = p.matcher(text);
          return m.find();
  }
   
  /**
   * 格式化时间，只返回日期<br/>
   * yyyy-MM-dd
   * 
   * @param timeInMillis
   * @return
   */
	public static String formatDate(long timeInMillis) {
		// Uses the device's default time zone, so the same millis can give different dates on
		// different devices.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);
		return format.format(cal.getTime());
	}
	
  
  /**
   * 存储日期时间格式化实例对象
   */
  private static final ThreadLocal<SimpleDateFormat> dateFormatLocal = new DateTimeFormatProvider();
  
  private static final ThreadLocal<SimpleDateFormat> dateTimeFormatLocal = new TimeFormatProvider();

 /**
  * 校验密码有效性(数字和字母组合 6位以上) 
  * @param passwordstr
  * @return
  * 
  */
 public static boolean isValidPassword(String passwordstr) {
 
	 // The match ignores case and needs at least six characters, all ASCII letters or digits. The
	 // two lookaheads reject all-letter and all-digit input, so "abc123" passes while "abcdef" and
	 // "abc12!" fail.
	 String strPattern = "(?i)^(?![a-z]+$)(?![0-9]+$)[a-z0-9]{6,}$";  
     Pattern p = Pattern.compile(strPattern);  
     Matcher m = p.matcher(passwordstr);  
    return m.matches(); 
 }
 
/**
 * 取图片的src集合
 * 
 * @param html
 * @return
 */
public static List<String> extractImageSrcs(String html) {
	
	List<String> imgUrls = new ArrayList<String>();
	
    // Group 1 captures the quoted src value. Tags whose full text contains the emoticon path are
    // skipped.
    String imgReg = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
    Pattern imgPatten = Pattern.compile(imgReg);
    Matcher matcher = imgPatten.matcher(html);
    while (matcher.find()) {
            if (matcher.group().indexOf("/sns/web_editor/sysimage/emot/") == -1) { // 包括表情符的排除
                    imgUrls.add(matcher.group(1));
            }
    }
    return imgUrls;
}

public static List<String> toSmallImageUrls(List<String> imgUrls){
	List<String> smallImgUrls = new ArrayList<String>();
	// Inserts "_small" before the last dot, so "a/b.jpg" becomes "a/b_small.jpg". A URL with no
	// dot makes substring(-1) throw, and the catch then returns the URLs converted so far.
	try{
		for(String imgUrl : imgUrls){
			// String.jpg
			String proto = ".";
			String oldPicName = imgUrl.substring(imgUrl.lastIndexOf(proto));
			String newPicName = oldPicName.replace(proto, "_small" + proto);
			smallImgUrls.add(imgUrl.replace(oldPicName, newPicName));
		}
	}
	catch(Exception e){
		e.printStackTrace();
	}
	
	return smallImgUrls;
}

/**
 * 清除字符串中的img标签（表情符除外）
 * 
 * @param source
 * @return
 */
public static String removeImageTags(String source) {

	String result = source;
	// String.replace removes every occurrence of each listed tag, so duplicated tags disappear
	// together.
	List<String> imgTags = findImageTags(source);
		
	for(String tag : imgTags){
		if(tag.indexOf("/sns/web_editor/sysimage/emot/") == -1){
			result = result.replace(tag, "");
		}
	}

	return result;
}

public static List<String> findImageTags(String source) {
	List<String> imgTags = new ArrayList<String>();
	
	String imgReg = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
    Pattern imgPatten = Pattern.compile(imgReg);
    Matcher matcher = imgPatten.matcher(source);
    while (matcher.find()) {
            if (matcher.group().indexOf("/sns/web_editor/sysimage/emot/") == -1) { // 包括表情符的排除
            	// Group 0 is the whole matched tag, which removeImageTags needs for exact text
            	// replacement.
            	imgTags.add(matcher.group(0));
            }
    }
    
    return imgTags;
}

public static String formatDuration(long long_time){
    long second = 0;
    long minute = 0;
    long hour = 0;
    
    // Splits milliseconds into whole hours, minutes and seconds and drops leftover millis.
    // 3,725,000 ms gives 1 h, 2 min, 5 s and returns "01:02:05". 65,000 ms has no hours and
    // returns "01:05".
    hour = long_time / (1000 * 60 * 60);
    minute = (long_time - hour * (1000 * 60 * 60)) / (1000 * 60);
    second = (long_time - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
   
    String hr = (hour < 10 ? ("0" + hour) : (hour+""));
    String min = (minute < 10 ? ("0" + minute) : (minute+""));
    String sec = (second < 10 ? ("0" + second) : (second+""));
    
    //00:00
    return hour > 0 ? (hr + ":" + min + ":" + sec) : (min + ":" + sec);
}

public static String removeWhitespace(String text) {
    String dest = "";
    if (text != null) {
        // The \s* branch matches runs of any whitespace, so all of it is removed. Null input
        // yields "".
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(text);
        dest = m.replaceAll("");
    }
    return dest;
}

//保留1位小数
public static String formatOneDecimal(double input){
    // "#0.0" always prints one decimal and at least one integer digit. HALF_UP rounds ties away
    // from zero: 2.25 gives "2.3" and 0.04 gives "0.0".
    DecimalFormat df = new DecimalFormat("#0.0");
    df.setRoundingMode(RoundingMode.HALF_UP);
    return df.format(input);
}

 /**
  * 获取今日范围（yyyy-MM-dd HH:mm:ss）
  * @return String[]{yyyy-MM-dd 00:00:00, yyyy-MM-dd 23:59:59}
  */
 public static String[] getTodayRange(){
 // Today is taken in the default time zone, and the two strings bound it inclusively to the
 // second.
 String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
 String startTime=date+" 00:00:00";
 String endTime=date+" 23:59:59";
 return new String[]{startTime,endTime};
 }

 public static boolean isPhoneNumber(String input){
     if(TextUtils.isEmpty(input)){
         return false;
     }
     // Needs exactly 11 digits starting with 13, 15 or 18. Null or empty input returns false
     // before matching.
     return input.matches("[1][358]\\d{9}");
 }
 
 /**
  * 判断是否安装微信
  * @param context
  * @return
  */
 public static boolean isWeChatInstalled(Context context) {
	 	boolean installed = false;
        // Scans every installed package name for an exact match of the literal. A null list counts
        // as not installed.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if(packages != null){
        	for(int i = 0; i < packages.size(); i++){ 
        		String packageName = packages.get(i).packageName;   
        		if(packageName.equals("com.tencent.mm")){
        			installed = true;
        			break;
        		}
        	}
        }
        
        return installed;           
  }
 
 public static float parseFloatOneDecimal(String input){
    	
    	if(input == null || "".equals(input))
    		return 0f;
    	
    	// Rounds to one decimal by scaling by 10: "3.46" becomes 34.6, rounds to 35, and returns
    	// 3.5. A non-numeric string throws NumberFormatException.
    	return Math.round(Float.parseFloat(input) * 10) / 10f;
}

 public static String maskAllButLast(String input, int lastNum){
	    String res = "";
	    // Needs 1 <= lastNum <= input.length(). The result is "**" plus the character at index
	    // lastNum-1, so "abcdef" with lastNum 3 gives "**c".
	    String pre = input.substring(0,lastNum-1);
	    String subfix = input.substring(lastNum-1,lastNum);
	    StringBuffer preStar = new StringBuffer();
	    for (int i = 0; i < pre.length(); i++) {
	        preStar.append("*");
	    }
	    String pre_mask = preStar.toString();

	    res = pre_mask + subfix;
	    res = "**" + subfix;
	    return res;
}

 public static String maskMiddle(String input,int len,int lastNum,String userType){
	    // Keeps the first lastNum characters and the last lastNum of the first len characters.
	    // Between them goes four stars, or five when userType is "P", whatever the middle length.
	    // "13812345678" with len 11 and lastNum 3 gives "138****678". Requires 2*lastNum <= len <=
	    // input.length().
	    String pre = input.substring(0, lastNum);
	    String subfix = input.substring(len-lastNum, len);
	    String mid = input.substring(lastNum, len-lastNum);
	    StringBuffer preStar = new StringBuffer();
	    for (int i = 0; i < mid.length(); i++) {
	        preStar.append("*");
	    }
	    String mid_mask = preStar.toString();
	    String midStr = "****";
	    if("P".equals(userType)){
	    	midStr = "*****";
	    }
	    return pre + midStr + subfix;
}

 public static String maskRange(int startIndex,int endIndex,String text) {
	// startIndex counts leading characters kept and endIndex counts trailing characters kept. When
	// they overlap, the text comes back unchanged. "13812345678" with 3 and 4 gives "138****5678".
	if ((startIndex + endIndex) > text.length()) {
		return text;
	}
	StringBuffer buffer = new StringBuffer(text);
	StringBuffer stars = new StringBuffer();
	int maskLen = (text.length() - (startIndex + endIndex));
	for (int i = 0; i < maskLen; i++) {
		stars.append("*");
	}
	buffer.replace(startIndex, (text.length() - endIndex), stars.toString());
	return buffer.toString();
}

 /**
  * 把逗号分隔字符串中的指定元素移到第一位
  * @param codes
  * @param type
  * @return
  */
public static String moveItemToFront(String codes, String type, int rank){
	String newCodes = codes;
	if(rank != 0){
		// Runs only for a nonzero rank. Type must sit between two commas, not first or last, or
		// pos is -1 and substring throws. "a,b,c,d" with "c" gives pos 3 and builds "c," + "a,b" +
		// ",d" = "c,a,b,d".
		int pos = codes.indexOf("," + type + ",");
		newCodes = type + "," + codes.substring(0, pos) + codes.substring(pos + type.length() + 1);
	}
	return newCodes;
}

public static boolean isMp4Url(String thumPicUrl) {
	
	if(thumPicUrl != null && thumPicUrl.contains(".") && thumPicUrl.lastIndexOf(".") != -1){
		// Compares the text from the last dot onward, ignoring case, so "clip.MP4" is true and a
		// query after the extension gives false.
		String fix = thumPicUrl.substring(thumPicUrl.lastIndexOf("."));
		return fix.equalsIgnoreCase(".mp4");
	}
	
	return false;
}

public static boolean isWebToNavUrl(String url){
	return url != null && url.toLowerCase().contains("webtonav://");
}

public static AuthInfo parseJumpUrl(String url) {

	AuthInfo authInfo = new AuthInfo();
	try {
		String paramStr = url.substring("webtonav://".length());
		// Keys map as id to appId, title to appSecret (URL-decoded as UTF-8), img to token, type
		// to userId and srcType to avatar. Only values[1] is read, so a pair without a value
		// throws, and the catch returns the fields set so far.
		String[] params = paramStr.split("&");
		for (String param : params) {

			String[] values = param.split("=");
			String paramKey = values[0];

			if (paramKey.equals("id")) {
				authInfo.setAppId(values[1]);
			} else if (paramKey.equals("title")) {
				authInfo.setAppSecret(URLDecoder.decode(values[1], "UTF-8"));
			} else if (paramKey.equals("img")) {
				authInfo.setToken(toAbsoluteUrl(values[1]));
			} else if (paramKey.equals("type")) {
				authInfo.setUserId(values[1]);
			} else if (paramKey.equals("srcType")) {
				authInfo.setAvatar(values[1]);
			}
			
		}
	} catch (Exception e) {
		e.printStackTrace();
	}

	return authInfo;
}

public static String toAbsoluteUrl(String imgUrl) {

	if(!imgUrl.contains("http://")){
		return "http://" + AppConfig.serverDomain + imgUrl;
	}
	else{
		return imgUrl;
	}
}
 

 // The same helpers under the names other callers use.

 public static String formatDecimal(double input) {
   return formatOneDecimal(input);
 }

 public static String formatNumber(double input) {
   return formatOneDecimal(input);
 }

 public static List<String> extractImageUrls(String html) {
   return extractImageSrcs(html);
 }

 public static List<String> toThumbnailUrls(List<String> imgUrls) {
   return toSmallImageUrls(imgUrls);
 }
}

/*
 * Maps an emoticon image path to a drawable resource id by matching it against a list of emoticon
 * file names.
 */
package evtenia.net.mobile.chinamobile.utils;

/**
 * 表情辅助
 * 类描述：<br/>
 * 提供操作表情常用的方法
 */
public class EmoticonHelper {

	public static String imgTagPattern = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";

	/**
	 * 查找表情路径对应的资源ID，未找到时返回0
	 */
	public static int findEmoticonIndex(String emotStr,String[] emoticonStrs, int[] emoticonResIds) {
		int resId = 0;
		for(int i = 0; i < emoticonStrs.length; i++){
			// The arrays are parallel, so the name at i pairs with the id at i; the first match
			// wins and no match leaves 0.
			if(("/sns/web_editor/sysimage/emot/" + emoticonStrs[i]).equals(emotStr)){
				resId = emoticonResIds[i];
				break;
			}
		}
		return resId;
}

}

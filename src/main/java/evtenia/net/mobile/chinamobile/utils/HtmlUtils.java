package evtenia.net.mobile.chinamobile.utils;

/**
 * Comment text to the HTML form that the lists show with Html.fromHtml.
 */
public class HtmlUtils {

	/** Line breaks become &lt;br/&gt;; tags already in the text (images, faces) stay. */
	public static String toHtml(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("\r\n", "<br/>").replace("\n", "<br/>");
	}

	public static String parseHtml(String text) {
		return toHtml(text);
	}
}

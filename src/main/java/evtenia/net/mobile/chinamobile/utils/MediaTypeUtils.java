package evtenia.net.mobile.chinamobile.utils;

/**
 * Kind of media of an upload, from the file's extension.
 */
public class MediaTypeUtils {

	/** "photo" for images, "video", "audio", else "file". */
	public static String getMediaType(String extension) {
		String ext = extension == null ? "" : extension.toLowerCase();
		if (ext.startsWith(".")) {
			ext = ext.substring(1);
		}
		if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
				|| ext.equals("bmp") || ext.equals("webp")) {
			return "photo";
		}
		if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("flv")) {
			return "video";
		}
		if (ext.equals("mp3") || ext.equals("amr") || ext.equals("wav")) {
			return "audio";
		}
		return "file";
	}
}

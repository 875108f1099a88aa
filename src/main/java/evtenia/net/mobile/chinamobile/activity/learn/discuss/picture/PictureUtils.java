/*
 * Helpers that work out a picked file's extension and decide whether it names an image.
 * getFileExtension tries the content resolver's MIME type and the URI path in an order that
 * depends on the scheme. isImageFile checks the extension against a fixed list and shows a toast
 * when it fails, so the caller only has to act on the returned boolean.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.picture;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

public class PictureUtils {

    private static final String TAG = DiscussTag.class.getName();

    public static boolean isImageFile(Context context, String suffixIn) {

        boolean isPic = false;
        boolean isHasImgTag = false;
        String suffix = suffixIn;

        if (TextUtils.isEmpty(suffix)) {
            isHasImgTag = false;
        } else {
            suffix = suffix.toLowerCase();
            // This is a substring test on the pattern string, not an exact match. "jpg" without a
            // dot, which is how MimeTypeMap returns extensions, passes because it occurs inside
            // ".jpg|"; "tiff" does not occur anywhere and fails.
            if (".jpg|.gif|.png|.bmp|.jpeg|".contains(suffix)) {
                isHasImgTag = true;
            } else {
                isHasImgTag = false;
            }
        }

        if (isHasImgTag) {
            isPic = true;
        } else {
            isPic = false;
        }

        // The user is told here, so callers such as UriPathResolver only throw and do not show
        // their own message.
        if (!isPic) {
            Toast.makeText(context, "选择的不是图片", Toast.LENGTH_SHORT).show();
        }

        return isPic;
    }

    /**
     * Content URIs try the resolver's MIME type first and fall back to the path's extension. Other
     * schemes try the path first and fall back to the MIME type. The result may be null or empty
     * when neither source yields an extension, and isImageFile treats both as "not an image".
     */
    public static String getFileExtension(Context context, Uri uri) {

        String suffix = "";

        if ("content".equals(uri.getScheme())) {
            String mime = context.getContentResolver().getType(uri);
            suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            if (TextUtils.isEmpty(suffix)) {
                // Wrapping the path in a file URI gives getFileExtensionFromUrl a URL-shaped
                // string to parse the trailing ".ext" from.
                suffix = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(
                    new File(uri.getPath())).toString());
            }
        } else {
            suffix = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(
                new File(uri.getPath())).toString());
            if (TextUtils.isEmpty(suffix)) {
                String mime = context.getContentResolver().getType(uri);
                suffix =
                        MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            }
        }
        return suffix;
    }
}

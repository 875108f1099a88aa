/*
 * Turns a URI returned by an image picker into a local file path and rejects anything that is not
 * an image. Content URIs are looked up in MediaStore's DATA column and file URIs give their path
 * directly. Only after a path is found does it ask PictureUtils for the extension and image check.
 * Every failure is reported as a PictureException carrying a specific PictureErrorCode.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.picture;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

public class UriPathResolver {

    private static final String TAG = DiscussTag.class.getName();

    public static String resolvePath(Uri uri, Activity ctx)
            throws PictureException {

        String path = null;
        // A null URI gets its own error code so the caller can tell it apart from a URI that could
        // not be resolved.
        if (uri == null) {
            Log.w(TAG, "uri is null,activity may have been recovered?");
            throw new PictureException(PictureErrorCode.TYPE_URI_NULL);
        }

        final String scheme = uri.getScheme();
        if ("content".equals(scheme)) {
            // Only the DATA column, the file's path on disk, is requested.
            final String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor =
                    ctx.getContentResolver().query(uri, filePathColumn, null,
                        null, null);
            // A null cursor leaves path null, which is then reported below as TYPE_URI_PARSE_FAIL.
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    path = cursor.getString(columnIndex);
                } finally {
                    // Closing in finally releases the cursor even if reading the column throws.
                    cursor.close();
                }
            }
        } else {
            // Schemes other than "content" and "file" leave path null and end in
            // TYPE_URI_PARSE_FAIL.
            if ("file".equals(scheme)) {
                path = uri.getPath();
            }
        }

        if (TextUtils.isEmpty(path)) {
            throw new PictureException(PictureErrorCode.TYPE_URI_PARSE_FAIL);
        }

        // The extension is taken from the URI, not from the resolved path, so a content URI is
        // judged by its MIME type first.
        String suffix = PictureUtils.getFileExtension(ctx, uri);
        boolean isImg = PictureUtils.isImageFile(ctx, suffix);

        if (!isImg) {
            throw new PictureException(PictureErrorCode.TYPE_NOT_IMAGE);
        }

        return path;
    }
}

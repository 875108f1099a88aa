package evtenia.net.mobile.chinamobile.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import evtenia.net.mobile.chinamobile.MlsApplication;

/**
 * Picking and preparing photos for upload: the path behind a picked Uri, small previews and a
 * compressed copy.
 */
public class ImageUtils {

	/** Local file path of a picked image (file:// or a media-store content:// Uri). */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uri.getPath();
	}

	public static String getPathFromUri(Uri uri) {
		return getPathFromUri(MlsApplication.getAppContext(), uri);
	}

	/** The image file decoded at about width x height (a power-of-two sample size). */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The media store's thumbnail of the image with that file name, or null. */
	public static Bitmap loadMediaThumbnail(Context context, String fileName, int kind) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DISPLAY_NAME + "=?",
					new String[] { fileName }, null);
			if (cursor != null && cursor.moveToFirst()) {
				return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getLong(0), kind, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** Writes a JPEG copy of src to dst, its longer side at most maxSize, at the given quality. */
	public static void compressImage(Context context, String src, String dst, int maxSize, int quality) throws IOException {
		Bitmap bitmap = decodeBitmap(src, maxSize, maxSize);
		if (bitmap == null) {
			throw new IOException("cannot decode " + src);
		}
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer > maxSize) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSize / longer,
					bitmap.getHeight() * maxSize / longer, true);
			bitmap.recycle();
			bitmap = scaled;
		}
		File parent = new File(dst).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(dst);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
	}
}

/*
 * Path and file helpers built on java.io.File, plus external storage checks from Android's
 * Environment and StatFs. Each method is static and stands alone. makeDirs, the two delete methods
 * and copyAssets walk a path one level at a time, and copyAssets recurses through the app's asset
 * tree into a destination directory. Deletion and copy failures are printed and swallowed, so a
 * caller gets no signal when the work was only partly done.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Returns the text after the last File.separator, so "dir/sub/a.txt" gives "a.txt". With no
     * separator, lastIndexOf is -1 and the whole string comes back; a blank path gives "".
     */
    public static String getFileName(String filepath) {
        if (CommonUtils.isBlank(filepath))
            return "";
        return filepath.substring(filepath.lastIndexOf(File.separator) + 1);
    }

    /**
     * Returns the text after the last dot, so "a.tar.gz" gives "gz". A name with no dot is
     * returned whole, because -1 + 1 starts the substring at 0.
     */
    public static String getFileExtension(String query) {
        if (CommonUtils.isBlank(query))
            return "";
        return query.substring(query.lastIndexOf('.') + 1);
    }

    // Creates every directory level of the path, one segment at a time
    public static void makeDirs(String filePath) {
        // "/a/b/c" yields the prefixes "/a", "/a/b" and then "/a/b/c"; a leading slash is no level.
        int index = filePath.indexOf('/', 1);
        while (index != -1) {
            String dir = filePath.substring(0, index);
            File file = new File(dir);
            if (!file.exists()) {
                // mkdir creates only this one level and its result is not checked; a level that
                // already exists is skipped.
                file.mkdir();
            }
            // Steps past the slash just found, so the next search finds the following one.
            index++;
            index = filePath.indexOf('/', index);
        }
        // A path with no trailing slash never has its last level reached by the loop, so the full
        // path is created here.
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public static boolean fileExists(String fileName) {
        if (fileName != null) {
            return new File(fileName).exists();
        }
        return false;
    }

    // Deletes the files below the path; directories themselves are kept
    public static void deleteByPath(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.isDirectory()) {
                String[] children = file.list();
                // list returns null when the path is not a readable directory, and then nothing
                // below it is touched.
                if (children == null)
                    return;
                for (int i = 0; i < children.length; i++) {
                    // Each child is joined with "/" and handled by the same rule: files are
                    // deleted and subdirectories are descended into.
                    deleteByPath(filePath + "/" + children[i]);
                }
            } else
                file.delete();
        }
    }

    public static void deleteFileOrDir(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    // Children are removed first because File.delete fails on a directory that
                    // still has entries.
                    File[] children = file.listFiles();
                    if (children == null || children.length == 0) {
                        file.delete();
                    } else {
                        for (File child : children) {
                            deleteFileOrDir(child);
                        }
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed rather than thrown, including the NullPointerException from
            // a null argument.
            e.printStackTrace();
        }
    }

    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so read-only media also returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // Requires three times the needed size to be free
    public static boolean hasEnoughSpace(long neededSizeMB) {
        // For example, needing 100 MB passes only when at least 300 MB is free on external
        // storage.
        if (3 * neededSizeMB <= getSdCardAvailableMb())
            return true;
        return false;
    }

    public static long getSdCardAvailableMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Widened to long so the product below cannot overflow the int range.
        long blockSize = (long) statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // Multiplies before dividing so no partial block is lost: 262144 blocks of 4096 bytes give
        // 1073741824 bytes, which integer division floors to 1024 MB.
        return availableBlocks * blockSize / 1024 / 1024;
    }

    // Recursively copies an asset file or folder to newPath + oldPath
    public static void copyAssets(Context context, String oldPath, String newPath) {
        try {
            // A path that lists no entries is treated as a file, and this includes an empty asset
            // folder.
            String fileNames[] = context.getAssets().list(oldPath);
            if (fileNames.length > 0) {
                // newPath and oldPath are joined with no separator, so newPath must end with one:
                // "/data/out/" and "web" give "/data/out/web".
                File file = new File(newPath + oldPath);
                file.mkdirs();
                for (String fileName : fileNames) {
                    copyAssets(context, oldPath + "/" + fileName, newPath);
                    // These two lines append and then strip the same segment, leaving oldPath
                    // unchanged for the next child.
                    oldPath = (oldPath + "/" + fileName);
                    oldPath = oldPath.substring(0, oldPath.lastIndexOf("/"));
                }
            } else {
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = null;
                try {
                    File file = new File(newPath + oldPath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    int byteCount = 0;
                    // Copies in 256 KB chunks, each time writing only the byteCount actually read.
                    byte[] buffer = new byte[256 * 1024];
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                } finally {
                    try {
                        is.close();
                    } finally {
                        if (fos != null)
                            fos.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

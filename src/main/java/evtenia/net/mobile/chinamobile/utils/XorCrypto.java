/*
 * XOR-scrambles byte arrays and files with a repeating key, and since XOR is its own inverse, the
 * decrypt methods just run encryption again. The array methods change their input in place and
 * return it; they differ in where the key starts and whether bytes are skipped. The file methods
 * read 256 KB at a time, restart the key at index 0 for each read, and write the result beside the
 * source, named temp plus the source's name.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class XorCrypto {
    public static byte[] xorWithKey(byte[] buffer, String key) {
        byte[] key2 = key.getBytes();// 读取密钥

        int index = 0;
        // The whole buffer is XORed, not just the bytes last read, and the key index restarts at 0
        // on every call.
        for (int i = 0; i < buffer.length; i++) {

            // 异或运算
            buffer[i] = (byte) (buffer[i] ^ key2[index]);

            index++;

            if (index == key2.length) {
                index = 0;
            }
        }
        return buffer;
    }

    public static byte[] xorWithOffset(byte[] data, byte[] secretKey, int len,
                                       int startPos) {
        int keyLen = secretKey.length;
        // Example: with a 10-byte key and startPos 262150, 262150 % 262144 = 6 and 6 % 10 = 6, so
        // data[0] is XORed with key[6]; only the first len bytes change.
        int startP = startPos % (256 * 1024) % keyLen;
        for (int i = 0; i < len; i++) {
            byte b2 = secretKey[startP];
            data[i] ^= b2;
            startP++;
            if (startP == secretKey.length) {
                startP = 0;
            }
        }
        return data;
    }

    public static byte[] xorWithOffsetSkip(byte[] data, byte[] secretKey,
                                           int len, int startPos) {
        int keyLen = secretKey.length;
        int startP = startPos % (256 * 1024) % keyLen;
        for (int i = 0; i < len; i++) {
            // A negative start skips that many leading bytes: with startPos -2 and a key over two
            // bytes, data[0] and data[1] stay unchanged and data[2] meets key[0].
            if (startP >= 0) {
                // 异或结果为0的字节保持不变
                if ((byte) (data[i] ^ secretKey[startP]) != 0) {
                    data[i] ^= secretKey[startP];
                }
            }
            startP++;
            if (startP == secretKey.length) {
                startP = 0;
            }
        }
        return data;
    }

    public static int encryptFile(String src, String desc, String key) {
        // Returns 1 on success and 0 when src is missing or any step throws; an existing desc file
        // is deleted first.
        int ret = 1;
        InputStream is = null;
        FileOutputStream fOut = null;
        try {

            File file = new File(src);
            File file2 = new File(desc);

            if (!file.exists()) {
                return 0;
            }

            is = new FileInputStream(src);

            if (!FileUtils.fileExists(file2.getParent())) {

                FileUtils.makeDirs(file2.getParent());
            }

            if (file2.exists()) {
                file2.delete();
            }

            file2.createNewFile();

            fOut = new FileOutputStream(desc);

            int all = 0;

            int len = 0;

            byte[] buffer = new byte[256 * 1024];

            while ((len = is.read(buffer)) >= 0) {

                byte[] temp = xorWithKey(buffer, key);

                all += len;

                // Only len bytes of each XORed buffer are written, so bytes left over from an
                // earlier, longer read never reach the file.
                fOut.write(temp, 0, len);
            }

            is.close();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static String encryptFileToTemp(String src, String key) {

        String desc = "";

        try {

            // Example: /sdcard/a/b.zip becomes /sdcard/a/tempb.zip, and a path with no slash just
            // gets the temp prefix.
            desc = src.substring(0, src.lastIndexOf("/") + 1) + "temp"
                    + src.substring(src.lastIndexOf("/") + 1);

            if (encryptFile(src, desc, key) == 0) {
                desc = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo(e.toString() + "");
            // Callers get an empty string, not null, on failure.
            desc = "";
        }

        return desc;
    }


    /** Unscrambles a downloaded file into a temp copy beside it (the XOR is its own inverse). */
    public static String decryptToTempFile(String src, String key) {
        return encryptFileToTemp(src, key);
    }

    public static String decryptFile(String src, String key) {
        return encryptFileToTemp(src, key);
    }
}

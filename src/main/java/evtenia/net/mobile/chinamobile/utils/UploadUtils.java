/*
 * Posts a local file as a hand-built multipart/form-data body over HttpURLConnection: a secretId
 * text part, then the file's bytes streamed in 8 KB chunks, then the closing boundary. Any
 * exception or non-200 status collapses to "0", and the connection is disconnected in finally.
 * upload and uploadImage forward their arguments unchanged.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a picture as multipart/form-data: the field "secretId" and the file in the field "file".
 * Returns the server's answer: "0" failure, "2" file too large, else the uploaded file's path.
 */
public class UploadUtils {

	private static final String BOUNDARY = "----MlsUploadBoundary7d4a6d158c9";

	public static String uploadFile(String url, String fileName, String localPath, String secretId) {
		HttpURLConnection conn = null;
		try {
			File file = new File(localPath);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// A null secretId is sent as an empty field rather than as the text "null".
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"secretId\"\r\n\r\n"
					+ (secretId == null ? "" : secretId) + "\r\n").getBytes("UTF-8"));
			// fileName goes into the header as given, so it can differ from the name of the local
			// file that is read.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			try {
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// The leading CRLF ends the file part, and the trailing "--" marks the last boundary,
			// which tells the server where the body ends.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "0";
			}
			InputStream response = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			// The 8 KB buffer is reused to read the reply, which is decoded as UTF-8 and trimmed
			// before it is returned.
			for (int n; (n = response.read(buffer)) != -1;) {
				text.write(buffer, 0, n);
			}
			response.close();
			return text.toString("UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String upload(String url, String fileName, String localPath, String secretId) {
		return uploadFile(url, fileName, localPath, secretId);
	}

	public static String uploadImage(String url, String fileName, String localPath, String secretId) {
		return uploadFile(url, fileName, localPath, secretId);
	}
}

/*
 * Stand-in for the app's server (not part of the app): the files it serves, made on request from
 * the data store and kept small: a plain image for any image path, a course package (zip of its
 * chapters' files, scrambled), a chapter's video, the update APK, the online player page, and the images the
 * app uploads (kept in memory and served back under the path the upload returns; an uploaded face is kept as its
 * user's avatar).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Files {

	/** The largest upload the stand-in keeps; a bigger one is answered "2" as the app expects. */
	static final int MAX_UPLOAD = 2 * 1024 * 1024;

	static final class Found {
		final String type;
		final byte[] data;

		Found(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	private final Store store;
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

	Files(Store store) {
		this.store = store;
	}

	Found get(String path) throws Exception {
		byte[] up = uploads.get(path);
		if (up != null) {
			return new Found("image/jpeg", up);
		}
		String lower = path.toLowerCase();
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
			return new Found("image/png", image(path));
		}
		if (lower.endsWith(".zip")) {
			String id = path.replaceAll(".*course(\\d+)\\.zip$", "$1");
			return store.find("courses", "id", id) == null ? null : new Found("application/zip", coursePackage(id));
		}
		if (lower.endsWith(".apk") || lower.contains("/public/mlearn") || lower.contains("/mainpage/mls/mlearn")) {
			return new Found("application/vnd.android.package-archive", zip(Map.of("AndroidManifest.xml", "<manifest/>",
					"version.txt", path)));
		}
		if (lower.endsWith(".mp4")) {
			return new Found("video/mp4", video(path));
		}
		if (lower.startsWith("/mls/attach/")) {
			// a class's attachment (document, sheet, slides): a small file naming itself
			return new Found("application/octet-stream", ("attachment " + path).getBytes(StandardCharsets.UTF_8));
		}
		if (path.matches("/mls/info/\\d+\\.html")) {
			Map<String, String> info = store.find("info", "id", path.replaceAll("\\D", ""));
			return info == null ? null : new Found("text/html; charset=UTF-8", ("<html><body><h3>" + info.get("name")
					+ "</h3>" + info.get("content") + "</body></html>").getBytes(StandardCharsets.UTF_8));
		}
		if (path.matches("/mls/survey/\\d+\\.html")) {
			// a questionnaire: its title and description, each question with its choices
			String id = path.replaceAll("\\D", "");
			Map<String, String> survey = store.find("surveys", "id", id);
			if (survey == null) {
				return null;
			}
			StringBuilder html = new StringBuilder("<html><body><h3>" + survey.get("name") + "</h3><p>" + survey.get("description") + "</p><form><ol>");
			for (Map<String, String> q : store.where("surveyquestions", "surveyId", id)) {
				html.append("<li>").append(q.get("text"));
				for (String o : q.get("options").split("\\|")) {
					html.append("<br><label><input type=\"radio\" name=\"q").append(q.get("id")).append("\">").append(o).append("</label>");
				}
				html.append("</li>");
			}
			return new Found("text/html; charset=UTF-8", html.append("</ol></form></body></html>").toString().getBytes(StandardCharsets.UTF_8));
		}
		if (lower.endsWith("player.jsp") || lower.endsWith(".html") || lower.endsWith(".jsp")) {
			return new Found("text/html; charset=UTF-8", ("<html><body><h3>" + path + "</h3>"
					+ "<script>function saveStudy(){}function onExitStudyAndroid(){}</script></body></html>").getBytes(StandardCharsets.UTF_8));
		}
		return null;
	}

	/** A small solid image, its colour taken from its path so that different images tell apart. */
	private static byte[] image(String path) throws Exception {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
		g.fillRect(0, 0, 32, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/**
	 * A course package: each chapter's file (its video or its page) under its file name, stored
	 * scrambled with the key the app's local player server unscrambles it with.
	 */
	private byte[] coursePackage(String courseId) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Map<String, String> ch : store.where("chapters", "courseId", courseId)) {
				String path = ch.get("filePath");
				byte[] data = path.endsWith(".mp4") ? video(path)
						: ("<html><body><h3>" + ch.get("name") + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
				byte[] key = "KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
				for (int i = 0; i < data.length; i++) {
					data[i] ^= key[i % key.length];
				}
				zip.putNextEntry(new ZipEntry(path.substring(path.lastIndexOf('/') + 1)));
				zip.write(data);
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	private static byte[] zip(Map<String, String> entries) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Map.Entry<String, String> e : entries.entrySet()) {
				zip.putNextEntry(new ZipEntry(e.getKey()));
				zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	/** A chapter's video: an MP4 file-type box naming the chapter, enough for a player to open. */
	private static byte[] video(String path) {
		byte[] name = path.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size = 24;
		out.write(0); out.write(0); out.write(0); out.write(size);
		out.writeBytes("ftypisom".getBytes(StandardCharsets.US_ASCII));
		out.write(0); out.write(0); out.write(2); out.write(0);
		out.writeBytes("isommp41".getBytes(StandardCharsets.US_ASCII));
		int free = 8 + name.length;
		out.write(free >>> 24); out.write(free >>> 16); out.write(free >>> 8); out.write(free);
		out.writeBytes("free".getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(name);
		return out.toByteArray();
	}

	/**
	 * An image upload (multipart form, or the file as the whole body): "0" when nothing came, "2"
	 * when it is too large, else the server path where it is kept.
	 */
	String upload(HttpExchange ex, byte[] body) {
		byte[] data = body;
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("boundary=")) {
			data = multipartFile(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		}
		if (data == null || data.length == 0) {
			return "0";
		}
		if (data.length > MAX_UPLOAD) {
			return "2";
		}
		String path = "/mls/upload/" + System.nanoTime() + ".jpg";
		uploads.put(path, data);
		// the profile's face goes up as face_<userId>.jpg: it becomes that user's avatar
		Matcher face = Pattern.compile("filename=\"face_(\\d+)\\.jpg\"").matcher(new String(body, StandardCharsets.ISO_8859_1));
		if (face.find()) {
			store.update("users", u -> face.group(1).equals(u.get("id")), "face", path);
		}
		return path;
	}

	/** The first file part of a multipart body. */
	private static byte[] multipartFile(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String mark = "--" + boundary;
		int part = text.indexOf(mark);
		while (part >= 0) {
			int headEnd = text.indexOf("\r\n\r\n", part);
			int next = text.indexOf(mark, part + mark.length());
			if (headEnd < 0 || next < 0) {
				return null;
			}
			String head = text.substring(part, headEnd);
			if (head.contains("filename=")) {
				int end = next - 2; // the CRLF before the boundary
				return text.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
			}
			part = next;
		}
		return null;
	}
}

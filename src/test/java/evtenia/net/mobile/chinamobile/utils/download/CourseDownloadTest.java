package evtenia.net.mobile.chinamobile.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.downloads.DownloadProvider;
import evtenia.net.mobile.chinamobile.utils.download.downloads.DownloadService;
import evtenia.net.mobile.chinamobile.utils.download.downloads.Downloads;

/**
 * Downloading a course for offline use: the course package is fetched from the server over HTTP
 * into the download folder, its progress is kept in the download table, and the finished package
 * is unzipped into the course's folder and marked so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MlsApplication.class)
public class CourseDownloadTest {

	private ServerSocket server;

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.close();
		}
	}

	/** Serves body to every GET on a loopback port; returns the base URL. */
	private String serve(final byte[] body) throws Exception {
		server = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread() {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try (Socket s = server.accept()) {
						BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
						for (String line = request.readLine(); line != null && line.length() > 0; line = request.readLine()) {
							// request line and headers
						}
						OutputStream out = s.getOutputStream();
						out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/zip\r\nContent-Length: " + body.length
								+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
						out.write(body);
						out.flush();
					} catch (Exception e) {
						// closed
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return "http://127.0.0.1:" + server.getLocalPort();
	}

	private static byte[] zip(String name, String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(text.getBytes("UTF-8"));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	@Test
	public void downloadsUnzipsAndRecordsACourse() throws Exception {
		evtenia.net.mobile.chinamobile.host.StandInRunner.freshStart();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] pkg = zip("index.html", "<html>lesson 1</html>");
		String base = serve(pkg);
		Robolectric.setupContentProvider(DownloadProvider.class, Downloads.AUTHORITY);
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		MlsApplication app = (MlsApplication) activity.getApplication();
		Robolectric.buildService(DownloadService.class).create();

		Course course = new Course();
		course.setId(4711L);
		course.setCourseId(4711L);
		course.setClassroomId("1");
		course.setTitle("Course 4711");
		course.setDownloadUrl(base + "/files/c4711.zip");
		final List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		CourseDownloadManager.getInstance(activity).startDownloadTask(course, handler);

		EnrollRepository enrolls = new EnrollRepository(app.getDatabase(), app);
		File unzipped = new File(Environment.getExternalStorageDirectory(), "ChinaMobileLearning/download/4711/index.html");
		for (int i = 0; i < 200 && !(unzipped.exists() && enrolls.getUnzipState(4711L) == 1); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[1]", messages.toString());
		assertEquals("<html>lesson 1</html>", new String(Files.readAllBytes(unzipped.toPath()), "UTF-8"));
		assertTrue(enrolls.isFinished(4711L));
		assertEquals(1, enrolls.getUnzipState(4711L));
		// the package itself is removed once unzipped
		assertFalse(enrolls.getFinishedZipPath(4711L) != null && new File(enrolls.getFinishedZipPath(4711L)).exists());

		Cursor c = CourseDownloadManager.getInstance(activity).getDownloadQueue()
				.query(new DownloadManager.DownloadQuery().setCompleted(true));
		assertTrue(c.moveToFirst());
		assertEquals(DownloadManager.STATUS_SUCCESSFUL, c.getInt(c.getColumnIndexOrThrow("status")));
		assertEquals(pkg.length, c.getLong(c.getColumnIndexOrThrow("total_size")));
		assertEquals(pkg.length, c.getLong(c.getColumnIndexOrThrow("bytes_so_far")));
		c.close();
	}
}

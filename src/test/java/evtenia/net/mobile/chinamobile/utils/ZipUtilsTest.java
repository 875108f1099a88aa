/*
 * Each test builds a zip under external storage with ZipOutputStream and unpacks it with
 * ZipUtils.unzipFile into a course folder given with a trailing slash. The checks are the return
 * code ("3" on success, "0" for a missing zip), the bytes unpacked, and that an entry naming a
 * parent path writes nothing outside the folder. The storage state is set to mounted at the start
 * of each test; the third test also passes true so a scrambled entry is unscrambled as it is
 * written.
 */
package evtenia.net.mobile.chinamobile.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Unpacking a downloaded course package into its course folder. */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

	@Test
	public void unzipsIntoTheCourseFolderOnly() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = new File(Environment.getExternalStorageDirectory(), "ChinaMobileLearning/download");
		root.mkdirs();
		File zip = new File(root, "c1.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("lesson/index.html"));
			out.write("<html>one</html>".getBytes("UTF-8"));
			// Followed from the folder root/1, ../../ would land in the parent of root, which is
			// where escaped.txt is looked for below.
			out.putNextEntry(new ZipEntry("../../escaped.txt"));
			out.write("outside".getBytes("UTF-8"));
		}
		// The folder root/1 is not created beforehand, so unzipFile makes it itself.
		String folder = new File(root, "1").getPath() + "/";

		assertEquals("3", ZipUtils.unzipFile(zip.getPath(), folder, null, false));
		assertEquals("<html>one</html>", new String(Files.readAllBytes(new File(folder, "lesson/index.html").toPath()), "UTF-8"));
		assertFalse(new File(root.getParentFile(), "escaped.txt").exists());
		// no package: "0"
		assertEquals("0", ZipUtils.unzipFile(new File(root, "missing.zip").getPath(), folder, null, false));
	}

	@Test
	public void unzipsIntoAnEmptyCourseFolderLeftFromBefore() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = new File(Environment.getExternalStorageDirectory(), "ChinaMobileLearning/download");
		File course = new File(root, "2");
		// Here the course folder already exists and is empty before the unzip, unlike the first
		// test.
		course.mkdirs();
		File zip = new File(root, "c2.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("index.html"));
			out.write("<html>two</html>".getBytes("UTF-8"));
		}

		assertEquals("3", ZipUtils.unzipFile(zip.getPath(), course.getPath() + "/", null, false));
		assertEquals("<html>two</html>", new String(Files.readAllBytes(new File(course, "index.html").toPath()), "UTF-8"));
	}

	@Test
	public void unscramblesAScrambledPackageWhenAskedTo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = new File(Environment.getExternalStorageDirectory(), "ChinaMobileLearning/download");
		root.mkdirs();
		// a packed video does not compress, so the entry is read in short pieces
		byte[] video = new byte[300 * 1024];
		// Seed 1 gives the same 300 KB on every run.
		new Random(1).nextBytes(video);
		File plain = new File(root, "lesson.mp4");
		Files.write(plain.toPath(), video);
		// encryptFileToTemp writes the scrambled copy to a temporary file and returns its path;
		// those scrambled bytes become the zip entry.
		File scrambled = new File(XorCrypto.encryptFileToTemp(plain.getPath(), "YOUR_FILE_KEY"));
		File zip = new File(root, "c3.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("lesson.mp4"));
			out.write(Files.readAllBytes(scrambled.toPath()));
		}
		File course = new File(root, "3");

		// Passing true makes unzipFile unscramble the entry as it writes, so the file on disk must
		// equal the original video byte for byte.
		assertEquals("3", ZipUtils.unzipFile(zip.getPath(), course.getPath() + "/", null, true));
		assertArrayEquals(video, Files.readAllBytes(new File(course, "lesson.mp4").toPath()));
	}
}

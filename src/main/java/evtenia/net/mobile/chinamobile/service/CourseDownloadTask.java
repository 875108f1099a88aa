/*
 * The task runs on an AsyncTask worker and writes every record through the service's DAOs and
 * database, so those must be ready before execute. The steps are strictly ordered: database rows,
 * then the HTTP copy, then the finish mark, then the unzip, and any early return leaves the later
 * records unwritten. Cancellation is checked on each buffer read and again after the copy, so a
 * cancelled task keeps a partial file but does not mark it finished.
 */
package evtenia.net.mobile.chinamobile.service;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.info.DownloadInfo;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ZipUtils;

/**
 * Downloads one course for DownloadService: saves the course and its chapters, fetches its package
 * from the course's download URL to the save path, records it as finished, unzips it into
 * ChinaMobileLearning/download/&lt;courseId&gt;/ and records the unzip. The course id is the
 * record's download id. Returns the unzip result of ZipUtils ("3" done), or "0" when nothing was
 * fetched.
 */
class CourseDownloadTask extends AsyncTask<Course, Void, String> {

	final DownloadService service;
	final DownloadInfo info;
	final Course course;

	CourseDownloadTask(DownloadService service, DownloadInfo info, Course course) {
		this.service = service;
		this.info = info;
		this.course = course;
	}

	@Override
	protected String doInBackground(Course... courses) {
		// Only the first argument is used; executing with no course throws
		// ArrayIndexOutOfBoundsException.
		Course c = courses[0];
		Chapter chapter = new Chapter();
		chapter.setUrl(c.getDownloadUrl());
		chapter.setCourseId(c.getId());
		chapter.setSavePath(info.getSavePath());
		// saveCourse must return exactly 1; any other value stops the task before any chapter rows
		// or network work.
		if (service.courseDao.saveCourse(c, chapter) != 1) {
			return "0";
		}
		if (c.getChapterList() != null) {
			try {
				// A RuntimeException from the chapter insert ends the task with "0", and the
				// course row saved above stays in place.
				service.progressDao.insertChapters(service.database, c.getCourseId(), c.getChapterList());
			} catch (RuntimeException e) {
				return "0";
			}
		}
		// The download record is written before the fetch, keyed by the course id as a string, so
		// it exists even when the fetch fails.
		service.stateDao.updateDownloadInfo(String.valueOf(c.getCourseId()), info.getSavePath(), c.getCourseId(), c.getDownloadUrl());
		long length = 0;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			File zip = new File(info.getSavePath());
			// The save path needs a parent folder; if it has none, getParentFile() returns null,
			// and the resulting NullPointerException is caught below as a failed download.
			zip.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(c.getDownloadUrl()).openConnection();
			in = conn.getInputStream();
			out = new FileOutputStream(zip);
			byte[] buffer = new byte[8192];
			// The package is copied in 8 KB chunks, and length counts the bytes actually written:
			// reads of 8192, 8192 and 100 bytes give 16484.
			for (int n = in.read(buffer); n != -1 && !isCancelled(); n = in.read(buffer)) {
				out.write(buffer, 0, n);
				length += n;
			}
			out.close();
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			LogUtils.logError("course download failed: " + e);
			if (out != null) {
				try { out.close(); } catch (Exception ignored) { }
			}
			if (in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
			if (conn != null) {
				conn.disconnect();
			}
			return "0";
		}
		if (isCancelled()) {
			return "0";
		}
		// The byte count is stored as a string for the finished size.
		service.stateDao.markFinishedByDownloadId(String.valueOf(length), c.getCourseId());
		String destPath = Environment.getExternalStorageDirectory().getPath() + "/ChinaMobileLearning/download/" + c.getCourseId() + "/";
		String unzipFlag = ZipUtils.unzipFile(info.getSavePath(), destPath, null, false);
		// Only flag "3" deletes the archive; with any other flag the zip stays at the save path
		// and the flag is returned unchanged.
		if ("3".equals(unzipFlag)) {
			service.stateDao.markUnzipped(c.getCourseId());
			FileUtils.deleteByPath(info.getSavePath());
		} else {
			service.stateDao.markUnzipFailed(c.getCourseId());
		}
		return unzipFlag;
	}
}

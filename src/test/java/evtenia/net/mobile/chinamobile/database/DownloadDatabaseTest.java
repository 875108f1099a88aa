/*
 * Exercises the app's DAOs and stores against the SQLite database that MlsApplication.getDatabase
 * returns, under Robolectric. Before each test, logIn sets a user with id 7 on the application and
 * takes the helper that every DAO is built with. Each test uses its own course ids and clears most
 * of what it writes. Several DAO calls take the writable database from the helper, so their writes
 * go through the same helper the queries read.
 */
package evtenia.net.mobile.chinamobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.core.DownloadRecordStore;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.data.entity.DownloadInfo;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;

/** The app's download.db through its own DAOs, as the download, player and search screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MlsApplication.class)
public class DownloadDatabaseTest {

	private MlsApplication app;
	private DownloadDatabaseHelper helper;

	@Before
	public void logIn() {
		app = (MlsApplication) RuntimeEnvironment.getApplication();
		UserInfo2 user = new UserInfo2();
		user.setUserId(7L);
		// The user is set on the application before the helper is taken and before any DAO is
		// built.
		app.setUserInfo(user);
		helper = app.getDatabase();
	}

	private static Chapter chapter(long id, String title) {
		Chapter chapter = new Chapter();
		chapter.setChapterId(id);
		chapter.setTitle(title);
		chapter.setType("video");
		chapter.setState("0");
		return chapter;
	}

	@Test
	public void downloadedCourseAndChaptersAreStoredPausedAndDeleted() {
		long courseId = 90101;
		Course course = new Course();
		course.setCourseId(courseId);
		course.setTitle("Safety basics");
		course.setImagePath("img/101.png");
		course.setClassroomId("3");
		course.setPeriod("2");
		// An empty Chapter goes with the course; the call returns 1.
		assertEquals(1, new CourseDao(helper, app).saveCourse(course, new Chapter()));

		// The course saved above is read back by id through another DAO, with its title, image
		// path and classroom id.
		Course stored = new DownloadInfoDao(helper, app).getCourseInfo(courseId);
		assertEquals("Safety basics", stored.getTitle());
		assertEquals("img/101.png", stored.getImagePath());
		assertEquals("3", stored.getClassroomId());

		List<Chapter> chapters = new ArrayList<Chapter>();
		chapters.add(chapter(11, "Intro"));
		chapters.add(chapter(12, "Fire exits"));
		ChapterDao chapterDao = new ChapterDao(helper, app);
		// Both the chapter rows and the course's missing chapters are inserted before loadChapters
		// is expected to return the two chapters.
		chapterDao.insertChapters(helper.getWritableDatabase(), courseId, chapters);
		new CourseChapterDao(helper, app).insertMissingChapters(helper.getWritableDatabase(), courseId, chapters);
		assertEquals(2, chapterDao.loadChapters(courseId).size());

		// The download service marks every chapter of a paused course, and drops them on cancel.
		chapterDao.updateState(1, courseId);
		for (Chapter c : chapterDao.loadChapters(courseId)) {
			assertEquals("1", c.getState());
		}
		chapterDao.delete(courseId);
		assertEquals(0, chapterDao.loadChapters(courseId).size());
	}

	@Test
	public void playProgressIsSavedAndResumedFromTheLastChapter() {
		CourseProgressDao progress = new CourseProgressDao(helper, app);
		// The last argument orders the plays: 2000 comes after 1000, so chapter 6 is the last
		// played.
		progress.savePlayRecord(90201, 5, 120, 1000);
		progress.savePlayRecord(90201, 6, 40, 2000);
		assertEquals(120, progress.getPlayTime(90201, 5));
		assertEquals(6, progress.getLastChapterId(90201));

		// A plain position update keeps the chapter order of the last plays.
		progress.savePlayTime(90201, 5, 300);
		assertEquals(300, progress.getPlayTime(90201, 5));
		assertEquals(6, progress.getLastChapterId(90201));

		// With chapter 6's record gone, its play time reads as 0 and chapter 5 becomes the last.
		progress.deleteRecord(90201, 6);
		assertEquals(0, progress.getPlayTime(90201, 6));
		assertEquals(5, progress.getLastChapterId(90201));
	}

	private static PerformanceRecord record(long courseId, long chapterId, int time) {
		PerformanceRecord record = new PerformanceRecord();
		record.setCourseId(courseId);
		record.setChapterId(chapterId);
		record.setTime(time);
		record.setStatus("C");
		return record;
	}

	@Test
	public void offlineStudyRecordsAreCountedAndCleared() {
		CstPerformanceDao offline = new CstPerformanceDao(helper, app);
		offline.clearAll();
		assertFalse(offline.hasAnyPerformance());

		offline.savePerformance(record(90301, 1, 60));
		offline.savePerformance(record(90301, 1, 30));
		offline.savePerformance(record(90301, 2, 10));
		// The two records of chapter 1 merge into one row, so three saves leave two rows.
		assertEquals(2, offline.countPerformanceInRange());
		assertEquals(2, offline.getPerformanceList().size());
		// A second record of the same chapter adds its study time to the first.
		assertEquals(90, offline.getCourseTime(90301));

		offline.clearAll();
		assertFalse(offline.hasAnyPerformance());
		assertEquals(0, offline.countPerformanceInRange());
	}

	@Test
	public void overdueStudyRecordsAreClearedAndTodaysKept() {
		CstPerformanceDao offline = new CstPerformanceDao(helper, app);
		offline.clearAll();
		offline.savePerformance(record(90311, 1, 60));
		offline.savePerformance(record(90312, 1, 30));
		// the second course was studied offline some days ago
		helper.getWritableDatabase().execSQL("update cst_performance set lastUpdateTimes=? where courseId=?",
				new Object[] {"2020-01-01 10:00:00", 90312});

		// Only the backdated row is dropped, leaving the row of course 90311; deleting that course
		// then empties the table.
		offline.deleteByTimeRange();
		assertEquals(1, offline.countPerformanceInRange());
		offline.deleteByCourse(90311);
		assertFalse(offline.hasAnyPerformance());
	}

	@Test
	public void enrollFinishesByDownloadIdAndTracksUnzip() {
		EnrollRepository enroll = new EnrollRepository(helper, app);
		enroll.saveEnroll(helper.getWritableDatabase(), 90401, "0", "/sdcard/401.zip", "N");
		// Ties download id 9001 and the download URL to the row of course 90401, which is still
		// unfinished.
		enroll.updateDownloadInfo("9001", "/sdcard/401.zip", 90401, "http://files.example/401.zip");
		assertFalse(enroll.isFinished(90401));

		// The row is found by the numeric download id 9001; it becomes finished and keeps its zip
		// path.
		enroll.markFinishedByDownloadId("1024", 9001);
		assertTrue(enroll.isFinished(90401));
		assertEquals("/sdcard/401.zip", enroll.getFinishedZipPath(90401));

		// The unzip state goes 1 when unzipped, 2 when unzipping failed and back to 0 on reset.
		enroll.markUnzipped(90401);
		assertEquals(1, enroll.getUnzipState(90401));
		enroll.markUnzipFailed(90401);
		assertEquals(2, enroll.getUnzipState(90401));
		enroll.resetUnzip(90401);
		assertEquals(0, enroll.getUnzipState(90401));

		// Downloading the course again resets the existing row to unfinished.
		enroll.saveEnroll(helper.getWritableDatabase(), 90401, "0", "/sdcard/401.zip", "N");
		assertFalse(enroll.isFinished(90401));
	}

	private static SpecialSubject special(long id, String title, int sortId) {
		SpecialSubject special = new SpecialSubject();
		special.setSpecId(id);
		special.setTitle(title);
		special.setType("class");
		special.setSortId(sortId);
		return special;
	}

	@Test
	public void cachedClassesAreSearchedByTitle() {
		// Specials are cached by type; clearing "class" first means only the two saved below are
		// searched.
		CacheStore cache = new CacheStore(app);
		cache.deleteSpecials("class");
		cache.saveSpecial(special(90501, "Java basics", 2), "class");
		cache.saveSpecial(special(90502, "Excel tips", 1), "class");

		// The search text "Java" matches only the title of 90501.
		List<SpecialSubject> found = cache.getSpecials("class", "Java");
		assertEquals(1, found.size());
		assertEquals(90501, found.get(0).getSpecId());
		// Without search text every cached class comes back, in sort order.
		assertEquals("Excel tips", cache.getSpecials("class", null).get(0).getTitle());

		cache.deleteSpecials("class");
		assertEquals(0, cache.getSpecials("class", null).size());
	}

	@Test
	public void aClickedInfoIsReadInItsCachedList() {
		CacheStore cache = new CacheStore(app);
		cache.deleteInfors("hot");
		InfoItem info = new InfoItem();
		info.setId(90601L);
		info.setTitle("Safety news");
		info.setCategory("hot");
		cache.saveInfor(info);
		// One click of kind "I" is recorded for the info's id, which getInfors then returns as its
		// hits.
		cache.saveClick(info.getId(), "I", info.getType(), 1);

		assertEquals(1, cache.getInfors("I", "hot", null).get(0).getHits());
		cache.deleteInfors("hot");
	}

	@Test
	public void attachmentDownloadIsRecordedPerUserForResuming() {
		DownloadRecordStore store = new DownloadRecordStore(app);
		DownloadInfo info = new DownloadInfo();
		info.setUserId("7");
		info.setFileUrl("/files/notes.pdf");
		info.setFileName("notes.pdf");
		info.setDownloadUrl("http://files.example/files/notes.pdf");
		info.setLocalPath("/sdcard/attach/notes.pdf");
		info.setTotalLength(2048);
		// Saving the same file URL twice updates one record, so it ends with 1024 bytes downloaded
		// and there is still only one record.
		store.save(info);
		info.setDownloadedLength(1024);
		store.save(info);

		List<DownloadInfo> records = store.getRecords("7");
		assertEquals(1, records.size());
		DownloadInfo stored = records.get(0);
		// The file URL is the task key, and the extension ".pdf" matches the end of the file's
		// name and path.
		assertEquals("/files/notes.pdf", stored.getTaskKey());
		assertEquals("http://files.example/files/notes.pdf", stored.getUrl());
		assertEquals("/sdcard/attach/notes.pdf", stored.getPath());
		assertEquals(".pdf", stored.getExtension());
		assertEquals(1024, stored.getDownloadedLength());
		// Records are kept per user id, so user "8" has none.
		assertEquals(0, store.getRecords("8").size());

		// Removal takes the user id and the file URL; afterwards no record is left for any user.
		store.remove("7", "/files/notes.pdf");
		assertEquals(0, store.getAllRecords().size());
	}
}

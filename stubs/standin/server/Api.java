/*
 * Stand-in for the app's server (not part of the app): the endpoints under /mls/mlearn/ and
 * /cmcc_exam/, each answer computed from the request and the data store. Message classes are
 * the app's own (src/main/proto), under their canonical names.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Answers the app's protobuf posts by endpoint name. handle parses the body as the request class
 * that endpoint's screen sends, a private method reads and writes Store tables, and the reply Msg
 * is turned into bytes; examServlet does the same for the form-posted exam servlets, answering XML
 * or text. Login state lives in sessions, a map from issued token to user id. sessionUser reads it
 * for each later request, so a request acts as a user only after login or djLogin has put its
 * token there.
 */
final class Api {

	/**
	 * Common package prefix of every message class named below. Each constant is a binary class
	 * name (nested classes after $) handed to Msg.parse, Msg.parseAny or Msg.of, so a wrong name
	 * only shows when that endpoint is called.
	 */
	private static final String P = "evtenia.net.";
	/* requests */
	static final String LOGIN_REQ = P + "proto.mls.api.request.LoginRequestProto$LoginRequest";
	static final String LIVE_REQ = P + "protocol.mobile.message.request.ApiMessages$LiveRequest";
	static final String REPLY_REQ = P + "protocol.mobile.message.request.ReplyRequestProtos$ReplyRequest";
	static final String COURSE_LIST_REQ = P + "proto.mobile.api.request.CourseListProto$CourseListRequest";
	static final String RESET_REQ = P + "protocol.mobile.message.request.ResetPwdRequestProtos$ResetPwdRequest";
	static final String COURSE_REQ = P + "proto.mobile.core.request.CourseRequestProtos$CourseRequest";
	static final String COMMENT_REQ = P + "protocol.mobile.message.request.CommentRequestProto$CommentRequest";
	static final String POST_COMMENT_REQ = P + "proto.mobile.message.request.PostCommentProto$PostCommentRequest";
	static final String TOPIC_REQ = P + "banner.proto.message.request.TopicRequestProto$TopicRequest";
	static final String LIKE_REQ = P + "protocol.api.message.request.LikeMessages$LikeRequest";
	static final String VOTE_REQ = P + "protocol.mobile.api.request.VoteProto$VoteRequest";
	static final String FEEDBACK_REQ = P + "proto.mobile.api.request.FeedbackMessages$FeedbackRequest";
	static final String VERSION_REQ = P + "protocol.mobile.message.request.VersionCheckRequest$Factory";
	static final String UPDATE_PROGRESS_REQ = P + "proto.mobile.api.request.UpdateProgressProtos$UpdateProgressRequest";
	static final String OFFLINE_SYNC_REQ = P + "protocol.mobile.api.request.OfflineSyncProto$OfflineSyncRequest";
	static final String ARCHIVES_REQ = P + "protocol.mobile.message.request.ArchivesListRequestProto$ArchivesListRequest";
	static final String ZONE_DETAIL_REQ = P + "proto.mls.api.request.ZoneDetailProto$ZoneDetailRequest";
	static final String SIGN_UP_REQ = P + "protocol.mobile.message.request.SignUpMessages$SignUpRequest";
	static final String NOTICE_LIST_REQ = P + "proto.mobile.api.request.NoticeRequestProto$NoticeListRequest";
	static final String TRAIN_DETAIL_REQ = P + "proto.mobile.api.request.TrainClassRequestProto$TrainClassDetailRequest";
	static final String CLASS_LIST_REQ = P + "proto.api.message.request.ClassListRequestProto$ClassListRequest";
	static final String INFO_SEARCH_REQ = P + "proto.api.message.request.SearchRequests$InfoSearchRequest";
	static final String EXAM_SUBMIT_REQ = P + "protocol.mobile.api.message.exercise.ExamSubmitRequest";
	static final String SEARCH_REQ = P + "protocol.app.message.request.SearchRequestProto$SearchRequest";
	static final String PROGRESS_REQ = P + "proto.mls.api.request.ProgressRequest$Body";
	static final String ORDER_REQ = P + "protocol.mobile.message.request.UserInfoG2$OrderReq";
	/* responses */
	static final String LOGIN = P + "banner.proto.LoginProto$LoginResponse";
	/**
	 * The reply class that ok() builds for plain result answers: a code, a message and a field or
	 * two such as result, flag or content, whatever the endpoint.
	 */
	static final String OK = P + "banner.proto.VoteResponseProto$VoteResponse";
	static final String VOTE_LIKE = P + "banner.proto.VoteResponseProto$VoteResponseMessage";
	static final String RESET = P + "banner.proto.ResetPwdResponse$Response";
	/**
	 * Carries the user profile sent by getuserinfo, under its body sub-message.
	 */
	static final String API = P + "proto.mobile.api.model.ResponseProto$ApiResponse";
	static final String HOME = P + "banner.proto.HomeResponseProto$HomeResponse";
	static final String BANNERS = P + "banner.proto.BannerProto$BannerListResponse";
	static final String FAVORITES = P + "banner.proto.FavoriteListProto$FavoriteListResponse";
	static final String COURSES = P + "banner.proto.CourseResponseProto$CourseResponse";
	static final String COURSE_LIST = P + "banner.proto.CourseProtos$CourseListResponse";
	static final String SORTS = P + "banner.proto.CourseListProto2$CourseListResponse";
	static final String FAV_LIST = P + "banner.proto.CourseListProtos$CourseListResponse";
	static final String MY_CLASSES = P + "protocol.app.message.response.CourseListProto$CourseListResponse";
	static final String COURSE_DETAIL = P + "banner.proto.CourseDetailResponseProto$CourseDetailResponse";
	static final String COMMENTS = P + "banner.proto.CommentResponseProto$CommentResponse";
	static final String LEVEL = P + "banner.proto.ExamHeaderProto$LevelInfo";
	static final String UPDATE_PROGRESS = P + "proto.mobile.api.response.UpdateProgressResponseProtos$UpdateProgressResponse";
	static final String OFFLINE_SYNC = P + "proto.mobile.api.response.OfflineSyncResponseProtos$OfflineSyncResponse";
	static final String ORDER = P + "banner.proto.OrderProto$Order";
	static final String ARCHIVES = P + "protocol.mobile.message.response.ArchivesListResponseProto$ArchivesListResponse";
	static final String CONTACTS = P + "banner.proto.ContactResponseProto$ContactResponse";
	static final String SUBJECTS = P + "banner.proto.SubjectListMessage$SubjectListResponse";
	static final String TOPICS = P + "banner.proto.CourseProto3$CourseResponse";
	static final String TOPIC_DETAIL = P + "banner.proto.TopicDetailProto$TopicDetail";
	static final String COMMENT_LIST = P + "banner.proto.CommentListProto$CommentListResponse";
	static final String CLASS_DETAIL = P + "banner.proto.ClassDetailResponseProto$ClassDetailResponse";
	static final String CLASS_LIST = P + "banner.proto.ClassListResponseProto$ClassListResponse";
	static final String NOTICES = P + "proto.mobile.api.response.NoticeListProto$NoticeListResponse";
	static final String NOTICE_DETAIL = P + "protocol.mobile.message.response.NoticeDetailMessage$NoticeDetailResponse";
	static final String TIMETABLE = P + "protocol.api.message.response.TimetableResponseProto$TimetableResponse";
	static final String SIGN_INFO = P + "protocol.mobile.message.response.SignUpInfoProto$SignUpInfo";
	static final String LIVES = P + "banner.proto.LiveResponseData$LiveResponse";
	static final String LIVE_INFO = P + "banner.proto.ReviewProto$LiveInfoResponse";
	static final String SURVEYS = P + "banner.proto.SurveyListProto$SurveyListResponse";
	static final String EXAMS = P + "banner.proto.ExamResponseProto$ExamListResponse";
	static final String EXAM_DETAIL = P + "banner.proto.ExamDetailProto$ExamDetailResponse";
	static final String EXAM_SUBMIT = P + "banner.proto.ExamSubmitProto$ExamSubmitResponse";
	static final String INFO_LIST = P + "protocol.mobile.message.response.InfoListProtos$InfoListResponse";
	static final String INFO_DETAIL = P + "proto.mobile.api.response.InfoDetailProtos$InfoDetailResponse";
	static final String READING = P + "proto.api.message.response.ReadingProto$ReadingResponse";
	static final String CLASS_COURSE_LIST = P + "protocol.mobile.message.response.CourseListProto$CourseList";
	static final String NEW_COURSES = P + "protocol.mobile.api.message.NewCourseResponseProto$NewCourseResponse";
	static final String PROGRESS = P + "proto.mls.api.response.ProgressResponseProto$ProgressResponse";

	/** Names of the repeated fields that carry a reply's list, in any of the app's messages. */
	private static final String[] LIST_FIELDS = { "course", "courses", "items", "item", "modelList", "entries", "entry",
			"subjects", "votes", "live", "comment", "comments", "list", "info", "exam", "notice", "classItem",
			"trainClass", "topic", "topics", "topicList", "favorites", "likeList", "subjectList", "courseList", "groups", "subject" };
	/**
	 * Used by page when the request carries no pageSize, or one of 0 or less.
	 */
	private static final int PAGE_SIZE = 10;

	private final Store store;
	/**
	 * Token to user id. login drops the user's other tokens and the client's old one before adding
	 * a new one; djLogin only adds. login also counts the entries against the maxOnline setting. A
	 * ConcurrentHashMap lets removeIf and containsValue iterate while other puts happen, without
	 * ConcurrentModificationException.
	 */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	/**
	 * Source of the six-digit SMS codes made by newSmsCode.
	 */
	private final Random random = new Random();

	Api(Store store) {
		this.store = store;
	}

	/** The user of a request: by its token (header d), else by its session cookie. */
	Map<String, String> sessionUser(HttpExchange ex) {
		// The app's token header is tried first. Only when it is missing or unknown does the
		// JSESSIONID cookie decide, so a stale header sent with a valid cookie still finds the
		// user.
		String token = ex.getRequestHeaders().getFirst("d");
		String userId = token == null ? null : sessions.get(token);
		if (userId == null) {
			userId = sessions.get(Request.cookie(ex, "JSESSIONID"));
		}
		// The user row is looked up afresh on each request, so a token whose user row is gone
		// gives null, the same as no session at all.
		return userId == null ? null : store.find("users", "id", userId);
	}

	/**
	 * The code last recorded for the phone, or null. newSmsCode keeps one row per phone, so this
	 * is the newest code.
	 */
	String smsCode(String phone) {
		Map<String, String> row = store.find("sms", "phone", phone);
		return row == null ? null : row.get("code");
	}

	/** The reply to POST .../mlearn/<name>, or null for an unknown endpoint. */
	byte[] handle(String name, byte[] body, Request req) throws Exception {
		// Several names share a case because old and new app screens call different endpoints for
		// the same data. Each case parses the body with the request class its screen sends, and
		// the handler builds the reply. Handlers that need a user check req.user themselves and
		// answer with code 403.
		switch (name) {
		/* login, account, registration, version */
		case "login":
			return login(Msg.parse(LOGIN_REQ, body), req, false).bytes();
		case "dz_newlogin":
			return login(Msg.parse(LOGIN_REQ, body), req, true).bytes();
		case "DJAPPLogin":
			return djLogin(Msg.parse(LOGIN_REQ, body), req).bytes();
		case "isOpenApp":
			// firstLoginFlag carries the guestLogin setting as stored, or an empty string when no
			// such setting exists.
			return ok(1, "").set("firstLoginFlag", setting("guestLogin")).bytes();
		case "pwdresetting":
		case "dz_newgetdynamicpwd":
		case "getdynamicpwd":
		case "newgetdynamicpwd":
			// All four password endpoints share resetPwd. The request's type field decides between
			// setting a new password (R) and sending an SMS code (anything else).
			return resetPwd(name, Msg.parse(RESET_REQ, body)).bytes();
		case "getVerificationCode":
			return verificationCode(Msg.parse(RESET_REQ, body)).bytes();
		case "verifyIDCard":
			return verifyIdCard(Msg.parse(RESET_REQ, body)).bytes();
		case "adduserinfo":
			return addUserInfo(Msg.parse(RESET_REQ, body), req).bytes();
		case "getuserinfo":
			// Without a session, the reply is the 403 expired message of the same class. Otherwise
			// the profile row goes in as the body sub-message.
			return req.user == null ? expired(API) : Msg.of(API).header(1, "", null).add("body", profile(req.user)).bytes();
		case "versionupdate":
			return versionCheck(Msg.parse(VERSION_REQ, body)).bytes();
		case "appupdate":
			return appUpdate(Msg.parse(VERSION_REQ, body)).bytes();
		/* home, discover, search, information */
		case "newmain":
		case "dz_newmain":
			return home().bytes();
		case "userbanner":
			// The same banner rows go under both field names, for whichever one the
			// BannerListResponse has.
			return Msg.of(BANNERS).header(1, "", null).addRows("bannerList", banners()).addRows("banner", banners()).bytes();
		case "userlike":
		case "dz_userlike":
			return guessLike(req).bytes();
		case "showmorelist":
			return showMore(Msg.parse(REPLY_REQ, body)).bytes();
		case "newsortlist":
		case "dz_newsortlist":
		case "sortlist":
			return sortList(Msg.parse(LIVE_REQ, body)).bytes();
		case "sortcourselist":
		case "dz_sortcourselist":
		case "courselist":
		case "dz_courselist":
		case "newcourselist":
		case "newhotcourselist":
		case "DJAppSearchCourse":
			// The endpoint name goes along because courseList sorts only when the name contains
			// hot.
			return courseList(Msg.parse(COURSE_LIST_REQ, body), name, req).bytes();
		case "newinfolist":
		case "dz_newinfolist":
			// COURSES is passed as the reply class, the same one showMore answers with.
			return infoList(Msg.parse(REPLY_REQ, body), COURSES).bytes();
		case "infolist":
			return oldInfoList(Msg.parse(REPLY_REQ, body)).bytes();
		case "diaochaList":
			return surveyList(Msg.parse(REPLY_REQ, body)).bytes();
		case "infodtl":
			return infoDetail(Msg.parse(LIVE_REQ, body), req).bytes();
		case "cmread":
			// the reading screen loads the page as it is: an absolute address on this server
			return Msg.of(READING).header(1, "", null).set("pageUrl", "http://" + req.header("Host") + setting("readingUrl"))
					.set("duration", setting("readingDuration")).bytes();
		/* course detail, progress, comments, favourites, votes */
		case "newcoursedtl":
		case "coursedtl":
			return courseDetail(Msg.parse(COURSE_REQ, body), req).bytes();
		case "evaluatelist":
			return evaluateList(Msg.parse(COMMENT_REQ, body)).bytes();
		case "evaluate":
			return evaluate(Msg.parse(LIVE_REQ, body), req).bytes();
		case "updpogress":
			// The updpogress body may be either of two request classes. updateProgress reads
			// q.type() back so it can answer with the matching response class.
			return updateProgress(Msg.parseAny(body, UPDATE_PROGRESS_REQ, PROGRESS_REQ), req).bytes();
		case "updatedownpogress":
			return offlineSync(Msg.parse(OFFLINE_SYNC_REQ, body), req).bytes();
		case "addfavorites":
		case "addallfavorites":
		case "operfavorites":
			return favorite(Msg.parse(LIVE_REQ, body), req).bytes();
		case "newmyfavorites":
		case "favorites":
			return myFavorites(Msg.parse(COURSE_LIST_REQ, body), req).bytes();
		case "myfavorites":
			return oldFavorites(Msg.parse(COURSE_LIST_REQ, body), req).bytes();
		case "addvote":
			return addVote(Msg.parseAny(body, LIVE_REQ, LIKE_REQ), req).bytes();
		case "dolike":
			return doLike(Msg.parse(LIKE_REQ, body), req).bytes();
		case "likesubmit":
			return likeSubmit(Msg.parse(VOTE_REQ, body), req).bytes();
		/* mine */
		case "userinfo":
			return userInfo(Msg.parseAny(body, LIVE_REQ, ORDER_REQ), req).bytes();
		case "querystudy":
			return queryStudy(Msg.parse(REPLY_REQ, body), req).bytes();
		case "newarchiveslist":
		case "archiveslist":
			return archives(Msg.parse(ARCHIVES_REQ, body), req).bytes();
		case "deletehistory":
			return deleteHistory(Msg.parse(LIVE_REQ, body), req).bytes();
		case "addressindex":
			return addressIndex(req).bytes();
		case "getUserGroupList":
			return userGroupList(Msg.parse(REPLY_REQ, body)).bytes();
		case "userdetail":
			return userDetail(Msg.parse(LIVE_REQ, body), req).bytes();
		case "addStarUser":
			return addStar(Msg.parse(LIVE_REQ, body), req).bytes();
		case "feedback":
			return feedback(Msg.parse(FEEDBACK_REQ, body), req).bytes();
		case "aboutusAndFAQ":
		case "dz_aboutusAndFAQ": {
			Msg q = Msg.parse(LIVE_REQ, body);
			// type 1 gives the faq setting; any other value, 0 or absent included, gives the about
			// setting.
			return ok(1, "").set("content", setting(q.num("type") == 1 ? "faq" : "about")).bytes();
		}
		/* zones, discussion */
		case "zonelist":
		case "dz_zonelist":
			return zoneList(Msg.parse(REPLY_REQ, body)).bytes();
		case "newzonedtl":
		case "DJAppZoneDtl":
			return zoneDetail(Msg.parse(ZONE_DETAIL_REQ, body), req).bytes();
		case "zonedtlnew":
			// the zone detail screen asks by subjectId, the old subject's course tab by trainId
			return zoneDetail(Msg.parseAny(body, ZONE_DETAIL_REQ, REPLY_REQ), req).bytes();
		case "zonedtl":
			// the old subject detail: the zone's courses as one list
			return list(FAV_LIST, Msg.parse(LIVE_REQ, body), courses(store.where("courses", "zoneId", Msg.parse(LIVE_REQ, body).str("zoneId")), req)).bytes();
		case "topiclist":
			return topicList(Msg.parse(REPLY_REQ, body), req).bytes();
		case "topicdtl":
			return topicDetail(Msg.parse(LIVE_REQ, body), req).bytes();
		case "commentslist":
			return commentList(Msg.parseAny(body, REPLY_REQ, LIVE_REQ)).bytes();
		case "commentstopic":
			return postComment(Msg.parse(POST_COMMENT_REQ, body), req).bytes();
		case "newtopic":
			return newTopic(Msg.parse(TOPIC_REQ, body), req).bytes();
		case "uptopic":
			return upTopic(Msg.parse(LIVE_REQ, body), req).bytes();
		/* training classes, live, votes, exams */
		case "trianclasslist":
			// The same bytes are parsed again inside classList when searchType is 1 (see there).
			return classList(Msg.parseAny(body, SEARCH_REQ, INFO_SEARCH_REQ), req).bytes();
		case "trianclassdtl":
			return classDetail(Msg.parse(TRAIN_DETAIL_REQ, body), req).bytes();
		case "newtrianclassdtl":
			return classDetail(Msg.parse(LIVE_REQ, body), req).bytes();
		case "noticelist":
			return noticeList(Msg.parse(NOTICE_LIST_REQ, body)).bytes();
		case "noticedtl":
			return noticeDetail(Msg.parse(LIVE_REQ, body)).bytes();
		case "trianclasscallist":
		case "newtrianclasscallist":
			return timetable(Msg.parse(REPLY_REQ, body)).bytes();
		case "studentlist":
			return classmates(Msg.parse(REPLY_REQ, body)).bytes();
		case "trainclasssigninfo":
			return signInfo(Msg.parse(LIVE_REQ, body), req).bytes();
		case "trainclasssign":
			return classSign(Msg.parse(SIGN_UP_REQ, body), req).bytes();
		case "newliveList":
		case "liveList":
			return liveList(Msg.parse(REPLY_REQ, body), req).bytes();
		case "liveseeoneLM":
			return liveSeries(Msg.parse(REPLY_REQ, body), req).bytes();
		case "liveDetail":
			return liveDetail(Msg.parse(LIVE_REQ, body), req).bytes();
		case "liveSign":
			return liveSign(Msg.parse(LIVE_REQ, body), req).bytes();
		case "newcheckLive":
		case "checkLive":
			return checkLive(Msg.parse(LIVE_REQ, body)).bytes();
		case "votelist":
			return voteList(Msg.parse(REPLY_REQ, body)).bytes();
		case "votedtl":
			// No .bytes() here: voteDetail picks one of two reply classes and returns the bytes
			// itself.
			return voteDetail(Msg.parse(LIVE_REQ, body), req);
		case "voterank":
			return voteRank(Msg.parse(REPLY_REQ, body), req).bytes();
		case "examlist":
			return examList(Msg.parse(REPLY_REQ, body), req, "exams").bytes();
		case "exerciselist":
			// Self-tests use their own list request class and read the exercises table instead of
			// exams.
			return examList(Msg.parse(P + "api.protocol.message.request.ExamListRequestProto$ExamListRequest", body), req, "exercises").bytes();
		case "examcheck":
		case "generateexam":
			return examCheck(Msg.parse(LIVE_REQ, body), req).bytes();
		case "examdtl":
			return examDetail(Msg.parse(LIVE_REQ, body)).bytes();
		case "exerciseinfo":
			return exerciseInfo(Msg.parseAny(body, REPLY_REQ, LIVE_REQ)).bytes();
		case "exercisesort":
			// The self-test category filter reuses sortList's category list.
			return sortList(Msg.parse(LIVE_REQ, body)).bytes();
		case "exercisecommit":
			return examSubmit(Msg.parse(EXAM_SUBMIT_REQ, body), req).bytes();
		default:
			// An unknown endpoint name gives null, and the caller decides what to answer.
			return null;
		}
	}

	/* ------------------------------------------------------------ helpers */

	private String setting(String key) {
		// Gives an empty string, not null, for a key with no row. Callers can then test isEmpty or
		// split the value without a null check.
		Map<String, String> row = store.find("settings", "key", key);
		return row == null ? "" : row.get("value");
	}

	/**
	 * A generic VoteResponse header. Used for replies that carry only a code, a message and a
	 * field or two.
	 */
	private Msg ok(int code, String message) {
		return Msg.of(OK).header(code, message, null);
	}

	/** Code 403: the app shows its session-expired dialog and returns to the login screen. */
	private byte[] expired(String cls) {
		return Msg.of(cls).header(403, "session expired", null).bytes();
	}

	/**
	 * The one timestamp format this class stores. Such strings sort in time order, which
	 * examCheck's string comparisons rely on, as do queryStudy's substring(0, 7) and substring(0,
	 * 10).
	 */
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The page the request asks for: its start index (1-based item number) and page size. */
	private static <T> List<T> page(Msg q, List<T> rows) {
		// The start comes from whichever paging field the request uses and is treated as a 1-based
		// item number; clamping makes 0 or a missing value mean the first item. Example:
		// startIndex 11 with no pageSize over 15 rows gives from 10 and to 15, the last five rows;
		// startIndex 40 gives from 15 and an empty page.
		long start = Math.max(1, q.num("startIndex", "start", "pageIndex", "page", "pageNo", "pageNum", "pageNumber", "offset"));
		long size = q.num("pageSize");
		if (size <= 0) {
			size = PAGE_SIZE;
		}
		int from = (int) Math.min(rows.size(), start - 1);
		int to = (int) Math.min(rows.size(), from + size);
		// A copy, so callers may change the page without touching the full list whose size list()
		// reports as the total.
		return new ArrayList<>(rows.subList(from, to));
	}

	/** Rows whose named columns hold the keyword (all rows for an empty one). */
	private static List<Map<String, String>> search(List<Map<String, String>> rows, String keyword, String... cols) {
		// A blank keyword returns the same list object, not a copy. Callers that later sort or
		// reverse the result therefore reorder their input list.
		if (keyword == null || keyword.trim().isEmpty()) {
			return rows;
		}
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : rows) {
			for (String c : cols) {
				// Case-sensitive substring match on the trimmed keyword; a missing column counts
				// as empty. The break keeps a row from being added twice when several of its
				// columns match.
				if (r.getOrDefault(c, "").contains(keyword.trim())) {
					out.add(r);
					break;
				}
			}
		}
		return out;
	}

	/** A list reply: the requested page of the rows in each list field the message has, and the total. */
	private Msg list(String cls, Msg q, List<Map<String, String>> rows) {
		// Every page row goes under each LIST_FIELDS name, since each reply class names its list
		// differently. The four total fields count all rows, not just the page.
		Msg m = Msg.of(cls).header(1, "", null);
		List<Map<String, String>> pageRows = page(q, rows);
		for (String f : LIST_FIELDS) {
			m.addRows(f, pageRows);
		}
		for (String f : new String[] { "total", "totalCount", "count", "courseCount" }) {
			m.set(f, rows.size());
		}
		return m;
	}

	/**
	 * False without a request or a logged-in user, so anonymous lists show every item as not
	 * favourite. Callers here use type 1 for a course and 2 for a news item.
	 */
	private boolean isFavorite(Request req, String type, String id) {
		return req != null && req.user != null && !store.where("favorites",
				r -> r.get("userId").equals(req.userId()) && r.get("type").equals(type) && r.get("objectId").equals(id)).isEmpty();
	}

	/** A course row with what the store knows about it for this user. */
	private Map<String, String> course(Map<String, String> c, Request req) {
		// The row is copied, and the same value is put under several names because the app's
		// course messages read different fields. Examples: isFavorite is also isCollected,
		// favorite and collected; name is also courseName and title; uploadDate fills four date
		// fields. The store row itself is not changed.
		Map<String, String> r = new LinkedHashMap<>(c);
		r.put("courseId", c.get("id"));
		r.put("objectId", c.get("id"));
		r.put("type", c.getOrDefault("courseType", "1"));
		r.put("isFavorite", isFavorite(req, "1", c.get("id")) ? "Y" : "N");
		r.put("isCollected", r.get("isFavorite"));
		r.put("isFavorited", r.get("isFavorite"));
		// favoriteCount counts every user's course favourites of this id; commentCount counts
		// every course comment that targets it.
		r.put("favoriteCount", String.valueOf(store.where("favorites", f -> f.get("type").equals("1") && f.get("objectId").equals(c.get("id"))).size()));
		r.put("commentCount", String.valueOf(store.where("comments", f -> "course".equals(f.get("targetType")) && c.get("id").equals(f.get("targetId"))).size()));
		r.put("imagePath", "/mls/images/course" + c.get("id") + ".png");
		r.put("downloadUrl", "/mls/download/course" + c.get("id") + ".zip");
		r.put("resourcePath", r.get("downloadUrl"));
		r.put("score", c.getOrDefault("rating", ""));
		r.put("courseName", c.get("name"));
		r.put("title", c.get("name"));
		r.put("learnSum", c.get("viewCount"));
		r.put("learnerCount", c.get("viewCount"));
		r.put("watchCount", c.get("viewCount"));
		// Progress in whole percent: the user's study seconds over the sum of the chapter
		// durations, floored and capped at 100. Example: chapters of 600 and 900 seconds with 450
		// seconds studied give 450 * 100 / 1500 = 30. A course without chapters gives 0 instead of
		// dividing by zero.
		long total = 0;
		for (Map<String, String> ch : store.where("chapters", "courseId", c.get("id"))) {
			total += Long.parseLong(ch.get("duration"));
		}
		r.put("progress", String.valueOf(total == 0 ? 0 : Math.min(100, studyTime(req, c.get("id"), null) * 100 / total)));
		r.put("favorite", r.get("isFavorite"));
		r.put("collected", r.get("isFavorite"));
		// An unknown categoryId leaves category empty.
		Map<String, String> category = store.find("categories", "id", c.get("categoryId"));
		r.put("category", category == null ? "" : category.get("name"));
		r.put("createTime", c.get("uploadDate"));
		r.put("createDate", c.get("uploadDate"));
		r.put("startDate", c.get("uploadDate"));
		r.put("publishTime", c.get("uploadDate"));
		return r;
	}

	private List<Map<String, String>> courses(List<Map<String, String>> rows, Request req) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> c : rows) {
			out.add(course(c, req));
		}
		return out;
	}

	/** A user's row as the login and profile messages name its fields. */
	private Map<String, String> account(Map<String, String> u) {
		// The password column is removed from the copy, so no reply built from an account row
		// carries it.
		Map<String, String> r = new LinkedHashMap<>(u);
		r.remove("password");
		r.put("userId", u.get("id"));
		r.put("account", u.get("userName"));
		r.put("loginName", u.get("userName"));
		r.put("name", u.get("realName"));
		r.put("phone", u.get("mobile"));
		r.put("newSiteName", u.get("siteName"));
		r.put("idText", u.get("siteId"));
		r.put("siteNameText", u.get("siteName"));
		r.put("avatarPath", u.getOrDefault("face", "/mls/images/user" + u.get("id") + ".png")); // the face the user uploaded, if any
		r.put("facePath", r.get("avatarPath"));
		return r;
	}

	/** A user's profile as the perfect-info screen reads it: name, id card, phone, e-mail, job, department, post under the fields it reads them from. */
	private Map<String, String> profile(Map<String, String> u) {
		Map<String, String> r = account(u);
		// The perfect-info screen reads these course-named fields, so the profile values are put
		// under them.
		r.put("courseId", u.get("realName"));
		r.put("courseName", u.get("idCard"));
		r.put("teacher", u.get("mobile"));
		r.put("startTime", u.get("email"));
		r.put("endTime", u.getOrDefault("jobName", ""));
		r.put("room", u.get("department"));
		r.put("cover", u.get("post"));
		return r;
	}

	/** A value as sent and, when it decrypts, as CryptoHelper.encryptFixed had it; empty values drop out. */
	private static List<String> plainOrDecrypted(String s) {
		// Login and reset match store values against every entry, so a value counts whether the
		// app sent it plain or encrypted. An empty input gives an empty list, which matches
		// nothing. A decryption that fails, or gives back the same text, adds nothing.
		List<String> out = new ArrayList<>();
		if (!s.isEmpty()) {
			out.add(s);
			String d = decryptFixed(s);
			if (!d.isEmpty() && !d.equals(s)) {
				out.add(d);
			}
		}
		return out;
	}

	/** The app's PasswordHasher.hash of a password ("" when it can't be had). */
	private static String hash(String password) {
		// Calls the app's own hasher by reflection, so the result matches what the app saved. Any
		// failure gives an empty string, and that can never match, because plainOrDecrypted drops
		// empty values.
		try {
			return (String) Class.forName("evtenia.net.mobile.chinamobile.utils.PasswordHasher").getMethod("hash", String.class)
					.invoke(null, password);
		} catch (Exception | LinkageError e) {
			return "";
		}
	}

	/** The name or password the app sends encrypted with CryptoHelper.encryptFixed. */
	private static String decryptFixed(String s) {
		if (s == null || s.isEmpty()) {
			return "";
		}
		try {
			// The helper is built through its Context constructor with null as the context. Any
			// failure in reflection or decryption gives an empty string, which plain and
			// plainOrDecrypted treat as not encrypted.
			Class<?> c = Class.forName("evtenia.net.mobile.chinamobile.utils.CryptoHelper");
			java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor(android.content.Context.class);
			ctor.setAccessible(true);
			Object helper = ctor.newInstance((Object) null);
			return (String) c.getMethod("decryptFixed", String.class).invoke(helper, s);
		} catch (Exception | LinkageError e) {
			return "";
		}
	}

	/* ------------------------------------------------------------ login, account */

	private Msg login(Msg q, Request req, boolean auto) {
		// the login screen sends name and password encrypted (CryptoHelper.encryptFixed); auto-login sends the saved password as it is
		List<String> names = plainOrDecrypted(q.str("userName", "name", "username"));
		// Phones match only the mobile column. Names match the user name or the mobile, and for
		// auto-login also the real name.
		List<String> phones = plainOrDecrypted(q.str("phone"));
		List<String> passwords = plainOrDecrypted(q.str("password"));
		// siteId 0 (absent) keeps accounts of every site. A non-zero siteId narrows the matches to
		// that site, which is what makes the second login, after the user picks an account, find
		// exactly one.
		long siteId = q.num("siteId");
		// auto-login sends the name the app saved from the last login reply, the real name
		List<Map<String, String>> found = store.where("users", u -> names.contains(u.get("userName"))
				|| names.contains(u.get("mobile")) || phones.contains(u.get("mobile")) || auto && names.contains(u.get("realName")));
		if (siteId != 0) {
			found.removeIf(u -> !u.get("siteId").equals(String.valueOf(siteId)));
		}
		// No matching account gives code 629, with the same message as a wrong password.
		if (found.isEmpty()) {
			return Msg.of(LOGIN).header(629, "用户名或密码错误", null);
		}
		if (found.size() > 1) {
			// one mobile number, several accounts: the app lets the user pick one and logs in again with its site
			Msg m = Msg.of(LOGIN).header(1, "", null).set("mobile", found.get(0).get("mobile"));
			// Each account's id is replaced by its siteId, the value the app sends back as siteId
			// when the user picks that account.
			for (Map<String, String> u : found) {
				Map<String, String> a = account(u);
				a.put("id", u.get("siteId"));
				m.add("course", a).add("courses", a);
			}
			return m;
		}
		Map<String, String> user = found.get(0);
		// An SMS code recorded for the user's mobile is accepted in place of the password; a null
		// code never matches.
		String code = smsCode(user.get("mobile"));
		boolean byCode = code != null && passwords.contains(code);
		// auto-login may send the saved password as PasswordHasher's hash of it
		if (!passwords.contains(user.get("password")) && !(auto && passwords.contains(hash(user.get("password")))) && !byCode) {
			return Msg.of(LOGIN).header(629, "用户名或密码错误", null);
		}
		// A code that logged in is deleted, so each code works only once.
		if (byCode) {
			store.delete("sms", r -> r.get("phone").equals(user.get("mobile")));
		}
		// Every token in sessions counts toward the limit, including tokens of users who never
		// logged out. A user who already holds a token gets in even when the limit is reached.
		// Example: maxOnline 2 and two other users' tokens give a third user code 404. An empty or
		// 0 setting means no limit.
		int online = sessions.size();
		int max = Integer.parseInt(setting("maxOnline").isEmpty() ? "0" : setting("maxOnline"));
		if (max > 0 && online >= max && !sessions.containsValue(user.get("id"))) {
			return Msg.of(LOGIN).header(404, "在线人数已满", null);
		}
		// one session a user: a login ends the others, and is told ("d") when one was on another client
		// (this client's own is the one of its cookie, or of the token it still sends)
		String mine = req.sessionCookie().isEmpty() ? req.header("d") : req.sessionCookie();
		// removeIf returns true when it dropped at least one of this user's tokens other than the
		// client's own; that sets the d message in the reply header.
		boolean elsewhere = sessions.entrySet().removeIf(e -> e.getValue().equals(user.get("id")) && !e.getKey().equals(mine));
		// The client's previous token is removed too, whichever user it belonged to, so one client
		// holds one session.
		sessions.remove(mine);
		// A random UUID's 32 hex digits serve as token, session id and cookie alike.
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, user.get("id"));
		// Set on the request so the rest of this request sees the new session.
		req.cookie = token;
		req.user = user;
		Map<String, String> a = account(user);
		a.put("token", token);
		a.put("sessionId", token);
		a.put("sessionToken", token);
		a.put("pushToken", "P" + user.get("id"));
		a.put("adUrl", setting("adUrl"));
		a.put("adImgUrl", setting("adImgUrl"));
		a.put("adImageUrl", setting("adImgUrl"));
		a.put("adType", setting("adType"));
		a.put("adShowTime", setting("adShowTime"));
		a.put("needResetPwd", user.getOrDefault("needResetPwd", "N"));
		a.put("resetPwd", a.get("needResetPwd"));
		// The header's third argument is a row carrying the user's youkeFlag.
		Msg m = Msg.of(LOGIN).header(1, elsewhere ? "d" : "", Store.row("youkeFlag", user.get("youkeFlag")));
		m.fill(a);
		// The client's version (version or appVersion) brings the newest higher version into the
		// login reply. No version is added when the client is current.
		Map<String, String> v = newerVersion(q.num("version", "appVersion"));
		if (v != null) {
			m.add("versionMsg", v).add("version", v);
		}
		return m;
	}

	/**
	 * The party app's sign-in: pid is "account,name,...,time" DES-encrypted and Base64-coded with the key
	 * the two apps share (the app decrypts it with the same key).
	 */
	private Msg djLogin(Msg q, Request req) {
		String pid = q.str("pid");
		Map<String, String> user = null;
		try {
			// Plain DES with the provider's default mode and padding. The key bytes must match the
			// other app's.
			Cipher des = Cipher.getInstance("DES");
			des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes())));
			// The MIME decoder skips line breaks in the Base64 text. Only the first
			// comma-separated field, the account, is used to find the user.
			String[] fields = new String(des.doFinal(Base64.getMimeDecoder().decode(pid)), StandardCharsets.UTF_8).split(",");
			user = store.find("users", "userName", fields[0]);
		} catch (Exception e) {
			// not a pid of the party app
		}
		// Any failure ends here with code 629: bad Base64, a wrong key, an unknown account or an
		// empty pid. Unlike login, this path neither checks maxOnline nor ends the user's other
		// sessions.
		if (user == null || pid.isEmpty()) {
			return Msg.of(LOGIN).header(629, "用户不存在", null);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, user.get("id"));
		req.cookie = token;
		Map<String, String> a = account(user);
		a.put("token", token);
		a.put("sessionId", token);
		// counter holds the user id in this reply.
		a.put("counter", user.get("id"));
		a.put("pushToken", "P" + user.get("id"));
		return Msg.of(LOGIN).header(1, "", Store.row("youkeFlag", user.get("youkeFlag"))).fill(a);
	}

	private Map<String, String> newerVersion(long current) {
		// Finds the highest versionCode above the current one. A current of 0 (not sent) gives the
		// highest version overall; when nothing is higher the result is null. Example: versions 5,
		// 7 and 9 with current 6 give 9.
		Map<String, String> best = null;
		for (Map<String, String> v : store.all("versions")) {
			if (Long.parseLong(v.get("versionCode")) > current
					&& (best == null || Long.parseLong(v.get("versionCode")) > Long.parseLong(best.get("versionCode")))) {
				best = v;
			}
		}
		return best == null ? null : version(best);
	}

	/** A version as the login and update replies carry it: title its code, path its name, id where its APK is. */
	private static Map<String, String> version(Map<String, String> v) {
		Map<String, String> r = new LinkedHashMap<>(v);
		r.put("title", v.get("versionCode"));
		r.put("path", v.get("name"));
		r.put("id", "/apk/" + v.get("name") + ".apk");
		r.put("downloadUrl", r.get("id"));
		return r;
	}

	private Msg versionCheck(Msg q) {
		Map<String, String> v = newerVersion(q.num("versionCode"));
		// Code 0 with the up-to-date message when nothing is newer. Otherwise code 1, with the new
		// version's code (its title) as the message.
		Msg m = Msg.of(LOGIN).header(v == null ? 0 : 1, v == null ? "已是最新版本" : v.get("title"), null);
		if (v != null) {
			m.add("versionMsg", v).add("version", v);
		}
		return m;
	}

	/** The version the user chose to install (its code), with where its APK is. */
	private Msg appUpdate(Msg q) {
		Map<String, String> v = store.find("versions", "versionCode", q.num("versionCode"));
		if (v == null) {
			return Msg.of(LOGIN).header(0, "没有这个版本", null);
		}
		Map<String, String> r = version(v);
		// The message carries the download path, the same value as the version's downloadUrl.
		return Msg.of(LOGIN).header(1, r.get("downloadUrl"), null).add("versionMsg", r).add("version", r);
	}

	private String newSmsCode(String phone) {
		// A random number below one million, printed as six digits with leading zeros: 4821
		// becomes 004821. Earlier codes for the phone are deleted, so only the newest one is
		// accepted.
		String code = String.format("%06d", random.nextInt(1000000));
		store.delete("sms", r -> r.get("phone").equals(phone));
		store.insert("sms", Store.row("phone", phone, "code", code, "time", now()));
		return code;
	}

	/** Forgotten password / dynamic password: an SMS code is recorded for the phone and its accounts listed; "R" sets a new password. */
	private Msg resetPwd(String name, Msg q) {
		// One screen sends its parameters in params, another in resourceItem. With neither, the
		// request is refused with code 0.
		Msg p = q.sub("params");
		if (p == null) {
			p = q.sub("resourceItem");
		}
		if (p == null) {
			return Msg.of(RESET).header(0, "请求参数错误", null);
		}
		// Type R writes the new password for the given userId and clears needResetPwd, so the
		// login reply stops asking for a reset.
		if ("R".equals(q.str("type"))) {
			String userId = p.str("userId");
			Map<String, String> u = store.find("users", "id", userId);
			String pwd = p.str("password");
			if (u == null || pwd.isEmpty()) {
				return Msg.of(RESET).header(0, "用户不存在", null);
			}
			store.update("users", r -> r.get("id").equals(userId), "password", pwd);
			store.update("users", r -> r.get("id").equals(userId), "needResetPwd", "N");
			return Msg.of(RESET).header(1, "密码修改成功", null);
		}
		// The phone or account may arrive encrypted. Accounts match on mobile or user name and can
		// be narrowed to one site.
		List<String> phone = plainOrDecrypted(p.str("phone", "account"));
		List<Map<String, String>> users = store.where("users", u -> phone.contains(u.get("mobile")) || phone.contains(u.get("userName")));
		long siteId = p.num("siteId");
		if (siteId != 0) {
			users.removeIf(u -> !u.get("siteId").equals(String.valueOf(siteId)));
		}
		if (users.isEmpty()) {
			return Msg.of(RESET).header(0, "该手机号未绑定账号", null).set("result", null);
		}
		// One code is made, for the first match's mobile. Every matched account is listed with its
		// siteId as id, for the user to choose from.
		String mobile = users.get(0).get("mobile");
		newSmsCode(mobile);
		Msg m = Msg.of(RESET).header(1, "短信验证码已发送", null).set("mobile", mobile);
		for (Map<String, String> u : users) {
			Map<String, String> a = account(u);
			a.put("id", u.get("siteId"));
			m.add("item", a).add("courses", a);
		}
		// When the reply class has a result sub-message, its code and message are filled in as
		// well.
		Msg result = m.child("result");
		if (result != null) {
			m.set("result", result.set("code", 1).set("message", "短信验证码已发送").build());
		}
		return m;
	}

	/** A value the app may have encrypted with CryptoHelper.encryptFixed, as plain text. */
	private static String plain(String s) {
		// Falls back to the value as sent when it does not decrypt.
		String d = decryptFixed(s);
		return d.isEmpty() ? s : d;
	}

	/**
	 * Registration, step one: for a phone already registered the result is "Y" and no code goes
	 * out; else a code is sent (recorded) and the result is "N". With the code the user typed
	 * (credential) the flag tells whether it is right, and a right one marks the phone verified.
	 */
	private Msg verificationCode(Msg q) {
		Msg p = q.sub("params");
		String phone = p == null ? "" : plain(p.str("phone"));
		if (phone.isEmpty()) {
			return ok(0, "请输入手机号");
		}
		// A request without a typed code is the step's first call; a request with one is the
		// check.
		String typed = plain(p.str("credential", "code"));
		if (typed.isEmpty()) {
			if (!store.where("users", "mobile", phone).isEmpty()) {
				return ok(1, "该手机号已注册").set("result", "Y");
			}
			newSmsCode(phone);
			return ok(1, "验证码已发送").set("result", "N");
		}
		// A phone with no recorded code never matches, since the typed value is not empty at this
		// point.
		boolean right = typed.equals(smsCode(phone));
		if (right) {
			// addUserInfo requires verified Y before it creates the account.
			store.update("sms", r -> r.get("phone").equals(phone), "verified", "Y");
		}
		return ok(1, right ? "" : "校验码错误").set("flag", right ? "Y" : "N").set("result", right ? "Y" : "N");
	}

	/** Registration, step two: the accounts already bound to this name and id card. */
	private Msg verifyIdCard(Msg q) {
		Msg p = q.sub("params");
		String idCard = p == null ? "" : plain(p.str("idCard"));
		String name = p == null ? "" : plain(p.str("name"));
		if (idCard.isEmpty() || name.isEmpty()) {
			return Msg.of(RESET).header(0, "请输入姓名和身份证号", null);
		}
		Msg m = Msg.of(RESET).header(1, "", null);
		// Both the id card and the real name must match exactly. Each such account is listed with
		// its site, department and post under the names the screen reads.
		for (Map<String, String> u : store.where("users", r -> r.get("idCard").equals(idCard) && r.get("realName").equals(name))) {
			Map<String, String> a = account(u);
			a.put("address", u.get("siteName"));
			a.put("deptId", u.get("department"));
			a.put("postId", u.get("post"));
			m.add("courses", a).add("item", a);
		}
		return m;
	}

	/**
	 * Registration, last step (params: name, id card, phone verified by SMS, password, ...): a new
	 * user whose account is the phone; or the logged-in user completing the profile (resourceItem).
	 */
	private Msg addUserInfo(Msg q, Request req) {
		// resourceItem means a logged-in user saving profile fields; params means a new
		// registration.
		Msg p = q.sub("params");
		Msg item = q.sub("resourceItem");
		if (item != null) {
			if (req.user == null) {
				return ok(403, "session expired");
			}
			String id = req.userId();
			// Pairs of request field and users column. Only non-empty values are written, so a
			// blank field keeps the stored value.
			for (String[] f : new String[][] { { "email", "email" }, { "depart", "department" }, { "post", "post" }, { "jobName", "jobName" } }) {
				String v = item.str(f[0]);
				if (!v.isEmpty()) {
					store.update("users", r -> r.get("id").equals(id), f[1], v);
				}
			}
			return ok(1, "保存成功").set("result", req.user.get("userName"));
		}
		if (p == null) {
			return ok(0, "请求参数错误");
		}
		String phone = plain(p.str("phone"));
		Map<String, String> sms = store.find("sms", "phone", phone);
		// The phone must have passed verificationCode (verified Y) and must not belong to an
		// account yet.
		if (sms == null || !"Y".equals(sms.get("verified"))) {
			return ok(0, "手机号未验证");
		}
		if (!store.where("users", "mobile", phone).isEmpty()) {
			return ok(0, "该手机号已注册");
		}
		String password = plain(p.str("credential", "password"));
		// Passwords under six characters are refused.
		if (password.length() < 6) {
			return ok(0, "密码长度不能少于6位");
		}
		// The new account's user name is the phone, its siteId is 1 and its youkeFlag is Y. The
		// password is stored as given, after decryption.
		store.insert("users", Store.row("userName", phone, "password", password, "realName", plain(p.str("name")), "siteId", "1",
				"siteName", setting("siteName"), "mobile", phone, "email", plain(p.str("address")), "idCard", plain(p.str("idCard")), "youkeFlag", "Y",
				"department", p.str("deptId"), "jobName", p.str("jobName"), "post", p.str("postName"), "signature", "", "needResetPwd", "N",
				"points", "0", "pid", ""));
		// Deleting the SMS row keeps the same verification from registering a second account.
		store.delete("sms", r -> r.get("phone").equals(phone));
		return ok(1, "注册成功").set("result", phone);
	}

	/* ------------------------------------------------------------ home, lists */

	private Msg home() {
		Msg m = Msg.of(HOME).header(1, "", null);
		m.addRows("banner", banners()).addRows("bannerList", banners());
		// the icon row: id is the entry's code (K courses, G zones, R reading, Z news)
		for (Map<String, String> c : store.all("icons")) {
			m.add("category", c);
		}
		for (Map<String, String> s : store.all("sections")) {
			// child gives a fresh sub-message for the reply's section field; when it gives none
			// (null), the loop stops. Each section is filled from its row, given its items and set
			// back into the reply.
			Msg sec = m.child("section");
			if (sec == null) {
				break;
			}
			// the section's style (1 courses, 2 news, 3 zones) picks the row's layout
			sec.fill(s).set("icon", s.get("style"));
			// itemIds is a comma list of ids in the section's itemType. Ids with no row are
			// skipped.
			for (String id : s.get("itemIds").split(",")) {
				Map<String, String> item = itemOf(s.get("itemType"), id);
				if (item != null) {
					sec.add("courseInfos", item).add("items", item).add("item", item);
				}
			}
			m.set("section", sec.build());
		}
		// the search screens' hot words: most viewed course names, zone names, news titles
		List<Map<String, String>> hot = store.all("courses");
		// Courses are sorted by viewCount, highest first, and at most five names go into
		// firstBannerIds. Every zone name and every news title then go into the other two fields.
		hot.sort((a, b) -> Integer.parseInt(b.get("viewCount")) - Integer.parseInt(a.get("viewCount")));
		for (Map<String, String> c : hot.subList(0, Math.min(5, hot.size()))) {
			m.set("firstBannerIds", c.get("name"));
		}
		for (Map<String, String> z : store.all("zones")) {
			m.set("secondBannerIds", z.get("name"));
		}
		for (Map<String, String> i : store.all("info")) {
			m.set("iconIds", i.get("name"));
		}
		return m;
	}

	/** A home-page item: a course (K), a piece of news (Z/R), a zone (C/G), a live (L), a vote (T), a class (B), a web link (W). */
	private Map<String, String> itemOf(String type, String id) {
		// A type letter not in this list maps to no table and gives null, as does an id with no
		// row.
		String table = "K".equals(type) ? "courses" : "Z".equals(type) || "R".equals(type) ? "info" : "C".equals(type) || "G".equals(type)
				? "zones" : "L".equals(type) ? "lives" : "T".equals(type) ? "votes" : "B".equals(type) ? "classes" : "W".equals(type) ? "links" : null;
		Map<String, String> row = table == null ? null : store.find(table, "id", id);
		if (row == null) {
			return null;
		}
		// Courses and news get their reply aliases. course() is called without a request, so these
		// items carry no user's favourite or progress values.
		Map<String, String> r = "courses".equals(table) ? course(row, null) : "info".equals(table) ? info(row) : new LinkedHashMap<>(row);
		r.put("type", type);
		r.put("itemType", type);
		r.put("imageUrl", "/mls/images/" + table + id + ".png");
		// isNew compares the date text with the day 30 days ago, both as yyyy-MM-dd strings. An
		// item uploaded 10 days ago sorts after the cutoff and is Y. An item with neither date
		// compares as an empty string and is N.
		r.put("isNew", r.getOrDefault("uploadDate", r.getOrDefault("publishTime", "")).compareTo(
				java.time.LocalDate.now().minusDays(30).toString()) >= 0 ? "Y" : "N");
		return r;
	}

	private Msg guessLike(Request req) {
		// courses from the categories of the user's favourites first, then the most viewed
		List<Map<String, String>> all = store.all("courses");
		List<String> liked = new ArrayList<>();
		if (req.user != null) {
			for (Map<String, String> f : store.where("favorites", r -> r.get("userId").equals(req.userId()) && r.get("type").equals("1"))) {
				Map<String, String> c = store.find("courses", "id", f.get("objectId"));
				if (c != null) {
					liked.add(c.get("categoryId"));
				}
			}
		}
		// Courses in a category the user has favourited come first, then by viewCount, highest
		// first. Example: with liked category 2, a course of category 2 viewed 5 times comes
		// before one of category 3 viewed 50 times. Without a user, liked is empty and views alone
		// decide.
		all.sort((a, b) -> {
			int la = liked.contains(a.get("categoryId")) ? 1 : 0;
			int lb = liked.contains(b.get("categoryId")) ? 1 : 0;
			return la != lb ? lb - la : Integer.parseInt(b.get("viewCount")) - Integer.parseInt(a.get("viewCount"));
		});
		// At most six courses.
		List<Map<String, String>> top = courses(all.subList(0, Math.min(6, all.size())), req);
		// a home item's type, as the sections' items carry it: K, a course
		top.forEach(c -> c.put("objectType", "K"));
		return Msg.of(FAVORITES).header(1, "", null).addRows("favorites", top).addRows("likeList", top);
	}

	private Msg showMore(Msg q) {
		// Looks up the section by styleId. An unknown section gives an empty list reply rather
		// than an error.
		Map<String, String> s = store.find("sections", "id", q.num("styleId"));
		List<Map<String, String>> rows = new ArrayList<>();
		if (s != null) {
			for (String id : s.get("itemIds").split(",")) {
				Map<String, String> item = itemOf(s.get("itemType"), id);
				if (item != null) {
					rows.add(item);
				}
			}
		}
		return list(COURSES, q, rows);
	}

	/** Categories as one list: parents (type 0) and their children (type 1, groupId = the parent), after the banners. */
	private Msg sortList(Msg q) {
		Msg m = Msg.of(SORTS).header(1, "", null).addRows("banner", banners());
		List<Map<String, String>> rows = new ArrayList<>();
		if ("I".equals(q.str("type"))) {
			// the news sorts (type I): each with its news type as the sort id and its count of news
			for (Map<String, String> sort : store.all("infosorts")) {
				Map<String, String> x = new LinkedHashMap<>(sort);
				x.put("sortId", sort.get("id"));
				x.put("title", sort.get("name"));
				x.put("count", String.valueOf(store.where("info", "infoType", sort.get("id")).size()));
				rows.add(x);
			}
		} else {
			// Each top-level category (parentId 0) is followed by its children, so the rows come
			// out in tree order. The rows are not paged; total is their count.
			for (Map<String, String> parent : store.where("categories", "parentId", "0")) {
				rows.add(category(parent, "0", parent.get("id")));
				for (Map<String, String> child : store.where("categories", "parentId", parent.get("id"))) {
					rows.add(category(child, "1", parent.get("id")));
				}
			}
		}
		for (String f : new String[] { "course", "courses", "items" }) {
			m.addRows(f, rows);
		}
		return m.set("total", rows.size());
	}

	private static Map<String, String> category(Map<String, String> c, String type, String group) {
		Map<String, String> x = new LinkedHashMap<>(c);
		x.put("type", type);
		// the learn hub's classify tree shows level 0 as its roots; the self-test filter lists level 2 under the categories
		x.put("level", "0".equals(type) ? "0" : "2");
		x.put("groupId", group);
		// The category's id serves as its sort order.
		x.put("sortOrder", c.get("id"));
		x.put("imageUrl", "/mls/images/category" + c.get("id") + ".png");
		x.put("description", c.get("name"));
		return x;
	}

	/** The banners, under each name the app's banner messages use. */
	private List<Map<String, String>> banners() {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> b : store.all("banners")) {
			Map<String, String> x = new LinkedHashMap<>(b);
			x.put("targetId", b.get("objectId"));
			x.put("jumpUrl", b.get("url"));
			x.put("linkUrl", b.get("url"));
			x.put("sortOrder", b.get("id"));
			x.put("imageUrl", b.get("imagePath"));
			// Only vote banners (type T) look up their vote. voteStyle is that vote's voteType, or
			// empty for other banners.
			Map<String, String> vote = "T".equals(b.get("type")) ? store.find("votes", "id", b.get("objectId")) : null;
			x.put("voteStyle", vote == null ? "" : vote.get("voteType"));
			out.add(x);
		}
		return out;
	}

	private Msg courseList(Msg q, String name, Request req) {
		// typeId 0 (absent) lists every category. Otherwise a course matches by its own category
		// or by that category's parent, so a parent id lists its children's courses too. Example:
		// typeId 1 finds a course of category 5 whose parentId is 1.
		long type = q.num("typeId", "categoryId");
		String zone = q.str("zoneId");
		List<Map<String, String>> rows = store.where("courses", c -> (type == 0 || c.get("categoryId").equals(String.valueOf(type))
				|| parentOf(c.get("categoryId")).equals(String.valueOf(type))) && (zone.isEmpty() || c.get("zoneId").equals(zone)));
		rows = search(rows, q.str("keyword", "searchContent"), "name", "author", "description");
		// Only the hot-list endpoint sorts; the other names keep the store's order.
		if (name.contains("hot")) {
			// the learn hub's hottest page asks queryType 1 (most viewed first), its newest page sort 0 (newest upload first)
			rows.sort(q.num("queryType") == 1 ? (a, b) -> Integer.parseInt(b.get("viewCount")) - Integer.parseInt(a.get("viewCount"))
					: (a, b) -> b.get("uploadDate").compareTo(a.get("uploadDate")));
		}
		List<Map<String, String>> out = courses(rows, req);
		// each row is an item of type K (a course), as the search screen routes its rows by type
		out.forEach(r -> r.put("type", "K"));
		return list(COURSES, q, out);
	}

	private String parentOf(String categoryId) {
		Map<String, String> c = store.find("categories", "id", categoryId);
		// Empty for an unknown category. An empty string never equals String.valueOf of a number,
		// so such courses match only by their own category.
		return c == null ? "" : c.get("parentId");
	}

	/** News: by its type (4 subjects, 5 courses, 6/7 the two news tabs), searched by keyword. */
	private Msg infoList(Msg q, String reply) {
		// type 0 (absent) lists all news. content is removed from each row; info() has already put
		// its tag-free text under summary.
		long type = q.num("type", "infoType");
		List<Map<String, String>> rows = store.where("info", r -> type == 0 || r.get("infoType").equals(String.valueOf(type)));
		rows = search(rows, q.str("keyword"), "name", "content");
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : rows) {
			Map<String, String> x = info(r);
			x.remove("content");
			out.add(x);
		}
		return list(reply, q, out);
	}

	/** The old news hub's list: type 1 (newest) and 2 (of interest) list all news, type 3 those of one sort (its infoType). */
	private Msg oldInfoList(Msg q) {
		// Only type 3 filters, by sortId; 1, 2 and any other value list all news.
		long sort = q.num("type") == 3 ? q.num("sortId") : 0;
		List<Map<String, String>> rows = store.where("info", r -> sort == 0 || r.get("infoType").equals(String.valueOf(sort)));
		rows = search(rows, q.str("keyword"), "name", "content");
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : rows) {
			Map<String, String> x = info(r);
			x.remove("content");
			out.add(x);
		}
		return list(INFO_LIST, q, out);
	}

	/** Questionnaires, each a page on this server. */
	private Msg surveyList(Msg q) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> v : store.all("surveys")) {
			Map<String, String> x = new LinkedHashMap<>(v);
			x.put("url", "/mls/survey/" + v.get("id") + ".html");
			x.put("title", v.get("name"));
			x.put("startTime", v.get("startDate"));
			x.put("endTime", v.get("endDate"));
			// finished compares yyyy-MM-dd strings, so a survey that ends today is not finished
			// yet.
			x.put("finished", v.get("endDate").compareTo(java.time.LocalDate.now().toString()) < 0 ? "Y" : "N");
			rows.add(x);
		}
		return list(SURVEYS, q, rows);
	}

	/** A news row under the names the app's news messages use; its article is served at contentPath. */
	private static Map<String, String> info(Map<String, String> r) {
		Map<String, String> x = new LinkedHashMap<>(r);
		x.put("infoId", r.get("id"));
		x.put("imagePath", "/mls/images/info" + r.get("id") + ".png");
		x.put("contentPath", "/mls/info/" + r.get("id") + ".html");
		x.put("contentUrl", x.get("contentPath"));
		x.put("detailUrl", x.get("contentPath"));
		x.put("source", r.get("author"));
		x.put("ownerId", "0");
		x.put("type", r.get("infoType"));
		// The summary is the content with every <...> tag removed: <p>Hi <b>all</b></p> becomes Hi
		// all.
		x.put("summary", r.get("content").replaceAll("<[^>]*>", ""));
		return x;
	}

	private Msg infoDetail(Msg q, Request req) {
		Map<String, String> r = store.find("info", "id", q.num("id"));
		if (r == null) {
			return Msg.of(INFO_DETAIL).header(0, "资讯不存在", null);
		}
		// Opening the item records a footprint of type 2. The detail's summary then gets the full
		// content, tags included.
		footprint(req, "2", r.get("id"));
		Map<String, String> x = info(r);
		x.put("summary", r.get("content"));
		x.put("isFavorite", isFavorite(req, "2", r.get("id")) ? "Y" : "N");
		return Msg.of(INFO_DETAIL).header(1, "", null).fill(x).add("info", x).add("item", x);
	}

	/* ------------------------------------------------------------ course */

	private void footprint(Request req, String type, String id) {
		// Anonymous visits leave no trace. The old row for the same object is deleted before the
		// new one is added, so each object appears once and its last visit is the newest row;
		// archives reverses the rows to show it first.
		if (req.user == null) {
			return;
		}
		store.delete("footprints", r -> r.get("userId").equals(req.userId()) && r.get("type").equals(type) && r.get("objectId").equals(id));
		store.insert("footprints", Store.row("userId", req.userId(), "type", type, "objectId", id, "time", now()));
	}

	private Msg courseDetail(Msg q, Request req) {
		Map<String, String> c = store.find("courses", "id", q.num("courseId", "id"));
		if (c == null) {
			return Msg.of(COURSE_DETAIL).header(0, "课程不存在", null);
		}
		footprint(req, "0", c.get("id"));
		// Each detail request counts as one view, added to the viewCount read above.
		store.update("courses", r -> r.get("id").equals(c.get("id")), "viewCount", String.valueOf(Integer.parseInt(c.get("viewCount")) + 1));
		Map<String, String> r = course(c, req);
		// Study seconds as hours with one decimal: 5400 seconds give 1.5.
		r.put("learnTime", String.format("%.1f", studyTime(req, c.get("id"), null) / 3600.0));
		// a course is registered to the user through its class; one outside every class is not
		r.put("isRegistered", req.user == null || c.get("classId").isEmpty() ? "N" : "Y");
		r.put("registered", r.get("isRegistered"));
		r.put("recordId", c.get("id"));
		r.put("downloadUrl", "http://" + req.header("Host") + r.get("resourcePath")); // the party screen downloads from it as it is
		r.put("level", c.get("rating")); // the detail's level is the course's star rating (a float)
		r.put("duration", String.format("%.1f", Integer.parseInt(c.get("duration")) / 60.0)); // the old course screen reads minutes with a decimal point
		Msg m = Msg.of(COURSE_DETAIL).header(1, "", null).fill(r);
		for (Map<String, String> ch : store.where("chapters", "courseId", c.get("id"))) {
			Map<String, String> x = new LinkedHashMap<>(ch);
			x.put("chapterId", ch.get("id"));
			x.put("url", "http://" + req.header("Host") + ch.get("filePath")); // where the player streams it from
			x.put("fileName", ch.get("filePath").substring(ch.get("filePath").lastIndexOf('/') + 1));
			x.put("contentType", ch.get("type"));
			x.put("resourceType", ch.get("type"));
			x.put("sortOrder", ch.get("id"));
			long t = studyTime(req, c.get("id"), ch.get("id"));
			x.put("learnTime", String.valueOf(t));
			x.put("learnedTime", String.valueOf(t));
			x.put("status", t >= Long.parseLong(ch.get("duration")) ? "C" : t > 0 ? "I" : "N");
			m.add("chapter", x).add("chapters", x);
		}
		return m;
	}

	/** Seconds this user studied a course (or one of its chapters). */
	private long studyTime(Request req, String courseId, String chapterId) {
		// Sums every progress row of the user for the course; a null chapterId takes all chapters.
		// Each progress upload adds a row, so repeated study adds up. The result is 0 without a
		// user.
		long sum = 0;
		if (req != null && req.user != null) {
			for (Map<String, String> p : store.where("progress", r -> r.get("userId").equals(req.userId()) && r.get("courseId").equals(courseId)
					&& (chapterId == null || r.get("chapterId").equals(chapterId)))) {
				sum += Long.parseLong(p.get("studyTime"));
			}
		}
		return sum;
	}

	private Msg evaluateList(Msg q) {
		// liveId is accepted in place of courseId, but only comments whose target type is course
		// are read.
		String target = q.str("courseId", "liveId");
		List<Map<String, String>> rows = commentsOf("course", target);
		return list(COMMENTS, q, rows);
	}

	private List<Map<String, String>> commentsOf(String targetType, String targetId) {
		List<Map<String, String>> out = new ArrayList<>();
		// A null targetId takes every comment of the type. The list is reversed so the newest
		// stored comment comes first.
		List<Map<String, String>> rows = store.where("comments", r -> r.get("targetType").equals(targetType)
				&& (targetId == null || r.get("targetId").equals(targetId)));
		java.util.Collections.reverse(rows);
		for (Map<String, String> r : rows) {
			Map<String, String> x = new LinkedHashMap<>(r);
			Map<String, String> u = store.find("users", "id", r.get("userId"));
			x.put("userName", u == null ? "" : u.get("realName"));
			x.put("creater", x.get("userName"));
			x.put("commentId", r.get("id"));
			x.put("objectId", r.get("targetId"));
			x.put("score", r.get("level"));
			x.put("user.id", r.get("userId"));
			x.put("user.userId", r.get("userId"));
			x.put("faceUrl", "/mls/images/user" + r.get("userId") + ".png");
			x.put("avatar.url", x.get("faceUrl"));
			x.put("userPhoto.url", x.get("faceUrl"));
			// putIfAbsent keeps the stored counts. Topic comments are stored without them, so they
			// get 0.
			x.putIfAbsent("likeCount", "0");
			x.putIfAbsent("dislikeCount", "0");
			x.put("author", x.get("userName"));
			x.put("creatorId", r.get("userId"));
			x.put("creatorName", x.get("userName"));
			x.put("headImage", x.get("faceUrl"));
			x.put("avatar", x.get("faceUrl"));
			x.put("praiseCount", x.get("likeCount"));
			x.put("createTimeText", r.get("createTime"));
			x.put("timeText", r.get("createTime"));
			x.put("timestamp", r.get("createTime"));
			// Replies are the comments whose parentId is this comment's id. A top-level comment
			// has an empty parentId and an empty refText.
			x.put("replyCount", String.valueOf(store.where("comments", c -> r.get("id").equals(c.get("parentId"))).size()));
			Map<String, String> parent = r.get("parentId").isEmpty() ? null : store.find("comments", "id", r.get("parentId"));
			x.put("refText", parent == null ? "" : parent.get("content"));
			x.put("quote", x.get("refText"));
			out.add(x);
		}
		return out;
	}

	/**
	 * One request for every comment action (type 0 add with star level, 1 edit, 2 like, 3 dislike,
	 * 4 delete); liveId is the course for an add, else the comment. The reply carries the course's
	 * new average level.
	 */
	private Msg evaluate(Msg q, Request req) {
		if (req.user == null) {
			return Msg.of(LEVEL).header(403, "session expired", null);
		}
		// the course screen sends the stars as replyId and the action as type, the party course screen as parentId and operType
		long type = q.num("type", "operType");
		long level = q.num("replyId", "parentId");
		String target = q.str("liveId", "courseId", "commentId");
		String content = q.str("content");
		// For an add, target is the course. For the other actions it is a comment, whose targetId
		// gives the course to average.
		String courseId = target;
		if (type == 0) {
			// An add needs content and a star level of 1 or more.
			if (content.trim().isEmpty() || level <= 0) {
				return Msg.of(LEVEL).header(0, "请选择评价的星级和内容", null);
			}
			store.insert("comments", Store.row("targetType", "course", "targetId", target, "parentId", "", "content", content,
					"userId", req.userId(), "level", String.valueOf(level), "createTime", now(), "likeCount", "0",
					"dislikeCount", "0"));
		} else {
			Map<String, String> c = store.find("comments", "id", target);
			if (c == null) {
				return Msg.of(LEVEL).header(0, "评论不存在", null);
			}
			courseId = c.get("targetId");
			boolean own = c.get("userId").equals(req.userId());
			// Only the writer may edit or delete a comment; anyone may like or dislike it.
			if ((type == 1 || type == 4) && !own) {
				return Msg.of(LEVEL).header(0, "只能修改自己的评论", null);
			}
			java.util.function.Predicate<Map<String, String>> it = r -> r.get("id").equals(target);
			if (type == 1) {
				store.update("comments", it, "content", content);
			} else if (type == 4) {
				store.delete("comments", it);
			} else {
				String col = type == 2 ? "likeCount" : "dislikeCount";
				// Like and dislike add one to the stored count; an absent count reads as 0.
				store.update("comments", it, col, String.valueOf(Long.parseLong(c.getOrDefault(col, "0")) + 1));
			}
		}
		// The reply carries the new average level, as a float, over the course's comments with a
		// level above 0. Example: levels 5, 4 and 0 average to 4.5.
		float sum = 0;
		int n = 0;
		for (Map<String, String> c : commentsOf("course", courseId)) {
			// An empty level reads as 0 and is left out of the average.
			int l = Integer.parseInt(c.get("level").isEmpty() ? "0" : c.get("level"));
			if (l > 0) {
				sum += l;
				n++;
			}
		}
		return Msg.of(LEVEL).header(1, "", null).set("level", n == 0 ? 0 : sum / n);
	}

	/** Study time of one chapter: from the course player (UpdateProgressRequest) or the party player (ProgressRequest). */
	private Msg updateProgress(Msg q, Request req) {
		String reply = PROGRESS_REQ.equals(q.type()) ? PROGRESS : UPDATE_PROGRESS;
		if (req.user == null) {
			return Msg.of(reply).header(403, "session expired", null);
		}
		// The course comes as courseId or classroomId and the time as studyTime or time, depending
		// on which request class the player sent.
		record(req.userId(), q.str("courseId", "classroomId"), q.str("chapterId"), q.num("studyTime", "time"));
		return Msg.of(reply).header(1, "", null);
	}

	private void record(String userId, String courseId, String chapterId, long seconds) {
		// Zero or negative times are not stored. Each call adds a new row rather than updating
		// one.
		if (seconds > 0) {
			store.insert("progress", Store.row("userId", userId, "courseId", courseId, "chapterId", chapterId,
					"studyTime", String.valueOf(seconds), "time", now()));
		}
	}

	/** Progress studied offline: groups of chapters (or course progress with chapter records). */
	private Msg offlineSync(Msg q, Request req) {
		if (req.user == null) {
			return Msg.of(OFFLINE_SYNC).header(403, "session expired", null);
		}
		int n = 0;
		// The groups and their chapter records may sit under several field names, and each name is
		// tried in turn. n counts every chapter record seen, whether stored or not, and is sent
		// back as the reply message.
		for (String groups : new String[] { "courses", "chapters", "groups", "courseProgress" }) {
			for (Msg g : q.list(groups)) {
				for (String chapters : new String[] { "chapters", "records", "items", "chapterRecords" }) {
					for (Msg ch : g.list(chapters)) {
						record(req.userId(), g.str("courseId", "classroomId", "resourceId"), ch.str("chapterId", "classId"), ch.num("duration", "learnTime", "studyTime", "time", "resourceCount"));
						n++;
					}
				}
			}
		}
		return Msg.of(OFFLINE_SYNC).header(1, String.valueOf(n), null);
	}

	/** Add (action 1) or remove (action 0) favourites: one id, or a comma list (ids) in a batch. */
	private Msg favorite(Msg q, Request req) {
		if (req.user == null) {
			return Msg.of(OK).header(403, "session expired", null);
		}
		// type defaults to 1 (course).
		String type = q.str("objectType", "type");
		if (type.isEmpty()) {
			type = "1";
		}
		String ids = q.str("ids", "objectId", "id", "targetId", "courseId");
		// action 1 or "A" adds (the old course screen sends A/C), anything else removes
		boolean add = (q.num("action", "status") == 1 || "A".equals(q.str("action"))) && q.str("ids").isEmpty();
		String t = type;
		// ids may be one id or a comma list, and blank entries are skipped. A request with an ids
		// field always removes, whatever its action.
		for (String id : ids.split(",")) {
			String i = id.trim();
			if (i.isEmpty()) {
				continue;
			}
			// Deleting first means adding leaves at most one favourite row per user, type and
			// object.
			store.delete("favorites", r -> r.get("userId").equals(req.userId()) && r.get("type").equals(t) && r.get("objectId").equals(i));
			if (add) {
				store.insert("favorites", Store.row("userId", req.userId(), "type", t, "objectId", i, "time", now()));
			}
		}
		return ok(1, add ? "收藏成功" : "取消收藏成功").set("result", add ? "Y" : "N");
	}

	private Msg myFavorites(Msg q, Request req) {
		if (req.user == null) {
			return Msg.of(FAV_LIST).header(403, "session expired", null);
		}
		long type = q.num("type", "favoriteType");
		// type 2 lists news favourites; any other value lists courses.
		String t = type == 2 ? "2" : "1";
		return list(FAV_LIST, q, search(favoriteRows(req, t), q.str("keyword", "searchContent"), "name"));
	}

	/** The old favourites screen reads both of its tabs from one answer: courses under course, information under info. */
	private Msg oldFavorites(Msg q, Request req) {
		if (req.user == null) {
			return Msg.of(FAV_LIST).header(403, "session expired", null);
		}
		List<Map<String, String>> courses = search(favoriteRows(req, "1"), q.str("keyword"), "name");
		List<Map<String, String>> infos = search(favoriteRows(req, "2"), q.str("keyword"), "name");
		// Both tabs take the same page of their own list. totalCount is the course count and total
		// the news count.
		return Msg.of(FAV_LIST).header(1, "", null).addRows("course", page(q, courses)).addRows("info", page(q, infos))
				.set("totalCount", courses.size()).set("total", infos.size());
	}

	/** The user's favourites of one type (1 courses, 2 information), newest first. */
	private List<Map<String, String>> favoriteRows(Request req, String t) {
		List<Map<String, String>> rows = new ArrayList<>();
		List<Map<String, String>> favs = store.where("favorites", r -> r.get("userId").equals(req.userId()) && r.get("type").equals(t));
		java.util.Collections.reverse(favs);
		for (Map<String, String> f : favs) {
			// Favourites whose course or news item no longer exists are left out. The list is
			// reversed so the newest favourite comes first.
			Map<String, String> o = store.find(t.equals("2") ? "info" : "courses", "id", f.get("objectId"));
			if (o != null) {
				Map<String, String> x = t.equals("2") ? info(o) : course(o, req);
				x.put("favoriteId", f.get("id"));
				x.put("favoriteTime", f.get("time"));
				rows.add(x);
			}
		}
		return rows;
	}

	/** A vote (status 1) for a course within a vote, once per user, or its withdrawal (status 0); the reply carries the new count. */
	private Msg addVote(Msg q, Request req) {
		if (req.user == null) {
			return ok(403, "session expired");
		}
		String voteId = q.str("voteId", "targetId");
		String target = q.str("lessonId", "itemId", "id");
		Map<String, String> vote = store.find("votes", "id", voteId);
		if (vote == null) {
			return ok(0, "投票不存在");
		}
		// An endDate before today (compared as yyyy-MM-dd text) closes the vote; a vote ending
		// today still accepts votes.
		if (vote.get("endDate").compareTo(java.time.LocalDate.now().toString()) < 0) {
			return ok(0, "活动已结束!");
		}
		Predicate<Map<String, String>> mine = r -> r.get("userId").equals(req.userId()) && r.get("voteId").equals(voteId) && r.get("itemId").equals(target);
		String message;
		int code = 1;
		// status 0 withdraws only when the field was actually sent. The str test tells a sent 0
		// from a missing status, which num also reads as 0.
		if (q.num("status") == 0 && !q.str("status").isEmpty()) {
			message = store.delete("likes", mine) > 0 ? "已取消投票" : "您还没有投票";
		} else if (!store.where("likes", mine).isEmpty()) {
			// A second vote by the same user for the same item gets code 0.
			code = 0;
			message = "您已参与过此活动!";
		} else {
			store.insert("likes", Store.row("userId", req.userId(), "voteId", voteId, "itemId", target, "time", now()));
			message = "投票成功";
		}
		// The reply's voteCount counts every user's likes of this item after the change.
		int count = store.where("likes", r -> r.get("voteId").equals(voteId) && r.get("itemId").equals(target)).size();
		return ok(code, message).set("voteCount", count);
	}

	/** Like (likeFlag 1) or unlike (0) an item of a vote, within the vote's limit per user. */
	private Msg doLike(Msg q, Request req) {
		if (req.user == null) {
			return ok(403, "session expired");
		}
		String voteId = q.str("voteId");
		String item = q.str("lessonId", "itemId", "courseId", "id", "targetId");
		Predicate<Map<String, String>> mine = r -> r.get("userId").equals(req.userId()) && r.get("voteId").equals(voteId) && r.get("itemId").equals(item);
		Map<String, String> vote = store.find("votes", "id", voteId);
		// The end check is skipped when the vote is missing. A vote whose end date has passed
		// refuses the like.
		if (vote != null && "Y".equals(vote(vote).get("finished"))) {
			return ok(0, "活动已结束!");
		}
		// Once the user has submitted the vote through likeSubmit, likes can no longer change.
		if (submitted(req, voteId)) {
			return ok(0, "您已参与过此活动!");
		}
		// A likeFlag or status of 0, when sent, removes the user's like of the item.
		if (q.num("likeFlag", "status") == 0 && !q.str("likeFlag", "status").isEmpty()) {
			store.delete("likes", mine);
			return ok(1, "取消成功");
		}
		if (!store.where("likes", mine).isEmpty()) {
			return ok(0, "您已投过票");
		}
		// a like-vote takes any number of likes: the user keeps the vote's limit when submitting them
		store.insert("likes", Store.row("userId", req.userId(), "voteId", voteId, "itemId", item, "time", now()));
		return ok(1, "投票成功");
	}

	/** Submits the user's liked items of a like-vote, once, exactly as many as the vote's limit. */
	private Msg likeSubmit(Msg q, Request req) {
		if (req.user == null) {
			return ok(403, "session expired");
		}
		List<Msg> items = q.list("items");
		// The vote comes from the first item; an empty item list finds no vote.
		String voteId = items.isEmpty() ? "" : items.get(0).str("voteId");
		Map<String, String> vote = store.find("votes", "id", voteId);
		if (vote == null) {
			return ok(0, "投票不存在");
		}
		if ("Y".equals(vote(vote).get("finished"))) {
			return ok(0, "活动已结束!");
		}
		if (submitted(req, voteId)) {
			return ok(0, "您已参与过此活动!");
		}
		int limit = Integer.parseInt(vote.get("voteLimit"));
		// With a limit above 0, the number of items must equal it. Example: limit 3 and two items
		// give code 0, with a message asking for 3 items.
		if (limit > 0 && items.size() != limit) {
			return ok(0, "请选择" + limit + "项");
		}
		for (Msg item : items) {
			String i = item.str("courseId");
			// Items the user has already liked are not inserted again.
			if (store.where("likes", r -> r.get("userId").equals(req.userId()) && r.get("voteId").equals(voteId) && r.get("itemId").equals(i)).isEmpty()) {
				store.insert("likes", Store.row("userId", req.userId(), "voteId", voteId, "itemId", i, "time", now()));
			}
		}
		// This submit record is what submitted() finds, so later likes and submits are refused.
		store.insert("votesubmits", Store.row("userId", req.userId(), "voteId", voteId, "time", now()));
		return ok(1, "提交成功");
	}

	private boolean submitted(Request req, String voteId) {
		return req != null && req.user != null && !store.where("votesubmits", r -> r.get("userId").equals(req.userId()) && r.get("voteId").equals(voteId)).isEmpty();
	}

	/* ------------------------------------------------------------ mine */

	private Msg userInfo(Msg q, Request req) {
		if (req.user == null) {
			return Msg.of(ORDER).header(403, "session expired", null);
		}
		Map<String, String> a = account(req.user);
		long seconds = 0;
		for (Map<String, String> p : store.where("progress", "userId", req.userId())) {
			seconds += Long.parseLong(p.get("studyTime"));
		}
		// All of the user's progress seconds, as hours with one decimal.
		a.put("totalPeriod", String.format("%.1f", seconds / 3600.0));
		// all study time this server records comes from the app: none is from the PC site
		a.put("mobilePeriod", a.get("totalPeriod"));
		a.put("pcPeriod", "0.0");
		a.put("number", req.user.get("userName"));
		// totalCourses counts course footprints. footprint keeps one row per object, so this is
		// one per course.
		a.put("totalCourses", String.valueOf(store.where("footprints", r -> r.get("userId").equals(req.userId()) && r.get("type").equals("0")).size()));
		a.put("integral", req.user.get("points"));
		a.put("totalCredits", req.user.get("points"));
		a.put("mobilePhone", req.user.get("mobile"));
		return Msg.of(ORDER).header(1, "", null).add("meta", a).add("classItem", a).fill(a);
	}

	/**
	 * Study time. Asked with no months (the screen's first call): the months there is to pick from
	 * ("yyyy-M", first study to now) and the user's totals in hours, as one item with one row. Asked
	 * for months: one item a day, with the minutes of each course studied that day.
	 */
	private Msg queryStudy(Msg q, Request req) {
		if (req.user == null) {
			return Msg.of(COURSE_LIST).header(403, "session expired", null);
		}
		java.time.format.DateTimeFormatter month = java.time.format.DateTimeFormatter.ofPattern("yyyy-M");
		List<Map<String, String>> progress = store.where("progress", "userId", req.userId());
		Msg m = Msg.of(COURSE_LIST).header(1, "", null);
		if (q.str("startTime").isEmpty() || q.str("endTime").isEmpty()) {
			// The earliest month in the user's progress. The search starts from this month, so a
			// user without progress gets this month.
			java.time.YearMonth first = java.time.YearMonth.now();
			long seconds = 0;
			for (Map<String, String> p : progress) {
				// time is a now() string. Its first seven characters, yyyy-MM, parse as a
				// YearMonth.
				java.time.YearMonth at = java.time.YearMonth.parse(p.get("time").substring(0, 7));
				first = at.isBefore(first) ? at : first;
				seconds += Long.parseLong(p.get("studyTime"));
			}
			String hours = String.format("%.1f", seconds / 3600.0);
			Msg item = m.child("items").fill(Store.row("id", "0", "name", "合计"));
			item.add("chapters", Store.row("name", "合计", "totalPeriod", hours, "mobilePeriod", hours, "pcPeriod", "0.0"));
			return m.set("items", item.build()).set("startTime", first.format(month))
					.set("endTime", java.time.YearMonth.now().format(month)).set("total", 1);
		}
		// The requested months use the app's yyyy-M form, so a month may come without a leading
		// zero.
		java.time.YearMonth from = java.time.YearMonth.parse(q.str("startTime"), month);
		java.time.YearMonth to = java.time.YearMonth.parse(q.str("endTime"), month);
		// A reverse-ordered TreeMap keyed by the yyyy-MM-dd day, so days come out newest first.
		// Within a day, each course's seconds are summed.
		Map<String, Map<String, Long>> byDay = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
		for (Map<String, String> p : progress) {
			java.time.YearMonth at = java.time.YearMonth.parse(p.get("time").substring(0, 7));
			if (!at.isBefore(from) && !at.isAfter(to)) {
				byDay.computeIfAbsent(p.get("time").substring(0, 10), k -> new LinkedHashMap<>()).merge(p.get("courseId"),
						Long.parseLong(p.get("studyTime")), Long::sum);
			}
		}
		m.set("startTime", q.str("startTime")).set("endTime", q.str("endTime"));
		// Days, not courses, are paged; total counts every day in the range.
		for (String day : page(q, new ArrayList<>(byDay.keySet()))) {
			Msg item = m.child("items").fill(Store.row("id", day, "name", day, "date", day));
			for (Map.Entry<String, Long> e : byDay.get(day).entrySet()) {
				Map<String, String> course = store.find("courses", "id", e.getKey());
				// Seconds are rounded up to whole minutes: 61 seconds give 2 and 60 give 1.
				String minutes = String.valueOf((e.getValue() + 59) / 60);
				item.add("chapters", Store.row("name", course == null ? "" : course.get("name"), "totalPeriod", minutes,
						"mobilePeriod", minutes, "pcPeriod", "0"));
			}
			m.set("items", item.build());
		}
		return m.set("total", byDay.size()).set("totalCount", byDay.size());
	}

	/** Footprints: courses (type 0) or zones (type 1) the user opened, newest first. */
	private Msg archives(Msg q, Request req) {
		if (req.user == null) {
			return Msg.of(ARCHIVES).header(403, "session expired", null);
		}
		// type 1 lists zones; any other value lists courses.
		String type = q.num("type") == 1 ? "1" : "0";
		List<Map<String, String>> rows = new ArrayList<>();
		List<Map<String, String>> prints = store.where("footprints", r -> r.get("userId").equals(req.userId()) && r.get("type").equals(type));
		java.util.Collections.reverse(prints);
		for (Map<String, String> f : prints) {
			Map<String, String> o = store.find(type.equals("1") ? "zones" : "courses", "id", f.get("objectId"));
			if (o != null) {
				Map<String, String> x = type.equals("1") ? new LinkedHashMap<>(o) : course(o, req);
				x.put("historyId", f.get("id"));
				x.put("visitTime", f.get("time"));
				// C when the course's progress is 100, otherwise I. Zones have no progress, so
				// they show I.
				x.put("status", "100".equals(x.get("progress")) ? "C" : "I");
				rows.add(x);
			}
		}
		return list(ARCHIVES, q, search(rows, q.str("keyword"), "name"));
	}

	private Msg deleteHistory(Msg q, Request req) {
		if (req.user == null) {
			return ok(403, "session expired");
		}
		String type = q.num("type") == 1 ? "1" : "0";
		int n = 0;
		// ids may be a comma list. The reply has code 1 when at least one footprint was removed
		// and 0 when none matched.
		for (String id : q.str("ids", "id").split(",")) {
			String i = id.trim();
			n += store.delete("footprints", r -> r.get("userId").equals(req.userId()) && r.get("type").equals(type) && r.get("objectId").equals(i));
		}
		return ok(n > 0 ? 1 : 0, n > 0 ? "删除成功" : "没有可删除的记录");
	}

	/** The contacts home: top departments and the user's starred people. */
	private Msg addressIndex(Request req) {
		// The root unit is the site itself: id 0, named by the siteName setting. Its top
		// departments are those with parentId 0.
		Msg m = Msg.of(CONTACTS).header(1, "", null).set("id", "0").set("name", setting("siteName"));
		for (Map<String, String> d : store.where("departments", "parentId", "0")) {
			m.add("courseItem", unit(d)).add("courseItems", unit(d)).add("site", unit(d));
		}
		int n = 0;
		if (req.user != null) {
			// Starred contacts whose row is gone are skipped and not counted in total.
			for (Map<String, String> s : store.where("stars", "userId", req.userId())) {
				Map<String, String> c = store.find("contacts", "id", s.get("contactId"));
				if (c != null) {
					m.add("resourceItem", person(c)).add("resourceItems", person(c));
					n++;
				}
			}
		}
		return m.set("total", n).set("totalCount", n);
	}

	private Map<String, String> person(Map<String, String> c) {
		Map<String, String> x = new LinkedHashMap<>(c);
		x.put("userId", c.get("id"));
		x.put("userName", c.get("name"));
		Map<String, String> d = store.find("departments", "id", c.get("deptId"));
		x.put("department", d == null ? "" : d.get("name"));
		x.put("depart", x.get("department"));
		x.put("position", c.get("post"));
		x.put("detail", c.get("post"));
		x.put("email", c.get("mail"));
		// siteId holds the contact's department id, the value userGroupList filters by.
		x.put("siteId", c.get("deptId"));
		return x;
	}

	/** A department as the contact screens read a unit: its id also under siteId and code. */
	private static Map<String, String> unit(Map<String, String> d) {
		Map<String, String> x = new LinkedHashMap<>(d);
		x.put("siteId", d.get("id"));
		x.put("code", d.get("id"));
		x.put("detail", d.get("name"));
		return x;
	}

	/** One department's sub-departments and people, or a search of people by name. */
	private Msg userGroupList(Msg q) {
		String dept = q.str("siteId");
		String keyword = q.str("keyword", "userName");
		Msg m = Msg.of(CONTACTS).header(1, "", null);
		List<Map<String, String>> people = new ArrayList<>();
		for (Map<String, String> c : store.all("contacts")) {
			// Without a keyword, the people of department siteId; with one, people of any
			// department whose name contains it.
			if (keyword.isEmpty() ? c.get("deptId").equals(dept) : c.get("name").contains(keyword)) {
				people.add(person(c));
			}
		}
		// Sub-departments are listed only when browsing; an empty siteId browses the top level.
		if (keyword.isEmpty()) {
			for (Map<String, String> d : store.where("departments", "parentId", dept.isEmpty() ? "0" : dept)) {
				m.add("site", unit(d)).add("courseItem", unit(d));
			}
		}
		// Only people are paged; the totals count all of them.
		for (Map<String, String> p : page(q, people)) {
			m.add("user", p).add("resourceItem", p);
		}
		return m.set("totalCount", people.size()).set("total", people.size());
	}

	private Msg userDetail(Msg q, Request req) {
		Map<String, String> c = store.find("contacts", "id", q.str("userId", "id"));
		if (c == null) {
			return Msg.of(COURSE_DETAIL).header(0, "联系人不存在", null);
		}
		Map<String, String> x = person(c);
		// isStar needs both a user and a star row; flag gives the same answer as 1 or 0.
		x.put("isStar", req.user != null && store.where("stars", r -> r.get("userId").equals(req.userId()) && r.get("contactId").equals(c.get("id"))).size() > 0 ? "Y" : "N");
		x.put("flag", x.get("isStar").equals("Y") ? "1" : "0");
		x.put("starFlag", x.get("isStar"));
		return Msg.of(COURSE_DETAIL).header(1, "", null).add("resourceItem", x).fill(x);
	}

	/** Star (flag 1) or unstar a contact. */
	private Msg addStar(Msg q, Request req) {
		if (req.user == null) {
			return ok(403, "session expired");
		}
		String contact = q.str("userId", "id");
		// Any earlier star is removed first, so the request sets the state: flag 1 or Y stars the
		// contact, anything else unstars it.
		store.delete("stars", r -> r.get("userId").equals(req.userId()) && r.get("contactId").equals(contact));
		boolean star = "1".equals(q.str("flag")) || "Y".equals(q.str("flag"));
		if (star) {
			store.insert("stars", Store.row("userId", req.userId(), "contactId", contact));
		}
		return ok(1, star ? "已设为星标联系人" : "已取消星标").set("flag", star ? "1" : "0");
	}

	private Msg feedback(Msg q, Request req) {
		// Empty or blank content is refused.
		String content = q.str("content");
		if (content.trim().isEmpty()) {
			return ok(0, "反馈内容不能为空");
		}
		store.insert("feedback", Store.row("userId", req.userId(), "type", q.str("type"), "content", content, "time", now()));
		return ok(1, "提交成功");
	}

	/* ------------------------------------------------------------ zones, discussion */

	private Msg zoneList(Msg q) {
		List<Map<String, String>> rows = search(store.all("zones"), q.str("keyword"), "name", "description");
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> z : rows) {
			Map<String, String> x = new LinkedHashMap<>(z);
			x.put("imagePath", "/mls/images/zones" + z.get("id") + ".png");
			// courseCount counts the zone's courses.
			x.put("courseCount", String.valueOf(store.where("courses", "zoneId", z.get("id")).size()));
			// a zone's learners are its courses' learners, as a course's are its views
			x.put("learnerCount", String.valueOf(store.where("courses", "zoneId", z.get("id")).stream().mapToLong(c -> Long.parseLong(c.get("viewCount"))).sum()));
			// the same under the names the old class list reads
			x.put("title", z.get("name"));
			x.put("image", x.get("imagePath"));
			x.put("subtitle", z.get("subTitle"));
			x.put("path", x.get("imagePath"));
			out.add(x);
		}
		return list(SUBJECTS, q, out);
	}

	/** A zone with its courses grouped by category. */
	private Msg zoneDetail(Msg q, Request req) {
		// The zone may be asked for by subjectId, zoneId or trainId. Opening it records a
		// footprint of type 1.
		Map<String, String> z = store.find("zones", "id", q.str("subjectId", "zoneId", "trainId"));
		if (z == null) {
			return Msg.of(COURSE_DETAIL).header(0, "专区不存在", null);
		}
		footprint(req, "1", z.get("id"));
		List<Map<String, String>> zc = courses(store.where("courses", "zoneId", z.get("id")), req);
		Map<String, String> x = new LinkedHashMap<>(z);
		x.put("imagePath", "/mls/images/zones" + z.get("id") + ".png");
		x.put("count", String.valueOf(zc.size()));
		Msg m = Msg.of(COURSE_DETAIL).header(1, "", null).fill(x);
		// Courses are grouped by categoryId, in the order each category first appears; the
		// LinkedHashMap keeps that order.
		Map<String, List<Map<String, String>>> byCategory = new LinkedHashMap<>();
		for (Map<String, String> c : zc) {
			byCategory.computeIfAbsent(c.get("categoryId"), k -> new ArrayList<>()).add(c);
		}
		for (Map.Entry<String, List<Map<String, String>>> e : byCategory.entrySet()) {
			// A reply class without a groups field gives no child, and the loop stops.
			Msg g = m.child("groups");
			if (g == null) {
				break;
			}
			Map<String, String> cat = store.find("categories", "id", e.getKey());
			// A category with no row makes a group that carries only its id.
			Map<String, String> group = new LinkedHashMap<>(cat == null ? Store.row("id", e.getKey()) : cat);
			group.put("subjectId", e.getKey());
			group.put("title", group.getOrDefault("name", ""));
			g.fill(group);
			g.addRows("courses", e.getValue()).addRows("course", e.getValue()).addRows("items", e.getValue());
			m.set("groups", g.build());
		}
		return m;
	}

	/** Topics of a zone or class (type 1, targetId the zone) or one user's own (type 3, targetId the user), newest first. */
	private Msg topicList(Msg q, Request req) {
		String target = q.str("targetId", "trainId", "zoneId");
		boolean own = q.num("type") == 3;
		// type 3 matches topics by their userId; anything else matches by zoneId (the zone or
		// class).
		List<Map<String, String>> rows = store.where("topics", r -> (own ? r.get("userId") : r.get("zoneId")).equals(target));
		rows = search(rows, q.str("keyword"), "name", "content");
		// The list is reversed after the search, so the newest topic comes first.
		java.util.Collections.reverse(rows);
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> t : rows) {
			out.add(topic(t, req));
		}
		return list(TOPICS, q, out);
	}

	private Map<String, String> topic(Map<String, String> t, Request req) {
		Map<String, String> x = new LinkedHashMap<>(t);
		Map<String, String> u = store.find("users", "id", t.get("userId"));
		String face = "/mls/images/user" + t.get("userId") + ".png";
		x.put("topicId", t.get("id"));
		x.put("trainId", t.get("zoneId"));
		x.put("creater", u == null ? "" : u.get("realName"));
		x.put("creatorName", x.get("creater"));
		x.put("author", x.get("creater"));
		x.put("creatorId", t.get("userId"));
		for (String f : new String[] { "avatar", "avatarUrl", "faceUrl", "createrImg", "creatorImage" }) {
			x.put(f, face);
		}
		List<Map<String, String>> replies = commentsOf("topic", t.get("id"));
		x.put("replyCount", String.valueOf(replies.size()));
		x.put("replySum", x.get("replyCount"));
		// replied is Y when the user has voted on the topic (a topicvotes row), not when the user
		// has commented.
		x.put("replied", store.where("topicvotes", r -> r.get("userId").equals(req.userId()) && r.get("topicId").equals(t.get("id"))).isEmpty() ? "N" : "Y");
		// The newest reply, since commentsOf lists newest first.
		x.put("lastReplyTime", replies.isEmpty() ? "" : replies.get(0).get("createTime"));
		x.put("likeCount", t.getOrDefault("upCount", "0"));
		x.putIfAbsent("downCount", "0");
		x.put("isMineTopic", t.get("userId").equals(req.userId()) ? "Y" : "N");
		x.put("createTimeStr", t.get("createTime"));
		// createTime becomes epoch seconds; the stored text stays under createTimeStr.
		x.put("createTime", seconds(t.get("createTime")));
		x.putIfAbsent("viewCount", "0");
		// The first <img> src in the content becomes the topic's picture, with scheme and host
		// removed, so an absolute address keeps only its path. Content without an image sets none
		// of these fields.
		java.util.regex.Matcher img = java.util.regex.Pattern.compile("<img[^>]*src=['\"]([^'\"]+)").matcher(t.get("content"));
		if (img.find()) {
			String src = img.group(1).replaceFirst("^https?://[^/]+", "");
			for (String f : new String[] { "image", "imagePath", "imageUrl", "thumbnail", "thumbUrl" }) {
				x.put(f, src);
			}
		}
		return x;
	}

	/** A stored date-time in seconds, as the topic and comment screens read their createTime (they multiply it by 1000). */
	private static String seconds(String time) {
		// Timestamp.valueOf needs the yyyy-MM-dd HH:mm:ss form that now() writes and throws
		// IllegalArgumentException for other text. The value is read in the server's time zone.
		return String.valueOf(java.sql.Timestamp.valueOf(time).getTime() / 1000);
	}

	private Msg topicDetail(Msg q, Request req) {
		Map<String, String> t = store.find("topics", "id", q.str("topicId", "id"));
		if (t == null) {
			return Msg.of(TOPIC_DETAIL).header(0, "话题不存在", null);
		}
		Map<String, String> x = topic(t, req);
		return Msg.of(TOPIC_DETAIL).header(1, "", null).add("topic", x).add("item", x);
	}

	/**
	 * Comments: of a topic (topicId; the replies to one comment when firstCommentId is given: the
	 * topic screen sends the app type as parentId), or of an owner (ownerId with ownerType 3 = the user's own, else a zone's topics).
	 */
	private Msg commentList(Msg q) {
		String topic = q.str("topicId");
		String parent = q.str("firstCommentId");
		List<Map<String, String>> rows;
		if (!topic.isEmpty()) {
			rows = commentsOf("topic", topic);
			// With a topic, a firstCommentId that is empty or 0 keeps the top-level comments
			// (empty parentId); any other value keeps the replies to that comment.
			rows.removeIf(c -> parent.isEmpty() || "0".equals(parent) ? !c.get("parentId").isEmpty() : !c.get("parentId").equals(parent));
		} else {
			String owner = q.str("ownerId");
			// Without a topic, ownerType 3 takes every topic comment written by ownerId. Any other
			// type takes the comments on the topics of zone ownerId.
			boolean own = q.num("ownerType") == 3;
			List<String> topics = new ArrayList<>();
			for (Map<String, String> t : store.where("topics", "zoneId", owner)) {
				topics.add(t.get("id"));
			}
			rows = new ArrayList<>();
			for (Map<String, String> c : commentsOf("topic", null)) {
				if (own ? c.get("userId").equals(owner) : topics.contains(c.get("targetId"))) {
					rows.add(c);
				}
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			// Floors count down from the list size: with three rows, the newest is floor 3 and the
			// oldest floor 1. The rows are copies made by commentsOf, so these changes leave the
			// store alone.
			rows.get(i).put("floor", String.valueOf(rows.size() - i));
			rows.get(i).put("title", rows.get(i).get("userName")); // the zone topic's comment rows read the writer as title, the face as thumbnail
			rows.get(i).put("thumbnail", rows.get(i).get("faceUrl"));
			rows.get(i).put("createTime", seconds(rows.get(i).get("createTime")));
		}
		return list(COMMENT_LIST, q, rows);
	}

	/** A comment on a topic (parentId or firstCommentId: a reply to that comment). */
	private Msg postComment(Msg q, Request req) {
		if (req.user == null) {
			return ok(403, "session expired");
		}
		String content = q.str("content");
		if (content.trim().isEmpty()) {
			return ok(0, "评论内容不能为空");
		}
		String topic = q.str("topicId");
		if (store.find("topics", "id", topic) == null) {
			return ok(0, "话题不存在");
		}
		String parent = q.str("firstCommentId", "parentId");
		// A parent of 0 is stored as empty, which makes a top-level comment.
		store.insert("comments", Store.row("targetType", "topic", "targetId", topic, "parentId", "0".equals(parent) ? "" : parent,
				"content", content, "userId", req.userId(), "level", "0", "createTime", now()));
		return ok(1, "回复成功");
	}

	/** A new topic in a zone or class (type 1, id the zone) or among the user's own (type 3). */
	private Msg newTopic(Msg q, Request req) {
		if (req.user == null) {
			return ok(403, "session expired");
		}
		String title = q.str("title");
		if (title.trim().isEmpty()) {
			return ok(0, "标题不能为空");
		}
		// A user's own topic (type 3) is stored with an empty zoneId; topicList finds it by userId
		// instead.
		String zone = q.num("type") == 3 ? "" : q.str("id", "zoneId", "trainId");
		store.insert("topics", Store.row("zoneId", zone, "classId", "", "name", title, "content", q.str("content"),
				"userId", req.userId(), "createTime", now(), "upCount", "0"));
		return ok(1, "发表话题成功!");
	}

	/** An up ("1") or down vote on a topic (sent as firstCommentId or value), once per user. */
	private Msg upTopic(Msg q, Request req) {
		if (req.user == null) {
			return ok(403, "session expired");
		}
		String id = q.str("topicId", "id");
		Map<String, String> t = store.find("topics", "id", id);
		if (t == null) {
			return ok(0, "话题不存在");
		}
		// One vote per user per topic, up or down.
		if (!store.where("topicvotes", r -> r.get("userId").equals(req.userId()) && r.get("topicId").equals(id)).isEmpty()) {
			return ok(0, "您已评价过此话题");
		}
		// Only 1 counts as up; any other value, or none, is a down vote.
		boolean up = "1".equals(q.str("firstCommentId", "value", "level"));
		String col = up ? "upCount" : "downCount";
		// An absent or empty count reads as 0. The reply's content is the new count.
		String count = String.valueOf(Long.parseLong(t.getOrDefault(col, "0").isEmpty() ? "0" : t.getOrDefault(col, "0")) + 1);
		store.update("topics", r -> r.get("id").equals(id), col, count);
		store.insert("topicvotes", Store.row("userId", req.userId(), "topicId", id, "up", up ? "Y" : "N"));
		return ok(1, "").set("content", count);
	}

	/* ------------------------------------------------------------ classes, live, votes, exams */

	private Map<String, String> trainClass(Map<String, String> c, Request req) {
		Map<String, String> x = new LinkedHashMap<>(c);
		x.put("imagePath", "/mls/images/classes" + c.get("id") + ".png");
		// isSign is Y when the user has a class sign-up for this class; totalUsers counts every
		// user's sign-ups.
		boolean signed = req != null && req.user != null && !store.where("signups",
				r -> r.get("userId").equals(req.userId()) && r.get("targetType").equals("class") && r.get("targetId").equals(c.get("id"))).isEmpty();
		x.put("isSign", signed ? "Y" : "N");
		x.put("isRegistered", x.get("isSign"));
		x.put("totalUsers", String.valueOf(store.where("signups", r -> r.get("targetType").equals("class") && r.get("targetId").equals(c.get("id"))).size()));
		x.put("count", x.get("totalUsers"));
		x.put("courseId", c.get("id"));
		x.put("courseName", c.get("name"));
		x.put("cover", x.get("imagePath"));
		x.put("date", c.get("startDate"));
		x.put("subtitle", c.get("startDate") + " ~ " + c.get("endDate"));
		// The sign code goes out under enrollCode and verifyCode.
		x.put("enrollCode", c.get("signCode"));
		x.put("verifyCode", c.get("signCode"));
		x.put("approvalStatus", x.get("isSign"));
		return x;
	}

	/**
	 * Classes: the user's own (SearchRequest, searchType 0), the open ones (ClassListRequest, the
	 * same fields with sortType 1 in the third) or a search (InfoSearchRequest); each caller parses
	 * its own reply message.
	 */
	private Msg classList(Msg q, Request req) {
		// The reply class follows the request: a search gets NewCourseResponse, searchType 1 gets
		// the open classes' list, and anything else gets the user's own classes.
		String reply = INFO_SEARCH_REQ.equals(q.type()) ? NEW_COURSES : q.num("searchType") == 1 ? CLASS_COURSE_LIST : MY_CLASSES;
		if (!INFO_SEARCH_REQ.equals(q.type()) && q.num("searchType") == 1) {
			// searchType 1 comes from the open-class screen, whose body is a ClassListRequest.
			// Parsing the same bytes again reads its fields under that class's names.
			q = Msg.parse(CLASS_LIST_REQ, q.bytes());
		}
		List<Map<String, String>> rows = new ArrayList<>();
		boolean mine = MY_CLASSES.equals(reply);
		for (Map<String, String> c : search(store.all("classes"), q.str("keyword"), "name", "description")) {
			Map<String, String> x = trainClass(c, req);
			// The user's own classes need a sign-up; the open list needs canEnroll Y; a search
			// keeps every match.
			if (mine ? x.get("isSign").equals("Y") : !CLASS_COURSE_LIST.equals(reply) || "Y".equals(c.get("canEnroll"))) {
				rows.add(x);
			}
		}
		return list(reply, q, rows);
	}

	private Msg classDetail(Msg q, Request req) {
		Map<String, String> c = store.find("classes", "id", q.str("trainId", "classId", "id"));
		if (c == null) {
			return Msg.of(CLASS_DETAIL).header(0, "班级不存在", null);
		}
		Map<String, String> x = trainClass(c, req);
		Msg m = Msg.of(CLASS_DETAIL).header(1, "", null).fill(x).add("courseDetail", x);
		// The class's courses are those whose classId is this class.
		List<Map<String, String>> cs = courses(store.where("courses", "classId", c.get("id")), req);
		m.addRows("courseInfo", cs);
		Msg g = m.child("groups");
		// Only some reply classes have a groups sub-message. Without one, the courses go out under
		// courseInfo alone.
		if (g != null) {
			g.fill(x).addRows("courses", cs).addRows("course", cs).addRows("items", cs);
			m.set("groups", g.build());
		}
		return m.set("totalCount", cs.size());
	}

	private Msg noticeList(Msg q) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> n : store.where("notices", "classId", q.str("trainId", "classId"))) {
			// Adding each row at index 0 reverses the store's order, so the newest notice comes
			// first.
			rows.add(0, notice(n));
		}
		return list(NOTICES, q, rows);
	}

	private Map<String, String> notice(Map<String, String> n) {
		Map<String, String> x = new LinkedHashMap<>(n);
		Map<String, String> c = store.find("classes", "id", n.get("classId"));
		x.put("publisher", c == null ? "" : c.get("name"));
		x.put("code", n.get("id"));
		x.put("type", "1");
		x.put("status", "1");
		x.put("url", "");
		return x;
	}

	private Msg noticeDetail(Msg q) {
		Map<String, String> n = store.find("notices", "id", q.str("id"));
		if (n == null) {
			return Msg.of(NOTICE_DETAIL).header(0, "公告不存在", null);
		}
		return Msg.of(NOTICE_DETAIL).header(1, "", null).add("notice", notice(n)).fill(notice(n));
	}

	/** A class's timetable, one group a day. */
	private Msg timetable(Msg q) {
		Msg m = Msg.of(TIMETABLE).header(1, "", null);
		Map<String, List<Map<String, String>>> byDay = new LinkedHashMap<>();
		for (Map<String, String> t : store.where("timetable", "classId", q.str("classId", "trainId"))) {
			// Entries are grouped by date, in the order each date first appears.
			byDay.computeIfAbsent(t.get("date"), k -> new ArrayList<>()).add(t);
		}
		for (Map.Entry<String, List<Map<String, String>>> e : byDay.entrySet()) {
			Msg g = m.child("groups");
			if (g == null) {
				break;
			}
			List<Map<String, String>> entries = new ArrayList<>();
			int order = 1;
			for (Map<String, String> t : e.getValue()) {
				Map<String, String> x = new LinkedHashMap<>(t);
				// order numbers the day's entries from 1. status 1 marks days before today.
				x.put("order", String.valueOf(order++));
				x.put("place", t.get("address"));
				x.put("count", String.valueOf(e.getValue().size()));
				x.put("status", e.getKey().compareTo(java.time.LocalDate.now().toString()) < 0 ? "1" : "0");
				entries.add(x);
			}
			g.set("date", e.getKey()).set("name", e.getKey()).set("description", e.getValue().size() + "节课")
					.addRows("entries", entries).addRows("items", entries);
			m.set("groups", g.build());
		}
		return m;
	}

	private Msg classmates(Msg q) {
		String classId = q.str("classId", "trainId");
		List<Map<String, String>> rows = new ArrayList<>();
		// An empty classId lists the sign-ups of every class. Users whose row is gone are skipped.
		for (Map<String, String> s : store.where("signups", r -> r.get("targetType").equals("class") && (classId.isEmpty() || r.get("targetId").equals(classId)))) {
			Map<String, String> u = store.find("users", "id", s.get("userId"));
			if (u != null) {
				Map<String, String> a = account(u);
				// userName carries the real name in this list.
				a.put("userName", u.get("realName"));
				a.put("headImage", a.get("avatarPath"));
				rows.add(a);
			}
		}
		return list(CLASS_LIST, q, rows);
	}

	private Msg signInfo(Msg q, Request req) {
		Map<String, String> c = store.find("classes", "id", q.str("trainId", "classId", "id"));
		if (c == null || req.user == null) {
			// An unknown class gives code 0; a missing session gives 403.
			return Msg.of(SIGN_INFO).header(c == null ? 0 : 403, c == null ? "班级不存在" : "session expired", null);
		}
		Map<String, String> a = account(req.user);
		a.put("number", req.user.get("userName"));
		a.put("code", c.get("signCode"));
		a.put("verifyCode", c.get("signCode"));
		a.put("telephone", req.user.get("mobile"));
		Msg m = Msg.of(SIGN_INFO).header(1, "", null).fill(a);
		Map<String, String> cls = trainClass(c, req);
		cls.put("code", c.get("signCode"));
		m.add("courses", cls);
		for (Map<String, String> d : store.all("departments")) {
			m.add("companies", unit(d));
		}
		// The ranks setting is a comma list numbered from 1, so two names give codes 1 and 2. An
		// empty setting gives one rank with an empty name.
		String[] ranks = setting("ranks").split(",");
		for (int i = 0; i < ranks.length; i++) {
			m.add("ranks", Store.row("code", String.valueOf(i + 1), "name", ranks[i]));
		}
		return m;
	}

	/** Enrols the user in a class, once; a class with a sign code wants it. */
	private Msg classSign(Msg q, Request req) {
		if (req.user == null) {
			return ok(403, "session expired");
		}
		String id = q.str("classId", "trainId");
		Map<String, String> c = store.find("classes", "id", id);
		if (c == null) {
			return ok(0, "班级不存在");
		}
		// Only canEnroll N closes a class; an empty value still allows sign-ups.
		if ("N".equals(c.get("canEnroll"))) {
			return ok(0, "该班级不可报名");
		}
		// A class with a sign code needs the same code in the request; a class without one accepts
		// any code.
		if (!c.get("signCode").isEmpty() && !c.get("signCode").equals(q.str("code"))) {
			return ok(0, "报名码错误");
		}
		if (!store.where("signups", r -> r.get("userId").equals(req.userId()) && r.get("targetType").equals("class") && r.get("targetId").equals(id)).isEmpty()) {
			return ok(0, "您已报名");
		}
		store.insert("signups", Store.row("userId", req.userId(), "targetType", "class", "targetId", id, "phone", q.str("phone"),
				"email", q.str("email"), "unit", q.str("unit"), "time", now()));
		return ok(1, "报名成功");
	}

	private Map<String, String> live(Map<String, String> l, Request req) {
		Map<String, String> x = new LinkedHashMap<>(l);
		x.put("imageUrl", "/mls/images/lives" + l.get("id") + ".png");
		x.put("liveId", l.get("id"));
		boolean signed = req != null && req.user != null && !store.where("signups",
				r -> r.get("userId").equals(req.userId()) && r.get("targetType").equals("live") && r.get("targetId").equals(l.get("id"))).isEmpty();
		// signedUp counts every user's sign-ups for the live.
		long signedUp = store.where("signups", r -> r.get("targetType").equals("live") && r.get("targetId").equals(l.get("id"))).size();
		// maxCount 0 means no limit.
		long max = Long.parseLong(l.get("maxCount"));
		// sign-up state as the list shows it: Y signed up, N none needed, F full, P not yet
		String status = signed ? "Y" : "N".equals(l.get("needSign")) ? "N" : max > 0 && signedUp >= max ? "F" : "P";
		x.put("status", status);
		x.put("state", status);
		x.put("signStatus", status);
		x.put("teacherImageUrl", "/mls/images/teacher" + l.get("id") + ".png");
		x.put("password", l.get("joinPassword"));
		x.put("roomId", l.get("roomNumber"));
		x.put("playbackUrl", l.get("reviewUrl"));
		x.put("recordUrl", l.get("reviewUrl"));
		// A signed-up user can watch a live, and anyone can when needSign is N.
		x.put("canWatch", signed || "N".equals(l.get("needSign")) ? "Y" : "N");
		x.put("studentCount", String.valueOf(signedUp));
		x.put("liveTime", l.get("startTime") + " ~ " + l.get("endTime"));
		x.put("subject", l.get("name"));
		// Minutes between start and end. The space is turned into T so LocalDateTime.parse accepts
		// the text. Example: 19:00:00 to 20:30:00 gives 90.
		x.put("duration", String.valueOf(java.time.Duration.between(java.time.LocalDateTime.parse(l.get("startTime").replace(' ', 'T')),
				java.time.LocalDateTime.parse(l.get("endTime").replace(' ', 'T'))).toMinutes()));
		return x;
	}

	private Msg liveList(Msg q, Request req) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> l : store.all("lives")) {
			rows.add(live(l, req));
		}
		return list(LIVES, q, rows);
	}

	/** A live album: the lives of the series objId, with its picture and introduction. */
	private Msg liveSeries(Msg q, Request req) {
		// An unknown series gives code 0. The listed lives are those whose seriesId is the series.
		Map<String, String> series = store.find("liveseries", "id", q.str("objId"));
		if (series == null) {
			return Msg.of(LIVES).header(0, "专辑不存在", null);
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> l : store.where("lives", "seriesId", series.get("id"))) {
			rows.add(live(l, req));
		}
		return list(LIVES, q, rows).add("seriesInfo", Store.row("imageUrl", "/mls/images/liveseries" + series.get("id") + ".png",
				"introduction", series.get("introduction")));
	}

	private Msg liveDetail(Msg q, Request req) {
		Map<String, String> l = store.find("lives", "id", q.str("liveId", "id"));
		if (l == null) {
			return Msg.of(LIVE_INFO).header(0, "直播不存在", null);
		}
		Map<String, String> x = live(l, req);
		// The teacher is a single member row built from the live's own columns.
		Map<String, String> teacher = Store.row("id", "1", "name", l.get("teacher"), "title", l.get("teacher"),
				"introduction", l.get("teacherIntro"), "avatarUrl", "/mls/images/teacher" + l.get("id") + ".png");
		Msg m = Msg.of(LIVE_INFO).header(1, "", null).fill(x).add("memberList", teacher).add("member", teacher);
		Map<String, String> course = store.find("courses", "id", l.get("courseId"));
		if (course != null) {
			// the recorded course, as a content item of type K (a course) that its row opens
			Map<String, String> recorded = course(course, req);
			recorded.put("type", "K");
			m.add("courseList", recorded).add("course", recorded);
		}
		return m;
	}

	private Msg liveSign(Msg q, Request req) {
		if (req.user == null) {
			return ok(403, "session expired");
		}
		String id = q.str("liveId", "id");
		Map<String, String> l = store.find("lives", "id", id);
		if (l == null) {
			return ok(0, "直播不存在");
		}
		// live() gives status Y to a user who has already signed up. Such a user on a full live
		// therefore gets the already-signed answer below, not the full one.
		if ("F".equals(live(l, req).get("status"))) {
			return ok(0, "名额已满").set("content", "F");
		}
		if (!store.where("signups", r -> r.get("userId").equals(req.userId()) && r.get("targetType").equals("live") && r.get("targetId").equals(id)).isEmpty()) {
			return ok(0, "您已报名").set("content", "您已报名");
		}
		store.insert("signups", Store.row("userId", req.userId(), "targetType", "live", "targetId", id, "time", now()));
		return ok(1, "报名成功").set("content", "T");
	}

	private Msg checkLive(Msg q) {
		Map<String, String> l = store.find("lives", "id", q.str("liveId", "id"));
		if (l == null) {
			return Msg.of(LIVES).header(0, "直播不存在", null);
		}
		// Built without a request, so status and canWatch are those of an anonymous user.
		return Msg.of(LIVES).header(1, "", null).add("liveInfo", live(l, null)).add("headerLive", live(l, null));
	}

	private Map<String, String> vote(Map<String, String> v) {
		Map<String, String> x = new LinkedHashMap<>(v);
		java.util.Set<String> voters = new java.util.HashSet<>();
		// voteCount counts every like of the vote; peopleCount counts the distinct users who gave
		// them.
		List<Map<String, String>> likes = store.where("likes", "voteId", v.get("id"));
		for (Map<String, String> l : likes) {
			voters.add(l.get("userId"));
		}
		// image carries the vote's department column.
		x.put("image", v.get("department"));
		x.put("title", v.get("name"));
		x.put("startTime", v.get("startDate"));
		x.put("endTime", v.get("endDate"));
		x.put("sortOrder", v.get("voteType"));
		x.put("voteCount", String.valueOf(likes.size()));
		x.put("peopleCount", String.valueOf(voters.size()));
		// A vote is finished once its end date, as yyyy-MM-dd text, is before today.
		x.put("finished", v.get("endDate").compareTo(java.time.LocalDate.now().toString()) < 0 ? "Y" : "N");
		x.put("description", v.get("ruleText"));
		return x;
	}

	/** A vote's items: its courses, each with its votes and whether this user voted for it. */
	private List<Map<String, String>> voteItems(Map<String, String> v, Request req) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> item : store.where("voteitems", "voteId", v.get("id"))) {
			Map<String, String> c = store.find("courses", "id", item.get("courseId"));
			if (c == null) {
				continue;
			}
			Map<String, String> x = course(c, req);
			// The item's own id replaces the course id, since likes are keyed by item id.
			x.put("id", item.get("id"));
			Predicate<Map<String, String>> of = r -> r.get("voteId").equals(v.get("id")) && r.get("itemId").equals(item.get("id"));
			boolean voted = req != null && req.user != null && !store.where("likes", r -> of.test(r) && r.get("userId").equals(req.userId())).isEmpty();
			x.put("voteCount", String.valueOf(store.where("likes", of).size()));
			x.put("voted", voted ? "Y" : "N");
			x.put("isVoted", x.get("voted"));
			x.put("voteStatus", voted ? "1" : "0");
			x.put("status", x.get("voteStatus"));
			// the item's state for this user: 0 open, 1 liked, 2 the user's choice is submitted, 3 the vote has ended
			x.put("sortOrder", "Y".equals(vote(v).get("finished")) ? "3" : submitted(req, v.get("id")) ? "2" : voted ? "1" : "0");
			x.put("fileType", c.get("name"));
			x.put("subtitle", c.get("author"));
			x.put("summary", x.get("voteCount"));
			x.put("location", c.get("provider"));
			x.put("cover", x.get("imagePath"));
			x.put("department", x.get("imagePath"));
			x.put("url", "/mls/course/" + c.get("id"));
			x.put("finished", x.get("voted")); // the lists show an item this user voted for as done
			x.put("createTime", c.get("id")); // the course screen opens a vote item's course by this field
			out.add(x);
		}
		return out;
	}

	private Msg voteList(Msg q) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> v : search(store.all("votes"), q.str("keyword"), "name")) {
			rows.add(vote(v));
		}
		return list(SURVEYS, q, rows);
	}

	/**
	 * A vote: a like-vote (voteType 1) as VoteResponseMessage with its items by category, any other
	 * as VoteResponse with its items in one group.
	 */
	private byte[] voteDetail(Msg q, Request req) {
		Map<String, String> v = store.find("votes", "id", q.str("id", "voteId"));
		// voteType 1 is a like-vote; any other type gets the single-group reply.
		boolean like = v != null && "1".equals(v.get("voteType"));
		if (v == null) {
			return ok(0, "投票不存在").bytes();
		}
		Map<String, String> x = vote(v);
		List<Map<String, String>> items = voteItems(v, req);
		if (like) {
			Msg m = Msg.of(VOTE_LIKE).header(1, "", null).fill(x).set("voteMode", 1).set("voteScope", 0).set("voteCycle", 0)
					.set("votingTime", setting("voteWatchSeconds")).set("categoryTitle", "课程分类")
					.set("endTime", "/mls/images/vote" + v.get("id") + ".png"); // the screen shows it as its head image
			// Items are grouped by their course's category, in the order each category first
			// appears.
			Map<String, List<Map<String, String>>> byCategory = new LinkedHashMap<>();
			for (Map<String, String> i : items) {
				byCategory.computeIfAbsent(i.get("categoryId"), k -> new ArrayList<>()).add(i);
			}
			for (Map.Entry<String, List<Map<String, String>>> e : byCategory.entrySet()) {
				Msg cat = m.child("category");
				Map<String, String> c = store.find("categories", "id", e.getKey());
				cat.set("code", e.getKey()).set("name", c == null ? "" : c.get("name")).addRows("item", e.getValue());
				m.set("category", cat.build());
			}
			return m.bytes();
		}
		x.put("voteNumber", "/mls/images/vote" + v.get("id") + ".png"); // the screen shows it as its head image
		x.put("numberCount", String.valueOf(items.size()));
		x.put("seeCount", String.valueOf(x.get("peopleCount")));
		x.put("voteTime", setting("voteWatchSeconds")); // how long a course is watched before it takes a vote
		x.put("voteCount", v.get("ruleText")); // the detail's expandable text
		// ok() builds the VoteResponse that carries a vote of any type other than 1.
		Msg m = ok(1, "").fill(x);
		Msg g = m.child("groups");
		g.set("code", v.get("id")).set("name", v.get("name")).addRows("items", items);
		return m.set("groups", g.build()).bytes();
	}

	/** A vote's items ranked by their votes. */
	private Msg voteRank(Msg q, Request req) {
		Map<String, String> v = store.find("votes", "id", q.str("voteId", "id"));
		// An unknown vote gives an empty ranking.
		List<Map<String, String>> rows = v == null ? new ArrayList<>() : voteItems(v, req);
		for (Map<String, String> r : rows) {
			r.put("title", r.get("fileType"));
		}
		// Most votes first. title carries the course name, which voteItems keeps in fileType.
		rows.sort((a, b) -> Integer.parseInt(b.get("voteCount")) - Integer.parseInt(a.get("voteCount")));
		return list(SURVEYS, q, rows);
	}

	/** Exams, or self-tests (those of the chosen category when the filter gives one). */
	private Msg examList(Msg q, Request req, String table) {
		List<Map<String, String>> rows = new ArrayList<>();
		String sortId = q.str("sortId");
		// table is exams or exercises. A sortId that is empty or 0 keeps every row.
		for (Map<String, String> e : search(store.all(table), q.str("keyword", "title"), "name")) {
			if (!sortId.isEmpty() && !"0".equals(sortId) && !sortId.equals(e.get("sortId"))) {
				continue;
			}
			Map<String, String> x = new LinkedHashMap<>(e);
			x.put("title", e.get("name"));
			x.put("examId", e.get("id"));
			// examTimes counts the user's stored answers for the exam, and is 0 without a user;
			// status is NT when the exam was never taken.
			x.put("examTimes", String.valueOf(req.user == null ? 0 : store.where("answers", r -> r.get("userId").equals(req.userId()) && r.get("examId").equals(e.get("id"))).size()));
			x.put("attemptCount", x.get("examTimes"));
			x.put("maxAttempts", e.get("allowCount"));
			x.put("duration", e.get("examTime"));
			x.put("status", "0".equals(x.get("examTimes")) ? "NT" : "Y");
			rows.add(x);
		}
		return list(EXAMS, q, rows);
	}

	/** May the user start this exam: it exists, is open (code 2 before its start, 3 after its end) and its attempts are not used up (4). */
	private Msg examCheck(Msg q, Request req) {
		Map<String, String> e = store.find("exams", "id", q.str("examId"));
		if (e == null) {
			return ok(0, "考试不存在");
		}
		// The times compare as text. That orders them correctly because the stored times share
		// now()'s format.
		if (now().compareTo(e.get("startTime")) < 0) {
			return ok(2, "未到考试时间").set("result", "N");
		}
		if (now().compareTo(e.get("endTime")) > 0) {
			return ok(3, "考试已截止").set("result", "N");
		}
		long used = req.user == null ? 0 : store.where("answers", r -> r.get("userId").equals(req.userId()) && r.get("examId").equals(e.get("id"))).size();
		long allowed = Long.parseLong(e.get("allowCount"));
		// allowCount 0 means unlimited attempts. Example: allowCount 2 with two answers stored
		// gives code 4.
		boolean can = allowed == 0 || used < allowed;
		return ok(can ? 1 : 4, can ? "" : "考试次数已用完").set("result", can ? "Y" : "N");
	}

	private Msg examDetail(Msg q) {
		Map<String, String> e = store.find("exams", "id", q.str("examId"));
		if (e == null) {
			return Msg.of(EXAM_DETAIL).header(0, "考试不存在", null);
		}
		Map<String, String> x = new LinkedHashMap<>(e);
		x.put("fname", "paper" + e.get("id"));
		x.put("firstName", x.get("fname"));
		x.put("dir", "exam" + e.get("id"));
		x.put("fileDir", x.get("dir"));
		// path is the paper's address on this server's exam servlet, ending in the exam id.
		x.put("path", "/cmcc_exam/paper/" + e.get("id"));
		x.put("filePath", x.get("path"));
		x.put("eseq", "1");
		x.put("examSeq", "1");
		// size counts the exam's questions.
		x.put("size", String.valueOf(store.where("questions", "examId", e.get("id")).size()));
		x.put("qSize", x.get("size"));
		x.put("examTimes", e.get("allowCount"));
		x.put("allowCount", e.get("allowCount"));
		return Msg.of(EXAM_DETAIL).header(1, "", null).fill(x);
	}

	/** The questions of a self-test, each with its options (the right ones marked). */
	private Msg exerciseInfo(Msg q) {
		String examId = q.str("examId");
		List<Map<String, String>> rows = store.where("questions", "examId", examId);
		// Code 0 when the self-test has no questions. total counts all the questions, while only
		// the requested page is sent.
		Msg m = Msg.of(EXAMS).header(rows.isEmpty() ? 0 : 1, rows.isEmpty() ? "练习不存在" : "", null).set("total", rows.size());
		for (Map<String, String> qn : page(q, rows)) {
			Msg item = m.child("items");
			item.fill(qn).set("title", qn.get("text")).set("description", qn.get("type")).set("scoreLabel", qn.get("score"));
			String[] options = qn.get("options").isEmpty() ? new String[0] : qn.get("options").split("\\|");
			for (int i = 0; i < options.length; i++) {
				// Options are split on | and lettered from A. An option is correct when the answer
				// text contains its letter: answer AC marks options 1 and 3.
				String letter = String.valueOf((char) ('A' + i));
				// the self-test shows an option's content, the practice screen its text
				item.add("options", Store.row("id", String.valueOf(i + 1), "content", options[i], "text", options[i],
						"correct", qn.get("answer").contains(letter) ? "Y" : "N"));
			}
			m.set("items", item.build());
		}
		return m;
	}

	/** A self-test submitted: the score is worked out from the ids the app marks correct. */
	private Msg examSubmit(Msg q, Request req) {
		if (req.user == null) {
			return Msg.of(EXAM_SUBMIT).header(403, "session expired", null);
		}
		String examId = q.str("examId");
		// The score comes only from the two id lists the app sends; the stored answer is the
		// correctIds text.
		String[] all = q.str("allIds").isEmpty() ? new String[0] : q.str("allIds").split(",");
		String[] right = q.str("correctIds").isEmpty() ? new String[0] : q.str("correctIds").split(",");
		store.insert("answers", Store.row("userId", req.userId(), "examId", examId, "answer", q.str("correctIds"), "time", now()));
		// Percent correct as a float: 8 right out of 10 gives 80.0, and no questions give 0.
		float rate = all.length == 0 ? 0 : right.length * 100f / all.length;
		return Msg.of(EXAM_SUBMIT).header(1, "", null).set("queZnum", all.length).set("queKnum", right.length)
				.set("queKYnum", all.length - right.length).set("queKYRate", rate).set("testingTime", q.str("answerTime"));
	}

	/* ------------------------------------------------------------ exam servlets (form posts, XML/text) */

	String examServlet(String name, String form, Request req) throws Exception {
		Map<String, String> f = new HashMap<>();
		// Form fields are split on & and on the first =, then URL-decoded. A pair without = is
		// dropped.
		for (String kv : form.split("&")) {
			String[] p = kv.split("=", 2);
			if (p.length == 2) {
				f.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
			}
		}
		if ("ExamPaperServlet".equals(name)) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><paper>");
			int seq = 1;
			List<Map<String, String>> paper = store.where("questions", "examId", f.getOrDefault("examId", ""));
			Map<String, String> exam = store.find("exams", "id", f.getOrDefault("examId", ""));
			// the third attribute is each question's seconds: the exam's minutes shared out over its questions
			long seconds = exam == null || paper.isEmpty() ? 0 : Long.parseLong(exam.get("examTime")) * 60 / paper.size();
			for (Map<String, String> qn : paper) {
				xml.append("<question id=\"").append(qn.get("id")).append("\" score=\"").append(qn.get("score"))
						.append("\" difficulty=\"").append(seconds).append("\" sequence=\"").append(seq++).append("\" subject=\"").append(qn.get("type"))
						.append("\" group=\"").append(QUESTION_TYPES.getOrDefault(qn.get("type"), "")).append("\" extra=\"").append(rightIds(qn.get("answer"))).append("\"><text>").append(xml(qn.get("text"))).append("</text>");
				if (!qn.get("options").isEmpty()) {
					int i = 0;
					for (String o : qn.get("options").split("\\|")) {
						// Option ids start at 1, matching the ids rightIds gives.
						xml.append("<options id=\"").append(++i).append("\">").append(xml(o)).append("</options>");
					}
				}
				xml.append("</question>");
			}
			return xml.append("</paper>").toString();
		}
		if ("SaveAnswerServlet".equals(name)) {
			// Without jsonAnswer the reply is N and nothing is stored. A userId form field, when
			// present, is stored in place of the session user.
			if (f.get("jsonAnswer") == null) {
				return "N";
			}
			store.insert("answers", Store.row("userId", f.getOrDefault("userId", req.userId()), "examId", f.getOrDefault("examId", ""),
					"answer", f.get("jsonAnswer"), "time", now()));
			return "Y";
		}
		// Any other servlet name gives null.
		return null;
	}

	/**
	 * Labels for the four question type codes; an unknown code gets an empty group.
	 */
	private static final Map<String, String> QUESTION_TYPES = Map.of("DANX", "单选题", "DUOX", "多选题", "PD", "判断题", "JD", "简答题");

	/** The right answer as the paper gives it: option ids (1 for A), comma-joined in option order. */
	private static String rightIds(String letters) {
		// Example: AC gives 1,3, and an empty answer gives an empty string.
		StringBuilder ids = new StringBuilder();
		for (char c : letters.toCharArray()) {
			ids.append(ids.length() == 0 ? "" : ",").append(c - 'A' + 1);
		}
		return ids.toString();
	}

	private static String xml(String s) {
		// & is replaced first, so the entities added for < and > are not escaped a second time.
		// The result goes inside element text.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String utf8(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}
}

/*
 * Holds process-wide settings as public static fields: feature flags, request parameters, XMPP
 * connection values and the full set of HTTP endpoint addresses. The addresses are derived in a
 * chain. serverDomain is read once at class load from the mls.serverDomain system property, with
 * mlearning.example as the default. The module roots (baseUrl, the two exam roots,
 * publicMlearnUrl, serverBaseUrl) are built from serverDomain, and each endpoint is baseUrl plus a
 * literal path. setServerDomain repeats that chain at runtime for a new domain. Every field except
 * deviceInfo is non-final, so any caller can reassign it, and readers see whatever value was set
 * last.
 */
package evtenia.net.mobile.chinamobile;

import android.os.Build;

/**
 * 应用全局配置类
 * 管理应用的配置参数、服务器地址、功能开关等
 */
public class AppConfig {
	
    // 应用状态标志
    public static boolean isDebugMode = false;            // 是否为调试模式
    /**
     * These flags are plain mutable statics with fixed starting values, and nothing in this class
     * reads or changes them. isAutoLogin, isPushEnabled, isCacheEnabled and isNetworkEnabled start
     * true; the others start false. Code that reads a flag before any assignment gets these
     * defaults.
     */
    public static boolean isTestMode = false;             // 是否为测试模式
    public static boolean isNetworkEnabled = true;        // 网络是否可用
    /**
     * isOfflineMode and isNetworkEnabled are independent fields, and nothing here keeps them
     * consistent, so both can be true at the same time.
     */
    public static boolean isOfflineMode = false;          // 是否为离线模式
    public static boolean isFirstLaunch = false;          // 是否首次启动
    public static boolean isAutoLogin = true;            // 是否自动登录
    public static boolean isPushEnabled = true;          // 是否启用推送
    public static boolean isCacheEnabled = true;         // 是否启用缓存
    public static boolean isUpdateForced = false;        // 是否强制更新
    
    // 登录相关
    public static int localProxyPort = 0;               // 本地代理端口
    /**
     * Held as the String "0" rather than an int, like appTypeId, pageSize, clientTypeId and
     * platformId. localProxyPort and loginType are ints, so keep each field's type when assigning
     * to it.
     */
    public static String siteId = "0";                   // 站点id(专题列表)
    
    // 设备信息
    public static final String deviceInfo = "android" + Build.VERSION.RELEASE + " " + Build.BRAND + " "
            + Build.MODEL + " SDK" + Build.VERSION.SDK_INT;
    
    // XMPP连接配置
    public static String serverIp = "192.168.1.25";      // 服务器IP
    /**
     * 5222 is the standard XMPP client port. serverIp and this port are separate from
     * serverDomain, so setServerDomain leaves the XMPP target unchanged.
     */
    public static int xmppPort = 5222;                   // XMPP端口
    public static String devAccount = "unicomdev";       // 开发测试账号
    
    // 应用类型配置
    public static String appTypeId = "12";              // 应用类型ID
    /**
     * pageSize is a String, so it must be parsed before any arithmetic; "10" parses to 10.
     */
    public static String pageSize = "10";               // 分页大小
    public static String clientTypeId = "30";           // 客户端类型ID
    public static String platformId = "10";            // 平台ID
    /**
     * loginType is the int 1, unlike the string-typed ids above, so compare it as a number and not
     * as text.
     */
    public static int loginType = 1;                   // 登录类型
    
    // 服务器域名和基础地址配置
    public static String serverDomain = System.getProperty("mls.serverDomain", "mlearning.example"); // -Dmls.serverDomain=training.example:<port> points the app at the stand-in server
    
    // 各服务模块基础地址
    public static String baseUrl = "http://" + serverDomain + "/mls/mlearn/";
    public static String examMlearnUrl = "http://" + serverDomain + "/cmcc_exam/mlearn/";
    public static String examBaseUrl = "http://" + serverDomain + "/cmcc_exam/";

    // 所有API接口地址
    public static String loginUrl = baseUrl + "login";                                   // 登录
    public static String dzLoginUrl = baseUrl + "dz_newlogin";                           // dz版登录
    public static String isOpenAppUrl = baseUrl + "isOpenApp";                           // 检查应用是否开放
    public static String pwdResetUrl = baseUrl + "pwdresetting";                         // 密码重置
    public static String dynamicPwdUrl = baseUrl + "getdynamicpwd";                      // 获取动态密码
    public static String myCourseUrl = baseUrl + "mycourse";                             // 我的课程
    public static String courseListUrl = baseUrl + "courselist";                         // 课程列表
    public static String newCourseListUrl = baseUrl + "newcourselist";                   // 新版课程列表
    public static String favoritesUrl = baseUrl + "favorites";                           // 收藏
    public static String recommendsUrl = baseUrl + "recommends";                         // 推荐
    public static String updateProgressUrl = baseUrl + "updpogress";                     // 更新学习进度
    public static String evaluateListUrl = baseUrl + "evaluatelist";                     // 评价列表
    public static String evaluateUrl = baseUrl + "evaluate";                             // 提交评价
    public static String feedbackUrl = baseUrl + "feedback";                             // 用户反馈
    public static String takeCourseUrl = baseUrl + "takecourse";                         // 课程选课
    public static String operFavoritesUrl = baseUrl + "operfavorites";                   // 操作收藏
    public static String courseDetailUrl = baseUrl + "coursedtl";                        // 课程详情
    public static String newCourseDetailUrl = baseUrl + "newcoursedtl";                  // 新版课程详情
    public static String updateDownProgressUrl = baseUrl + "updatedownpogress";          // 更新下载进度
    public static String newHotCourseListUrl = baseUrl + "newhotcourselist";            // 热门课程列表
    public static String noticeListUrl = baseUrl + "noticelist";                         // 公告列表
    public static String noticeDetailUrl = baseUrl + "noticedtl";                        // 公告详情
    public static String checkClassUrl = baseUrl + "checkclass";                         // 检查班级
    public static String trainClassListUrl = baseUrl + "trianclasslist";                // 培训班列表
    public static String trainClassDetailUrl = baseUrl + "trianclassdtl";               // 培训班详情
    public static String archivesListUrl = baseUrl + "archiveslist";                    // 档案列表
    public static String newArchivesListUrl = baseUrl + "newarchiveslist";                    //新档案列表
    public static String voteRankUrl = baseUrl + "voterank";                            // 投票排行
    public static String scoreStrategyUrl = baseUrl + "scorestrategy";                   // 积分策略
    public static String dataListUrl = baseUrl + "datalist";                             // 数据列表
    public static String surveyListUrl = baseUrl + "surveylist";                         // 调查列表
    public static String surveyDetailUrl = baseUrl + "surveydtl";                        // 调查详情
    public static String surveyCommitUrl = baseUrl + "surveycommit";                     // 提交调查
    public static String examListUrl = baseUrl + "examlist";                             // 考试列表
    public static String exerciseListUrl = baseUrl + "exerciselist";                     // 练习列表
    public static String exerciseInfoUrl = baseUrl + "exerciseinfo";                    // 练习信息
    public static String examCheckUrl = baseUrl + "examcheck";                           // 考试检查
    public static String generateExamUrl = baseUrl + "generateexam";                    // 生成考试
    public static String examDetailUrl = baseUrl + "examdtl";                            // 考试详情
    public static String infoListUrl = baseUrl + "infolist";                             // 信息列表
    public static String infoDetailUrl = baseUrl + "infodtl";                            // 信息详情
    public static String sortListUrl = baseUrl + "sortlist";                             // 分类列表
    public static String zoneListUrl = baseUrl + "zonelist";                             // 专区列表
    public static String topicListUrl = baseUrl + "topiclist";                           // 话题列表
    public static String topicDetailUrl = baseUrl + "topicdtl";                          // 话题详情
    public static String upTopicUrl = baseUrl + "uptopic";                               // 更新话题
    public static String commentsTopicUrl = baseUrl + "commentstopic";                   // 评论话题
    public static String newTopicUrl = baseUrl + "newtopic";                             // 新建话题
    public static String commentsListUrl = baseUrl + "commentslist";                     // 评论列表
    public static String siteListUrl = baseUrl + "sitelist";                             // 站点列表
    /**
     * Uses the same path as zoneListUrl, so both fields hold one identical address.
     */
    public static String zoneListAltUrl = baseUrl + "zonelist";                          // 专区列表(备用)
    public static String zoneDetailUrl = baseUrl + "zonedtl";                           // 专区详情
    public static String uploadFileUrl = baseUrl + "uploadfile";                         // 文件上传
    public static String userInfoUrl = baseUrl + "userinfo";                             // 用户信息
    public static String myFavoritesUrl = baseUrl + "myfavorites";                       // 我的收藏
    public static String addFavoritesUrl = baseUrl + "addfavorites";                    // 添加收藏
    public static String trainClassSignInfoUrl = baseUrl + "trainclasssigninfo";        // 培训班签到信息
    public static String trainClassSignUrl = baseUrl + "trainclasssign";                 // 培训班签到
    public static String trainClassCallListUrl = baseUrl + "trianclasscallist";         // 培训班呼叫列表
    public static String studentListUrl = baseUrl + "studentlist";                       // 学员列表
    public static String exerciseSortUrl = baseUrl + "exercisesort";                     // 练习排序
    public static String zoneDetailNewUrl = baseUrl + "zonedtlnew";                     // 新版专区详情
    /**
     * Mixed-case paths such as DJAppZoneDtl and DJAPPLogin must keep their exact case. URI paths
     * are compared case-sensitively by default, so lowercasing one can point at a different
     * resource.
     */
    public static String djAppZoneDetailUrl = baseUrl + "DJAppZoneDtl";                 // DJApp专区详情
    public static String newZoneDetailUrl = baseUrl + "newzonedtl";                     // 新版专区详情
    public static String exerciseCommitUrl = baseUrl + "exercisecommit";                // 提交练习
    public static String voteListUrl = baseUrl + "votelist";                            // 投票列表
    public static String voteDetailUrl = baseUrl + "votedtl";                           // 投票详情
    public static String addVoteUrl = baseUrl + "addvote";                              // 添加投票
    public static String likeSubmitUrl = baseUrl + "likesubmit";                        // 提交喜好
    public static String doLikeUrl = baseUrl + "dolike";                                 // 执行喜好
    public static String newMainUrl = baseUrl + "newmain";                               // 新版首页
    public static String showMoreListUrl = baseUrl + "showmorelist";                     // 显示更多列表
    public static String newSortListUrl = baseUrl + "newsortlist";                       // 新版分类列表
    public static String userBannerUrl = baseUrl + "userbanner";                         // 用户轮播图
    public static String userLikeUrl = baseUrl + "userlike";                             // 用户喜好
    /**
     * The dz_ fields form a parallel family of routes under the same baseUrl, so they follow a
     * domain change like every other endpoint.
     */
    public static String dzUserLikeUrl = baseUrl + "dz_userlike";                         // dz版用户喜好
    public static String dzNewSortListUrl = baseUrl + "dz_newsortlist";                       // dz版分类列表
    public static String dzSortCourseListUrl = baseUrl + "dz_sortcourselist";                         // dz版分类课程列表
    public static String dzZoneListUrl = baseUrl + "dz_zonelist";                         // dz版专区列表
    public static String dzNewInfoListUrl = baseUrl + "dz_newinfolist";                         // dz版信息列表
    public static String pushTokenUrl = baseUrl + "getpushtoken";                       // 获取推送令牌
    public static String cmReadUrl = baseUrl + "cmread";                                 // 阅读
    /**
     * Several login routes exist side by side (login, dz_newlogin, newlogin, DJAPPLogin), each as
     * its own field and its own address. Choosing among them happens outside this class.
     */
    public static String newLoginUrl = baseUrl + "newlogin";                             // 新版登录
    public static String newDynamicPwdUrl = baseUrl + "newgetdynamicpwd";               // 新版动态密码
    public static String versionUpdateUrl = baseUrl + "versionupdate";                  // 版本更新
    public static String newTrainClassDetailUrl = baseUrl + "newtrianclassdtl";         // 新版培训班详情
    public static String newTrainClassCallListUrl = baseUrl + "newtrianclasscallist";   // 新版培训班呼叫列表
    public static String sortCourseListUrl = baseUrl + "sortcourselist";                       // 分类课程列表
    public static String djAppSearchCourseUrl = baseUrl + "DJAppSearchCourse";        // DJApp搜索课程
    public static String djAppLoginUrl = baseUrl + "DJAPPLogin";                         // DJApp登录
    public static String liveDetailUrl = baseUrl + "liveDetail";                          // 直播详情
    public static String liveListUrl = baseUrl + "liveList";                              // 直播列表
    public static String liveSignUrl = baseUrl + "liveSign";                              // 直播签到
    public static String appUpdateUrl = baseUrl + "appupdate";                            // APP更新
    public static String liveColumnListUrl = baseUrl + "liveLanmuList";                  // 直播栏目列表
    public static String liveSeeOneColumnUrl = baseUrl + "liveseeoneLM";                 // 查看单个栏目直播
    public static String checkLiveUrl = baseUrl + "checkLive";                             // 检查直播
    public static String queryStudyUrl = baseUrl + "querystudy";                           // 查询学习
    public static String newMyFavoritesUrl = baseUrl + "newmyfavorites";                  // 新版我的收藏
    public static String addAllFavoritesUrl = baseUrl + "addallfavorites";                // 批量添加收藏
    public static String aboutUsFaqUrl = baseUrl + "aboutusAndFAQ";                       // 关于我们与常见问题
    public static String deleteHistoryUrl = baseUrl + "deletehistory";                     // 删除历史记录
    public static String newInfoListUrl = baseUrl + "newinfolist";                         // 新版信息列表
    public static String dzNewDynamicPwdUrl = baseUrl + "dz_newgetdynamicpwd";                     // dz版动态密码
    public static String dzNewMainUrl = baseUrl + "dz_newmain";                            // dz版首页
    public static String dzAboutUsFaqUrl = baseUrl + "dz_aboutusAndFAQ";                  // dz版关于我们与常见问题
    public static String verificationCodeUrl = baseUrl + "getVerificationCode";             // 获取验证码
    public static String verifyIdCardUrl = baseUrl + "verifyIDCard";                       // 身份证验证
    public static String addUserInfoUrl = baseUrl + "adduserinfo";                         // 添加用户信息
    public static String getUserInfoUrl = baseUrl + "getuserinfo";                         // 获取用户信息
    public static String questionnaireListUrl = baseUrl + "diaochaList";                  // 问卷调查列表
    public static String newLiveListUrl = baseUrl + "newliveList";                         // 新直播列表
    public static String newCheckLiveUrl = baseUrl + "newcheckLive";                        // 新检查直播
    public static String addressIndexUrl = baseUrl + "addressindex";                       // 通讯录索引  
    /**
     * These three fields follow the same baseUrl-plus-path rule and are rebuilt at the end of
     * setServerDomain.
     */
    public static String userGroupListUrl = baseUrl + "getUserGroupList";
    public static String userDetailUrl = baseUrl + "userdetail";
    public static String addStarUserUrl = baseUrl + "addStarUser";
    
    public static String publicMlearnUrl = "http://" + serverDomain + "/public/mlearn";         // 公共服务地址
    public static String serverBaseUrl = "http://" + serverDomain;                              // 服务器基础地址
    
    /**
     * 设置服务器域名并更新相关URL
     * @param _serverDomain 服务器域名
     */
    public static void setServerDomain(String _serverDomain) {
        serverDomain = _serverDomain;
        
        // 更新各个模块的基础URL
        baseUrl = "http://" + _serverDomain + "/mls/mlearn/";
        // Reads the field assigned on the first line of the method, so it already holds the new
        // domain.
        serverBaseUrl = "http://" + serverDomain;
        // Built from the parameter, which equals the field at this point, so either source gives
        // the same string.
        publicMlearnUrl = "http://" + _serverDomain + "/public/mlearn";
        
        // 重新设置所有API接口地址
        loginUrl = baseUrl + "login";
        dynamicPwdUrl = baseUrl + "getdynamicpwd";
        myCourseUrl = baseUrl + "mycourse";
        courseListUrl = baseUrl + "courselist";
        favoritesUrl = baseUrl + "favorites";
        recommendsUrl = baseUrl + "recommends";
        updateProgressUrl = baseUrl + "updpogress";
        evaluateListUrl = baseUrl + "evaluatelist";
        evaluateUrl = baseUrl + "evaluate";
        feedbackUrl = baseUrl + "feedback";
        takeCourseUrl = baseUrl + "takecourse";
        operFavoritesUrl = baseUrl + "operfavorites";
        courseDetailUrl = baseUrl + "coursedtl";
        updateDownProgressUrl = baseUrl + "updatedownpogress";
        voteRankUrl = baseUrl + "voterank";
        newHotCourseListUrl = baseUrl + "newhotcourselist";
        noticeListUrl = baseUrl + "noticelist";
        noticeDetailUrl = baseUrl + "noticedtl";
        trainClassListUrl = baseUrl + "trianclasslist";
        trainClassDetailUrl = baseUrl + "trianclassdtl";
        archivesListUrl = baseUrl + "archiveslist";
        scoreStrategyUrl = baseUrl + "scorestrategy";
        checkClassUrl = baseUrl + "checkclass";
        dataListUrl = baseUrl + "datalist";
        surveyListUrl = baseUrl + "surveylist";
        surveyDetailUrl = baseUrl + "surveydtl";
        surveyCommitUrl = baseUrl + "surveycommit";
        examListUrl = baseUrl + "examlist";
        exerciseListUrl = baseUrl + "exerciselist";
        exerciseInfoUrl = baseUrl + "exerciseinfo";
        examCheckUrl = baseUrl + "examcheck";
        generateExamUrl = baseUrl + "generateexam";
        examDetailUrl = baseUrl + "examdtl";
        infoListUrl = baseUrl + "infolist";
        infoDetailUrl = baseUrl + "infodtl";
        sortListUrl = baseUrl + "sortlist";
        zoneListUrl = baseUrl + "zonelist";
        topicListUrl = baseUrl + "topiclist";
        topicDetailUrl = baseUrl + "topicdtl";
        upTopicUrl = baseUrl + "uptopic";
        commentsTopicUrl = baseUrl + "commentstopic";
        newTopicUrl = baseUrl + "newtopic";
        commentsListUrl = baseUrl + "commentslist";
        siteListUrl = baseUrl + "sitelist";
        // Rebuilt with the same path as zoneListUrl, so the two stay equal after a domain change.
        zoneListAltUrl = baseUrl + "zonelist";
        zoneDetailUrl = baseUrl + "zonedtl";
        uploadFileUrl = baseUrl + "uploadfile";
        pwdResetUrl = baseUrl + "pwdresetting";
        userInfoUrl = baseUrl + "userinfo";
        myFavoritesUrl = baseUrl + "myfavorites";
        addFavoritesUrl = baseUrl + "addfavorites";
        trainClassSignInfoUrl = baseUrl + "trainclasssigninfo";
        trainClassSignUrl = baseUrl + "trainclasssign";
        trainClassCallListUrl = baseUrl + "trianclasscallist";
        studentListUrl = baseUrl + "studentlist";
        exerciseSortUrl = baseUrl + "exercisesort";
        zoneDetailNewUrl = baseUrl + "zonedtlnew";
        exerciseCommitUrl = baseUrl + "exercisecommit";
        voteListUrl = baseUrl + "votelist";
        voteDetailUrl = baseUrl + "votedtl";
        addVoteUrl = baseUrl + "addvote";
        pushTokenUrl = baseUrl + "getpushtoken";
        cmReadUrl = baseUrl + "cmread";
        pushTokenUrl = baseUrl + "getpushtoken";
        likeSubmitUrl = baseUrl + "likesubmit";
        doLikeUrl = baseUrl + "dolike";
        newMainUrl = baseUrl + "newmain";
        newCourseDetailUrl = baseUrl + "newcoursedtl";
        newZoneDetailUrl = baseUrl + "newzonedtl";
        showMoreListUrl = baseUrl + "showmorelist";
        newSortListUrl = baseUrl + "newsortlist";
        userBannerUrl = baseUrl + "userbanner";
        userLikeUrl = baseUrl + "userlike";
        newCourseListUrl = baseUrl + "newcourselist";
        // The exam roots are rebuilt from serverDomain directly, not from baseUrl, because they
        // sit under a different path. They depend on the field having been set at the top of the
        // method.
        examMlearnUrl = "http://" + serverDomain + "/cmcc_exam/mlearn/";
        examBaseUrl = "http://" + serverDomain + "/cmcc_exam/";
        newLoginUrl = baseUrl + "newlogin";
        newDynamicPwdUrl = baseUrl + "newgetdynamicpwd";
        versionUpdateUrl = baseUrl + "versionupdate";
        newTrainClassDetailUrl = baseUrl + "newtrianclassdtl";
        newTrainClassCallListUrl = baseUrl + "newtrianclasscallist";
        sortCourseListUrl = baseUrl + "sortcourselist";
        djAppSearchCourseUrl = baseUrl + "DJAppSearchCourse";
        djAppLoginUrl = baseUrl + "DJAPPLogin";
        djAppZoneDetailUrl = baseUrl + "DJAppZoneDtl";
        liveDetailUrl = baseUrl + "liveDetail";
        liveListUrl = baseUrl + "liveList";
        liveSignUrl = baseUrl + "liveSign";
        appUpdateUrl = baseUrl + "appupdate";
        liveColumnListUrl = baseUrl + "liveLanmuList";
        liveSeeOneColumnUrl = baseUrl + "liveseeoneLM";
        newArchivesListUrl = baseUrl + "newarchiveslist";
        checkLiveUrl = baseUrl + "checkLive";
        queryStudyUrl= baseUrl + "querystudy";
        newMyFavoritesUrl = baseUrl + "newmyfavorites";
        addAllFavoritesUrl = baseUrl + "addallfavorites";
        aboutUsFaqUrl = baseUrl + "aboutusAndFAQ";
        deleteHistoryUrl = baseUrl + "deletehistory";
        newInfoListUrl = baseUrl + "newinfolist";
        dzLoginUrl = baseUrl +  "dz_newlogin";
        isOpenAppUrl = baseUrl + "isOpenApp";
        dzNewMainUrl = baseUrl + "dz_newmain";
        verificationCodeUrl = baseUrl + "getVerificationCode";
        verifyIdCardUrl = baseUrl + "verifyIDCard";
        addUserInfoUrl = baseUrl + "adduserinfo";
        getUserInfoUrl = baseUrl + "getuserinfo";
        dzUserLikeUrl = baseUrl + "dz_userlike";
        dzNewSortListUrl = baseUrl + "dz_newsortlist";
        dzSortCourseListUrl = baseUrl + "dz_sortcourselist";
        dzZoneListUrl = baseUrl + "dz_zonelist";
        dzNewInfoListUrl = baseUrl + "dz_newinfolist";
        dzNewDynamicPwdUrl = baseUrl + "dz_newgetdynamicpwd";
        dzAboutUsFaqUrl = baseUrl + "dz_aboutusAndFAQ";
        questionnaireListUrl = baseUrl + "diaochaList";
        newLiveListUrl = baseUrl + "newliveList";
        newCheckLiveUrl = baseUrl + "newcheckLive";
        addressIndexUrl = baseUrl + "addressindex";
        userGroupListUrl = baseUrl + "getUserGroupList";
        userDetailUrl = baseUrl + "userdetail";
        // An endpoint field declared above is evaluated once, when the class loads. It follows
        // later domain changes only if a matching assignment is added to this method.
        addStarUserUrl = baseUrl + "addStarUser";
    }
}

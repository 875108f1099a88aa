/*
 * Holds the string keys under which cached values are stored, as public static, non-final fields
 * grouped by screen: home, per-module history and hotkey entries, the personal centre, and info
 * playback settings. Each field is only a name; nothing in this class reads or writes a cache.
 */
package evtenia.net.mobile.chinamobile;

/**
 * 缓存键名管理类
 * 统一管理应用中缓存的键名
 */
public class CacheKeys {
    
    // 首页相关缓存键
    public static String homeLikesTimeKey = "homeLikesTime";        // 首页喜好时间缓存
    
    // 课程模块历史缓存键
    public static String courseHotkeyKey = "coursehotkey";        // 课程热点缓存
    /**
     * History keys follow the pattern "<module>history", so each module keeps its own entry. Two
     * fields with the same string would share one entry.
     */
    public static String courseHistoryKey = "coursehistory";      // 课程浏览历史缓存
    public static String newsHistoryKey = "newshistory";          // 新闻浏览历史缓存
    public static String voteHistoryKey = "votehistory";          // 投票浏览历史缓存
    public static String trainHistoryKey = "trainhistory";        // 培训班浏览历史缓存
    public static String liveHistoryKey = "livehistory";          // 直播浏览历史缓存
    public static String zoneHistoryKey = "zonehistory";          // 专区浏览历史缓存

    // 热点数据缓存键
    public static String newsHotkeyKey = "newshotkey";            // 新闻热点缓存
    public static String voteHotkeyKey = "votehotkey";            // 投票热点缓存
    public static String trainHotkeyKey = "trainhotkey";          // 培训班热点缓存
    public static String liveHotkeyKey = "livehotkey";            // 直播热点缓存
    public static String zoneHotkeyKey = "zonehotkey";            // 专区热点缓存
    
    // 个人中心相关缓存键
    public static String mineGridViewKey = "mine_gridView";       // 我的页面网格视图布局缓存
    /**
     * Keys mix underscores and camelCase and are matched as exact strings, so the spelling must
     * stay identical wherever an entry is written and read.
     */
    public static String gridDataKey = "grid_data";              // 网格数据缓存
    public static String pointsKey = "points";                   // 积分缓存
    public static String learnTimeKey = "learnTime";             // 学习时长缓存
    public static String faceUrlKey = "faceUrl";                 // 头像URL缓存
    
    // 信息相关缓存键
    public static String infoWifiPlayKey = "infowifiplay";       // WiFi环境播放缓存
    public static String infoWifiDownloadKey = "infowifidownload"; // WiFi环境下载缓存
}

/*
 * Holds process-wide mutable static values: server host, port, app version, device id and debug
 * flag, plus proxy host, port and credentials, starting as null, false or 8080.
 */
package evtenia.net.mobile.chinamobile.utils;

public class ProxySettings {

    public static String serverHost = null;

    public static int serverPort = 8080;

    public static String appVersion = null;

    public static String deviceId = null;

    public static boolean debugEnabled = false;

    // 用户设置的网络代理（HttpRequest2、CourseFileDownloader 经它连接）
    public static boolean enabled = false;

    public static String host = null;

    public static int port = 8080;

    public static String username = null;

    public static String password = null;

}

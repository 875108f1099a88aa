// Stand-in for ShareSDK's error for a WeChat share on a device without the WeChat client.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}

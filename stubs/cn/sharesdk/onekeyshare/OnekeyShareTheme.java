// Stand-in for ShareSDK OnekeyShare's look of the platform list.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}

/*
 * Central, mostly mutable configuration: H5 page addresses and relative paths, the API base
 * address, string keys, timing and size values, and a list of image hosts. Most fields are public
 * static and not final, so any code can reassign them. The final *Url fields are built from
 * baseUrl when the class loads, so they keep that first value even if baseUrl is changed later.
 * selfmoeBaseUrl reads the moe.api system property once, at class load, so setting the property
 * afterwards has no effect.
 */
package com.zaltatro.moe.utils;

public class AppConstants {
	/**
	 * H5 页面的基础地址
	 */
	public static String baseUrl = "http://h5.app.example/";
	/**
	 * Relative paths meant to be joined to baseUrl; userPagePath ends in "userid=", so a user id
	 * is appended directly after it.
	 */
	public static String circleHtmlPath = "static/html/circle/circle.html";
	public static String circleNoteHtmlPath = "static/html/circle/circle_note.html";
	public static String userPagePath = "static/html/user/#/?userid=";
	public static String sharePath = "static/html/share/train";
	/** The API server: the "moe.api" setting where it is given (the stand-in server on this machine). */
	public static String selfmoeBaseUrl = System.getProperty("moe.api", "http://api.app.example/");
	public static String applinkCheckUrl = "http://applink.app.example/check/24/%s";
	/**
	 * 默认头像地址
	 */
	public static String defaultAvatarUrl = "http://img.app.example/631bc20dbe260fd152afb5bab1fce96a.png";

	/**
	 * Each %s takes one value through String.format; for example, String.format(circleUrl, 42)
	 * ends in circle.html?id=42. wishUrl and weiboUrl take no argument.
	 */
	public static final String	circleBlockedUrl		= baseUrl + "static/html/circle/circle_blocked.html?id=%s";
	public static final String	circleNoteUrl			= baseUrl + "static/html/circle/circle_note.html?id=%s";
	public static final String	circleUrl				= baseUrl + "static/html/circle/circle.html?id=%s";
	public static final String	inviteUrl				= baseUrl + "static/html/circle/invite.html?id=%s";
	public static final String	userUrl					= baseUrl + "static/html/user/#/?userid=%s";
	public static final String	trainUrl				= baseUrl + "static/html/share/train/?id=%s";
	public static final String	shareInviteUrl			= baseUrl + "static/html/circle/invite.html?id=%s";
	public static final String	wishUrl					= baseUrl + "static/html/pai/index.html#/wish";
	public static final String	paiDetailUrl			= baseUrl + "static/html/pai/index.html#/detail/%s";
	public static final String	weiboUrl				= baseUrl + "static/html/circle/weibo.html";
	// 个人和公司认证
	public static final String	personalAuthUrl			= baseUrl + "static/html/authentication/?type=0";
	public static final String	companyAuthUrl			= baseUrl + "static/html/authentication/?type=1";
	// 投票
	public static final String	voteUrl					= baseUrl + "static/html/vote/";
	/**
	 * taskUrl and voteRuleUrl put their route after '#', which is a fragment the browser keeps on
	 * the client and does not send to the server.
	 */
	public static final String	taskUrl					= baseUrl + "static/html/task/#/";
	public static final String	voteRuleUrl				= baseUrl + "static/html/vote/#/rule";
	public static final String	switchUrl               = baseUrl + "static/html/switch/index.html";
	public static String userIdKey = "Key_UserId";
	public static String userKey = "Key_User";
	public static String fromKey = "Key_From";
	public static String webUrlKey = "Key_web_url";//h5-url
	public static String webTitleKey = "Key_WEB_TITLE";//h5-title
	public static String hideShareKey = "Key_HIDE_SHARE";//h5-分享浮标
	public static String coverKey = "KEY_COVER";
	public static String officialMsgCountKey = "KEY_OFFICIAL_MSG_COUNT";
	public static String pushRegIdKey = "KEY_PUSH_REGID";
	public static String pushBindDeviceKey = "KEY_PUSH_BIND_DEVICE";

	/**
	 * Values in milliseconds, except retryCount and compressIgnoreSizeKb (kilobytes). None are
	 * final, so any code can change them at runtime.
	 */
	public static int splashCountdownMs = 5000;
	public static int longTimeoutMs = 60000;
	public static int shortTimeoutMs = 10000;
	public static int retryCount = 5;
	public static int intervalMs = 60000;
	public static int secondMs = 1000;
	public static int refreshIntervalMs = 60000;
	public static int delayMs = 5000;
	/**
	 * At 5000 kilobytes the limit works out to about 4.9 MB.
	 */
	public static int compressIgnoreSizeKb = 5000;

	/**
	 * The array reference is final but its elements are not, so entries can still be replaced at
	 * runtime. Entries are bare host names, with no scheme or path.
	 */
	public static final String[] allowedHosts = new String[]{
			"img.app.example",
			"cdn.app.example"};
}

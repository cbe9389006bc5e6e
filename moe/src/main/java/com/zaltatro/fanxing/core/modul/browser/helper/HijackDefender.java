/*
 * Swaps a configured host in a page URL for a backup host when the page's HTML lacks the expected
 * begin and end marker comments. A shared singleton holds a host-to-backup map that is parsed
 * lazily from the app config JSON. Each HijackUrlChecker is called from page script with the URL
 * and HTML. It looks the URL up in that map, inspects the HTML, and posts a BrowserRedirectEvent
 * carrying its owner hash code, the original URL and the rewritten URL. It also remembers the
 * backup host it last redirected to, so a later page on that host is checked but not redirected
 * again.
 */
package com.zaltatro.fanxing.core.modul.browser.helper;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zaltatro.fanxing.core.common.base.helper.AppConfigHelper;
import com.zaltatro.fanxing.core.modul.browser.event.BrowserRedirectEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HijackDefender {

	public static volatile HijackDefender instance;

	/**
	 * Null until loadHosts runs, and check uses null to trigger the first load. Keys are non-empty
	 * hosts; values are their backup hosts, which may be empty.
	 */
	public Map<String, String> hijackHosts;

	/**
	 * Double-checked locking: the second null test inside the lock stops two threads that both saw
	 * null from creating two instances.
	 */
	public static HijackDefender getInstance() {
		if (instance == null) {
			synchronized (HijackDefender.class) {
				if (instance == null) {
					instance = new HijackDefender();
				}
			}
		}
		return instance;
	}

	/**
	 * Expects a JSON array of objects with host1 and host2 strings. The map is replaced before
	 * parsing, so empty or malformed config leaves an empty, non-null map, and check will not
	 * reload it. A repeated host1 keeps the later host2.
	 */
	public void loadHosts() {
		hijackHosts = new ConcurrentHashMap<String, String>();
		String hostJsonStirng = AppConfigHelper.getString("fx_web_hijackingDefender", "");
		try {
			JSONArray hostArray = new JSONArray(hostJsonStirng);
			for (int i = 0; i < hostArray.length(); i++) {
				JSONObject entry = hostArray.getJSONObject(i);
				if (entry != null) {
					String host1 = entry.optString("host1", "");
					String host2 = entry.optString("host2", "");
					if (!TextUtils.isEmpty(host1)) {
						hijackHosts.put(host1, host2);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
	}

	public Map<String, String> getHostMap() {
		return hijackHosts;
	}

	private static void reportResult(boolean success, String originUrl, String frontSection, String backSection, int tab) {
	}

	/**
	 * 劫持检测器
	 */
	public static final class HijackUrlChecker {

		private String lastChangedHost;

		private HijackDefender manager;
		private int ownerHashCode; // 当前浏览器对象的hashCode

		public HijackUrlChecker(HijackDefender hijeckManager, int hashCode) {
			this.manager = hijeckManager;
			this.ownerHashCode = hashCode;
		}

		@JavascriptInterface
		public void check(String url, String htmlSourceCode) {
			if (TextUtils.isEmpty(htmlSourceCode) || TextUtils.isEmpty(url)) {
				return;
			}
			if (manager.getHostMap() == null) {
				manager.loadHosts();
			}
			Map<String, String> hostMap = manager.getHostMap();
			String newUrl = null;
			String backupHost = null;
			boolean containHost = false;
			for (String host1 : hostMap.keySet()) {
				if (!TextUtils.isEmpty(host1)) {
					if ((url.startsWith("http://") && url.indexOf(host1) == "http://".length()) //
							|| (url.startsWith("https://") && url.indexOf(host1) == "https://".length()) //
							|| url.startsWith(host1)) {
						String host2 = hostMap.get(host1);
						if (!TextUtils.isEmpty(host2)) {
							// replaceFirst takes host1 as a regular expression. Entries whose
							// backup is empty are passed over and the loop goes on.
							newUrl = url.replaceFirst(host1, host2);
							containHost = true;
							backupHost = host2;
							break;
						}
					}
				}
			}
			if (containHost) {
				processResult(url, newUrl, htmlSourceCode, 1, backupHost);
			} else {
				// When no mapped host matched and the URL is on the host last redirected to, the
				// page is checked with tab 2 and an empty new URL. It can be reported but is never
				// redirected, and the remembered host is then cleared.
				if (!TextUtils.isEmpty(lastChangedHost)
						&& ((url.startsWith("http://") && url.indexOf(lastChangedHost) == "http://".length()) //
						|| (url.startsWith("https://") && url.indexOf(lastChangedHost) == "https://".length()) //
						|| url.startsWith(lastChangedHost))) {
					processResult(url, "", htmlSourceCode, 2, "");
					lastChangedHost = "";
				}
			}
		}

		/**
		 * @param originalUrl
		 *            原始的地址
		 * @param newUrl
		 *            转换后的地址
		 * @param htmlSourceCode
		 *            页面源码
		 * @param changeHost
		 *            处理后的host
		 */
		private void processResult(String originalUrl, String newUrl, String htmlSourceCode, int tab, @Nullable String changeHost) {
			boolean containBegin = false;
			boolean containEnd = false;
			String frontSection = ""; // 开头
			String backSection = ""; // 结尾
			int length = htmlSourceCode.length();
			// For a 3000-char page, front is chars 0 to 1023 and back is chars 1976 to 2999. A
			// page of 1024 chars or fewer uses its whole text for both. check has already returned
			// on empty HTML, so length is at least 1 here.
			if (length > 1024) { // 取前后各1024个字
				frontSection = htmlSourceCode.substring(0, 1024);
				backSection = htmlSourceCode.substring(length - 1024, length);
			} else if (length > 0) {
				frontSection = htmlSourceCode.substring(0, length);
				backSection = htmlSourceCode.substring(0, length);
			}
			if (frontSection.contains("<!--kugoubegin-->")) {
				containBegin = true;
			}
			if (backSection.contains("<!--kugouend-->")) {
				containEnd = true;
			}

			if (containBegin && containEnd) { // 为正常网址
				HijackDefender.reportResult(true, originalUrl, "", "", 0);
			} else {
				if (!TextUtils.isEmpty(newUrl) && !originalUrl.equals(newUrl)) {
					lastChangedHost = changeHost;
					EventBus.getDefault().post(new BrowserRedirectEvent(ownerHashCode, originalUrl, newUrl));
				}
				HijackDefender.reportResult(false, originalUrl, frontSection, backSection, tab);
			}
		}

	}

}

/*
 * Keeps the list of recently used accounts as a Gson-serialized JSON array. The array is written
 * both to preferences under storageKey and to a backup file through SecureDataPersistence. Reads
 * use preferences first and fall back to the backup, so the two copies are always written
 * together. Adding a user refreshes the login time of a matching entry or appends a new one.
 * Removing the last entry clears both copies instead of storing an empty array.
 */
package com.zaltatro.fanxing.core.modul.user.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.modul.user.entity.RecentUserInfo;
import com.zaltatro.shortvideo.common.helper.PrefsHelper;
import com.zaltatro.shortvideoapp.coremodule.login.a.SecureDataPersistence;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RecentUserStore {
    /**
     * Once the stored list holds this many entries, addRecentUser returns without writing
     * anything, so even a known user's login time is not refreshed; the default of
     * Integer.MAX_VALUE leaves the cap unreachable in practice.
     */
    public static int maxSize = Integer.MAX_VALUE;
    public static String storageKey = "RECENT_USER_INFO_KEY";

    public static void addRecentUser(String username, String md5Password) {
        List<RecentUserInfo> userInfos;
        userInfos = loadRecentUsers();
        boolean added = false;
        if (userInfos != null) {
            if (userInfos.size() >= maxSize) {
                return;
            }
            for (RecentUserInfo userInfo : userInfos) {
                // Only the first entry with an equal username is updated; its stored password is
                // kept, and only the login time changes.
                if (userInfo.getUsername().equals(username)) {
                    if (userInfo.getMd5Password().equals(md5Password)) {
                        userInfo.setLastLoginTime(System.currentTimeMillis());
                        added = true;
                        break;
                    } else if (!TextUtils.isEmpty(md5Password) && md5Password.contains(userInfo.getMd5Password())) {
                        userInfo.setLastLoginTime(System.currentTimeMillis());
                        added = true;
                        break;
                    }

                }
            }

            if (!added) {
                RecentUserInfo userInfo = new RecentUserInfo(username, md5Password, System.currentTimeMillis());
                userInfos.add(userInfo);
            }
        } else {
            // With nothing stored, or unreadable stored data, the list restarts with this one
            // user.
            userInfos = new ArrayList<>(1);
            RecentUserInfo userInfo = new RecentUserInfo(username, md5Password, System.currentTimeMillis());
            userInfos.add(userInfo);
        }

        // The same JSON goes to both stores so that loadRecentUsers can recover the list from the
        // file when the preference is empty.
        String jsonData = new Gson().toJson(userInfos);
        PrefsHelper.putString(storageKey, jsonData);
        SecureDataPersistence.saveData(jsonData, ".sys.cip");

    }

    public static List<RecentUserInfo> loadRecentUsers() {
        String userInfoJson = PrefsHelper.getString(storageKey, "");
        // 偏好设置中没有时，从备份文件读取
        if (TextUtils.isEmpty(userInfoJson)) {
            userInfoJson = SecureDataPersistence.readData(".sys.cip");
        }
        List<RecentUserInfo> userInfos = null;
        if (!TextUtils.isEmpty(userInfoJson)) {
            try {
                Gson gson = new Gson();

                Type type = new TypeToken<List<RecentUserInfo>>() {
                }.getType();
                // Any parse error, or a null result that makes Collections.sort throw, is caught
                // and turns the whole result into null.
                userInfos = gson.fromJson(userInfoJson, type);
                // The order comes from RecentUserInfo's own compareTo, so every caller gets the
                // list already sorted.
                Collections.sort(userInfos);
            } catch (Exception e) {
                userInfos = null;
            }

        }
        // Returns null rather than an empty list when nothing is stored or parsing fails, so
        // callers must null-check.
        return userInfos;
    }

    public static void removeRecentUser(String username) {
        List<RecentUserInfo> userInfos = loadRecentUsers();
        if (userInfos != null) {
            Iterator<RecentUserInfo> it = userInfos.iterator();
            while (it.hasNext()) {
                RecentUserInfo userInfo = it.next();
                if (userInfo.getUsername().equals(username)) {
                    it.remove();
                    break;
                }
            }
            // Removing the last entry blanks the preference and clears the backup file, so a later
            // load returns null instead of an empty list.
            if (userInfos.size() == 0) {
                PrefsHelper.putString(storageKey, "");
                SecureDataPersistence.clearData(".sys.cip");
            } else {
                String jsonData = new Gson().toJson(userInfos);
                PrefsHelper.putString(storageKey, jsonData);
                SecureDataPersistence.saveData(jsonData, ".sys.cip");
            }
        }
    }
}

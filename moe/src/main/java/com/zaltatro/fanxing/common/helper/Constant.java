/*
 * Enum singleton that tracks first-day activity on the device and keeps push-type strings, all
 * persisted through SharedPreferencesUtil under the KEY_ constants. The constructor loads the
 * first start time and the enter-room flags. When that time is from an earlier local day, it
 * deletes the per-day user keys; otherwise it loads them. appStart records the first start time
 * once. userRegister, enterLiveRoom and enterMobileLiveRoom act only while the current time is on
 * the same local day as that first start, so nothing is recorded until appStart has run. Id lists
 * are stored as JSON array strings through the two private converters.
 */
package com.zaltatro.fanxing.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;

/**
 * 常量
 * 
 */
public enum Constant {
    /** 单例 */
    INSTANCE;

    /**
     * Sentinel meaning no first start time has been stored; the constructor uses it as the
     * preference default and every recording method returns early while the field still holds it.
     */
    public static final long DEFAULT_INVAILD_VALUE = -1L;

    /**
     * Cap checked in userRegister before adding, so the registered-user list can reach 101
     * entries.
     */
    public static final int DEFAUT_MAX_SIZE = 100;

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in int arithmetic before widening to
     * long.
     */
    public static final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
    public static final int SECONDS_IN_DAY = 60 * 60 * 24;

    public static final String KEY_FIRST_START_TIME = "KEY_FIRST_START_TIME";
    public static final String KEY_FIRST_START_REGISTER_USER = "KEY_FIRST_START_REGISTER_USER";
    public static final String KEY_FIRST_START_REGISTER_UPLOAD_LIVE_ROOM_USER = "KEY_FIRST_START_REGISTER_UPLOAD_LIVE_ROOM_USER";
    public static final String KEY_FIRST_START_REGISTER_UPLOAD_MOBILE_LIVE_ROOM_USER = "KEY_FIRST_START_REGISTER_UPLOAD_MOBILE_LIVE_ROOM_USER";
    public static final String KEY_FIRST_START_LOGIN_UPLOAD_LIVE_ROOM_USER = "KEY_FIRST_START_LOGIN_UPLOAD_LIVE_ROOM_USER";
    public static final String KEY_FIRST_START_LOGIN_UPLOAD_MOBILE_LIVE_ROOM_USER = "KEY_FIRST_START_LOGIN_UPLOAD_MOBILE_LIVE_ROOM_USER";

    public static final String KEY_UPLOAD_FIRST_START_ENTER_LIVE_ROOM = "KEY_UPLOAD_FIRST_START_ENTER_LIVE_ROOM";
    public static final String KEY_UPLOAD_FIRST_START_ENTER_MOBILE_LIVE_ROOM = "KEY_UPLOAD_FIRST_START_ENTER_MOBILE_LIVE_ROOM";
    public static final String KEY_PUSH_TYPE = "KEY_PUSH_TYPE";
    public static final String KEY_PUSH_KEEP_TYPE = "KEY_PUSH_KEEP_TYPE";

    /**
     * Type codes passed to doEnterRoom; any other value passes the date checks and then does
     * nothing.
     */
    public static final int TYPE_ENTER_LIVE_ROOM = 1;
    public static final int TYPE_ENTER_MOBILE_LIVE_ROOM = 2;

    /**
     * In-memory mirrors of the preference values; every change below updates the field and writes
     * the matching key, so both stay in step.
     */
    private long mFirstStartTime = -1L;
    private boolean mUploadFirstStartLiveRoom = false;
    private boolean mUploadFirstStartMobileLiveRoom = false;
    private ArrayList<Long> mFirstStartRegisterUsers = new ArrayList<Long>();
    private ArrayList<Long> mFirstStartRegisterUploadLiveRoomUsers = new ArrayList<Long>();
    private ArrayList<Long> mFirstStartRegisterUploadMobileLiveRoomUsers = new ArrayList<Long>();
    private boolean mUploadFirstStartLoginLiveRoom = false;
    private boolean mUploadFirstStartLoginMobileLiveRoom = false;

    private Context mContext;

    private Constant() {
        mContext = AppFacade.getApplication();
        // The casts assume each key was written with the same type as its default: a Long here, a
        // Boolean for the flags and a String for the id lists.
        mFirstStartTime = (Long) SharedPreferencesUtil.get(mContext, KEY_FIRST_START_TIME, DEFAULT_INVAILD_VALUE);
        mUploadFirstStartLiveRoom = (Boolean) SharedPreferencesUtil.get(mContext, KEY_UPLOAD_FIRST_START_ENTER_LIVE_ROOM, false);
        mUploadFirstStartMobileLiveRoom = (Boolean) SharedPreferencesUtil.get(mContext, KEY_UPLOAD_FIRST_START_ENTER_MOBILE_LIVE_ROOM, false);
        // The two enter-room flags read above are kept across days, while the five per-day keys
        // are deleted once the first start is from an earlier day. In that case the lists stay
        // empty and the login flags stay false in memory. If no first start time exists yet, the
        // else branch loads whatever is stored.
        if (mFirstStartTime != DEFAULT_INVAILD_VALUE
                && !isSameDayOfMillis(mFirstStartTime, System.currentTimeMillis())) {
            SharedPreferencesUtil.remove(mContext, KEY_FIRST_START_REGISTER_USER);
            SharedPreferencesUtil.remove(mContext, KEY_FIRST_START_REGISTER_UPLOAD_LIVE_ROOM_USER);
            SharedPreferencesUtil.remove(mContext, KEY_FIRST_START_REGISTER_UPLOAD_MOBILE_LIVE_ROOM_USER);
            SharedPreferencesUtil.remove(mContext, KEY_FIRST_START_LOGIN_UPLOAD_LIVE_ROOM_USER);
            SharedPreferencesUtil.remove(mContext, KEY_FIRST_START_LOGIN_UPLOAD_MOBILE_LIVE_ROOM_USER);
        } else {
            String fisrtStartRegisterUserValue = (String) SharedPreferencesUtil.get(mContext, KEY_FIRST_START_REGISTER_USER, "");
            mFirstStartRegisterUsers.addAll(getLongArrayFromString(fisrtStartRegisterUserValue));
            String firstStartRegisterUploadLiveRoomUserValue = (String) SharedPreferencesUtil.get(mContext, KEY_FIRST_START_REGISTER_UPLOAD_LIVE_ROOM_USER, "");
            String firstStartRegisterUploadMobileLiveRoomUserValue = (String) SharedPreferencesUtil.get(mContext, KEY_FIRST_START_REGISTER_UPLOAD_MOBILE_LIVE_ROOM_USER, "");
            mFirstStartRegisterUploadLiveRoomUsers.addAll(getLongArrayFromString(firstStartRegisterUploadLiveRoomUserValue));
            mFirstStartRegisterUploadMobileLiveRoomUsers.addAll(getLongArrayFromString(firstStartRegisterUploadMobileLiveRoomUserValue));
            mUploadFirstStartLoginLiveRoom = (Boolean) SharedPreferencesUtil.get(mContext, KEY_FIRST_START_LOGIN_UPLOAD_LIVE_ROOM_USER, false);
            mUploadFirstStartLoginMobileLiveRoom = (Boolean) SharedPreferencesUtil.get(mContext, KEY_FIRST_START_LOGIN_UPLOAD_MOBILE_LIVE_ROOM_USER, false);
        }
    }

    /**
     * 记录首次启动时间
     */
    public void appStart() {
        // Only the first call stores a time; later calls leave it unchanged, so the first day
        // never moves.
        if (mFirstStartTime == DEFAULT_INVAILD_VALUE) {
            mFirstStartTime = System.currentTimeMillis();
            SharedPreferencesUtil.put(mContext, KEY_FIRST_START_TIME, mFirstStartTime);
        }
    }

    /**
     * 记录首次启动当天注册的用户
     * @param fanxingId 用户繁星ID
     */
    public void userRegister(long fanxingId) {
        if (mFirstStartTime == DEFAULT_INVAILD_VALUE) {
            return;
        }
        // 判断时间
        if (!isSameDayOfMillis(mFirstStartTime, System.currentTimeMillis())) {
            return;
        }
        // 已记录的用户不重复记录，数量超过DEFAUT_MAX_SIZE后不再记录
        if (mFirstStartRegisterUsers.contains(fanxingId)
                || mFirstStartRegisterUsers.size() > DEFAUT_MAX_SIZE) {
            return;
        }
        mFirstStartRegisterUsers.add(fanxingId);
        // The whole list is rewritten as one JSON string on each new id.
        SharedPreferencesUtil.put(mContext, KEY_FIRST_START_REGISTER_USER, getStringFromLongArray(mFirstStartRegisterUsers));
    }

    /**
     * Shared body for both room types. Each branch sets its device-wide flag once. When a user is
     * logged in, it also sets the login flag once and records that user's id once per room type,
     * but only if the id is already in the first-day registered list.
     */
    private void doEnterRoom(int type) {
        if (mFirstStartTime == DEFAULT_INVAILD_VALUE) {
            return;
        }
        // 判断时间
        if (!isSameDayOfMillis(mFirstStartTime, System.currentTimeMillis())) {
            return;
        }

        if (type == TYPE_ENTER_LIVE_ROOM) {
            // 判断新增是否已经上报过点
            if (!mUploadFirstStartLiveRoom) {
                mUploadFirstStartLiveRoom = true;
                SharedPreferencesUtil.put(mContext, KEY_UPLOAD_FIRST_START_ENTER_LIVE_ROOM, true);
            }

            // 判断是否为登陆用户
            if (UserSession.isAvailable()) {
                long fanxingId = UserSession.getUserId();
                // 判断该登陆的用户是否有为新增已经上报
                if (!mUploadFirstStartLoginLiveRoom) {
                    mUploadFirstStartLoginLiveRoom = true;
                    SharedPreferencesUtil.put(mContext, KEY_FIRST_START_LOGIN_UPLOAD_LIVE_ROOM_USER, true);
                }

                // This works only for users that userRegister added on the first day; other
                // logged-in users change only the login flag above.
                if (mFirstStartRegisterUsers.contains(fanxingId)
                        && !mFirstStartRegisterUploadLiveRoomUsers.contains(fanxingId)) {
                    mFirstStartRegisterUploadLiveRoomUsers.add(fanxingId);
                    SharedPreferencesUtil.put(mContext, KEY_FIRST_START_REGISTER_UPLOAD_LIVE_ROOM_USER, getStringFromLongArray(mFirstStartRegisterUploadLiveRoomUsers));
                }
            }
        } else if (type == TYPE_ENTER_MOBILE_LIVE_ROOM) {
            if (!mUploadFirstStartMobileLiveRoom) {
                mUploadFirstStartMobileLiveRoom = true;
                SharedPreferencesUtil.put(mContext, KEY_UPLOAD_FIRST_START_ENTER_MOBILE_LIVE_ROOM, true);
            }

            // 判断是否为登陆用户
            if (UserSession.isAvailable()) {
                long fanxingId = UserSession.getUserId();
                // 判断该登陆的用户是否有为新增已经上报
                if (!mUploadFirstStartLoginMobileLiveRoom) {
                    mUploadFirstStartLoginMobileLiveRoom = true;
                    SharedPreferencesUtil.put(mContext, KEY_FIRST_START_LOGIN_UPLOAD_MOBILE_LIVE_ROOM_USER, true);
                }

                if (mFirstStartRegisterUsers.contains(fanxingId)
                        && !mFirstStartRegisterUploadMobileLiveRoomUsers.contains(fanxingId)) {
                    mFirstStartRegisterUploadMobileLiveRoomUsers.add(fanxingId);
                    SharedPreferencesUtil.put(mContext, KEY_FIRST_START_REGISTER_UPLOAD_MOBILE_LIVE_ROOM_USER, getStringFromLongArray(mFirstStartRegisterUploadMobileLiveRoomUsers));
                }
            }
        }
    }

    /**
     * 记录进入直播间
     */
    public void enterLiveRoom() {
        doEnterRoom(TYPE_ENTER_LIVE_ROOM);
    }

    /**
     * 记录进入手机直播间
     */
    public void enterMobileLiveRoom() {
        doEnterRoom(TYPE_ENTER_MOBILE_LIVE_ROOM);
    }

    /**
     * 设置推送标志
     * @param pushType 推送的type
     */
    public void setPushType(String pushType) {
        SharedPreferencesUtil.put(mContext, KEY_PUSH_TYPE, pushType);
    }

    /**
     * 获取推送的类型
     * @return 推送的type
     */
    public String getPushType() {
        // Returns an empty string when no push type has been stored.
        return (String) SharedPreferencesUtil.get(mContext, KEY_PUSH_TYPE, "");
    }

    /**
     * 设置保留的推送类型
     * @param pushKeepType 推送的type
     */
    public void setPushKeepType(String pushKeepType) {
        SharedPreferencesUtil.put(mContext, KEY_PUSH_KEEP_TYPE, pushKeepType);
    }

    /**
     * 获取保留的推送类型
     * @return 推送的type
     */
    public String getPushKeepType() {
        return (String) SharedPreferencesUtil.get(mContext, KEY_PUSH_KEEP_TYPE, "");
    }

    /**
     * 从JSON数组字符串中解析long列表
     */
    private ArrayList<Long> getLongArrayFromString(String str) {
        // Null or empty input gives an empty list. Invalid JSON logs the error and returns
        // whatever was parsed before the failure, so "[1,2,\"x\"]" yields [1, 2] and "abc" yields
        // an empty list.
        ArrayList<Long> rtnArrayList = new ArrayList<Long>();
        if (str == null || TextUtils.isEmpty(str)) {
            return rtnArrayList;
        }
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                rtnArrayList.add(jsonArray.getLong(i));
            }
        } catch (Exception e) {
            FanxingLogger.error("getLongArrayFromString fail", e);
        }
        return rtnArrayList;
    }

    /**
     * 把long的列表转为JSON数组字符串
     */
    private String getStringFromLongArray(ArrayList<Long> arrayList) {
        // Null, empty or all-null lists give an empty string, which getLongArrayFromString reads
        // back as an empty list. Null elements are skipped, so [5, null, 7] becomes "[5,7]".
        String rtnStr = "";
        if (arrayList == null || arrayList.isEmpty()) {
            return rtnStr;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (Long l : arrayList) {
                if (l != null)
                    jsonArray.put(l);
            }
            if (jsonArray.length() != 0) {
                rtnStr = jsonArray.toString();
            }
        } catch (Exception e) {
            FanxingLogger.error("getStringFromLongArray fail", e);
        }

        return rtnStr;
    }

    /**
     * 判断两个时间戳是否在本地时区的同一天
     * @param mills1 时间戳
     * @param mills2 时间戳
     * @return true ：在同一天
     */
    public static boolean isSameDayOfMillis(final long mills1, final long mills2) {
        // The interval test rejects timestamps a full day or more apart before toDay runs. The day
        // comparison then decides cases such as 23:59 and 00:01, which are close in time but fall
        // on different local days.
        long interval = mills1 - mills2;
        return interval < MILLIS_IN_DAY
                && interval > -MILLIS_IN_DAY
                && toDay(mills1) == toDay(mills2);
    }

    private static long toDay(long mills) {
        // Shifts the instant by the default time zone's offset at that moment, then
        // integer-divides by a day. With a +8 h offset (28,800,000 ms), 57,600,000 ms becomes
        // 86,400,000 / 86,400,000 = 1, so it counts as local day 1.
        return (mills + TimeZone.getDefault().getOffset(mills)) / MILLIS_IN_DAY;
    }
}

/*
 * Static access point for the signed-in user's local state. The full user entity lives in an
 * object file, and the session JSON and user ID live in shared preferences. The role checks reload
 * the entity on each call and answer false when it or its identity is missing. loginOut resets the
 * preference values to empty or false, after which getUserSession and getUserID return empty
 * strings.
 */
package com.zaltatro.moe.user;

import android.text.TextUtils;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.base.utils.MoePrefs;
import com.zaltatro.moe.base.utils.ObjectFileStore;
import com.zaltatro.moe.community.utils.PostLocalCache;

public class MoeUserDao {
    private static final String SESSION_KEY = "moe_user_session";

    private static final String USER_ID_KEY = "moe_user_id";

    /**
     * Builds a new ObjectFileStore on each call, using the same file name that getMoeUserEntity
     * reads.
     */
    public static void saveUserEntity(MoeUserEntity userEntity ) {
        new ObjectFileStore<MoeUserEntity>(MyApplication.getContext(),
                MoeUserEntity.ObjectFileName).saveObject(userEntity);
    }

    /**
     * Every call reads the store again; nothing is cached in this class.
     */
    public static MoeUserEntity getMoeUserEntity() {
        return new ObjectFileStore<MoeUserEntity>(MyApplication.getContext(),
                MoeUserEntity.ObjectFileName).loadObject();
    }

    /**
     * Uses the same test as IdentityEntity.isCoser: a coser level above zero.
     */
    public static boolean isCoser() {
        boolean isCoser = false;
        MoeUserEntity moeUserEntity = getMoeUserEntity();
        if(moeUserEntity !=null && moeUserEntity.getIdentity()!=null){
            isCoser =moeUserEntity.getIdentity().getCoser() >0;
        }
        return isCoser;
    }

    public static boolean isIdentifiedNotCamerist() {
        MoeUserEntity moeUserEntity = getMoeUserEntity();
        return moeUserEntity != null && moeUserEntity.getIdentity() != null
                ? moeUserEntity.getIdentity().isIdentifiedNotCamerist() : false;
    }

    public static boolean isIdentified() {
        MoeUserEntity moeUserEntity = getMoeUserEntity();
        return moeUserEntity != null && moeUserEntity.getIdentity() != null
                ? moeUserEntity.getIdentity().isIdentified() : false;
    }

    public static boolean isPhotoer(){
        boolean isPhotoer = false;
        MoeUserEntity moeUserEntity = getMoeUserEntity();
        if(moeUserEntity !=null && moeUserEntity.getIdentity()!=null){
            isPhotoer =moeUserEntity.getIdentity().getCamerist() >0;
        }
        return isPhotoer;
    }

    /**
     * True if the preference flag is set; otherwise true only when the stored entity has a
     * non-empty reward image.
     */
    public static boolean isOpenPostReward() {
        boolean isOpenedReward = MoePrefs.getSharedBoolean(MyApplication.getContext(), "KEY_OPEN_REWARD", false);
        if (!isOpenedReward) {
            MoeUserEntity moeUserEntity = getMoeUserEntity();
            isOpenedReward = moeUserEntity != null && !TextUtils.isEmpty(moeUserEntity.getReward_img());
        }
        return isOpenedReward;
    }

    public static void saveUserSession(String sessionJson) {
        if(KGLog.isDebug()){
            KGLog.d("saveUserSession");
        }
        MoePrefs.putSharedString(MyApplication.getContext(), SESSION_KEY, sessionJson);
    }

    /**
     * Returns the id field of the stored Session JSON; stored JSON that is empty or fails to parse
     * yields an empty string.
     */
    public static String getUserSession() {
        String sessionJson =  MoePrefs.getSharedString(MyApplication.getContext(), SESSION_KEY, "");
        if(KGLog.isDebug()){
            KGLog.d("getUserSession");
        }
        String sessionStr= TextUtils.isEmpty(sessionJson) ? "" : "";
        try {
            if (!TextUtils.isEmpty(sessionJson)) {
                Session session = JsonUtils.getGson().fromJson(sessionJson, Session.class);
                sessionStr = session.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionStr;
    }

    public static void saveUserID(String userID) {
        MoePrefs.putSharedString(MyApplication.getContext(), USER_ID_KEY, userID);
    }

    public static String getUserID() {
        return MoePrefs.getSharedString(MyApplication.getContext(), USER_ID_KEY, "");
    }

    /**
     * Yields 0 when no ID is stored or it is not a plain int, for example "12a" or a value beyond
     * the int range.
     */
    public static int getUserIntegerID(){
        int userID=0;
        if(!TextUtils.isEmpty(getUserID())) {
            try {
                userID=Integer.parseInt(getUserID());
                return userID;
            } catch (Exception e) {

            }
        }
        return userID;
    }



    public static void loginSuccsess() {
        MyApplication.getInstance().loginSuccess();
    }
    /**
     * Empty session and user ID strings are what the getters above treat as the logged-out state.
     */
    public static void loginOut() {
        saveUserSession("");
        PostLocalCache.INSTANCE.clearPosts();
        MoePrefs.putSharedBoolean(MyApplication.getContext(), "KEY_OPEN_REWARD", false);
        saveUserID("");
    }
}

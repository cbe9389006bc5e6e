/* Stand-in for SenseTime's SenseAR ad service client: that server is not reached from here, so
 * every request is answered at once with no result (null, -1), as a failed network call. */
package com.sensetime.sensear.ad;

import com.sensetime.sensear.SenseArMaterialType;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdClient {
    /** The app's secret for the ad service; none is configured. */
    public static String appSecret = "";
    private static final AdClient INSTANCE = new AdClient();

    public interface ObjectCallback {
        void onResult(JSONObject result, int code);
    }

    public static AdClient getInstance() {
        return INSTANCE;
    }

    private static void noAnswer(ObjectCallback callback) {
        if (callback != null) {
            callback.onResult(null, -1);
        }
    }

    public void reportAdAction(String clientId, String materialId, String requestId, int audienceCount, ObjectCallback callback) {
        noAnswer(callback);
    }

    public void reportAdActionDetailed(String clientId, String materialId, JSONArray actions, long duration, long mode,
                                       String requestId, int audienceCount, ObjectCallback callback) {
        noAnswer(callback);
    }

    public void requestMaterials(JSONObject data, SenseArMaterialType type, ObjectCallback callback) {
        noAnswer(callback);
    }

    public void matchAd(JSONObject data, SenseArMaterialType type, ObjectCallback callback) {
        noAnswer(callback);
    }

    public void smallVideoPublish(JSONObject data, ObjectCallback callback) {
        noAnswer(callback);
    }

    public void mobilePhoneStart(String clientId, ObjectCallback callback) {
        noAnswer(callback);
    }

    public void mobilePhoneEnd(String clientId, ObjectCallback callback) {
        noAnswer(callback);
    }

    public void reportClick(String adId, String packageId, String purchaseLink, String userId, String platform) {
    }
}

/*
 * Asks the server whether a newer hot-fix patch exists. The constructor builds the check URL into
 * a static field from the main host, and checkUpgrade sends the current patch id, platform and app
 * version plus a signature as query parameters, then parses the reply's data object into the
 * HotFixInfo it returns. The reply is handled inside a TextHttpResponseHandler callback, so the
 * returned object is filled only once that callback has run; until then its fields keep their
 * defaults.
 */
package com.zaltatro.fanxing.core.hotfix.request;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.fanxing.core.common.http.HttpRequests;
import com.zaltatro.fanxing.core.hotfix.entity.HotFixInfo;
import com.zaltatro.fanxing.core.protocol.RequestSigner;
import com.zaltatro.fanxing.core.protocol.ServerUrls;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PatchUpgradeChecker {
    /**
     * Static, so each new instance rewrites the URL shared by all instances.
     */
    private static String upgradeUrl;
    public PatchUpgradeChecker(){
        String mainHost = ServerUrls.getMainHost();
        // Makes the host end in the mfx segment, adding a slash only when missing: "h/" becomes
        // "h/mfx" and "h" becomes "h/mfx".
        if (!mainHost.endsWith("mfx")) {
            if (mainHost.endsWith("/")) {
                mainHost += "mfx";
            } else {
                mainHost += "/mfx";
            }
        }
        upgradeUrl=mainHost + "/cdn/version/patch_upgrade_check";
    }
    public HotFixInfo checkUpgrade(int patchId,int platform,int appVersion,String osVersion,String deviceVersion){
        // osVersion and deviceVersion are only logged; they are not sent.
        Log.d("hotfix", "osVersion="+osVersion+"device ="+"+"+deviceVersion);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("PatchId",patchId);
            jsonObject.put("platform",platform);
            jsonObject.put("appVersion",appVersion);
            // The signature covers the JSON text of the three fields before sign is added, so
            // adding or changing fields here changes what gets signed.
            String temSign = RequestSigner.sign(false, jsonObject.toString());
            jsonObject.put("sign",temSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("hotfix", "param = "+jsonObject.toString());

        RequestParams requestParams=new RequestParams();



        Iterator<String> iterator=jsonObject.keys();
        while (iterator.hasNext()){
            String key=iterator.next();
            // Each value is URL-encoded before going into RequestParams; encode without a charset
            // argument uses the platform default.
            requestParams.put(key, URLEncoder.encode(jsonObject.optString(key)));
        }

         // Final so the anonymous handler can fill the same object that is returned.
         final HotFixInfo info=new HotFixInfo();
        HttpRequests.getWithContext(null, upgradeUrl, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("hotfix", "request failed " + statusCode + ":" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode == 200) {
                    Log.d("hotfix", "response =" + responseString);
                    try {
                        JSONObject responseJson = new JSONObject(responseString);
                        // data is parsed as JSON in turn; if it is missing, optString gives an
                        // empty string, the constructor throws JSONException and info keeps its
                        // defaults.
                        String data = responseJson.optString("data");
                        JSONObject dataJson = new JSONObject(data);
                        String patchId = dataJson.optString("patchId");
                        String downloadUrl = dataJson.optString("downloadUrl");
                        String patchLevel = dataJson.optString("patchLevel");
                        String fileHash = dataJson.optString("fileHash");
                        String appversion = dataJson.optString("appversion");

                        // patchId, downloadUrl and patchLevel are required; fileHash may be empty
                        // and appversion is optional.
                        if (!TextUtils.isEmpty(patchId) && !TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(patchLevel)) {
                            info.setPatchId(Integer.valueOf(patchId));
                            info.setDownLoadUrl(downloadUrl);
                            info.setPatchLevel(Integer.valueOf(patchLevel));
                            info.setFileHash(fileHash);
                            if (!TextUtils.isEmpty(appversion)) {
                                info.setAppversion(Integer.valueOf(appversion));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        return info;

    }
}

/*
 * SenseArMobilePhoneClient is a client for phone recording sessions. Its id is a random UUID kept
 * in SharedPreferences, so it stays the same across restarts. recordStart clears the pause flag,
 * notifies the record callback, reports a start and asks AdClient for a CameraNsAd material. That
 * request's callback stores the parsed material under materialLock and starts a download if the
 * material is neither downloaded nor downloading. getCurrentMaterial returns that material unless
 * pause was called, and recordStop reports the end and notifies the callback without pausing.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SenseArMobilePhoneClient extends SenseArClient{

    private com.sensetime.sensear.ad.AdClient reportManager = null;
    /**
     * A static lock, so every instance serializes access to its own nsAdMaterial on the same
     * monitor.
     */
    private static Object materialLock = new Object();
    private boolean adPaused = false;
    private SenseArNsAdMaterial nsAdMaterial;

    private String generateUuid()
    {
        return UUID.randomUUID().toString();
    }
    private Context context;
    public SenseArMobilePhoneClient(Context context) {
        this.context = context.getApplicationContext();
        this.renderer = new ClientRecordCallback(this);
        if (null != context) {
            // The id is read from the "uuid" preferences under key "UUID"; on first run a new UUID
            // is generated and committed synchronously so the next launch reuses it.
            SharedPreferences preferences = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
            this.id = preferences.getString("UUID", null);
            if (null == this.id) {
                this.id = this.generateUuid();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("UUID", this.id);
                editor.commit();
            }
        } else {
            this.id = this.generateUuid();
        }

        if (null == this.reportManager) {
            this.reportManager = com.sensetime.sensear.ad.AdClient.getInstance();
        }
    }

    public static class ClientRecordCallback extends RecordCallbackAdapter
    {
        public ClientRecordCallback(SenseArClient client) {
            super(client);
        }
    }

    private void requestNsAdMaterial() {
        if (null != this.reportManager) {
            // If put throws, the error is printed and the request still goes out with whatever
            // keys were added.
            JSONObject param = new JSONObject();
            try {
                param.put(com.sensetime.sensear.info.ConfigKeys.CLIENT_ID, this.id);
                param.put(com.sensetime.sensear.info.ConfigKeys.MATERIAL_TYPE, "" + SenseArMaterialType.CameraNsAd.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.reportManager.matchAd(param, SenseArMaterialType.CameraNsAd, new com.sensetime.sensear.ad.AdClient.ObjectCallback() {
                @Override
                public void onResult(JSONObject result, int isCache) {
                    synchronized (materialLock) {
                        try {
                            // If parsing throws, nsAdMaterial keeps its previous value.
                            nsAdMaterial = SenseArMaterialService.shareInstance().parseNsAdMaterial(result);
                        } catch (JSONException e) {
                        }
                    }
                    // While paused, getCurrentMaterial returns null, so no download starts;
                    // otherwise the download is started with no listener.
                    if (getCurrentMaterial() != null) {
                        if (!SenseArMaterialService.shareInstance().isMaterialDownloaded(context, getCurrentMaterial())
                                && !SenseArMaterialService.shareInstance().isMaterialDownloading(context, getCurrentMaterial())
                                ) {
                            MaterialDownloader.getInstance(context).downloadMaterial(getCurrentMaterial(),
                                    (SenseArMaterialService.DownloadMaterialListener) null);
                        }
                    }
                }
            });
        }
    }

    @Override
    void pause()
    {
        adPaused = true;
    }

    @Override
    SenseArMaterial getCurrentMaterial(){
        synchronized (materialLock) {
            // Returns null while paused, even when a material has been parsed.
            return !adPaused ? nsAdMaterial : null;
        }
    }
    @Override
    public boolean canRender() {
        // Always true here, unlike the base class, which needs a renderer.
        return true;
    }

    public void recordStart()
    {
        // Clearing the pause flag first lets a material from the new request be returned by
        // getCurrentMaterial.
        adPaused = false;
        if (null != this.recordCallback) {
            this.recordCallback.onRecordStart();
        }
        com.sensetime.sensear.ad.AdClient.getInstance().mobilePhoneStart(this.id, null);
        this.requestNsAdMaterial();
    }

    /**
     * Stopping does not set adPaused; only pause does, so the current material stays visible after
     * a stop.
     */
    public void recordStop()
    {
        if (null != this.recordCallback) {
            this.recordCallback.onRecordStop();
        }
        com.sensetime.sensear.ad.AdClient.getInstance().mobilePhoneEnd(this.id, null);
    }
}

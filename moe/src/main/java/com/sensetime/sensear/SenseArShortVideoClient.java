/*
 * Records, during a video recording, which material was active and when, and which of its trigger
 * actions the detected hand and face actions met, then turns these into encrypted JSON for a later
 * upload. recordStart clears the state and asks the ad client for a material in the background.
 * recordAction and switchMaterial, called with detection results and material changes, open and
 * close one record per material, and recordStop closes the last one. getReportData encrypts the
 * gathered records with the app secret. report decrypts such a string, checks its size, wraps it
 * with session, type and record ids, publishes it and tells a listener the outcome.
 */
package com.sensetime.sensear;

import android.content.Context;

import com.sensetime.sensear.info.ConfigKeys;
import com.sensetime.sensear.ad.AdClient;
import com.sensetime.sensear.utils.ActionConvertUtils;
import com.sensetime.sensear.utils.CryptoUtils;
import com.sensetime.sensear.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SenseArShortVideoClient extends SenseArClient {
    
    /**
     * Static, so one lock for all instances; it guards nsAdMaterial between the request callback
     * and getCurrentMaterial.
     */
    private static Object LOCK = new Object();

    private SenseArNsAdMaterial nsAdMaterial;
    boolean recording = false;
    boolean pendingMaterial = true;

    private AdClient reportClient = null;

    private long materialStartTime = 0, materialEndTime = 0;
    private SenseArMaterial currentMaterial = null;
    /**
     * One JSON object per material interval, added by flushRecord while the total stays within
     * 1000 * 1024 characters.
     */
    private JSONArray reportRecords = new JSONArray();
    private JSONObject currentRecord = null;

    /**
     * The open record holds this array itself, so a new material gets a new array rather than
     * clearing it, which keeps events already in earlier records.
     */
    private JSONArray triggerEvents = new JSONArray();

    /**
     * Sum of the string lengths of the records accepted into reportRecords.
     */
    private long reportSize = 0;

    /**
     * One per trigger action of the current material: actionType is a bitmask in the detection
     * format, triggered stays true while a matching action is seen, and triggerTime is when that
     * began.
     */
    private class TriggerState {
        public int actionType = -1;
        public long triggerTime = -1;
        public boolean triggered = false;
    }

    private TriggerState[] triggerStates = null;

    private Context appContext;
    private boolean stopped = false;

    public SenseArShortVideoClient(Context context) {
        renderer = new ClientRenderer(this);

        if (reportClient == null) {
            reportClient = AdClient.getInstance();
        }

        // The application context is kept for the download checks in the material request
        // callback.
        this.appContext = context.getApplicationContext();
    }


    /**
     * Called when a held trigger is released: the mask is converted back to a server action id,
     * and the event spans from triggerTime to now.
     */
    private void recordTriggerEvent(TriggerState state) {

        JSONObject event = new JSONObject();
        int actionId = ActionConvertUtils.getTriggerActionInServerFormat(state.actionType);
        try {
            event.put(ConfigKeys.ACTION_ID, actionId);
            event.put(ConfigKeys.START_TIME, state.triggerTime);
            event.put(ConfigKeys.END_TIME, System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (event != null) {
            triggerEvents.put(event);
        }
    }

    /**
     * Clears the previous recording's data, so getReportData covers only the new recording;
     * nsAdMaterial and stopped are left alone.
     */
    private void resetState() {
        materialStartTime = materialEndTime = 0;
        currentMaterial = null;
        currentRecord = null;
        reportRecords = new JSONArray();
        reportSize = 0;
        triggerEvents = new JSONArray();
        triggerStates = null;
        pendingMaterial = true;
    }

    /**
     * Builds a request from the inherited id and the ad material type as a string, then stores the
     * parsed reply in the callback.
     */
    private void fetchNsAdMaterial() {
        if (reportClient != null) {
            JSONObject data = new JSONObject();
            try {
                data.put(ConfigKeys.ID, id);
                data.put(ConfigKeys.MATERIAL_TYPE, SenseArMaterialType.CameraNsAd.getType() + "");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            reportClient.requestMaterials(data, SenseArMaterialType.CameraNsAd, new AdClient.ObjectCallback() {
                @Override
                public void onResult(JSONObject errReason, int resultCode) {
                    try {
                        synchronized (LOCK) {
                            // If parsing throws, the assignment does not happen and the earlier
                            // material stays.
                            nsAdMaterial = SenseArMaterialService.shareInstance().parseNsAdMaterial(errReason);
                        }
                    }catch (JSONException ignore) {

                    }

                    // getCurrentMaterial returns null after pause, so no download starts then;
                    // otherwise a download starts with no listener unless one is done or running.
                    if (getCurrentMaterial() != null) {
                        if (!SenseArMaterialService.shareInstance().isMaterialDownloaded(appContext, getCurrentMaterial()) &&
                                !SenseArMaterialService.shareInstance().isMaterialDownloading(appContext, getCurrentMaterial())) {
                            MaterialDownloader downloader = MaterialDownloader.getInstance(appContext);
                            downloader.downloadMaterial(getCurrentMaterial(), (SenseArMaterialService.DownloadMaterialListener) null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Closes the open record with its id, start, end and trigger events. A trigger still held at
     * this point has no event yet and is not added.
     */
    void flushRecord() {
        if (currentMaterial != null) {
            materialEndTime = System.currentTimeMillis();
            try {
                currentRecord.put(ConfigKeys.MATERIAL_ID, currentMaterial.id);
                currentRecord.put(ConfigKeys.START_TIME, materialStartTime);
                currentRecord.put(ConfigKeys.END_TIME, materialEndTime);
                currentRecord.put(ConfigKeys.TRIGGER_ACTIONS, triggerEvents);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            long tempSize = currentRecord.toString().length();

            // A record that would push the total past 1,024,000 characters is dropped: with
            // 1,023,900 already used, a 200-character record gives 1,024,100 and is skipped.
            if (reportSize + tempSize <= 1000 * 1024) {
                reportRecords.put(currentRecord);
                reportSize += tempSize;
            }
        }
    }

    @Override
    synchronized void recordAction(SenseArActionInfo actionInfo, SenseArMaterial material) {
        super.recordAction(actionInfo, material);
        if (recording) {
            // pendingMaterial is true at construction and after resetState, and is cleared by
            // startMaterial. After that, new materials arrive only through switchMaterial.
            if (pendingMaterial && material != null) {
                startMaterial(material);
            }

            // Stays 0 when no action is detected, which releases every trigger that is held.
            int actionType = 0;

            if (actionInfo.handAction != null && actionInfo.handAction.length > 0) {
                actionType = actionInfo.handAction[0];
            }

            if (actionInfo.faceAction != null && actionInfo.faceAction.length > 0) {
                actionType |= actionInfo.faceAction[0];
            }

            if (triggerStates != null) {
                for (int i = 0; i < triggerStates.length; i++) {

                    // Edge detection, for example a trigger of 0x2 with frame masks 0x3 then 0x1:
                    // the first frame sets triggered and stamps the time, and the second records
                    // an event from that time to now.
                    if (!triggerStates[i].triggered) {
                        if ((triggerStates[i].actionType & actionType) > 0) {
                            triggerStates[i].triggered = true;
                            triggerStates[i].triggerTime = System.currentTimeMillis();
                        }

                    } else {
                        if (triggerStates[i].triggered && (triggerStates[i].actionType & actionType) == 0) {
                            triggerStates[i].triggered = false;
                            recordTriggerEvent(triggerStates[i]);
                        }
                    }
                }

            }
        }
    }


    /**
     * A null material is ignored and pendingMaterial stays set. Trigger ids are converted into the
     * detection format that recordAction masks against.
     */
    synchronized void startMaterial(SenseArMaterial material) {
        if (material != null) {
            triggerEvents = new JSONArray();
            currentMaterial = material;
            materialStartTime = System.currentTimeMillis();
            materialEndTime = 0;

            currentRecord = new JSONObject();

            if (currentMaterial.triggerActions != null && currentMaterial.triggerActions.length > 0) {
                triggerStates = new TriggerState[currentMaterial.triggerActions.length];
                for (int i = 0; i < currentMaterial.triggerActions.length; i++) {
                    triggerStates[i] = new TriggerState();
                    triggerStates[i].actionType = ActionConvertUtils.getTriggerActionInStMobileFormat(currentMaterial.triggerActions[i].actionId);
                }
            } else {
                triggerStates = null;
            }

            pendingMaterial = false;
        }
    }

    @Override
    void switchMaterial(SenseArMaterial previousMaterial, SenseArMaterial currentMaterial) {
        super.switchMaterial(previousMaterial, currentMaterial);
        if (recording) {
            // The previous record must be flushed before startMaterial replaces currentRecord and
            // triggerEvents.
            flushRecord();
            if (currentMaterial != null) {
                startMaterial(currentMaterial);
            }else {
                // With no current material, later flushes add nothing until a material starts.
                this.currentMaterial = null;
                triggerStates = null;
                triggerEvents = new JSONArray();
            }
        }
    }

    @Override
    void pause() {
        // Makes getCurrentMaterial return null until recordStart clears the flag.
        this.stopped = true;
    }

    @Override
    SenseArMaterial getCurrentMaterial() {
        synchronized (LOCK) {
            return !stopped ? nsAdMaterial : null;
        }
    }

    @Override
    public boolean canRender() {
        return true;
    }

    /**
     * Covers only flushed records and returns null if encryption throws.
     */
    public String getReportData() {
        String data = null;
        try {
            data = CryptoUtils.encrypt(reportRecords.toString(), AdClient.appSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The callback runs before the state is reset. Resetting before the request lets a new
     * recording start from empty records.
     */
    public void recordStart() {
        recording = true;
        this.stopped = false;
        if (recordCallback != null) {
            recordCallback.onRecordStart();
        }
        resetState();
        fetchNsAdMaterial();
    }

    public void recordStop() {
        // Cleared first so recordAction stops updating before the last record is flushed.
        recording = false;
        if (recordCallback != null) {
            recordCallback.onRecordStop();
        }
        flushRecord();
    }

    /**
     * Gets the result of report: the status text on success, or an error text on failure.
     */
    public interface ReportShortVideoListener {
        void onSuccess(String msg);

        void onFailure(String errorMsg);
    }

    /**
     * The size limit is checked on the encrypted string and again after decryption. A decryption
     * error is reported as "report data is null".
     */
    public void report(String sessionID, String type, String recordID, String data, ReportShortVideoListener listener) {
        if (data == null) {
            if (listener != null) {
                listener.onFailure("report data is null");
            }
        } else if (data.length() >= 1024 * 1000) {
            if (listener != null) {
                listener.onFailure("report data too large");
            }
        } else {
            try {
                String reportData = CryptoUtils.decrypt(data, AdClient.appSecret);

                if (reportData.length() >= 1024 * 1000) {
                    if (listener != null) {
                        listener.onFailure("report data too large");
                    }
                    return;
                }

                // From here on data holds the decrypted JSON array text that goes into the
                // request.
                data = reportData;

            } catch (Exception e) {
                if (listener != null) {
                    listener.onFailure("report data is null");
                }
                e.printStackTrace();
                return;
            }

            JSONObject requestData = new JSONObject();

            try {
                JSONArray d = new JSONArray(data);
                requestData.put(ConfigKeys.ID, sessionID);
                requestData.put(ConfigKeys.TYPE, type);
                requestData.put(ConfigKeys.RECORD_ID, recordID);
                requestData.put(ConfigKeys.RECORD_DATA, d);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (reportClient != null) {
                reportClient.smallVideoPublish(requestData, new AdClient.ObjectCallback() {
                    @Override
                    public void onResult(JSONObject errReason, int resultCode) {
                        if (errReason != null) {
                            try {
                                String msg = errReason.getString(ConfigKeys.STATUS);
                                if (msg.equals("OK")) {
                                    if (listener != null) {
                                        listener.onSuccess(msg);
                                    }
                                    Logger.debug("SenseArShortVideoClient", "report success");
                                } else {
                                    if (listener != null) {
                                        listener.onFailure(msg);
                                    }
                                    Logger.debug("SenseArShortVideoClient", "report failure");
                                }
                            } catch (JSONException e) {
                                if (listener != null) {
                                    listener.onFailure(e.toString());
                                }
                                e.printStackTrace();
                                Logger.debug("SenseArShortVideoClient", "report failure");
                            }


                        } else {
                            if (listener != null) {
                                listener.onFailure("network error");
                            }
                        }
                    }
                });
            }
        }

    }

}

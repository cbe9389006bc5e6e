/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's entry for clients and materials: the configured client, the render state, the
 * material lists and downloads. The lists come from SenseTime's material server, which is not
 * reached here: a fetch fails at once.
 */
public class SenseArMaterialService {
    /**
     * The one shared instance from shareInstance(), so the configured client and the authorized
     * flag are the same for every caller.
     */
    private static final SenseArMaterialService INSTANCE = new SenseArMaterialService();
    /**
     * Static, so shared by every caller; a copy-on-write list lets listeners be added and removed
     * from different threads without locking.
     */
    private static final List<SenseArMaterialRender.RemoteConfigListener> CONFIG_LISTENERS = new CopyOnWriteArrayList<>();

    /**
     * Null until the first configureClientWithType call; getRenderStatus reports that as
     * RENDER_CLIENT_NOT_CONFIGURED.
     */
    private SenseArClient client;
    /**
     * Starts false, so nothing renders until setAuthorized(true) is called.
     */
    private boolean authorized;

    public interface FetchMaterialListener {
        void onSuccess(List<SenseArMaterial> list);

        void onFailure(int errorCode, String message);
    }

    public interface DownloadMaterialListener {
        void onProgress(SenseArMaterial material, float progress, int size);

        void onSuccess(SenseArMaterial material);

        void onFailure(SenseArMaterial material, int errorCode, String message);
    }

    public static SenseArMaterialService shareInstance() {
        return INSTANCE;
    }

    static void addRemoteConfigListener(SenseArMaterialRender.RemoteConfigListener listener) {
        CONFIG_LISTENERS.add(listener);
    }

    static void removeRemoteConfigListener(SenseArMaterialRender.RemoteConfigListener listener) {
        CONFIG_LISTENERS.remove(listener);
    }

    /** Whether the licence check passed; only then does the renderer draw. */
    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /** Makes the client of the given kind the active one. */
    public SenseArClient configureClientWithType(SenseArClient.Type type, Context context) {
        // Only the short-video client is built with the context; any other Type value gets a plain
        // SenseArClient, and a null type throws NullPointerException.
        switch (type) {
            case ShortVideo:
                client = new SenseArShortVideoClient(context);
                break;
            case Broadcaster:
                client = new SenseArBroadcasterClient();
                break;
            case Audience:
                client = new SenseArAudienceClient();
                break;
            default:
                client = new SenseArClient();
                break;
        }
        // The new client is active at once; a previously configured client is simply replaced and
        // left as it was.
        client.active = true;
        return client;
    }

    public SenseArClient getClient() {
        return client;
    }

    public SenseArMaterialRender.RenderStatus getRenderStatus() {
        // Authorization is checked before the client, so an unauthorized service reports
        // RENDER_NOT_AUTHORIZED even when no client is configured.
        if (!authorized) {
            return SenseArMaterialRender.RenderStatus.RENDER_NOT_AUTHORIZED;
        }
        if (client == null) {
            return SenseArMaterialRender.RenderStatus.RENDER_CLIENT_NOT_CONFIGURED;
        }
        // With both checks passed, the answer depends only on the client's canRender().
        return client.canRender() ? SenseArMaterialRender.RenderStatus.RENDER_SUCCESS
                : SenseArMaterialRender.RenderStatus.RENDER_CLIENT_NOT_STARTED;
    }

    public void handleActionInfo(SenseArActionInfo action, SenseArMaterial material) {
        // Actions that arrive before any client is configured are dropped.
        if (client != null) {
            client.recordAction(action, material);
        }
    }

    public boolean isMaterialDownloaded(Context context, SenseArMaterial material) {
        // A material counts as downloaded only if its package file exists; a null material or a
        // null file id gives false.
        return material != null && MaterialDownloader.getInstance(context).getMaterialPath(material.materialFileId) != null;
    }

    public boolean isMaterialDownloading(Context context, SenseArMaterial material) {
        return material != null && MaterialDownloader.getInstance(context).isDownloading(material);
    }

    /**
     * The downloader answers at once: onSuccess if the package is already on disk, otherwise
     * onFailure with -1; a null listener gets nothing.
     */
    public void downloadMaterial(Context context, SenseArMaterial material, DownloadMaterialListener listener) {
        MaterialDownloader.getInstance(context).downloadMaterial(material, listener);
    }

    public void fetchMaterialsFromGroupId(String broadcasterId, String groupId, FetchMaterialListener listener) {
        // The listener is called synchronously on the caller's thread with -1, and a null listener
        // makes the call do nothing.
        if (listener != null) {
            listener.onFailure(-1, "material server not reachable");
        }
    }

    /** The ad material of an ad service answer ({"material": {...}}), or null for none. */
    public SenseArNsAdMaterial parseNsAdMaterial(JSONObject result) throws JSONException {
        // A null result, or a "material" key that is missing or not an object, gives null instead
        // of an exception.
        JSONObject json = result == null ? null : result.optJSONObject("material");
        if (json == null) {
            return null;
        }
        SenseArNsAdMaterial material = new SenseArNsAdMaterial();
        // Only the id is required; getString throws JSONException when it is absent.
        material.id = json.getString("id");
        // A missing name becomes "", but the other fields fall back to null; for
        // {"material":{"id":"7"}} the name is "" and materialFileId is null, so
        // isMaterialDownloaded returns false.
        material.name = json.optString("name");
        material.materialFileId = json.optString("file_id", null);
        material.requestId = json.optString("request_id", null);
        material.adLink = json.optString("ad_link", null);
        material.thumbnail = json.optString("thumbnail", null);
        return material;
    }
}

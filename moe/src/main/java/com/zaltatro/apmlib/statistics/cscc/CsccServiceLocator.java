/*
 * Hands out one shared in-process ICsccManager and uploads stats records through the API client
 * that RetrofitClient holds. getManager needs that client to exist first, and it builds the
 * manager lazily under the class lock, so every caller gets the same instance. Each upload builds
 * a query and a JSON body from the entity and picks the server call by domain. It then blocks the
 * calling thread until the server answers or the call fails.
 */
package com.zaltatro.apmlib.statistics.cscc;

import com.zaltatro.apmlib.ApmLog;
import com.zaltatro.apmlib.common.ApiService;
import com.zaltatro.apmlib.common.RetrofitClient;
import com.zaltatro.apmlib.cscc.ipc.ICsccManager;
import com.zaltatro.apmlib.statistics.cscc.entity.CsccEntity;
import com.zaltatro.apmlib.statistics.cscc.protocol.CsccPostProtocol;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Finds the CSCC manager. The app runs no separate CSCC service, so the manager lives in this
 * process and posts each record to the stats server of its domain through ApiService.
 */
public class CsccServiceLocator {

    /**
     * Created by the first successful getManager and kept for the rest of the process.
     */
    private static ICsccManager manager;

    /**
     * Throws until ApmConfig.initialize has built the API client.
     */
    public static synchronized ICsccManager getManager() throws Exception {
        // Checked on every call, not only the first, so a missing client fails even after the
        // manager exists.
        if (RetrofitClient.getApiService() == null) {
            throw new IllegalStateException("ApmConfig is not initialised");
        }
        if (manager == null) {
            manager = new LocalManager();
        }
        return manager;
    }

    private static class LocalManager extends ICsccManager.Stub {

        @Override
        public boolean uploadEntity(CsccEntity entity, boolean direct) {
            // A null entity fails at once, with no log line and no callback.
            if (entity == null) {
                return false;
            }
            Map<String, Object> query = new HashMap<>();
            query.put("configid", entity.getConfigId());
            // The entity's creation time in milliseconds, not the send time, so a record sent
            // later keeps its original time.
            query.put("time", entity.getTimestamp());
            // A missing params map goes out as an empty JSON object.
            Map<String, Object> params = entity.getParams() == null ? new HashMap<String, Object>() : entity.getParams();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new JSONObject(params).toString());
            ApiService api = RetrofitClient.getApiService();
            Call<CsccPostProtocol.CsccPostEntity> call;
            // The domain names the server: 2 and 3 have their own, anything else goes to the first.
            if (entity.getDomainType() == 2) {
                call = api.postToDomain2(query, body);
            } else if (entity.getDomainType() == 3) {
                call = api.postToDomain3(query, body);
            } else {
                call = api.postToDomain1(query, body);
            }
            String failure;
            try {
                // Sends the request and waits. A non-2xx status becomes the failure "http " plus
                // the code, e.g. "http 503". A thrown exception becomes its message, which reads
                // "null" when it has none.
                retrofit2.Response<CsccPostProtocol.CsccPostEntity> response = call.execute();
                if (response.isSuccessful()) {
                    return true;
                }
                failure = "http " + response.code();
            } catch (Exception e) {
                failure = String.valueOf(e.getMessage());
            }
            if (ApmLog.enabled) {
                ApmLog.error("CsccServiceLocator", "upload failed: " + failure);
            }
            if (entity.getCallback() != null) {
                try {
                    // Errors from the callback are swallowed, so a failed upload still just
                    // returns false.
                    entity.getCallback().onFailed(failure);
                } catch (Exception ignored) {
                }
            }
            return false;
        }

        @Override
        public boolean uploadEntities(List<CsccEntity> entities) {
            boolean all = true;
            if (entities != null) {
                for (CsccEntity entity : entities) {
                    // &= rather than && keeps uploading the rest after a failure. The result is
                    // true only if every entity succeeded, and it is also true for a null or empty
                    // list.
                    all &= uploadEntity(entity, true);
                }
            }
            return all;
        }
    }
}

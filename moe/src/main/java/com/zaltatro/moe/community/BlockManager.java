/*
 * Keeps a cache that maps each block id to the manager users fetched through CircleApi, and
 * answers whether a given user is one of them. isManager only reads the cache. When the cache has
 * no list or an empty list for that block, it starts a fetch and returns false. ManagersCallback
 * stores the parsed list when the fetch succeeds, so the answer can only be true on a later call.
 */
package com.zaltatro.moe.community;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.jalratia.wsing.http.ResponseParser;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.user.MoeUserEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BlockManager {
    private static BlockManager instance=new BlockManager();//版块管理员
    /**
     * Filled only by ManagersCallback.onSuccess, which replaces a block's whole list on each
     * successful fetch.
     */
    private HashMap<Integer, ArrayList<MoeUserEntity>> managersByBlock = new HashMap<>();

    public static BlockManager getInstance() {
        return instance;
    }

    private BlockManager() {

    }

    public void requestManagers(int blockId) {
        CircleApi.getInstance().getBlockManagers(new ManagersCallback(blockId), String.valueOf(blockId), 0, "ManagerUtil");
    }

    public boolean isManager(MoeUserEntity entity, int blockId) {
        boolean isManager = false;
        ArrayList<MoeUserEntity> tManagers = managersByBlock.get(blockId);
        // A missing list and an empty list are treated alike. A block with no managers therefore
        // sends a new request on every call.
        if (tManagers == null || tManagers.isEmpty()) {
            requestManagers(blockId);
        } else {
            if (entity != null) {
                // A null entity is never a manager. Matching goes through MoeUserEntity's equals.
                isManager = tManagers.contains(entity);
            }
        }
        return isManager;
    }


    public class ManagersCallback implements ResponseCallback {
        private int blockId;

        public ManagersCallback(int blockId) {
            this.blockId = blockId;
        }

        @Override
        public void onSuccess(JSONObject response, int type) {
            final UIGeter geter = ResponseParser.getInstance().parseResponse(response);
            // When parsing fails or the request errors, the cache is left unchanged, so the next
            // isManager call retries.
            if (geter.isSuccess()) {
                ArrayList<MoeUserEntity> tManagers = JsonListRequest.parseList(response, MoeUserEntity.class);
                managersByBlock.put(blockId, tManagers);
            }
        }

        @Override
        public void onError(VolleyError error, int type) {

        }
    }
}

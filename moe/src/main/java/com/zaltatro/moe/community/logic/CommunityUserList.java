/*
 * Loads a page of users attached to a block and parses the response text into MoeUserEntity
 * objects with Gson.
 */
package com.zaltatro.moe.community.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.utils.json2.JsonUtils;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.user.MoeUserEntity;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 版块用户列表
 */
public class CommunityUserList extends JsonListRequest<MoeUserEntity> {
    public CommunityUserList(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadUsers(String block_id, int page_index, int page_size) {
        // No onSuccess override exists here, so code 325100 responses go wholly to the superclass,
        // with parseData below.
        CircleApi.getInstance().listAttendBlockUsers(block_id, page_index, page_size, this, 325100, tag);
    }

    @Override
    protected ArrayList<MoeUserEntity> parseData(String data, UIGeter geter) throws JSONException {
        ArrayList<MoeUserEntity> datas = new ArrayList<>();
        try {
            // The TypeToken carries the generic element type Gson needs; any exception leaves the
            // empty list made above, so a parse failure yields an empty page, with the stack trace
            // printed only in debug builds.
            datas = (ArrayList<MoeUserEntity>) JsonUtils.getGson().fromJson(data, new TypeToken<ArrayList<MoeUserEntity>>() {
            }.getType());
        } catch (Exception e) {
            if (KGLog.isDebug()) e.printStackTrace();
        }
        return datas;
    }
}

/*
 * Loads a block's audio posts as a paged list and turns each post into one row per record, so a
 * post with several records appears several times. loadWorks requests under code 325100 with this
 * object as callback, and parseData does the flattening.
 */
package com.zaltatro.moe.community.logic;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.template.list.JsonListRequest;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.CmyWorksEntity;
import com.zaltatro.moe.community.entity.Post;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CmyWorksLogic extends JsonListRequest<CmyWorksEntity> {

    public CmyWorksLogic(String tag, BaseLogic.LogicCallback callback) {
        super(tag, callback);
    }

    public void loadWorks(int audio_type, int block_id, int page_index, int page_size) {
        CircleApi.getInstance().listBlockAudioPosts(audio_type, block_id, page_index, page_size, 325100, tag, this);
    }

    @Override
    protected ArrayList<CmyWorksEntity> parseData(String data, UIGeter geter) throws JSONException {
        // Example: post P1 with records r1 and r2, and P2 with none, give two entities, (P1, r1)
        // and (P1, r2). P2 is dropped.
        ArrayList<CmyWorksEntity> resultDatas = new ArrayList<>();
        ArrayList<Post> datas = parseArray(new JSONArray(data), Post.class);
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getRecords() != null && datas.get(i).getRecords().size() > 0) {
                    for (int j = 0; j < datas.get(i).getRecords().size(); j++) {
                        CmyWorksEntity cmyWorksEntity = new CmyWorksEntity();
                        cmyWorksEntity.setPost(datas.get(i));
                        // The record is stamped with its post's id; setPostId returns the record,
                        // so the call can be chained.
                        cmyWorksEntity.setRecordBean(datas.get(i).getRecords().get(j).setPostId(cmyWorksEntity.getPost().getPost_id()));
                        resultDatas.add(cmyWorksEntity);
                    }
                }
            }
        }
        return resultDatas;
    }
}

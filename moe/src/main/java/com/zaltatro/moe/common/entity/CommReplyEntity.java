/*
 * Builds the playback URL for a comment reply by adding reply_id, the record hash and type 2 as
 * query parameters to the shared base URL from RecordEntity, after passing them through
 * SignedParams.signParams.
 */
package com.zaltatro.moe.common.entity;

import android.net.Uri;

import com.jalratia.wsing.http.SignedParams;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.community.entity.RecordEntity;

import java.util.LinkedHashMap;

public class CommReplyEntity extends CmyReplyEntity {

    @Override
    public String getPath() {
        Uri uri = Uri.parse(RecordEntity.commRecordPlayUrl);
        final Uri.Builder uriBuilder = uri.buildUpon();

        // LinkedHashMap keeps insertion order, so the query parameters are appended in a fixed
        // order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("reply_id", String.valueOf(getReply_id()));
        params.put("hash", getRecord_hash());
        params.put("type", String.valueOf(2));
        // the processed parameter map replaces the plain one before it is appended to the url
        params = SignedParams.signParams(params);

        for (String key : params.keySet()) {
            uriBuilder.appendQueryParameter(key, params.get(key));
        }
        return uriBuilder.build().toString();
    }
}

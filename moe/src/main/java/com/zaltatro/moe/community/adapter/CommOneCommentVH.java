/*
 * Abstract holder typed to one reply entity; its no-argument constructor passes null to
 * TempletBaseVH.
 */
package com.zaltatro.moe.community.adapter;

import com.jalratia.wsing.template.common.adapter.TempletBaseVH;
import com.zaltatro.moe.community.entity.CmyReplyEntity;

public abstract class CommOneCommentVH extends TempletBaseVH<CmyReplyEntity> {

    protected CommOneCommentVH() {
        super(null);
    }

}

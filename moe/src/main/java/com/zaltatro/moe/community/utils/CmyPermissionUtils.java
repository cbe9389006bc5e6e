/*
 * Decides whether a user may delete a comment or reply by comparing the item's author id with the
 * user's id.
 */
package com.zaltatro.moe.community.utils;

import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.entity.CmyReplyEntity;
import com.zaltatro.moe.user.MoeUserEntity;

public class CmyPermissionUtils {

    /**
     * A match on either item is enough; a null user always gives false, and a null comment or
     * reply just skips that check.
     */
    public static boolean canDelete(MoeUserEntity user, CmyReplyEntity delReplyEntity, CmyCommentEntity delCommentEntity) {
        return user != null && ((delCommentEntity != null && delCommentEntity.getFrom_user_id() == user.getUserId_int()) || (delReplyEntity != null && delReplyEntity.getUser_id() == user.getUserId_int()));
    }
}

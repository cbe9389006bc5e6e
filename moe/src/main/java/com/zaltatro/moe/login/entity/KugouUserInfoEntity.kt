/*
 * An immutable holder for a user profile: binding flags, nickname, picture, sex, user id and
 * token, with a toString that prints every field.
 */
package com.zaltatro.moe.login.entity

data class KugouUserInfoEntity (
        val bindemail: Int,
        val bindmobile: Int,
        val nickname: String,
        val pic: String,
        val sex: Int,
        val userid: Int,
        val token: String
){
    override fun toString(): String {
        return "KugouUserInfoEntity(bindemail=$bindemail, bindmobile=$bindmobile, nickname='$nickname', pic='$pic', sex=$sex, userid=$userid, token='$token')"
    }
}

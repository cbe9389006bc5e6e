/*
 * Holds one candidate account from the login response, plus its SvFxMultiAccountEntity profile
 * once one is merged in; that profile decides which data the list row shows.
 */
package com.zaltatro.shortvideoapp.coremodule.login.multiaccount;

import com.zaltatro.shortvideo.common.model.marker.Marker;

public class SvKgMultiAccountEntity implements Marker{
    /**
     * 用户id
     */
    private long userid;
    /**
     * 头像
     */
    private String pic;
    /**
     * 昵称
     */
    private String nickname;

    /**
     * 用户名
     */
    private String username;

    private SvFxMultiAccountEntity fxMultiAccountEntity;


    public long getUserid() {
        return userid;
    }

    public void setFxMultiAccountEntity(SvFxMultiAccountEntity fxMultiAccountEntity) {
        this.fxMultiAccountEntity = fxMultiAccountEntity;
    }

    /**
     * True only after setFxMultiAccountEntity has received a non-null profile.
     */
    public boolean isFxAccount(){
        return (fxMultiAccountEntity != null);
    }

    public SvFxMultiAccountEntity getFxMultiAccountEntity() {
         // Never returns null. With no profile attached, it returns a new empty entity whose
         // kugouId and levels are 0 and whose string getters give empty strings.
         return fxMultiAccountEntity == null?new SvFxMultiAccountEntity() : fxMultiAccountEntity;
    }

    public String getPic() {
        return pic == null ? "" : pic;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getUsername() {
        // Unlike the other string getters, this one can return null; the dialog compares it using
        // TextUtils.equals.
        return username;
    }
}

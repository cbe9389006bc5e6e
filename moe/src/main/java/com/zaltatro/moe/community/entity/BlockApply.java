/*
 * Serializable data holder for one block application: the applicant user, target and founder
 * counts, image, names, group and block ids, a status and a reject reason. It has no logic beyond
 * field access, and each getter returns its field as stored, so unset strings and lists are null
 * and unset ints are 0.
 */
package com.zaltatro.moe.community.entity;

import com.zaltatro.moe.user.MoeUserEntity;

import java.io.Serializable;
import java.util.List;

public class BlockApply implements Serializable {

    private String description;
    private String reason;
    private int apply_id;
    /**
     * Java serialization of a BlockApply also writes this user and the founders list, so both must
     * be serializable or writeObject throws NotSerializableException.
     */
    private MoeUserEntity user;
    /**
     * target_cnt and founder_cnt are stored independently, and nothing here keeps one below the
     * other.
     */
    private int target_cnt;
    private String img_url;
    private int founder_cnt;
    private String name;
    private int group_id;
    private String reject_reason;
    private int block_id;
    private String member_name;
    /**
     * Untyped list: nothing here fixes its element type, so callers cast each element themselves.
     */
    private List<?> founders;
    /**
     * Plain int code, read and written as is; no values are checked here.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getApply_id() {
        return apply_id;
    }

    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    public MoeUserEntity getUser() {
        return user;
    }

    public void setUser(MoeUserEntity user) {
        this.user = user;
    }

    public int getTarget_cnt() {
        return target_cnt;
    }

    public void setTarget_cnt(int target_cnt) {
        this.target_cnt = target_cnt;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getFounder_cnt() {
        return founder_cnt;
    }

    public void setFounder_cnt(int founder_cnt) {
        this.founder_cnt = founder_cnt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<?> getFounders() {
        return founders;
    }

    public void setFounders(List<?> founders) {
        this.founders = founders;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public int getBlock_id() {
        return block_id;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

}

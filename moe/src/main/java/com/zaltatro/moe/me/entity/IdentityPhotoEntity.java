/*
 * Holds one identity record as plain mutable fields, each with a getter and setter, plus a nested
 * BindInfo that holds a mobile string. No method validates or converts anything; every accessor
 * reads or writes its field directly.
 */
package com.zaltatro.moe.me.entity;

import com.zaltatro.moe.base.BaseEntity;

public class IdentityPhotoEntity implements BaseEntity {

    private String post_url;
    private BindInfo bind_info;
    private String reject_reason;
    private String QQ;

    /**
     * province starts as an empty string, so getProvince returns "" rather than null before any
     * setter runs. city, issue_platform and the other String fields start as null. The int fields
     * such as status, level and user_id start at 0.
     */
    private String province = "";
    private int status;
    private String city;
    private String issue_platform;
    private int user_id;
    private int level;
    private String cell_number;

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    /**
     * setBind_info stores whatever reference it is given. A null BindInfo makes this return null,
     * and the empty-string default of mobile is never reached.
     */
    public BindInfo getBind_info() {
        return bind_info;
    }

    public void setBind_info(BindInfo bind_info) {
        this.bind_info = bind_info;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Static nested class, so it can be created without an IdentityPhotoEntity instance. Its
     * mobile field likewise defaults to "" instead of null.
     */
    public static class BindInfo{
        private String mobile = "";

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIssue_platform() {
        return issue_platform;
    }

    public void setIssue_platform(String issue_platform) {
        this.issue_platform = issue_platform;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCell_number() {
        return cell_number;
    }

    public void setCell_number(String cell_number) {
        this.cell_number = cell_number;
    }

    /**
     * More fields, declared below the accessors above. create_time is an int here, while
     * MoeVisitorReplyEntity keeps its create_time as a long.
     */
    private int pid;
    private String real_name;
    private String platform_name;
    private int create_time;
    private String works;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getWorks() {
        return works;
    }

    public void setWorks(String works) {
        this.works = works;
    }
}

/*
 * Records a previously logged-in account as a username, a password hash and a last login time, and
 * is Serializable so entries can be stored. Equality and hashing use only the username and the
 * password hash, so the same account with different login times counts as one entry. Ordering uses
 * only the login time, with the newest first.
 */
package com.zaltatro.fanxing.core.modul.user.entity;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 最近登录的用户
 */
public class RecentUserInfo implements Serializable, Comparable<RecentUserInfo> {
    private String username;
    private String md5Password;
    private Long lastLoginTime;

    public RecentUserInfo(String username, String md5Password, Long lastLoginTime) {
        this.username = username;
        this.md5Password = md5Password;
        this.lastLoginTime = lastLoginTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMd5Password() {
        return md5Password;
    }

    public void setMd5Password(String md5Password) {
        this.md5Password = md5Password;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        RecentUserInfo userInfo = (RecentUserInfo) o;

        // Calls equals on this object's own fields, so username and md5Password are expected to be
        // non-null here and in hashCode.
        if (!username.equals(userInfo.username))
            return false;
        return md5Password.equals(userInfo.md5Password);

    }

    @Override
    public int hashCode() {
        int result = username.hashCode();
        result = 31 * result + md5Password.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "RecentUserInfo{" + "username='" + username + '\'' + ", md5Password='" + md5Password + '\''
                + ", lastLoginTime=" + lastLoginTime + '}';
    }

    // 按最近登录时间倒序排列
    @Override
    public int compareTo(@NonNull RecentUserInfo another) {
        // Unboxes both Long times, so neither may be null. For example, 200 against 100 gives a
        // difference of 100 and returns -1, which sorts the newer entry first; equal times return
        // 0.
        long timeDiff = lastLoginTime - another.getLastLoginTime();
        if (timeDiff > 0)
            return -1;
        if (timeDiff < 0)
            return 1;
        return 0;
    }
}

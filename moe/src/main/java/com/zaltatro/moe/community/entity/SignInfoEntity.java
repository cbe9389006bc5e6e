/*
 * Data holder for sign-in information: several counters, a footer text, an optional guide with a
 * URL and a message, and a list of integers. It implements BaseEntity, and every field is reached
 * only through a matching getter and setter.
 */
package com.zaltatro.moe.community.entity;

import com.zaltatro.moe.base.BaseEntity;

import java.util.List;

public class SignInfoEntity implements BaseEntity {

    /**
     * All numeric fields are plain ints, so a field that is never set reads as 0 rather than null.
     */
    private int sign_cnt;
    private int today_day_num;
    private int day;
    private int yesterday_day;
    /**
     * Held as an int, not a boolean, so callers compare it against a number.
     */
    private int today_sign;
    private String bottom_txt;
    /**
     * Stays null until it is set, so callers must check for null before reading url or msg.
     */
    private GuideBean guide;
    /**
     * A list of boxed Integers that stays null until it is set; unboxing a null element throws
     * NullPointerException.
     */
    private List<Integer> donut;

    public int getSign_cnt() {
        return sign_cnt;
    }

    public void setSign_cnt(int sign_cnt) {
        this.sign_cnt = sign_cnt;
    }

    public int getToday_day_num() {
        return today_day_num;
    }

    public void setToday_day_num(int today_day_num) {
        this.today_day_num = today_day_num;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getYesterday_day() {
        return yesterday_day;
    }

    public void setYesterday_day(int yesterday_day) {
        this.yesterday_day = yesterday_day;
    }

    public int getToday_sign() {
        return today_sign;
    }

    public void setToday_sign(int today_sign) {
        this.today_sign = today_sign;
    }

    public String getBottom_txt() {
        return bottom_txt;
    }

    public void setBottom_txt(String bottom_txt) {
        this.bottom_txt = bottom_txt;
    }

    public GuideBean getGuide() {
        return guide;
    }

    public void setGuide(GuideBean guide) {
        this.guide = guide;
    }

    public List<Integer> getDonut() {
        return donut;
    }

    public void setDonut(List<Integer> donut) {
        this.donut = donut;
    }

    /**
     * Declared static, so it can be created without an enclosing SignInfoEntity instance, as
     * reflection-based mappers require.
     */
    public static class GuideBean {

        private String url;
        private String msg;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}

/*
 * Describes one return plan of a project as mutable bean state. It extends BaseObservable for data
 * binding and is Serializable so it can be passed as a whole. Text helpers build display strings
 * for the shipping date, growth percentage, participant limit and price. left is exposed two ways:
 * clamped at zero for display and raw for logic. Setters fire no notification, so bound views
 * refresh only when something else triggers a change.
 */
package com.evlevia.moyu.entity;

import android.databinding.BaseObservable;

import com.lanlalin.common.utils.DateUtils;

import java.io.Serializable;

public class Plan extends BaseObservable implements Serializable {

    private String content;
    private long expectBackDate;
    private String id;
    private String image;
    /**
     * Can go negative; getLeft clamps it to 0 and getRealLeft returns it unchanged.
     */
    private int left;
    /**
     * -1 is the value limitText treats as unlimited; any other value, including 0, is printed as a
     * count.
     */
    private int limit;
    private double maturity;
    private double money;
    private double proportion;
    private String title;
    private double totalPrice;
    private String userIcon;
    private String userName;
    private int userNumber;
    private int beShareResult;

    /**
     * Uses the lanlalin DateUtils with an explicit "yyyy年MM月dd日" pattern, unlike Order and
     * Project, which use the local DateUtils.
     */
    public String expectBackDateText(){
        return "项目成功后，商品将于"+ DateUtils.timeStamp2Date(expectBackDate,"yyyy年MM月dd日")+"寄出！";
    }

    public int getBeShareResult() {
        return beShareResult;
    }

    public String getContent() {
        return content;
    }

    public long getExpectBackDate() {
        return expectBackDate;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns 0 for any left at or below zero, so -3 and 0 both display as 0. Use getRealLeft when
     * the sign matters.
     */
    public int getLeft() {
        if(left<=0){
            return 0;
        }
        return left;
    }

    public int getLimit() {
        return limit;
    }

    public double getMaturity() {
        return maturity;
    }

    public double getMoney() {
        return money;
    }

    public double getProportion() {
        return proportion;
    }

    /**
     * proportion is printed as stored, with no rounding, followed by "%"; 12.5 gives "目前成长值12.5%".
     */
    public String getProportionText() {
        return "目前成长值"+proportion+"%";
    }

    public int getRealLeft(){
        return left;
    }

    public String getTitle() {
        return title;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserNumber() {
        return userNumber;
    }

    /**
     * Only the exact value -1 gives the unlimited text. limit 50 gives "限50人", and -2 gives
     * "限-2人".
     */
    public String limitText(){
        if(limit == -1){
            return "不限量";
        }else{
            return "限" + limit + "人";
        }
    }

    /**
     * Plain double concatenation, so money 99 gives "￥99.0".
     */
    public String priceText(){
        return "￥" + money;
    }

    public void setBeShareResult(int beShareResult) {
        this.beShareResult = beShareResult;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpectBackDate(long expectBackDate) {
        this.expectBackDate = expectBackDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMaturity(double maturity) {
        this.maturity = maturity;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

}

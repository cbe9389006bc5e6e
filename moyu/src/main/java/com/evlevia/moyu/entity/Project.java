/*
 * Models one project for list and detail screens, holding the raw fields and deriving the text
 * that bound views display. getRemainingTime, isFinish and projectLeftTimeText read the clock on
 * each call, so their results change over time with no field changing. notifyData copies a freshly
 * loaded Project into this instance and then fires a single BaseObservable.notifyChange; the plain
 * setters fire nothing. The two-argument constructor builds a time-divider entry that carries only
 * sTimeTitle and isTimeTop.
 */
package com.evlevia.moyu.entity;

import android.databinding.BaseObservable;

import com.evlevia.moyu.utils.DateUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Project extends BaseObservable implements Serializable {

    private int beShareResult;
    private String coverPic;
    private long createAt;
    private String desc;
    private String designerType;
    /**
     * Compared with System.currentTimeMillis in getRemainingTime and isFinish, so it is treated as
     * epoch milliseconds there.
     */
    private long endAt;
    private int favorites;
    private boolean hasFavorite;
    private boolean hasFollow;
    private String iconUrl;
    private String id;
    private boolean isFirst;
    private long likes;
    /**
     * Used as a percentage. getMaturityText rounds it to two decimals, getProgress truncates it to
     * an int, and hasTotalAmountText multiplies totalAmount by it and divides by 100.
     */
    private double maturity;
    private double minPrice;
    private String phone;
    /**
     * Lists are stored by reference, so after notifyData this instance shares the source project's
     * lists rather than copies of them.
     */
    private List<Plan> plans;
    private String postId;
    private String realName;
    /**
     * May be null. getReciprocationList and getWorks return a new empty list in that case, but
     * getTags, getPlans and getUsers return null as it is.
     */
    private List<String> reciprocationList;
    private String sharePicUrl;
    private long startAt;
    private String status;
    private List<String> tags;
    private String title;
    private double totalAmount;
    private String type;
    private String url;
    private int userCount;
    private String userId;
    private String userName;
    private List<User> users;
    private String wechat;
    private List<String> works;

    /**
     * 进入动态的时间分割部分
     */
    private String sTimeTitle;
    /**
     * Set only by the two-argument constructor or by setTimeTop; notifyData leaves it and
     * sTimeTitle untouched.
     */
    private boolean isTimeTop;

    public Project() {
    }

    /**
     * Leaves every other field at its default (null, 0 or false), so getTitleString would throw
     * NullPointerException on such an entry.
     */
    public Project(String sTimeTitle, boolean isTimeTop) {
        this.sTimeTitle = sTimeTitle;
        this.isTimeTop = isTimeTop;
    }

    public String byUserName(){
        return "BY:"+userName;
    }

    public int getBeShareResult() {
        return beShareResult;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesignerType() {
        return designerType;
    }

    public long getEndAt() {
        return endAt;
    }

    public int getFavorites() {
        return favorites;
    }

    public String getFollowText(){
        return hasFollow ? "已关注" : "+ 关注";
    }

    public String getGrowthText(){
        return "进度:"+getMaturityText();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public long getLikes() {
        return likes;
    }

    public double getMaturity() {
        return maturity;
    }

    public String getMaturityText(){
        // Rounds to two decimals by scaling. For 25.456, multiplying by 100 gives 2545.6 and
        // Math.round gives 2546. The double cast keeps the division by 100 from being integer
        // division, so the result is "25.46%". A whole value such as 25 prints as "25.0%".
        return (double)Math.round(maturity * 100) / 100+"%";
    }

    public double getMinPrice() {
        return minPrice;
    }

    public String getPhone() {
        return phone;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public String getPostId() {
        return postId;
    }

    public int getProgress() {
        // Drops the fraction toward zero, so 25.9 becomes 25.
        return (int) maturity;
    }

    public String getRealName() {
        return realName;
    }

    public List<String> getReciprocationList() {
        // The empty list is new on each call and is not stored, so adding to it does not change
        // the project.
        if(reciprocationList == null){
            return new ArrayList<>();
        }
        return reciprocationList;
    }

    public String getRemainingTime() {
        // Integer division floors each unit: 90,000 ms gives "1分钟", and 277,200,000 ms (3 days 5
        // hours) gives "3天". The output switches from seconds to minutes, hours and days at
        // 60,000, 3,600,000 and 86,400,000 ms.
        long difference = endAt - System.currentTimeMillis(); // in milliseconds
        // Uses the same boundary as isFinish, so a project shows as ended exactly when isFinish
        // returns true.
        if(difference <= 0){
            return "已结束";
        }

        if (difference >= 0 && difference < 10000) { // less than 10 seconds
            String result = String.valueOf(difference / 1000);
            return result + "秒";
        } else if (difference >= 10000 && difference < 60000) { // less than 1 min
            String result = String.valueOf(difference / 1000);
            return result + "秒";
        } else if (difference >= 60000 && difference < 600000) { // less than 10 min
            String result = String.valueOf(difference / 60000);
            return result + "分钟";
        } else if (difference >= 600000 && difference < 3600000) { // less than 1 hour
            String result = String.valueOf(difference / 60000);
            return result + "分钟";
        } else if (difference >= 3600000 && difference < 36000000) { // less than 10 hours
            String result = String.valueOf(difference / 3600000);
            return result + "小时";
        } else if (difference >= 36000000 && difference < 86400000) { // less than 1 day
            String result = String.valueOf(difference / 3600000);
            return result + "小时";
        } else if (difference >= 86400000 && difference < 864000000) { // less than 10 days
            String result = String.valueOf(difference / 86400000);
            return result + "天";
        } else {
            // Past 10 days the result is still whole days: 1,000,000,000 ms gives "11天".
            int result = (int) (difference / 86400000);
            return result + "天";
        }
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public long getStartAt() {
        return startAt;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTimeText(){
        return DateUtils.getFormatDate(createAt);
    }

    public String getTitle() {
        return title;

    }

    public String getTitleString() {
        String character;
        StringBuilder sb = new StringBuilder();
        int width = 0;
        for (int i = 0; i < this.title.length(); i++) {
            character = this.title.substring(i, i + 1);
            // full-width characters count double
            if (character.matches("[\u0391-\uFFE5]")) {
                width = width + 2;
            } else {
                width = width + 1;
            }
            sb.append(character);
            // The check runs after the character is appended. So 17 two-width characters already
            // reach 34 and get "...", even when the title is exactly that long; 34 one-width
            // characters behave the same way.
            if (width >= 34) {
                sb.append("...");
                // Because the text ends in "...", trim here can only remove leading whitespace.
                return sb.toString().trim();
            }
        }

        // Returns the field, not sb, so a title that fits comes back exactly as stored, untrimmed.
        return this.title;
    }

    public String getTitleText() {
        // Appends five tab characters after the title.
        return title + "\t\t\t\t\t";
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalMaturity(){
        // Uses the same two-decimal rounding as getMaturityText but returns a number: 25.456 gives
        // 25.46.
        return (double)Math.round(maturity * 100) / 100;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getUserCount() {
        return userCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public List<User> getUsers() {
        return users;
    }

    public String getWeChat() {
        return wechat;
    }

    public List<String> getWorks() {
        if(works == null){
            return new ArrayList<>();
        }
        return works;
    }

    public String getsTimeTitle() {
        return sTimeTitle;
    }

    /**
     * Amount raised is totalAmount * maturity / 100, for example 2000 * 25.5 / 100 = 510, shown as
     * "￥510.00". Zero is handled separately and shown as "￥0".
     */
    public String hasTotalAmountText(){
        if((totalAmount * maturity) / 100 == 0){
            return "￥0";
        }else{
            // DecimalFormat(String) uses the default locale's symbols, so the decimal separator
            // may not be "." under some locales.
            DecimalFormat df = new DecimalFormat("0.00");
            return "￥"+df.format((totalAmount * maturity) / 100);
        }
    }

    public boolean isFinish(){
        long difference = endAt - System.currentTimeMillis();
        return difference <= 0;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isFollow() {
        return hasFollow;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public boolean isTimeTop() {
        return isTimeTop;
    }

    public String itemTotalAmountText(){
        // Starts with "/": totalAmount 2000 gives "/￥2000.0".
        return "/￥" + totalAmount;
    }

    /**
     * Copies every field of the given project except url, isFirst, sTimeTitle and isTimeTop, then
     * calls notifyChange once so all bound properties refresh together. A null reciprocationList
     * or works in the source arrives here as a new empty list, because the copy goes through their
     * getters. project must not be null.
     */
    public void notifyData(Project project){
        setUserCount(project.getUserCount());
        setUsers(project.getUsers());
        setIconUrl(project.getIconUrl());
        setStartAt(project.getStartAt());
        setCreateAt(project.getCreateAt());
        setStatus(project.getStatus());
        setMaturity(project.getMaturity());
        setTags(project.getTags());
        setWorks(project.getWorks());
        setReciprocationList(project.getReciprocationList());
        setTotalAmount(project.getTotalAmount());
        setPhone(project.getPhone());
        setUserName(project.getUserName());
        setTitle(project.getTitle());
        setUserId(project.getUserId());
        setId(project.getId());
        setDesc(project.getDesc());
        setFavorites(project.getFavorites());
        setLikes(project.getLikes());
        setWeChat(project.getWeChat());
        setEndAt(project.getEndAt());
        setFollow(project.isFollow());
        setCoverPic(project.getCoverPic());
        setHasFavorite(project.isHasFavorite());
        setType(project.getType());
        setRealName(project.getRealName());
        setPlans(project.getPlans());
        setFollow(project.isFollow());
        setDesignerType(project.getDesignerType());
        setPostId(project.getPostId());
        setMinPrice(project.getMinPrice());
        setSharePicUrl(project.getSharePicUrl());
        setBeShareResult(project.getBeShareResult());
        notifyChange();
    }

    public String priceText(){
        // minPrice 99 gives "￥99.0起".
        return "￥" + minPrice + "起";
    }

    public String projectLeftTimeText(){
        // Depends on the clock in the same way as getRemainingTime, giving for example "剩余3天" or
        // "剩余已结束".
        return "剩余"+getRemainingTime();
    }

    public void setBeShareResult(int beShareResult) {
        this.beShareResult = beShareResult;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesignerType(String designerType) {
        this.designerType = designerType;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setFollow(boolean follow) {
        hasFollow = follow;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public void setMaturity(double maturity) {
        this.maturity = maturity;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReciprocationList(List<String> reciprocationList) {
        this.reciprocationList = reciprocationList;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTimeTop(boolean timeTop) {
        isTimeTop = timeTop;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setWeChat(String weChat) {
        this.wechat = weChat;
    }

    public void setWorks(List<String> works) {
        this.works = works;
    }

    public void setsTimeTitle(String sTimeTitle) {
        this.sTimeTitle = sTimeTitle;
    }

    public String totalAmountText(){
        return "￥" + totalAmount;
    }

    public String userCountText(){
        // userCount 12 gives "12人".
        return userCount + "人";
    }
}

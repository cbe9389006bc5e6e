/*
 * Profile data for one user, filled by Gson from server JSON and stored to a file through
 * MoeUserDao. It is also passed between Android components as a Parcel and used as share content.
 * Identity rests on user_id alone through equals and hashCode. Several getters substitute values:
 * avatar and background fall back to fixed URLs when empty, and getTrain stamps the current
 * nickname onto the train entity before returning it.
 */
package com.zaltatro.moe.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.share.model.ShareContent;
import com.zaltatro.moe.utils.AppConstants;

import java.io.Serializable;

public class MoeUserEntity implements Parcelable, ShareContent, Serializable {

    /**
     * File name under which MoeUserDao saves and loads the entity with ObjectFileStore.
     */
    public static final String ObjectFileName = "MoeUserEntity";
    /**
     * Java serialization checks this value, so changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 96853241L;
    private String province ;
    private String city ;
    private String school ;
    /**
     * Gson accepts either "user_id" or "id" for this field, and likewise "nickname" or "name"
     * below.
     */
    @SerializedName(value = "user_id", alternate = {"id"})
    private String user_id ;
    @SerializedName(value = "nickname", alternate = {"name"})
    private String nickname ;
    private int follows ;
    private UserCoserRankEntity coser_rank ;
    private int age ;
    /**
     * Gson keeps 2 when the JSON has no gender, because the initializer runs in the no-arg
     * constructor.
     */
    private int gender=2 ;
    private String bg_img ;
    private int fans ;
    private String avatar ;
    private int is_blacked ;
    private long birth ;
    private String signature ;
    private int supports ;
    private int likes ;
    private int coser_cert ;
    /**
     * 动态表示是否关注该用户
     */
    @SerializedName(value = "focused", alternate = {"is_follow"})
    private int focused ;
    /**
     * May be null; isCoser and the MoeUserDao checks guard against that.
     */
    private IdentityEntity identity;
    private String reward_img;
    private String reward_tex;
    @SerializedName("work_img")
    private String workImage;

    private TrainEntity train;

    /**
     * Writes the nickname into the shared train object on every read, so the train's name always
     * follows this user's nickname.
     */
    public TrainEntity getTrain() {
        if(train != null){
            train.setName(nickname);
        }
        return train;
    }

    public void setTrain(TrainEntity train) {
        this.train = train;
    }

    public String getWorkImage(){
        return workImage;
    }

    public String getReward_img() {
        return reward_img;
    }

    public void setReward_img(String reward_img) {
        this.reward_img = reward_img;
    }

    public String getReward_tex() {
        return reward_tex;
    }

    public void setReward_tex(String reward_tex) {
        this.reward_tex = reward_tex;
    }

    public UserCoserRankEntity getCoser_rank() {
        return coser_rank;
    }

    public void setCoser_rank(UserCoserRankEntity coser_rank) {
        this.coser_rank = coser_rank;
    }

    public IdentityEntity getIdentity() {
        return identity;
    }

    public void setIdentity(IdentityEntity identity) {
        this.identity = identity;
    }

    public int getIs_blacked() {
        return is_blacked;
    }

    public void setIs_blacked(int is_blacked) {
        this.is_blacked = is_blacked;
    }

    /**
     * False when identity is absent, as well as when the coser level is zero or less.
     */
    public boolean isCoser(){
        return identity != null && identity.isCoser();
    }

    public int getCoser_cert() {
        return coser_cert;
    }

    public void setCoser_cert(int coser_cert) {
        this.coser_cert = coser_cert;
    }

    /**
     * 获取动态状态
     */
    public int getFocused() {
        return focused;
    }

    public void setFocused(int focused) {
        this.focused = focused;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Only the value 1 counts as followed; any other stored value gives false, and setFollowed
     * writes 1 or 0.
     */
    public boolean isFollowed(){
        return focused == 1;
    }

    /**
     * 设置动态状态
     */
    public void setFollowed(boolean followed) {
        this.focused = followed ? 1 : 0;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Declared explicitly because the Parcel constructor exists; without it, creating an instance
     * with no arguments would not compile.
     */
    public MoeUserEntity() {

    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getUserId() {
        return user_id;
    }

    /**
     * Returns 0 and prints the stack trace when user_id is null or not a parsable int.
     */
    public int getUserId_int() {
        int userId = 0;
        try{
            userId = Integer.parseInt(user_id);
        } catch (Exception e){
            e.printStackTrace();
        }
        return userId;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBg_img() {
        // An empty or null background is replaced by a fixed default image URL; the field itself
        // stays unchanged.
        return TextUtils.isEmpty(bg_img) ? "http://img.example/3d0e09d86185b5e9b871713e432a11b4.png" : bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getAvatar() {
        // Falls back to the app's default avatar URL, which getShareBitmapUrl then shares as well.
        return TextUtils.isEmpty(avatar) ? AppConstants.defaultAvatarUrl : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSupports() {
        return supports;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a MoeUserEntity.
        if (o == null || getClass() != o.getClass()) return false;

        MoeUserEntity that = (MoeUserEntity) o;

        // Two entities with the same user_id are equal whatever their other fields, and two null
        // ids are also equal.
        return user_id != null ? user_id.equals(that.user_id) : that.user_id == null;

    }

    @Override
    public int hashCode() {
        // Hashes only user_id, matching equals, so collections merge entries for the same user.
        return user_id != null ? user_id.hashCode() : 0;
    }

    @Override
    public String getShareWebpageUrl() {
        // Inserts user_id into the AppConstants.userUrl pattern; a null id is formatted as "null".
        return String.format(AppConstants.userUrl, user_id);
    }

    public String getShareMusicUrl() {
        return "";
    }

    @Override
    public String getShareBitmapUrl() {
        return getAvatar();
    }

    @Override
    public String getShareContent() {
        // Puts the subtitle and the page URL together with no separator, then appends a fixed
        // download note.
        return getShareSubtitleTitle()+ getShareWebpageUrl()  + " （更多精彩动态，下载cosama app：http://h5.example/static/html/download.html）";
    }

    @Override
    public String getShareTitle() {
        // A null nickname appears as "null", because String.format prints null that way.
        return String.format("%s的个人空间", nickname);
    }

    @Override
    public String getShareSubtitleTitle() {
        // Uses the signature when it is non-empty, otherwise a fixed app slogan.
        return !TextUtils.isEmpty(signature) ? signature : "cosama，JK汉服cosplay互动社区";
    }

    @Override
    public String getShareCopyContent() {
        return String.format("%s的个人空间 \n %s %s", nickname, getShareSubtitleTitle(), getShareWebpageUrl());
    }

    @Override
    public int getShareType() {
        return 122;
    }

    @Override
    public int getInShareType() {
        return 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw field values are written, not the defaulted getters, so an empty avatar stays empty
     * after a round trip. The order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.school);
        dest.writeString(this.user_id);
        dest.writeString(this.nickname);
        dest.writeInt(this.follows);
        // coser_rank, identity and train go through writeSerializable, so their classes must stay
        // Serializable.
        dest.writeSerializable(this.coser_rank);
        dest.writeInt(this.age);
        dest.writeInt(this.gender);
        dest.writeString(this.bg_img);
        dest.writeInt(this.fans);
        dest.writeString(this.avatar);
        dest.writeInt(this.is_blacked);
        dest.writeLong(this.birth);
        dest.writeString(this.signature);
        dest.writeInt(this.supports);
        dest.writeInt(this.likes);
        dest.writeInt(this.coser_cert);
        dest.writeInt(this.focused);
        dest.writeSerializable(this.identity);
        dest.writeString(this.reward_img);
        dest.writeString(this.reward_tex);
        dest.writeString(this.workImage);
        dest.writeSerializable(this.train);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; any reordering would shift every later value
     * into the wrong field.
     */
    protected MoeUserEntity(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.school = in.readString();
        this.user_id = in.readString();
        this.nickname = in.readString();
        this.follows = in.readInt();
        this.coser_rank = (UserCoserRankEntity) in.readSerializable();
        this.age = in.readInt();
        this.gender = in.readInt();
        this.bg_img = in.readString();
        this.fans = in.readInt();
        this.avatar = in.readString();
        this.is_blacked = in.readInt();
        this.birth = in.readLong();
        this.signature = in.readString();
        this.supports = in.readInt();
        this.likes = in.readInt();
        this.coser_cert = in.readInt();
        this.focused = in.readInt();
        this.identity = (IdentityEntity) in.readSerializable();
        this.reward_img = in.readString();
        this.reward_tex = in.readString();
        this.workImage = in.readString();
        this.train = (TrainEntity) in.readSerializable();
    }

    /**
     * Android uses this factory to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<MoeUserEntity> CREATOR = new Parcelable.Creator<MoeUserEntity>() {
        @Override
        public MoeUserEntity createFromParcel(Parcel source) {
            return new MoeUserEntity(source);
        }

        @Override
        public MoeUserEntity[] newArray(int size) {
            return new MoeUserEntity[size];
        }
    };
}

/*
 * Binds a cacheable protocol to the config key for the order-song square home headline, and
 * defines the parcelable headline model that goes with it. FxHomeHeadline holds a count, a user,
 * images, a reward, a song and two animation paths. When built with no arguments it takes its
 * display position from app config. It crosses component boundaries through a Parcel in a fixed
 * field order, and callers get the animation through getAnimationPath, which chooses between the
 * two stored paths.
 */
package com.zaltatro.fanxing.modul.mainframe.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.base.helper.AppConfigHelper;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.FxConfigKey;
import com.zaltatro.fanxing.core.protocol.FxConfigKeys;
import com.zaltatro.shortvideo.common.model.marker.Marker;

public class FxSongSquareEntryProt extends CacheableProtocol {

    /**
     * Every instance returns the same headline key, so all instances share one config entry.
     */
    @Override
    protected FxConfigKey onAttach() {
        return FxConfigKeys.mfxOrdersongsquareGetHomeHeadline;
    }

    /**
     * Protected and passes null to CacheableProtocol, so only subclasses or code in this package
     * can create an instance.
     */
    protected FxSongSquareEntryProt() {
        super(null);
    }


    /**
     * Model for one headline, also tagged as a Marker. String fields start as empty strings, but
     * the setters and parcel reads can store null, so readers should not assume a value is
     * non-null.
     */
    public static class FxHomeHeadline implements Parcelable, Marker {

        private int total;
        private String nickName = "";

        private String starLogo = "";
        private String imgPath = "";
        private int rewardAmount;
        private String songName = "";
        private String animationPath = "";
        /**
         * Second animation path; when it is non-empty, getAnimationPath returns it instead of
         * animationPath.
         */
        private String mfxAnimationPath = "";

        public void setAnimationPath(String animationPath) {
            this.animationPath = animationPath;
        }

        public void setMfxAnimationPath(String mfxAnimationPath) {
            this.mfxAnimationPath = mfxAnimationPath;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getStarLogo() {
            return starLogo;
        }

        public void setStarLogo(String starLogo) {
            this.starLogo = starLogo;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getRewardAmount() {
            return rewardAmount;
        }

        public void setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public String getSongName() {
            return songName;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }

        /**
         * Only this constructor consults config: it uses the oss_headlinePosition value, with -1
         * as the default passed to getInt. A copy made from a Parcel keeps the sender's position
         * instead.
         */
        public FxHomeHeadline() {
            mPosition = AppConfigHelper.getInt("oss_headlinePosition", -1);
        }

        @Override
        public String toString() {
            // Leaves out both animation paths, so two headlines that differ only in animation
            // print the same text.
            return "FxHomeHeadline{" +
                    "total=" + total +
                    ", nickName='" + nickName + '\'' +
                    ", starLogo='" + starLogo + '\'' +
                    ", imgPath='" + imgPath + '\'' +
                    ", rewardAmount=" + rewardAmount +
                    ", songName='" + songName + '\'' +
                    ", mPosition=" + mPosition +
                    '}';
        }

        /**
         * Read order must exactly mirror writeToParcel: total, nickName, starLogo, imgPath,
         * rewardAmount, songName, mPosition, animationPath, mfxAnimationPath. Reordering either
         * side shifts every later field.
         */
        protected FxHomeHeadline(Parcel in) {
            total = in.readInt();
            nickName = in.readString();
            starLogo = in.readString();
            imgPath = in.readString();
            rewardAmount = in.readInt();
            songName = in.readString();
            mPosition = in.readInt();
            animationPath = in.readString();
            mfxAnimationPath = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes nine values in the order the Parcel constructor reads them. A new field has
            // to be appended at the same position on both sides.
            dest.writeInt(total);
            dest.writeString(nickName);
            dest.writeString(starLogo);
            dest.writeString(imgPath);
            dest.writeInt(rewardAmount);
            dest.writeString(songName);
            dest.writeInt(mPosition);
            dest.writeString(animationPath);
            dest.writeString(mfxAnimationPath);
        }

        public String getSubCoverTxt() {
            // Concatenates total with a fixed suffix: for example, total 3 gives "3" followed by
            // that text. Zero and negative counts are printed as they are.
            return total + "个悬赏点歌正在进行中";
        }

        /**
         * Display position, set only by a constructor from config or from a Parcel; with no
         * setter, it stays fixed once the object is built.
         */
        private int mPosition;

        public int getPosition() {
            return mPosition;
        }

        public String getAnimationPath() {
            // TextUtils.isEmpty treats null and "" alike. With mfxAnimationPath "y" and
            // animationPath "x", the result is "y"; if mfxAnimationPath is null or "", the result
            // falls back to "x", which may itself be empty or null.
            if (!TextUtils.isEmpty(mfxAnimationPath)) return mfxAnimationPath;

            return animationPath;
        }

        /**
         * Creator required by Parcelable; createFromParcel delegates to the Parcel constructor, so
         * the read order lives in one place.
         */
        public static final Parcelable.Creator<FxHomeHeadline> CREATOR = new
                Parcelable
                        .Creator<FxHomeHeadline>() {
                    @Override
                    public FxHomeHeadline createFromParcel(Parcel source) {
                        return new FxHomeHeadline(source);
                    }

                    @Override
                    public FxHomeHeadline[] newArray(int size) {
                        return new FxHomeHeadline[size];
                    }
                };
    }
}

/*
 * Holds a user's certification levels and shown-medal list as parsed from JSON by Gson, and turns
 * them into yes/no checks. Each level counts as granted when it is above zero. isIdentified
 * combines all six levels, and isIdentifiedNotCamerist leaves the camerist level out. Medal
 * lookups split the comma-separated show_medal string once into a sorted array, which is reused
 * until setShowedMedals changes the string.
 */
package com.zaltatro.moe.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.moe.base.BaseEntity;

import java.io.Serializable;
import java.util.Arrays;

/**
 *认证实体类
 */
public class IdentityEntity  implements BaseEntity, Serializable{
    /**
     * 是否是coser
     */
    @SerializedName("coser_level")
    private int coser ;
    /**
     * 是否是摄影师
     */
    @SerializedName("camerist")
    private int camerist ;
    /**
     * 是否是DK
     */
    @SerializedName("dk_cert")
    private int dk ;
    /**
     * 是否是JK
     */
    @SerializedName("jk_cert")
    private int jk ;
    /**
     * 是否是汉服
     */
    @SerializedName("hanfu_cert")
    private int hanfu ;
    /**
     * 是否是lolita
     */
    @SerializedName("logirl_cert")
    private int lolita ;
    /**
     * 展示勋章
     */
    @SerializedName("show_medal")
    private String showedMedals;

    public int getCoser() {
        return coser;
    }

    public int getCamerist() {
        return camerist;
    }

    public int getDK() {
        return dk;
    }

    public int getJK() {
        return jk;
    }

    public int getHanfu() {
        return hanfu;
    }

    public int getLolita() {
        return lolita;
    }

    /**
     * Any positive level counts, so levels 1 and 3 both give true, while 0 or a negative value
     * gives false.
     */
    public boolean isCoser() {
        return coser > 0;
    }

    public boolean isCamerist() {
        return camerist > 0;
    }

    public boolean isJK() {
        return jk > 0;
    }

    public boolean isDK() {
        return dk > 0;
    }

    public boolean isHanFu() {
        return hanfu > 0;
    }

    public boolean isLolita() {
        return lolita > 0;
    }

    public boolean isIdentified() {
        return isCoser() || isCamerist() || isJK() || isDK() || isHanFu() || isLolita();
    }

    public boolean isIdentifiedNotCamerist() {
        return isCoser() || isJK() || isDK() || isHanFu() || isLolita();
    }

    /**
     * Sorted cache of showedMedals split on commas; null means it has not been built yet or was
     * cleared by setShowedMedals.
     */
    private String[] medalIDs;

    public boolean isMedalShowing(@MedalID int medalType) {
        boolean showing = false;
        if(!TextUtils.isEmpty(showedMedals)) {
            if(medalIDs == null) {
                medalIDs = showedMedals.split(",");
                Arrays.sort(medalIDs);
            }
            // Entries must equal String.valueOf(medalType) exactly, so "1, 3" holds " 3" and a
            // lookup of 3 fails. Example: "3,1" sorts to ["1","3"], so 1 is found and 2 is not.
            showing = Arrays.binarySearch(medalIDs, String.valueOf(medalType)) >= 0;
        }
        return showing;
    }

    public void setShowedMedals(String showedMedals) {
        // The cache is cleared only on a real change, so setting the same string again keeps the
        // parsed array.
        if(!TextUtils.equals(this.showedMedals, showedMedals)){
            this.showedMedals = showedMedals;
            this.medalIDs = null;
        }
    }

    public String getShowedMedals() {
        return showedMedals;
    }
}

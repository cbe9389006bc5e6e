/*
 * Fills user rows with badge views and picks drawable resources for a user's identity. The add
 * methods append views to a LinearLayout, and the verified-icon methods show or hide an ImageView;
 * both read the IdentityEntity of a MoeUserEntity. The level methods map a numeric level to a
 * small or big drawable. getIdentityIcons combines them into a map from identity slots 1 to 5 to
 * drawable ids.
 */
package com.zaltatro.moe.base.utils;

import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltatro.moe.user.IdentityEntity;
import com.zaltatro.moe.user.MoeUserEntity;
import com.zaltatro.moe.widget.MedalsView;
import com.pixiv.dfghsa.R;

import java.util.List;

public class UserBadgeUtils {

    public static void addOnlineIcon(LinearLayout linearLayout, int online) {
        // A zero or negative count adds nothing. Each positive call appends another badge, since
        // nothing checks for one already present. The view is inflated against the layout for its
        // layout params but attached only by addView.
        if (online > 0) {
            View onLineBadge = LayoutInflater.from(linearLayout.getContext())
                    .inflate(R.layout.item_on_line_icon, linearLayout, false);
            linearLayout.addView(onLineBadge);
        }
    }

    public static void addIdentityIcons(LinearLayout layout, IdentityEntity identity) {
        if (layout == null || identity == null) return;
        List<View> medals = MedalsView.buildMedalViews(layout.getContext(), identity, true);
        for (View medal : medals) {
            layout.addView(medal);
        }
        // The 5dp divider shows only between children, and it applies to every child in the
        // layout, including views added before the medals.
        layout.setDividerDrawable(ContextCompat.getDrawable(layout.getContext(), R.drawable.divider_5dp));
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    public static void addUserIdentityIcons(LinearLayout linearLayout, MoeUserEntity userEntity) {
        if (userEntity == null)
            return;
        addIdentityIcons(linearLayout, userEntity.getIdentity());
    }

    public static void setUserVerifiedIcon(MoeUserEntity moeUserEntity, ImageView tagView) {
        if (moeUserEntity != null) {
            setIdentityVerifiedIcon(moeUserEntity.getIdentity(), tagView);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    public static void setIdentityVerifiedIcon(IdentityEntity identity, ImageView tagView) {
        // Only a coser identity shows the icon; a null identity or any other identity hides it
        // with GONE, so it takes no space.
        if (identity != null && identity.isCoser()) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setImageResource(R.drawable.moe_visitor_coser_icon);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    public static int getGenderIcon(int gender) {
        // Gender 1 maps to the boy icon, 0 to the girl icon, and any other value to 0, which is
        // not a valid resource id.
        return gender == 1 ? R.drawable.moe_boy : (gender == 0 ? R.drawable.moe_girl : 0);
    }

    public static int getCameristLevelIcon(int camerist, boolean smallIcon, @DrawableRes int def) {
        // Levels 1 and 2 have their own icons, every level of 3 or more shares the level 3 icon,
        // and 0 or below returns def. For example, camerist 5 with smallIcon false gives
        // identity_camerist_lv3_big.
        if (camerist == 1)
            return smallIcon ? R.drawable.identity_camerist_lv1 : R.drawable.identity_camerist_lv1_big;
        else if (camerist == 2)
            return smallIcon ? R.drawable.identity_camerist_lv2 : R.drawable.identity_camerist_lv2_big;
        else if (camerist >= 3)
            return smallIcon ? R.drawable.identity_camerist_lv3 : R.drawable.identity_camerist_lv3_big;
        else return def;
    }

    public static int getCoserLevelIcon(int coser, boolean smallIcon, int def) {
        // Same mapping as the camerist levels: 1, 2, 3 and above, otherwise def.
        if (coser == 1)
            return smallIcon ? R.drawable.identity_coser_lv1 : R.drawable.identity_coser_lv1_big;
        else if (coser == 2)
            return smallIcon ? R.drawable.identity_coser_lv2 : R.drawable.identity_coser_lv2_big;
        else if (coser >= 3)
            return smallIcon ? R.drawable.identity_coser_lv3 : R.drawable.identity_coser_lv3_big;
        else return def;
    }

    public static SparseIntArray getIdentityIcons(IdentityEntity identityEntity, boolean hasInactive, boolean isSmall) {
        SparseIntArray sparseIntArray = new SparseIntArray(5);
        // Slots are 1 coser, 2 camerist, 3 JK or DK, 4 hanfu and 5 lolita. Prefilling all five
        // with inactive icons lets each active identity below overwrite only its own slot. For
        // example, with hasInactive true and only a level 2 coser, slot 1 gets coser_lv2 and slots
        // 2 to 5 keep inactive icons; with hasInactive false, the array holds slot 1 alone.
        if (hasInactive) {
            sparseIntArray.put(1, isSmall ? R.drawable.identity_coser_inactive : R.drawable.identity_coser_inactive_big);
            sparseIntArray.put(2, isSmall ? R.drawable.identity_camerist_inactive : R.drawable.identity_camerist_inactive_big);
            sparseIntArray.put(3, isSmall ? R.drawable.identity_jk_inactive : R.drawable.identity_jk_inactive_big);
            sparseIntArray.put(4, isSmall ? R.drawable.identity_han_inactive : R.drawable.identity_han_inactive_big);
            sparseIntArray.put(5, isSmall ? R.drawable.identity_lo_inactive : R.drawable.identity_lo_inactive_big);
        }
        if (identityEntity != null) {
            if (identityEntity.isCoser()) {
                // A coser flag with a level of 0 or below stores 0 here, replacing any inactive
                // icon in slot 1.
                sparseIntArray.put(1, getCoserLevelIcon(identityEntity.getCoser(), isSmall, 0));
            }
            if (identityEntity.isCamerist()) {
                sparseIntArray.put(2, getCameristLevelIcon(identityEntity.getCamerist(),
                        isSmall, 0));
            }

            // JK takes precedence over DK when both are set, because they share slot 3.
            if (identityEntity.isJK()) {
                sparseIntArray.put(3, isSmall ? R.drawable.identity_jk : R.drawable.identity_jk_big);
            } else if (identityEntity.isDK()) {
                sparseIntArray.put(3, isSmall ? R.drawable.identity_dk : R.drawable.identity_dk_big);
            }

            if (identityEntity.isHanFu()) {
                sparseIntArray.put(4, isSmall ? R.drawable.identity_han : R.drawable.identity_han_big);
            }

            if (identityEntity.isLolita()) {
                sparseIntArray.put(5, isSmall ? R.drawable.identity_lo : R.drawable.identity_lo_big);
            }
        }

        return sparseIntArray;
    }
}

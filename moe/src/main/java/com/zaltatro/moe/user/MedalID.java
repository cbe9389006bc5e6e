/*
 * Source-only annotation whose int constants are the medal codes that
 * IdentityEntity.isMedalShowing looks for in the show_medal list.
 */
package com.zaltatro.moe.user;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述: 用户身份标识
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MedalID {
    int ID_COSER = 1;
    int ID_CAMERIST = 2;
    int ID_UNIFORM = 3;
    int ID_HAN = 4;
    int ID_LOLITA = 5;
}

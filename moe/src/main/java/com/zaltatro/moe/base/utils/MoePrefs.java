/*
 * Subclass of AppPrefsBase adding no members; callers reach the inherited static preference
 * helpers through this name.
 */
package com.zaltatro.moe.base.utils;

import com.zaltatro.framework.component.utils.AppPrefsBase;

public class MoePrefs extends AppPrefsBase {
}

/*
 * Holds the fixed integer ids that data-binding code in this library passes to its notify and set
 * calls, one for each bindable name.
 */
package com.lanlalin.common;

/**
 * The data-binding variable and property ids of this library; the generated bindings use these numbers.
 */
public class BR {
    /**
     * Id 0 is data binding's value for "every property changed", so notifying with it refreshes
     * all bindings of an object.
     */
    public static final int _all = 0;
    /**
     * As static final constants, these values are inlined into the code that uses them, so a
     * changed number takes effect only after that code is recompiled.
     */
    public static final int itemType = 1;
    public static final int fundingId = 2;
    public static final int emptyText = 3;
    /**
     * ViewModel and viewModel at 33 are different names with different ids, because names are
     * case-sensitive, and notifying one does not update bindings on the other.
     */
    public static final int ViewModel = 4;
    public static final int title = 5;
    public static final int type = 6;
    public static final int toUserId = 7;
    public static final int content = 8;
    public static final int createAt = 9;
    public static final int picUrl = 10;
    public static final int sharePicUrl = 11;
    public static final int hasLike = 12;
    public static final int hintName = 13;
    public static final int fishId = 14;
    public static final int loadingMore = 15;
    public static final int id = 16;
    public static final int iconUrl = 17;
    public static final int imgAspectRatios = 18;
    public static final int likes = 19;
    public static final int hasFavorite = 20;
    public static final int images = 21;
    public static final int comments = 22;
    public static final int like = 23;
    public static final int hasFollow = 24;
    public static final int userName = 25;
    public static final int userId = 26;
    public static final int parentId = 27;
    public static final int tags = 28;
    public static final int commentNum = 29;
    public static final int showEmptyView = 30;
    public static final int replies = 31;
    public static final int refreshing = 32;
    public static final int viewModel = 33;
    public static final int worksAspectRatio = 34;
    public static final int toUserName = 35;
    public static final int commentId = 36;
    public static final int favorite = 37;
    public static final int status = 38;
}

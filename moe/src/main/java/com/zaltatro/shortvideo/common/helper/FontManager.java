/*
 * Process-wide holder, created lazily, for two typefaces that are loaded once from font files in a
 * folder under the SDK files path.
 */
package com.zaltatro.shortvideo.common.helper;

import android.content.Context;
import android.graphics.Typeface;

import com.zaltatro.shortvideo.common.base.PathConstants;

import java.io.File;

public class FontManager {
    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile FontManager instance = null;
    private Context appContext;
    private Typeface boldFont;
    private Typeface wenyueFont;
    private String fontDir;

    private FontManager(Context context) {
        // Later getInstance calls ignore their Context argument, so only the first caller's
        // application context is kept.
        this.appContext = context.getApplicationContext();
        this.fontDir = PathConstants.sdkFilesDir + "svdyres" + File.separator + "andFont";
        // Both loads share one try, so if the first throws, the second is skipped; a font that
        // failed stays null and its getter returns null.
        try {
            this.boldFont = Typeface.createFromFile(fontDir + "/arial-rounded-mt-bold.ttf");
            this.wenyueFont = Typeface.createFromFile(fontDir + "/WenYue-XinQingNianTi-NC-W8.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FontManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager(context);
                }
            }
        }

        return instance;
    }

    public Typeface getBoldFont() {
        return this.boldFont;
    }

    public Typeface getWenyueFont() {
        return this.wenyueFont;
    }
}

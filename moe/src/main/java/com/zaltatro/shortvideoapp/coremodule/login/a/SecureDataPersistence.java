package com.zaltatro.shortvideoapp.coremodule.login.a;

import android.content.Context;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.media.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A backup of small texts (the recent sign-ins) in files of the app's private storage, named by the
 * caller, so that they outlive cleared preferences. A file that cannot be read reads as "".
 */
public final class SecureDataPersistence {

    private SecureDataPersistence() {
    }

    private static File file(String name) {
        Context context = AppFacade.getContext();
        return new File(context.getFilesDir(), name);
    }

    public static void saveData(String data, String name) {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readData(String name) {
        String text = FileUtils.getFileString(file(name).getPath());
        return text == null ? "" : text;
    }

    public static void clearData(String name) {
        File f = file(name);
        if (f.exists() && !f.delete()) {
            saveData("", name);
        }
    }
}

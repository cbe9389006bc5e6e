/*
 * Defines directory paths under the app cache directory and reads or writes whole text files.
 * saveRecord and saveFile overwrite the target with the string's bytes, and do nothing when
 * external storage is not mounted or StorageUtils2 reports under 5 MB free. readRecord and
 * readFile return null when storage is unmounted, when the path is missing or is a directory, or
 * when reading fails. The Record variants resolve a name against StoragePaths.dataDir, while the
 * File variants take a full path. Errors are printed and swallowed, never thrown.
 */
package com.zaltatro.moe.base.utils;

import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils2 {

    /**
     * Evaluated once at class load through StorageUtils2.getAppCacheDir(), so this class needs
     * MyApplication.getContext() to return a usable context before first use. rootDir already ends
     * in a separator, so the paths built from it contain doubled separators.
     */
    public static final String rootDir = StorageUtils2.getAppCacheDir() + File.separator;// 根目录
    public static final String downloadDir = rootDir + File.separator + "cosama" + File.separator + "download" + File.separator;// 下载根目录
    public static final String downloadFileDir = downloadDir + File.separator;// 下载目录
    public static final String downloadCacheDir = downloadDir + ".cache" + File.separator;// 下载缓存目录
    public static final String errorLogDir = StorageUtils2.getAppCacheDir() + File.separator + "cosama" + File.separator + "error" + File.separator;// 日志目录
    public static final String recordDir = StorageUtils2.getAppCacheDir() + File.separator + "cosama" + File.separator + "record" + File.separator; // 数据目录
    public static final String recordCacheDir = StorageUtils2.getAppCacheDir() + File.separator + "cosama" + File.separator + "record" + File.separator + ".cache" + File.separator;// 数据缓存目录
    public static final String makeDir = recordCacheDir + "make" + File.separator; // make目录
    public static String imageSuffix = ".png";// 图片存储格式
    /**
     * Not final, and computed at class load from getStorageDir(), so it is fixed by the storage
     * state at that moment.
     */
    public static String dynamicDir = getStorageDir() + File.separator + "dynamic" + "/";

    public static String getStorageDir() {
        File sdCardExDir;
        // When mounted, the result is the app's code cache directory from ContextCompat. Otherwise
        // it is the system download cache directory.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            KGLog.d("sd卡存在");
            sdCardExDir = ContextCompat.getCodeCacheDir(MyApplication.getContext());
        } else {
            KGLog.d("sd卡不存在");
            sdCardExDir = Environment.getDownloadCacheDirectory();
        }
        return sdCardExDir.getAbsolutePath();
    }

    /**
     * 保存记录到本地文件
     *
     * @param param    记录
     * @param fileName 文件名
     */
    public static void saveRecord(String param, String fileName) {
        if (!StorageUtils2.isSdCardMounted() || StorageUtils2.isStorageLow()) {
            return;
        }

        File fileDir = new File(StoragePaths.dataDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        try {
            // fileName may contain subdirectories, so the parent of the file itself is created as
            // well as dataDir.
            File file = new File(StoragePaths.dataDir + fileName);
            if (!file.exists()) {
                File parent = new File(file.getParent());
                parent.mkdirs();
                file.createNewFile();
            }
            // Opened without append, so any earlier content is replaced.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // getBytes uses the platform default charset, the same one FileReader uses in the
                // readers, so text written here reads back unchanged.
                fos.write(param.getBytes());
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取本地Record里的内容
     */
    public static String readRecord(String fileName) {
        if (!StorageUtils2.isSdCardMounted()) {
            return null;
        }
        String value = null;
        File recordFile = new File(StoragePaths.dataDir + fileName);
        if (!recordFile.exists()) {
            return value;
        }

        if (recordFile.isFile()) {
            BufferedReader input = null;
            try {
                input = new BufferedReader(new FileReader(recordFile));
                StringBuffer buffer = new StringBuffer();
                String text = null;
                while ((text = input.readLine()) != null) {
                    // readLine strips line terminators, so a file holding "a\nb" comes back as
                    // "ab".
                    buffer.append("" + text);
                }
                value = buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (recordFile.isDirectory()) {

        }
        return value;
    }

    public static boolean createDirectory(String filePath) {
        File file = new File(filePath);
        // mkdirs returns false when the directory already exists, so isDirectory makes that case
        // succeed. The result is false only when the path is not a directory after the attempt.
        return file.mkdirs() || file.isDirectory();
    }

    /**
     * 保存文件到本地
     *
     * @param filePath 保存的文件路径
     * @param param    文件内容
     */
    public static void saveFile(String filePath, String param) {
        if (!StorageUtils2.isSdCardMounted() || StorageUtils2.isStorageLow()) {
            return;
        }
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // getParentFile returns null for a bare name with no directory part, which is why
                // it is checked before mkdirs.
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(param.getBytes());
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件内容
     *
     * @param filePath 文件路径
     * @return String
     */
    public static String readFile(String filePath) {
        if (!StorageUtils2.isSdCardMounted()) {
            return null;
        }
        String value = null;
        File recordFile = new File(filePath);
        if (!recordFile.exists()) {
            return value;
        }

        // A directory at the path falls through with value still null.
        if (recordFile.isFile()) {
            BufferedReader input = null;
            try {
                input = new BufferedReader(new FileReader(recordFile));
                StringBuffer buffer = new StringBuffer();
                String text = null;
                while ((text = input.readLine()) != null) {
                    buffer.append("" + text);
                }
                value = buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (recordFile.isDirectory()) {

        }
        return value;
    }
}

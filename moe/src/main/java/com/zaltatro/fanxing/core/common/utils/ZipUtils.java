/*
 * Packs files and folder trees into a zip archive and extracts an archive into a folder. zipFiles
 * opens one output stream and hands each input to the recursive addToZip, which names entries by
 * their path under the top-level input, so a folder a holding b.txt becomes entry a/b.txt. unzip
 * walks the entries of a ZipInputStream in order, creating folders and writing only files that do
 * not yet exist, and reports failure as false instead of throwing.
 */
package com.zaltatro.fanxing.core.common.utils;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 打包多个文件或文件夹
     *
     * @param resFileList 要压缩的文件或文件夹
     * @param zipFile     生成的压缩文件
     * @throws IOException 当发生IO错误时
     */
    public static void zipFiles(Collection<File> resFileList, File zipFile) throws IOException {
        // A 1 MB buffer batches writes to disk; the finally closes the archive even if one input
        // fails, keeping whatever was written so far.
        ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024 * 1024));
        try {
            for (File resFile : resFileList) {
                addToZip(resFile, zipout, "");
            }
        } finally {
            zipout.close();
        }
    }

    /**
     * 添加文件到Zip文件中
     *
     * @param resFile 需要添加的文件或者文件夹
     * @param zipout  输出流
     * @param rootpath 打包内路径
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static void addToZip(File resFile, ZipOutputStream zipout, String rootpath) throws FileNotFoundException,
            IOException {
        // Top-level calls pass an empty rootpath, so the entry is just the file name; deeper
        // levels put File.separator between the parent path and the name.
        String entryName = rootpath + (rootpath.trim().length() == 0 ? "" : File.separator) + resFile.getName();

        // Only files produce entries, so an empty folder leaves nothing in the archive.
        if (!resFile.isDirectory()) {
            int realLength;
            byte buffer[] = new byte[1024 * 1024];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(resFile), buffer.length);
            try {
                zipout.putNextEntry(new ZipEntry(entryName));
                while ((realLength = in.read(buffer)) != -1) {
                    zipout.write(buffer, 0, realLength);
                }
            } finally {
                in.close();
            }
            zipout.flush();
            zipout.closeEntry();
        } else {
            File[] fileList = resFile.listFiles();
            for (File file : fileList) {
                addToZip(file, zipout, entryName);
            }
        }
    }

    /***
     * 解压文件到指定目录
     * 解压后的文件名，和之前一致
     *
     * @param zipFilePath 待解压缩的文件路径
     * @param folderPath  解压缩后存放路径
     * @return 是否解压成功
     */
    public static boolean unzip(String zipFilePath, String folderPath) {
        OutputStream os = null;
        ZipInputStream inZip = null;
        ZipFile zfile = null;

        boolean ret = true;
        // The trailing slash lets entry names be appended directly to form paths.
        if (!folderPath.endsWith("/")) {
            folderPath += "/";
        }
        try {
            File desDir = new File(folderPath);
            // A plain file at the target path is removed so the folder can be created there.
            if (desDir.exists() && !desDir.isDirectory()) {
                desDir.delete();
            }
            if (!desDir.exists()) {
                desDir.mkdirs();
            }
            inZip = new ZipInputStream(new FileInputStream(zipFilePath));
            ZipEntry zipEntry;
            String szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                // 跳过指向目标目录之外的条目
                if (!new File(folderPath + szName).getCanonicalPath()
                        .startsWith(desDir.getCanonicalPath() + File.separator)) {
                    continue;
                }

                if (zipEntry.isDirectory()) {
                    File fDir = new File(folderPath + szName);
                    // A file sitting at a directory entry's path is replaced by a folder; an
                    // existing folder is kept as is.
                    if (!fDir.exists() || (fDir.exists() && fDir.isFile())) {
                        if (fDir.exists() && fDir.isFile()) {
                            fDir.delete();
                        }
                        fDir.mkdirs();
                    }
                    continue;
                } else {
                    File f = new File(folderPath + szName);
                    // Existing files are left untouched; the entry's unread bytes are skipped when
                    // getNextEntry moves on.
                    if (!f.exists()) {
                        // Parent folders are made here because an archive need not list directory
                        // entries before their files.
                        f.getParentFile().mkdirs();
                        f.createNewFile();
                        os = new FileOutputStream(f);
                        byte[] buffer = new byte[5 * 1024];
                        int len;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive.
                        while ((len = inZip.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                            os.flush();
                        }
                        os.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops extraction; files already written stay on disk and the method
            // returns false.
            FanxingLogger.logException("unzipfile exception: ", e);
            ret = false;
        } finally {
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly((Closeable) inZip);
            IoUtils.closeQuietly(zfile);
        }
        return ret;
    }
}

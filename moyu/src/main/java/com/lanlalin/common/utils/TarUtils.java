/*
 * Extracts a .tar.gz archive in two stages: unCompressArchiveGz gunzips the source into a
 * temporary tar file beside it, then unCompressTar unpacks that tar into the target directory. The
 * temporary file is deleted whether or not extraction succeeds. Each entry's canonical path must
 * lie inside the target directory, otherwise extraction stops with an IOException and entries
 * already written stay in place.
 */
package com.lanlalin.common.utils;

import android.util.Log;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TarUtils {
    private static final String TAG = "TarUtils";

    public static void unCompressArchiveGz(String pathFrom, String pathTo) throws Exception{
        File file = new File(pathFrom);

        // 建立 gzip 压缩文件输入流
        FileInputStream fin=new FileInputStream(file);

        // 建立缓冲输入流
        BufferedInputStream bin = new BufferedInputStream(fin);

        // 建立临时文件输出流
        String fileName=file.getName().substring(0, file.getName().lastIndexOf("."));
        // The temporary name drops only the last extension, so /sdcard/a/data.tar.gz becomes
        // /sdcard/a/data.tar; a source name without a dot makes substring throw.
        String tmpFileName=file.getParent()+File.separator+fileName;
        BufferedOutputStream bout=new BufferedOutputStream(new FileOutputStream(tmpFileName));

        // gzip 解压文件到临时文件
        GzipCompressorInputStream gzi=null;
        // Stays false unless the copy and both closes finish, so the finally block closes the
        // streams and deletes the partial temporary file only on failure.
        boolean done=false;
        try {
            gzi=new GzipCompressorInputStream(bin);
            byte[] buffer=new byte[1024];
            int n;
            while((n=gzi.read(buffer)) != -1){
                bout.write(buffer,0,n);
            }
            gzi.close();
            bout.close();
            done=true;
        } finally {
            if(!done){
                // Before the gzip stream exists, only the buffered input needs closing; after
                // that, closing the gzip stream also closes the stream it wraps.
                closeQuietly(gzi != null ? gzi : bin);
                closeQuietly(bout);
                new File(tmpFileName).delete();
            }
        }

        // Reached only after a successful gunzip, because any exception above propagates past the
        // finally block.
        unCompressTar(tmpFileName, pathTo);
    }
    private static void unCompressTar(String tmpTarFile, String pathTo) throws Exception {
        File tmpFile = new File(tmpTarFile);
        TarArchiveInputStream tis = null;
        try {
            File dir = new File(pathTo);

            //判断输出目录是否存在
            if(!dir.isDirectory()){
                dir.mkdirs();
            }

            String dirPath = dir.getCanonicalPath();
            // The separator suffix stops a sibling such as /out2 from passing the prefix check for
            // /out.
            String dirPrefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;

            tis = new TarArchiveInputStream(new FileInputStream(tmpFile));

            TarArchiveEntry entry;
            while ((entry = tis.getNextTarEntry()) != null) {
                String name = entry.getName();
                File entryFile = new File(pathTo,name);
                String entryPath = entryFile.getCanonicalPath();
                // Canonical paths resolve .. segments, so an entry named ../x lands outside the
                // directory and is rejected; the equality test admits an entry that names the
                // directory itself.
                if (!entryPath.equals(dirPath) && !entryPath.startsWith(dirPrefix)) {
                    tis.close();
                    throw new IOException("Entry is outside of the target dir: " + name);
                }

                Log.e(TAG, entryFile.getPath());
                if (entry.isDirectory()) {
                    if (!entryFile.isDirectory()) {
                        entryFile.mkdirs();
                    }
                } else {

                    //创建输出目录
                    if (!entryFile.getParentFile().exists()) {
                        entryFile.getParentFile().mkdirs();
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(entryFile));
                    try {
                        byte[] b = new byte[1024];
                        int length;
                        // read returns -1 at the end of the current entry, so only this entry's
                        // bytes are copied.
                        while ((length = tis.read(b)) != -1) {
                            bos.write(b, 0, length);
                        }
                    } finally {
                        bos.close();
                    }
                }
            }
            tis.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeQuietly(tis);
            if (tmpFile.isFile()) {
                tmpFile.delete();
            }
        }
    }

    /**
     * Ignores null and swallows close errors, so failure paths can call it without hiding the
     * original exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}

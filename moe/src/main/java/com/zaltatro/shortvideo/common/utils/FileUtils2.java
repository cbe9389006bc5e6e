/*
 * Helpers for files on local storage: splitting a path into name and parent; testing and measuring
 * files; creating, deleting, copying, moving, reading and writing them; and unpacking zip
 * archives. Methods take path strings, and most catch their own exceptions and report failure as
 * false, 0 or null instead of throwing. openInputStream is the only method that declares
 * IOException. Many methods start with TextUtils.isEmpty or fileExists as a guard, so a null or
 * empty path fails early.
 */
package com.zaltatro.shortvideo.common.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils2 {

    private static final int hashLength = "kgmp3hash".length() + 32;

    /**
     * 返回文件的文件名
     */
    public static String getFileName(String filePath) {
        String fileName = null;
        if (!TextUtils.isEmpty(filePath)) {
            fileName = filePath;
            int splitPosition = filePath.lastIndexOf("/");
            int filePathLength = filePath.length() - 1;
            // With no slash the whole path is the name. A slash in the last position keeps the
            // slash itself, so "a/b.mp4" gives "b.mp4" but "a/dir/" gives "/".
            if (splitPosition != -1) {
                if (splitPosition < filePathLength) {
                    fileName = filePath.substring(splitPosition + 1);
                } else {
                    fileName = filePath.substring(splitPosition);
                }
            }

        }
        return fileName;
    }

    /**
     * 返回文件所在的父目录
     */
    public static String getParentDirectory(String filePath) {
        String parentDirectory = null;
        if (!TextUtils.isEmpty(filePath)) {
            int splitPosition = filePath.lastIndexOf("/");
            if (splitPosition != -1) {
                // The result keeps the trailing slash, so "a/b.mp4" gives "a/". A path without any
                // slash gives null.
                parentDirectory = filePath.substring(0, splitPosition + 1);
            }

        }
        return parentDirectory;
    }

    /**
     * Returns the File only when something exists at the path and null otherwise; a null path
     * throws inside the try and also ends as null.
     */
    public static File getExistingFile(String filepath)
    {
        try
        {
            File file = new File(filepath);
            if (file.exists())
            {
                return file;
            }
        }
        catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }


    public static boolean deleteRecursively(String filepath) {

        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        boolean isOk = false;
        try {
            File f = new File(filepath);
            if (f.exists())// 判断是否存在
            {
                if (f.isDirectory())// 判断是否是目录
                {
                    // Children go first because File.delete fails on a directory that still has
                    // entries. listFiles gives null on an I/O error, and then only the directory
                    // delete is tried.
                    File delFile[] = f.listFiles();
                    if (delFile != null) {
                        for (int i = 0; i < delFile.length; i++) {
                            deleteRecursively(delFile[i].getAbsolutePath());// 递归删除子文件
                        }
                    }
                }
                f.delete();
            }

            // True means only that no exception was thrown, so a missing path or a failed delete
            // still reports success.
            isOk = true;
        } catch (Exception e) {

        }
        return isOk;
    }


    public static boolean createFile(String filepath, int flag) {

        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        boolean isOk = false;
        try {
            File f = new File(filepath);
            if (f.exists()) {
                // Flag 1 replaces an existing file with an empty one; any other flag leaves the
                // file untouched and still returns true.
                if (flag == 1) {
                    f.delete();
                    f.createNewFile();
                }

            } else {
                // getParentFile is null for a bare file name, so the next line throws and the
                // method returns false.
                File mFile = f.getParentFile();
                if (mFile.exists() == false) {
                    mFile.mkdirs();
                }
                // The boolean from createNewFile is ignored, so isOk reflects only that no
                // exception occurred.
                f.createNewFile();
            }
            isOk = true;
        } catch (Exception e) {

        }
        return isOk;
    }


    public static long getFileLength(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return 0;
        }

        long fileLength = 0;
        try {
            File f = new File(filepath);
            // An empty path, a missing file and an empty file all give 0, so callers cannot tell
            // them apart.
            if (f.exists()) {
                fileLength = f.length();
            }
        } catch (Exception e) {

        }
        return fileLength;
    }


    public static boolean fileExists(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        boolean exists = false;
        try {
            File f = new File(filePath);
            exists = f.exists();

        } catch (Exception e) {

        }
        return exists;
    }


    /**
     * Writes the given byte array into specified destination file. Returns
     * <b>true</b> if file was written success
     */
    public static boolean writeBytes(String filePath, byte[] data) {
        FileOutputStream fos = null;
        try {
            try {
                File file = new File(filePath);
                // FileOutputStream truncates an existing file but makes no missing folders; a
                // missing folder, a null path or null data raise an exception that is caught below
                // and yields false.
                fos = new FileOutputStream(file);
                fos.write(data);
                fos.flush();
                return true;
            } catch (Exception e) {
               e.printStackTrace();
            }
        } finally {
            if (fos != null) {
                IoUtils.closeQuietly(fos);
            }
        }
        return false;
    }


    /**
     * 将字符串输出到另外一个txt中
     */
    public static void writeString(String toSaveString, String filePath) {

        FileOutputStream outStream = null;
        try {
            File saveFile = new File(filePath);
            if (!saveFile.exists()) {
                File dirs = saveFile.getParentFile();
                if (dirs != null) {
                    dirs.mkdirs();
                }
                saveFile.createNewFile();
            }
            outStream = new FileOutputStream(saveFile);
            // getBytes() uses the platform default charset, and the file is replaced, not appended
            // to. I/O failures end the method silently.
            outStream.write(toSaveString.getBytes());

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                }
            }
        }


    }

    /**
     * make sure the parent directories of a file path is existed.
     *
     * @param fileFullPath file full path.
     */

    private static void ensureParentDir(String fileFullPath) {
        File localFile = new File(fileFullPath);
        if (!localFile.exists()) {
            File parentFile = localFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }

    }


    public static String readTextFile(String toRead, String encoding) {
        BufferedReader br = null;
        File srcFile = new File(toRead);
        String content = null;
        StringBuilder sb = new StringBuilder();
        // A directory or a missing path skips reading and leaves content null. An unknown encoding
        // raises UnsupportedEncodingException, which is an IOException, and also leaves null.
        if (srcFile.isFile() && srcFile.exists()) {
            try {
                ensureParentDir(toRead);
                br = new BufferedReader(new InputStreamReader(new FileInputStream(srcFile), encoding));
                String lineTxt = null;
                while ((lineTxt = br.readLine()) != null) {
                    // Lines are joined with "\r\n" and no separator follows the last line. The
                    // separator is added only once the buffer holds text, so leading blank lines
                    // vanish: lines "", "a", "b" become "a\r\nb".
                    if (!sb.toString().equals("")) {
                        sb.append("\r\n");
                    }
                    sb.append(lineTxt);
                }
                br.close();
                content = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return content;
    }

    /**
     * True for an existing file that holds at least one byte.
     */
    public static boolean isUsableFile(String filePath) {
        return fileExists(filePath) && new File(filePath).isFile() && getFileLength(filePath) > 0;
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * Copies src over dest (creating dest's folders); false when src is missing or the copy fails.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (!fileExists(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(srcPath);
            out = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the source; an existing
            // dest has already been truncated by the FileOutputStream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Flushing here makes a write failure surface as an IOException and a false result,
            // instead of being lost in the quiet close below.
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Moves from to to, replacing what is there; false when from is missing or the move fails.
     */
    public static boolean renameFile(String fromPath, String toPath) {
        if (!fileExists(fromPath) || TextUtils.isEmpty(toPath)) {
            return false;
        }
        File to = new File(toPath);
        // The target is removed first, so the move does not depend on renameTo replacing an
        // existing file; renameTo still returns false across file systems.
        if (to.exists()) {
            to.delete();
        }
        return new File(fromPath).renameTo(to);
    }

    public static InputStream openInputStream(String filePath) throws IOException {
        // Throws FileNotFoundException for a missing file; the caller owns the stream and must
        // close it.
        return new FileInputStream(filePath);
    }

    /**
     * The files of a folder that the filter accepts; an empty array for a missing folder.
     */
    public static File[] listFiles(String dirPath, FileFilter filter) {
        if (TextUtils.isEmpty(dirPath)) {
            return new File[0];
        }
        // listFiles returns null when the path is not a readable directory, and a null filter
        // accepts every entry.
        File[] files = new File(dirPath).listFiles(filter);
        return files == null ? new File[0] : files;
    }

    /**
     * Writes text (UTF-8) to the file, appending or replacing; false on failure.
     */
    public static boolean writeTextFile(String filePath, String text, boolean append) {
        if (TextUtils.isEmpty(filePath) || text == null) {
            return false;
        }
        OutputStreamWriter writer = null;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // append true adds to the end of an existing file, and false truncates it; the text is
            // always encoded as UTF-8.
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(text);
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * Unpacks a zip archive into destDir.
     */
    public static boolean unzipFile(String zipPath, String destDir) {
        if (!fileExists(zipPath) || TextUtils.isEmpty(destDir)) {
            return false;
        }
        ZipInputStream zip = null;
        try {
            File root = new File(destDir);
            root.mkdirs();
            zip = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            String rootPath = root.getCanonicalPath();
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                String targetPath = target.getCanonicalPath();
                // Canonical paths resolve ".." and links, so entries that land outside destDir,
                // such as "../x", are skipped. The appended separator keeps a sibling like "/out2"
                // from passing as inside the root "/out".
                if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int read;
                    // zip.read returns -1 at the end of the current entry, not of the archive, so
                    // each file gets only its own bytes; existing files are overwritten.
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            }
            // True even for an archive with no entries; on failure, files already unpacked stay in
            // place.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(zip);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}

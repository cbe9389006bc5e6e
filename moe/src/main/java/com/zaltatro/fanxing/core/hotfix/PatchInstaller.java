/*
 * Installs a downloaded patch archive only after checking it against a signed hash. installPatch
 * computes the MD5 of the saved file, RSA-decrypts the supplied fileHash with a private key, and
 * goes on only when the two strings match. It then decrypts the file into a randomly named zip
 * inside the target directory, unpacks it there through unzip and extractEntries, and deletes the
 * temporary zip. Unzip failures are logged rather than thrown, while hash and decryption errors
 * propagate to the caller.
 */
package com.zaltatro.fanxing.core.hotfix;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.fanxing.core.common.utils.FileCipher;
import com.zaltatro.fanxing.core.common.utils.RsaUtils;
import com.zaltatro.shortvideo.common.utils.ByteUtils;
import com.zaltatro.shortvideo.common.utils.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.PrivateKey;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PatchInstaller {

    /**
     * Handles one entry per call and recurses for the next, so the stream position is the only
     * state carried between calls; recursion ends when getNextEntry returns null.
     */
    private static void extractEntries(ZipInputStream zis,File file) throws Exception{

            ZipEntry zipEntry=zis.getNextEntry();
            if(zipEntry!=null){
                String name=zipEntry.getName();
                File tem=new File(file.getAbsolutePath()+"/" +name);
                // 跳过会写到目标目录之外的条目
                if(!tem.getCanonicalPath().startsWith(file.getCanonicalPath()+File.separator)){
                    // A skipped entry's data is never read; getNextEntry itself moves the stream
                    // past it.
                    extractEntries(zis, file);
                    return;
                }
                if(!zipEntry.isDirectory()) {
                    // File entries need their parent directory to exist already, which holds when
                    // the archive lists directory entries before their contents.
                    tem.createNewFile();
                    FileOutputStream fos = new FileOutputStream(tem);
                    byte[] buf = new byte[2048];
                    for (; ; ) {

                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so the loop copies exactly one file.
                        int len = zis.read(buf);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buf, 0, len);
                    }
                    fos.close();
                    extractEntries(zis, file);
                }else{
                    tem.mkdirs();
                    extractEntries(zis, file);
                }
            }

    }

    /**
     * Errors are caught and logged here, so installPatch cannot tell whether extraction succeeded.
     */
    private static void unzip(String outPutfile, String inPutfile) {
        try {
            ZipInputStream zis = new ZipInputStream(new FileInputStream(inPutfile));

            File file = new File(outPutfile);
            if (!file.exists()) {
                file.mkdirs();
            }
            extractEntries(zis, file);
            zis.close();
        }catch (Exception e) {
            Log.d("hotfix", "unzop error :"+e.toString());
            e.printStackTrace();
        }
    }

    private static void cryptFile(String copy, String outfile,String key) throws Exception{
        FileCipher.decryptFile(key,copy,outfile);
    }

    /**
     *
     * @param srcfile  原文件：原始的保存的补丁文件
     * @param destdir  目标目录：补丁解压到此目录
     * @param fileHash 对一些数据进行公钥加密，这里提供的是加密之后的数据
     */
    public static void installPatch(final String srcfile, final String destdir, String fileHash) throws Exception {
        final  File file=new File(srcfile);
        String md5=Md5Util.md5File(file);
        PrivateKey pvk=RsaUtils.getPrivateKey("YOUR_RSA_PRIVATE_KEY");

        byte[] dec_byte=null;
        // The decoded fileHash is RSA-decrypted; the plaintext must be the file's MD5 text for the
        // install to proceed.
        dec_byte=RsaUtils.decrypt(ByteUtils.decode(fileHash),pvk);
        // Requires a non-empty md5, non-empty decrypted bytes and an exact string match; new
        // String uses the platform default charset.
        if(!TextUtils.isEmpty(md5)&&dec_byte!=null&&dec_byte.length!=0&&md5.equals(new String(dec_byte))){
            // The UUID name keeps the temporary zip from colliding with files already in destdir.
            File tem=new File(destdir,UUID.randomUUID().toString()+".zip");
            // deleteOnExit covers the case where cryptFile or unzip throws before the explicit
            // delete runs.
            tem.deleteOnExit();
            cryptFile(srcfile,tem.getAbsolutePath(),"YOUR_PATCH_FILE_KEY");
            unzip(destdir,tem.getAbsolutePath());
            tem.delete();
        }else{
            Log.d("hotfix", "zip invalid");
        }

    }
}

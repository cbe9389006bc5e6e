/*
 * Download job for one SvResItem: it builds a FileDownloader task for the item's url and keys
 * itself by the item's digest. When BaseDownloader reports completion through setUrl, the
 * downloaded zip is checked against the digest on an io thread. If it matches, the zip is unzipped
 * into the item's localPath along with a .ver marker holding its version; if not, the zip is
 * deleted.
 */
package com.zaltatro.shortvideoapp.module.dynamicres.download;

import android.util.Log;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.download.AbstractDownload;
import com.zaltatro.shortvideo.common.utils.Md5Util;
import com.zaltatro.shortvideoapp.module.dynamicres.SvResItem;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SvResDownloadJob extends AbstractDownload<SvResItem> {

    public BaseDownloadTask task;

    public SvResDownloadJob(SvResItem target) {
        super(target);
        // the digest tags the task and keys the job
        task = FileDownloader.getImpl()
                .create(getName())
                .setTag((Object) target.digest);
        this.url = target.digest;
    }

    @Override
    public String getName() {
        // The item's url is what the task downloads; a null target yields null, which
        // BaseDownloader's startDownload treats as an unnamed job and skips.
        return target != null ? target.url : null;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void setUrl(String pathForSuccess) {
        Log.d("SvKgDownloadJobImpl", "onSuccess pathForSuccess: " + pathForSuccess);
        // Any earlier handling still subscribed is unsubscribed, so only the latest completed path
        // is processed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = rx.Observable.just(pathForSuccess)
                .map(new Func1<String, Void>() {
                    @Override
                    public Void call(String pathForSuccess) {
                        try {
                            handleDownloadedFile(pathForSuccess);
                        } catch (Exception e) {
                            //异步，仅记录日志
                            Log.e("SvKgDownloadJobImpl", "handleDownloadedFile failed: " + pathForSuccess, e);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void setProgress(int progress) {
    }

    private void handleDownloadedFile(String pathForSuccess) {
        FanxingLogger.info("svdyres handDownloadedFile pathForSuccess = " + pathForSuccess);
        File zipFile = new File(pathForSuccess);
        // expected digest is the md5 of the file's md5 plus a salt
        String md5 = Md5Util.md5File(zipFile);
        String digest = Md5Util.md5(md5 + "YOUR_DIGEST_SALT");
        // Example: for a file hash h, the value compared is md5(h + salt). Case is ignored, so an
        // upper-case digest in the config still matches.
        boolean check = target.digest.equalsIgnoreCase(digest);
        if (!check) {
            FileUtils2.deleteRecursively(pathForSuccess);//校验失败，则清除缓存文件
        } else {
            FileUtils2.deleteRecursively(target.localPath);//删除原资源目录
            FileUtils2.unzipFile(pathForSuccess, target.localPath);//解压
            FileUtils2.deleteRecursively(pathForSuccess);//清空zip缓存文件
            // Written last, so the marker that isResReady and checkUpdates test appears only after
            // the new files are in place.
            String ver = target.localPath + File.separator + ".ver";
            FileUtils2.writeString(String.valueOf(target.version), ver);
        }
    }

    private Subscription subscription;
}

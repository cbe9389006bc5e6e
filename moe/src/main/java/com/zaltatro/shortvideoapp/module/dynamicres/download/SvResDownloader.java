/*
 * Singleton BaseDownloader for SvResItem targets that downloads into sdkFilesDir + "svdyres" and
 * turns each item into an SvResDownloadJob. DyResManager shares this one instance and registers
 * its callback on it.
 */
package com.zaltatro.shortvideoapp.module.dynamicres.download;

import com.zaltatro.shortvideo.common.base.PathConstants;
import com.zaltatro.shortvideo.common.download.Downloadable;
import com.zaltatro.shortvideoapp.module.dynamicres.SvResItem;

public class SvResDownloader extends BaseDownloader<SvResItem> {

    private static volatile SvResDownloader instance;

    public static SvResDownloader getInstance() {
        if (instance == null) {
            synchronized (SvResDownloader.class) {
                if (instance == null) {
                    String rootDir = PathConstants.sdkFilesDir + "svdyres";
                    instance = new SvResDownloader(rootDir);
                }
            }
        }
        return instance;
    }

    private SvResDownloader(String rootDir) {
        super(rootDir);
    }

    @Override
    public Downloadable<SvResItem> createJob(SvResItem target) {
        SvResDownloadJob downloadJob = new SvResDownloadJob(target);
        return downloadJob;
    }


}

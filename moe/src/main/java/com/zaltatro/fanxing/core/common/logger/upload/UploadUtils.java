/*
 * Collects per-user log files from a cache directory, packs them into zip archives and uploads
 * those archives to a server in chunks. A public check call starts a background thread. That
 * thread renames in-progress log files to their finished text names, groups the text files by id,
 * zips each group and deletes leftover intermediate zipping files. For each id it asks the server
 * whether upload is switched on, then requests a resume position for each zip, named by the MD5 of
 * its bytes, and sends successive slices until the server reports completion or rejection. A
 * counter of outstanding requests decides when the single-run flag is cleared so another check may
 * start.
 */
package com.zaltatro.fanxing.core.common.logger.upload;

import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.logger.cleaner.LogFileCleaner;
import com.zaltatro.fanxing.core.common.logger.entity.LogFileUploadMsg;
import com.zaltatro.fanxing.core.common.logger.entity.LogSwitchStateMsg;
import com.zaltatro.fanxing.core.common.logger.entity.LogUploadPositionMsg;
import com.zaltatro.fanxing.core.common.logger.files.LogFileNames;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.utils.ZipUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.protocol.upload.FileUploadProtocol;
import com.zaltatro.fanxing.core.protocol.upload.SwitchStateProtocol;
import com.zaltatro.fanxing.core.protocol.upload.UploadPositionProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public enum UploadUtils {
    /**
     * Single enum constant, so all callers share one upload state: the directory and the running
     * flag.
     */
    INSTANCE;
    private static final String TAG = "FxLogConfig-UploadUtils";
    /**
     * Number of consecutive failed attempts at one position before the zip is deleted; any
     * progress reply resets the count to zero.
     */
    private static final int RETRY_COUNT = 3;
    /**
     * NET_TYPE_WIFI and NET_TYPE_OTHER both hold 0, so getCurrentBlockSize treats them alike; only
     * NET_TYPE_NONE (-1) selects the other block size.
     */
    private static final int NET_TYPE_WIFI = 0;
    private static final int NET_TYPE_OTHER = 0;
    private static final int NET_TYPE_NONE = -1;
    /**
     * Chunk sizes in bytes: 102400 for net type 0 and 51200 for net type -1.
     */
    private static final int BLOCK_SIZE_WIFI = 100 * 1024;
    private static final int BLOCK_SIZE_OTHER = 50 * 1024;

    /**
     * Cache directory being scanned; set by checkUpadte just before the worker thread starts and
     * read by every later step.
     */
    private File mDir = null;

    /**
     * True from a successful checkUpadte until the outstanding-request counter in uploadZips drops
     * to zero or checkLoggerFile catches an exception, so overlapping runs are refused.
     */
    private boolean mIsChecking = false;

    /**
     * Starts one background scan only when no scan is running, a directory is given and the device
     * reports a network connection; otherwise it logs which condition failed and returns false.
     * The flag and directory are set before the thread starts, so the thread sees both.
     */
    public boolean checkUpadte(File cacheDir) {
        boolean canCheck = !mIsChecking && cacheDir != null
                && NetworkUtils.isNetworkConnected(AppFacade.getApplication());
        if (canCheck) {
            mIsChecking = true;
            mDir = cacheDir;
            new CheckUpdateThread().start();
        } else {
            FanxingLogger.debug(TAG, "checkUpadte fail, " + " mIsChecking:" + mIsChecking + ",cacheDir == null:"
                    + (cacheDir == null) + "," + !NetworkUtils.isNetworkConnected(AppFacade.getApplication()));
        }
        return canCheck;
    }

    /**
     * Groups files by the id LogFileNames returns for each one, keeping input order within a
     * group. A file with no id is deleted; a file that throws while being parsed is logged and
     * skipped but left on disk. Returns null for a null array and an empty map for an empty one.
     * Example: files a and b with id 7 and c with id 9 give {7:[a,b], 9:[c]}.
     */
    private HashMap<Long, ArrayList<File>> getLoggerMags(File[] fileDirs) {
        HashMap<Long, ArrayList<File>> loggerMaps = null;
        if (fileDirs == null) {
            loggerMaps = null;
        } else {
            loggerMaps = new HashMap<Long, ArrayList<File>>();
            for (File logFile : fileDirs) {
                try {
                    Long kugouId = LogFileNames.parseKugouIdFromLogFile(logFile);
                    if (kugouId == null) {
                        logFile.delete();
                    } else {
                        if (loggerMaps.containsKey(kugouId)) {
                            loggerMaps.get(kugouId).add(logFile);
                        } else {
                            loggerMaps.put(kugouId, new ArrayList<File>());
                            loggerMaps.get(kugouId).add(logFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return loggerMaps;
    }

    /**
     * Same grouping as getLoggerMags, but it uses the zip-file id parser; zips with no id are
     * deleted.
     */
    private HashMap<Long, ArrayList<File>> getZipMags(File[] zipFiles) {
        HashMap<Long, ArrayList<File>> zipMaps = null;
        if (zipFiles == null) {
            zipMaps = null;
        } else {
            zipMaps = new HashMap<Long, ArrayList<File>>();
            for (File zipFile : zipFiles) {
                try {
                    Long kugouId = LogFileNames.parseKugouIdFromZipFile(zipFile);
                    if (kugouId == null) {
                        zipFile.delete();
                    } else {
                        if (zipMaps.containsKey(kugouId)) {
                            zipMaps.get(kugouId).add(zipFile);
                        } else {
                            zipMaps.put(kugouId, new ArrayList<File>());
                            zipMaps.get(kugouId).add(zipFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return zipMaps;
    }

    /**
     * Runs on the worker thread, and the order matters. In-progress files are renamed first so the
     * text-file listing picks them up. Groups are zipped before leftovers are cleared, and
     * uploading comes last so it sees the new zips. Any exception here clears mIsChecking so a
     * later check can run; uploadZips manages the flag itself.
     */
    private void checkLoggerFile() {
        try {
            if (mDir == null) {
                throw new NullPointerException("cache dir is null");
            }
            if (!mDir.isDirectory() || !mDir.exists()) {
                throw new Exception("cache dir is not a directory or not exists");
            }
            // Renames each in-progress file in place to its finished text name. A thrown error is
            // only logged, and a false result from renameTo leaves the file as it was.
            File[] loggingFiles = mDir.listFiles(LogFileNames.loggingFilter());
            if (loggingFiles != null) {
                for (File loggingFile : loggingFiles) {
                    try {
                        File loggerFile = new File(loggingFile.getParentFile(), LogFileNames
                                .buildTxtFileName(loggingFile));
                        loggingFile.renameTo(loggerFile);
                    } catch (Exception e) {
                        FanxingLogger.error(TAG, e.toString(), e);
                    }
                }
            }
            File[] loggerFiles = mDir.listFiles(LogFileNames.txtFilter());
            HashMap<Long, ArrayList<File>> loggerMaps = getLoggerMags(loggerFiles);
            // Each id's text files go into one zip; zipLoggers removes them only after that zip
            // has its final name.
            for (Map.Entry<Long, ArrayList<File>> entry : loggerMaps.entrySet()) {
                long kugouId = entry.getKey();
                ArrayList<File> loggersArray = entry.getValue();
                zipLoggers(kugouId, loggersArray);
            }
            clearZippings();
            uploadZips();
        } catch (Exception e) {
            FanxingLogger.debug(TAG, "checkLoggerFile", e);
            mIsChecking = false;
        }
    }

    /**
     * Count of outstanding server requests for one uploadZips run, shared by all of that run's
     * callbacks.
     */
    private class CountHolder {
        public int count = 0;
    }

    /**
     * Seeds the counter with the number of ids, one switch-state request each.
     */
    private void protocolStart(CountHolder msg, int count) {
        msg.count = count;
    }

    /**
     * Adds one for a position request about to be sent for a single zip.
     */
    private void protocolStart(CountHolder msg) {
        msg.count = msg.count + 1;
    }

    /**
     * A null holder or a count of zero or less means no request is pending.
     */
    private boolean isProtocolEnd(CountHolder msg) {
        return msg == null || msg.count <= 0;
    }

    /**
     * Releases one request; when the count reaches zero the run is over and mIsChecking is
     * cleared.
     */
    private void protocolEnd(CountHolder msg) {
        msg.count = msg.count - 1;
        if (isProtocolEnd(msg)) {
            mIsChecking = false;
        }
    }

    /**
     * Asks the server once per id whether uploading is on, then starts uploads for that id's zips.
     * The counter starts at the number of ids and each position request adds one. The callback
     * paths each release one, so the flag clears when the last reply is handled.
     */
    private void uploadZips() {
        final CountHolder protocolCountMsg = new CountHolder();
        try {
            File[] zipFiles = mDir.listFiles(LogFileNames.zipFilter());
            // transform 转换
            HashMap<Long, ArrayList<File>> zipMaps = getZipMags(zipFiles);
            if (zipMaps != null) {
                // Example: zips for two ids start the count at 2. If the first id has three
                // readable zips, the count rises to 5 before that switch-state reply releases its
                // own slot at the end.
                protocolStart(protocolCountMsg, zipMaps.size());
                for (Map.Entry<Long, ArrayList<File>> entry : zipMaps.entrySet()) {
                    final long kugouId = entry.getKey();
                    final ArrayList<File> zipArrays = entry.getValue();

                    final CacheableProtocol.TypedObjectHandler<LogSwitchStateMsg> callback = new CacheableProtocol.TypedObjectHandler<LogSwitchStateMsg>() {
                        @Override
                        public void onResult(LogSwitchStateMsg msg) {
                            FanxingLogger.debug(TAG, "checkLoggerFile - LogSwitchStateProtocal - onSuccess:" + msg);
                            // A missing reply or one for another id is treated as a failure, which
                            // releases this id's slot.
                            if (msg == null || msg.kugouId != kugouId) {
                                onError(null, null);
                            } else {
                                // Status 1 allows uploading; any other status deletes this id's
                                // zips without uploading them.
                                if (msg.status == 1) {
                                    // When the server limits uploads to Wi-Fi and the device is
                                    // not on Wi-Fi, the zips stay for a later run. The return
                                    // skips the release at the end because onError has already
                                    // made it.
                                    if (msg.onlyWifi == 1 && !NetworkUtils.isWifiNetwork(AppFacade.getApplication())) {
                                        onError(null, null);
                                        return;
                                    } else {
                                        for (File zip : zipArrays) {
                                            try {
                                                // The whole zip is read into memory; an unreadable
                                                // file yields null and is deleted.
                                                final byte[] dataBuffer = getFileBytes(zip);
                                                if (dataBuffer == null) {
                                                    zip.delete();
                                                } else {
                                                    // Counted before the request is sent and before this
                                                    // reply's own release at the end, so the count
                                                    // cannot reach zero while position requests are
                                                    // still pending.
                                                    protocolStart(protocolCountMsg);
                                                    final String md5 = Md5Util.md5(dataBuffer);
                                                    // The remote name is the MD5 of the content, so
                                                    // identical bytes map to the same server-side name
                                                    // and resume position.
                                                    final String fileName = md5 + ".zip";
                                                    UploadPositionProtocol zipUploadPositionProtocol = new UploadPositionProtocol(
                                                            AppFacade.getApplication());
                                                    zipUploadPositionProtocol
                                                            .reportUploadPosition(
                                                                    fileName,
                                                                    kugouId,
                                                                    new CacheableProtocol.TypedObjectHandler<LogUploadPositionMsg>() {

                                                                        @Override
                                                                        public void onResult(LogUploadPositionMsg msg) {
                                                                            FanxingLogger
                                                                                    .debug(TAG,
                                                                                            "uploadZips - LogZipUploadPositionProtocol - onSuccess:"
                                                                                                    + msg);
                                                                            // The reply must echo the requested name; otherwise
                                                                            // it is handled as a failure.
                                                                            if (msg == null
                                                                                    || TextUtils.isEmpty(msg.fileName)
                                                                                    || !msg.fileName.equals(fileName)) {
                                                                                onError(null, null);
                                                                            } else {
                                                                                // Chunk upload begins at the server's position with
                                                                                // a fresh retry count. The net type is sampled here
                                                                                // and kept for every chunk of this file.
                                                                                doChunkUploadZip(kugouId, fileName,
                                                                                        msg.position,
                                                                                        dataBuffer.length,
                                                                                        getCurrentNetType(),
                                                                                        dataBuffer, zip, 0);
                                                                                // The slot is released as soon as the chunk upload
                                                                                // starts, so chunk requests may still be running
                                                                                // after mIsChecking is cleared.
                                                                                protocolEnd(protocolCountMsg);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onNoNetwork() {
                                                                            FanxingLogger
                                                                                    .debug(TAG,
                                                                                            "uploadZips - LogZipUploadPositionProtocol - onNetworkError");
                                                                            protocolEnd(protocolCountMsg);
                                                                        }

                                                                        @Override
                                                                        public void onError(Integer errorCode,
                                                                                String errorMessage) {
                                                                            FanxingLogger
                                                                                    .debug(TAG,
                                                                                            "uploadZips - LogZipUploadPositionProtocol - onFail:"
                                                                                                    + errorCode + ","
                                                                                                    + errorMessage);
                                                                            protocolEnd(protocolCountMsg);
                                                                        }

                                                                    });
                                                }
                                            } catch (Exception e2) {
                                                // A failure while preparing one zip releases a slot,
                                                // and the loop goes on to the next zip.
                                                FanxingLogger.error(TAG, "LogZipUploadPositionProtocol fail:"
                                                        + zip.getName(), e2);
                                                protocolEnd(protocolCountMsg);
                                            }
                                        }
                                    }
                                } else {
                                    LogFileCleaner.deleteFiles(zipArrays);
                                }
                                // Releases the slot held by this id's switch-state request.
                                protocolEnd(protocolCountMsg);
                            }
                        }

                        @Override
                        public void onError(Integer errorCode, String errorMessage) {
                            FanxingLogger.debug(TAG, "checkLoggerFile - LogSwitchStateProtocal - onFail:" + errorCode
                                    + "," + errorMessage);
                            protocolEnd(protocolCountMsg);
                        }

                        @Override
                        public void onNoNetwork() {
                            FanxingLogger.debug(TAG, "checkLoggerFile - LogSwitchStateProtocal - onNetworkError");
                            protocolEnd(protocolCountMsg);
                        }
                    };

                    // One switch-state request per id; its callback captures that id and its zip
                    // list.
                    SwitchStateProtocol protocal = new SwitchStateProtocol(AppFacade.getApplication());
                    protocal.switchState(kugouId, callback);
                }
            }
        } catch (Exception e) {
            FanxingLogger.error(TAG, "uploadZips fail", e);
        } finally {
            // Covers runs with no pending request, such as a null listing or an empty map. No
            // callback would ever clear the flag in those cases.
            if (isProtocolEnd(protocolCountMsg)) {
                mIsChecking = false;
            }
        }
    }

    /**
     * Sends one slice of an in-memory zip, starting at position, and calls itself again from the
     * callbacks. A failed, empty or unknown reply retries the same position with reTryCount + 1.
     * Status 0 continues from the server's new position with the count reset, and status 1 or -1
     * deletes the local zip. After RETRY_COUNT consecutive failures the zip is deleted. Example: a
     * 256000-byte file with 102400-byte blocks sends slices at 0, 102400 and 204800, the last
     * holding 51200 bytes.
     */
    private void doChunkUploadZip(final long kugouId, final String fileName, final long position, final long fileSize,
                                  final int netType, final byte[] datas, final File zip, final int reTryCount) {
        if (reTryCount >= RETRY_COUNT) {
            // retry 3 times fail
            try {
                FanxingLogger.debug(TAG, "doChunkUploadZip - LogZipChunkUploadProtocol - retry " + RETRY_COUNT
                        + "s fail, delete it:" + zip.getName());
                zip.delete();
            } catch (Exception e) {
                FanxingLogger.error(TAG, e.toString(), e);
            }
        } else {
            // Invalid arguments end the chain without a request or a deletion, so the zip stays
            // for a later run.
            if (position < 0 || TextUtils.isEmpty(fileName) || datas == null || zip == null) {
                // parameters error
            } else {
                // Slice size follows the net type fixed when this file's upload began.
                byte[] part = getUploadBuffer(datas, position, getCurrentBlockSize(netType));

                // A null slice means position is at or past the end of the data, or the slice
                // could not be built; nothing is sent and the chain ends.
                if (part != null) {
                    FileUploadProtocol protocol = new FileUploadProtocol(AppFacade.getApplication());
                    protocol.uploadFilePart(kugouId, fileName, position, fileSize, netType, part,
                            new CacheableProtocol.TypedObjectHandler<LogFileUploadMsg>() {

                                @Override
                                public void onNoNetwork() {
                                    FanxingLogger.debug(TAG,
                                            "doChunkUploadZip - LogZipChunkUploadProtocol - onNetworkError");
                                    doChunkUploadZip(kugouId, fileName, position, fileSize, netType, datas, zip,
                                            reTryCount + 1);
                                }

                                @Override
                                public void onError(Integer errorCode, String errorMessage) {
                                    FanxingLogger.debug(TAG, "doChunkUploadZip - LogZipChunkUploadProtocol - onFail:"
                                            + errorCode + "," + errorMessage);
                                    doChunkUploadZip(kugouId, fileName, position, fileSize, netType, datas, zip,
                                            reTryCount + 1);
                                }

                                @Override
                                public void onResult(LogFileUploadMsg msg) {
                                    FanxingLogger.debug(TAG, "doChunkUploadZip - LogZipChunkUploadProtocol - onSuccess:"
                                            + msg);
                                    if (msg == null) {
                                        onError(null, null);
                                    } else {
                                        try {
                                            switch (msg.status) {
                                                case 1:
                                                // Both 1 and -1 end this file's upload by deleting
                                                // the local zip.
                                                case -1:
                                                    boolean isDelete = zip.delete();
                                                    FanxingLogger.debug(TAG, "msg:" + msg.status + "," + zip.getName()
                                                            + "," + isDelete);
                                                    break;
                                                case 0:
                                                    // Progress resets the retry count, so only
                                                    // consecutive failures at one position count toward
                                                    // RETRY_COUNT.
                                                    doChunkUploadZip(kugouId, fileName, msg.position, fileSize,
                                                            netType, datas, zip, 0);
                                                    break;
                                                case -2:
                                                case -3:
                                                default:
                                                    onError(null, null);
                                            }
                                        } catch (Exception e) {
                                            FanxingLogger.error(TAG, e.toString(), e);
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Copies at most blockSize bytes of bmBuf, starting at offset readSize. Returns null when
     * nothing remains or on an error such as a negative block size. Example: a 120000-byte buffer
     * read from 102400 with block 102400 gives a 17600-byte slice.
     */
    private byte[] getUploadBuffer(byte[] bmBuf, long readSize, int blockSize) {
        byte[] buffer = null;
        try {
            int size = (int) (bmBuf.length - readSize);
            if (size > 0) {
                buffer = new byte[Math.min(size, blockSize)];
                System.arraycopy(bmBuf, (int) readSize, buffer, 0, buffer.length);
            }
        } catch (Exception e) {
            FanxingLogger.error(TAG, e.toString(), e);
            buffer = null;
        }
        return buffer;
    }

    /**
     * Runs after zipping, so it also removes intermediate files whose rename failed in zipLoggers
     * during this pass.
     */
    private void clearZippings() {
        LogFileCleaner.deleteFiles(mDir.listFiles(LogFileNames.zippingFilter()));
    }

    /**
     * Builds the id's archive under an intermediate name and gives it the final zip name only
     * after it is written. If the rename fails, the source text files are kept and clearZippings
     * later removes the intermediate file.
     */
    private void zipLoggers(long kugouId, ArrayList<File> files) {
        try {
            // Generate the intermediate zipping file
            ZipUtils.zipFiles(files, new File(mDir, LogFileNames.buildZippingFileName(kugouId)));
            ZipUtils.zipFiles(files, new File(mDir, LogFileNames.buildZippingFileName(kugouId)));

            File zippingFile = new File(mDir, LogFileNames.buildZippingFileName(kugouId));
            File zipFile = new File(mDir, LogFileNames.buildZipFileName(kugouId));

            // Rename to the final zip file
            boolean renamed = zippingFile.renameTo(zipFile);
            if (!renamed) {
                throw new Exception("Error renaming file " + zippingFile + " to " + zipFile
                        + " for completion!");
            }

            // Delete loggers
            LogFileCleaner.deleteFiles(files);
        } catch (Exception e) {
            FanxingLogger.error(TAG, e.toString(), e);
        }
    }

    /**
     * Reads a whole file into a byte array, 1000 bytes per read. Returns null if opening or
     * reading fails, and closes both streams either way.
     */
    public byte[] getFileBytes(File f) {
        byte[] buffer = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
        try {
            fis = new FileInputStream(f);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            buffer = bos.toByteArray();
        } catch (Exception e) {
            FanxingLogger.error(TAG, e.toString(), e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Returns 0 when the device is on Wi-Fi or any connected network and -1 when it is not
     * connected; a non-Wi-Fi connection gets no value of its own.
     */
    public static int getCurrentNetType() {
        return NetworkUtils.isWifiNetwork(AppFacade.getApplication())
                || NetworkUtils.isNetworkConnected(AppFacade.getApplication()) ?
                NET_TYPE_WIFI : NET_TYPE_NONE;
    }

    /**
     * Maps 0 to 102400 bytes and -1 to 51200 bytes. Any other value gives -1, which makes
     * getUploadBuffer return null.
     */
    public static int getCurrentBlockSize(int curetType) {
        return curetType == NET_TYPE_WIFI ? BLOCK_SIZE_WIFI : (curetType == NET_TYPE_NONE ? BLOCK_SIZE_OTHER : -1);
    }

    /**
     * Worker thread that runs one full scan-and-upload pass, so checkUpadte returns at once.
     */
    private class CheckUpdateThread extends Thread {
        public CheckUpdateThread() {
            super();
            setName("FxLogConfig-CheckUpdateThread");
        }

        @Override
        public void run() {
            checkLoggerFile();
        }
    }

}

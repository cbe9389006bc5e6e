/*
 * Finds, downloads and caches KRC lyric files for each song hash, and stores a timing adjustment
 * per hash. requestKrc first looks for a non-empty hash.krc in the "krc" cache directory and, on a
 * hit, answers with the stored adjustment. On a miss it searches, takes the first candidate,
 * downloads and decodes its content, and writes it to disk. Decoding, writing and parse checks run
 * on an RxJava io thread, and the callback arrives on the main thread. Adjustments live in the
 * "krc_adjust" SharedPreferences keyed by hash, and fetchAccompanyInfo is a separate static lookup
 * that picks a playable hash for an accompaniment.
 */
package com.zaltatro.fanxing.shortvideo.song.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.song.audio2.AudioAccompanyProtocol;
import com.zaltatro.fanxing.shortvideo.song.audio2.AudioLyricDownloadProtocol;
import com.zaltatro.fanxing.shortvideo.song.audio2.AudioSearchProtocol;
import com.zaltatro.fanxing.shortvideo.song.entity.AccompanyInfoEntity;
import com.zaltatro.fanxing.shortvideo.song.entity.AccompanyInfoListEntity;
import com.zaltatro.fanxing.shortvideo.song.entity.LyricInfoEntity;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricInfo;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.ByteUtils;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KrcCacheManager {
    /**
     * Loaded lazily by getPrefs. Keys are song hashes and values are adjustments in ms.
     */
    private SharedPreferences adjustPrefs;

    /**
     * JVM class initialization of SingletonHolder creates the instance once, on the first call.
     */
    public static KrcCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * onFound receives an absolute file path and the adjustment in ms. onNotFound covers empty
     * results, network errors and decode failures alike.
     */
    public interface KrcCallback {
        void onFound(String savePath, int adjustMs);

        void onNotFound();
    }

    /**
     * Each protocol is created on first use and reused for later requests.
     */
    private AudioSearchProtocol searchProtocol;
    private AudioLyricDownloadProtocol downloadProtocol;

    private KrcCacheManager() {
    }

    /**
     * A cache hit answers synchronously on the calling thread, while a miss goes to the network
     * and answers later. text and duration are used only by the search.
     */
    public void requestKrc(Context context, final String hash, String text, long duration,
            KrcCallback callback) {
        String cachePath = getCachedPath(context, hash);
        if (!TextUtils.isEmpty(cachePath)) {
            if (callback != null) {
                int adjustMs = getAdjustMs(hash);
                callback.onFound(cachePath, adjustMs);
            }
            return;
        }
        searchLyric(context, text, hash, duration, callback);
    }

    private void searchLyric(final Context context, final String text, final String hash,
            long duration, final KrcCallback callback) {
        if (searchProtocol == null) {
            searchProtocol = new AudioSearchProtocol();
        }
        searchProtocol.search(text, hash, duration,
                new CacheableProtocol.TypedObjectHandler<LyricInfoEntity>() {
                    @Override
                    public void onResult(LyricInfoEntity result) {
                        // A null result or candidate list, an empty list, no network and server
                        // errors all end in onNotFound.
                        if (result == null || result.getCandidates() == null) {
                            if (callback != null) {
                                callback.onNotFound();
                            }
                            return;
                        }
                        List<LyricInfoEntity.CandidatesEntity> candidates = result.getCandidates();
                        if (candidates.size() > 0) {
                            // Only the top candidate is tried. Its adjust value is carried through
                            // and saved with the file.
                            LyricInfoEntity.CandidatesEntity candidate = candidates.get(0);
                            downloadKrc(context, hash, candidate.getId(), candidate.getAccesskey(),
                                    candidate.getAdjust(), callback);
                            LogUtils.debug("AudioLyricSearchProtocol",
                                    "id " + candidate.getId() + " key " + candidate.getAccesskey());
                        } else {
                            if (callback != null) {
                                callback.onNotFound();
                            }
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        if (callback != null) {
                            callback.onNotFound();
                        }
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onNotFound();
                        }
                    }
                });
    }

    /**
     * adjustMs is captured both for saving and for the onFound call. A download error ends in
     * onNotFound.
     */
    private void downloadKrc(final Context context, final String hash, String id, String
            accesskey, final int adjustMs, final KrcCallback callback) {
        if (downloadProtocol == null) {
            downloadProtocol = new AudioLyricDownloadProtocol();
        }
        downloadProtocol.downloadLyric(id, accesskey, new
                AudioLyricDownloadProtocol.LyricCallback() {
                    @Override
                    public void onLyricLoaded(final String content) {
                        Observable.just(content)
                                .map(new Func1<String, String>() {

                                    private byte[] contentByte;

                                    // Runs on the io scheduler. The content is decoded to bytes,
                                    // written to hash.krc.temp and only then renamed to hash.krc,
                                    // so a partly written file only ever carries the .temp name.
                                    public String call(String content) {
                                        try {
                                            contentByte = ByteUtils.decode(content);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // The null path makes the subscriber report
                                            // onNotFound.
                                            return null;
                                        }
                                        File krcFile = new File(getCacheDir(context), hash +
                                                ".krc");
                                        String krcPath = krcFile.getAbsolutePath();
                                        // 先保存为后缀temp
                                        File tempKrcFile = new File(krcPath + ".temp");
                                        // A leftover temp file from an earlier attempt is removed
                                        // before writing.
                                        if (tempKrcFile.exists()) {
                                            tempKrcFile.delete();
                                        }
                                        boolean success = FileUtils2.writeBytes(tempKrcFile.getAbsolutePath(),
                                                contentByte);
                                        if (success) {
                                            tempKrcFile.renameTo(krcFile);
                                            //此处用全路径而不是缓存Key
                                            LyricInfo lyricInfo = LyricManager.getInstance()
                                                    .loadLyric(krcPath);
                                            if (lyricInfo != null) {
                                                LyricData lyricData = lyricInfo.lyricData;
                                                success = (lyricData != null &&
                                                        lyricData.getWords() != null &&
                                                        lyricData.getWords().length > 1);
                                            }
                                        }
                                        // On failure both files are removed so a later request
                                        // searches again instead of reusing bad data. The
                                        // adjustment is saved only for a file that passed.
                                        if (success) {
                                            saveAdjustMs(hash, adjustMs);
                                        } else {
                                            tempKrcFile.delete();
                                            krcFile.delete();
                                            krcPath = null;
                                        }
                                        return krcPath;
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String krcPath) {
                                        // observeOn moves this step to the main thread, so both
                                        // callbacks are delivered there.
                                        boolean success = !TextUtils.isEmpty(krcPath);
                                        if (success) {
                                            if (callback != null) {
                                                callback.onFound(krcPath, adjustMs);
                                            }
                                        } else {
                                            if (callback != null) {
                                                callback.onNotFound();
                                            }
                                        }
                                    }
                                }, new SimpleErrorAction());
                    }

                    @Override
                    public void onError(int status, String errMsg) {
                        if (callback != null) {
                            callback.onNotFound();
                        }
                    }
                });
    }

    /**
     * 返回缓存文件的路径
     */
    public String getCachedPath(Context context, String hash) {
        // Returns null for an empty hash or a missing file. A zero-length file is deleted and
        // treated as a miss, so requestKrc downloads it again.
        String path = null;
        if (!TextUtils.isEmpty(hash)) {
            File cacheDir = getCacheDir(context);
            File krcFile = new File(cacheDir, hash + ".krc");
            if (krcFile.exists()) {
                if (krcFile.length() > 0) {
                    path = krcFile.getAbsolutePath();
                } else {
                    krcFile.delete();
                }
            }
        }
        return path;
    }

    private static class SingletonHolder {
        private static final KrcCacheManager instance = new KrcCacheManager();
    }

    /**
     * Creates the directory when it is absent so the later writes have a parent folder.
     */
    private File getCacheDir(Context context) {
        File dir = CacheDirUtils.getCacheDir(context, "krc");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns 0 for a hash with no stored adjustment.
     */
    public int getAdjustMs(String hash) {
        return getPrefs().getInt(hash, 0);
    }

    private void saveAdjustMs(String hash, int adjustMs) {
        // apply writes to disk asynchronously, but getAdjustMs sees the new value at once.
        getPrefs().edit().putInt(hash, adjustMs).apply();
    }

    /**
     * Uses the application context, so no caller Context is needed here.
     */
    private SharedPreferences getPrefs() {
        if (adjustPrefs == null) {
            adjustPrefs = AppFacade.getApplication().getSharedPreferences("krc_adjust", Context
                    .MODE_PRIVATE);
        }
        return adjustPrefs;
    }

    /**
     * Takes the first entry and prefers hash_128, then hash_320, then the plain hash, copying the
     * matching length into realLength. For example, an entry with an empty hash_128 but a hash_320
     * uses hash_320 and timelength_320.
     */
    public static void fetchAccompanyInfo(Context context, String audio_id, String hash, final
                                          DefaultKrcCallback callback) {
        AudioAccompanyProtocol protocol = new AudioAccompanyProtocol(context);
        protocol.fetchAccompaniment(audio_id, hash, new CacheableProtocol
                .TypedObjectHandler<AccompanyInfoListEntity>() {

            @Override
            public void onResult(AccompanyInfoListEntity result) {
                String useHash = null;
                AccompanyInfoEntity song = null;
                if (result != null && result.getData() != null && !result.getData()
                        .isEmpty()) {
                    song = result.getData().get(0);
                    if (!TextUtils.isEmpty(song.getHash_128())) {
                        useHash = song.getHash_128();
                        song.realLength = song.imelength_128;
                    } else if (!TextUtils.isEmpty(song.getHash_320())) {
                        useHash = song.getHash_320();
                        song.realLength = song.timelength_320;
                    } else if (!TextUtils.isEmpty(song.getHash())) {
                        useHash = song.getHash();
                        song.realLength = song.timelength;
                    }
                }
                // useHash is only set after song is assigned, so song is non-null here. The chosen
                // hash is stored as realHash before onInfoLoaded.
                if (!TextUtils.isEmpty(useHash)) {
                    song.setRealHash(useHash);
                    if (callback != null) {
                        callback.onInfoLoaded(song);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void onNoNetwork() {
                // No network and server errors report onFailed, the same as an empty result.
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Every method is empty, so a caller overrides only what it needs: onInfoLoaded and onFailed
     * serve fetchAccompanyInfo, and the other two serve requestKrc.
     */
    public static class DefaultKrcCallback implements KrcCallback {

        @Override
        public void onFound(String savePath, int adjustMs) {

        }

        @Override
        public void onNotFound() {

        }

        public void onInfoLoaded(AccompanyInfoEntity entity) {

        }

        public void onFailed() {

        }

    }
}

/*
 * Applies a recording session's audio setup to an edit player through one lazily created shared
 * instance. When the user's voice was recorded, addAccompanyAudio adds the accompaniment track and
 * the effect list. When there is music but no voice, applyDjOffset sets a DJ start time and stores
 * the returned offset on the session. All three session methods do nothing when an argument is
 * null or multi-show mode is on. transformVolume is a separate pure mapping from a 0..10 scale to
 * -5..5.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.helper;

import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.api.record.IRecordManager;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 声音编辑助手类
 */
public class SvSoundEffectHelper {

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static SvSoundEffectHelper instance;
    /**
     * Holds the subscriptions that prepareAccompany starts, so they can be tracked together.
     */
    private CompositeSubscription subscriptions;

    protected SvSoundEffectHelper() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from both constructing one.
     */
    public static SvSoundEffectHelper getInstance() {
        if (instance == null) {
            synchronized (SvSoundEffectHelper.class) {
                if (instance == null) {
                    instance = new SvSoundEffectHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 伴奏模式下启动准备任务
     */
    public void prepareAccompany(IRecordManager recordManager, RecordSession recordSession) {
        // Runs only in accompany mode and outside multi-show mode.
        if (recordManager != null && recordSession != null && !recordSession.isMultiShowMode() && recordSession.isAccompanyMode()) {
            // The task only logs the current thread name and completes.
            // subscribeOn(Schedulers.io()) makes that happen on an IO thread rather than the
            // caller's.
            Subscription subscription = Observable.create((Observable.OnSubscribe<Void>) subscriber -> {
                LogUtils.debug("SvSoundEffectHelper", "call: thread = " + Thread.currentThread().getName());
                subscriber.onCompleted();
            }).subscribeOn(Schedulers.io()).subscribe();
            subscriptions.add(subscription);
        }
    }

    /**
     * 有人声时添加伴奏音轨，并设置音效列表
     */
    public void addAccompanyAudio(EditPlayerView playerView, RecordSession recordSession) {
        if (playerView != null && recordSession != null
                && !recordSession.isMultiShowMode() && recordSession.hasUserVoice()) {
            // Adds the accompaniment as a background track clipped to the session's start and end
            // milliseconds.
            playerView.addBackgroundAudioPath(recordSession.getAccompanyPath(), recordSession.getStartMls(), recordSession.getEndMls(), false);
            // The effect list is left unset when getSrc() returns 5.
            if (recordSession.getSrc() != 5) {
                playerView.setAudioEffectList(recordSession.getConvertAEList());
            }
        }
    }

    /**
     * 无人声且有音乐时，设置DJ起始时间并记录偏移
     */
    public void applyDjOffset(EditPlayerView playerView, RecordSession recordSession) {
        if (playerView != null && recordSession != null && !recordSession.isMultiShowMode()) {
            // Sessions with the user's voice are handled by addAccompanyAudio, so no DJ offset is
            // applied to them.
            if (recordSession.hasUserVoice()) {
                return;
            }
            if (recordSession.hasMusic()) {
                // The start time is narrowed to int before the call. The offset the player returns
                // is written back onto the session.
                long djOffset = playerView.getAndSetAudioDJStartTime(recordSession.getAudioPath(), (int) recordSession.getStartMls());
                recordSession.setDJOffset(djOffset);
            }
        }
    }

    /**
     * 将0~10的音量值转换为-5~5
     */
    public int transformVolume(int volume){
        // Clamps to 0..10 and then shifts down by 5. For example 12 becomes 10 and then 5, -3
        // becomes 0 and then -5, and 7 becomes 2.
        volume = volume > 10 ? 10 : volume;
        volume = volume < 0 ? 0 : volume;
        volume -= 5;
        return volume;
    }

}

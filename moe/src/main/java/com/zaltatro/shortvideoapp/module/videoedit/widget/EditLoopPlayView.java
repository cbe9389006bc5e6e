/*
 * Expands each looped video clip into enough back-to-back copies to fill its target duration and
 * hands that expanded list to the player, so a short clip can repeat inside a longer slot.
 * setDataSource builds the expanded list and also keeps the original one. The three param setters
 * use the original list to repeat each per-clip node once per copy, so node positions line up with
 * the expanded list. The info listener maps player indices, which count copies, back to original
 * clip positions. Call setDataSource before the param setters; until then they pass their lists
 * through unchanged.
 */
package com.zaltatro.shortvideoapp.module.videoedit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.fanxing.core.common.utils.ListUtils;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideoapp.module.record.SvEditPlayView;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditSourceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditLoopPlayView extends SvEditPlayView {
    /**
     * Caller's clip list, one entry per clip, wrapped as a synchronized view. It stays null until
     * setDataSource runs, and the param setters treat null as no expansion.
     */
    private List<SourceInfo> mSourceList;
    /**
     * List actually given to the player, with one entry per copy. It is cleared and refilled on
     * each setDataSource, and the index the player reports in onInfo is a position in it.
     */
    private List<SourceInfo> mExDataList = new ArrayList<>();
    /**
     * True when the last setDataSource expanded at least one clip into copies; read through
     * installSurfaceListener.
     */
    private boolean mIsCycleNeedSetSurface = false;

    public EditLoopPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditLoopPlayView(Context context) {
        this(context, null);
    }

    public EditLoopPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setDataSource(List<SourceInfo> videoSourceInfoList) {
        mSourceList = Collections.synchronizedList(videoSourceInfoList);
        mExDataList.clear();
        mIsCycleNeedSetSurface = false;
        for (int i = 0; i < videoSourceInfoList.size(); i++) {
            SourceInfo videoSourceInfo = videoSourceInfoList.get(i);
            if (videoSourceInfo instanceof VideoEditSourceInfo) {
                VideoEditSourceInfo info = (VideoEditSourceInfo) videoSourceInfo;
                // Target duration of the clip in milliseconds; only the last copy uses it, to work
                // out its remaining length.
                float durationMs = info.mDurationS * 1000;
                // Pictures (meidaType 1) and clips with scale 0 go in as a single entry. index
                // still records their original position so onInfo can map back to it.
                if (info.scale == 0 || info.meidaType == 1) {
                    info.index = i;
                    mExDataList.add(info);
                } else {
                    mIsCycleNeedSetSurface = true;
                    // This makes ceil(scale) copies. For example, a scale of 2.5 gives 3
                    // copies.
                    int count = (int) Math.ceil(info.scale);
                    for (int j = 0; j < count; j++) {
                        VideoEditSourceInfo copy = info.copy();
                        // Every copy keeps the original position, so all copies of clip i report i
                        // through onInfo.
                        copy.index = i;
                        copy.mIsyclePlay = true;
                        // The last copy plays the remainder. Example: mDurationS 25 gives 25000
                        // ms, and with sourceDuration 10000 the last copy gets (25000 - 2 * 10000)
                        // / 1000 = 5 s. An exact multiple gives the last copy the whole source.
                        if (j == (count - 1)) {
                            copy.mDurationS = (durationMs - (count - 1) * info.sourceDuration) / 1000;
                            mExDataList.add(copy);
                        } else {
                            // Copies before the last play the whole source with transition time
                            // and type cleared. Only the last copy keeps the clip's own transition
                            // settings.
                            copy.mDurationS = copy.sourceDuration / 1000f;
                            copy.mTransitionDurationS = 0f;
                            copy.mTransitionType = 0;
                            mExDataList.add(copy);
                        }
                    }
                }
            } else {
                // Entries that are not VideoEditSourceInfo pass through unchanged, with no index
                // set.
                mExDataList.add(videoSourceInfo);
            }
        }
        LogUtils.debug("EditLoopPlayView", " setDataSource =" + mExDataList);
        super.setDataSource(mExDataList);
    }

    /**
     * The copies setDataSource makes of a clip; 0 when it passes through as one entry (a picture,
     * meidaType 1, or scale 0).
     */
    private static int loopCopies(VideoEditSourceInfo info) {
        return info.meidaType == 1 ? 0 : (int) Math.ceil(info.scale);
    }

    /**
     * Repeats each clip's node once per copy so the list matches the expanded player list. For
     * example, sources [picture, video with scale 2.5] and nodes [A, B] give [A, B, B, B]. The
     * loop stops at the first null source or when the node list runs out, and only
     * VideoEditSourceInfo sources add nodes.
     */
    public void setPictureDynamicParam(List<PictureDynamicParamNode> dynamicParamNodeList) {
        List<PictureDynamicParamNode> loopDatas;
        if (mSourceList != null) {
            loopDatas = new ArrayList<>();
            for (int i = 0; i < mSourceList.size(); i++) {
                SourceInfo info = ListUtils.getOrNull(mSourceList, i);
                if (info == null) {
                    break;
                }
                if (info instanceof VideoEditSourceInfo) {
                    VideoEditSourceInfo videoEditSourceInfo = (VideoEditSourceInfo) info;
                    int count = loopCopies(videoEditSourceInfo);
                    if (i >= dynamicParamNodeList.size()) {
                        break;
                    }
                    PictureDynamicParamNode dynamicParamNode = dynamicParamNodeList.get(i);
                    if (count == 0) {
                        loopDatas.add(dynamicParamNode);
                    } else {
                        for (int j = 0; j < count; j++) {
                            loopDatas.add(dynamicParamNode);
                        }
                    }
                }
            }
        } else {
            // Before any setDataSource there is no expansion, so the caller's list goes through as
            // is.
            loopDatas = dynamicParamNodeList;
        }
        getEditEffectWrapper().setPictureDynamicParam(loopDatas);
    }


    /**
     * Builds transition nodes, one per gap between adjacent clips, so the loop stops one short of
     * the source count. For a looped clip, each copy before the last gets a new node with
     * filterType -1, and the clip's own node follows the last copy. This matches setDataSource,
     * which clears transitions on all but the last copy. Example: sources [video with scale 3,
     * video] and nodes [T] give [-1 node, -1 node, T].
     */
    public void setTranslateParam(List<TranslateParamNode> translateParamNodeList) {
        List<TranslateParamNode> loopDatas;
        if (mSourceList != null) {
            loopDatas = new ArrayList<>();
            for (int i = 0; i < mSourceList.size() - 1; i++) {
                SourceInfo info = ListUtils.getOrNull(mSourceList, i);
                if (info == null) {
                    break;
                }
                if (info instanceof VideoEditSourceInfo) {
                    VideoEditSourceInfo videoEditSourceInfo = (VideoEditSourceInfo) info;
                    int count = loopCopies(videoEditSourceInfo);
                    if (i >= translateParamNodeList.size()) {
                        break;
                    }
                    TranslateParamNode paramNode = translateParamNodeList.get(i);
                    if (count == 0) {
                        loopDatas.add(paramNode);
                    } else {
                        for (int j = 0; j < count; j++) {
                            if (j == count - 1) {
                                loopDatas.add(paramNode);
                            } else {
                                TranslateParamNode param = new TranslateParamNode();
                                param.filterType = -1;
                                loopDatas.add(param);
                            }
                        }
                    }
                }
            }
        } else {
            loopDatas = translateParamNodeList;
        }
        getEditEffectWrapper().setTranslateParam(loopDatas);
    }

    /**
     * Same expansion as setPictureDynamicParam: each clip's split-screen node repeats once per
     * copy, and a picture or scale-0 clip adds it once.
     */
    public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodes) {
        List<SplitScreenParamNode> loopDatas;
        if (mSourceList != null) {
            loopDatas = new ArrayList<>();
            for (int i = 0; i < mSourceList.size(); i++) {
                SourceInfo info = ListUtils.getOrNull(mSourceList, i);
                if (info == null) {
                    break;
                }
                if (info instanceof VideoEditSourceInfo) {
                    VideoEditSourceInfo videoEditSourceInfo = (VideoEditSourceInfo) info;
                    int count = loopCopies(videoEditSourceInfo);
                    if (i >= splitScreenParamNodes.size()) {
                        break;
                    }
                    SplitScreenParamNode paramNode = splitScreenParamNodes.get(i);
                    if (count == 0) {
                        loopDatas.add(paramNode);
                    } else {
                        for (int j = 0; j < count; j++) {
                            loopDatas.add(paramNode);
                        }
                    }
                }
            }
        } else {
            loopDatas = splitScreenParamNodes;
        }
        getEditEffectWrapper().setSplitScreenParam(loopDatas);
    }

    /**
     * Reports whether the last setDataSource produced looped copies.
     */
    public boolean installSurfaceListener() {
        return mIsCycleNeedSetSurface;
    }

    @Override
    public void setOnInfoListener(final OnInfoListener onInfoListener) {
        super.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(EditPlayer mp, int what, int index) {
                // For what 4 the player's index counts expanded entries, so it is replaced by the
                // stored original position when the entry is a VideoEditSourceInfo. Example:
                // sources [picture, video with scale 2] expand to [P, V0, V1], so index 2 is
                // reported as 1.
                if (what == 4) {
                    SourceInfo sourceInfo = mExDataList.get(index);
                    if (sourceInfo instanceof VideoEditSourceInfo) {
                        VideoEditSourceInfo info = (VideoEditSourceInfo) sourceInfo;
                        index = info.index;
                    }
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(mp, what, index);
                    }
                } else {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(mp, what, index);
                    }
                }
                // The wrapped listener's return value is dropped, and false is always returned to
                // the player.
                return false;
            }
        });
    }
}

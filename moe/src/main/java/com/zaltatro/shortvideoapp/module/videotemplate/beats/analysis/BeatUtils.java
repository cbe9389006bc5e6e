/*
 * Turns the beat text of an AudioEntity into per-type lists of beat times in seconds, cached on
 * the entity. It trims those lists from a start offset and converts the beat times into intervals.
 * buildImportMaterials uses those intervals as display durations for ImportMaterial and then sets
 * each item's loop count. fitPlayParamsToAudio caps the total length of a play list and can repeat
 * the earlier durations over the later items.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.analysis;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoEditPlayParam;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:计算打点的结果
 */

public class BeatUtils {
    /**
     * Returns the gaps between beats, counted from the audio's beat start offset. The first gap is
     * measured from the offset itself. For example, offset 48.0 and beats [49.192, 49.960001] give
     * [1.192, 0.768001]. BigDecimal built from the decimal strings avoids float rounding in the
     * subtraction.
     */
    public static List<Float> getBeatDurations(BeatEntity beatEntity) {
        if (beatEntity == null || beatEntity.audio == null) {
            return null;
        }
        List<Float> durations = null;
        AudioEntity audio = beatEntity.audio;
        List<Float> beats = BeatUtils.getBeatsFromOffset(audio, 1, audio.getBeatStartOffset());
        float old = audio.getBeatStartOffset();
        BigDecimal oldBigDecimal = new BigDecimal(String.valueOf(old));
        if (beats != null) {
            durations = new ArrayList<>();
            durations.clear();
            for (float fTemp : beats) {
                BigDecimal newBigDecimal = new BigDecimal(String.valueOf(fTemp));
                // An offset of -1 means there is no reference point: the first beat becomes the
                // reference and produces no gap.
                if (oldBigDecimal.floatValue() == -1f) {
                    oldBigDecimal = newBigDecimal;
                    continue;
                }
                float setOf = newBigDecimal.subtract(oldBigDecimal).floatValue();
                oldBigDecimal = newBigDecimal;
                durations.add(setOf);
            }
        }
        return durations;
    }

    /**
     * 得到时间点转换为duration
     *
     * @param beat     时间点开始值
     * @param oldValue 上一个时间点
     * @param size     转换为duration的数量
     */
    public static List<Float> getBeatIntervals(List<Float> beat, float oldValue, int size) {
        // Same gap logic, but it stops after size gaps and returns null when beat is null. For
        // example, beats [1.5, 2.0, 2.6] with oldValue 0.5 and size 2 give [1.0, 0.5]. With too
        // few beats the list is shorter than size.
        List<Float> durations = null;
        if (beat != null) {
            BigDecimal oldBigDecimal = new BigDecimal(String.valueOf(oldValue));
            durations = new ArrayList<>();
            for (float fTemp : beat) {
                BigDecimal newBigDecimal = new BigDecimal(String.valueOf(fTemp));
                if (oldBigDecimal.floatValue() == -1f) {
                    oldBigDecimal = newBigDecimal;
                    continue;
                }
                float setOf = newBigDecimal.subtract(oldBigDecimal).floatValue();
                oldBigDecimal = newBigDecimal;
                durations.add(setOf);
                if (durations.size() >= size) {
                    return durations;
                }
            }
        }
        return durations;
    }
    /**
     * 根据节拍类型得到一组节拍集合点
     *
     * @param audio  数据bean 必须
     * @param type   节拍类型
     * @param offset 偏移秒数
     */
    public static List<Float> getBeatsFromOffset(AudioEntity audio, int type, float offset) {
        return getBeatsFromOffset(audio, type, offset, 1f);
    }

    /**
     * 根据节拍类型得到一组节拍集合点
     *
     * @param audio        数据bean
     * @param type         节拍类型
     * @param offset       偏移秒数
     * @param firstMinBeat 第一个值与offset的最小值
     */
    public static List<Float> getBeatsFromOffset(AudioEntity audio, int type, float offset, float firstMinBeat) {
        // Beats before the offset are skipped. The distances (value - offset) of later beats are
        // added up until the sum reaches firstMinBeat. For example, beats [0.5, 1.2, 1.8], offset
        // 1.0 and minimum 1 add 0.2 and then 0.8, which gives position 2 and the result [1.8]. The
        // result is a subList view of the cached list in mTypeBeats.
        List<Float> typedBeats = getTypedBeats(audio, type);
        if (typedBeats != null) {
            int position = -1;
            float beat = 0;
            for (int i = 0; i < typedBeats.size(); i++) {
                Float value = typedBeats.get(i);
                if (value >= offset) {
                    beat += (value - offset);//去除差值就相当于剪切前面一部分
                    if (beat >= firstMinBeat) {
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1) {
                return typedBeats.subList(position, typedBeats.size());
            }
            return null;

        }
        return typedBeats;
    }

    /**
     * 从素材列表导出成导入素材
     */
    public static List<ImportMaterial> buildImportMaterials(@NonNull List<MaterialItem> materials,
                                                            AudioEntity audio, float offset) {
        return buildImportMaterials(materials, audio, offset, 1f);
    }

    public static List<ImportMaterial> buildImportMaterials(@NonNull List<MaterialItem> materials,
                                                            AudioEntity audio, float offset, float offsetMinValue) {
        // If no beats qualify, durations is null and every item gets 0. convertMaterialItem then
        // applies its image or video default.
        List<Float> beats = BeatUtils.getBeatsFromOffset(audio, 1, offset, offsetMinValue);//获取类型1的节拍
        List<Float> durations = BeatUtils.getBeatIntervals(beats, offset, materials.size());//得到节拍间隔时长
        ArrayList<ImportMaterial> importMaterials = new ArrayList<>();
        for (int i = 0; i < materials.size(); i++) {
            MaterialItem materialItem = materials.get(i);
            long duration = 0;
            if (durations != null && durations.size() > i) {
                // Seconds to milliseconds, truncated. For example, 0.6 becomes 600.
                duration = (long) (durations.get(i) * 1000);//素材占的时间
            }
            ImportMaterial importMaterial = ImportMaterial.convertMaterialItem(materialItem, duration);
            computeLoopCount(importMaterial);
            importMaterials.add(importMaterial);
        }

        return importMaterials;
    }

    public static void computeLoopCount(ImportMaterial importMaterial) {
        float displayDurationMs = importMaterial.duration;
        // No looping when the display time fits inside the source or the source is 100 ms or less.
        // For example, display 5000 ms with a source of 2000 ms gives a loopCount of 2.5.
        if (displayDurationMs <= importMaterial.sourceDuration || importMaterial.sourceDuration <= 100L) {
            importMaterial.loopCount = 0f;
        } else {
            importMaterial.loopCount = 1f * displayDurationMs / importMaterial.sourceDuration;
        }
    }

    /**
     * @param flush      每个视频的时长是否马上刷新为时间点的时长
     */
    public static long fitPlayParamsToAudio(List<VideoEditPlayParam> playParams, float maxLength, boolean flush) {
        if (playParams == null) {
            return -1;
        }
        // The cast applies after the multiply, so fractional seconds are kept; e.g. 12.7
        // becomes 12700.
        long maxBeatMs = (long) (maxLength * 1000);

        long maxMediaDuration = 0;
        int maxSize = 0;
        int beatStart = 0;
        int i;
        int size = playParams.size();
        // Adds up durations until the sum exceeds the cap. maxSize is the index of the first item
        // that overflows, and the sum excludes that item. For example, durations 3000, 4000, 5000
        // with maxLength 8.0 overflow at i=2, so maxSize is 2 and the result is 7000. A maxLength
        // of 0 or less means no cap, and the full total is returned.
        for (i = beatStart; i < size; i++) {
            VideoEditPlayParam value = playParams.get(i);
            maxMediaDuration += value.duration;
            if (maxBeatMs > 0 && maxMediaDuration > maxBeatMs) {//超过最大的时间间隔
                maxSize = i;
                maxMediaDuration -= value.duration;//减去上一次最后一张图的时间，剔除之后小于最大时间间隔
                // If the very first item already overflows, the sum is 0 and is reported as -1.
                if (maxMediaDuration <= 0) {
                    maxMediaDuration = -1;
                }
                if (LogUtils.enableLog) {
                    LogUtils.debug(TAG, "maxSize: " + maxSize + ",i = " + i + ",maxBeatMs = " + maxMediaDuration);
                }
                break;
            }
        }
        if (flush) {
            // Items from maxSize onward copy their durations cyclically from the first maxSize
            // items. For example, with maxSize 2, item 4 takes item 0's duration. If nothing
            // overflowed, flush returns -1.
            if (maxSize > 0) {
                for (i = maxSize; i < size; i++) {
                    VideoEditPlayParam param = playParams.get(i);
                    int index = i % maxSize;
                    VideoEditPlayParam nParam = playParams.get(index);
                    param.duration = nParam.duration;
                    param.updateDynamicPicDuration(nParam.duration);
                }
            } else {
                maxMediaDuration = -1;
            }
        }
        return maxMediaDuration;
    }

    private static final String TAG = "MIPushWrapper";

    public static List<Float> getTypedBeats(final AudioEntity audio, final int type) {

        // Falls back to dbeats when beats is empty. The parsed map is cached on the entity on
        // first use, so later edits to either string are not picked up.
        String beats = audio.beats;//该beats存放打点数据
        if (TextUtils.isEmpty(beats)) {
            beats = audio.dbeats;
            if (TextUtils.isEmpty(beats)) {
                return null;
            }
        }
        if (audio.mTypeBeats == null) {
            audio.mTypeBeats = parseBeatMap(beats);
        }
        if (audio.mTypeBeats != null) {
            // Returns null when the type never appears in the data.
            return audio.mTypeBeats.get(type);
        }
        return null;

    }

    // 1,2,4,8,16
    private static SparseArray<List<Float>> parseBeatMap(String beats) {
        // Each line holds a time in seconds, a tab, and a beat type. Times are grouped by type and
        // kept in input order, and any third column is ignored.
        SparseArray<List<Float>> beatSparseArray = new SparseArray<>();
        /**
         * 48.053886	1	$1
         48.053886	2	$1
         48.053886	4	$1
         48.053886	8	$1
         48.053886	16	$1
         49.192000	1	$1
         49.192000	2	$1
         49.192000	4	$1
         49.192000	8	$1
         49.192000	16	$1
         49.960001	1	$1
         49.960001	2	$1
         */
        try {
            String[] chocdArr = beats.split("\n");
            beatSparseArray = new SparseArray<>();
            for (int index = 0; index < chocdArr.length; index++) {
                String[] timeTypeArr = chocdArr[index].split("\t");//第一个位当前节拍时间点 第二位当前节拍类型
                // A line without a second column or with a non-numeric type throws. The catch
                // below then clears the whole map.
                int curvalue = Integer.valueOf(timeTypeArr[1].trim());
                List<Float> curBeatsList = beatSparseArray.get(curvalue);
                if (curBeatsList == null) {
                    curBeatsList = new LinkedList<>();
                    beatSparseArray.put(curvalue, curBeatsList);
                }
                float offsetTime = Float.valueOf(timeTypeArr[0].trim());
                curBeatsList.add(offsetTime);//存放时间点位置
            }
        } catch (Exception e) {
            // Returns an empty map rather than null. getTypedBeats caches it, so every type then
            // yields null.
            beatSparseArray.clear();
            e.printStackTrace();
        }
        return beatSparseArray;
    }
}

/*
 * Fluent entry point that configures the process-wide selection spec and launches the material
 * activity. with() resets the shared spec through obtain(), so settings from any earlier builder
 * are lost, and each setter then writes straight into that shared spec. start() stores the
 * listener and finish flags on the spec and hands the beat, segment and audio entities to the
 * activity as intent extras, so setSegementAndAudio must run before start.
 */
package com.zaltatro.svmontage.material.provider.select;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.shortvideoapp.module.videotemplate.model.entity.BeatEntity;
import com.zaltatro.svmontage.material.view.activity.VideoMaterialActivity;

import java.util.ArrayList;
import java.util.List;

public class MaterialSelectionBuilder {
    private final Context context;

    private VideoSelectionSpec selectionSpec;

    private AudioSegementEntity segementEntity;
    private BeatEntity beatEntity;

    private AudioEntity audioEntity;

    public interface SelectionResultListener {
        void onResult(@NonNull List<AudioSegementEntity> selectedSegements, Context context);
    }

    public static MaterialSelectionBuilder with(Context context) {
        return new MaterialSelectionBuilder(context);
    }

    private MaterialSelectionBuilder(Context context) {
        this.context = context;
        // Resets the singleton to its defaults, so each builder begins from the values set in
        // reset().
        this.selectionSpec = VideoSelectionSpec.obtain();
    }

    public MaterialSelectionBuilder maxSelectable(int maxSelectable) {
        if (maxSelectable < 1)
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        selectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    public MaterialSelectionBuilder minSelectable(int minSelectable) {
        if (minSelectable < 1)
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        selectionSpec.minSelectable = minSelectable;
        return this;
    }

    /**
     * The list is created on first use because reset() leaves filters null; checkSelectable runs
     * the filters in the order they were added.
     */
    public MaterialSelectionBuilder addFilter(@NonNull MaterialFilter filter) {
        if (selectionSpec.filters == null) {
            selectionSpec.filters = new ArrayList<>();
        }
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        selectionSpec.filters.add(filter);
        return this;
    }

    public MaterialSelectionBuilder spanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount cannot be less than 1");
        }
        selectionSpec.spanCount = spanCount;
        return this;
    }

    /**
     * No range check is made; any int is stored.
     */
    public MaterialSelectionBuilder selectMode(@VideoSelectionSpec.SelectMode int selectMode) {
        selectionSpec.selectMode = selectMode;
        return this;
    }

    /**
     * Does nothing when the context or the listener is null, so no activity opens.
     */
    public void start(SelectionResultListener listener, boolean isFinishForResult) {

        if (context == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        selectionSpec.resultListener = listener;
        // Forced to false here, overriding the true that reset() sets.
        selectionSpec.finishOnResult = false;
        selectionSpec.isFinishForResult = isFinishForResult;
        // The activity must read these extras under the same three keys.
        Intent intent = new Intent(context, VideoMaterialActivity.class);
        intent.putExtra("EXTRA_DATA", beatEntity);
        intent.putExtra("EXTRA_AUDIO_SEGEMENT_ENTITY", segementEntity);
        intent.putExtra("EXTRA_AUDIO_ENTITY", audioEntity);
        context.startActivity(intent);
    }

    public MaterialSelectionBuilder setSegementAndAudio(AudioSegementEntity segementEntity, AudioEntity audioEntity) {
        this.segementEntity = segementEntity;
        this.audioEntity = audioEntity;
        // Pins both limits to one, so one segment takes exactly one material; a later
        // maxSelectable call can still raise the maximum.
        minSelectable(1);
        maxSelectable(1);
        return this;
    }
}

/*
 * Drives the canvas adapter by hand, without a RecyclerView. It creates and binds two holders and
 * checks the colour drawn on a tile and which tile shows the selection mask. It then checks what
 * tapping a tile hands the click listener.
 */
package com.zaltatro.shortvideoapp.module.videoedit.adapter;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.videoedit.entity.VideoCanvasEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoCanvasAdapterTest {

    /** A colour canvas shows its colour; the chosen one is marked and a tap reports it. */
    @Test
    public void colourCanvasesShowTheirColourAndTheChosenOneIsMarked() {
        AppFacade.init(RuntimeEnvironment.getApplication());
        // Both entries are colour-type canvases that differ only in colour resource and id; the
        // second one's resource is the colour the background check expects as 0xFFFF3366.
        VideoCanvasEntity black = new VideoCanvasEntity(VideoCanvasEntity.ITEM_TYPE_COLOR, 0, R.color.fx_c_45535E, null, 0, "c1");
        VideoCanvasEntity pink = new VideoCanvasEntity(VideoCanvasEntity.ITEM_TYPE_COLOR, 0, R.color.fx_c_ff3366, null, 0, "c2");
        final List<VideoCanvasEntity> clicked = new ArrayList<>();
        VideoCanvasAdapter adapter = new VideoCanvasAdapter();
        adapter.setCanvasList(Arrays.asList(black, pink));
        // Position 1 is marked as chosen, so after binding only the second holder should show its
        // mask.
        adapter.setSelectedPosition(1);
        adapter.setItemClickListener(new VideoCanvasAdapter.OnCanvasItemClickListener() {
            @Override
            public void onCanvasItemClick(VideoCanvasEntity item) {
                clicked.add(item);
            }
        });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Each holder is created with view type 0 and bound to its own position; the colour and
        // mask are then read straight from the bound views.
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);

        View image = second.itemView.findViewById(R.id.sv_video_canvas_bg_iv);
        // The cast requires the tile's background to be a ColorDrawable, so the check fails if the
        // adapter draws the colour any other way.
        assertEquals(0xFFFF3366, ((ColorDrawable) image.getBackground()).getColor());
        assertEquals(View.INVISIBLE, first.itemView.findViewById(R.id.sv_video_canvas_iv_mask).getVisibility());
        assertEquals(View.VISIBLE, second.itemView.findViewById(R.id.sv_video_canvas_iv_mask).getVisibility());
        // the tile on a screen, laid out, as the canvas row shows it
        android.app.Activity screen = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
        screen.setContentView(first.itemView);
        // Idling the main looper lets the newly set content view lay out before the tap arrives.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        tap(first.itemView);
        // Only the first tile was tapped, so the listener must have received exactly the first
        // entry, once.
        assertEquals(Arrays.asList(black), clicked);
    }
}

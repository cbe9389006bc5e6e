/*
 * Checks that SMResource aliases resolve to real app resources. A layout alias inflates and
 * contains the aliased image id, a string alias is non-empty, and a drawable alias loads. The
 * FXAndroid styleable alias reads textSize at its aliased index.
 */
package com.zaltatro.svmontage;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.shortvideoapp.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SMResourceTest {

    @Test
    public void aliasesResolveToTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflating with no parent needs only that the layout exists and holds the id looked up
        // next.
        View root = LayoutInflater.from(context).inflate(SMResource.Layout.sv_video_edit_frame_item, null);
        assertTrue(root.findViewById(SMResource.Id.fx_sv_edit_frame_igv) instanceof ImageView);
        assertFalse(context.getString(SMResource.string.error_over_count).isEmpty());
        assertNotNull(context.getDrawable(SMResource.Drawable2.sv_material_add));

        // A styleable alias reads its attributes in the order of its index aliases.
        TypedArray array = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textSize, "12sp").build(), AppResources.StyleableAttrs.FXAndroid);
        // getDimension returns pixels, and dividing by scaledDensity turns that back into 12 sp,
        // within 0.01.
        assertEquals(12f, array.getDimension(AppResources.StyleableAttrs.FXAndroid_android_textSize, 0f)
                / context.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // A TypedArray must be recycled once read.
        array.recycle();
    }
}

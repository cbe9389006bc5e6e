/*
 * Adds a DurationMaterialFilter to the application's selection builder and creates a presenter
 * with an empty segment list. It then checks that an empty video item passes, shown by
 * checkSelectable returning null.
 */
package com.zaltatro.svmontage.material.provider.select;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.module.videotemplate.audiochose.model.entity.AudioSegementEntity;
import com.zaltatro.svmontage.material.model.bean.VideoMaterialItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MaterialSelectionPresenterTest {

    @Test
    public void theDurationFilterPassesAPickWhenThereIsNoCurrentSegment() {
        Application app = RuntimeEnvironment.getApplication();
        AppFacade.init(app);
        // The filter is put on the builder tied to the application before the presenter is built
        // from that same application.
        MaterialSelectionBuilder.with(app).addFilter(new DurationMaterialFilter());
        MaterialSelectionPresenter selection = new MaterialSelectionPresenter(app);
        // An empty list means there is no current segment whose duration the pick could be
        // measured against.
        selection.setSegements(new ArrayList<AudioSegementEntity>());
        // A null result counts as a pass here. The item wraps null.
        assertNull(selection.checkSelectable(new VideoMaterialItem(null)));
    }
}

/*
 * Checks the app's data-binding mapper chain through DataBindingUtil: layouts of the app and of
 * its library inflate to their generated binding classes, a view tagged for another layout is
 * refused, and every BR field resolves back to its own name.
 */
package com.evlevia.moyu;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.databinding.FragmentMeBindingImpl;
import com.evlevia.moyu.databinding.MainContentBindingImpl;
import com.lanlalin.common.databinding.ActivityTemplateBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    private ViewDataBinding inflate(int layout) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With no parent and no attach, the root stays detached; the activity only supplies a
        // context for the inflater.
        return DataBindingUtil.inflate(LayoutInflater.from(activity), layout, null, false);
    }

    @Test
    public void layoutsOfTheAppAndOfItsLibraryGetTheirBindings() {
        assertTrue(inflate(R.layout.fragment_me) instanceof FragmentMeBindingImpl);
        // activity_main includes main_content, which gets its own binding.
        ViewGroup main = (ViewGroup) inflate(R.layout.activity_main).getRoot();
        assertTrue(DataBindingUtil.getBinding(main.getChildAt(0)) instanceof MainContentBindingImpl);
        assertTrue(inflate(com.lanlalin.common.R.layout.activity_template) instanceof ActivityTemplateBindingImpl);
        // Tags take the form layout/<name>_0, and this one must map back to the fragment_me layout
        // id.
        assertEquals(R.layout.fragment_me, new DataBinderMapperImpl().getLayoutId("layout/fragment_me_0"));
    }

    @Test
    public void aViewWithAnotherLayoutsTagIsRefused() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        // The tag names fragment_home while fragment_me is asked for, so the call must throw an
        // IllegalArgumentException naming fragment_me; fail() catches a plain return.
        view.setTag("layout/fragment_home_0");
        try {
            new DataBinderMapperImpl().getDataBinder(null, view, R.layout.fragment_me);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("fragment_me"));
        }
    }

    @Test
    public void everyBindingIdIsNamedAsTheGeneratedCodeNamesIt() throws IllegalAccessException {
        Field[] ids = BR.class.getFields();
        // The count of BR fields is pinned, so adding or removing a bindable variable anywhere in
        // the build means updating this number.
        assertEquals(395, ids.length);
        for (Field id : ids) {
            assertEquals(id.getName(), DataBindingUtil.convertBrIdToString(id.getInt(null)));
        }
    }
}

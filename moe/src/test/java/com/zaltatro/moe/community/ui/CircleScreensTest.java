package com.zaltatro.moe.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.community.entity.CmyInfoListDetailEntity;
import com.zaltatro.moe.community.logic.BlockApplyLogic;
import com.zaltatro.moe.community.logic.CommunityPostLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A circle's page as the lists open it (its header from the circle the server keeps), and its founder editing its description from the introduction. */
public class CircleScreensTest extends ApiServerTest {
    private static int openCircle(String name, String description) throws Exception {
        new BlockApplyLogic("tag", callback).submitBlockApply(name, "", "", description, "1");
        assertEquals("2", next());
        return Integer.parseInt((String) returned());
    }

    private static CmyInfoListDetailEntity detail(int circle) throws Exception {
        new CommunityPostLoader("tag", callback).requestBlockDetail(circle, 20);
        assertEquals("512", next());
        return returned();
    }

    @Test
    public void theCirclePageShowsTheCircle() throws Exception {
        signUp("13800000161", "secret161");
        int circle = openCircle("Armour", "Foam and EVA");

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCommunityInfoList(list, "Armour", circle, "", null);
        Activity page = Robolectric.buildActivity(CommunityInfoListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(shows(page.getWindow().getDecorView(), "Foam and EVA"));
    }

    @Test
    public void theFounderEditsTheDescription() throws Exception {
        signUp("13800000162", "secret162");
        int circle = openCircle("Wigs", "Styling");
        Intent edit = new Intent(Robolectric.buildActivity(Activity.class).get(), CommunityEditActivity.class);
        edit.putExtra("key_entity", detail(circle));
        Activity editor = Robolectric.buildActivity(CommunityEditActivity.class, edit).setup().get();
        assertEquals("Styling", ((EditText) editor.findViewById(R.id.editText)).getText().toString());
        ((EditText) editor.findViewById(R.id.editText)).setText("Styling and heat care");
        editor.findViewById(R.id.client_layer_help_button).performClick();

        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(editor.isFinishing());
        assertEquals("Styling and heat care", detail(circle).getDescription());
    }
}

/*
 * Robolectric tests for the two ways a signed-in user who is not yet a designer becomes one: with
 * a designer's invite code, or by applying alone with a work picture. Each test starts a
 * MoyuApiServer, registers and signs in users, and opens a TemplateActivity that hosts the
 * fragment. It then fills fields found by hint or shown text, taps, and waits for a toast before
 * checking server or account state. The @After hook clears the login flag so later tests do not
 * begin signed in.
 */
package com.evlevia.moyu.view.fragment.becomedesignerintroduce;

import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.fragment.becomedesignerbyself.BecomeDesignerBySelfFragment;
import com.evlevia.moyu.view.fragment.publishfish.PublishPicturesTest;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.utils.TemplateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.iwf.photopicker.PhotoPickerActivity;
import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.hinted;
import static com.evlevia.moyu.AppTesting.lastToast;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's invite row for a user who is no designer yet: an invite code of a designer makes them one. */
@RunWith(RobolectricTestRunner.class)
public class BecomeDesignerTest {

    @After
    public void logOut() {
        // Clears the login flag set through signIn, so the next test in this class does not start
        // signed in.
        AccountCenter.newInstance().isLogin.set(false);
    }

    @Test
    public void aDesignersInviteCodeMakesTheUserADesignerAndAnotherCodeIsRefused() throws Exception {
        MoyuApiServer server = MoyuApiServer.start();
        JsonObject designer = register(server, "Inviter");
        // Certifying the first user yields the invite code, and the type passed here is the one
        // the profile check at the end expects the second user to get.
        String code = server.designers.certify(designer.get("userId").getAsString(), "graphicDesigner");
        JsonObject user = register(server, "Hopeful");
        signIn(user);
        TemplateActivity intro = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, BecomeDesignerIntroduceFragment.class, "成为设计师"))).setup().get();
        // the page's button (below the bar of the same title), once its bindings are in place
        View content = intro.findViewById(R.id.flTemplateContainer);
        waitFor(() -> showing(content, "成为设计师").hasOnClickListeners());
        // Tapping before the listener check above passes would do nothing, since nothing would be
        // bound to react.
        tap(showing(content, "成为设计师"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the sheet is laid out before a user taps it
        // The latest dialog is the sheet opened by the tap above, and its "输入邀请码" entry starts the
        // form activity.
        tap(showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "输入邀请码"));
        // Robolectric does not launch started activities by itself, so the form is built from the
        // intent the intro page recorded.
        TemplateActivity form = Robolectric.buildActivity(TemplateActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        View page = form.getWindow().getDecorView();
        waitFor(() -> hinted(page, "请输入邀请码") != null);
        // The unknown code goes first: it must be refused with a toast and leave the form open, so
        // the same field can take the real code next.
        hinted(page, "请输入邀请码").setText("NOSUCH");
        tap(form.findViewById(R.id.tvTemplateRight));
        waitFor(() -> "邀请码不存在".equals(lastToast()));
        hinted(page, "请输入邀请码").setText(code);
        tap(form.findViewById(R.id.tvTemplateRight));
        waitFor(() -> "恭喜你成为设计师".equals(lastToast()));
        // The hopeful user's profile now carries the type the inviter was certified with,
        // "graphicDesigner".
        assertEquals("graphicDesigner", call(server, "GET", "/api/v1/profiles/" + user.get("userId").getAsString(), null, null).get("type").getAsString());
        // The count is 1, not 2: only the accepted code counts as a use, and the refused NOSUCH
        // attempt does not.
        assertEquals(1, call(server, "GET", "/api/v1/designer/invite-code", designer.get("token").getAsString(), null).get("inviteCodeUsedCount").getAsInt());
    }

    @Test
    public void applyingAloneKeepsTheBoundPhone() throws Exception {
        MoyuApiServer server = MoyuApiServer.start();
        JsonObject user = register(server, "Sketcher");
        signIn(user);
        // The bound phone is read before the application, so the final assertion can show that
        // submitting left it unchanged.
        String phone = AccountCenter.newInstance().phone.get();
        // The media store provider lists only this one 200×200 picture, so grid position 0 in the
        // picker is work.png.
        PublishPicturesTest.pictures = new String[]{PublishPicturesTest.picture("work.png", 200, 200).getPath()};
        Robolectric.setupContentProvider(PublishPicturesTest.Pictures.class, MediaStore.AUTHORITY);
        TemplateActivity page = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, BecomeDesignerBySelfFragment.class, "立刻认证设计师", "提交"))).setup().get();
        RecyclerView photos = page.findViewById(R.id.recycleView);
        // Before any pick, the photo list holds only its add tile, and tapping it opens the
        // picker.
        waitFor(() -> photos.getChildCount() == 1);
        tap(photos.getChildAt(0));
        // The picker answers request code 233. The lambda selects grid item 0, then taps the view
        // beside the grid to return the selection to the form.
        PublishPicturesTest.answer(page, PhotoPickerActivity.class, 233, picker -> {
            GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            grid.performItemClick(null, 0, 0);
            tap(((ViewGroup) grid.getParent()).getChildAt(1));
        });
        BecomeDesignerBySelfFragment form = (BecomeDesignerBySelfFragment) page.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> form.getSelectedFiles().size() == 1);
        ViewGroup fields = (ViewGroup) ((ViewGroup) page.findViewById(R.id.flTemplateContainer)).getChildAt(0);
        ((EditText) ((ViewGroup) fields.getChildAt(0)).getChildAt(4)).setText("I draw harbours");
        // tvTemplateRight is the bar's right button, titled "提交" by startTemplate's fourth
        // argument.
        tap(page.findViewById(R.id.tvTemplateRight));
        waitFor(() -> "提交成功".equals(lastToast()));
        assertEquals(phone, AccountCenter.newInstance().phone.get());
    }
}

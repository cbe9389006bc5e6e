/*
 * Tests the funding request form as the main screen's 投食 dialog opens it. The test signs in a
 * maker, puts three pictures in the media store, and opens the form from the dialog. It fills the
 * text fields and picks a kind from an alert list. It checks that two pictures are refused and
 * three are accepted, then has the server approve the request by title. Finally it checks the
 * funding area lists the project on the 动漫 page. pick drives the photo picker through its grid for
 * each requested position.
 */
package com.evlevia.moyu.view.fragment.publish;

import android.app.Dialog;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.view.activity.main.MainActivity;
import com.evlevia.moyu.view.fragment.funding.FundingFragment;
import com.evlevia.moyu.view.fragment.publishfish.PublishPicturesTest;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;
import com.lanlalin.common.utils.TemplateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import me.iwf.photopicker.PhotoPickerActivity;
import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.hinted;
import static com.evlevia.moyu.AppTesting.lastToast;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static com.evlevia.moyu.view.fragment.publishfish.PublishPicturesTest.answer;
import static com.evlevia.moyu.view.fragment.publishfish.PublishPicturesTest.picture;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The funding request form, as the main screen's 投食 dialog opens it. */
@RunWith(RobolectricTestRunner.class)
public class PublishFragmentTest {

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    /** Picks the pictures at these places of the phone's store in the picker the form's add tile opens. */
    private static void pick(TemplateActivity page, RecyclerView photos, int... places) {
        // The add tile is always the list's last child, so this opens the picker whether or not
        // pictures are already chosen.
        tap(photos.getChildAt(photos.getChildCount() - 1));
        answer(page, PhotoPickerActivity.class, 233, picker -> {
            GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            for (int place : places) {
                // Each position is clicked once, with the id set equal to the position, so
                // pick(page, photos, 0, 1) selects the first two pictures.
                grid.performItemClick(null, place, place);
            }
            // The view beside the grid returns the selection to the form under request code 233.
            tap(((ViewGroup) grid.getParent()).getChildAt(1));
        });
    }

    @Test
    public void aRequestIsSentApprovedAndListedAmongItsKindsProjects() throws Exception {
        MoyuApiServer server = MoyuApiServer.start();
        JsonObject maker = register(server, "Lamp maker");
        signIn(maker);
        // Three pictures are available, so the form can first be given two, which it must refuse,
        // and then the third.
        PublishPicturesTest.pictures = new String[]{picture("lamp1.png", 300, 200).getPath(), picture("lamp2.png", 200, 300).getPath(),
                picture("lamp3.png", 200, 200).getPath()};
        Robolectric.setupContentProvider(PublishPicturesTest.Pictures.class, MediaStore.AUTHORITY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rb3));
        // Lets the main looper run for 100 ms so the dialog opened by the rb3 tap is showing
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog feed = ShadowDialog.getLatestDialog();
        tap((View) showing(feed.getWindow().getDecorView(), "申请投食").getParent());
        TemplateActivity page = Robolectric.buildActivity(TemplateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View form = page.getWindow().getDecorView();

        hinted(form, "请输入姓名").setText("Vera Holm");
        hinted(form, "请输入手机号码").setText("13912345678");
        hinted(form, "请输入微信号").setText("vera_wx");
        String title = "Copper lamp run " + System.nanoTime();
        hinted(form, "请输入作品名称").setText(title);
        hinted(form, "介绍一下你的作品（选填）").setText("Hand-beaten shades");
        tap((View) showing(form, "未选择").getParent());
        // Item 0 of the kind list is chosen, and the field then reads "模玩".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitFor(() -> showing(form, "模玩") != null);
        assertTrue(texts(form).containsAll(java.util.Arrays.asList("预售项目范例", "图片规范", "《投食项目发起协议》")));

        RecyclerView photos = page.findViewById(R.id.recycleView);
        PublishFragment fragment = (PublishFragment) page.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> photos.getChildCount() == 1);
        pick(page, photos, 0, 1);
        waitFor(() -> fragment.getSelectedFiles().size() == 2);
        tap(page.findViewById(R.id.tvTemplateRight));
        // This is checked right after the tap without waiting, so the form refuses two pictures
        // before it sends anything.
        assertEquals("作品图片不能少于3张", lastToast());
        // Two chosen pictures plus the add tile make three children.
        waitFor(() -> photos.getChildCount() == 3);
        pick(page, photos, 2);
        waitFor(() -> fragment.getSelectedFiles().size() == 3);
        tap(page.findViewById(R.id.tvTemplateRight));
        waitFor(() -> "提交成功！".equals(lastToast()));
        // A successful submit closes the form's activity.
        assertTrue(page.isFinishing());

        // an operator approves the application; the funding area (as the home's projects row opens it) lists it on its kind's page
        server.approve(title, 3000);
        View area = Robolectric.buildActivity(TemplateActivity.class,
                started(from -> TemplateUtils.startTemplate(from, FundingFragment.class, "众筹"))).setup().get().getWindow().getDecorView();
        // The 动漫 tab is tapped before waiting for the approved project's title to appear.
        tap(showing(area, "动漫"));
        waitFor(() -> showing(area, title) != null);
    }
}

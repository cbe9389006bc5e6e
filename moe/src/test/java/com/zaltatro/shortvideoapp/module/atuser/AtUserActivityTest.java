package com.zaltatro.shortvideoapp.module.atuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.player.ui.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AtUserActivityTest extends ShortVideoServerTest {

    /** The @ picker's follow tab lists the users the signed-in user follows, under their names' letters; picked past its
     * limit of one it says so, and its 确定, whole on the screen, hands back the one picked; opened again, its list ends above its bottom bar,
     * and the users named twice show above its tabs, each with their avatar and name, the one picked checked. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are read as drawn
    public void theFollowTabListsTheFollowedUsers() throws Exception {
        long first = user("13900017091");
        long second = user("13900017092");
        signIn(user("13900017093"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FollowHelper.follow(caller, first, false);
        FollowHelper.follow(caller, second, false);
        assertTrue(waitUntil(() -> ShadowToast.shownToastCount() == 2));

        AtUserActivity.startAtUserForResutl(caller, 3, 1, null);
        AtUserActivity activity = Robolectric.buildActivity(AtUserActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        View picker = activity.getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(picker, "Mei7091") != null && rowShowing(picker, "Mei7092") != null));
        assertTrue(rowShowing(picker, "M") != null);
        assertEquals(java.util.Arrays.asList("@好友"), shownBarTitles(picker));

        host.Taps.tap(rowShowing(picker, "Mei7091"));
        host.Taps.tap(rowShowing(picker, "Mei7092"));
        assertEquals("每次最多提醒1位朋友", ShadowToast.getTextOfLatestToast());
        View confirm = activity.findViewById(R.id.sv_at_confirm_btn);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(confirm.getGlobalVisibleRect(seen) && seen.height() == confirm.getHeight() && seen.bottom <= picker.getHeight());
        host.Taps.tap(confirm);
        Intent back = shadowOf(activity).getResultIntent();
        List<SVMineFansFollowListEntity.SVMineFansFollowEntity> picked = back.getParcelableArrayListExtra(AtUserActivity.KEY_SELECT_USER_LIST);
        assertEquals(1, picked.size());
        assertEquals(first, picked.get(0).kugou_id);

        // each comment that names users through the comment box's @ records them: named twice, they are the user's usual ones,
        // which the page, opened again, shows above its tabs, and its list still ends above its bottom bar
        String video = server.shortVideo.publishVideo((int) second, "Tide song", server.url() + "/files/tide.mp4", "", 0, null, false);
        PageRouter.openVideoPlayer(caller, video, null, null, 1);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        for (int time = 0; time < 2; time++) {
            letTapThrough();
            host.Taps.tap(onScreen(player.getWindow().getDecorView(), R.id.fx_sv_comment_tv));
            Dialog input = ShadowDialog.getLatestDialog();
            assertTrue(waitUntil(input::isShowing));
            letTapThrough();
            host.Taps.tap(input.findViewById(R.id.fx_sv_comment_at_iv));
            AtUserActivity at = Robolectric.buildActivity(AtUserActivity.class, shadowOf(player).getNextStartedActivity()).setup().visible().get();
            assertTrue(waitUntil(() -> rowShowing(at.getWindow().getDecorView(), "Mei7091") != null));
            host.Taps.tap(rowShowing(at.getWindow().getDecorView(), "Mei7091"));
            host.Taps.tap(rowShowing(at.getWindow().getDecorView(), "Mei7092"));
            host.Taps.tap(at.findViewById(R.id.sv_at_confirm_btn));
            ((EditText) input.findViewById(R.id.fx_sv_cid_comment_input_et)).append("see this " + time);
            ShadowToast.reset();
            host.Taps.tap(input.findViewById(R.id.fx_sv_cid_comment_send_btn));
            assertTrue(waitUntil(() -> ShadowToast.showedToast("评论成功")));
            Thread.sleep(500);
        }
        // opened again with Mei7092 already picked
        SVMineFansFollowListEntity.SVMineFansFollowEntity pickedBefore = new SVMineFansFollowListEntity.SVMineFansFollowEntity();
        pickedBefore.kugou_id = second;
        AtUserActivity.startAtUserForResutl(caller, 3, 1, java.util.Collections.singletonList(pickedBefore));
        AtUserActivity again = Robolectric.buildActivity(AtUserActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        assertTrue(waitUntil(() -> rowShowing(again.getWindow().getDecorView(), "Mei7092") != null));
        assertTrue(again.findViewById(R.id.dk_sv_at_usual_rl).isShown());
        int[] list = new int[2], bar = new int[2];
        View pager = again.findViewById(R.id.sv_view_pager);
        pager.getLocationOnScreen(list);
        again.findViewById(R.id.dk_sv_at_btm).getLocationOnScreen(bar);
        assertTrue(list[1] + pager.getHeight() <= bar[1]);
        // each usual user shows their avatar and their name apart from the next, and the picked one's check
        View usual = again.findViewById(R.id.sv_at_usual_list);
        View one = usualUser(usual, "Mei7091"), two = usualUser(usual, "Mei7092");
        android.graphics.Rect oneName = new android.graphics.Rect(), twoName = new android.graphics.Rect();
        one.findViewById(R.id.dk_sv_at_usual_name).getGlobalVisibleRect(oneName);
        two.findViewById(R.id.dk_sv_at_usual_name).getGlobalVisibleRect(twoName);
        assertTrue(Math.max(oneName.left, twoName.left) > Math.min(oneName.right, twoName.right));
        assertTrue(readable(usual, "Mei7091") && readable(usual, "Mei7092"));
        assertTrue(two.findViewById(R.id.dk_sv_at_usual_img).getHeight() >= usual.getHeight() / 2);
        android.widget.ImageView check = two.findViewById(R.id.dk_sv_at_usual_check);
        assertTrue(check.isShown() && check.getWidth() > 0 && check.getDrawable() != null && !one.findViewById(R.id.dk_sv_at_usual_check).isShown());
        // the picked one's avatar in the bottom bar is as big as in the usual row
        View chosen = again.findViewById(R.id.sv_at_select_lv).findViewById(R.id.dk_sv_at_img);
        assertTrue(chosen.isShown() && chosen.getHeight() >= two.findViewById(R.id.dk_sv_at_usual_img).getHeight());
        // the picked one's row tapped again takes the pick back; another picked on the list is checked in the usual row too,
        // and its usual avatar tapped takes it back
        View page = again.getWindow().getDecorView(), none = again.findViewById(R.id.dk_sv_at_select_empty_view);
        host.Taps.tap(rowShowing(page, "Mei7092"));
        assertTrue(waitUntil(() -> !picked(page, usual, "Mei7092") && none.isShown()));
        host.Taps.tap(rowShowing(page, "Mei7091"));
        assertTrue(waitUntil(() -> picked(page, usual, "Mei7091") && !none.isShown()));
        host.Taps.tap(usualUser(usual, "Mei7091").findViewById(R.id.dk_sv_at_usual_img));
        assertTrue(waitUntil(() -> !picked(page, usual, "Mei7091") && none.isShown()));
    }

    /** Whether the user's list row is checked; fails unless their usual avatar's check says the same. */
    private static boolean picked(View page, View usual, String name) {
        boolean checked = ((android.widget.CheckBox) rowShowing(page, name).findViewById(R.id.dk_sv_check)).isChecked();
        assertEquals(checked, usualUser(usual, name).findViewById(R.id.dk_sv_at_usual_check).isShown());
        return checked;
    }

    /** The usual users' row's cell of the user of that name. */
    private static View usualUser(View usual, String name) {
        return find(usual, cell -> cell.getParent() == usual && holds(cell, name));
    }
}

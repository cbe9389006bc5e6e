package com.zaltatro.shortvideoapp.module.player.act;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static host.Taps.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActPanelTest extends ShortVideoServerTest {

    @After
    public void forgetTheBoundPhoneAndThePendantSwitch() throws Exception {
        UserSession.setBindStatus(-1);
        server.shortVideo.appConfig.remove("enablePendantEntry");
        // the settings the app keeps for the process: the next start reads them anew
        Field settings = DKConfigHelper.class.getDeclaredField("config");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    /** Operators hang a question on a video: the player (the main screen's recommend tab) shows its pendant, which
     * opens the question; an answer is asked for before it is sent, and the viewer's answer is taken. */
    @Test
    public void thePendantOpensTheQuestionAndTakesTheAnswer() throws Exception {
        server.shortVideo.setAppConfig("enablePendantEntry", 1);
        long author = user("13900017221");
        String video = server.shortVideo.publishVideo((int) author, "Moon festival", server.url() + "/files/moon.mp4", "", 0, null, false);
        String question = server.shortVideo.publishQuestion(video, "月饼最早出现在哪个朝代？", "答对的用户可参加抽奖", "唐朝", "宋朝", "元朝");
        long viewer = user("13900017222");
        signIn(viewer);
        // the phone bound to the account, as the app learns it when it signs in
        UserAccountManager.fetchBindMobileStatus(RuntimeEnvironment.getApplication(), viewer, UserSession.getToken());
        assertTrue(waitUntil(UserSession::isBound));
        // the settings fetch an earlier test's main screen may have left running
        Field requesting = DKConfigHelper.class.getDeclaredField("requesting");
        requesting.setAccessible(true);
        requesting.setBoolean(null, false);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainFrameActivity main = openMainFrame(caller);
        assertTrue(waitUntil(() -> DKConfigHelper.getInt("enablePendantEntry", 0) == 1));
        View root = main.getWindow().getDecorView();
        tap(find(main.findViewById(R.id.homepage_tabbar), view -> view instanceof ViewGroup && view.isClickable() && holds(view, "推荐")));
        assertTrue(shows(root, "Moon festival"));
        assertTrue(waitUntil(() -> onScreen(root, R.id.fx_svp_pendant) != null));

        tap(onScreen(root, R.id.fx_svp_pendant));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "月饼最早出现在哪个朝代？")));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(readable(panel.getWindow().getDecorView(), "活动规则"));
        tap(panel.findViewById(R.id.dk_direct_act_ok));
        assertTrue(ShadowToast.showedToast("请先选择答案"));
        tap(find(panel.getWindow().getDecorView(), view -> view.isClickable() && holds(view, "宋朝")));
        tap(panel.findViewById(R.id.dk_direct_act_ok));
        assertTrue(waitUntil(() -> holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你选择了 B：宋朝")));

        // the answer is told: the pendant opened again shows the viewer's right answer and prize
        server.shortVideo.announceAnswer(question, "B", 8.8f);
        ShadowDialog.getLatestDialog().dismiss();
        letTapThrough();
        tap(onScreen(root, R.id.fx_svp_pendant));
        assertTrue(waitUntil(() -> holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜你答对了")));
        assertTrue(holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "8.8"));
        // the result face lies over the question face, which no longer reads through
        assertTrue(readable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜你答对了"));
        assertFalse(readable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交答案"));
    }
}

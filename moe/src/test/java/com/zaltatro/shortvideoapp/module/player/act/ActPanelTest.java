package com.zaltatro.shortvideoapp.module.player.act;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.helper.DKConfigHelper;
import com.zaltatro.fanxing.core.modul.user.helper.UserAccountManager;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.player.entity.SVActQuestion;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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

    /** The viewer signed in opens the main screen as the app does and, on its recommend tab, the video's pendant (the
     * side column still below the top tabs): its question shows. */
    private static ActivityController<MainFrameActivity> pendantOf(long viewer, String question) throws Exception {
        signIn(viewer);
        // the phone bound to the account, as the app learns it when it signs in
        UserAccountManager.fetchBindMobileStatus(RuntimeEnvironment.getApplication(), viewer, UserSession.getToken());
        assertTrue(waitUntil(UserSession::isBound));
        // the settings fetch an earlier test's main screen may have left running
        Field requesting = DKConfigHelper.class.getDeclaredField("requesting");
        requesting.setAccessible(true);
        requesting.setBoolean(null, false);

        ActivityController<MainFrameActivity> main = mainFrameOpenedBy(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(waitUntil(() -> DKConfigHelper.getInt("enablePendantEntry", 0) == 1));
        View root = main.get().getWindow().getDecorView();
        tap(find(main.get().findViewById(R.id.homepage_tabbar), view -> view instanceof ViewGroup && view.isClickable() && holds(view, "推荐")));
        assertTrue(shows(root, "Moon festival"));
        assertTrue(waitUntil(() -> onScreen(root, R.id.fx_svp_pendant) != null));
        // the pendant's default picture says what a tap on it opens
        assertTrue(readable(root, "答题"));
        // beside it the side column still stands below the top tabs: the author's picture under neither them nor the status bar
        View tabs = main.get().findViewById(R.id.dk_primary_top_tabbar);
        int[] avatarAt = new int[2], tabsAt = new int[2];
        onScreen(root, R.id.fx_svp_topbar_avatar_iv).getLocationInWindow(avatarAt);
        tabs.getLocationInWindow(tabsAt);
        assertTrue(avatarAt[1] >= tabsAt[1] + tabs.getHeight());
        letTapThrough();
        tap(onScreen(root, R.id.fx_svp_pendant));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question)));
        return main;
    }

    /** Operators hang a question on a video: the player (the main screen's recommend tab) shows its pendant, which
     * opens the question; an answer is asked for before it is sent, and the viewer's answer is taken. Once the answer
     * is told, the viewer who chose it sees the prize, the one who did not the answers, each face readable. */
    @Test
    public void thePendantOpensTheQuestionAndTakesTheAnswer() throws Exception {
        server.shortVideo.setAppConfig("enablePendantEntry", 1);
        long author = user("13900017221");
        String video = server.shortVideo.publishVideo((int) author, "Moon festival", server.url() + "/files/moon.mp4", "", 0, null, false);
        String question = server.shortVideo.publishQuestion(video, "月饼最早出现在哪个朝代？", "答对的用户可参加抽奖", "唐朝", "宋朝", "元朝");
        long wrong = user("13900017223");
        ActivityController<MainFrameActivity> first = pendantOf(wrong, "月饼最早出现在哪个朝代？");
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), view -> view.isClickable() && holds(view, "唐朝")));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dk_direct_act_ok));
        assertTrue(waitUntil(() -> holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你选择了 A：唐朝")));
        ShadowDialog.getLatestDialog().dismiss();
        first.pause().stop().destroy();

        long viewer = user("13900017222");
        ActivityController<MainFrameActivity> second = pendantOf(viewer, "月饼最早出现在哪个朝代？");
        View root = second.get().getWindow().getDecorView();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(readable(panel.getWindow().getDecorView(), "活动规则"));
        tap(panel.findViewById(R.id.dk_direct_act_ok));
        assertTrue(ShadowToast.showedToast("请先选择答案"));
        tap(find(panel.getWindow().getDecorView(), view -> view.isClickable() && holds(view, "宋朝")));
        tap(panel.findViewById(R.id.dk_direct_act_ok));
        assertTrue(waitUntil(() -> holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你选择了 B：宋朝")));
        assertTrue(readable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "活动规则"));

        // the answer is told: the pendant opened again shows the viewer's right answer and prize
        server.shortVideo.announceAnswer(question, "B", 8.8f);
        ShadowDialog.getLatestDialog().dismiss();
        letTapThrough();
        tap(onScreen(root, R.id.fx_svp_pendant));
        assertTrue(waitUntil(() -> holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜你答对了")));
        View hit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(holds(hit, "8.8"));
        // the result face lies over the question face, which no longer reads through; its prize, 去提现, the answer and
        // 活动规则 read on it
        assertTrue(readable(hit, "恭喜你答对了"));
        assertFalse(readable(hit, "提交答案"));
        View face = (View) hit.findViewById(R.id.dk_direct_act_withdraw_cash).getParent();
        for (String words : new String[] {"8.8", "去提现", "B.", "宋朝", "活动规则"}) {
            assertTrue(words, readable(face, words));
        }
        ShadowDialog.getLatestDialog().dismiss();
        second.pause().stop().destroy();

        // the viewer who chose wrong sees the answers and their own, 活动规则 readable on that face
        ActivityController<MainFrameActivity> third = pendantOf(wrong, "我的答案 A");
        assertTrue(readable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "活动规则"));
        third.pause().stop().destroy();
    }

    /** The panel's question face shows a question that comes without options after one with them: none of the
     * earlier question's rows is left to tap. */
    @Test
    public void aQuestionWithoutOptionsLeavesNoEarlierRows() {
        QuestionFace face = new QuestionFace(Robolectric.buildActivity(Activity.class).setup().get(), null, null);
        View view = face.getView();
        face.showQuestion(new Gson().fromJson("{questionId: '7', status: 1, question: {title: '月饼最早出现在哪个朝代？',"
                + " options: [{option: 'A', content: '唐朝'}, {option: 'B', content: '宋朝'}]}}", SVActQuestion.class));
        face.showQuestion(new Gson().fromJson("{questionId: '8', status: 1, question: {title: '粽子呢？'}}", SVActQuestion.class));
        assertFalse(holds(view, "唐朝"));
    }
}

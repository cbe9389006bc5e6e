package com.zaltatro.moe.video.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.jalratia.wsing.http.ResponseCallback;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.entity.VidoeSendEntity;
import com.zaltatro.moe.video.adapter.VideoListAdapter2;
import com.zaltatro.moe.base.utils.json2.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The video feed opened from a video post in a list: the post first, then the videos the server has that were not watched yet. */
public class VideoListActivityV2Test extends ApiServerTest {
    /** The hash of a clip uploaded as the post composer sends it (a video never uploaded fails to play, and the feed then hides its title). */
    public static String uploaded(String clip) throws Exception {
        java.io.File file = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(file.toPath(), clip.getBytes());
        return new com.zaltatro.moe.common.AudioUploadThread(null).uploadFile(file);
    }

    static Post postVideo(String title, String hash) throws Exception {
        return postVideo(title, "", hash);
    }

    /** Sends a video post with its title and words, as the composer does; gives the post that the server made. */
    static Post postVideo(String title, String words, String hash) throws Exception {
        return postVideo("7", title, words, hash);
    }

    /** Sends a video post to the circle. */
    public static Post postVideo(String circle, String title, String words, String hash) throws Exception {
        VidoeSendEntity video = new VidoeSendEntity();
        video.setHash(hash);
        video.setSize("720x1280");
        video.setCover_url(server.url() + "/files/none");
        final JSONObject[] sent = new JSONObject[1];
        CircleApi.getInstance().sendPostSimple(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                sent[0] = response.optJSONObject("data");
                callback.onLogicCallback(null, 1);
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                callback.onLogicCallback(null, -1);
            }
        }, null, circle, null, null, title, words, "", "", true, false, false, video, 1, "tag");
        assertEquals("1", next());
        return JsonUtils.getGson().fromJson(sent[0].toString(), Post.class);
    }

    @Test
    public void playsThePostThenLoadsTheVideosNotWatched() throws Exception {
        signUp("13800000301", "secret301");
        Post first = postVideo("First clip", uploaded("First clip"));
        postVideo("Second clip", uploaded("Second clip"));

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListActivityV2.start(list, first);
        Intent opened = shadowOf(list).getNextStartedActivity();
        Activity feed = Robolectric.buildActivity(VideoListActivityV2.class, opened).setup().get();
        assertTrue(shows(feed.getWindow().getDecorView(), "First clip"));

        RecyclerView pages = feed.findViewById(com.pixiv.dfghsa.R.id.recy_list);
        for (int i = 0; i < STEPS && pages.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals("Second clip", ((VideoListAdapter2) pages.getAdapter()).getItem(1).getTitle());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aCommentSentFromTheFeedShowsInItsSheet() throws Exception {
        signUp("13800000302", "secret302");
        com.zaltatro.moe.login.ui.PendingLoginHelper.applyPendingLogin();
        android.view.View sheet = commentSheet(postVideo("Dance clip", uploaded("Dance clip")));
        // the sheet's list has loaded (none yet) before the user writes: a first page that came later would replace it
        assertTrue(shows(sheet, "暂无数据"));
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(sheet, "@好友") && com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(sheet, "关闭"));
        tap(sheet.findViewById(com.pixiv.dfghsa.R.id.tv_comment));

        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // the input bar is laid out before a user taps it
        android.view.View send = input.findViewById(com.pixiv.dfghsa.R.id.tv_comment_send);
        assertTrue(!send.isEnabled());
        ((android.widget.EditText) input.findViewById(com.pixiv.dfghsa.R.id.et_post_comment)).setText("Great moves in this one!");
        tap(send);
        assertTrue(shows(sheet, "Great moves in this one!"));
        assertTrue(shows(sheet, "评论 1"));
        // the comment's like control says what it is, and a tap counts the like
        android.view.View like = rowShowing(sheet, "Great moves in this one!").findViewById(com.pixiv.dfghsa.R.id.is_parse_icon);
        assertTrue(holds(like, "赞") && !like.isSelected());
        tap(like);
        until(() -> holds(rowShowing(sheet, "Great moves in this one!").findViewById(com.pixiv.dfghsa.R.id.parse_num_tv), "1"));
        android.view.View liked = rowShowing(sheet, "Great moves in this one!");
        assertTrue(liked.findViewById(com.pixiv.dfghsa.R.id.parse_num_tv).isShown() && liked.findViewById(com.pixiv.dfghsa.R.id.is_parse_icon).isSelected());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aCommentsAnswerReadsUnderItInTheSheet() throws Exception {
        // a floor of the video's comments, answered in the sheet by a tap on its row
        signUp("13800000305", "secret305");
        com.zaltatro.moe.login.ui.PendingLoginHelper.applyPendingLogin();
        Post spin = postVideo("Spin clip", uploaded("Spin clip"));
        CircleApi.getInstance().sendReply(spin.getPost_id(), "Nice spin", null, 0, null, null, 1, "tag", answered);
        assertEquals("0", next());
        android.view.View sheet = commentSheet(listed(spin));
        assertTrue(shows(sheet, "Nice spin") && shows(sheet, "评论 1"));
        tap(rowShowing(sheet, "Nice spin"));
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) input.findViewById(com.pixiv.dfghsa.R.id.et_post_comment)).setText("Agreed, so clean");
        tap(input.findViewById(com.pixiv.dfghsa.R.id.tv_comment_send));
        // the floor's answer, under it in the sheet, reads on its box; the count holds it, also in the sheet opened again
        assertTrue(shows(sheet, "Agreed, so clean") && shows(sheet, "评论 2"));
        android.widget.TextView answer = (android.widget.TextView) find(sheet, view -> view.isShown() && view.getId() == com.pixiv.dfghsa.R.id.replys);
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(sheet, answer.getText().toString()));
        android.view.View again = commentSheet(listed(spin));
        assertTrue(shows(again, "评论 2") && shows(again, "Agreed, so clean"));
        // the answer deleted: its floor stays without it; then the floor: each lowers the count, also in the sheet opened again
        delete(find(again, view -> view.getParent() instanceof RecyclerView && ((android.view.View) view.getParent()).getId() == com.pixiv.dfghsa.R.id.reply_list));
        assertTrue(shows(again, "评论 1") && shows(again, "Nice spin"));
        assertEquals(null, find(again, view -> view.isShown() && view instanceof android.widget.TextView && holds(view, "Agreed, so clean")));
        delete(rowShowing(again, "Nice spin"));
        assertTrue(!holds(again, "Nice spin") && shows(again, "评论 0"));
        assertTrue(shows(commentSheet(listed(spin)), "评论 0"));
    }

    /** Long-presses the user's own comment's row in the sheet, then 删除 and its 确定. */
    private static void delete(android.view.View comment) throws Exception {
        comment.performLongClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View entry = find(menu.getWindow().getDecorView(), view -> view.isShown() && holds(view, "删除") && view instanceof android.widget.TextView);
        while (!entry.isClickable()) {
            entry = (android.view.View) entry.getParent();
        }
        tap(entry);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holds(confirm.getWindow().getDecorView(), "确认删除该评论？"));
        tap(confirm.findViewById(com.pixiv.dfghsa.R.id.bt_logout_dailog_exit));
        until(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** The post as the server gives it now, loaded as its detail page loads it. */
    private static Post listed(Post post) throws Exception {
        new com.zaltatro.moe.community.logic.ReplyListLoader("tag", callback).loadPostReplies(post.getPost_id());
        // its floors (32500), or none (32503), then the post
        assertTrue(java.util.Arrays.asList("32500", "32503").contains(next()));
        assertEquals("512", next());
        return returned();
    }

    /** The feed opened on the post, as a list opens it, and its comment sheet, opened by the post's comment count. */
    private static android.view.View commentSheet(Post post) throws Exception {
        // the app's main screen is where a signed-in user starts; the me tab is not opened
        Robolectric.buildActivity(com.zaltatro.moe.activity.MainActivity.class).setup();
        until(() -> com.zaltatro.moe.user.MoeUserDao.getMoeUserEntity() != null);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListActivityV2.start(list, post);
        VideoListActivityV2 feed = Robolectric.buildActivity(VideoListActivityV2.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(shows(feed.getWindow().getDecorView(), post.getTitle()));
        RecyclerView pages = feed.findViewById(com.pixiv.dfghsa.R.id.recy_list);
        tap(pages.findViewHolderForAdapterPosition(0).itemView.findViewById(com.pixiv.dfghsa.R.id.tv_video_comment_num));
        shadowOf(Looper.getMainLooper()).idle();
        return feed.getSupportFragmentManager().findFragmentByTag("dialog").getView();
    }

    @Test
    public void eachVideoPlaysTheFileItsWriterUploaded() throws Exception {
        signUp("13800000303", "secret303");
        java.util.List<Post> sent = new java.util.ArrayList<>();
        for (String clip : new String[]{"beach waves", "hill walk"}) {
            sent.add(postVideo(clip, uploaded(clip)));
        }
        sent.add(postVideo("lost clip", "hash-never-uploaded"));
        for (Post post : sent) {
            Activity list = Robolectric.buildActivity(Activity.class).setup().get();
            VideoListActivityV2.start(list, post);
            Activity feed = Robolectric.buildActivity(VideoListActivityV2.class, shadowOf(list).getNextStartedActivity()).setup().get();
            com.zaltatro.moe.video.widget.ListVideoPlayerLayout player = (com.zaltatro.moe.video.widget.ListVideoPlayerLayout)
                    find(feed.getWindow().getDecorView(), view -> view instanceof com.zaltatro.moe.video.widget.ListVideoPlayerLayout);
            if (post.getTitle().equals("lost clip")) {
                assertTrue(shows(player, "播放出错啦：文件不存在"));
                continue;
            }
            // the address the player is handed, once the play address has redirected
            java.lang.reflect.Field played = com.zaltatro.moe.video.widget.ListVideoPlayerLayout.class.getDeclaredField("redirectUrl");
            played.setAccessible(true);
            until(() -> !String.valueOf(get(played, player)).isEmpty());
            try (java.io.InputStream video = new java.net.URL(String.valueOf(get(played, player))).openStream()) {
                assertEquals(post.getTitle(), new String(video.readAllBytes()));
            }
            // over the playing video the page shows the post's title, above the comment bar
            android.view.View title = feed.findViewById(com.pixiv.dfghsa.R.id.tv_post_title);
            assertTrue(title.isShown() && holds(title, post.getTitle()) && title.getBottom() <= feed.findViewById(com.pixiv.dfghsa.R.id.tv_video_comment_num).getTop());
        }
    }

    @Test
    public void thePostsWordsReadOverTheVideo() throws Exception {
        signUp("13800000304", "secret304");
        Post parasol = postVideo("Parasol spin", "Windy day", uploaded("Parasol spin"));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListActivityV2.start(list, parasol);
        Activity feed = Robolectric.buildActivity(VideoListActivityV2.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(shows(feed.getWindow().getDecorView(), "Windy day"));
        android.widget.TextView words = feed.findViewById(com.pixiv.dfghsa.R.id.tv_post_desc);
        // the colour the words are drawn on: the first solid background from the words out to the page
        int behind = 0;
        for (android.view.View view = words; android.graphics.Color.alpha(behind) < 255; view = (android.view.View) view.getParent()) {
            android.graphics.drawable.Drawable background = view.getBackground();
            if (background != null && background.getCurrent() instanceof android.graphics.drawable.ColorDrawable
                    && ((android.graphics.drawable.ColorDrawable) background.getCurrent()).getAlpha() == 255) {
                behind = ((android.graphics.drawable.ColorDrawable) background.getCurrent()).getColor();
            }
        }
        float text = android.graphics.Color.luminance(words.getCurrentTextColor());
        float ground = android.graphics.Color.luminance(behind);
        assertTrue("contrast of the words", (Math.max(text, ground) + 0.05f) / (Math.min(text, ground) + 0.05f) >= 4.5f);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aVideoPostsCoverInItsWritersPageOpensTheFeed() throws Exception {
        signUp("13800000412", "secret412");
        String writer = com.zaltatro.moe.login.ui.PendingLoginHelper.pendingLoginData.optString("user_id");
        postVideo("Older clip", uploaded("Older clip"));
        postVideo("Cover clip", uploaded("Cover clip"));
        signedInUser("13800000415");
        follow(writer);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.zaltatro.moe.me.ui.MoeVisitorActivity.startActivity(caller, writer);
        Activity page = Robolectric.buildActivity(com.zaltatro.moe.me.ui.MoeVisitorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        assertTrue(shows(page.getWindow().getDecorView(), "Cover clip"));
        android.view.View row = rowShowing(page.getWindow().getDecorView(), "Cover clip");
        assertTrue(holds(row, "播放"));
        tap(row.findViewById(com.pixiv.dfghsa.R.id.video_layout));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoListActivityV2.class.getName(), opened.getComponent().getClassName());
        Activity feed = Robolectric.buildActivity(VideoListActivityV2.class, opened).setup().visible().get();
        assertTrue(shows(feed.getWindow().getDecorView(), "Cover clip"));
        // the writer is followed: no 关注 on the video; its buttons and counts say what they are
        android.view.View video = ((RecyclerView) feed.findViewById(com.pixiv.dfghsa.R.id.recy_list)).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(!video.findViewById(com.pixiv.dfghsa.R.id.tv_video_list_follow).isShown());
        for (String word : new String[]{"赞", "收藏", "分享"}) {
            assertTrue(word, com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(video, word));
        }
        assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(feed.findViewById(com.pixiv.dfghsa.R.id.iv_more).getRootView(), "更多"));
    }

    private static Object get(java.lang.reflect.Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}

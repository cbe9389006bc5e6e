/*
 * Runs chats end to end against the server set up by ApiServerTest. Two users are registered, one
 * signs in and sends through ChatDetailActivity, and then the other signs in and must find the
 * message on their chat screen, in the message tab or on the new-friends screen. The shared state
 * is the signed-in session, switched with signInAs; the @After sign-out resets it. Each test
 * passes its own starting phone number, and twoUsers takes that number and the next one (01/02,
 * 03/04, 05/06), so no two tests register the same number. send is static and is also called from
 * NoticesTest.
 */
package com.zaltatro.moe.news.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.R;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.moe.news.entity.ChatEntity;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Chats between two users, against the API stand-in server: sent from the chat screen, listed in the message tab. */
public class ChatTest extends ApiServerTest {
    /**
     * Set by twoUsers and read by the tests when switching sessions with signInAs.
     */
    private String idA;
    private String sessionA;
    private String idB;
    private String sessionB;

    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    /** Registers two users, numbered from the given phone number on. */
    private void twoUsers(long phone) throws Exception {
        // signUp leaves the new user's data in PendingLoginHelper.pendingLoginData, so A's id and
        // session are read before the second signUp is read from the same field.
        signUp(String.valueOf(phone), "secretA");
        idA = PendingLoginHelper.pendingLoginData.optString("user_id");
        sessionA = PendingLoginHelper.pendingLoginData.optString("session");
        signUp(String.valueOf(phone + 1), "secretB");
        idB = PendingLoginHelper.pendingLoginData.optString("user_id");
        sessionB = PendingLoginHelper.pendingLoginData.optString("session");
    }

    /** Opens the chat with the user as the web page's bridge does (by id), and sends the text. */
    static Activity send(String to, String text) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // StartActivity only queues an intent on the caller; the chat is built from that intent so
        // it gets the extras the app itself would pass.
        ChatDetailActivity.StartActivity(caller, Integer.parseInt(to));
        Activity chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // the user types once the page has loaded: a first page that answers later replaces the list
        com.dalrevan.recyclerview.headfoot.LoadMoreView footer = ((PullRefreshLoadRecyclerViewFor5sing) chat.findViewById(R.id.ptr_recycle_parent)).getLoadMoreView();
        // until polls for the condition; send continues once the footer has left LOADING.
        until(() -> footer.getState() != com.dalrevan.recyclerview.headfoot.LoadMoreView.STATE.LOADING);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        // Tapping send is what sends the message to the server.
        tap(chat.findViewById(R.id.tv_chat_send));
        // the message takes the id the server gave it
        ChatEntity sent = ((ChatDetailActivity) chat).dataList.get(((ChatDetailActivity) chat).dataList.size() - 1);
        // Waits up to STEPS rounds of 50 ms, idling the main looper each time, while the last
        // message in dataList still has m_id 0.
        for (int i = 0; i < STEPS && sent.getM_id() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the loop ran out before the server's id arrived.
        assertTrue(sent.getM_id() > 0);
        return chat;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the time and warning are read as drawn
    public void aSentMessageShowsInTheFriendsChat() throws Exception {
        // Registers 13877000001 as A and 13877000002 as B.
        twoUsers(13877000001L);
        // B sends, so A is the one who must later see the message.
        signInAs(idB, sessionB);
        Activity chat = send(idA, "See you at the shoot");
        assertTrue("the title is the friend's name", shows(chat.findViewById(R.id.client_layer_title_text), "Mei"));
        // a first chat: its empty page's tips (暂无数据) leave once a message is sent
        assertFalse(chat.findViewById(R.id.moe_tips_root_layout).isShown());
        // between strangers, each side's message: its words, its time and the warning under it read on the chat's ground
        readsItsTimeAndWarning(chat);

        // Switches to A and opens the chat through Navigator with a MoeUserEntity that has only
        // the user id set.
        signInAs(idA, sessionA);
        MoeUserEntity friend = new MoeUserEntity();
        friend.setUserId(idB);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.zaltatro.moe.base.Navigator.openChatDetail(caller, friend);
        Activity theirs = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // A's screen loads the message from the server, not from B's activity.
        assertTrue(shows(theirs.findViewById(R.id.ptr_recycle_parent), "See you at the shoot"));
        readsItsTimeAndWarning(theirs);
    }

    /**
     * Finds the row showing the sent text and, for its content, time and warning views, checks
     * that each view's own text is readable in that row.
     */
    private static void readsItsTimeAndWarning(Activity side) {
        View row = rowShowing(side.findViewById(R.id.ptr_recycle_parent), "See you at the shoot");
        for (int words : new int[] {R.id.content, R.id.time, R.id.tv_warning}) {
            assertTrue(com.zaltatro.shortvideoapp.ShortVideoServerTest.readable(row, String.valueOf(((TextView) row.findViewById(words)).getText())));
        }
    }

    /** The main screen of the signed-in user, on its message tab. */
    private static MainActivity messageTab() throws Exception {
        // Checking the third tab's radio button is how the message tab is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_three);
        return main;
    }

    @Test
    public void theMessageTabListsAChatWithAFollowedUserAndOpensIt() throws Exception {
        // Uses 13877000003 and 13877000004.
        twoUsers(13877000003L);
        signInAs(idB, sessionB);
        send(idA, "Wig arrived");

        signInAs(idA, sessionA);
        // A follows B before opening the tab, which is the case the test name describes for the
        // chat to be listed there.
        follow(idB);
        MainActivity main = messageTab();
        assertTrue(shows(main.findViewById(R.id.main_content), "Wig arrived"));

        tap(rowShowing(main.findViewById(R.id.main_content), "Wig arrived"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The opened chat must carry B in its user extra.
        assertEquals(idB, ((MoeUserEntity) opened.getSerializableExtra("user")).getUserId());
    }

    @Test
    public void aStrangersChatWaitsInNewFriendsUntilMarkedRead() throws Exception {
        // Uses 13877000005 and 13877000006; A does not follow B here, so B stays a stranger.
        twoUsers(13877000005L);
        signInAs(idB, sessionB);
        send(idA, "Hello from a stranger");

        signInAs(idA, sessionA);
        MainActivity main = messageTab();
        // Lets the tab's loading finish before cl_new_friend is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.cl_new_friend));
        Intent opened = shadowOf(main).getNextStartedActivity();
        Activity friends = Robolectric.buildActivity(NewFriendsActivity.class, opened).setup().get();
        assertTrue(shows(friends.findViewById(R.id.ptr_recycle_parent), "Hello from a stranger"));
        TextView unread = rowShowing(friends.findViewById(R.id.ptr_recycle_parent), "Hello from a stranger").findViewById(R.id.news_num_tv);
        // The count is 1 because B sent one message.
        assertEquals("1", unread.getText().toString());

        // The help button in this screen's bar is what marks the chats read.
        tap(friends.findViewById(R.id.client_layer_help_button));
        // Polls the same way send does until the count view is no longer visible.
        for (int i = 0; i < STEPS && unread.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, unread.getVisibility());
        // A new activity built from the same intent reloads from the server, so a hidden count
        // here shows the read state was saved there.
        Activity again = Robolectric.buildActivity(NewFriendsActivity.class, opened).setup().get();
        assertTrue(shows(again.findViewById(R.id.ptr_recycle_parent), "Hello from a stranger"));
        assertEquals("read on the server", View.GONE, rowShowing(again.findViewById(R.id.ptr_recycle_parent), "Hello from a stranger")
                .findViewById(R.id.news_num_tv).getVisibility());
        // The back button must finish the screen.
        tap(again.findViewById(R.id.client_layer_back_button));
        assertTrue(again.isFinishing());
    }
}

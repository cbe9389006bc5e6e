package com.zaltatro.moe.me.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.R;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.h5.H5Activity;
import com.zaltatro.moe.h5.SingJsInterface;
import com.zaltatro.moe.me.logic.AccountBindLogic;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;

/** A coser moves their Weibo posts: the me tab's Weibo row opens the move page, whose bridge opens the list of the bound account's posts, against the API stand-in. */
public class WeiboMoveTest extends ApiServerTest {
    @After
    public void signOut() {
        MyApplication.getInstance().logout();
    }

    @Test
    public void theBoundAccountsWeiboPostsAreListedFromTheMeTabsWeiboRow() throws Exception {
        signUp("13877000301", "secret");
        String me = com.zaltatro.moe.login.ui.PendingLoginHelper.pendingLoginData.optString("user_id");
        signInAs(me, com.zaltatro.moe.login.ui.PendingLoginHelper.pendingLoginData.optString("session"));
        server.me.certify(Long.parseLong(me), -1, "Chengdu", false);
        // the newest post late in the day, in the device's zone (in which the app asks for its days)
        long day = java.time.LocalDate.now().atTime(23, 30).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        server.me.publishWeiboPost("5544332211", "Dee's lantern cosplay, part one", day - 86400, "http://127.0.0.1/w1.jpg");
        server.me.publishWeiboPost("5544332211", "Dee's lantern cosplay, part two", day, "http://127.0.0.1/w2.jpg");
        // a mistyped account id is refused; the page's Weibo sign-in binds the right one
        AccountBindLogic bind = new AccountBindLogic("tag", callback);
        bind.requestUnbind("55443322");
        assertEquals("17", next());
        bind.requestUnbind("5544332211");
        assertEquals("16", next());

        MainActivity main = MeTabTest.meTab();
        View page = (View) main.findViewById(R.id.myhome_title_bar).getParent();
        RecyclerView list = ((PullRefreshLoadRecyclerViewFor5sing) page.findViewById(R.id.ptr_recycle_parent)).getRecyclerView();
        list.scrollBy(0, 100000);
        assertTrue(shows(list, "微博搬家"));
        tap(rowShowing(list, "微博搬家").findViewById(R.id.get_all_tv));
        Activity web = MeTabTest.startNext(main, H5Activity.class);
        WebView view = web.findViewById(R.id.wv_topic);
        for (int i = 0; i < STEPS && shadowOf(view).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the page calls the bridge once the account is bound
        ((SingJsInterface) shadowOf(view).getJavascriptInterface("weblistener")).toWeiboPage();
        shadowOf(Looper.getMainLooper()).idle();
        Activity sync = MeTabTest.startNext(web, WeiboSyncActivity.class);
        assertTrue(shows(sync.getWindow().getDecorView(), "Dee's lantern cosplay, part two"));
        assertTrue(holds(sync.getWindow().getDecorView(), "Dee's lantern cosplay, part one"));
    }
}

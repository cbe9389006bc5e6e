/*
 * Drives the project page under Robolectric against a local MoyuApiServer. Each test starts from
 * the same setup: one registered user applies to turn their post into a project, the server
 * approves it and adds two plans, and a second, signed-in user opens it. The tests tap views found
 * by id or by shown text, and wait with waitFor for the asynchronous loads. They then check what
 * the screen shows and what the server recorded, read through REST calls or the server's order
 * list. The @After step clears the shared AccountCenter login flag so no later test starts signed
 * in.
 */
package com.evlevia.moyu.view.activity.project;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.utils.IntentUtil;
import com.evlevia.moyu.view.activity.userinfo.UserInfoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanlalin.common.base.app.TemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.call;
import static com.evlevia.moyu.AppTesting.publish;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.signIn;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {
    private MoyuApiServer server;
    /**
     * maker owns the post and the project; backer is the signed-in user whose token every
     * project() read uses.
     */
    private JsonObject maker, backer;
    /**
     * The id approve returns; the order test compares the placed order's cfId against it.
     */
    private String projectId;
    private ProjectActivity activity;
    /** The screen. */
    private ViewGroup views;

    /**
     * Runs in a fixed order: the project and both plans exist before the activity is built, so the
     * page's first load sees them. The Project in the intent is parsed from the server's own JSON,
     * so it carries the fields the server sends.
     */
    @Before
    public void openAnApprovedProject() throws Exception {
        server = MoyuApiServer.start();
        maker = register(server, "Potter");
        backer = register(server, "Backer");
        String postId = publish(server, maker, "Teapot set").get("id").getAsString();
        // the writer applies to make a project of the post, and an operator approves it
        call(server, "POST", "/api/v1/crowdfundings/apply", maker.get("token").getAsString(), "{\"postId\":\"" + postId
                + "\",\"title\":\"Teapot set\",\"desc\":\"Four cups\",\"userId\":\"" + maker.get("userId").getAsString() + "\"}");
        // approve returns the project's id; 3000 is the goal the page later shows as ￥3000.0.
        projectId = server.approve(postId, 3000);
        // The two numbers after the description are the plan's price and backer limit, which the
        // tests later find as ￥30.0 and 限50人.
        server.addPlan(projectId, "One cup", "A cup in the set's glaze", 30, 50);
        // This plan's price of 120 is the top of the ￥30.0~120.0 range the page shows.
        server.addPlan(projectId, "Whole set", "The teapot and four cups", 120, 10);
        signIn(backer);
        Project listed = new Gson().fromJson(project(), Project.class);
        // started captures the intent IntentUtil would start, so the activity gets the same extras
        // it would get in the app.
        Intent intent = started(from -> IntentUtil.startProjectActivity(from, listed));
        activity = Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();
        views = (ViewGroup) activity.getWindow().getDecorView();
        // The support button's label starts with 支持 only once the project has loaded, so every
        // test begins on a filled-in page.
        waitFor(() -> String.valueOf(((TextView) activity.findViewById(R.id.btProjectSupport)).getText()).startsWith("支持"));
    }

    @After
    public void logOut() {
        AccountCenter.newInstance().isLogin.set(false);
    }

    /**
     * Reads with the backer's token, so per-viewer fields such as hasFavorite describe the
     * signed-in user.
     */
    private JsonObject project() throws IOException {
        return call(server, "GET", "/api/v1/crowdfundings/" + projectId, backer.get("token").getAsString(), null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are measured as drawn
    public void theProjectShowsAndItsMakerOpensTheirPage() {
        assertTrue(texts(views).contains("Teapot set"));
        assertTrue(texts(views).contains("Potter"));
        // the author row's 分享 shows its whole word
        TextView share = showing(views, "分享");
        // The text fits when the view's height, less its compound padding top and bottom, is at
        // least the laid-out text's height; NATIVE graphics mode makes these measures real.
        assertTrue(share.getHeight() - share.getCompoundPaddingTop() - share.getCompoundPaddingBottom() >= share.getLayout().getHeight());
        tap(activity.findViewById(R.id.rlProjectAuthor));
        // getNextStartedActivity takes the intent that the author-row tap started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(maker.get("userId").getAsString(), next.getStringExtra("user.id"));
    }

    @Test
    public void aCommentIsPostedAndListed() throws Exception {
        // Tapping the hint shows the comment input bar that holds etComment and llProjectSend.
        tap(showing(views, "说点什么吧~"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the input bar shows on the next frame
        ((EditText) activity.findViewById(R.id.etComment)).setText("When does it ship?");
        tap(activity.findViewById(R.id.llProjectSend));
        waitFor(() -> texts(activity.findViewById(R.id.rvComment)).stream().anyMatch(t -> t.contains("When does it ship?")));
        // commentNum comes from the server, so this proves the comment was stored and not only
        // added to the list.
        assertEquals(1, project().get("commentNum").getAsInt());
    }

    @Test
    public void itsPlansAreOfferedFromTheLowestPrice() throws Exception {
        TextView support = activity.findViewById(R.id.btProjectSupport);
        // The label uses the lowest plan price, 30, printed as a double.
        assertEquals("支持 ￥30.0起", support.getText().toString());
        // The range spans the lowest and highest plan prices, 30 and 120, and appears only after
        // the plans load.
        waitFor(() -> texts(views).contains("￥30.0~120.0"));
        // under the bar each value after its label: the share, the sum raised and the goal, then the days left
        assertEquals(java.util.Arrays.asList("进度", "0.0%"), texts((View) showing(views, "进度").getParent()));
        assertEquals(java.util.Arrays.asList("已筹", "￥0"), texts((View) showing(views, "已筹").getParent()));
        assertEquals(java.util.Arrays.asList("目标", "￥3000.0"), texts((View) showing(views, "目标").getParent()));
        // The days-left pair's parent also holds the 进度 pair, so its text list has four entries.
        assertEquals(java.util.Arrays.asList("剩余", "29天", "进度", "0.0%"), texts((View) showing(views, "剩余").getParent()));
        // the backers' count after its label (no order is paid)
        assertEquals(java.util.Arrays.asList("支持者", "0"), texts((View) showing(views, "支持者").getParent()));
        tap(support);
        // The latest dialog is the plan sheet that the support tap opened.
        android.app.Dialog plans = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View shown = plans.getWindow().getDecorView();
        waitFor(() -> texts(shown).contains("One cup") && texts(shown).contains("Whole set"));
        // the sheet's counts, each after its label: the plan's backers beside its limit, and how many plans there are
        assertEquals(java.util.Arrays.asList("已支持", "0", "限50人"), texts((View) showing(shown, "已支持").getParent()));
        // 2 matches the two plans added in setup.
        assertEquals(java.util.Arrays.asList("可选方案", "2"), texts((View) showing(shown, "可选方案").getParent()));
    }

    @Test
    public void aPlanIsOrderedToTheDefaultAddressAndLeftUnpaid() throws Exception {
        // This is the backer's only address when the order page opens, and the page is expected to
        // fill it in.
        call(server, "POST", "/api/v1/" + backer.get("userId").getAsString() + "/addresses", backer.get("token").getAsString(),
                "{\"name\":\"Bai Lin\",\"phone\":\"13911112222\",\"province\":\"浙江\",\"city\":\"杭州\",\"district\":\"西湖\",\"address\":\"1 Lake Rd\"}");
        View order = orderTheFirstPlan();
        waitFor(() -> texts(order).contains("Bai Lin") && texts(order).contains("One cup"));
        // the sum to pay beside 支付 says what it is, and the page scrolls to it on the small screen
        View payRow = (View) showing(order, "支付").getParent();
        assertEquals(java.util.Arrays.asList("合计：￥", "30.0", "支付"), texts(payRow));
        // With immediate set to true, the scroll happens now, so the position read next is the
        // scrolled one.
        payRow.requestRectangleOnScreen(new android.graphics.Rect(0, 0, payRow.getWidth(), payRow.getHeight()), true);
        int[] at = new int[2];
        payRow.getLocationInWindow(at);
        // The row's bottom in window coordinates must lie within the order window's height.
        assertTrue(at[1] + payRow.getHeight() <= order.getHeight());
        // the quantity's − is drawn whole within its button
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Finds the minus button by its content description 减少; get(0) needs at least one match.
        order.findViewsWithText(found, "减少", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        android.widget.ImageView less = (android.widget.ImageView) found.get(0);
        // The drawable's bounds are mapped through the image matrix, then shifted by the padding,
        // which gives where it is drawn in the view's own coordinates.
        android.graphics.RectF drawn = new android.graphics.RectF(less.getDrawable().getBounds());
        less.getImageMatrix().mapRect(drawn);
        drawn.offset(less.getPaddingLeft(), less.getPaddingTop());
        // All four edges must fall within 0 and the view's width or height.
        assertTrue(drawn.left >= 0 && drawn.top >= 0 && drawn.right <= less.getWidth() && drawn.bottom <= less.getHeight());
        tap(showing(order, "支付宝"));
        // The payment method 支付宝 is picked before the 支付 tap sends the order.
        tap(showing(order, "支付"));
        // the pay service's stand-in never pays
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你取消了支付"));
        // The last order in the server's shop list is the one this test just placed.
        JsonObject placed = server.shop.orders().get(server.shop.orders().size() - 1);
        assertEquals(projectId, placed.get("cfId").getAsString());
        // WAIT_PAY shows the order stays unpaid after the payment is cancelled.
        assertEquals("WAIT_PAY", placed.get("status").getAsString());
        assertEquals("Bai Lin", placed.get("trueName").getAsString());
        // 30.0 is one unit of the first plan at price 30.
        assertEquals(30.0, placed.get("amount").getAsDouble(), 0.001);
    }

    /** Opens the plan sheet from the project page, backs its first plan and opens the order page. */
    private View orderTheFirstPlan() throws Exception {
        // Waiting for the price range makes sure the plans have loaded before the sheet opens.
        waitFor(() -> texts(views).contains("￥30.0~120.0"));
        tap(activity.findViewById(R.id.btProjectSupport));
        View plans = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> texts(plans).contains("One cup"));
        tap(showing(plans, "立即支持"));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The order page is hosted by TemplateActivity, built from the intent the 立即支持 tap
        // started.
        return Robolectric.buildActivity(TemplateActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get().getWindow().getDecorView();
    }

    @Test
    public void aPlanIsOrderedWhenNoAddressIsTheDefault() throws Exception {
        String token = backer.get("token").getAsString(), addresses = "/api/v1/" + backer.get("userId").getAsString() + "/addresses";
        // The first address posted is taken as the default, as the comment below relies on.
        String first = call(server, "POST", addresses, token, "{\"name\":\"Bai Lin\",\"phone\":\"13911113333\",\"address\":\"1 Lake Rd\"}").get("id").getAsString();
        call(server, "POST", addresses, token, "{\"name\":\"Qiu Shan\",\"phone\":\"13911114444\",\"address\":\"2 Hill Rd\"}");
        // the default one is deleted, so none is the default, and no address is kept from an earlier order
        call(server, "DELETE", addresses + "/" + first, token, null);
        // Putting null clears the address saved from an earlier order, so the page cannot fill one
        // in from there.
        com.evlevia.moyu.utils.AppSharedUtils.newInstance().putAddressInfo(null);
        View order = orderTheFirstPlan();
        // With no default and no saved address, the page still fills in the one address that
        // remains.
        waitFor(() -> texts(order).contains("Qiu Shan"));
    }

    @Test
    public void aFavouriteReachesTheServer() throws Exception {
        // The favourite checkbox's word is read through FishActivityTest's word helper.
        assertEquals("收藏", com.evlevia.moyu.view.activity.fish.FishActivityTest.word(activity.findViewById(R.id.cbProjectFavorite)));
        tap(activity.findViewById(R.id.cbProjectFavorite));
        // After the tap, the checkbox's text becomes "1".
        waitFor(() -> "1".contentEquals(((TextView) activity.findViewById(R.id.cbProjectFavorite)).getText()));
        // hasFavorite is read as the backer, so it confirms this user's favourite reached the
        // server.
        assertTrue(project().get("hasFavorite").getAsBoolean());
    }
}

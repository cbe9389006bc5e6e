package com.zaltatro.moe.login.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.login.entity.GsonRegObject;
import com.zaltatro.moe.me.logic.UserProfileLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import standin.moe.MoeApiServer;

/** The account work through the login and profile requests, against the API stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static MoeApiServer server;
    /** The results the requests gave, as "type" or "type:message". */
    public static final List<String> results = new ArrayList<>();
    public static final List<UIGeter> geters = new ArrayList<>();
    public static final BaseLogic.LogicCallback callback = new BaseLogic.LogicCallback() {
        @Override
        public void onLogicCallback(UIGeter uiGeter, int type) {
            results.add(String.valueOf(type));
            geters.add(uiGeter);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoeApiServer.start();
    }

    @Before
    @After
    public void forgetTheUser() {
        results.clear();
        geters.clear();
        seen = 0;
        MoeUserDao.saveUserSession("");
        MoeUserDao.saveUserID("");
    }

    private static int seen;

    /** Waits for the next result of a request and gives its type. */
    public static String next() throws InterruptedException {
        for (int i = 0; i < 100 && results.size() == seen; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return results.size() > seen ? results.get(seen++) : "none";
    }

    /** The result next() gave last. */
    private static UIGeter last() {
        return geters.get(seen - 1);
    }

    /** What the result next() gave last returned. */
    public static <T> T returned() {
        return (T) last().getReturnObject();
    }

    /** Registers the number with its texted code (the session is kept, the account waits for its partner binding). */
    public static void signUp(String phone, String password) throws Exception {
        SmsRegisterRequest codeStep = new SmsRegisterRequest("tag", callback);
        codeStep.sendCode(phone);
        assertEquals("3", next());
        String code = server.codeSentTo(phone);
        codeStep.register(phone, password, code);
        assertEquals("2", next());
        GsonRegObject account = new GsonRegObject();
        account.setMobile(Long.parseLong(phone));
        account.setVer_code(code);
        account.setReg_pass(last().getStr1());
        account.setCheck(Integer.parseInt(last().getStr2()));
        account.setPassword(password);
        account.setNickname("Mei");
        new RegisterRequest("tag", callback).register(account);
        assertEquals("3698", next());
    }

    @Test
    public void aNewNumberRegistersAndSignsInByPasswordOnceItsPartnerAccountIsBound() throws Exception {
        signUp("13800000001", "secret1");
        assertFalse(MoeUserDao.getUserSession().isEmpty());
        PasswordLoginRequest login = new PasswordLoginRequest("tag", callback);
        login.login("13800000001", "secret1");
        assertEquals("not bound yet: the login waits", "3698", next());
        assertEquals("", MoeUserDao.getUserID());

        new ThirdPartyLoginRequest("tag", callback).reportLoginError(77, "partner-token", 0, "");
        assertEquals("5", next());
        login.login("13800000001", "wrong");
        assertEquals("1", next());
        login.login("13800000001", "secret1");
        assertEquals("2", next());
        assertFalse(MoeUserDao.getUserID().isEmpty());
        assertTrue(MyApplication.getInstance().isLogin);
    }

    @Test
    public void aCodeLoginOfANewNumberSetsAPasswordAndTheUserEditsTheProfile() throws Exception {
        ResetPasswordRequest codeLogin = new ResetPasswordRequest("tag", callback);
        codeLogin.sendCode("13800000002");
        assertEquals("6", next());
        codeLogin.verifyCode("13800000002", "0000");
        assertEquals("wrong code", "1", next());
        String code = server.codeSentTo("13800000002");
        codeLogin.verifyCode("13800000002", code);
        assertEquals("no account yet: set a password", "3", next());
        new PhoneRegisterRequest("tag", callback).register("13800000002", code, "secret2");
        assertEquals("2", next());
        GsonRegObject account = new GsonRegObject();
        account.setMobile(13800000002L);
        account.setVer_code(code);
        account.setReg_pass(last().getStr1());
        account.setCheck(Integer.parseInt(last().getStr2()));
        account.setPassword("secret2");
        account.setNickname("Rin");
        new RegisterRequest("tag", callback).register(account);
        assertEquals("3698", next());
        new ThirdPartyLoginRequest("tag", callback).reportLoginError(78, "partner-token", 0, "");
        assertEquals("5", next());
        codeLogin.sendCode("13800000002");
        assertEquals("6", next());
        codeLogin.verifyCode("13800000002", server.codeSentTo("13800000002"));
        assertEquals("2", next());
        String me = MoeUserDao.getUserID();

        UserProfileLogic profile = new UserProfileLogic("tag", callback);
        LinkedHashMap<String, String> changes = new LinkedHashMap<>();
        changes.put("nickname", "Rin2");
        changes.put("signature", "hello");
        profile.updateUserInfo(changes, me);
        assertEquals("100002", next());
        profile.loadAccount(me);
        assertEquals("100001", next());
        MoeUserEntity stored = MoeUserDao.getMoeUserEntity();
        assertEquals(me, stored.getUserId());
        assertEquals("Rin2", stored.getNickname());
        assertEquals("hello", stored.getSignature());
        profile.updateUserInfo(changes, "1");
        assertEquals("not the signed-in user's profile", "40002", next());
    }
}

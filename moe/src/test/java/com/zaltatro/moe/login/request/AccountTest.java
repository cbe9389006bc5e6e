/*
 * Drives the account requests against the test server and reads each result through the callback's
 * next() and last(). The first test covers registration, password login before and after the
 * partner binding, and a wrong password. The second covers the code login of a new number, setting
 * a password, registering a profile, binding, signing in by code, and editing and reloading the
 * profile.
 */
package com.zaltatro.moe.login.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.login.entity.GsonRegObject;
import com.zaltatro.moe.me.logic.UserProfileLogic;
import com.zaltatro.moe.user.MoeUserDao;
import com.zaltatro.moe.user.MoeUserEntity;

import org.junit.Test;

import java.util.LinkedHashMap;

/** The account work through the login and profile requests, against the API stand-in server. */
public class AccountTest extends ApiServerTest {

    @Test
    public void aNewNumberRegistersAndSignsInByPasswordOnceItsPartnerAccountIsBound() throws Exception {
        // signUp stores a session, but no user id yet.
        signUp("13800000001", "secret1");
        assertFalse(MoeUserDao.getUserSession().isEmpty());
        PasswordLoginRequest login = new PasswordLoginRequest("tag", callback);
        login.login("13800000001", "secret1");
        assertEquals("not bound yet: the login waits", "3698", next());
        // The waiting login must not store a user id.
        assertEquals("", MoeUserDao.getUserID());

        // After this partner call returns 5, the same password login gives 1 for a wrong password
        // and 2 for the right one. Only the successful login stores a user id and sets isLogin.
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
        // A made-up code gives 1; only the code the server sent to that number goes through.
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
        // The registration pass and check are read from the result of PhoneRegisterRequest; check
        // is parsed as an int, so its text must be numeric.
        account.setReg_pass(last().getStr1());
        account.setCheck(Integer.parseInt(last().getStr2()));
        account.setPassword("secret2");
        account.setNickname("Rin");
        new RegisterRequest("tag", callback).register(account);
        assertEquals("3698", next());
        // As in the first test, the registered account gives 3698 until this partner call, and
        // only after it does a code login give 2.
        new ThirdPartyLoginRequest("tag", callback).reportLoginError(78, "partner-token", 0, "");
        assertEquals("5", next());
        codeLogin.sendCode("13800000002");
        assertEquals("6", next());
        codeLogin.verifyCode("13800000002", server.codeSentTo("13800000002"));
        assertEquals("2", next());
        String me = MoeUserDao.getUserID();

        UserProfileLogic profile = new UserProfileLogic("tag", callback);
        // LinkedHashMap keeps the two fields in the order they were put.
        LinkedHashMap<String, String> changes = new LinkedHashMap<>();
        changes.put("nickname", "Rin2");
        changes.put("signature", "hello");
        profile.updateUserInfo(changes, me);
        assertEquals("100002", next());
        profile.loadAccount(me);
        // The reload stores the account, so the entity read below must carry the edited nickname
        // and signature.
        assertEquals("100001", next());
        MoeUserEntity stored = MoeUserDao.getMoeUserEntity();
        assertEquals(me, stored.getUserId());
        assertEquals("Rin2", stored.getNickname());
        assertEquals("hello", stored.getSignature());
        // The same edit for another user id gives 40002.
        profile.updateUserInfo(changes, "1");
        assertEquals("not the signed-in user's profile", "40002", next());
    }
}

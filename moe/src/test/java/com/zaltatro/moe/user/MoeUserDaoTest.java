/*
 * Stores a session and a user id through MoeUserDao and checks that the session reads back as its
 * "id" field and the id as an int, and that signing out resets them to "" and 0.
 */
package com.zaltatro.moe.user;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MoeUserDaoTest {

    @Test
    public void theStoredSessionAndUserLastUntilSignOut() {
        MoeUserDao.saveUserSession("{\"id\":\"s-1\"}");
        MoeUserDao.saveUserID("1024");
        assertEquals("s-1", MoeUserDao.getUserSession());
        assertEquals(1024, MoeUserDao.getUserIntegerID());

        MoeUserDao.loginOut();
        assertEquals("", MoeUserDao.getUserSession());
        assertEquals(0, MoeUserDao.getUserIntegerID());
    }
}

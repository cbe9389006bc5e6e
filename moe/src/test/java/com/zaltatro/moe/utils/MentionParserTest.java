/*
 * Robolectric tests for MentionParser's topic extraction and mention encoding, and for the
 * recommended topic that SubjectEntity saves and reads back through its static pair.
 */
package com.zaltatro.moe.utils;

import com.zaltatro.moe.subject.entity.SubjectEntity;
import com.zaltatro.moe.user.MoeUserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MentionParserTest {

    @Test
    public void topicsAreTakenFromTheTextOnceEachKnownOnesKeepingTheirId() {
        List<SubjectEntity> known = Collections.singletonList(new SubjectEntity(9, "cos", ""));
        // Traced: "cos" appears twice but yields one entry, which takes id 9 from the known list;
        // "new" is unknown and gets id 0; "a b" holds a space and is not taken, so two topics
        // remain.
        List<SubjectEntity> topics = MentionParser.extractSubjects("#cos# hi #new# #cos# #a b#", known);
        assertEquals(2, topics.size());
        assertEquals(9, topics.get(0).getId());
        assertEquals("new", topics.get(1).getName());
        assertEquals(0, topics.get(1).getId());
    }

    @Test
    public void aMentionedNameWithRegexCharactersIsEncoded() {
        MoeUserEntity user = new MoeUserEntity();
        user.setUserId("5");
        user.setNickname("x(*$");
        // The spaces around "@x(*$" are consumed, and the nickname's regex characters arrive
        // unchanged inside the encoded id-and-name block.
        assertEquals("hi@{{\"id\":\"5\",\"name\":\"x(*$\"}}@bye",
                MentionParser.encodeMentions("hi @x(*$ bye", new ArrayList<>(Collections.singletonList(user))));
    }

    @Test
    public void theRecommendedTopicIsKeptUntilForgotten() {
        SubjectEntity.saveRecSubjectEntity(new SubjectEntity(3, "daily", "d"));
        assertEquals("daily", SubjectEntity.getRecSubjectEntity().getName());
        SubjectEntity.saveRecSubjectEntity(null);
        assertNull(SubjectEntity.getRecSubjectEntity());
    }
}

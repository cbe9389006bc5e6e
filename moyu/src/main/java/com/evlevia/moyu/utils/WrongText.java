/*
 * Finds whether any given text contains a blocked word, using a plain substring test. The entity
 * helpers pass the user-written fields of an address, comment, project or published post to
 * isWrong. A single match anywhere makes the whole object count as wrong.
 */
package com.evlevia.moyu.utils;

import com.evlevia.moyu.entity.Address;
import com.evlevia.moyu.entity.Project;
import com.evlevia.moyu.entity.PublishFish;
import com.lanlalin.common.entity.Comment;

/**
 * Text the app refuses to send (R.string.wrong tells the user): words of spam, gambling and
 * pornography.
 */
public class WrongText {
    private static final String[] WORDS = {"赌博", "博彩", "色情", "代开发票", "办证", "裸聊"};

    /**
     * Null texts are skipped, and no texts at all give false. It returns true at the first blocked
     * word found, so "来赌博" is wrong because it contains "赌博".
     */
    public static boolean isWrong(String... texts) {
        for (String text : texts) {
            if (text == null) {
                continue;
            }
            for (String word : WORDS) {
                if (text.contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks both the name and the address text, and the address object itself must not be null.
     */
    public static boolean isWrongAddress(Address address) {
        return isWrong(address.getName(), address.getAddress());
    }

    public static boolean isWrongComment(Comment comment) {
        return isWrong(comment.getContent());
    }

    public static boolean isWrongProject(Project project) {
        return isWrong(project.getTitle(), project.getDesc());
    }

    public static boolean isWrongPublishFish(PublishFish fish) {
        return isWrong(fish.getTitle(), fish.getContent());
    }
}

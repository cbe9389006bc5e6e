package com.zaltatro.moe.utils;

import java.util.LinkedList;

/**
 * The difference between two texts as one changed span: the common start and end are equal runs,
 * and what lies between them was deleted from the first text and inserted in the second. A single
 * edit, as typing makes, gives one, two or three runs.
 */
public class Diff_match_patch {

    public enum Operation {
        DELETE, INSERT, EQUAL
    }

    public static class Diff {
        public final Operation operation;
        public final String text;

        public Diff(Operation operation, String text) {
            this.operation = operation;
            this.text = text;
        }
    }

    public LinkedList<Diff> diffMain(String text1, String text2) {
        LinkedList<Diff> diffs = new LinkedList<>();
        int prefix = 0;
        int max = Math.min(text1.length(), text2.length());
        while (prefix < max && text1.charAt(prefix) == text2.charAt(prefix)) {
            prefix++;
        }
        int suffix = 0;
        while (suffix < max - prefix
                && text1.charAt(text1.length() - 1 - suffix) == text2.charAt(text2.length() - 1 - suffix)) {
            suffix++;
        }
        if (prefix > 0) {
            diffs.add(new Diff(Operation.EQUAL, text1.substring(0, prefix)));
        }
        if (text1.length() - suffix > prefix) {
            diffs.add(new Diff(Operation.DELETE, text1.substring(prefix, text1.length() - suffix)));
        }
        if (text2.length() - suffix > prefix) {
            diffs.add(new Diff(Operation.INSERT, text2.substring(prefix, text2.length() - suffix)));
        }
        if (suffix > 0) {
            diffs.add(new Diff(Operation.EQUAL, text1.substring(text1.length() - suffix)));
        }
        return diffs;
    }
}

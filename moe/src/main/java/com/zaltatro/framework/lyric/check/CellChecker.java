package com.zaltatro.framework.lyric.check;

/**
 * Makes a sentence's words, word begin times and word delays the same length, cutting all three to the
 * shortest, so that one index reads all of them.
 */
public class CellChecker {
    private String[] rowWords;
    private long[] rowWordBegin;
    private long[] rowWordDelay;

    public CellChecker(String[] rowWords, long[] rowWordBegin, long[] rowWordDelay) {
        this.rowWords = rowWords;
        this.rowWordBegin = rowWordBegin;
        this.rowWordDelay = rowWordDelay;
    }

    public void checkAndResize() {
        int n = Math.min(rowWords.length, Math.min(rowWordBegin.length, rowWordDelay.length));
        if (rowWords.length != n) {
            String[] words = new String[n];
            System.arraycopy(rowWords, 0, words, 0, n);
            rowWords = words;
        }
        if (rowWordBegin.length != n) {
            long[] begin = new long[n];
            System.arraycopy(rowWordBegin, 0, begin, 0, n);
            rowWordBegin = begin;
        }
        if (rowWordDelay.length != n) {
            long[] delay = new long[n];
            System.arraycopy(rowWordDelay, 0, delay, 0, n);
            rowWordDelay = delay;
        }
    }

    public String[] getRowWords() {
        return rowWords;
    }

    public long[] getRowWordBegin() {
        return rowWordBegin;
    }

    public long[] getRowWordDelay() {
        return rowWordDelay;
    }
}

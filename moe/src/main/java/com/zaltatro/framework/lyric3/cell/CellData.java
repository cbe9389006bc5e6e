/*
 * Holds one lyric cell's timing, language and words, with the words grouped by row and a joined
 * string cached for each row through CellUtils.getRowString. The constructor starts with a single
 * row; setWords replaces the rows and rebuilds that cache.
 */
package com.zaltatro.framework.lyric3.cell;

import com.zaltatro.framework.lyric.loader.language.Language;
import com.zaltatro.framework.lyric2.render.cell.CellUtils;

public class CellData {
    public final CellTime cellTime;
    public final Language language;
    /** 歌词分行处理 */
    public int rowNum;
    /**
     * 对应于词 语言，行 public 方便以后新语言的自定义分词、分行
     */
    private String[][] words = new String[1][];
    private String[] rowString = new String[1];

    public CellData(Language languages, String[] words, CellTime cellTime) {
        this.language = languages;
        this.words[0] = words;
        this.rowString[0] = CellUtils.getRowString(this.words, 0);

        this.cellTime = cellTime;
    }

    public String[][] getWords() {
        return words;
    }

    public String[] getRowString() {
        return rowString;
    }

    public void setWords(String[][] words) {
        this.words = words;
        int rowLength = 0;
        if (words == null) {
            rowLength = 0;
        } else {
            rowLength = words.length;
        }
        // With null words the old rowString array is kept and only its first slot is blanked, so
        // its length does not shrink to match.
        if (words == null) {
            rowString[0] = "";
        } else {
            rowString = new String[rowLength];
            for (int i = 0; i < rowLength; i++) {
                rowString[i] = CellUtils.getRowString(words, i);
            }
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

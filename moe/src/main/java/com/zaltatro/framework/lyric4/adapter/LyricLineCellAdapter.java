package com.zaltatro.framework.lyric4.adapter;

import android.content.Context;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.loader.language.Language;
import com.zaltatro.framework.lyric4.AttachInfo;
import com.zaltatro.framework.lyric4.cell.Cell;
import com.zaltatro.framework.lyric4.cell.lyric.LyricLineCell;
import com.zaltatro.framework.lyric4.cell.lyric.SingleLineCell;
import com.zaltatro.framework.lyric4.cell.lyric.SingleLineHighLightCell;

/**
 * One cell per lyric row: the sung words, highlighted as the song reaches them, with the row's
 * translation or transliteration below when the view shows that language and the lyric has it.
 * The cells are made again when the language changes.
 */
public class LyricLineCellAdapter implements CellAdapter {
    private final Context mContext;
    private final LyricData mLyricData;
    private final AttachInfo mAttachInfo;
    private Cell[] mCells;
    private Language mCellsLanguage;

    public LyricLineCellAdapter(Context context, LyricData lyricData, AttachInfo attachInfo) {
        mContext = context;
        mLyricData = lyricData;
        mAttachInfo = attachInfo;
    }

    @Override
    public int getCount() {
        return mLyricData == null || mLyricData.getWords() == null ? 0 : mLyricData.getWords().length;
    }

    @Override
    public Cell getCell(int position) {
        if (mCells == null || mCellsLanguage != mAttachInfo.getLanguage()) {
            mCells = new Cell[getCount()];
            mCellsLanguage = mAttachInfo.getLanguage();
        }
        if (mCells[position] == null) {
            mCells[position] = createCell(position);
        }
        return mCells[position];
    }

    private Cell createCell(int position) {
        Cell origin = new SingleLineHighLightCell(mContext, mLyricData.getWords()[position], mAttachInfo, position);
        String[][] second = null;
        if (mCellsLanguage == Language.Translation) {
            second = mLyricData.getTranslateWords();
        } else if (mCellsLanguage == Language.Transliteration) {
            second = mLyricData.getTransliterationWords();
        }
        if (second == null || position >= second.length || second[position] == null) {
            return origin;
        }
        // The second line is never the highlighted one.
        return new LyricLineCell(mContext, origin, new SingleLineCell(mContext, second[position], mAttachInfo, -1), mAttachInfo);
    }
}

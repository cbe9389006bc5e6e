package com.zaltatro.framework.lyric4.adapter;

import com.zaltatro.framework.lyric4.cell.Cell;

/** Hands a lyric view its cells, one per position. */
public interface CellAdapter {
    int getCount();

    Cell getCell(int position);
}

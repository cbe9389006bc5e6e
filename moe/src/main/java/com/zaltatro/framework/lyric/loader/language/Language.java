package com.zaltatro.framework.lyric.loader.language;

/** The lines a lyric can carry: the sung text, its translation and its transliteration. */
public enum Language {
    Origin, Translation, Transliteration
}

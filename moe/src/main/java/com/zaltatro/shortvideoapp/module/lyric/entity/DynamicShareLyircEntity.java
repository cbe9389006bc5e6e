/*
 * Holds lyrics flattened into timed lines for dynamic sharing, each with optional translated or
 * transliterated text. loadLyric picks a mode from the source's languages, joins each row's word
 * fragments into one string and appends a LyricLine per row; getLine, hasNextLine and
 * findCurrentLine then read those lines, the last mapping a playback time to a line index.
 */
package com.zaltatro.shortvideoapp.module.lyric.entity;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.loader.language.Language;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态分享专用歌词实体
 */
public class DynamicShareLyircEntity {

	@Retention(RetentionPolicy.SOURCE)
	public@interface LyricMode {
		int ORIGIN          = 0;
		int TRANSLATION     = 1;
		int TRANSLITERATION = 2;
	}

	public static class LyricLine {

		private String words;
		private String translation;

		private long startTime;
		private long delayTime;

		private int lineNum;

		public boolean isActiveAt(long time) {
			// Half-open window: a line starting at 1000 with delay 500 is active from 1000 through
			// 1499.
			return time >= startTime && time < startTime + delayTime;
		}

		public String getWords() {
			return words;
		}

		public void setWords(final String words) {
			this.words = words;
		}

		public String getTranslation() {
			return translation;
		}

		public void setTranslation(final String translateWords) {
			this.translation = translateWords;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(final long startTime) {
			this.startTime = startTime;
		}

		public void setDelayTime(final long delayTime) {
			this.delayTime = delayTime;
		}

		public void setLineNum(final int lineNum) {
			this.lineNum = lineNum;
		}
	}

	private boolean loaded;
	@LyricMode
	private int     lyricMode;
	private ArrayList<LyricLine> lines = new ArrayList<>();

	public boolean isLoaded() {
		return loaded;
	}

	public int getLyricMode() {
		return lyricMode;
	}

	public LyricLine getLine(int line) {
		// Returns null for a negative or out-of-range index instead of throwing.
		return line >= 0 && lines != null && line < lines.size() ? lines.get(line) : null;
	}

	public int getLineCount() {
		return lines.size();
	}

	public boolean hasNextLine(int line) {
		// For an empty list size minus 1 is -1, so this is false; any index below the last one,
		// negative included, gives true.
		return lines != null && line < lines.size() - 1;
	}

	/**
	 * Returns the active line's index, otherwise the line before the first one still ahead
	 * (clamped to 0), otherwise -1 when the time is past every line or the list is empty. With
	 * lines [1000,2000) and [3000,4000): 1500 gives 0, 2500 gives 0, 500 gives 0, 5000 gives -1.
	 */
	public int findCurrentLine(long time) {
		int     curLine  = 0;
		int     nearby = -1;
		if (lines != null) {
			for (LyricLine entity : lines) {
				if (entity.isActiveAt(time)) {
					break;
				}
				if (nearby == -1 && time < entity.getStartTime()) {
					nearby = curLine - 1;
					if (nearby < 0) {
						nearby = 0;
					}
				}
				curLine++;
			}
			// Reaching the end means no line matched, so the nearest earlier line is used instead.
			if (curLine == getLineCount()) {
				curLine = nearby;
			}
		}
		return curLine;
	}

	private @LyricMode int detectLyricMode(final List<Language> languageList) {
		int lyricMode = LyricMode.ORIGIN;
		// Translation wins over transliteration when both are listed.
		if (languageList != null && languageList.contains(Language.Translation)) {
			lyricMode = LyricMode.TRANSLATION;
		} else if (languageList != null && languageList.contains(Language.Transliteration)) {
			lyricMode = LyricMode.TRANSLITERATION;
		}
		return lyricMode;
	}

	public void loadLyric(LyricData data) {
		if (data!=null&&lines!=null){}else{
			return;
		}
		lyricMode = detectLyricMode(data.getLanguageList());
		loaded = true;
		String[][] ms = data.getWords();
		long[] beginTime = data.getRowBeginTime();
		long[] delayTime = data.getRowDelayTime();
		int lineCount = ms.length;
		String[][] translateWords = null;
		StringBuilder translateStrBd = null;
		// 默认原文
		if (lyricMode == LyricMode.TRANSLATION) {
			translateWords = data.getTranslateWords();
		} else if (lyricMode == LyricMode.TRANSLITERATION) {
			translateWords = data.getTransliterationWords();
		}
		// A second text whose row count differs from the original can't be paired by index, so the
		// mode falls back to ORIGIN and only original words are kept.
		if (translateWords != null && translateWords.length != ms.length) {
			lyricMode = 0;
			translateWords = null;
		}
		// beginTime and delayTime are indexed by the same row, so they must be at least as long as
		// the word rows.
		for (int i = 0; i < lineCount; i++) {
			int wordCount = ms[i].length;
			StringBuilder strBd = new StringBuilder();
			// Fragments are joined with no separator, so {Hel, lo} becomes Hello.
			for (int j = 0; j < wordCount; j++) {
				strBd.append(ms[i][j]);
			}

			if (translateWords != null) {
				wordCount = translateWords[i].length;
				translateStrBd = new StringBuilder();
				for (int j = 0; j < wordCount; j++) {
					translateStrBd.append(translateWords[i][j]);
				}
			}
			LyricLine entity = new LyricLine();
			entity.setWords(strBd.toString());
			entity.setLineNum(i);
			entity.setStartTime(beginTime[i]);
			entity.setDelayTime(delayTime[i]);
			if (translateStrBd != null) {
				entity.setTranslation(translateStrBd.toString());
			}
			lines.add(entity);
		}
	}
}

/*
 * Picks one representative color from a bitmap. getDominantColor shrinks the image, collects each
 * pixel's RGB with alpha dropped, skipping pure white and pure black, and tallies identical colors
 * into ColorCount entries sorted by count, highest first. pickVibrantColor then takes the first of
 * the top 50 entries that is neither dark nor weakly saturated. If none qualifies it uses the most
 * frequent color, and if nothing was counted it uses BannerColorBitmapEntity.COLOR_NOT_DATA.
 * toMutedColor is a separate helper that this path does not call.
 */
package com.zaltatro.moe.base.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.zaltatro.moe.self.entity.BannerColorBitmapEntity;

import java.util.ArrayList;
import java.util.Collections;

public class BitmapColorUtils {

	/**
	 * Scales both sides by 0.25 with filtering, so a 400x200 image becomes 100x50 and the later
	 * tally handles a sixteenth of the pixels.
	 */
	private static Bitmap scaleBitmap(Bitmap original) {
		Matrix mtx = new Matrix();
		mtx.postScale(0.25f, 0.25f); // 长和宽放大缩小的比例
		Bitmap bm = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), mtx, true);
		return bm;
	}

	public static ArrayList<Integer> getPixelColors(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		int pixels[] = new int[bitmapWidth * bitmapHeight];
		bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
		ArrayList<Integer> list = new ArrayList<>();
		for (int i = 0; i < pixels.length; i++) {
			int clr = pixels[i];
			// The masks drop the alpha byte, so Color.rgb rebuilds an opaque color and a
			// half-transparent white still matches Color.WHITE below.
			int red = (clr & 0x00ff0000) >> 16; // 取高两位
			int green = (clr & 0x0000ff00) >> 8; // 取中两位
			int blue = clr & 0x000000ff; // 取低两位
			int rGB = Color.rgb(red, green, blue);
			if (rGB != Color.WHITE && rGB != Color.BLACK) {
				list.add(rGB);
			}
		}
		return list;
	}

	/**
	 * Finds a dominant color in a bitmap.
	 */
	public static int getDominantColor(Bitmap bitmap) {
		ArrayList<Integer> colorList = null;
		try {
			colorList = getPixelColors(scaleBitmap(bitmap));
		} catch (OutOfMemoryError e) {
			colorList = new ArrayList<Integer>();
		}
		ArrayList<ColorCount> colorCountList = new ArrayList<>();
		ColorCount colorCount;
		for (Integer color : colorList) {
			// indexOfColor scans the list linearly, so this tally grows with the square of the
			// number of distinct colors.
			int index = ColorCount.indexOfColor(colorCountList, color);
			if (index >= 0) {
				colorCount = colorCountList.get(index);
				colorCount.setCount(colorCount.getCount() + 1);
			} else {
				colorCountList.add(new ColorCount(color));
			}
		}
		// compareTo orders by descending count, so index 0 is the most frequent color.
		Collections.sort(colorCountList);

		int sampleCount = 0;
		if (colorCountList.size() <= 50) {
			sampleCount = colorCountList.size();
		} else {
			sampleCount = 50;
		}
		int vibrantColor = pickVibrantColor(colorCountList, sampleCount);
		return vibrantColor;
	}

	private static int pickVibrantColor(ArrayList<ColorCount> colorCountList, int sampleCount) {
		ArrayList<ColorCount> list = new ArrayList<>();
		// The break stops at the first qualifying entry, so list holds at most one color, the most
		// frequent vibrant one.
		for (int i = 0; i < sampleCount; i++) {
			ColorCount colorCount = colorCountList.get(i);
			boolean isDarkeColor = isDarkColor(colorCount.getColor());
			if (!isDarkeColor) {
				boolean isLowSaturation = isLowSaturation(colorCount.getColor());
				if (!isLowSaturation) {
					list.add(colorCount);
					break;
				}
			}
		}
		int result;
		if (list.size() > 0) {
			result = list.get(0).getColor();// 获取排在最前面的那个
		} else {
			if (colorCountList != null && colorCountList.size() > 0) {
				result = colorCountList.get(0).getColor();// 获取排在最前面的那个
			} else {
				result = BannerColorBitmapEntity.COLOR_NOT_DATA;
			}
		}
		return result;
	}

	/*
	 * Convert the argb value to its HSV muted value
	 */
	public static int toMutedColor(int argb) {
		final float amount = 0.4f;
		float[] hsv = new float[3];
		Color.colorToHSV(argb, hsv);
		hsv[0] = hsv[0];
		// Saturation s becomes 0.4s + 0.3, and value is then derived from that new saturation: s =
		// 1.0 gives saturation 0.7 and value 0.58.
		hsv[1] = hsv[1] * amount + 0.3f;
		hsv[2] = hsv[1] * amount + 0.3f;
		return Color.HSVToColor(hsv);
	}

	/*
	 * Check if the color is too dark
	 */
	public static boolean isDarkColor(int argb) {
		float[] hsv = new float[3];
		Color.colorToHSV(argb, hsv);
		// Value is max(R,G,B)/255, so 0x303030 gives 48/255 ≈ 0.19 and counts as dark.
		return hsv[2] < 0.2;
	}

	/*
	 * Check if the color has low saturation
	 */
	public static boolean isLowSaturation(int argb) {
		float[] hsv = new float[3];
		Color.colorToHSV(argb, hsv);
		// Saturation is (max − min)/max, so 0xCCBBBB gives 17/204 ≈ 0.08 and counts as low.
		return hsv[1] < 0.2;
	}

	/**
	 * Pairs an RGB value with the number of pixels that had it. Its natural order puts larger
	 * counts first.
	 */
	public static class ColorCount implements Comparable {
		private int color;
		private int count;

		public ColorCount() {

		}

		public ColorCount(int color) {
			this(color, 1);
		}

		public ColorCount(int color, int count) {
			this.color = color;
			this.count = count;
		}

		public int getColor() {
			return color;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public static int indexOfColor(ArrayList<ColorCount> list, int color) {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					ColorCount colorCount = list.get(i);
					if (colorCount.getColor() == color) {
						return i;
					}
				}
				return -1;
			} else {
				return -1;
			}
		}

		@Override
		public int compareTo(@NonNull Object o) {
			return compareCount((ColorCount) o);
		}

		public int compareCount(@NonNull ColorCount o) {
			// With this.count 3 and o.count 5 the result is 2, which is positive, so the entry
			// with 3 sorts after the one with 5. A null argument compares as equal.
			return o == null ? 0 : o.getCount() - getCount();
		}
	}
}

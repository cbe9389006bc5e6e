package com.zaltatro.shortvideoapp.module.cover.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * the Sticker Mode
 */
public abstract class Sticker
{
	/**
	 * Scratch buffers reused on every call so that hit tests and matrix reads do not allocate.
	 */
	private final float[] matrixValues = new float[9];
	private final float[] rotatedPoints = new float[8];
	private final float[] mappedPoint = new float[2];
	private final float[] originalPoints = new float[8];
	private final float[] transformedPoints = new float[8];
	private final RectF boundingRect = new RectF();
	private final Matrix transformMatrix = new Matrix();
	private Object tag;
	private boolean flipHorizontal;
	private boolean flipVertical;

	/**
	 * This is a translated stickerMode at zero on the screen coordinates, if you need the {@link Drawable} of the {@link StickerView}
	 * please use {@code getDrawable()}.
	 *
	 * @param canvas around the sticker
	 */
	public abstract void draw(@NonNull Canvas canvas);

	@NonNull
	public abstract Drawable getDrawable();

	 /**
     * If you use a bitmap in this stickerMode, you should release it in this method.
     */
    public void onRelease() {}

	public abstract int getWidth();

    public abstract int getHeight();

	public Object getTag()
	{
		return tag;
	}

	public void setTag(Object tag){
		this.tag = tag;
	}

	/**
	 * Indicates whether this stickerMode has been flipped or mirrored on the horizontal axis.
	 *
	 * @return true if the stickerMode is flipped horizontally, false otherwise
	 */
	public boolean isFlippedHorizontally()
	{
		return flipHorizontal;
	}

	/**
	 * Flips the stickerMode horizontally around the center of its bound
	 *
	 * @param flip true to flip the stickerMode horizontally, false otherwise
	 */
	@NonNull
	public Sticker setFlippedHorizontally(boolean flip)
	{
		this.flipHorizontal = flip;
		return this;
	}

	/**
	 * Indicates whether this stickerMode has been flipped or mirrored on the vertical axis.
	 *
	 * @return true if the stickerMode is flipped vertically, false otherwise
	 */
	public boolean isFlippedVertically()
	{
		return flipVertical;
	}

	/**
	 * Flips the stickerMode vertically around the center of its bound
	 *
	 * @param flip true to flip the stickerMode vertically, false otherwise
	 */
	@NonNull
	public Sticker setFlippedVertically(boolean flip)
	{
		this.flipVertical = flip;
		return this;
	}

	/**
	 * Returns an internal {@link Matrix} contains {@link Drawable} change information.
	 *
	 * @return The translation, scale, and rotate information of the stickerMode
	 */
	@NonNull
	public Matrix getMatrix()
	{
		return transformMatrix;
	}

	/**
	 * Set the stickerMode info from the source matrix
	 *
	 * @param matrix An internal {@link Matrix} contains {@link Drawable} change information.
	 */
	public Sticker setMatrix(@Nullable Matrix matrix)
	{
		// Copies the values rather than keeping the matrix. Android resets to identity when given
		// null.
		this.transformMatrix.set(matrix);
		return this;
	}

	/**
	 * Get the stickerMode bounding point
	 *
	 * @param dst The output bounding points, this array rely on 8 elements <br/>
	 *            {leftTopX, leftTopY, rightTopX, rightTopY,<br/> leftBottomX, leftBottomY, rightBottomX, rightBottomY}<br/>
	 */
	public void getBoundPoints(@NonNull float[] dst)
	{
		// Corners in local, untransformed coordinates. Flipping changes which corner lands in each
		// slot: a horizontal flip puts (width, 0) first. dst needs at least 8 elements.
		if (flipHorizontal)
		{
			if (flipVertical)
			{
				//flip Horizontal && flip Vertical
				dst[0] = getWidth();
				dst[1] = getHeight();

				dst[2] = 0;
				dst[3] = getHeight();

				dst[4] = getWidth();
				dst[5] = 0;

				dst[6] = 0;
				dst[7] = 0;
			}
			else
			{
				//flip Horizontal
				dst[0] = getWidth();
				dst[1] = 0;

				dst[2] = 0;
				dst[3] = 0;

				dst[4] = getWidth();
				dst[5] = getHeight();

				dst[6] = 0;
				dst[7] = getHeight();
			}
		}
		else
		{
			if (flipVertical)
			{
				//flip Vertical
				dst[0] = 0;
				dst[1] = getHeight();

				dst[2] = getWidth();
				dst[3] = getHeight();

				dst[4] = 0;
				dst[5] = 0;

				dst[6] = getWidth();
				dst[7] = 0;
			}
			else
			{
				//normal
				dst[0] = 0;
				dst[1] = 0;

				dst[2] = getWidth();
				dst[3] = 0;

				dst[4] = 0;
				dst[5] = getHeight();

				dst[6] = getWidth();
				dst[7] = getHeight();
			}
		}
	}

	public void mapPoints(@NonNull float[] dst, @NonNull float[] src)
	{
		transformMatrix.mapPoints(dst, src);
	}

	/**
	 * Gets the center point of the stickerMode
	 *
	 * @param dst The output center point
	 */
	public void getCenter(@NonNull PointF dst)
	{
		// Float division keeps half pixels. A 201 x 100 sticker has its center at (100.5, 50).
		dst.set(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
	}

	/**
	 * Gets the center point of the stickerMode mapped by the inner matrix
	 *
	 * @param dst        The output transformed center point
	 * @param mappedPts  mapping points
	 * @param unMappedPt unMapping point
	 */
	public void getMappedCenter(@NonNull PointF dst, @NonNull float[] mappedPts, @NonNull float[] unMappedPt)
	{
		// unMappedPt and mappedPts each need at least 2 elements, and both are overwritten.
		getCenter(dst);
		unMappedPt[0] = dst.x;
		unMappedPt[1] = dst.y;

		mapPoints(mappedPts, unMappedPt);
		dst.set(mappedPts[0], mappedPts[1]);
	}

	/**
	 * Returns the current rotation angle of the stickerMode, in degrees
	 *
	 * @return The angle of the stickerMode, in degrees
	 */
	public float getCurrentAngle()
	{
		return getMatrixAngle(transformMatrix);
	}

	public float getMatrixAngle(@NonNull Matrix matrix)
	{
		// For a pure rotation by θ, MSCALE_X is cos θ and MSKEW_X is -sin θ, so this returns θ. At
		// 90°, skew is -1 and scale is 0, giving -atan2(-1, 0) = 90.
		return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
	}

	public float getMatrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = 9) int valueIndex)
	{
		// Fills the shared buffer. Only indices 0 to 8 exist in a 3x3 matrix.
		matrix.getValues(matrixValues);
		return matrixValues[valueIndex];
	}

	public boolean containsPoint(@NonNull float[] point)
	{
		// Rotates both the mapped corners and the point back to zero degrees, so a plain
		// axis-aligned bounds test works for a rotated sticker. point needs at least 2 elements.
		Matrix tempMatrix = new Matrix();
		tempMatrix.setRotate(-getCurrentAngle());

		getBoundPoints(originalPoints);
		//Get four corners mapping points
		mapPoints(transformedPoints, originalPoints);

		//Rotate matrix back to zero degrees
		tempMatrix.mapPoints(rotatedPoints, transformedPoints);

		//Rotate point back to zero degrees
		tempMatrix.mapPoints(mappedPoint, point);

		RectMapper.computeBounds(boundingRect, rotatedPoints);
		return boundingRect.contains(mappedPoint[0], mappedPoint[1]);
	}

	 @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            Position.CENTER,
            Position.TOP,
            Position.LEFT,
            Position.BOTTOM,
            Position.RIGHT
    })
    public @interface Position {
        // Bit flags that can be combined; TOP | LEFT is 6. RIGHT is 1 << 3 and BOTTOM is 1 << 4,
        // which is not declaration order.
        int CENTER = 1;
        int TOP = 1 << 1;
        int LEFT = 1 << 2;
        int BOTTOM = 1 << 4;
        int RIGHT = 1 << 3;
    }

}

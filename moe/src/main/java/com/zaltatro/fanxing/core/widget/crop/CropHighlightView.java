/*
 * Keeps a crop rectangle in image coordinates, maps it through a matrix to screen pixels, and
 * draws it over a host view. Around the crop area it dims the view, then adds a circle outline or
 * white corner marks, plus resize handles in Grow mode. getHandleAt turns a touch into edge flags
 * (1 miss, 2 left, 4 right, 8 top, 16 bottom, 32 move), which resizeByEdge feeds into moveCropRect
 * or growCropRect. Both clamp the rectangle to the image, refresh screenRect and invalidate the
 * view. setup must run before draw, the hit test or any resize, because it loads the drawables and
 * sets the matrix, both rectangles and the paints.
 */
package com.zaltatro.fanxing.core.widget.crop;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class CropHighlightView {
	public enum ModifyMode {
		None, Move, Grow
	}

	View view;

	/**
	 * Held in image coordinates, this is the same RectF object the caller passed to setup, so
	 * every move or resize changes the caller's rectangle too.
	 */
	public RectF cropRect;
	private RectF imageRect;
	/**
	 * Holds cropRect mapped through imageMatrix and rounded; it is recomputed after every change
	 * to cropRect.
	 */
	public Rect screenRect;
	public Matrix imageMatrix;

	private boolean maintainAspectRatio = false;
	/**
	 * Set to width divided by height of the crop rectangle at setup; it ties dx and dy together
	 * while the aspect ratio is locked.
	 */
	private float initialAspectRatio;
	private Drawable cropWidthHandle;
	private Drawable cropHeightHandle;

	private Drawable autoCropIndicator; // 自动裁剪指示器

	private int indicatorSize;// 指示器边框的宽高
	private int indicatorPadding;// 边界线同外围的边距
	private boolean circleMode = false;

    /**
     * When false, draw only strokes the crop outline in black and skips dimming and handles.
     */
    public boolean visible;
    boolean hidden;
    private ModifyMode modifyMode = ModifyMode.None;

	private final Paint dimPaintActive = new Paint();
	private final Paint dimPaintInactive = new Paint();
	private final Paint outlinePaint = new Paint();

	public CropHighlightView(View context) {
		view = context;
	}

	private void loadResources() {
		Resources res = view.getResources();
		cropWidthHandle = res.getDrawable(AppResources.Drawable2.fx_crop_camera_crop_width);
		cropHeightHandle = res.getDrawable(AppResources.Drawable2.fx_crop_camera_crop_height);
		autoCropIndicator = res.getDrawable(AppResources.Drawable2.fx_crop_indicator_autocrop);

		float density = res.getDisplayMetrics().density;
		// Converts dp to pixels with rounding; at density 2, the size becomes (int) 80.5 = 80 and
		// the padding (int) 4.5 = 4.
		indicatorSize = (int) (40 * density + 0.5f);
		indicatorPadding = (int) (2 * density + 0.5f);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public void setHidden(boolean hidden){
		this.hidden = hidden;
	}
	
	public void draw(Canvas canvas) {
		// Returns before canvas.save so the save and restore calls stay balanced.
		if(hidden) return;
		canvas.save();
		Path path = new Path();

		if (!isVisible()) {
			outlinePaint.setColor(Color.BLACK);
			canvas.drawRect(screenRect, outlinePaint);
			canvas.restore();
		} else {
			Rect viewDrawingRect = new Rect();
			view.getDrawingRect(viewDrawingRect);

			if (circleMode) {
				float width = screenRect.width();
				float height = screenRect.height();

				path.addCircle(screenRect.left + (width / 2F),
						screenRect.top + (height / 2F), width / 2F, Path.Direction.CW);

				outlinePaint.setColor(0xFFEF04D6);
			} else {
				path.addRect(new RectF(screenRect), Path.Direction.CW);
			}

			try {
				// The DIFFERENCE clip limits the dim fill to the area outside the crop shape; if
				// the canvas throws, the clip is skipped and the dim rectangle also covers the
				// crop area.
				canvas.clipPath(path, Region.Op.DIFFERENCE);
			} catch (UnsupportedOperationException e) {

			}
			canvas.drawRect(viewDrawingRect, isVisible() ? dimPaintActive : dimPaintInactive);

			// Restoring first removes the clip, so the outline and marks drawn next are not cut
			// off along the crop edge.
			canvas.restore();
			if (circleMode) {
				canvas.drawPath(path, outlinePaint);
			} else {
				// The plain rectangle outline is drawn fully transparent, so only the white corner
				// marks show.
				outlinePaint.setColor(Color.TRANSPARENT); // 关掉原来的线条条
				canvas.drawPath(path, outlinePaint);

				Path indicatorPath = new Path();

				int innerLineWidth = indicatorSize;
				// Corner marks are capped at half the crop width so the marks from opposite
				// corners cannot cross; with a 60 px width and an 80 px size, each leg is 30.
				if (indicatorSize >= screenRect.width() / 2) {
					innerLineWidth = screenRect.width() / 2;
				}

				// 左上方
				indicatorPath.moveTo(screenRect.left + indicatorPadding, 
						screenRect.top + indicatorPadding + innerLineWidth);
				indicatorPath.lineTo(screenRect.left + indicatorPadding,
						screenRect.top + indicatorPadding);
				indicatorPath.lineTo(screenRect.left + indicatorPadding + innerLineWidth, 
						screenRect.top + indicatorPadding);

				// 右上方
				indicatorPath.moveTo(screenRect.right - indicatorPadding - innerLineWidth,
						screenRect.top + indicatorPadding);
				indicatorPath.lineTo(screenRect.right - indicatorPadding,
						screenRect.top + indicatorPadding);
				indicatorPath.lineTo(screenRect.right - indicatorPadding, 
						screenRect.top + indicatorPadding + innerLineWidth);

				// 右下方
				indicatorPath.moveTo(screenRect.right - indicatorPadding, 
						screenRect.bottom - indicatorPadding - innerLineWidth);
				indicatorPath.lineTo(screenRect.right - indicatorPadding,
						screenRect.bottom - indicatorPadding);
				indicatorPath.lineTo(screenRect.right - indicatorPadding - innerLineWidth, 
						screenRect.bottom - indicatorPadding);

				// 左下方
				indicatorPath.moveTo(screenRect.left + indicatorPadding + innerLineWidth,
						screenRect.bottom - indicatorPadding);
				indicatorPath.lineTo(screenRect.left + indicatorPadding,
						screenRect.bottom - indicatorPadding);
				indicatorPath.lineTo(screenRect.left + indicatorPadding, 
						screenRect.bottom - indicatorPadding - innerLineWidth);

				outlinePaint.setColor(Color.WHITE);
				canvas.drawPath(indicatorPath, outlinePaint);
			}

			// 画自动裁剪指示器
			if (modifyMode == ModifyMode.Grow) {

				if (circleMode) {
					int width = autoCropIndicator.getIntrinsicWidth();
					int height = autoCropIndicator.getIntrinsicHeight();

					// d is the radius times cos 45°, which places the icon's center at the
					// circle's upper-right diagonal; for a width of 200, d = round(70.71) = 71.
					int d = (int) Math.round(Math.cos(Math.PI / 4) * (screenRect.width() / 2D));
					int x = screenRect.left + screenRect.width() / 2 + d - width / 2;
					int y = screenRect.top + screenRect.height() / 2 - d - height / 2;
					autoCropIndicator.setBounds(x, y, x + autoCropIndicator.getIntrinsicWidth(), y
							+ autoCropIndicator.getIntrinsicHeight());
					autoCropIndicator.draw(canvas);
				} else {

					int left = screenRect.left + 1;
					int right = screenRect.right + 1;
					int top = screenRect.top + 4;
					int bottom = screenRect.bottom + 3;

					// Half sizes are used so each handle is centered on the midpoint of its edge.
					int widthWidth = cropWidthHandle.getIntrinsicWidth() / 2;
					int widthHeight = cropWidthHandle.getIntrinsicHeight() / 2;
					int heightHeight = cropHeightHandle.getIntrinsicHeight() / 2;
					int heightWidth = cropHeightHandle.getIntrinsicWidth() / 2;

					int yMiddle = screenRect.top + (screenRect.bottom - screenRect.top) / 2;
					int xMiddle = screenRect.left + (screenRect.right - screenRect.left) / 2;

					// 矩形左侧的横杠
					cropWidthHandle.setBounds(left - widthWidth,
							yMiddle - widthHeight, left + widthWidth, yMiddle + widthHeight);
					cropWidthHandle.draw(canvas);

					// 矩形右侧的横杠
					cropWidthHandle.setBounds(right - widthWidth,
							yMiddle - widthHeight, right + widthWidth, yMiddle + widthHeight);
					cropWidthHandle.draw(canvas);

					// 矩形上边的竖杠
					cropHeightHandle.setBounds(xMiddle - heightWidth,
							top - heightHeight, xMiddle + heightWidth, top + heightHeight);
					cropHeightHandle.draw(canvas);

					// 矩形下边的竖杠
					cropHeightHandle.setBounds(xMiddle - heightWidth,
							bottom - heightHeight, xMiddle + heightWidth, bottom + heightHeight);
					cropHeightHandle.draw(canvas);
				}
			}

		}
	}

	public void setModifyMode(ModifyMode mode) {
		// Invalidates only when the mode actually changes.
		if (mode != modifyMode) {
			modifyMode = mode;
			view.invalidate();
		}
	}

	// 返回值: 1 未命中, 2 左边, 4 右边, 8 上边, 16 下边, 32 移动
	public int getHandleAt(float x, float y) {
		Rect r = getScreenRect();
		// Touches within 20 dp of an edge count as hits on that edge.
		float tolerance = DisplayUtils.dip2px(view.getContext(), 20F);

		if (circleMode) {
			int retval = 1;

			// 到圆心的距离
			float distX = x - r.centerX();
			float distY = y - r.centerY();

			int distanceFromCenter = (int) Math.sqrt(distX * distX + distY * distY);
			int radius = screenRect.width() / 2;
			int delta = distanceFromCenter - radius;

			// 点击到半径上
			if (Math.abs(delta) <= tolerance) {

				if (Math.abs(distY) > Math.abs(distX)) {
					if (distY < 0) {
						retval = 8;
					} else {
						retval = 16;
					}
				} else {
					if (distX < 0) {
						retval = 2;
					} else {
						retval = 4;
					}
				}
				return retval;
			}

			// 在半径内或在半径外
			if (distanceFromCenter < radius) {
				retval = 32;
				return retval;
			}

			return 1;
		} else {
			// In the rectangle branch, edge bits are ORed onto 1, so a hit near the left edge
			// returns 3 and one near the top-left corner returns 11; 32 is returned only for a
			// point inside with no edge near.
			boolean verticalCheck = (y >= r.top - tolerance) && (y < r.bottom + tolerance);
			boolean horizCheck = (x >= r.left - tolerance) && (x < r.right + tolerance);

			int retval = 1;
			if (Math.abs(r.left - x) < tolerance && verticalCheck) {
				retval |= 2;
			}

			if (Math.abs(r.right - x) < tolerance && verticalCheck) {
				retval |= 4;
			}

			if (Math.abs(r.top - y) < tolerance && horizCheck) {
				retval |= 8;
			}

			if (Math.abs(r.bottom - y) < tolerance && horizCheck) {
				retval |= 16;
			}

			if (retval == 1 && r.contains((int) x, (int) y)) {
				retval = 32;
			}

			return retval;
		}
	}

	public void resizeByEdge(int edge, float dx, float dy) {
		// Screen deltas are scaled by the crop-to-screen size ratio; a 400-unit crop shown 200 px
		// wide turns a drag of dx 10 into 20 image units.
		Rect r = getScreenRect();

		if (edge == 1) {
			// 未命中任何边，不处理
		} else if (edge == 32) {
			moveCropRect((cropRect.width() / r.width()) * dx, (cropRect.height() / r.height()) * dy);
		} else {
			// Zeroes the axis that no grabbed edge controls, so dragging a side edge changes only
			// the width.
			if ((edge & (8 | 16)) == 0) {
				dy = 0;
			}

			if ((edge & (2 | 4)) == 0) {
				dx = 0;
			}
			dx = dx * (cropRect.width() / r.width());
			dy = dy * (cropRect.height() / r.height());
			// growCropRect grows both sides equally, so left and top drags are negated; dragging
			// the left edge by -10 gives dx 10, and the width grows by 20.
			growCropRect((edge & 2) != 0 ? -dx : dx,
					(edge & 8) == 0 ? dy : -dy);
		}
	}

	private static final int MIN_IMAGE_WIDTH = 25;
	private static final int MIN_IMAGE_HEIGHT = 25;

	void moveCropRect(float dx, float dy) {
		// The old screen area is kept so that the invalidated region covers both the old and the
		// new position, with 10 px of margin.
		Rect invalRect = new Rect(screenRect);
		cropRect.offset(dx, dy);
		// These offsets push the rectangle back inside the image, first from the left and top,
		// then from the right and bottom, without changing its size.
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
				Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
				Math.min(0, imageRect.bottom - cropRect.bottom));

		screenRect = getScreenRect();
		invalRect.union(screenRect);
		invalRect.inset(-10, -10);
		view.invalidate(invalRect);
	}

	void growCropRect(float dx, float dy) {

		// With the ratio locked, a nonzero dx wins and dy is derived from it; at a ratio of 2, dx
		// 10 gives dy 5.
		if (maintainAspectRatio) {
			if (dx != 0) {
				dy = dx / initialAspectRatio;
			} else if (dy != 0) {
				dx = dy * initialAspectRatio;
			}
		}

		RectF r = new RectF(cropRect);

		// Caps growth at the image size; for an image 500 wide and a crop 480 wide, dx 20 would
		// give 520, so dx becomes 10.
		if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
			dx = (imageRect.width() - r.width()) / 2F;
			if (maintainAspectRatio) {
				dy = dx / initialAspectRatio;
			}
		}
		if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - r.height()) / 2F;
			if (maintainAspectRatio) {
				dx = dy * initialAspectRatio;
			}
		}

		r.inset(-dx, -dy);

		// Widens the rectangle around its center to the 25-unit minimum.
		if (r.width() < MIN_IMAGE_WIDTH) {
			r.inset(-(MIN_IMAGE_WIDTH - r.width()) / 2F, 0F);
		}

		float minHeight = MIN_IMAGE_HEIGHT;

		if (maintainAspectRatio) {
			// With the ratio locked, the minimum height follows the minimum width; at a ratio of
			// 0.5, the minimum height is 50.
			minHeight = MIN_IMAGE_WIDTH / initialAspectRatio;
		}
		if (r.height() < minHeight) {
			r.inset(0F, -(minHeight - r.height()) / 2F);
		}

		// Shifts the rectangle back within the image along each axis without resizing it; only one
		// side per axis is corrected.
		if (r.left < imageRect.left) {
			r.offset(imageRect.left - r.left, 0);
		} else if (r.right > imageRect.right) {
			r.offset(-(r.right - imageRect.right), 0);
		}
		if (r.top < imageRect.top) {
			r.offset(0, imageRect.top - r.top);
		} else if (r.bottom > imageRect.bottom) {
			r.offset(0, -(r.bottom - imageRect.bottom));
		}

		cropRect.set(r);
		screenRect = getScreenRect();
		view.invalidate();
	}

	/**
	 * Truncates each side toward zero to whole image units.
	 */
	public Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right,
				(int) cropRect.bottom);
	}

	private Rect getScreenRect() {
		RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);

		// mapRect gives the axis-aligned bounding box of the mapped rectangle.
		imageMatrix.mapRect(r);

		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
				Math.round(r.bottom));
	}

	public void updateScreenRect() {
		screenRect = getScreenRect();
	}

	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circleCrop,
			boolean maintainAspectRatio) {
		// A circle crop forces the ratio lock, because this reassigned parameter is what gets
		// stored in the field below.
		if (circleCrop) {
			maintainAspectRatio = true;
		}
		loadResources();
		// The matrix is copied, so later changes to the caller's matrix are not seen until setup
		// runs again.
		imageMatrix = new Matrix(m);
		this.cropRect = cropRect;
		this.imageRect = new RectF(imageRect);
		this.maintainAspectRatio = maintainAspectRatio;
		this.circleMode = circleCrop;
		initialAspectRatio = this.cropRect.width() / this.cropRect.height();
		screenRect = getScreenRect();

		dimPaintActive.setARGB(0x66, 0x00, 0x00, 0x00);
		dimPaintInactive.setARGB(0x66, 0x00, 0x00, 0x00);
		// The outline stroke is as wide as indicatorPadding, so the corner marks sit just inside
		// the crop edge.
		outlinePaint.setStrokeWidth(indicatorPadding);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);

		modifyMode = ModifyMode.None;
	}
}

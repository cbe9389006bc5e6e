/*
 * Keeps an ordered list of stickers that is drawn from first to last and hit-tested from last to
 * first, so the topmost sticker wins a touch. A touch down checks the current sticker's corner
 * icons first and the stickers second, and the mode chosen there decides what later move and up
 * events do until the gesture ends. A drag rebuilds the sticker's matrix from the one saved at
 * down plus the finger's offset. An icon gesture hands its events to the icon, which can call back
 * into the public transformCurrentSticker or removeCurrentSticker. The bounds and mapped arrays
 * are scratch buffers shared by drawing and icon hit-testing.
 */
package com.zaltatro.shortvideoapp.module.cover.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of stickers over the cover: a sticker is dragged by a finger, the corner icons of the
 * current one act on it (by their events: delete, zoom and rotate), a double tap reports the
 * sticker. While locked, nothing reacts and no frame is drawn. Constrained keeps each sticker's
 * centre inside the view. The icon gravity is the corner: 0 top left, 1 top right, 2 bottom left,
 * 3 bottom right.
 */
public class StickerView extends FrameLayout {

    /**
     * The touch handling here fires these callbacks, each with the sticker that is current at that
     * moment.
     */
    public interface StickerListener {
        void onStickerTouchDown(@NonNull Sticker sticker);

        void onStickerDoubleTap(@NonNull Sticker sticker);

        void onStickerMoveStart(@NonNull Sticker sticker);

        void onStickerMoveEnd(@NonNull Sticker sticker);

        void onStickerZoom(@NonNull Sticker sticker);

        void onStickerRotate(@NonNull Sticker sticker);

        void onStickerFlip(@NonNull Sticker sticker);

        void onStickerDelete(@NonNull Sticker sticker);

        /** A corner icon was released on the sticker; by default nothing follows. */
        default void onStickerIconClick(@NonNull Sticker sticker) {
        }
    }

    /**
     * The mode is chosen on ACTION_DOWN, read by ACTION_MOVE and ACTION_UP, and reset to MODE_NONE
     * when the gesture ends.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    /**
     * Index 0 is drawn first, so it sits at the bottom, and the last sticker is on top.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * downMatrix is the current sticker's matrix as it was at touch down, and moveMatrix is
     * rebuilt from it on every move.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Each array holds four corners as x, y pairs: bounds in the sticker's own space and mapped in
     * view space. The pairs are in the order the icon gravity uses.
     */
    private final float[] bounds = new float[8];
    private final float[] mapped = new float[8];
    /**
     * Set to the sticker's centre in view coordinates by startTransform and constrain, and used as
     * the pivot by transformCurrentSticker.
     */
    private final PointF center = new PointF();
    private final GestureDetector gestureDetector;

    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private StickerListener listener;
    private boolean locked;
    private boolean constrained;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private float downDistance;
    private float downAngle;
    /**
     * Becomes true on the first drag move after a down, so onStickerMoveStart fires once per drag
     * and onStickerMoveEnd fires only after a real move.
     */
    private boolean moved;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        iconPaint.setColor(Color.WHITE);
        // By the time a double tap is seen, the preceding ACTION_DOWN has already chosen the
        // current sticker.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentSticker != null && listener != null) {
                    listener.onStickerDoubleTap(currentSticker);
                }
                return true;
            }
        });
    }

    /**
     * The icons are copied into this view's own list, so later changes to the given list do not
     * reach it.
     */
    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * Takes effect on the next drag move, so nothing is redrawn here.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public StickerListener getOnStickerOperationListener() {
        return listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Adds the sticker in the middle of the view and makes it the current one.
     */
    public void addSticker(final Sticker sticker) {
        // Before layout the size is 0, so the call is re-posted until the view has a size to
        // centre on.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return;
        }
        Matrix matrix = new Matrix();
        // Example: a 200x100 sticker in a 1080x1920 view is translated by (440, 910).
        matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    /**
     * Puts the sticker in the current one's place, with its position, size and angle.
     */
    public void replace(Sticker sticker) {
        if (currentSticker == null || sticker == null) {
            return;
        }
        int index = stickers.indexOf(currentSticker);
        // Replacing the current sticker with itself would release it, so that case only redraws.
        if (sticker != currentSticker) {
            sticker.setMatrix(currentSticker.getMatrix());
            currentSticker.onRelease();
            stickers.set(index, sticker);
            currentSticker = sticker;
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        // The sticker leaves the list and stops being current before it is released and reported
        // to the listener.
        Sticker removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        removed.onRelease();
        if (listener != null) {
            listener.onStickerDelete(removed);
        }
        invalidate();
    }

    public void removeAllStickers() {
        // Every sticker is released, but no onStickerDelete is fired.
        for (Sticker sticker : stickers) {
            sticker.onRelease();
        }
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /**
     * The view as a picture, as it shows now (lock it first to leave out the frame and icons).
     */
    public Bitmap createBitmap() {
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // still yields a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the stickers cover them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            mapBounds(currentSticker);
            // The four lines join corners 0-1, 0-2, 1-3 and 3-2, which draws the sticker's outline
            // even when it is rotated.
            canvas.drawLine(mapped[0], mapped[1], mapped[2], mapped[3], borderPaint);
            canvas.drawLine(mapped[0], mapped[1], mapped[4], mapped[5], borderPaint);
            canvas.drawLine(mapped[2], mapped[3], mapped[6], mapped[7], borderPaint);
            canvas.drawLine(mapped[6], mapped[7], mapped[4], mapped[5], borderPaint);
            for (BitmapStickerIcon icon : icons) {
                placeIcon(icon);
                icon.draw(canvas, iconPaint);
            }
        }
    }

    /**
     * Fills mapped, which placeIcon and the frame drawing read afterwards.
     */
    private void mapBounds(Sticker sticker) {
        sticker.getBoundPoints(bounds);
        sticker.mapPoints(mapped, bounds);
    }

    /** Puts the icon's centre on its corner of the current sticker (mapped must hold its corners). */
    private void placeIcon(BitmapStickerIcon icon) {
        // A gravity outside 0..3 is clamped to the nearest corner. Example: gravity 3 reads
        // mapped[6] and mapped[7].
        int corner = Math.max(0, Math.min(3, icon.getGravity()));
        float x = mapped[corner * 2];
        float y = mapped[corner * 2 + 1];
        icon.setCenterX(x);
        icon.setCenterY(y);
        Matrix matrix = new Matrix();
        // Example: a 40x40 icon on the corner (100, 50) is translated by (80, 30), so its centre
        // lands on the corner.
        matrix.setTranslate(x - icon.getWidth() / 2f, y - icon.getHeight() / 2f);
        icon.setMatrix(matrix);
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        mapBounds(currentSticker);
        // Icons are placed fresh from the sticker's current corners before testing, and the first
        // icon in the list wins where icons overlap.
        for (BitmapStickerIcon icon : icons) {
            placeIcon(icon);
            float dx = icon.getCenterX() - x;
            float dy = icon.getCenterY() - y;
            // Compares squared distances, so the hit area is twice the icon's radius. Example:
            // radius 20 accepts touches within 40 px of the centre.
            if (dx * dx + dy * dy <= icon.getRadius() * icon.getRadius() * 4) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        float[] point = {x, y};
        // Searches from the end so the topmost sticker is found first.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).containsPoint(point)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, events go to the default handling and neither stickers nor icons react.
        if (locked) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, including the down, before the switch below.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // Only the current sticker's icons are tested, and they are tested before any
                // sticker, so an icon wins over a sticker lying beneath it.
                currentIcon = findIcon(downX, downY);
                if (currentIcon != null) {
                    mode = MODE_ICON;
                    startTransform(event);
                    currentIcon.onActionDown(this, event);
                } else {
                    currentSticker = findSticker(downX, downY);
                    // A touch on empty space clears the current sticker, which removes its frame.
                    // Returning false means the rest of the gesture is not delivered here.
                    if (currentSticker == null) {
                        mode = MODE_NONE;
                        invalidate();
                        return false;
                    }
                    mode = MODE_DRAG;
                    downMatrix.set(currentSticker.getMatrix());
                    if (listener != null) {
                        listener.onStickerTouchDown(currentSticker);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG && currentSticker != null) {
                    if (!moved && listener != null) {
                        listener.onStickerMoveStart(currentSticker);
                    }
                    moved = true;
                    // The matrix is rebuilt from the down snapshot each time, so offsets do not
                    // accumulate. Example: down at (100, 100) and finger now at (130, 90) moves
                    // the sticker by (30, -10) from where it started.
                    moveMatrix.set(downMatrix);
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    currentSticker.setMatrix(moveMatrix);
                    if (constrained) {
                        constrain(currentSticker);
                    }
                } else if (mode == MODE_ICON && currentIcon != null) {
                    currentIcon.onActionMove(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL is handled like ACTION_UP, so an icon's up action also runs when
                // the gesture is cancelled.
                if (mode == MODE_ICON && currentIcon != null) {
                    currentIcon.onActionUp(this, event);
                } else if (mode == MODE_DRAG && moved && currentSticker != null && listener != null) {
                    listener.onStickerMoveEnd(currentSticker);
                }
                mode = MODE_NONE;
                currentIcon = null;
                invalidate();
                return true;
            // Other actions, such as a second finger going down, are consumed and have no effect.
            default:
                return true;
        }
    }

    /**
     * Records the centre in view coordinates, and the down point's distance and angle from that
     * centre, as the base for transformCurrentSticker.
     */
    private void startTransform(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        downMatrix.set(currentSticker.getMatrix());
        mappedCenter(currentSticker);
        downDistance = distance(center.x, center.y, event.getX(), event.getY());
        downAngle = angle(center.x, center.y, event.getX(), event.getY());
    }

    /**
     * Scales and turns the current sticker around its centre as the finger on a corner icon moves
     * away from or around that centre.
     */
    public void transformCurrentSticker(MotionEvent event) {
        // A zero downDistance, from a down exactly on the centre, would make the scale a division
        // by zero.
        if (currentSticker == null || downDistance == 0) {
            return;
        }
        // Example: a down 100 px from the centre at 0 degrees, with the finger now 150 px away at
        // 30 degrees, gives scale 1.5 and rotation 30 about the centre, applied to the down
        // matrix.
        float scale = distance(center.x, center.y, event.getX(), event.getY()) / downDistance;
        float rotation = angle(center.x, center.y, event.getX(), event.getY()) - downAngle;
        moveMatrix.set(downMatrix);
        // Uniform scaling and rotation about the same pivot commute, so the order of these two
        // steps does not change the result.
        moveMatrix.postScale(scale, scale, center.x, center.y);
        moveMatrix.postRotate(rotation, center.x, center.y);
        currentSticker.setMatrix(moveMatrix);
        // Both callbacks fire on every move, whether the finger changed its distance, its angle or
        // both.
        if (listener != null) {
            listener.onStickerZoom(currentSticker);
            listener.onStickerRotate(currentSticker);
        }
        invalidate();
    }

    /**
     * getCenter gives the centre in the sticker's own space, and mapping it through the matrix
     * puts it in view coordinates.
     */
    private void mappedCenter(Sticker sticker) {
        sticker.getCenter(center);
        float[] src = {center.x, center.y};
        float[] dst = new float[2];
        sticker.mapPoints(dst, src);
        center.set(dst[0], dst[1]);
    }

    /**
     * Shifts the sticker by exactly the amount its centre lies outside the view. Example: a centre
     * at (-20, 500) in a 1080-wide view moves by (20, 0).
     */
    private void constrain(Sticker sticker) {
        mappedCenter(sticker);
        float dx = 0;
        float dy = 0;
        if (center.x < 0) {
            dx = -center.x;
        } else if (center.x > getWidth()) {
            dx = getWidth() - center.x;
        }
        if (center.y < 0) {
            dy = -center.y;
        } else if (center.y > getHeight()) {
            dy = getHeight() - center.y;
        }
        if (dx != 0 || dy != 0) {
            sticker.getMatrix().postTranslate(dx, dy);
        }
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Degrees in the range -180 to 180. Because screen y grows downward, a larger angle means
     * clockwise. Crossing the left side jumps by 360, which is a full turn and looks the same.
     */
    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}

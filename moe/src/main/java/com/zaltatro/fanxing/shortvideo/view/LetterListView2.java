/*
 * Draws a vertical index bar. The measured height is split into equal integer cells, one per entry
 * in letters, each letter is centered in its cell, and the selected cell gets a filled oval behind
 * a bold letter. onMeasure works out the cell height, the top offset, the text size and the
 * baseline offset, and onDraw reads them. Touches are handled entirely in dispatchTouchEvent,
 * which maps the finger's y to an index and tells the listener on each change. selectLetter
 * highlights an entry from code without telling the listener.
 */
package com.zaltatro.fanxing.shortvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class LetterListView2 extends View {

    /**
     * onLetterChanged gets the entry's string each time the touched index changes; onTouchUp fires
     * on release only if the selection changed at least twice during the gesture.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchUp();//触摸离开
        void onLetterChanged(String s);
    }

    /**
     * Both colors come from the same resource in init; pressedCircleColor is used while the
     * selection was last set by selectLetter.
     */
    private int circleColor;
    private int pressedCircleColor;

	private int viewHeight; // view高度
    private int contentWidth;
    private int cellHeight; // 每个字母高度
    private int halfWidth; // 内容宽度的一半

    /**
     * Filled with indexLetters by init; must stay non-null and non-empty, since onMeasure divides
     * by its length.
     */
    private String[] letters = null;
    Paint textPaint = new Paint();
    Rect textBounds = new Rect();
    RectF circleRect = new RectF();

    Paint bgPaint = new Paint();
    Paint circlePaint = new Paint();
    /**
     * -1 matches no cell, so no oval is drawn until something is selected.
     */
    int selectedIndex = -1; // 选中的字母index
    OnTouchingLetterChangedListener listener;
    /**
     * Static, so it is shared by every instance of this view.
     */
    private static boolean touching = false;

    //x、y方向上的偏移
    private int paddingLeft;
    private int paddingRight;
    /**
     * Half of the height left over after integer division into cells, so the column of cells is
     * centered vertically.
     */
    private int topOffset;
    /**
     * Distance from a cell's bottom edge up to the text baseline.
     */
    private int baselineOffset;

    /**
     * 26 capital letters plus "#", 27 entries.
     */
    public final static String[] indexLetters = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};

    public LetterListView2(Context context) {
        super(context);
        init();
    }

    public LetterListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (isInEditMode()) {
        } else {
        	//设置背景色
            bgPaint.setColor(getResources().getColor(AppResources.ColorRes2.fx_sv_letter_view_bg));
            circleColor = getResources().getColor(AppResources.ColorRes2.skin_common_widget);
            pressedCircleColor = getResources().getColor(AppResources.ColorRes2.skin_common_widget);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setAntiAlias(true);

            if (letters == null) {
                letters = indexLetters;
            }
        }
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Stays -1 until the first measure; after that it is reused unless setReMeasureTextSize(true)
     * forces a new calculation.
     */
    private float textSize = -1.0f; // 字母的大小
    private float textScale = 1.0f;

    private boolean hasMoved = false;
    private int moveCount = 0;
    /**
     * Set by selectLetter and cleared at the start of every dispatched touch event; it picks the
     * oval color.
     */
    private boolean letterSelectedByCaller = false;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //左右padding，最终的contentWidth需要减去左右padding
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        halfWidth = contentWidth / 2;
        // Integer division: a height of 1000 with 27 entries gives cellHeight 37, using 999 px, so
        // remainHeight is 1 and topOffset is 0.
        cellHeight = viewHeight / letters.length; // 每个字母的高度

        //上下居中，需要偏移高度
        int remainHeight = viewHeight - letters.length*cellHeight;
        topOffset = remainHeight/2;

        textScale = 1.0f;
        if (textSize<=0||needReMeasure) {
	        // Font metrics scale linearly with text size, so measuring at size 1 gives the line
	        // height per unit of size. If that height is 1.2 and cellHeight is 36, the size is 36
	        // / 1.2 = 30, then times 2/3 gives 20 on screens at least 480 px wide, or times 7/8
	        // gives 26.25 otherwise.
	        textPaint.setTextSize(textScale);
	        Paint.FontMetrics fm = textPaint.getFontMetrics();
	        float textHeight = fm.descent - fm.ascent;
	        if(DisplayUtils.getScreenWidth(getContext())>=480){
	        	textSize = cellHeight / textHeight /3.0f*2;
	        }else {
	        	textSize = cellHeight / textHeight /8.0f*7;
			}
	        needReMeasure = false;
		}

        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();

        int textHeight = (int) (fm.descent-fm.ascent);
        // onDraw puts the baseline this far above the cell bottom. With cellHeight 37, textHeight
        // 23 and descent 5, this is 7 + 5 = 12, so the text box has 7 px of space above and below
        // it.
        baselineOffset = (int) ( (cellHeight-textHeight)/2.0f + Math.abs(fm.descent) );
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // y is advanced by cellHeight before each draw, so it is always the bottom edge of cell i.
        float y = topOffset;
        for (int i = 0; i < letters.length; i++) {

            if (i == selectedIndex) {
            	//自定义绘制点击效果
                if (letterSelectedByCaller) {
                    circlePaint.setColor(pressedCircleColor);
				} else {
					circlePaint.setColor(circleColor);
				}
                //先画选中的圆，再画字母
                int top = topOffset+selectedIndex*cellHeight;
                // The oval is a square of side cellHeight, centered across contentWidth and
                // counted from x = 0.
                int startx = (contentWidth-cellHeight)/2;
                int endx = startx + cellHeight;
                circleRect.set(startx, top, endx , cellHeight+top);
                canvas.drawOval(circleRect, circlePaint);
                textPaint.setColor( getResources().getColor(AppResources.ColorRes2.skin_headline_text) );
                textPaint.setFakeBoldText(true);
            } else {
                textPaint.setColor(getResources().getColor(AppResources.ColorRes2.fx_sv_letter_view_bg));
                textPaint.setFakeBoldText(false);
            }
            float xPos = paddingLeft + halfWidth - textPaint.measureText(letters[i])/2.0f; //文字的位置
            y += cellHeight;
            canvas.drawText(letters[i], xPos,  y-baselineOffset, textPaint);

        }

    }


    /**
     * selectedIndex is left as it is, so the last touched letter stays highlighted after release.
     */
    private void onTouchReleased(){
    	touching = false;
        invalidate();
    	if(hasMoved && listener!=null){
    		listener.onTouchUp();
    	}
    	hasMoved = false;
    	moveCount = 0;
    }
    /**
     * Every event returns true without calling super, so this view takes the whole gesture itself.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	letterSelectedByCaller = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectByTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            	onTouchReleased();
                break;
            case MotionEvent.ACTION_MOVE:
                selectByTouch(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            	onTouchReleased();
                break;

            default:
                break;
        }
        return true;
    }

    //根据当前触摸位置选择字母项
    private synchronized void selectByTouch(MotionEvent event) {
        touching = true;
        float y = event.getY();
        //viewHeight---letters.length = y--choose( 0-?)
        int chooseIndex = (int) (y / getHeight() * letters.length);
        int oldChoose = selectedIndex;
        // The cast truncates toward zero, so a slightly negative y still gives 0; a y further
        // above the view gives a negative index and is ignored.
        if (chooseIndex >= 0) {

            // A finger at or below the bottom edge selects the last entry.
            if (chooseIndex >= letters.length) {
                chooseIndex = letters.length -1 ;
            }

            if (oldChoose != chooseIndex) {
                selectedIndex = chooseIndex;
                if (listener != null) {
                    listener.onLetterChanged(letters[chooseIndex]);
                }
                postInvalidate();

                // The post-increment makes this true from the second change onward, so a plain tap
                // that selects one letter never sets hasMoved.
                if(moveCount++>0)//当有两次回调后才算为是移动
                {
                	hasMoved = true;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        listener = onTouchingLetterChangedListener;
    }

    public void selectLetter(String letter) {
        // The argument is upper-cased and trimmed before the comparison, and the first match wins.
        // With no match the selection is unchanged, and a null argument throws once letters is
        // non-empty.
        for (int i = 0; i < letters.length; i++) {
            if (letters[i].equals(letter.toUpperCase().trim())) {
            	letterSelectedByCaller = true;
                selectedIndex = i;
                invalidate();
                break;
            }
        }
    }

    /**
     * 获取控件的索引文本
     */
    public String[] getLetters() {
        return letters;
    }

    /**
     * 给控件设置索引文本
     */
    public void setLetters(String[] letters) {
        // Neither a layout nor a redraw is requested here; cell sizes follow the new array only
        // after the next onMeasure.
        this.letters = letters;
    }

    /**
     * Read and cleared by the next onMeasure.
     */
    private boolean needReMeasure =false;
    /**
     * 设置是否需要重新计算字体大小
     */
    public void setReMeasureTextSize(boolean isNeedReMeasure){
    	needReMeasure = isNeedReMeasure;
    }
}

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a
// text title in the normal colour, or the selected colour while selected; drawn at the source size,
// which subclasses scale down to the minimum scale when it is not selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    /** The scale of a title that is not selected, against the selected one. */
    protected float mMinScale = 1f;
    protected boolean mSelectedBold;
    /** Text sizes in sp of a title that is not selected and of the selected one; 0 leaves the size as it is. */
    protected int mNormalSize;
    protected int mSelectedSize;

    public SimplePagerTitleView(Context context) {
        this(context, null);
    }

    public SimplePagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        getPaint().setFakeBoldText(mSelectedBold);
        applyTextSize(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        getPaint().setFakeBoldText(false);
        applyTextSize(false);
    }

    protected void applyTextSize(boolean selected) {
        int size = selected ? mSelectedSize : mNormalSize;
        if (size > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    /** The text size, in sp, of the selected title. */
    public void setSourceSize(int sourceSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sourceSize);
    }

    /** The text size, in sp, of every title. */
    public void setNormalTextSize(int size) {
        mNormalSize = size;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** The text size, in sp, of the selected title; the others keep the normal size. */
    public void setSelectedSize(int size) {
        mSelectedSize = size;
    }

    /** Whether the selected title is drawn bold. */
    public void setSelectedBold(boolean bold) {
        mSelectedBold = bold;
    }
}

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: drives
// the attached indicators' selection where no pager does (the tabs select a page themselves), and
// gives the place of a title, also past either end of the row (mirrored by one title's width).
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private static final int DURATION = 150;
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int lastSelectedIndex = -1;
    private ValueAnimator scrollAnimator;

    public FragmentContainerHelper() {
    }

    public FragmentContainerHelper(MagicIndicator indicator) {
        attachMagicIndicator(indicator);
    }

    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    /**
     * Selects the title at selectedIndex in every attached indicator; smooth moves the indicator
     * there from the last selection over 150 ms, else it jumps. Selecting the selected title again
     * does nothing.
     */
    public void handlePageSelected(final int selectedIndex, boolean smooth) {
        if (lastSelectedIndex == selectedIndex) {
            return;
        }
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // A selection made during an animation starts from the last target, not from where the
        // indicator has got to as in the library, so the indicator may jump.
        int from = lastSelectedIndex;
        lastSelectedIndex = selectedIndex;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
            indicator.onPageSelected(selectedIndex);
        }
        if (smooth && from >= 0) {
            scrollAnimator = ValueAnimator.ofFloat(from, selectedIndex);
            scrollAnimator.setDuration(DURATION);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float position = (Float) animation.getAnimatedValue();
                    scrollAll(position);
                    if (animation.getAnimatedFraction() >= 1f) {
                        settle();
                    }
                }
            });
            scrollAnimator.start();
        } else {
            scrollAll(selectedIndex);
            settle();
        }
    }

    private void scrollAll(float position) {
        int index = (int) Math.floor(position);
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrolled(index, position - index, 0);
        }
    }

    private void settle() {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        }
    }

    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index <= positionDataList.size() - 1) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference = index < 0 ? positionDataList.get(0) : positionDataList.get(positionDataList.size() - 1);
        int offset = (index < 0 ? index : index - positionDataList.size() + 1) * reference.width();
        result.mLeft = reference.mLeft + offset;
        result.mTop = reference.mTop;
        result.mRight = reference.mRight + offset;
        result.mBottom = reference.mBottom;
        result.mContentLeft = reference.mContentLeft + offset;
        result.mContentTop = reference.mContentTop;
        result.mContentRight = reference.mContentRight + offset;
        result.mContentBottom = reference.mContentBottom;
        return result;
    }
}

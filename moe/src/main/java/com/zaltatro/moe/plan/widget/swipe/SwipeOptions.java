package com.zaltatro.moe.plan.widget.swipe;

/**
 * Model object of Swipe options.
 */

public class SwipeOptions {
    private int direction;
    private boolean rotationEnabled;
    private boolean animateChildren;
    private float swipeThreshold;
    private float maxRotateDegree;
    private float scaleStep;
    private float translationStep;
    private int visibleCount;

    public SwipeOptions() {
        this(new Builder());
    }

    /**
     * Copies the builder's values once; there are no setters, so an instance never changes after
     * construction.
     */
    SwipeOptions(Builder builder) {
        this.direction = builder.direction;
        this.rotationEnabled = builder.rotationEnabled;
        this.animateChildren = builder.animateChildren;
        this.swipeThreshold = builder.swipeThreshold;
        this.maxRotateDegree = builder.maxRotateDegree;
        this.scaleStep = builder.scaleStep;
        this.translationStep = builder.translationStep;
        this.visibleCount = builder.visibleCount;
    }

    public int getDirection() {
        return direction;
    }

    public boolean isAnimateChildren() {
        return animateChildren;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public float getSwipeThreshold() {
        return swipeThreshold;
    }

    public float getMaxRotateDegree() {
        return maxRotateDegree;
    }

    public float getScaleStep() {
        return scaleStep;
    }

    public float getTranslationStep() {
        return translationStep;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    /**
     * Builder class of {@link SwipeOptions}
     */
    public static class Builder {
        /**
         * direction, rotationEnabled, scaleStep and translationStep have no builder setters and
         * always keep these defaults. CardSwipeCallback moves the cards behind the top one up when
         * direction is 0 and down for any other value.
         */
        private int direction = 1;
        private boolean rotationEnabled = true;
        private boolean animateChildren = true;
        private float swipeThreshold = .5f;
        private float maxRotateDegree = 15;
        /**
         * Each card one level further back is drawn this much smaller, for example 0.9 for the
         * first card behind and 0.8 for the next.
         */
        private float scaleStep = 0.1f;
        /**
         * Vertical offset in pixels added per level of depth behind the top card.
         */
        private float translationStep = 14f;
        /**
         * When more children than this are attached, CardSwipeCallback leaves the bottommost one
         * unanimated.
         */
        private int visibleCount = 3;

        public Builder() {
        }

        /**
         * Defines if child views should be animated while swiping
         * topmost view. Default value is {@code true}.
         *
         * @param animateChildrenOnSwiping {@code true} if framework should animate child views of swipe container
         * @return Current instance of {@code Builder}
         */
        public Builder setAnimateChildren(boolean animateChildrenOnSwiping) {
            this.animateChildren = animateChildrenOnSwiping;
            return this;
        }

        /**
         * Defines how much topmost view should be rotated after swipe.
         * Default value is {@code 15}.
         *
         * @param maxRotateDegree Absolute degree value in range from {@code 0} to {@code 360}
         * @return Current instance of {@code Builder}
         */
        public Builder setMaxRotateDegree(float maxRotateDegree) {
            this.maxRotateDegree = maxRotateDegree;
            return this;
        }

        /**
         * Defines sensitivity of swipes. Swipe will be handled in case when user's swipe
         * passes through the element with its swipe ratio larger than given swipe threshold
         * ({@code |(Xf - Xi)/w| > t} for horizontal axis or like {@code |(Yf - Yi)/h| > t}
         * for vertical axis). Default value is {@code 0.5}
         *
         * @param swipeThreshold Positive float value
         * @return Current instance of {@code Builder}
         */
        public Builder setSwipeThreshold(float swipeThreshold) {
            // Zero or negative values are ignored without error, and the previous value is kept.
            // setVisibleCount behaves the same way.
            if (swipeThreshold > 0) {
                this.swipeThreshold = swipeThreshold;
            }
            return this;
        }

        /**
         * Maximum visible count of swipe-able views. Default value is {@code 3}.
         *
         * @param visibleCount Positive int value
         * @return Current instance of {@code Builder}
         */
        public Builder setVisibleCount(int visibleCount) {
            if (visibleCount > 0) {
                this.visibleCount = visibleCount;
            }
            return this;
        }

        public SwipeOptions build() {
            return new SwipeOptions(this);
        }


    }
}

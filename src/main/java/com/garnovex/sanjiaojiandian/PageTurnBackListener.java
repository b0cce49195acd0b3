package com.garnovex.sanjiaojiandian;

import android.view.View;
import android.view.animation.Animation;

import com.garnovex.sanjiaojiandian.activity.BookContentTouchLayout;

/**
 * When the animation ends, ebookArea2 is hidden and frontArea goes from 1 back to 0. Any other
 * frontArea value is left alone.
 */
public final class PageTurnBackListener implements Animation.AnimationListener {
    final BookContentTouchLayout touchLayout;

    public PageTurnBackListener(BookContentTouchLayout layout)
    {
        super();
        touchLayout = layout;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        touchLayout.mViewText.ebookArea2.setVisibility(View.INVISIBLE);
        if (touchLayout.mViewText.frontArea == 1) {
            touchLayout.mViewText.frontArea = 0;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The touch layout is shown as soon as the animation starts.
        touchLayout.setVisibility(View.VISIBLE);
    }
}

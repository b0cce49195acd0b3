/*
 * Animation listener that acts only when a page-turn animation ends: it hides ebookArea and sets
 * frontArea to 1. PageTurnBackListener later hides ebookArea2 and moves frontArea from 1 back to
 * 0.
 */
package com.garnovex.sanjiaojiandian;

import android.view.View;
import android.view.animation.Animation;

import com.garnovex.sanjiaojiandian.activity.BookContentTouchLayout;

public final class PageTurnFrontListener implements Animation.AnimationListener {
    final BookContentTouchLayout touchLayout;

    public PageTurnFrontListener(BookContentTouchLayout layout)
    {
        super();
        touchLayout = layout;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Acts only when frontArea is -1 or 0. With 1 or any other value, ebookArea stays visible
        // and frontArea keeps its value.
        if (touchLayout.mViewText.frontArea == -1 || touchLayout.mViewText.frontArea == 0) {
            touchLayout.mViewText.ebookArea.setVisibility(View.INVISIBLE);
            touchLayout.mViewText.frontArea = 1;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}

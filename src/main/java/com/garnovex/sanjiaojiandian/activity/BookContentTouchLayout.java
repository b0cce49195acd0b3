/*
 * Turns each finished touch into a page turn on the reader activity it points at, splitting the
 * view at its horizontal middle.
 */
package com.garnovex.sanjiaojiandian.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The view around the reader's page areas. A tap on its right half turns to the next page, on its
 * left half back to the one before.
 */
public class BookContentTouchLayout extends FrameLayout {
    public BookReaderActivity mViewText;

    public BookContentTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acting only on ACTION_UP gives one turn per tap. Taps that arrive before mViewText is
        // set are swallowed.
        if (event.getAction() == MotionEvent.ACTION_UP && mViewText != null) {
            mViewText.turnPage(event.getX() > getWidth() / 2f);
        }
        // Returning true claims the gesture, so the later ACTION_UP is delivered here.
        return true;
    }
}

package com.yy.mobile.rollingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the rolling text view library, which no registry serves: a text view whose new
 * text rolls in from below over the animation duration.
 */
public class RollingTextView extends TextView {
    private long animationDuration;

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        boolean changed = !String.valueOf(text).equals(String.valueOf(getText()));
        super.setText(text, type);
        if (changed && animationDuration > 0) {
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(animationDuration).start();
        }
    }
}

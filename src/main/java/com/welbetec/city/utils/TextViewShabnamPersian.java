/*
 * A text view whose typeface is the Shabnam font from the app's assets.
 */
package com.welbetec.city.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view in the Persian font Shabnam (assets/fonts/Shabnam.ttf). */
public class TextViewShabnamPersian extends AppCompatTextView {
    public TextViewShabnamPersian(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createFromAsset loads the font file anew for every view built this way.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Shabnam.ttf"));
    }
}

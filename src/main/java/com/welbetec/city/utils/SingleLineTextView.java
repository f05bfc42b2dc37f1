/*
 * A text view that always shows a single line, cutting longer text at the end with an ellipsis.
 */
package com.welbetec.city.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view kept to one line, cut with an ellipsis. */
public class SingleLineTextView extends AppCompatTextView {
    /**
     * Only the Context-and-AttributeSet constructor exists, the one used when the view is inflated
     * from layout XML.
     */
    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}

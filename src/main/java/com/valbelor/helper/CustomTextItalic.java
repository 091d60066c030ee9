/*
 * Reloads the italic asset typeface every time one is built; only the layout-inflation constructor
 * exists.
 */
package com.valbelor.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view in the app's italic font, fonts/italic.ttf in assets.
 */
public class CustomTextItalic extends TextView {

    public CustomTextItalic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/italic.ttf"));
    }
}

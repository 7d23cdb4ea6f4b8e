/*
 * Adds nothing to TextView, and its one constructor takes attributes, so layout inflation makes
 * it.
 */
package com.garrebex.textanimationmaker.viewModule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain TextView for layouts.
 */
public class OrdinaryTextView extends TextView {

    public OrdinaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

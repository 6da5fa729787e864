/*
 * Adds no behaviour to AppCompatEditText and offers only the constructor that XML inflation uses,
 * so it can be declared in layouts.
 */
package com.lanlenia.mania.wurfels.CustomControls.CustomEditText;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's material-styled text field.
 */
public class CustomEditTextMaterial extends AppCompatEditText {

    public CustomEditTextMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Plays the shake animation resource on a text field. One overload takes a plain EditText and the
 * other the custom material field. Each call loads the animation again before starting it on the
 * given field.
 */
package com.lanlenia.mania.wurfels.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.lanlenia.mania.wurfels.CustomControls.CustomEditText.CustomEditTextMaterial;
import com.lanlenia.mania.wurfels.R;

public class FieldShakerAnimation {
    /**
     * Overwritten on every call, so it only ever holds the most recently loaded animation.
     */
    static Animation shake;
    Context context;
    public static void startShaking(Context c,EditText field){
        shake = AnimationUtils.loadAnimation(c, R.anim.shake);
        field.startAnimation(shake);
    }

    public static void startShaking(Context c, CustomEditTextMaterial field){
        shake = AnimationUtils.loadAnimation(c, R.anim.shake);
        field.startAnimation(shake);
    }
}

/*
 * A CheckBox whose checked state changes only through calls such as setChecked, never by clicking,
 * because toggle is overridden to do nothing.
 */
package com.lorvorio.hbo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.CheckBox;

/**
 * 点击时不切换选中状态；父类未处理点击时播放点击音效
 */

@SuppressLint("AppCompatCustomView")
public class MyCheckBox extends CheckBox {
    public MyCheckBox(Context context) {
        super(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        if (!result) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return result;
    }

    /**
     * Left empty so the superclass's click path, which calls toggle, leaves the checked state
     * alone.
     */
    @Override
    public void toggle() {
    }
}

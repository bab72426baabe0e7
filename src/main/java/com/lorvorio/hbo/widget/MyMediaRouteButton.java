package com.lorvorio.hbo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * The cast button. Besides opening the route chooser or controller dialog as MediaRouteButton
 * does, it reports each click to an optional listener first, which the player uses to send its
 * "Cast" event.
 */
public class MyMediaRouteButton extends MediaRouteButton {

    private View.OnClickListener buttonClickListener;

    public MyMediaRouteButton(Context context) {
        super(context);
    }

    public MyMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener is told about the click before the dialog opens; it does not replace the
     * dialog.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    @Override
    public boolean performClick() {
        if (buttonClickListener != null) {
            buttonClickListener.onClick(this);
        }
        return super.performClick();
    }
}

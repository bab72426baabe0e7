/*
 * Shows a rating bar in a focusable popup, reports the chosen rating through a
 * RatingChangeListener and dismisses itself once a rating is picked. The constructor inflates the
 * layout and sizes the window by device type. Both showAsDropDown overloads end in a drop-down
 * with zero offsets, and on API 24 and above its height is stretched to the space below the
 * anchor.
 */
package com.lorvorio.hbo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import hk.hbo.hbogo.R;

import listener.RatingChangeListener;

import app.util.DeviceUtils2;

public class RatingPopupWindow extends PopupWindow {

    private RatingChangeListener ratingChangeListener;
    private CustomerRatingBar ratingBar;
    private Context context;

    public RatingPopupWindow(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.popuwindow_rating, null);
        setContentView(view);

        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(false);
        setFocusable(true);

        int height, width;
        // Tablets get 84 by 223 dp and other devices 80 by 190 dp, converted to pixels for this
        // context.
        if (DeviceUtils2.isTablet()) {
            height = DeviceUtils2.dpToPx(this.context, 84);
            width = DeviceUtils2.dpToPx(this.context, 223);
        } else {
            height = DeviceUtils2.dpToPx(this.context, 80);
            width = DeviceUtils2.dpToPx(this.context, 190);
        }

        setWidth(width);
        setHeight(height);

        ratingBar = view.findViewById(R.id.rb);

        ratingBar.setOnRatingChangeListener(this::onRatingSelected);
    }

    private void onRatingSelected(float rating) {
        // setOnRatingChangeListener has to be called before the user can pick a rating, because
        // the listener is used here without a null check.
        ratingChangeListener.onRatingChanged(rating);
        dismiss();
    }

    public void setRating(float rating) {
        if (ratingBar != null) {
            ratingBar.setData(rating);
        }
    }

    public void setOnRatingChangeListener(RatingChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The offsets passed in are discarded, so the window always opens directly below the
        // anchor.
        showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The space below the anchor is the screen height minus the anchor's visible bottom
            // edge. For example, a 1920 px screen with the bottom at 600 gives 1320 px. Below API
            // 24 the constructor's height stays.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }

        super.showAsDropDown(anchor, 0, 0);
    }
}

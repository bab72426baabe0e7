/*
 * Full-screen cast controller that themes itself for tablet or phone and opens a CastDialog from
 * one of the controller's buttons. initData attaches ChromeCastHelper to the current session and
 * registers this activity for connection events. The dialog reference is cleared again when the
 * dialog reports its dismissal.
 */
package com.lorvorio.hbo.cast.expanded;

import android.os.Bundle;
import android.view.View;

import com.lorvorio.hbo.dialog.CastDialog;

import listener.CastActivityCallback;

import app.cast.ChromeCastHelper;

import hk.hbo.hbogo.R;

import app.util.DeviceUtils2;

/*
 * A custom expanded activity to wrap and extend the base class.
 */

public class ExpandedActivity extends MyExpandedControllerActivity implements CastActivityCallback, CastDialog.DismissListener {

    private ChromeCastHelper castManager;
    private CastDialog castDialog;

    private void showCastDialog(View view) {
        castDialog = new CastDialog(this, this);
        castDialog.show();
    }

    @Override
    public void initData() {
        castManager = ChromeCastHelper.getInstance(this);
        castManager.attachToSession();
        castManager.setConnectListener(this);
        // Each tap creates a new CastDialog with this activity as its dismiss listener.
        getButton(0).setOnClickListener(v -> showCastDialog(v));
    }

    @Override
    public void finish() {
        super.finish();
        // Overrides the exit animation so the screen slides out toward the bottom while nothing
        // animates in.
        overridePendingTransition(R.anim.no_anim, R.anim.v_activity_bottom_exit);
    }

    @Override
    public void onConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the content views are
        // inflated.
        if (DeviceUtils2.isTablet()) {
            setTheme(R.style.CastTheme_Tablet);
        } else {
            setTheme(R.style.CastTheme_Phone);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss() {
        castDialog = null;
    }
}

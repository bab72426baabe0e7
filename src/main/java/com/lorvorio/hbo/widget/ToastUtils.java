/*
 * Shows a long toast that uses the app's own toast layout. It is posted to the main looper 200 ms
 * after the call, so it can be requested from any thread. The two public methods differ only in
 * the horizontal padding given to the text.
 */
package com.lorvorio.hbo.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

public class ToastUtils {

    private static void showToastInternal(String msg, int length, int padding) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                View toastView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.toast_layout, null);

                TextView tv = toastView.findViewById(R.id.tv);
                tv.setText(msg);
                // Zero or less keeps the layout's own padding. A positive value sets left and
                // right padding and sets top and bottom to 0.
                if (padding > 0) {
                    tv.setPadding(padding, 0, padding, 0);
                }

                Toast toast = new Toast(MyApplication.getAppContext());
                toast.setGravity(Gravity.FILL, 0, 0);
                toast.setDuration(length);
                toast.setView(toastView);

                // This flag lets the toast view lay out as if the system bars were hidden.
                toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                toast.show();
            }
        }, 200);
    }

    public static void showToast(String msg) {
        showToastInternal(msg, Toast.LENGTH_LONG, 0);
    }

    public static void showToastWithPadding(String msg, int padding) {
        showToastInternal(msg, Toast.LENGTH_LONG, padding);
    }
}

/*
 * Base for dialog fragments that build their content from a layout id. onCreateView strips the
 * dialog title, gives the window a plain ColorDrawable background and blocks cancelling on an
 * outside touch. It then inflates getLayout() and calls initViews(view), initData() and
 * initListeners() in that order, so subclasses can find views before wiring them. show() replaces
 * the framework path with a reflective version that commits with state loss allowed.
 */
package com.lorvorio.hbo.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

import app.util.KeyboardUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before the dialog gets its content, so this runs ahead
        // of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());

        getDialog().setCanceledOnTouchOutside(false);

        final View view = inflater.inflate(getLayout(), container, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboardForView(v);
                // Returning false leaves the touch unconsumed; hiding the keyboard is only a side
                // effect.
                return false;
            }
        });
        initViews(view);
        initData();
        initListeners();
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Mirrors the flag updates of DialogFragment.show, then commitAllowingStateLoss lets
            // the dialog appear even after the host saved its state. Any failure, such as a
            // missing field, is printed and nothing is added.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            shown.setAccessible(true);
            dismissed.setBoolean(this, false);
            shown.setBoolean(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract int getLayout();
    protected abstract void initViews(View view);
    protected abstract void initData();
    protected abstract void initListeners();
}

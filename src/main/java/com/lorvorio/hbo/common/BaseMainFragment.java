/*
 * Base for tab fragments that consumes every back press: it pops the child stack when deeper than
 * one entry, lets the home tab exit only on a second press within a second, and asks the host to
 * return to the first tab from other tabs. The host context must implement OnBackToFirstListener,
 * or attaching throws.
 */
package com.lorvorio.hbo.common;

import android.content.Context;
import android.os.Vibrator;

import com.lorvorio.hbo.fragment.main.MainHomeFragment;

import app.util.ToastUtil;

import hk.hbo.hbogo.R;

public abstract class BaseMainFragment extends BaseFragment {

    private long lastBackPressedTime;
    private Vibrator vibrator;
    protected OnBackToFirstListener backToFirstListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //判断上下文是否有实现OnBackToFirstListener接口
        if (context instanceof OnBackToFirstListener) {
            backToFirstListener = (OnBackToFirstListener) context;
        } else {
            // Failing at attach time keeps backToFirstListener non-null for every back press that
            // follows.
            throw new RuntimeException(context.toString() + " must implement OnBackToFirstListener");
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        int count = getChildFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            popChild();
        } else if (this instanceof MainHomeFragment) {
            // Example: a press at 0 ms shows the toast and stores the time, and a press at 800 ms
            // finishes the activity; a press at 1200 ms would show the toast again.
            if (System.currentTimeMillis() - lastBackPressedTime < 1000) {
                // second press within one second: finish the activity
                _mActivity.finish();
            } else {
                // show Toast to notify user to press again to exit
                ToastUtil.showToast(R.string.double_click_to_exit);
                // phone vibration for 300 milliseconds
                if (vibrator == null) {
                    // Looked up lazily once, and only if this branch is reached.
                    vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (vibrator != null) {
                    vibrator.vibrate(300L);
                }
                lastBackPressedTime = System.currentTimeMillis();
            }
        } else {
            backToFirstListener.onBackToFirst();
        }
        // Always true, so the host activity never handles back itself while a tab fragment is
        // shown.
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backToFirstListener = null;
    }

    public interface OnBackToFirstListener {
        void onBackToFirst();
    }
}

/*
 * Base dialog fragment whose onCreateView inflates the layout, hides the keyboard on any touch of
 * the root, lays a loading overlay over it, binds views, and then creates the presenter and runs
 * initViews and initData. onCreate applies a full-screen style when isFullScreen allows it. The
 * dialog's window animation is set to an enter-and-exit style at creation and switched to an
 * exit-only style on the second onResume. show adds the fragment through a transaction committed
 * with state loss allowed, after setting DialogFragment's shown flags by reflection.
 */
package com.lorvorio.hbo.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import hk.hbo.hbogo.R;

import java.lang.reflect.Field;

import app.util.KeyboardUtils;

public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment {

    protected P presenter;
    private Unbinder unbinder;
    private View rootView;
    private View loadingView;
    private ProgressBar loadingBar;
    private Animation loadingAnimation;

    /**
     * Counts onResume calls up to 1. The first resume moves it from -1 to 0 with no change; the
     * second switches to the exit animation and moves it to 1; after that it is no longer touched.
     */
    private int animationCounter = -1;

    protected abstract int getLayout();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract P initPresenter();


    /**
     * The overlay is added as the root's last child, so it draws above the content; the root must
     * be a ViewGroup.
     */
    private void addLoadingView(View rootView) {
        loadingView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.loading_layout, (ViewGroup) rootView, false);
        loadingBar = loadingView.findViewById(R.id.loading_layout_progressbar);
        ((ViewGroup) rootView).addView(loadingView);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);
    }

    /**
     * Looks only inside the inflated root, so it returns nothing useful before onCreateView has
     * run.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }

    /**
     * 显示隐藏Loading
     * @param visible true:显示 false:隐藏
     */
    public void setLoadingVisibility(boolean visible) {
        if (visible) {
            loadingBar.startAnimation(loadingAnimation);
        } else {
            loadingBar.clearAnimation();
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When isFullScreen is false, the default dialog style is kept.
        if(isFullScreen()) setStyle(STYLE_NORMAL, R.style.FullScreenLightDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (useWindowAnimations()){
            // A positive value from getWindowAnimations wins; otherwise the default enter-and-exit
            // style is used.
            getDialog().getWindow().setWindowAnimations(
                    getWindowAnimations()>0?getWindowAnimations():R.style.animate_dialog_enter_and_exit);
        }
        rootView  = inflater.inflate(getLayout(), container, false);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboardForView(v);
                // Returning false leaves the touch for other handlers after the keyboard is
                // hidden.
                return false;
            }
        });
        addLoadingView(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        // Runs after binding, so initViews and initData see the bound views.
        setupPresenter();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (useWindowAnimations()){
            if(animationCounter <= 0){
                if (animationCounter == 0) {
                    getDialog().getWindow().setWindowAnimations(
                            getWindowAnimations()>0?getWindowAnimations():R.style.animate_dialog_exit);
                }
                animationCounter++;
            }
        }
    }

    /**
     * 0 means no custom animation, so the built-in styles are used.
     */
    protected int getWindowAnimations(){
        return 0;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets the same dismissed/shown flags that DialogFragment's own show sets, then
            // commits allowing state loss so a call after state is saved does not throw. If either
            // field is missing, the exception is printed and the dialog is not added.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");

            DialogFragment dialogFragment = this;
            mDismissed.setAccessible(true);
            mShownByMe.setAccessible(true);
            mDismissed.setBoolean(dialogFragment, false);
            mShownByMe.setBoolean(dialogFragment, true);

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean useWindowAnimations(){
        return true;
    }

    protected boolean isFullScreen(){
        return true;
    }

    protected void setupPresenter() {
        presenter = initPresenter();
        if (presenter == null) {
            // Unchecked cast; the fallback is created with the fragment's current context and a
            // null second argument.
            presenter = (P) new BasePresenter<>(getContext(), null);
        }
        initViews();
        initData();
    }
}

// Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served here:
// a Fragment that starts/pops other fragments in its own container (back stack), loads child
// fragments, hands results back to the fragment that called startForResult, and reports
// lazy init / visible / invisible / enter-animation-end callbacks.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    // startForResult: who gets the result, under which request code; setFragmentResult fills the rest
    private SupportFragment resultTarget;
    private int requestCode;
    private int resultCode;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
        // no transition animation here: the enter "animation" ends right after the view is set up
        post(() -> {
            if (isAdded()) {
                onEnterAnimationEnd(savedInstanceState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // popped after startForResult: the caller gets the result
        final SupportFragment target = resultTarget;
        if (target != null && isRemoving()) {
            resultTarget = null;
            post(() -> target.onFragmentResult(requestCode, resultCode, resultData));
        }
    }

    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible);
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    /** Called once, the first time the fragment becomes visible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    /** @return true when the back press is handled here; children are asked before their parent. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** The result that the fragment which started this one for a result receives when this one pops. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    public void post(Runnable runnable) {
        FragmentStack.post(runnable);
    }

    public void hideSoftInput() {
        View view = getView();
        if (view != null && _mActivity != null) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- this fragment's own container (the manager that holds it)

    /** Puts toFragment on top of this one, in the same container, on the back stack. */
    public void start(ISupportFragment toFragment) {
        startOnTop(toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragment to = (SupportFragment) toFragment;
        to.resultTarget = this;
        to.requestCode = requestCode;
        startOnTop(toFragment);
    }

    /** Starts toFragment in place of this one, which leaves the stack. */
    public void startWithPop(ISupportFragment toFragment) {
        FragmentManager fm = getParentFragmentManager();
        int containerId = getId();
        SupportFragment pre = getPreFragment();
        int count = fm.getBackStackEntryCount();
        if (count > 0 && getTag() != null && getTag().equals(fm.getBackStackEntryAt(count - 1).getName())) {
            fm.popBackStackImmediate();
        } else {
            FragmentStack.commit(fm, fm.beginTransaction().remove(this));
        }
        FragmentTransaction ft = fm.beginTransaction().add(containerId, (Fragment) toFragment, FragmentStack.tagOf(toFragment));
        if (pre != null) {
            ft.hide(pre);
        }
        FragmentStack.commit(fm, ft.addToBackStack(FragmentStack.tagOf(toFragment)));
    }

    private void startOnTop(ISupportFragment toFragment) {
        FragmentManager fm = getParentFragmentManager();
        FragmentStack.commit(fm, fm.beginTransaction()
                .add(getId(), (Fragment) toFragment, FragmentStack.tagOf(toFragment))
                .hide(this)
                .addToBackStack(FragmentStack.tagOf(toFragment)));
    }

    /** Replaces this fragment in its container with toFragment. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        FragmentManager fm = getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().replace(getId(), (Fragment) toFragment, FragmentStack.tagOf(toFragment));
        if (addToBackStack) {
            ft.addToBackStack(FragmentStack.tagOf(toFragment));
        }
        FragmentStack.commit(fm, ft);
    }

    /** The fragment below this one in the same container, or null. */
    public SupportFragment getPreFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.indexOf(this) - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.getId() == getId()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    // ---- child fragments (this fragment's child manager)

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, true);
    }

    /** allowAnimation has no effect: transitions are not animated here. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        FragmentStack.loadRoot(getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return FragmentStack.find(getChildFragmentManager(), fragmentClass);
    }

    public ISupportFragment getTopChildFragment() {
        return FragmentStack.top(getChildFragmentManager());
    }

    public void popChild() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
    }

    /** Pops the child stack down to the entry of targetFragmentClass (that one too if includeTargetFragment). */
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        getChildFragmentManager().popBackStackImmediate(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }
}

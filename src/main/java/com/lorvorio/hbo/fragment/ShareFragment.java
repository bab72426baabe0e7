/*
 * A full-screen dialog that offers share targets in a three-column grid. ShareAdapter calls back
 * onShareSelected with a platform string. That string is forwarded to the listener set through
 * setOnSharePlatformClickListener, and then the dialog closes. A tap on the root view closes the
 * dialog without choosing. onStart stretches the window, makes its background transparent and sets
 * the animation style, and the later onResume sets the window animations to 0.
 */
package com.lorvorio.hbo.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.adapter.ShareAdapter;

import hk.hbo.hbogo.R;

public class ShareFragment extends DialogFragment implements ShareAdapter.OnShareListener {
    RecyclerView recyclerView;
    private OnSharePlatformListener sharePlatformListener;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    private void onRootClick(View view) {
        dismiss();
    }

    @Override
    public void onShareSelected(String platform) {
        if (sharePlatformListener != null) {
            sharePlatformListener.onSharePlatform(platform);
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_share, container, false);
        rootView.findViewById(R.id.root).setOnClickListener(this::onRootClick);
        recyclerView = rootView.findViewById(R.id.rv_share);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter receives this fragment as its OnShareListener, which is how taps reach
        // onShareSelected.
        ShareAdapter adapter = new ShareAdapter(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onStart and replaces the animation style set there with 0.
        getDialog().getWindow().setWindowAnimations(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setWindowAnimations(R.style.animate_dialog_enter_and_exit);
        }
    }

    /**
     * newInstance sets no listener, so callers attach it here after creating the dialog.
     */
    public void setOnSharePlatformClickListener(OnSharePlatformListener listener) {
        this.sharePlatformListener = listener;
    }

    public interface OnSharePlatformListener {
        void onSharePlatform(String platform);
    }
}

/*
 * A full-screen dialog that lists ResolveInfo entries in a three-column grid and reports which one
 * the user taps. newInstance puts the list into the arguments under "datas" and keeps the listener
 * in a field. onCreateView reads the list back into a CustomTabAdapter. A tap on an item calls the
 * listener and closes the dialog, while a tap on the root view closes it without a callback.
 * onStart stretches the window to full screen and sets its animation style, and the later onResume
 * sets the window animations to 0.
 */
package com.lorvorio.hbo.fragment;

import android.content.pm.ResolveInfo;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.adapter.CustomTabAdapter;

import hk.hbo.hbogo.R;

import java.util.ArrayList;

public class CustomTabBrowserChooseFragment extends DialogFragment {
    RecyclerView recyclerView;
    private OnBrowserChosenListener listener;

    /**
     * The list travels in the arguments Bundle, but the listener is only assigned to a field, so
     * the caller must pass both here.
     */
    public static CustomTabBrowserChooseFragment newInstance(ArrayList<ResolveInfo> datas, OnBrowserChosenListener listener) {
        CustomTabBrowserChooseFragment fragment = new CustomTabBrowserChooseFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("datas", datas);
        fragment.setArguments(arg);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * A tap on the backdrop only closes the dialog, so the listener hears nothing.
     */
    private void onRootClick(View view) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is shown, so this runs
        // in onCreateView rather than later.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_custom_tabs_select, container, false);
        rootView.findViewById(R.id.root).setOnClickListener(this::onRootClick);
        recyclerView = rootView.findViewById(R.id.rv_custom_tabs);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        CustomTabAdapter adapter = new CustomTabAdapter(R.layout.item_rv_custom_tab);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast straight to ResolveInfo because the adapter only ever receives
                // the list read from "datas". Without a listener the tap still closes the dialog.
                if (listener != null) listener.onBrowserSelected((ResolveInfo) adapter.getItem(position));
                dismiss();
            }
        });
        // The key must match the one written in newInstance. If the arguments were never set,
        // getArguments() returns null and this line throws.
        adapter.setNewData((ArrayList<ResolveInfo>) getArguments().getSerializable("datas"));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onStart, so this replaces the animation style set there with 0 once
        // the dialog is showing.
        getDialog().getWindow().setWindowAnimations(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A ColorDrawable made with no argument has colour 0, which is fully transparent, so
            // only the inflated layout is visible over the screen behind.
            window.setBackgroundDrawable(new ColorDrawable());
            window.setWindowAnimations(R.style.animate_dialog_enter_and_exit);
        }
    }

    public void setListener(OnBrowserChosenListener listener) {
        this.listener = listener;
    }

    public interface OnBrowserChosenListener {
        void onBrowserSelected(ResolveInfo info);
    }
}

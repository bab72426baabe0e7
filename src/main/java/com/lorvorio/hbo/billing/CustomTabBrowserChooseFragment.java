/*
 * Shows a full-screen dialog listing the browsers it is given in a three-column grid. Tapping a
 * browser passes its ResolveInfo to the listener and closes the dialog. A tap on the root view
 * closes it without a choice. The browser list travels in the arguments, but the listener is only
 * set on the instance, so a dialog the system recreates has no listener and a tap just closes it.
 */
package com.lorvorio.hbo.billing;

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

/**
 * 让用户从支持 Custom Tab 的浏览器中选择一个
 */

public class CustomTabBrowserChooseFragment extends DialogFragment {


    RecyclerView recyclerView;
    private BrowserSelectListener browserSelectListener;

    public static CustomTabBrowserChooseFragment newInstance(ArrayList<ResolveInfo> datas, BrowserSelectListener listener) {
        CustomTabBrowserChooseFragment fragment = new CustomTabBrowserChooseFragment();

        Bundle bundle = new Bundle();
        // The list goes in as a Serializable, and onCreateView reads it back with the same "datas"
        // key.
        bundle.putSerializable("datas", datas);
        fragment.setArguments(bundle);
        fragment.setBrowserSelectListener(listener);

        return fragment;
    }

    private void onRootClicked(View v) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the dialog title bar before the content is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_custom_tabs_select, container, false);
        // Only taps that reach the root dismiss; taps on grid items go to the adapter listener
        // instead.
        view.findViewById(R.id.root).setOnClickListener(v -> onRootClicked(v));
        recyclerView = view.findViewById(R.id.rv_custom_tabs);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        CustomTabAdapter customTabAdapter = new CustomTabAdapter(R.layout.item_rv_custom_tab);
        customTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, a tap still dismisses the dialog but reports nothing.
                if (browserSelectListener != null) {
                    browserSelectListener.onBrowserSelected((ResolveInfo) adapter.getItem(position));
                }
                dismiss();
            }
        });
        customTabAdapter.setNewData((ArrayList<ResolveInfo>) getArguments().getSerializable("datas"));
        recyclerView.setAdapter(customTabAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onStart, so this replaces the animation style set there with none.
        getDialog().getWindow().setWindowAnimations(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Makes the window fill the screen. An empty ColorDrawable is transparent, so the
            // layout's own background shows through.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setWindowAnimations(R.style.animate_dialog_enter_and_exit);
        }
    }

    public void setBrowserSelectListener(BrowserSelectListener listener) {
        this.browserSelectListener = listener;
    }

    public interface BrowserSelectListener {
        void onBrowserSelected(ResolveInfo resolveInfo);
    }
}

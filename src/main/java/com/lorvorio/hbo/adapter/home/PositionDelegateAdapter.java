/*
 * Base vlayout delegate adapter that adds a public, mutable position field for subclasses and
 * callers.
 */
package com.lorvorio.hbo.adapter.home;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

public abstract class PositionDelegateAdapter<T extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<T> {
    public int position;
}

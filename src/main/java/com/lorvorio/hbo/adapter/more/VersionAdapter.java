/*
 * Shows one row holding the app's version name followed by the territory from GeogModel in
 * parentheses, laid out by vlayout as a one-item linear section. onCreateViewHolder inflates
 * item_version and the holder keeps its value TextView. onBindViewHolder reads the package info
 * again on every bind and writes the combined text.
 */
package com.lorvorio.hbo.adapter.more;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class VersionAdapter extends DelegateAdapter.Adapter<VersionAdapter.VersionViewHolder> {
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull VersionViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            // Looks up the app's own package with no extra flags. A versionName of 'X' and a
            // territory of 'T' are shown as 'X (T)'.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            holder.versionText.setText(version + " (" + GeogModel.getInstance().getTerritory() + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, only the stack trace is printed and the text keeps whatever the
            // row already showed.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version, parent, false);
        return new VersionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, so onBindViewHolder never reads position.
        return 1;
    }

    class VersionViewHolder extends RecyclerView.ViewHolder {

        TextView versionText;

        VersionViewHolder(@NonNull View itemView) {
            super(itemView);
            versionText = itemView.findViewById(R.id.tv_version_value);
        }
    }
}

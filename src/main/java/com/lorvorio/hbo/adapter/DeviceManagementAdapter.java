/*
 * Binds device rows from DeviceResp.ResultsBean items: the name, the first-login date, a marker
 * for the current device, an icon for the device type, and edit and delete buttons. Button clicks
 * go through BaseQuickAdapter's child click callback. Login state is read once, from the stored
 * session token, when the adapter is built. An adapter created while signed out keeps hiding the
 * edit controls until it is recreated.
 */
package com.lorvorio.hbo.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.DeviceResp;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import app.util.SharedPrefs;
import app.util.TimeUtil;

public class DeviceManagementAdapter extends BaseQuickAdapter<DeviceResp.ResultsBean, BaseViewHolder> {
    private boolean loggedOut;

    public DeviceManagementAdapter(int layoutResId) {
        super(layoutResId);
        // True when no session token is stored; this value is never refreshed afterwards.
        loggedOut = TextUtils.isEmpty((String)SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", ""));
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceResp.ResultsBean item) {
        ImageButton editButton = holder.getView(R.id.ib_edit);
        if (!loggedOut) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_device_name, item.getDeviceName());
        // startDate must be a decimal epoch-millisecond string, such as "1500000000000"; a null or
        // non-numeric value makes Long.parseLong throw during binding.
        holder.setText(R.id.tv_first_logged_in, TimeUtil.formatMillisDmy(Long.parseLong(item.getStartDate())));
        // The current session's device shows its marker instead of a delete button, so that device
        // can't be removed from its own row.
        holder.getView(R.id.tv_this_device).setVisibility(item.isSessionDevice() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.ib_delete).setVisibility(item.isSessionDevice() ? View.GONE : View.VISIBLE);

        // Type codes are matched case-sensitively, and any unknown or empty type falls back to the
        // phone icon.
        if (!TextUtils.isEmpty(item.getDeviceType())) {
            switch(item.getDeviceType()) {
                case "TABL":
                    ((ImageView)holder.getView(R.id.iv_device_icon)).setImageResource(R.mipmap.device_ipad);
                    break;

                case "tv":
                    ((ImageView)holder.getView(R.id.iv_device_icon)).setImageResource(R.mipmap.device_tv);
                    break;

                case "MOBI":
                    ((ImageView)holder.getView(R.id.iv_device_icon)).setImageResource(R.mipmap.device_iphone);
                    break;

                case "COMP":
                    ((ImageView)holder.getView(R.id.iv_device_icon)).setImageResource(R.mipmap.device_macbook);
                    break;

                default:
                    ((ImageView)holder.getView(R.id.iv_device_icon)).setImageResource(R.mipmap.device_iphone);
                    break;
            }
        } else {
            ((ImageView)holder.getView(R.id.iv_device_icon)).setImageResource(R.mipmap.device_iphone);
        }

        // Delete is clickable on every row that shows it, while name and edit clicks are
        // registered only when signed in.
        holder.addOnClickListener(R.id.ib_delete);
        if (!loggedOut) {
            holder.addOnClickListener(R.id.tv_device_name);
            holder.addOnClickListener(R.id.ib_edit);
        }
    }
}

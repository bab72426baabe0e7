/*
 * Lists key/value rows from InfoBean items plus a footer with a run-test button, picking the
 * layout from each bean's item type (1 for a row, 2 for the footer). A row whose key is the
 * streaming-speed label and whose value is "0" shows an error message in yellow, and the version
 * row forwards taps to the listener. The footer button starts a test once and then stays disabled
 * until setActionEnabled(true) is called.
 */
package com.lorvorio.hbo.adapter.more;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.InfoBean;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.LogUtils;

public class InfoAdapter extends BaseMultiItemQuickAdapter<InfoBean, BaseViewHolder> {

    private boolean actionEnabled = true;
    private InfoActionListener listener;

    public InfoAdapter(List<InfoBean> data, InfoActionListener listener) {
        super(data);
        this.listener = listener;
        addItemType(1, R.layout.item_info);
        addItemType(2, R.layout.item_info_foot);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                TextView tvKey = (TextView) helper.getView(R.id.tv_key);
                tvKey.setText(item.getKey());
                TextView tvValue = (TextView) helper.getView(R.id.tv_value);
                // The key is compared with the localized label, ignoring case. For example, a key
                // matching that label with value "0" shows the error string, while "0" under any
                // other key is shown as it is.
                if (mContext.getString(R.string.streaming_speed_from_server).equalsIgnoreCase(item.getKey())
                        && item.getValue().equals("0")) {
                    tvValue.setTextColor(mContext.getResources().getColor(R.color.colorYellow2));
                    tvValue.setText(R.string.someting_went_wrong);
                } else {
                    // The colour is set in both branches because row views are reused across
                    // items.
                    tvValue.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    tvValue.setText(item.getValue());
                }
                if (mContext.getString(R.string.info_version).equalsIgnoreCase(item.getKey())) {
                    helper.getView(R.id.tv_key).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onVersionClick();
                            }
                        }
                    });
                    helper.getView(R.id.tv_value).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onVersionClick();
                            }
                        }
                    });
                } else {
                    // Cleared so that a recycled version row does not keep its click handlers once
                    // it shows another key.
                    helper.getView(R.id.tv_key).setOnClickListener(null);
                    helper.getView(R.id.tv_value).setOnClickListener(null);
                }
                break;
            case 2:
                Button button = (Button) helper.getView(R.id.btn_run);
                button.setEnabled(actionEnabled);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // actionEnabled blocks a second run even if a tap arrives before the
                        // rebind disables the button.
                        if (listener != null && actionEnabled) {
                            LogUtils.debugWithTag("INFO", "RUN TEST");
                            listener.onRunTest();
                            actionEnabled = false;
                            setActionEnabled(false);
                        }
                    }
                });
                break;
        }
    }

    public void setActionEnabled(boolean enabled) {
        this.actionEnabled = enabled;
        // Rebinds only the last item, so the footer must be the last item for the button state to
        // update.
        notifyItemChanged(mData.size() - 1);
    }

    public interface InfoActionListener {
        void onRunTest();
        void onVersionClick();
    }
}

/*
 * Billing-information screen for a free subscription. It shows the expiry string inside a "valid
 * till" message and wires a help link and a delete-account link. newInstance stores the expiry in
 * the arguments, and initFragment reads it back without a null check, so the fragment must be
 * built through newInstance. The delete-account link appears only after a network check reports
 * the feature enabled. The link opens the delete screen in the current container on tablets or as
 * a new activity on phones.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvorio.hbo.activity.DeleteAccountActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.more.AccountDeleteFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import app.api.DeleteAccountRepository;

import app.util.DeviceUtils2;
import app.util.LinkHighlighter;

public class BillingInforUniHboGoFree extends BaseFragment implements View.OnClickListener {

    /**
     * Nullable because these are bound as optional views; the header may be absent from a layout
     * variant.
     */
    @BindView(R.id.ib_back)
    @Nullable
    ImageButton mIbBack;

    @BindView(R.id.tv_title)
    @Nullable
    TextView mTvTitle;

    @BindView(R.id.no_valid_tv)
    TextView mNoValidTv;

    @BindView(R.id.billing_information_tv3)
    TextView mBillingInformationTv3;

    @BindView(R.id.tv_delete_account)
    TextView mDeleteAccountTv;

    /**
     * The bundle keys must match those read in initFragment exactly, including the spaces.
     */
    public static BillingInforUniHboGoFree newInstance(ProfileResp subitem, String expireDate) {
        BillingInforUniHboGoFree fragment = new BillingInforUniHboGoFree();
        Bundle bundle = new Bundle();
        bundle.putString("validity till data", expireDate);
        bundle.putSerializable("profile resp", subitem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_billing_infor_uni_hbogofree;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initFragment() {
        // On tablets the back button is hidden; the null check covers layouts that have no header.
        if (DeviceUtils2.isTablet() && mIbBack != null) {
            mIbBack.setVisibility(View.GONE);
        }
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.billing_information);
        }

        mBillingInformationTv3.setOnClickListener(this);

        // Throws if the fragment was created without arguments, that is, not through newInstance.
        Bundle arguments = getArguments();
        String expireDate = arguments.getString("validity till data");
        // expireDate is passed as a format argument to the string resource, so the resource
        // decides where the date appears in the message.
        mNoValidTv.setText(getString(R.string.subscription_is_valid_till, expireDate));

        mBillingInformationTv3.setText(Html.fromHtml(getString(R.string.billing_information_text_3)));

        // Makes the tap_here substring a coloured, clickable span, as set by the config passed to
        // LinkHighlighter.
        LinkHighlighter.highlight(
                mDeleteAccountTv,
                getString(R.string.to_delete_your_hbo_go_account_tap_here),
                new LinkHighlighter.HighlightConfig().addLink(getString(R.string.tap_here), R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                    @Override
                    public void onSelected() {
                        // A tablet pushes AccountDeleteFragment through start, in the same host; a
                        // phone opens DeleteAccountActivity.
                        if (DeviceUtils2.isTablet()) {
                            start(new AccountDeleteFragment());
                        } else {
                            startActivity(new Intent(getContext(), DeleteAccountActivity.class));
                        }
                    }
                })
        );

        // The result can only reveal the link; false or a failed request leaves the layout's
        // initial visibility in place.
        subscribeNetworkTask(new DeleteAccountRepository().isDeleteAccountEnabled(), new DefaultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    mDeleteAccountTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.billing_information_tv3:
                Intent intent = new Intent(getContext(), MoreSettingActivity.class);
                // The help string's resource id goes in as an int extra that selects the page
                // MoreSettingActivity shows.
                intent.putExtra("setting_type", R.string.help);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows billing information for a subscription billed through an operator, using the operator name
 * passed in by newInstance. initFragment adjusts the optional header, writes the operator
 * sentence, and makes the help paragraph open the help settings page through onClick. It sets up
 * the delete-account link, which opens a fragment on tablets and an activity on phones. That link
 * becomes visible only when the network check reports the feature enabled. The profile is stored
 * in the arguments, but initFragment reads only the operator name.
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

public class BillingInforUniOperator extends BaseFragment
        implements View.OnClickListener {

    /**
     * The back button and title are optional because a layout may not include them; each is
     * null-checked before use.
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

    @Override
    protected int getLayout() {
        return R.layout.fragment_billing_infor_uni_hbogofree;

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    protected void initFragment() {

        // On tablets the back button is hidden when it exists.
        if (DeviceUtils2.isTablet()){
            if (mIbBack != null){
                mIbBack.setVisibility(View.GONE);
            }

        }
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.billing_information);

        }

        mBillingInformationTv3.setOnClickListener(this);
        // A missing operator name argument yields null, which is passed into the format string as
        // it is.
        String operatorName = getArguments().getString("OPERATOR_NAME");
        mNoValidTv.setText(getString(R.string.operator_name_text, operatorName));
        mBillingInformationTv3.setText(Html.fromHtml(getString(R.string.billing_information_text_3)));


        // Only the "tap here" phrase inside the sentence becomes a blue tappable link.
        String helpText = getString(R.string.tap_here);
        LinkHighlighter.highlight(mDeleteAccountTv, getString(R.string.to_delete_your_hbo_go_account_tap_here),
                new LinkHighlighter.HighlightConfig()
                        .addLink(helpText, R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                                    @Override
                                    public void onSelected() {
                                        if (DeviceUtils2.isTablet()){
                                            start(new AccountDeleteFragment());
                                        }else{
                                            startActivity(new Intent(getContext(), DeleteAccountActivity.class));

                                        }
                                    }
                                }
                        ));

        DeleteAccountRepository deleteAccountRepository = new DeleteAccountRepository();
        // The delete link turns visible only on a true result; false or an error leaves its layout
        // visibility.
        subscribeNetworkTask(deleteAccountRepository.isDeleteAccountEnabled(),
                new DefaultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {
                        if (o) {
                            mDeleteAccountTv.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * The argument keys must match those read by the fragments, "OPERATOR_NAME" here and "profile
     * resp" in the sibling billing fragment.
     */
    public static BillingInforUniOperator newInstance(ProfileResp profileResp,String operatorName) {
        BillingInforUniOperator billingInforUniOperator = new BillingInforUniOperator();
        Bundle bundle = new Bundle();
        bundle.putString("OPERATOR_NAME", operatorName);
        bundle.putSerializable("profile resp", profileResp);
        billingInforUniOperator.setArguments(bundle);
        return billingInforUniOperator;
    }

    /**
     * Only the help paragraph is registered with this listener, and it opens settings on the help
     * page.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.billing_information_tv3) {
            Intent intent = new Intent(getContext(), MoreSettingActivity.class);
            intent.putExtra("setting_type", R.string.help);
            startActivity(intent);
        }
    }

}

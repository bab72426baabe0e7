/*
 * Shows the billing page when no valid subscription exists, with a status message, a subscribe
 * button, a help text and an optional delete-account link. initFragment sets the texts and
 * listeners. This fragment is the click listener for both the subscribe button and the help text,
 * and onClick tells them apart by view id. When GeogModel.isFeatureDisabled returns false, the
 * subscribe button is hidden and a different status message replaces the default one. The
 * delete-account link becomes visible only after the server call returns true.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvorio.hbo.activity.BillingActivity;
import com.lorvorio.hbo.activity.DeleteAccountActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.more.AccountDeleteFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import app.api.DeleteAccountRepository;
import app.api.GeogModel;

import app.util.DeviceUtils2;
import app.util.LinkHighlighter;

public class BillingInforUniNoSubscription extends BaseFragment implements View.OnClickListener {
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
    @BindView(R.id.btn_subscribe)
    Button mSubscriptionBtn;

    @BindView(R.id.tv_delete_account)
    TextView mDeleteAccountTv;

    /**
     * No presenter is used; the only network call goes through subscribeNetworkTask.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_billing_infor_uni_nosubscription;
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    /**
     * Takes no arguments, so nothing is read from a bundle in initFragment.
     */
    public static BillingInforUniNoSubscription newInstance() {
        return new BillingInforUniNoSubscription();
    }

    @Override
    protected void initFragment() {
        // On tablets the back button is hidden; phones keep it.
        if (DeviceUtils2.isTablet()) {
            if (mIbBack != null) {
                mIbBack.setVisibility(View.GONE);
            }
        }
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.billing_information);
        }
        mBillingInformationTv3.setOnClickListener(this);
        mSubscriptionBtn.setOnClickListener(this);
        // This default message is overwritten a few lines below when the feature check returns
        // false.
        mNoValidTv.setText(getString(R.string.no_valid_subscription));
        // The help string is parsed as HTML, so markup in the resource is rendered.
        mBillingInformationTv3.setText(Html.fromHtml(getString(R.string.billing_information_text_3)));
        // A false result hides the subscribe button and shows the alternative message; a true
        // result keeps both defaults.
        if (!GeogModel.isFeatureDisabled()) {
            mSubscriptionBtn.setVisibility(View.GONE);
            mNoValidTv.setText(R.string.hk_not_valid_subscription);
        }
        // Only the "tap here" substring is clickable. Tablets push AccountDeleteFragment, and
        // phones open DeleteAccountActivity.
        LinkHighlighter.highlight(mDeleteAccountTv, getString(R.string.to_delete_your_hbo_go_account_tap_here),
                new LinkHighlighter.HighlightConfig().addLink(getString(R.string.tap_here), R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                    @Override
                    public void onSelected() {
                        if (DeviceUtils2.isTablet()) {
                            start(new AccountDeleteFragment());
                        } else {
                            startActivity(new Intent(getContext(), DeleteAccountActivity.class));
                        }
                    }
                }));

        // Only a true result makes the link visible; otherwise it keeps its layout visibility.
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
    public void onClick(View v) {
        // Only the two views registered in initFragment reach this switch; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_subscribe:
                Intent intent = new Intent(getContext(), BillingActivity.class);
                // The extra marks where the billing flow was entered from. Request code 12201 tags
                // the result it sends back.
                intent.putExtra("WHERE_TO_LOGIN", "jump_form_main");
                startActivityForResult(intent, 12201);
                break;
            case R.id.billing_information_tv3:
                Intent intent1 = new Intent(getContext(), MoreSettingActivity.class);
                // The resource id of the help string selects the help screen, the same destination
                // the hold-or-grace page uses.
                intent1.putExtra("setting_type", R.string.help);
                startActivity(intent1);
                break;
        }
    }
}

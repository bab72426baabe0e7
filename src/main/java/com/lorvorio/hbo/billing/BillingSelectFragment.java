/*
 * Shows the billing method screen. On start it reads the session token and channel partner id from
 * the arguments and asks the presenter for payment modes. The result fills a grid of operator
 * icons from the "Operator" group, and an "IAP" group with a mode containing "Google" reveals the
 * subscribe-now row and its "or" label. Tapping an operator opens BillingOperatorActivity for a
 * result, going through CustomTabUtil first when the item reports Google sign-in; result 135 hands
 * the returned session to BillingActivity. The subscribe-now row, and arriving from the plan
 * picker, run a territory check that either shows WrongPlayStoreDialog or restarts BillingActivity
 * with the stored session.
 */
package com.lorvorio.hbo.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.activity.BillingActivity;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.activity.login.BillingOperatorActivity;
import com.lorvorio.hbo.adapter.OperatorIconAdapter;
import com.lorvorio.hbo.analytics.eventAction.PageBillingMethodEventAction;
import com.lorvorio.hbo.bean.response.PaymentModelResponse;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;
import com.lorvorio.hbo.dialog.WrongPlayStoreDialog;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.presenter.PaymentModePresenter;

import app.util.DeviceUtils2;
import app.util.StringUtils;
import app.util.AppUtils;
import app.util.ToastUtil;

import app.ui.callbacks.PaymentModesView;

/**
 * 选择支付方式，Operator 进入 Operator 页面
 */

public class BillingSelectFragment extends BaseFragment<PaymentModePresenter> implements PaymentModesView, View.OnClickListener {

    /**
     * These four view fields are filled by BillingSelectFragment_ViewBinding from the inflated
     * layout and set back to null when it unbinds.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.layout_subscription_now)
    LinearLayout mLayoutSubscriptionNow;
    @BindView(R.id.operator_rv)
    RecyclerView mOperatorRv;
    /**
     * Created in loadData and given its list in showPaymentModes; setNewData replaces the list
     * each time.
     */
    private OperatorIconAdapter operatorAdapter;
    /**
     * Read from the fragment arguments in loadData and stay null when there are no arguments. The
     * operator page extras and restartWithSession both reuse them.
     */
    private String sessionToken;
    private String channelPartnerId;
    @Override
    protected int getLayout() {
        return R.layout.fragment_billing_select;
    }

    @Override
    protected PaymentModePresenter initPresenter() {
        return new PaymentModePresenter(getContext(), this);
    }

    @Override
    protected void initFragment() {
        setupViews();
        loadData();
    }

    private void setupViews() {
        mTvTitle.setText(R.string.select_your_billing_method);
        mIbBack.setOnClickListener(this);
        mLayoutSubscriptionNow.setOnClickListener(this);
        // Adds the navigation bar height as a bottom margin on the root view so the content sits
        // above the bar, e.g. a 48 px bar gives bottomMargin 48. A height of 0 or 1 leaves the
        // layout's margin as it is. The cast needs root to sit inside a ConstraintLayout.
        View navbarView = findViewById(R.id.root);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) navbarView.getLayoutParams();
        if (AppUtils.getNavigationBarHeight(getActivity()) > 1) {
            params.bottomMargin = AppUtils.getNavigationBarHeight(getActivity());
            navbarView.setLayoutParams(params);
        }
    }

    /**
     * Operator页面
     */
    private void openOperatorPage(String url, String paymentMode) {
        Intent intent = new Intent(getContext(), BillingOperatorActivity.class);
        intent.putExtra("session token tag", sessionToken);
        intent.putExtra("channel partnerid tag", channelPartnerId);
        intent.putExtra("url tag", url);
        intent.putExtra("paymentMode", paymentMode);
        // Request code 543 is the value onActivityResult checks, so the operator page's result
        // comes back there.
        startActivityForResult(intent, 543);
    }

    /**
     * Acts only when hosted by BillingActivity; any other host drops the returned session.
     */
    private void onChannelResult(String sessionToken, String channelPartnerId) {
        if (getActivity() instanceof BillingActivity) {
            ((BillingActivity) getActivity()).restartWithSession(sessionToken, channelPartnerId);
        }
    }

    /**
     * 发送关联现有订阅的事件
     *
     * @param data data
     */
    private void sendLinkEvent(PaymentModelResponse.PaymentModesMsgBean.PaymentModesBean data) {
        if (data != null) {
            // For a payment mode "X" the step reads "Step=Link Existing Subscription - X". A null
            // item sends no event.
            String eventStep = "Step=Link Existing Subscription - " + data.getPaymentMode();
            new PageBillingMethodEventAction("HBOGO-Conversion", "Subscribe", eventStep).sendEvents();
        }
    }

    /**
     * The argument keys match the ones loadData reads. isFromPlanPicker set to true makes loadData
     * run checkAccountAndProceed right after it starts loading.
     */
    public static BillingSelectFragment newInstance(String sessionToken, String channelPartnerId, boolean isFromPlanPicker) {
        BillingSelectFragment fragment = new BillingSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("session token tag", sessionToken);
        bundle.putString("channel partnerid tag", channelPartnerId);
        bundle.putBoolean("IS_FROM_PLAN_PICKER", isFromPlanPicker);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 在进入之前，应该计算账号，不匹配的给出提示
     */
    private void checkAccountAndProceed() {
        // Compares the territory with the default country code. On a mismatch the message names
        // the default country first and the territory second. Help opens MoreSettingActivity, and
        // both confirm and dismiss go to MainActivity with empty extras. When the check passes,
        // BillingActivity restarts with the stored session.
        if (!GeogModel.getInstance().checkAccess(GeogModel.getInstance().getTerritory(), GeogModel.getInstance().getDefaultCountryCode())) {
            WrongPlayStoreDialog
                    .newInstance(getString(R.string.account_is_currently_set_to,
                            StringUtils.getCountryName(GeogModel.getInstance().getDefaultCountryCode()),
                            StringUtils.getCountryName(GeogModel.getInstance().getTerritory())))
                    .setDialogCancelable(true)
                    .setActionListener(new WrongPlayStoreDialog.ActionListener() {
                        @Override
                        public void onNeedHelp() {
                            TreeMap<String, Object> extras = new TreeMap<>();
                            // The value stored is the string resource id as an int, not the text
                            // itself.
                            extras.put("setting_type", R.string.help);
                            ((BaseActivity) getActivity()).startActivityWithExtras(extras, MoreSettingActivity.class);
                        }

                        @Override
                        public void onConfirm() {
                            TreeMap<String, Object> extras = new TreeMap<>();
                            ((BaseActivity) getActivity()).startActivityWithExtras(extras, MainActivity.class);
                        }
                    })
                    .setDismissListener(new WrongPlayStoreDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            TreeMap<String, Object> extras = new TreeMap<>();
                            ((BaseActivity) getActivity()).startActivityWithExtras(extras, MainActivity.class);
                        }
                    })
                    .show(getChildFragmentManager(), "Account_Is_Currently");
        } else {
            // Without a BillingActivity host, a passing check does nothing.
            FragmentActivity activity = getActivity();
            if (activity instanceof BillingActivity) {
                ((BillingActivity) activity).restartWithSession(sessionToken, channelPartnerId);
            }
        }

    }


    private void loadData() {
        // Arguments are optional. Without them the token and partner id stay as they were, which
        // is null on first use.
        Bundle extras = getArguments();
        if (extras != null) {
            sessionToken = extras.getString("session token tag");
            channelPartnerId = extras.getString("channel partnerid tag");
        }

        // The loading state stays on until showPaymentModes or showPaymentError turns it off.
        setLoadingVisibility(true);
        mPresenter.loadPaymentModes(sessionToken, channelPartnerId);

        operatorAdapter = new OperatorIconAdapter(R.layout.item_operator_icon);
        // Child views inside an item fire this. A Google sign-in item goes through CustomTabUtil.
        // There, the operator page opens only when the user picks proceed in the no-Custom-Tab
        // dialog, and stay does nothing. Other items open the operator page directly.
        operatorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PaymentModelResponse.PaymentModesMsgBean.PaymentModesBean item = (PaymentModelResponse.PaymentModesMsgBean.PaymentModesBean) adapter.getItem(position);
                if (item != null && item.isGoogleSignIn()) {
                    CustomTabUtil.openUrl(getContext(), getChildFragmentManager(), item.getUrl(), item.getPaymentMode(), new CustomTabUtil.CustomTabFallbackListener() {
                        @Override
                        public void onProceed(String url) {
                            openOperatorPage(item.getUrl(), item.getPaymentMode());
                        }

                        @Override
                        public void onStay(String url) {

                        }
                    });
                } else {
                    openOperatorPage(item.getUrl(), item.getPaymentMode());
                }
                // The link event is sent on every tap, before either path has finished.
                sendLinkEvent(item);
            }
        });
        mOperatorRv.setAdapter(operatorAdapter);

        // This check runs while the payment modes request may still be pending.
        if (extras != null && extras.getBoolean("IS_FROM_PLAN_PICKER")) {
            checkAccountAndProceed();
        }
    }

    @Override
    public void showPaymentModes(List<PaymentModelResponse.PaymentModesMsgBean> paymentModes) {
        // Loading is hidden before the null check, so a null list still clears the indicator and
        // leaves the grid empty.
        setLoadingVisibility(false);

        List<PaymentModelResponse.PaymentModesMsgBean.PaymentModesBean> operators = new ArrayList<>();

        if (paymentModes == null) return;
        // Groups are matched by description, ignoring case. Every mode in an "Operator" group goes
        // into the grid, an "IAP" group only changes visibility, and other descriptions are
        // ignored. Nothing here hides the subscribe-now row again.
        for (PaymentModelResponse.PaymentModesMsgBean mode : paymentModes) {
            if ("Operator".equalsIgnoreCase(mode.getPaymentModeDescription())) {
                operators.addAll(mode.getPaymentModes());
            } else if ("IAP".equalsIgnoreCase(mode.getPaymentModeDescription())) {
                for (PaymentModelResponse.PaymentModesMsgBean.PaymentModesBean paymentMode : mode.getPaymentModes()) {
                    if (paymentMode.getPaymentMode() != null && paymentMode.getPaymentMode().contains("Google")) {
                        mLayoutSubscriptionNow.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_or).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Operator列表
        float screenWidth = DeviceUtils2.getScreenWidth(getActivity());
        // The column count is the operator count held between 1 and 3: 0 operators give 1 column,
        // 2 give 2, and 5 give 3.
        mOperatorRv.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, Math.min(operators.size(), 3)), RecyclerView.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
                // Items are square: 95 dp on tablets, otherwise the screen width divided by 4.1
                // and cut to an int, e.g. 1080 px gives 263 px.
                RecyclerView.LayoutParams params = super.generateLayoutParams(context, attrs);
                if (DeviceUtils2.isTablet()) {
                    params.width = DeviceUtils2.dpToPx(mContext, 95.0F);
                    params.height = DeviceUtils2.dpToPx(mContext, 95.0F);
                } else {
                    params.width = (int) (screenWidth / 4.1);
                    params.height = (int) (screenWidth / 4.1);
                }
                return params;
            }

            // This overload keeps the incoming size. Only params built from XML attributes get the
            // square size above.
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
                return super.generateLayoutParams(lp);
            }
        });
        operatorAdapter.setNewData(operators);
    }

    @Override
    public void showPaymentError(String error) {
        setLoadingVisibility(false);
        // The presenter's error text is shown as a toast.
        ToastUtil.showToastMessage(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 135 passes the linked session on. Result 136 shows the error: OK reopens the operator
        // page with the URL and mode from the result, and cancel does nothing. Both codes expect a
        // non-null result intent.
        if (requestCode == 543) {
            if (resultCode == 135) {
                onChannelResult(data.getStringExtra("session token tag"), data.getStringExtra("channel partnerid tag"));
            } else if (resultCode == 136) {
                // Button 1 goes back through openOperatorPage, so its next result returns here
                // again under request code 543.
                Message2VerticalBtnDialogFragment fragment = Message2VerticalBtnDialogFragment.newInstance(data.getStringExtra("error"));
                fragment.setButton1Text(getString(R.string.okay)).setButton2Text(getString(R.string.cancel).toUpperCase()).setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onBtn1Click() {
                        String url = data.getStringExtra("url tag");
                        String paymentMode = data.getStringExtra("paymentMode");
                        openOperatorPage(url, paymentMode);
                    }

                    @Override
                    public void onBtn2Click() {

                    }
                });
                fragment.show(getChildFragmentManager(), BaseFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the subscribe-now row are registered with this listener, in
        // setupViews.
        switch (v.getId()) {
            case R.id.ib_back:
                onClickBackButton();
                break;
            case R.id.layout_subscription_now:
                //检查是否在同地区订阅
                checkAccountAndProceed();
                new PageBillingMethodEventAction("HBOGO-Conversion", "Subscribe", "Step=Billing Method").sendEvents();
                break;
            default:
                break;
        }
    }
}

/*
 * Hosts BillingOperatorFragment for a payment flow and reports the outcome to the caller as an
 * activity result. setupContent reads the session token, channel partner id, url and payment mode
 * from the intent and passes them to the fragment. Each onResume polls the profile; once its
 * subscription status is at least 4, the profile is saved and result 135 is returned with the
 * token and partner id. Result 135 also comes from a new intent whose URI carries sessionToken,
 * and returnWithError sends 136.
 */
package com.lorvorio.hbo.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.billing.BillingOperatorFragment;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import hk.hbo.hbogo.R;

import app.util.SharedPrefs;

public class BillingOperatorActivity extends BaseActivity {

    private String url;
    private String sessionToken;
    /**
     * Replaced by the partner id from the profile response when fetchProfile accepts it.
     */
    private String channelPartnerId;
    private String paymentMode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupContent() {
        Intent intent = getIntent();
        sessionToken = intent.getStringExtra("session token tag");
        channelPartnerId = intent.getStringExtra("channel partnerid tag");
        url = intent.getStringExtra("url tag");
        paymentMode = intent.getStringExtra("paymentMode");
        loadRootFragment(R.id.root, BillingOperatorFragment.newInstance(sessionToken, channelPartnerId, url,paymentMode));
    }

    public void fetchProfile() {
        // Needs both values from the launch intent; if either is empty, no request is made.
        if (TextUtils.isEmpty(sessionToken) || TextUtils.isEmpty(channelPartnerId)) return;
        ProfileRequest request = new ProfileRequest();
        request.setSessionToken(sessionToken);
        request.setChannelPartnerID(channelPartnerId);
        subscribeWithPresenter(new LoginGoAndGuestModel().getProfile2(request), new DefaultObserver<ProfileResp>() {
            @Override
            public void onSuccess(ProfileResp data) {
                // Below 4 nothing happens and the check runs again on the next onResume, so status
                // 3 keeps the screen open; errors are ignored in the same way.
                if (data.getSubscriptionStatus() >= 4) {
                    SharedPrefs.putObject(MyApplication.getAppContext(), "profile", data);
                    channelPartnerId = data.getChannelPartnerID();
                    // The updated partner id is also stored as a preference before the result is
                    // set.
                    SharedPrefs.putPreference(BillingOperatorActivity.this, "HBO_Asia", channelPartnerId);
                    Intent intent = new Intent();
                    intent.putExtra("session token tag", sessionToken);
                    intent.putExtra("channel partnerid tag", channelPartnerId);
                    setResult(135, intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Sends back all four launch values plus the error text under result code 136.
     */
    public void returnWithError(String error) {
        Intent intent = new Intent();
        intent.putExtra("session token tag", sessionToken);
        intent.putExtra("channel partnerid tag", channelPartnerId);
        intent.putExtra("url tag", url);
        intent.putExtra("paymentMode", paymentMode);
        intent.putExtra("error", error);
        setResult(136, intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // Only a URI with a non-empty sessionToken query parameter ends the flow. channelPartnerID
        // is passed on as read and is null when absent, and the fields are left unchanged.
        if (uri != null && !TextUtils.isEmpty(uri.toString()) && !TextUtils.isEmpty(uri.getQueryParameter("sessionToken"))) {
            String sessionToken = uri.getQueryParameter("sessionToken");
            String channelPartnerID = uri.getQueryParameter("channelPartnerID");
            Intent intent1 = new Intent();
            intent1.putExtra("session token tag", sessionToken);
            intent1.putExtra("channel partnerid tag", channelPartnerID);
            setResult(135, intent1);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling here rechecks the subscription every time the activity comes back to the
        // foreground.
        fetchProfile();
    }
}

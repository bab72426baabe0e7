/*
 * Shows the account deletion page. Init sends an analytics event and adjusts the header for
 * tablets. It then fetches the page text and the system configuration in parallel. The delete
 * button gets its click listener only once both have arrived. A click reads the stored profile and
 * opens deletion in one of two ways: an in-app web page pushed as a fragment on tablets, or
 * MoreSettingActivity on phones. The back button routes through onClickBackButton.
 */
package com.lorvorio.hbo.fragment.more;

import android.content.Intent;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.analytics.eventAction.DeleteAccountEventAction;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.StaticListResp;
import com.lorvorio.hbo.bean.response.SystemConfigRsp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import app.api.StaticListRepository;
import app.api.SystemConfigRepository;

import io.reactivex.functions.BiFunction;

import app.util.SharedPrefs;
import app.util.DeviceUtils2;

public class AccountDeleteFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The loader's success handler overwrites this with the help mail address from the system
     * config.
     */
    String supportEmail = "support@helpdesk.example";
    @BindView(R.id.tv_delete_account)
    TextView mDeleteAccountDetailTv;
    /**
     * AccountDeleteFragment_ViewBinding assigns both fields: mToolBar from toolbar_title and
     * mDeleteAccountBtn from btn_delete_my_account.
     */
    @BindView(R.id.btn_delete_my_account)
    View mToolBar, mDeleteAccountBtn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ib_back)
    View mBackBtn;

    @Override
    protected int getLayout() {
        return R.layout.fragment_account_delete;
    }

    @Override
    protected void initFragment() {
        new DeleteAccountEventAction("Profile").sendEvents();
        // On tablets the title bar is forced visible and the back button is hidden, so tablet
        // users leave the page through other navigation.
        if (DeviceUtils2.isTablet()) {
            mToolBar.setVisibility(View.VISIBLE);
            mBackBtn.setVisibility(View.GONE);
        }
        mTvTitle.setText(R.string.delete_account);
        mBackBtn.setOnClickListener(this);
        // Starts the requests last, after the header views are set up.
        loadDeleteAccountInfo();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void loadDeleteAccountInfo() {
        // The loading indicator stays on until the success handler turns it off.
        setLoadingVisibility(true);
        // Loads the page text and the help mail address together before enabling the delete button
        subscribeNetworkTask(
                Observable.zip(new StaticListRepository().getStaticList2("Delete Account"), SystemConfigRepository.getInstance().getSystemConfig2(), new BiFunction<StaticListResp, SystemConfigRsp, Pair<StaticListResp, SystemConfigRsp>>() {
                            // zip emits once, only after both sources have emitted, pairing their
                            // first values.
                            @NonNull
                            @Override
                            public Pair<StaticListResp, SystemConfigRsp> apply(@NonNull StaticListResp staticListResp, @NonNull SystemConfigRsp systemConfigRsp) throws Exception {
                                return new Pair<>(staticListResp, systemConfigRsp);
                            }
                        }
                ), new DefaultObserver<Pair<StaticListResp, SystemConfigRsp>>() {
                    @Override
                    public void onSuccess(Pair<StaticListResp, SystemConfigRsp> pair) {
                        StaticListResp staticListResp = pair.first;
                        SystemConfigRsp systemConfigRsp = pair.second;
                        // Only the first static list entry is shown, rendered as HTML; an empty
                        // list leaves the text view unchanged.
                        if (staticListResp.getResults().size() > 0) {
                            mDeleteAccountDetailTv.setText(Html.fromHtml(staticListResp.getResults().get(0).getContent()));
                        }
                        supportEmail = systemConfigRsp.getHboHelpMail();
                        // The click listener is attached only here, so the delete button does
                        // nothing until both requests succeed.
                        mDeleteAccountBtn.setOnClickListener(AccountDeleteFragment.this);
                        setLoadingVisibility(false);
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete_my_account:
                ProfileResp profile = null;
                // The profile is read from shared preferences under "profile"; if reading or the
                // cast throws, profile stays null and the click is ignored.
                try {
                    profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getInstance(), "profile");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (profile == null) return;
                // The profile's contact email is filled into the delete_account_email_body format
                // string.
                openDeleteAccount(getString(R.string.delete_account_email_body, profile.getContactMessage().getEmail()));
                break;
            case R.id.ib_back:
                onClickBackButton();
                break;
            default:
                break;
        }
    }

    private void openDeleteAccount(String body) {
        if (DeviceUtils2.isTablet()) {
            // The stored session token defaults to an empty string when none is saved.
            String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getInstance(), "session_token", "");
            // Pushes an EvWebFragment of type "type_account_delete" on the tablet's fragment
            // stack.
            start(EvWebFragment.newInstanceWithFlags("Delete Account", MyApplication.getInstance().getString(R.string.delete_account), sessionToken, "type_account_delete", true, true));
        } else {
            Intent intent = new Intent(getContext(), MoreSettingActivity.class);
            // The extra carries the resource id of delete_account as an int, which
            // MoreSettingActivity uses to pick the setting page.
            intent.putExtra("setting_type", R.string.delete_account);
            startActivity(intent);
        }
    }
}

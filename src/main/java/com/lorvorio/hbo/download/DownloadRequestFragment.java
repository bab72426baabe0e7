/*
 * Runs a download request for one ContentBean as a chain of asynchronous steps. checkDownload
 * passes the region and billing checks, and checkWifiAndAvailability then fetches the profile for
 * checkList. checkList either requests the download at once or goes through login or PIN, whose
 * outcomes return through the listener methods or onActivityResult. From requestDownloadUrl on,
 * the steps read the download list, fetch detail, URLs and season together, check storage and any
 * warning, pick the audio, then register and start the task. pendingContent carries the content
 * across the login and PIN round trips.
 */
package com.lorvorio.hbo.download;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lorvorio.hbo.activity.VerifyParentalPINActivity;
import com.lorvorio.hbo.activity.login.LoginSelectActivity;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.analytics.eventAction.DownloadProgressEventAction;
import com.lorvorio.hbo.analytics.eventAction.StartDownloadContent;
import com.lorvorio.hbo.bean.DownloadAudioSelectorBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.DownloadTaskResponse;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SeriesDetailResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.fragment.downloads.DownloadAudioSelectorDialog;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.ContentRepository;
import app.api.DownloadRepo;
import app.api.GeogModel;
import app.presenter.BillingCheckPresenter;
import app.util.DownloadPrefs;
import app.util.ErrorMessageUtil;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import app.util.SubscriptionRegionChecker;
import app.util.TimeUtil;
import app.util.ToastUtil;
import app.util.VerifyLoginOrPinUtils;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A fragment without a view that runs the download request for one piece of content from a
 * screen that has no download flow of its own (the cast episode list): the same gates and steps
 * as the detail pages, from the region and billing checks to the audio choice, and then hands the
 * task to the download agency. Its requests run on the host activity's presenter; its dialogs sit
 * in its own child fragment manager and its loading shows on the parent fragment.
 */
public class DownloadRequestFragment extends BaseFragment<BasePresenter> implements VerifyLoginOrPinUtils.OnLoginOrPinListener {
    /**
     * Request code for the PIN screen. Only result 11003 resumes, at requestDownloadUrl.
     */
    private static final int RL_VERIFY_PIN_DONE_FOR_INPUT = 10001;
    /**
     * Request code for the login screen. Any result but 12001 reruns checkList on the cached
     * profile.
     */
    private static final int RL_VERIFY_PIN_FROM_BEGIN = 10002;

    /**
     * Set in initFragment and used from checkWifiAndAvailability on, so it is null until
     * BaseFragment has run that hook.
     */
    private VerifyLoginOrPinUtils loginPinHelper;
    /**
     * Only the latest billing check is kept: checkDownload detaches the previous one before
     * replacing it, and onDestroy detaches the current one.
     */
    private BillingCheckPresenter billingChecker;
    /**
     * Kept so an earlier warning can be dismissed before a new one is shown, leaving at most one
     * open from this fragment.
     */
    private Message2VerticalBtnDialogFragment warningDialog;
    /**
     * The content the flow is working on. getRating, the PIN screen extras and every resume after
     * login or PIN read it.
     */
    private ContentBean pendingContent;

    @Override
    protected int getLayout() {
        // No view: BaseFragment then creates no presenter, and requests go through the activity.
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>(mContext, null);
    }

    @Override
    protected void initFragment() {
        // Makes this fragment the helper's listener, so its login, PIN and success outcomes arrive
        // in onJumpToLoginSelect, onJumpToVerifyParentalPIN and onLoginOrPinSuccess.
        loginPinHelper = new VerifyLoginOrPinUtils(mContext);
        loginPinHelper.setOnLoginOrPinListener(this);
    }

    /**
     * Starts the request for content. Must be added to a fragment manager first (commitNow).
     */
    public void checkDownload(ContentBean content) {
        // A failed region check ends the request here, with nothing shown by this class.
        if (!SubscriptionRegionChecker.checkSubscriptionRegion()) {
            return;
        }
        if (billingChecker != null) {
            billingChecker.detach();
        }
        // A stored store purchase is registered on the way; either outcome continues.
        billingChecker = new BillingCheckPresenter(new BillingCheckPresenter.BillingCheckCallback() {
            @Override
            public void onBillingCheckSuccess() {
                checkWifiAndAvailability(content);
            }

            @Override
            public void onBillingCheckFailure() {
                checkWifiAndAvailability(content);
            }
        });
        // The result arrives later through the callback above, which continues with the content
        // captured from this call.
        billingChecker.checkBilling2();
    }

    private void checkWifiAndAvailability(ContentBean content) {
        // The fragment may have been detached while billing ran; without a context no dialog or
        // request can follow.
        if (mContext == null) {
            return;
        }
        // The Wi-Fi-only warning is shown once; later attempts on mobile data go through.
        if (!DownloadPrefs.isWifiOnlyPromptShown()
                && DownloadPrefs.isDownloadWifiOnly() && !NetworkUtils.isWifiConnected(mContext)) {
            MessageDialogFragment.newInstance(getString(R.string.download_error_without_wifi))
                    .setButtonText(getString(R.string.ok))
                    .show(getChildFragmentManager(), "MessageIconDialogFragment");
            DownloadPrefs.setWifiOnlyPromptShown(true);
            // This attempt stops, and the user must start the download again.
            return;
        }
        // Set before the availability check, so an expired item still becomes pendingContent.
        pendingContent = content;
        // The item counts as expired when now is past availableTo, and the toast shows that date.
        // With no availability object the check is skipped.
        if (content.getAvailability() != null && System.currentTimeMillis()
                > TimeUtil.parseIsoMillisOrMinusOne(content.getAvailability().getAvailableTo())) {
            ToastUtil.showToastMessage(getString(R.string.available_before,
                    TimeUtil.formatIsoToDateTime(content.getAvailability().getAvailableTo())));
            return;
        }
        // Loading shows on the parent while the profile and parental-control state are fetched.
        showLoading(true);
        subscribeNetworkTask(loginPinHelper.getProfileAndParentalControl(), new DefaultObserver<ProfileResp>() {
            @Override
            public void onFinish() {
                showLoading(false);
            }

            @Override
            public void onSuccess(ProfileResp profileResp) {
                // The true flag marks the first pass; the returns from login and the plan picker
                // call checkList with false.
                checkList(profileResp, true);
            }
        });
    }

    /**
     * The same gates, in the same order, as the detail pages: on hold, inactive subscription,
     * forced parental control, restricted plan, then login or parental PIN.
     */
    private void checkList(ProfileResp profile, boolean lackPermissionOpen) {
        if (mContext == null) {
            return;
        }
        // A null rating skips the subscription, forced-PIN and restricted-plan gates. Only the
        // on-hold check and the final branches apply.
        String rating = getRating();
        // An account on hold is stopped before any other gate.
        if (VerifyLoginOrPinUtils.isOnHold(profile)) {
            showNoAccountStatusDialog();
            return;
        }
        if (rating != null && VerifyLoginOrPinUtils.isSubscriptionInactive(profile)) {
            showSubscriptionDialog("jump_from_vod_detail", "Episode");
            return;
        }
        // Guest access with forced parental control opens the create-PIN dialog, and the flow does
        // not go on from here.
        if (rating != null && GeogModel.isGuestAccess() && VerifyLoginOrPinUtils.isParentalControlForced(profile)) {
            VerifyLoginOrPinUtils.showCreatePinDialogForFragment(this, getChildFragmentManager(), profile, "Episode");
        } else if (rating != null && GeogModel.hasRestrictedPlan(profile)
                && VerifyLoginOrPinUtils.containsVersion21(rating)
                && VerifyLoginOrPinUtils.isAccountUsable(profile)) {
            // A restricted plan with a version-21 rating on a usable account gets the year-limit
            // dialog. Its callback only hides loading, so the request ends.
            VerifyLoginOrPinUtils.showYearLimitDialog(getChildFragmentManager(), () -> showLoading(false));
        } else if (lackPermissionOpen) {
            // When isAppVersionOutdated(rating) is false, the download is requested at once for
            // pendingContent with no login or PIN step.
            if (!VerifyLoginOrPinUtils.isAppVersionOutdated(rating)) {
                requestDownloadUrl(pendingContent);
            } else if (!GeogModel.isFeatureDisabled() && !"SGP".equals(GeogModel.getInstance().getTerritory())) {
                loginPinHelper.verifyLoginOrPin(rating);
            } else {
                // With the feature disabled or in "SGP", no session token sends the user to the
                // subscription dialog, and a token leads to the parental-control check.
                String token = (String) SharedPrefs.getPreference(mContext, "session_token", "");
                if (TextUtils.isEmpty(token)) {
                    showSubscriptionDialog("jump_from_vod_detail", "Episode");
                } else {
                    loginPinHelper.verifyParentalControl(rating);
                }
            }
        } else {
            // Second pass after login or the plan picker: only parental control is verified.
            loginPinHelper.verifyParentalControl(rating);
        }
    }

    private String getRating() {
        // Null when there is no pending content or it has no metadata.
        return pendingContent != null && pendingContent.getMetadata() != null
                ? pendingContent.getMetadata().getRating() : null;
    }

    /**
     * Needs a session token. The user's download list is read first (it also brings the local
     * list in line with the server), then the content detail, its series season and the download
     * urls are fetched together.
     */
    private void requestDownloadUrl(ContentBean content) {
        // Read from preferences on each call, so a token just saved by a login is picked up.
        final String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        // Without a token or content the request stops without showing loading.
        if (TextUtils.isEmpty(sessionToken) || content == null) {
            return;
        }
        showLoading(true);
        // Only success moves on; the response is not read here.
        subscribeNetworkTask(new DownloadRepo().getDownloadList(sessionToken), new DefaultObserver<DownloadTaskResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Hidden after the base handling, since no later step will run.
                showLoading(false);
            }

            @Override
            public void onSuccess(DownloadTaskResponse response) {
                // If the fragment was detached while waiting, loading is hidden and the chain
                // stops.
                if (mContext == null) {
                    showLoading(false);
                    return;
                }
                // Loading stays visible through the next request, and onDownloadUrl or onFailure
                // hides it.
                loadDownloadUrl(content, sessionToken);
            }
        });
    }

    private void loadDownloadUrl(ContentBean content, String sessionToken) {
        final ContentRepository api = new ContentRepository();
        Observable<ContentBean> detail = api.getContentDetail(content.getContentType(), content.getContentId());
        // The download URLs depend on the territory, so they are requested only after
        // fetchTerritory emits.
        Observable<DownloadUrlRsp> urls = GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<DownloadUrlRsp>>() {
                    @Override
                    public ObservableSource<DownloadUrlRsp> apply(String territory) throws Exception {
                        return api.getDownloadUrls(content.getContentId(), sessionToken, "0", "0", territory, content.getLang());
                    }
                });
        // An episode is stored with its season; other content has no series.
        Observable<List<SeriesDetailResp>> series = TextUtils.isEmpty(content.getTvseriesId())
                ? Observable.just(Collections.<SeriesDetailResp>emptyList())
                : api.getSeriesDetail(content.getTvseriesId(), "S" + content.getSeasonNumber())
                .map(new Function<SeriesDetailResp, List<SeriesDetailResp>>() {
                    @Override
                    public List<SeriesDetailResp> apply(SeriesDetailResp seriesDetailResp) throws Exception {
                        // Wrapped in a list so the non-episode branch can emit an empty list. An
                        // empty source would keep zip from emitting at all.
                        return Collections.singletonList(seriesDetailResp);
                    }
                });
        // zip waits for one item from each of the three requests. An error in any of them goes to
        // onError.
        subscribeNetworkTask(Observable.zip(detail, urls, series,
                new Function3<ContentBean, DownloadUrlRsp, List<SeriesDetailResp>, Object[]>() {
                    @Override
                    public Object[] apply(ContentBean contentBean, DownloadUrlRsp rsp, List<SeriesDetailResp> seriesList) throws Exception {
                        // Array order: detail, URLs, then the season or null. The casts in
                        // onSuccess rely on this order.
                        return new Object[]{contentBean, rsp, seriesList.isEmpty() ? null : seriesList.get(0)};
                    }
                }), new DefaultObserver<Object[]>() {
            @Override
            public void onError(Throwable e) {
                // onFailure hides loading and shows the message if there is one.
                onFailure(ErrorMessageUtil.getErrorMessage(e));
            }

            @Override
            public void onSuccess(Object[] result) {
                onDownloadUrl((ContentBean) result[0], (DownloadUrlRsp) result[1], (SeriesDetailResp) result[2]);
            }
        });
    }

    private void onDownloadUrl(ContentBean contentBean, DownloadUrlRsp rsp, SeriesDetailResp seriesDetail) {
        // Hidden first, so loading is cleared even when the fragment is already detached.
        showLoading(false);
        if (mContext == null) {
            return;
        }
        // A stream equal to the free space also counts as too big. Example: a 2 GB stream with 2
        // GB usable is rejected.
        if (rsp.getStreamSizeInByte() >= FileUtils.getUsableStorageSpace()) {
            MessageDialogFragment.newInstance(getString(R.string.external_storage_not_enough))
                    .show(getChildFragmentManager(), "MessageIconDialogFragment");
            return;
        }
        String warningMessage = rsp.getWarningMessage();
        if (!TextUtils.isEmpty(warningMessage)) {
            // Only button 1 goes on with the download.
            if (warningDialog != null) {
                // Closes any earlier warning so two never stack.
                warningDialog.dismiss();
            }
            warningDialog = Message2VerticalBtnDialogFragment.newInstance(warningMessage);
            warningDialog.setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                @Override
                public void onBtn1Click() {
                    chooseAudio(contentBean, rsp, seriesDetail);
                }

                @Override
                public void onBtn2Click() {
                    // Declining drops the reference, and the request ends here.
                    warningDialog = null;
                }
            });
            warningDialog.show(getChildFragmentManager(), "MessageIconDialogFragment");
        } else {
            // No warning text: the flow goes straight to the audio choice.
            chooseAudio(contentBean, rsp, seriesDetail);
        }
    }

    /**
     * One audio language needs no choice; several open the audio selector.
     */
    private void chooseAudio(ContentBean contentBean, DownloadUrlRsp rsp, SeriesDetailResp seriesDetail) {
        Map<String, String> urlMap = rsp.getDownloadURLs();
        // Exactly one entry is used as is, its key becoming the language and its value the URL. A
        // null map, an empty map or several entries all go to the selector dialog.
        if (urlMap != null && urlMap.size() == 1) {
            Map.Entry<String, String> entry = urlMap.entrySet().iterator().next();
            DownloadAudioSelectorBean selected = new DownloadAudioSelectorBean();
            selected.setLanguage(entry.getKey());
            selected.setUrl(entry.getValue());
            addDownload(contentBean, rsp, seriesDetail, selected);
        } else {
            // The dialog gets the URL answer and the content, and the chosen language continues to
            // addDownload.
            DownloadAudioSelectorDialog.newInstanceForContent(rsp, new DownloadAudioSelectorDialog.OnAudioSelectListener() {
                @Override
                public void onAudioSelect(DownloadAudioSelectorBean selected) {
                    addDownload(contentBean, rsp, seriesDetail, selected);
                }
            }, contentBean).show(getChildFragmentManager(), "DownloadAudioSelectorDialog");
        }
    }

    /**
     * Builds the task for the chosen audio, registers it with the server and starts it.
     */
    private void addDownload(ContentBean contentBean, DownloadUrlRsp rsp, SeriesDetailResp seriesDetail, DownloadAudioSelectorBean selected) {
        if (mContext == null) {
            return;
        }
        // The Wi-Fi gate is checked again because dialogs may have been open for a while. The same
        // once-only flag applies, so it passes if the prompt was already shown.
        if (!DownloadPrefs.isWifiOnlyPromptShown()
                && DownloadPrefs.isDownloadWifiOnly() && !NetworkUtils.isWifiConnected(mContext)) {
            MessageDialogFragment.newInstance(getString(R.string.download_error_without_wifi))
                    .setButtonText(getString(R.string.ok))
                    .show(getChildFragmentManager(), "MessageIconDialogFragment");
            DownloadPrefs.setWifiOnlyPromptShown(true);
            return;
        }
        // The task combines the chosen audio URL with the Widevine license URL, the advisory URL,
        // the season, the download and pause timeouts, and the opening and end credits.
        final DownloadTaskBean task = contentBean.buildDownloadBean(selected.getUrl(),
                rsp.getLicenseURLs().getWidevine(), rsp.getAdvisoryThemeUrl(), seriesDetail,
                rsp.getTimeoutDownloading(), rsp.getTimeoutPause(), rsp.getOpencredit(), rsp.getEndcredit());
        // If no task could be built, the unknown-error text with "buildDownloadBean" appended is
        // shown.
        if (task == null) {
            onFailure(getString(R.string.unknown_error) + "buildDownloadBean");
            return;
        }
        showLoading(true);
        // The server registers the task first, and nothing starts locally unless it accepts.
        subscribeNetworkTask(new DownloadRepo().addDownload(task, task.getSeriesContentId()), new DefaultObserver<NormalResponse>() {
            @Override
            public void onError(Throwable e) {
                onFailure(ErrorMessageUtil.getErrorMessage(e));
            }

            @Override
            public void onSuccess(NormalResponse response) {
                // Loading is hidden and analytics sent before the local download starts through
                // the download agency.
                showLoading(false);
                Appsflyer.logMediaDownloaded(MyApplication.getAppContext(), task, null);
                new DownloadProgressEventAction(task).sendEvents();
                new StartDownloadContent(contentBean).sendEvents();
                MyApplication.getDownloadInitiator().getDownloadAgency().startDownload(task);
            }
        });
    }

    private void onFailure(String message) {
        showLoading(false);
        // Nothing is shown when the fragment is detached or the message is empty; only loading is
        // hidden.
        if (mContext != null && !TextUtils.isEmpty(message)) {
            MessageDialogFragment.newInstance(message)
                    .setButtonText(getString(R.string.ok))
                    .show(getChildFragmentManager(), "MessageIconDialogFragment");
        }
    }

    /**
     * This fragment has no view; the parent's loading view stands in.
     */
    private void showLoading(boolean visible) {
        Fragment parent = getParentFragment();
        // If the parent is not a BaseFragment, no loading is shown anywhere.
        if (parent instanceof BaseFragment) {
            ((BaseFragment) parent).setLoadingVisibility(visible);
        }
    }

    @Override
    public void onJumpToLoginSelect() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, LoginSelectActivity.class);
        intent.putExtra("WHERE_TO_LOGIN", "jump_from_vod_detail");
        // The result comes back in onActivityResult under RL_VERIFY_PIN_FROM_BEGIN.
        startActivityForResult(intent, RL_VERIFY_PIN_FROM_BEGIN);
    }

    @Override
    public void onJumpToVerifyParentalPIN() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, VerifyParentalPINActivity.class);
        // The extras are added only when there is pending content; both video_title and download
        // carry the episode title.
        if (pendingContent != null) {
            intent.putExtra("contentBean", pendingContent);
            intent.putExtra("video_title", pendingContent.getEpisodeTitle());
            intent.putExtra("download", pendingContent.getEpisodeTitle());
        }
        startActivityForResult(intent, RL_VERIFY_PIN_DONE_FOR_INPUT);
    }

    @Override
    public void onLoginOrPinSuccess() {
        // The helper reports success, so the download request follows directly, without rerunning
        // the gates.
        requestDownloadUrl(pendingContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without pending content there is nothing to resume.
        if (pendingContent == null) {
            return;
        }
        if (requestCode == RL_VERIFY_PIN_FROM_BEGIN) {
            // 12001: the user left the login without signing in.
            if (resultCode != 12001) {
                // After login, the gates are rerun on the cached profile with lackPermissionOpen
                // false, leading to the parental-control check.
                checkList(VerifyLoginOrPinUtils.getCachedProfile(), false);
            }
        } else if (requestCode == 12201) {
            // 12202: the user left the plan picker without subscribing.
            if (resultCode != 12202) {
                // After the plan picker, the same rerun as after login.
                checkList(VerifyLoginOrPinUtils.getCachedProfile(), false);
            }
        } else if (requestCode == RL_VERIFY_PIN_DONE_FOR_INPUT && resultCode == 11003) {
            requestDownloadUrl(pendingContent);
        }
    }

    @Override
    public void onDestroy() {
        // Detached before the base teardown, as when a new check replaces it.
        if (billingChecker != null) {
            billingChecker.detach();
        }
        super.onDestroy();
    }
}

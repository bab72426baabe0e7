/*
 * Keeps download records consistent between this device, the local database and the server.
 * addDownload builds a mark request from a local task, device details and stored session values,
 * then fills in territory and language once the territory arrives. getDownloadList fetches the
 * account's remote list, deletes server entries for this device that have no local task,
 * reconciles local completed downloads missing from the server, and stores the adjusted download
 * count. removeDeviceDownloads asks the server to drop every record for this device's serial
 * number and turns errors into an empty response.
 */
package app.api;

import android.os.Build;

import com.lorvorio.hbo.bean.request.DeviceDetailsBean;
import com.lorvorio.hbo.bean.request.DownloadMarkBean;
import com.lorvorio.hbo.bean.request.RemoveBySerialNoRequest;
import com.lorvorio.hbo.bean.response.DownloadTaskResponse;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.download.DownloadTrackerModel;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.SharedPrefs;
import app.util.ContentTypeMapper;
import app.util.AppUtils;
import app.util.DownloadDbUtils;
import app.util.LanguageHelper;

import network.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DownloadRepo {

    public Observable<NormalResponse> addDownload(DownloadTaskBean bean, String tvseriesId) {
        final String sChannelID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");

        final DownloadMarkBean saveDownloadedBean = new DownloadMarkBean();
        saveDownloadedBean.setContentId(bean.getContentId());
        saveDownloadedBean.setContentType(ContentTypeMapper.toTvTypeSafe(bean.getContentType()));
        saveDownloadedBean.setTvseriesId(tvseriesId);
        // The profile id is always sent as "0"; getDownloadList and the watch-list removal request
        // use the same literal.
        saveDownloadedBean.setMultiProfileId("0");
        DeviceDetailsBean deviceDetails = new DeviceDetailsBean();
        deviceDetails.setDeviceName(Build.PRODUCT);
        deviceDetails.setDeviceType("android");
        deviceDetails.setModelNo(Build.MODEL);
        // getDownloadList compares this same device id against each remote entry to recognise this
        // device's records, so both must use the same source.
        deviceDetails.setSerialNo(AppUtils.getDeviceId(MyApplication.getAppContext()));
        saveDownloadedBean.setDeviceDetails(deviceDetails);
        String sCurrentUserSessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        saveDownloadedBean.setSessionToken(sCurrentUserSessionToken);
        saveDownloadedBean.setChannelPartnerId(sChannelID);

        // Only territory and language are filled inside flatMap, at subscription time; the other
        // fields, including the session token, are captured when addDownload is called.
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<NormalResponse>>() {
                    @Override
                    public ObservableSource<NormalResponse> apply(String territory) throws Exception {
                        saveDownloadedBean.setTerritory(territory);
                        saveDownloadedBean.setLang(LanguageHelper.getDefaultLanguageTag());
                        return ApiClient.getApi().addHboDownload(saveDownloadedBean);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DownloadTaskResponse> getDownloadList(String spAccountId) {
        // A single tracker model is created per call and reused by the map step to delete stale
        // server entries.
        final DownloadTrackerModel model = new DownloadTrackerModel();
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<DownloadTaskResponse>>() {
                    @Override
                    public ObservableSource<DownloadTaskResponse> apply(String territory) throws Exception {
                        final String sChannelID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
                        String lang = LanguageHelper.getDefaultLanguageTag();
                        return ApiClient.getApi().getHboDownloadList(spAccountId, sChannelID, "0", territory, AppUtils.getDeviceId(MyApplication.getAppContext()), lang);
                    }
                })
                .map(new Function<DownloadTaskResponse, DownloadTaskResponse>() {
                    @Override
                    public DownloadTaskResponse apply(DownloadTaskResponse downloadTaskResponse) throws Exception {

                        List<DownloadTaskResponse.ResultsBean> results = downloadTaskResponse.getResults();
                        // Every result is put here before the removal check below, so content
                        // removed from the response still counts as present on the server during
                        // the local pass.
                        Map remoteMap = new HashMap<>();
                        final String serialNo = AppUtils.getDeviceId(MyApplication.getAppContext());

                        int total = downloadTaskResponse.getTotal();
                        int totalDownload = downloadTaskResponse.getTotalDownload();
                        int currentDeviceCount = downloadTaskResponse.getCurrentDeviceCount();

                        // Iterates backwards so that results.remove does not shift the indexes
                        // still to be visited.
                        for (int i = results.size() - 1; i >= 0; i--) {
                            DownloadTaskResponse.ResultsBean bean = results.get(i);
                            remoteMap.put(bean.getContentId(), bean);

                            // An entry belongs to this device when its serial matches. If no local
                            // task exists for that content id, the server record is deleted and
                            // the three counters drop by one each: for example, 5, 3 and 2 with
                            // one orphaned entry become 4, 2 and 1.
                            if (serialNo.equals(bean.getDeviceDetails().getSerialNo())) {
                                DownloadTaskBean downloadTaskBean = DownloadDbUtils.getDownloadTask(bean.getContentId());
                                if (downloadTaskBean == null) {
                                    model.deleteHboDownload(bean.getContentId());

                                    total--;
                                    totalDownload--;
                                    currentDeviceCount--;
                                    results.remove(bean);
                                }
                            }
                        }

                        // A failure to read the cached profile is only logged and leaves
                        // profileResp null, which skips the local pass below.
                        ProfileResp profileResp = null;
                        try {
                            profileResp = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        List<DownloadTaskBean> dbList = DownloadDbUtils.listCompletedAnyAccount();
                        // The local pass runs only when there are completed local tasks and the
                        // cached profile's country equals the current territory, ignoring case;
                        // otherwise local downloads are left untouched.
                        if (dbList != null && dbList.size() > 0 && profileResp != null && profileResp.getCountryLong() != null && profileResp.getCountryLong().equalsIgnoreCase(GeogModel.getInstance().getTerritory())) {
                            for (int i = dbList.size() - 1; i >= 0; i--) {
                                DownloadTaskBean local = dbList.get(i);
                                // A local download that is absent from the remote map and not
                                // flagged errorNotAllowRestart is marked deletable and removed if
                                // its completion time is above zero; otherwise it is passed to
                                // setDownloadTimeout.
                                if (remoteMap.get(local.getContentId()) == null && !local.getErrorNotAllowRestart()) {
                                    if (local.getDownloadCompleteTime() > 0) {
                                        local.setCanDelete(true);
                                        MyApplication.getDownloadInitiator().getDownloadAgency().removeDownload(local.getContentId());
                                    } else {
                                        MyApplication.getDownloadInitiator().getDownloadAgency().setDownloadTimeout(local);
                                    }
                                }
                            }
                        }

                        // Writes the adjusted counters back, so subscribers and the stored count
                        // exclude the pruned entries.
                        downloadTaskResponse.setTotal(total);
                        downloadTaskResponse.setTotalDownload(totalDownload);
                        downloadTaskResponse.setCurrentDeviceCount(currentDeviceCount);

                        return downloadTaskResponse;
                    }
                })

                .doOnNext(new Consumer<DownloadTaskResponse>() {
                    @Override
                    public void accept(DownloadTaskResponse o) throws Exception {
                        // Stores the post-pruning totalDownload. It runs before the scheduler
                        // switches, so it executes on the io thread.
                        SharedPrefs.putPreference(MyApplication.getAppContext(), "had download count", o.getTotalDownload());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<NormalResponse> removeDeviceDownloads() {
        // Uses the last stored account id, or an empty string if none was saved.
        final String spAccountId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "last_spAccountID", "");
        final String lang = LanguageHelper.getDefaultLanguageTag();

        final RemoveBySerialNoRequest request = new RemoveBySerialNoRequest();
        request.setSpAccountID(spAccountId);
        request.setSerialNo(AppUtils.getDeviceId(MyApplication.getAppContext()));
        request.setLang(lang);
        // Errors become an empty NormalResponse, so subscribers receive onNext instead of onError.
        // No schedulers are set here.
        return ApiClient.getApi().removeBySerialNo(request)
                .onErrorReturn(new Function<Throwable, NormalResponse>() {
                    @Override
                    public NormalResponse apply(Throwable throwable) throws Exception {
                        return new NormalResponse();
                    }
                });
    }
}

/*
 * Coordinates offline video downloads for the UI by keeping three things in step: the greenDAO
 * DownloadTaskBean rows, the ExoPlayer download layer behind DownloadTracker, and the remote
 * status sent through DownloadTrackerModel. startDownload checks connectivity and stores the task,
 * then prepareLicenseAndImages fetches the Widevine offline license and up to three images before
 * the task is handed to the tracker. Exo progress flows back through notifyCurrentDownloads, which
 * maps each Download.state onto the row's status and the registered listeners. Every removal path
 * ends in deleteDownloadTaskBean. The lock field serialises license file writes, and
 * beforeNetWorkEnable remembers the last connectivity seen so that repeated network callbacks are
 * filtered out.
 */
package com.lorvorio.hbo.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.api.ThumbnailManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.reactivex.functions.Function4;

import app.util.DownloadDbUtils;
import app.util.DownloadPrefs;
import app.util.ToastUtil;
import app.util.LogUtils;
import app.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import com.google.android.exoplayer2.source.dash.DashUtil;

import hk.hbo.hbogo.R;

import com.bumptech.glide.request.transition.Transition;

/**
 * 用于对UI层提供下载管理
 */
public class DownloadAgencyImp extends AbstractDownloadAgency {
    private static final String TAG = "DownloadAgencyImp";
    /**
     * Monitor shared by every license-download thread of this instance, so that two threads
     * writing the same .pem file cannot both fetch and write it; it also means license fetches run
     * one at a time.
     */
    private final byte[] lock = new byte[1];
    private Context mContext;
    private DownloadTracker mDownloadTracker;
    /**
     * Last connectivity value recorded by checkContinueStartDownloads; it starts false, so the
     * first connected network-change call is never filtered out.
     */
    private boolean beforeNetWorkEnable;

    /**
     * Package-private, so instances are created only from this package; both fields are fixed for
     * the object's lifetime.
     */
    DownloadAgencyImp() {
        mContext = MyApplication.getAppContext();
        mDownloadTracker = new DownloadTracker();
    }

    /**
     * 从DB和Exo的文件删除DownloadTaskBean文件
     * 要注意，这个方法，不检查DB中task的存在性和状态，实际上执行的是 将task的状态更新为删除
     *
     * @param bean 需要删除的DB中的task对象
     */
    private void deleteDownloadTaskBean(DownloadTaskBean bean) {
        // A null bean is tolerated because delteExoDownloadActionFiles passes a fresh DB lookup
        // that can miss a task deleted earlier.
        if (bean == null) return;

        // The .pem path is derived from the manifest URL, so every task sharing a URL shares one
        // license file, and deleting it affects all of them.
        Uri url = Uri.parse(bean.getUrl());
        //删除License key文件
        File licenseKeyPemFile = new File(Constants.getPemPath(url));
        if (licenseKeyPemFile.exists()) {
            licenseKeyPemFile.delete();
        }
        //删除同一地址对应的下载记录
        List<DownloadTaskBean> downloadTaskBeans = DownloadDbUtils.listFinishedByUrl(url);
        for (DownloadTaskBean dTask : downloadTaskBeans) {
            new DownloadTrackerModel().deleteHboDownload(dTask.getContentId());
        }
        // The three branches cover every combination of the two flags, so exactly one applies:
        // canDelete true, then canDelete false without errorNotAllowRestart, then canDelete false
        // with it; the last only sets status -1.
        if (bean.getCanDelete()) {
            bean.changeState(0, 6, -1, 0, 1, 2, 3, 4, 5);
            LogUtils.debugWithTag(TAG, "已删除");
        } else if (!bean.getCanDelete() && !bean.getErrorNotAllowRestart()) {
            bean.changeState(0, 5, -1, 0, 1, 2, 3, 4);
            LogUtils.debugWithTag(TAG, "已过期");
        } else if (!bean.getCanDelete() && bean.getErrorNotAllowRestart()) {
            bean.setStatus(-1);
            LogUtils.debugWithTag(TAG, "Timeout Error.");
        }
        // Listeners and EventBus subscribers both receive the bean after its state change, so they
        // see the updated status.
        notifyRemoveFinishListeners(bean);
        EventBus.getDefault().post(bean);
    }

    /**
     * Re-reads the row by contentId instead of trusting the passed object, then removes the Exo
     * download even when the row is already gone, so the Exo side is cleaned up either way.
     */
    private void delteExoDownloadActionFiles(DownloadTaskBean dbTask) {
        DownloadTaskBean downloadTaskBean = DownloadDbUtils.getDownloadTask(dbTask.getContentId());
        //downloadTask 有可能已被删除，此时 downloadTaskBean 为 null
        deleteDownloadTaskBean(downloadTaskBean);
        mDownloadTracker.removeDownload(dbTask.getContentId());
    }

    /**
     * Returns false without touching the DB only when a check fails: the Wi-Fi-only preference
     * without Wi-Fi, or no network at all, each with its own toast; otherwise it stores the task,
     * picks its initial status, and always starts the license/image preparation.
     */
    @Override
    public boolean startDownload(DownloadTaskBean downloadTaskBean) {
        if (DownloadPrefs.isDownloadWifiOnly() && !NetworkUtils.isWifiConnected(mContext)) {
            ToastUtil.showToast(R.string.download_error_without_wifi);
            return false;
        }
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showToast(R.string.network_error);
            return false;
        }
        //Resume ExoDownloadService manually
        mDownloadTracker.pauseOrResumeAllDownloads(false);

        LogUtils.debugWithTag(TAG, "~~startDownload  status: " + downloadTaskBean.getStatus() + " id: " + downloadTaskBean.getId());
        //更新Db
        DownloadDbUtils.insertOrReplaceTask(downloadTaskBean);
        //启动下载任务
        int downloadingCount = DownloadDbUtils.listQueued().size();
        // The queue size is read after the insert; with exactly 3 the task goes to status 1, any
        // other count takes the else branch, and the remote "downloading" report happens only if
        // changeState returns true.
        if (downloadingCount == 3) {
            //已有3个下载，那么就直接将状态改为等待
            downloadTaskBean.changeState(downloadTaskBean.getDownloadPercentage(), 1, -1, 0, 3);
        } else {
            // 未满3个下载，则启动一个下载
            if (downloadTaskBean.changeState(downloadTaskBean.getDownloadPercentage(), 2, -1, 0, 3)) {
                // 同步下载状态
                new DownloadTrackerModel().setHboDownloadWithStatus(downloadTaskBean.getContentId(), "downloading", null);
                LogUtils.debugWithTag(TAG, "startDownload:::  开始下载");
            }
        }

        //下载License和图片
        prepareLicenseAndImages(downloadTaskBean);
        // Listeners are told right away, before the asynchronous license and image fetches in
        // prepareLicenseAndImages finish.
        notifyDataChangeListeners(downloadTaskBean);

        return true;
    }

    /**
     * Runs four one-shot Boolean sources (license, advisory image, thumbnail, series image)
     * through Observable.zip, which waits until each has emitted once and then ANDs them; the Exo
     * download starts only if all four are true.
     */
    private void prepareLicenseAndImages(final DownloadTaskBean downloadTaskBean) {
        LogUtils.debugWithTag(TAG, "startServiceWithAction:  " + downloadTaskBean.getContentId());
        // Works on the stored row rather than the argument, so the had-downloaded flags already
        // saved on it decide which fetches are skipped; if the row is missing nothing happens at
        // all.
        final DownloadTaskBean downloadTaskBeanFind = DownloadDbUtils.getDownloadTask(downloadTaskBean.getContentId());
        if (downloadTaskBeanFind == null) return;
        // Each source emits exactly one value and completes on whichever thread its callback
        // fires, so zip produces a single combined result.
        Observable.zip(
                //下载视频License文件
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    // A license already marked as fetched short-circuits to true; otherwise
                    // downloadLicense is given 5 retries and its callback becomes the emission.
                    if (!downloadTaskBeanFind.getHadDownLicense()) {
                        LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " no license,  start download license: " + downloadTaskBeanFind.getUrl());
                        downloadLicense(Uri.parse(downloadTaskBeanFind.getUrl()), downloadTaskBeanFind.getLicenseLink(), 5, new LicenseAndPicDownloadCallback() {
                            @Override
                            public void onSuccess() {
                                LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " start download license success");
                                emitter.onNext(true);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure() {
                                LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " start download license failure");
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    } else {
                        LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " had license");
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                }).doOnNext(aBoolean -> {
                    // Each doOnNext sets the matching had-downloaded flag only on true, so a later
                    // retry of startDownload refetches only the parts that failed.
                    if (aBoolean) downloadTaskBeanFind.setHadDownLicense(true);
                }),

                //下载 广告图片
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    //=============================加载加强说明图片===================================
                    if (!downloadTaskBeanFind.getHadDownAdvisoryImage()) {
                        // An empty advisory image URL counts as success, so content without that
                        // image is not blocked from downloading.
                        String url000 = downloadTaskBeanFind.getAdvisoryImage();
                        if (TextUtils.isEmpty(url000)) {
                            LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " no need ad image.");
                            emitter.onNext(true);
                            emitter.onComplete();
                            return;
                        }
                        LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " no image111,  start download image: " + downloadTaskBeanFind.getAdvisoryImage());
                        downloadImage(downloadTaskBeanFind.getAdvisoryImage(), 5, new LicenseAndPicDownloadCallback() {
                            @Override
                            public void onSuccess() {
                                LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " start download image success111");
                                emitter.onNext(true);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure() {
                                LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " start download image failure111");
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    } else {
                        LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " had image111");
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                }).doOnNext(aBoolean -> {
                    if (aBoolean) {
                        downloadTaskBeanFind.setHadDownAdvisoryImage(true);
                    }
                }),

                //下载 缩略图
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    // Same pattern as the advisory image: an empty thumbnail URL emits true,
                    // otherwise Glide fetches it with 5 tries.
                    if (!downloadTaskBeanFind.getHadDownThumbnailImage()) {
                        String url000 = downloadTaskBeanFind.getThumbnail();
                        if (TextUtils.isEmpty(url000)) {
                            LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " no need thumbnail.");
                            emitter.onNext(true);
                            emitter.onComplete();
                            return;
                        }
                        LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " no image222,  start download image: " + downloadTaskBeanFind.getThumbnail());
                        downloadImage(downloadTaskBeanFind.getThumbnail(), 5, new LicenseAndPicDownloadCallback() {
                            @Override
                            public void onSuccess() {
                                LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " start download image success222");
                                emitter.onNext(true);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure() {
                                LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " start download image failure222");
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    } else {
                        LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " had image222");
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                }).doOnNext(aBoolean -> {
                    if (aBoolean) {
                        downloadTaskBeanFind.setHadDownThumbnailImage(true);
                    }
                }),

                //下载 剧集图片
                Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    // An empty series thumbnail, as for a movie, is treated as nothing to fetch
                    // and emits true.
                    if (!downloadTaskBeanFind.getHadDownSeriesImage()) {
                        String url000 = downloadTaskBeanFind.getSeriesThumbnail();
                        if (TextUtils.isEmpty(url000)) {
                            LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " movie no need series image.");
                            emitter.onNext(true);
                            emitter.onComplete();
                            return;
                        }
                        LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " no image333,  start download image: " + downloadTaskBeanFind.getSeriesThumbnail());
                        downloadImage(downloadTaskBeanFind.getSeriesThumbnail(), 5, new LicenseAndPicDownloadCallback() {
                            @Override
                            public void onSuccess() {
                                LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " start download image success333");
                                emitter.onNext(true);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure() {
                                LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " start download image failure333");
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    } else {
                        LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " had image333");
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                }).doOnNext(aBoolean -> {
                    if (aBoolean) {
                        downloadTaskBeanFind.setHadDownSeriesImage(true);
                    }
                }),
                (Function4<Boolean, Boolean, Boolean, Boolean, Boolean>) (aBoolean, aBoolean2, aBoolean3, aBoolean4) ->
                        aBoolean && aBoolean2 && aBoolean3 && aBoolean4
        ).subscribe(new Observer<Boolean>() {
            // The subscription is not kept, so this chain cannot be cancelled from here.
            @Override
            public void onSubscribe(Disposable d) {
            }

            // Receives the AND of the four fetch results, for example true, true, false, true
            // gives false and takes the failure branch.
            @Override
            public void onNext(Boolean hasDownLoadLicenseAndImage) {
                // Reads the row a third time because the task may have been deleted or changed
                // while the fetches ran; a missing row means the result is dropped.
                DownloadTaskBean downloadTaskBeanFindAgain = DownloadDbUtils.getDownloadTask(downloadTaskBean.getContentId());
                if (downloadTaskBeanFindAgain != null) {
                    //根据操作更新数据库文件
                    if (hasDownLoadLicenseAndImage) {
                        LogUtils.debugWithTag(TAG, "license and image download success");
                        // The tracker download and thumbnail fetch start only when changeState
                        // accepts the move to status 2 from the listed states.
                        if (downloadTaskBeanFindAgain.changeState(downloadTaskBeanFindAgain.getDownloadPercentage(), 2, 1, 2)) {
                            mDownloadTracker.startDownload(downloadTaskBean);
                            // The thumbnail download starts only when the config gives a non-empty
                            // path; it uses the task's contentId and duration.
                            new ThumbnailManager().getThumbnailPathFromConfig().subscribe(s -> {
                                if (!TextUtils.isEmpty(s)) {
                                    ThumbnailManager.startThumbnailDownload(mContext,
                                            downloadTaskBean.getContentId(), downloadTaskBean.getDuration(), s);
                                }
                            });
                        }
                    } else {
                        // On failure the row is moved to -1 only from the listed states, and
                        // listeners are told only if that change was accepted.
                        LogUtils.debugWithTag(TAG, "license and image download failure, currentState: " + downloadTaskBeanFindAgain.getStatus());
                        if (downloadTaskBeanFindAgain.changeState(downloadTaskBeanFindAgain.getDownloadPercentage(), -1, 1, 2)) {
                            LogUtils.debugWithTag(TAG, "license and image download failure, notify ERROR!");
                            notifyDataChangeListeners(downloadTaskBeanFindAgain);
                        }
                    }
                }
            }

            // Errors from the zip are swallowed, so a throwing source leaves the row in whatever
            // status it had.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Counts down retries recursively: with retryTime 5, Glide is tried at most five times (5, 4,
     * 3, 2, 1) and onFailure is called when the count reaches 0.
     */
    private void downloadImage(String imageUrl, int retryTime, final LicenseAndPicDownloadCallback licenseAndPicDownloadCallback) {
        if (retryTime > 0) {
            // Loads through the application context so the request is not tied to any screen's
            // lifecycle.
            com.bumptech.glide.Glide.with(MyApplication.getAppContext())
                    .asBitmap()
                    .load(imageUrl)
                    .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bitmap is saved under a name derived from its URL before success
                            // is reported.
                            MyOfflineLicenseHelper.saveImageToLocalStorage(MyApplication.getAppContext(), resource, imageUrl);
                            licenseAndPicDownloadCallback.onSuccess();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Each load failure starts a fresh Glide request with one fewer retry
                            // rather than failing at once.
                            downloadImage(imageUrl, retryTime - 1, licenseAndPicDownloadCallback);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            // Reached either on the first call with retryTime 0 or after all retries are used up.
            licenseAndPicDownloadCallback.onFailure();
        }

    }

    /**
     * Fetches the Widevine offline license for a DASH manifest and stores the returned key set ID
     * in the .pem file; the callback gets exactly one onSuccess or onFailure for the whole retry
     * chain.
     */
    private void downloadLicense(final Uri dashUri, final String widevineLicenseUrl, final int retryTime, final LicenseAndPicDownloadCallback licenseAndPicDownloadCallback) {
        LogUtils.debugWithTag(TAG, "start download license dashUri:  " + dashUri);
        LogUtils.debugWithTag(TAG, "start download license widevineLicenseUrl:  " + widevineLicenseUrl);
        // A missing manifest URI or license URL fails at once, without any retry.
        if (dashUri == null || TextUtils.isEmpty(dashUri.toString()) || TextUtils.isEmpty(widevineLicenseUrl)) {
            LogUtils.debugWithTag(TAG, "onfailure 1");
            licenseAndPicDownloadCallback.onFailure();
            return;
        }
        //检查给定mpd的.pem文件是否已存在，若已存在则不下

        final File file = new File(Constants.getPemPath(dashUri));
        // A non-empty .pem file means the license is already present; an empty file does not
        // count, so a failed earlier write is fetched again.
        if (file.exists() && file.length() != 0) {
            licenseAndPicDownloadCallback.onSuccess();
        } else {
            // Network and DRM calls run on a new thread because they block; the callback therefore
            // fires on that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // First check without the lock skips waiting when another thread has already
                    // written the file.
                    if (file.exists() && file.length() > 0) {
                        LogUtils.debugWithTag(TAG, "onSuccess 1");
                        licenseAndPicDownloadCallback.onSuccess();
                        return;
                    }
                    // Checked again under the lock because another thread may have finished
                    // writing while this one was waiting.
                    synchronized (lock) {
                        if (file.exists() && file.length() > 0) {
                            LogUtils.debugWithTag(TAG, "onSuccess 2");
                            licenseAndPicDownloadCallback.onSuccess();
                            return;
                        }

                        // One factory is shared by the manifest data source and the DRM helper, so
                        // both use the same HTTP settings.
                        HttpDataSource.BaseFactory httpFactory = new DefaultHttpDataSourceFactory("ExoPlayerDemo");
                        DataSource dataSource = httpFactory.createDataSource();
                        try {
                            // The parent directories and an empty file are created before the
                            // network calls, so an attempt that fails leaves a zero-length file,
                            // which the length checks above treat as absent.
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                            //这里就已经读到mpd信息并且成功解析了
                            com.google.android.exoplayer2.source.dash.manifest.DashManifest manifest = DashUtil.loadManifest(dataSource, dashUri);
                            // The helper posts license requests to widevineLicenseUrl; it is given
                            // the DRM init data of the first period's format.
                            MyOfflineLicenseHelper myOfflineLicenseHelper = MyOfflineLicenseHelper.newWidevineInstance(widevineLicenseUrl, httpFactory, new DrmSessionEventListener.EventDispatcher());
                            //发送license请求获取key
                            byte[] keySetId = myOfflineLicenseHelper.downloadLicense(DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0)));
                            // The remaining license duration is read only to be logged.
                            LogUtils.debugWithTag(TAG, "Check the downloaded license duration: " +
                                    myOfflineLicenseHelper.getLicenseDurationRemainingSec(keySetId).first + " seconds");
                            // An empty file left by a failed attempt is written too.
                            if (file.exists()) {
                                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                                bufferedOutputStream.write(keySetId);
                                bufferedOutputStream.flush();
                                dataSource.close();
                            }

                            // Success is reported only after the key set ID has been written and
                            // flushed.
                            LogUtils.debugWithTag(TAG, "onSuccess 3");
                            licenseAndPicDownloadCallback.onSuccess();
                            return;
                        } catch (Exception e) {
                            // Any failure in the manifest, license, or write steps falls through
                            // to the retry logic below, after the lock is released.
                            LogUtils.debugWithTag(TAG, "license exception: " + e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }

                    // The retry is checked after the attempt: starting from 5, attempts run at 5,
                    // 4, 3, 2, 1 and 0, six in all, before onFailure; each retry starts a new
                    // thread.
                    if (retryTime > 0) {
                        LogUtils.debugWithTag(TAG, "retry:  " + retryTime);
                        downloadLicense(dashUri, widevineLicenseUrl, retryTime - 1, licenseAndPicDownloadCallback);
                    } else {
                        LogUtils.debugWithTag(TAG, "onFailure 2");
                        licenseAndPicDownloadCallback.onFailure();
                    }
                }
            }).start();
        }
    }


    /**
     * Decides whether Exo downloads should run, based on connectivity and on whether any DB tasks
     * are paused.
     */
    @Override
    public void checkContinueStartDownloads(boolean networkChanged) {
        // This local context shadows the field with the same application context.
        Context mContext = MyApplication.getAppContext();
        final boolean networkEnable = NetworkUtils.isNetworkConnected(mContext);
        // For network-change callbacks, an unchanged connected state is ignored, so only real
        // transitions trigger a resume or pause.
        if (networkChanged) {
            if (networkEnable == beforeNetWorkEnable) {
                return;
            }
        }

        // Stored before acting, so a callback repeated during the resume or pause below is
        // filtered out.
        beforeNetWorkEnable = networkEnable;
        // With paused rows present, only Wi-Fi resumes; mobile data or no network pauses
        // everything, whatever the Wi-Fi-only preference says.
        if (DownloadDbUtils.listPaused().size() > 0) {
            if (networkEnable && NetworkUtils.isWifiConnected(mContext)) {
                //开始下载
                resumeAllDownloads();
            } else {
                //暂停全部下载
                pauseAllDownloads();
            }
        } else {
            // With no paused rows, any download still known to the Exo download manager is paused.
            List<Download> list = MyApplication.getDownloadInitiator().getDownloadManager().getCurrentDownloads();
            if (list != null && !list.isEmpty()) {
                pauseAllDownloads();
            }
        }

    }

    /**
     * 更新三处：
     * 1、更新UI
     * 2、更新DB中task状态
     * 3、没有更新Exo设置的状态
     */
    @Override
    public void notifyCurrentDownloads(Download download) {
        // Called for each Exo Download update; it maps the Exo state (0 queued, 1 stopped, 2
        // downloading, 3 completed, 4 failed, 5 removing) onto the row's status and notifies
        // listeners.
        LogUtils.debugWithTag(TAG, "notifyCurrentDownloads() [" + download.request.uri + "]" + download.getPercentDownloaded() + "               " + download.state);
        // The Exo request id is the contentId used as the DB key.
        DownloadTaskBean downloadTaskBean = DownloadDbUtils.getDownloadTask(download.request.id);
        // The lookup is widened to every account only when download.state is 5.
        if (downloadTaskBean == null && download.state == 5) {
            //如果是删除的状态，查询所有账号的Task数据
            downloadTaskBean = DownloadDbUtils.getDownloadTaskAnyAccount(download.request.id);
        }
        // No row even after the wider lookup: the update is handed to removeDownload and nothing
        // else is done.
        if (downloadTaskBean == null) {
            //这种就是数据出现异常，后台依然在下载这个视频，但是UI层对于这个视频已经删除了
            //所以需要在Exo文件管理器中，将他进行删除
            LogUtils.debugWithTag(TAG, "Exo后台存在TaskState,GreenDao不存在，这是不正常的情况");
            //TODO 这里没有拿到相关的参数，等于暂时无法删除
            removeDownload(download.request.id);
            return;
        }
        // Each milestone fires once, guarded by its own flag, and only above the threshold; a jump
        // from 10 to 80 fires 50, then 25, then 75 in the same call, while exactly 50 fires
        // nothing.
        if (!downloadTaskBean.getComplete50percent()) {
            if (download.getPercentDownloaded() > 50) {
                downloadTaskBean.reach50Percent();
            }
        }
        if (!downloadTaskBean.getComplete25percent()) {
            if (download.getPercentDownloaded() > 25) {
                downloadTaskBean.reach25Percent();
            }
        }
        if (!downloadTaskBean.getComplete75percent()) {
            if (download.getPercentDownloaded() > 75) {
                downloadTaskBean.reach75Percent();
            }
        }
        // A removing update goes straight to deletion; the percentage and listeners below are
        // skipped because deleteDownloadTaskBean does its own notification.
        if (download.state == 5) {
            //主要处理删除和过期的状态 改变UI状态即可
            LogUtils.debugWithTag(TAG, "已删除");
            deleteDownloadTaskBean(downloadTaskBean);
            return;
        }
        //只有在Greendao所记录状态处于进行中才继续
        if (download.state == 3 && downloadTaskBean.getStatus() == 2) {
            // Captured so the asynchronous callbacks work on this row.
            DownloadTaskBean currentDownloadTask = downloadTaskBean;
            // The local row is marked complete only after the server accepts the completed status.
            new DownloadTrackerModel().setHboDownloadWithStatus(downloadTaskBean.getContentId(), "completed",
                    new DefaultObserver() {
                        @Override
                        public void onSuccess(Object o) {
                            // Completion listeners are used here instead of data-change listeners.
                            currentDownloadTask.changeState(download.getPercentDownloaded(), 4, 2);
                            LogUtils.debugWithTag(TAG, "已完成");
                            notifyOnCompleteListeners(currentDownloadTask);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If the server call fails, the row moves to status 3 from the listed
                            // states, so a later update can complete it again.
                            currentDownloadTask.changeState(download.getPercentDownloaded(), 3, 1, 2);
                            notifyDataChangeListeners(currentDownloadTask);
                        }
                    });
            return;
        }
        // The remote "downloading" report is sent only when the local state change actually
        // happens, so repeated progress updates do not resend it.
        if (download.state == 2) {
            if (downloadTaskBean.changeState(download.getPercentDownloaded(), 2, -1, 0, 1, 3)) {
                new DownloadTrackerModel().setHboDownloadWithStatus(downloadTaskBean.getContentId(), "downloading", null);
                LogUtils.debugWithTag(TAG, "开始下载");
            }
        }
        //界面上添加的是paused
        if (download.state == 1) {
            // An Exo stop maps to status 3, which is what the UI shows as paused, and the server
            // is told "paused".
            if (downloadTaskBean.changeState(download.getPercentDownloaded(), 3, 1, 2)) {
                new DownloadTrackerModel().setHboDownloadWithStatus(downloadTaskBean.getContentId(), "paused", null);
                LogUtils.debugWithTag(TAG, "暂停下载");
            }
        }


        // A queued Exo download moves the row to waiting status 1 without any remote report.
        if (download.state == 0) {
            if (downloadTaskBean.changeState(download.getPercentDownloaded(), 1, -1, 0, 2, 3)) {
                LogUtils.debugWithTag(TAG, "加入等待队列");
            }
        }
        // An Exo failure sets status -1 but reports "paused" remotely.
        if (download.state == 4) {
            if (downloadTaskBean.changeState(download.getPercentDownloaded(), -1, 2)) {
                new DownloadTrackerModel().setHboDownloadWithStatus(downloadTaskBean.getContentId(), "paused", null);
                LogUtils.debugWithTag(TAG, "下载失败");
            }
        }
        // Only positive percentages are stored, so an unset or zero value never overwrites earlier
        // progress.
        if (download.getPercentDownloaded() > 0) {
            downloadTaskBean.setDownloadPercentage(download.getPercentDownloaded());
        }
        // Listeners are notified on every non-terminal update, whether or not a state changed.
        notifyDataChangeListeners(downloadTaskBean);
    }

    /**
     * Pauses every download at the tracker level only; DB rows are updated later through
     * notifyCurrentDownloads.
     */
    @Override
    public void pauseAllDownloads() {
        mDownloadTracker.pauseOrResumeAllDownloads(true);
    }

    /**
     * If the license or advisory image is still missing, the Exo download never started, so only
     * the row changes and the method returns; otherwise, or when no row exists, the tracker is
     * told to pause this download.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void pauseDownload(String mediacontentId) {
        DownloadTaskBean downloadTaskBean = DownloadDbUtils.getDownloadTask(mediacontentId);
        if (downloadTaskBean != null) {
            // 没下载license或广告图片，则说明任务根本没有执行，直接更新状态就可以
            if (!downloadTaskBean.getHadDownLicense() || !downloadTaskBean.getHadDownAdvisoryImage()) {
                LogUtils.debugWithTag(TAG, downloadTaskBean.getContentId() + " pause a no start download");
                // The current status is passed as the only allowed state, so the move to 3 is
                // accepted whatever the status is.
                downloadTaskBean.changeState(downloadTaskBean.getDownloadPercentage(), 3, downloadTaskBean.getStatus());
                notifyDataChangeListeners(downloadTaskBean);
                return;
            } else {
                //根据操作更新数据库文件
                new DownloadTrackerModel().setHboDownloadWithStatus(downloadTaskBean.getContentId(), "paused", null);
                // Set directly, not through changeState, so this pause applies from any state.
                downloadTaskBean.setStatus(3);
                notifyDataChangeListeners(downloadTaskBean);
            }
        }
        //pause这个ExoTask
        mDownloadTracker.pauseOrResumeDownload(mediacontentId, true);
    }

    //重建过期和下载超时的任务
    @Override
    public void rebuildExpired() {
        // Both lists go through full Exo and DB cleanup; a null or empty list is skipped.
        List<DownloadTaskBean> quedAndWilExpireTasks = DownloadDbUtils.listPendingOrExpiring();
        if (quedAndWilExpireTasks != null && quedAndWilExpireTasks.size() > 0) {
            for (DownloadTaskBean quedAndWillExpireTask : quedAndWilExpireTasks) {
                delteExoDownloadActionFiles(quedAndWillExpireTask);
            }
        }

        //还有下载超时的
        List<DownloadTaskBean> expiredTasks = DownloadDbUtils.listStalledDownloads();
        // Stalled downloads also get the timeout flags from setDownloadTimeout.
        if (expiredTasks != null && expiredTasks.size() > 0) {
            for (DownloadTaskBean expiredTask : expiredTasks) {
                // 除了更新状态，还要删除文件
                setDownloadTimeout(expiredTask);
            }
        }
    }

    /**
     * Returns the number of completed rows found across all accounts, including those only marked
     * removed without file deletion.
     */
    @Override
    public int removeAllDownloads() {
        //删除全部已完成的的文件，也包括Exo中文件和Pem文件
        List<DownloadTaskBean> completedDownloadTaskBeans = DownloadDbUtils.listCompletedAnyAccount();
        // Setting canDelete forces deleteDownloadTaskBean into its first branch, so every
        // non-expired row gets the removed status.
        for (DownloadTaskBean bean : completedDownloadTaskBeans) {
            // Expired tasks (changeState(0, 6, 5) true) have no files left to delete; they are
            // only marked removed, and counted in the returned size.
            if (bean.changeState(0, 6, 5)) {
                //如果过期中为了避免重复删除就不删了。
                notifyRemoveFinishListeners(bean);
                continue;
            }
            bean.setCanDelete(true);
            deleteDownloadTaskBean(bean);
        }

        // Exo data is cleared after the loop, so the per-row deletes above run first.
        mDownloadTracker.removeAllDownloads();

        // A list of 4 rows with one expired still returns 4.
        return completedDownloadTaskBeans.size();
    }

    /**
     * Does nothing for an unknown contentId; delteExoDownloadActionFiles re-reads the row itself.
     */
    @Override
    public void removeDownload(String mediaContentID) {
        DownloadTaskBean downloadTaskBean = DownloadDbUtils.getDownloadTask(mediaContentID);
        if (downloadTaskBean != null) {
            delteExoDownloadActionFiles(downloadTaskBean);
        }
    }

    /**
     * The tracker is resumed first, then each paused row is either restarted or re-paused.
     */
    @Override
    public void resumeAllDownloads() {
        mDownloadTracker.pauseOrResumeAllDownloads(false);
        List<DownloadTaskBean> pausedDownloadBeans = DownloadDbUtils.listPaused();
        for (DownloadTaskBean bean : pausedDownloadBeans) {
            // Rows not allowed to start automatically are paused again, so the global resume above
            // does not leave their Exo downloads running; startDownload may still refuse others
            // and show a toast for each.
            if (bean.getCanStartAuto()) {
                startDownload(bean);
            } else {
                //不允许自动开始的任务保持暂停
                pauseDownload(bean.getContentId());
            }
        }
    }

    /**
     * Cleans up the Exo side and DB row first, then marks the task so it cannot restart
     * automatically.
     */
    @Override
    public void setDownloadTimeout(DownloadTaskBean expiredTask) {
        // 彻底删除Exo文件
        delteExoDownloadActionFiles(expiredTask);
        // These flags are set on the passed object after deletion, so the removed state set in
        // deleteDownloadTaskBean was decided without them.
        expiredTask.setErrorNotAllowRestart(true);
        expiredTask.setCanStartAuto(false);
        expiredTask.setStatus(-1);
    }

    /**
     * Completion callback shared by the license and image fetchers; the zip in
     * prepareLicenseAndImages waits for one call per source.
     */
    private interface LicenseAndPicDownloadCallback {
        void onSuccess();

        void onFailure();
    }

}

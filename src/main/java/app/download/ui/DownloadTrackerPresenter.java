/*
 * Drives the download buttons and status icons of download tasks, and runs the flow that registers
 * a task on the server again before handing it to the download agency. A restart runs through
 * restartDownload or tryStartDownload, checkWifiAndBilling, fetchDownloadUrl, the
 * DownloadTaskObserver, DownloadUrlMapper and DownloadUrlObserver chain, onDownloadUrlReady, an
 * optional warning dialog, showAudioSelector and requestDownloadLicense, which registers the task
 * and then starts it. The fragment's loading indicator is shown before each network step and
 * hidden on its result. registerTrackerListener and unregisterTrackerListener are meant to be
 * called in pairs, so that every callback added to the agency is also removed.
 */
package app.download.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorvorio.hbo.bean.DownloadAudioSelectorBean;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.download.AbstractDownloadAgency;
import com.lorvorio.hbo.fragment.downloads.DownloadAudioSelectorDialog;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.DownloadProgressRoundBar;

import hk.hbo.hbogo.R;

import app.api.DownloadRepo;

import java.util.Map;

import app.presenter.BillingCheckPresenter;

import app.util.DownloadDbUtils;
import app.util.DownloadPrefs;
import app.util.ErrorMessageUtil;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import app.util.SubscriptionRegionChecker;
import app.util.ToastUtil;

public class DownloadTrackerPresenter {
   private AbstractDownloadAgency downloadAgency;
   private AbstractDownloadAgency.DownloadTrackerCallback trackerCallback;
   /**
    * Package-private so that DownloadTaskObserver and DownloadUrlObserver can drive this
    * fragment's loading state and check its context.
    */
   BaseFragment fragment;
   /**
    * Keeps the last warning dialog shown so that a new warning replaces it instead of stacking on
    * top of it.
    */
   private Message2VerticalBtnDialogFragment warningDialog;

   public DownloadTrackerPresenter(BaseFragment fragment, AbstractDownloadAgency.DownloadTrackerCallback trackerCallback) {
      this.fragment = fragment;
      this.downloadAgency = MyApplication.getDownloadInitiator().getDownloadAgency();
      this.trackerCallback = trackerCallback;
   }

   /**
    * With exactly one audio entry the language is chosen without asking, so a map holding a single
    * language goes straight to requestDownloadLicense. A null, empty or larger map opens the
    * selector dialog, and the user's choice there leads to the same call.
    */
   private void showAudioSelector(final DownloadTaskBean bean, final DownloadUrlRsp rsp) {
      Map<String, String> audioMap = rsp.getDownloadURLs();
      if (audioMap != null && audioMap.size() == 1) {
         Map.Entry<String, String> entry = audioMap.entrySet().iterator().next();
         DownloadAudioSelectorBean selectorBean = new DownloadAudioSelectorBean();
         selectorBean.setLanguage(entry.getKey());
         selectorBean.setUrl(entry.getValue());
         this.requestDownloadLicense(bean, rsp, selectorBean);
      } else {
         DownloadAudioSelectorDialog.newInstanceForDownloadTask(rsp, new DownloadAudioSelectorDialog.OnAudioSelectListener() {
            public void onAudioSelect(DownloadAudioSelectorBean selectorBean) {
               DownloadTrackerPresenter.this.requestDownloadLicense(bean, rsp, selectorBean);
            }
         }, bean).show(this.fragment.getChildFragmentManager(), "DownloadAudioSelectorDialog");
      }

   }

   /**
    * When the Wi-Fi-only preference is set and Wi-Fi is not connected, this stops with a dialog
    * before any billing or network call is made.
    */
   private void checkWifiAndBilling(final DownloadTaskBean bean) {
      if (DownloadPrefs.isDownloadWifiOnly()) {
         Context context = this.fragment.getContext();
         if (!NetworkUtils.isWifiConnected(context)) {
            MessageDialogFragment.newInstance(this.fragment.getString(R.string.download_error_without_wifi)).setButtonText(this.fragment.getString(R.string.ok)).show(this.fragment.getFragmentManager(), "MessageIconDialogFragment");
            return;
         }
      }

      // The download URL is fetched whatever the outcome of the billing check
      (new BillingCheckPresenter(new BillingCheckPresenter.BillingCheckCallback() {
         public void onBillingCheckSuccess() {
            DownloadTrackerPresenter.this.fetchDownloadUrl(bean);
         }

         public void onBillingCheckFailure() {
            DownloadTrackerPresenter.this.fetchDownloadUrl(bean);
         }
      })).checkBilling2();
   }

   /**
    * Without a stored session token nothing happens at all: no loading indicator, no request and
    * no message.
    */
   private void fetchDownloadUrl(DownloadTaskBean bean) {
      String sessionToken = (String)SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
      if (!TextUtils.isEmpty(sessionToken)) {
         this.fragment.setLoadingVisibility(true);
         this.fragment.subscribeNetworkTask((new DownloadRepo()).getDownloadList(sessionToken), new DownloadTaskObserver(this, bean));
      }
   }

   /**
    * Hands the registered task to the agency and hides the loading indicator that
    * requestDownloadLicense showed; the boolean returned by startDownload is ignored here.
    */
   private void startDownloadTask(DownloadTaskBean bean) {
      this.downloadAgency.startDownload(bean);
      this.fragment.setLoadingVisibility(false);
   }

   private void requestDownloadLicense(final DownloadTaskBean bean, final DownloadUrlRsp rsp, final DownloadAudioSelectorBean selectorBean) {
      // The Wi-Fi check runs again because this point is only reached after network calls and
      // dialogs, during which the connection may have changed.
      if (DownloadPrefs.isDownloadWifiOnly()) {
         Context context = this.fragment.getContext();
         if (!NetworkUtils.isWifiConnected(context)) {
            MessageDialogFragment.newInstance(this.fragment.getString(R.string.download_error_without_wifi)).setButtonText(this.fragment.getString(R.string.ok)).show(this.fragment.getFragmentManager(), "MessageIconDialogFragment");
            return;
         }
      }

      // The task restarts from the fresh answer: the chosen audio's manifest and a new licence.
      bean.setUrl(selectorBean.getUrl());
      bean.setLicenseLink(rsp.getLicenseURLs().getWidevine());
      bean.setHadDownLicense(false);
      this.fragment.setLoadingVisibility(true);
      // The task is first registered on the server under its series id. Only a successful answer
      // starts the local download; a failure leaves the task unstarted and shows the error in a
      // toast, provided the fragment still has a context.
      this.fragment.subscribeNetworkTask((new DownloadRepo()).addDownload(bean, bean.getSeriesContentId()), new DefaultObserver<NormalResponse>() {
         public void onSuccess(NormalResponse response) {
            DownloadTrackerPresenter.this.startDownloadTask(bean);
         }

         public void onError(Throwable e) {
            if (DownloadTrackerPresenter.this.fragment.getContext() != null) {
               DownloadTrackerPresenter.this.fragment.setLoadingVisibility(false);
               String errorMessage = ErrorMessageUtil.getErrorMessage(e);
               ToastUtil.showToastMessage(errorMessage);
            }
         }
      });
   }

   final void onDownloadUrlReady(final DownloadTaskBean bean, final DownloadUrlRsp rsp) {
      this.fragment.setLoadingVisibility(false);
      // The check uses >=, so a stream exactly as large as the usable space is refused too: 500
      // bytes needed with 500 bytes free shows the storage dialog and stops.
      if (rsp.getStreamSizeInByte() >= FileUtils.getUsableStorageSpace()) {
         MessageDialogFragment.newInstance(this.fragment.getString(R.string.external_storage_not_enough)).show(this.fragment.getFragmentManager(), "MessageIconDialogFragment");
      } else {
         String warningMessage = rsp.getWarningMessage();
         if (!TextUtils.isEmpty(warningMessage)) {
            if (this.warningDialog != null) {
               this.warningDialog.dismiss();
            }

            (this.warningDialog = Message2VerticalBtnDialogFragment.newInstance(warningMessage)).setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
               // Only the first button continues to audio selection; the second one does nothing,
               // so the flow ends there.
               public void onBtn1Click() {
                  DownloadTrackerPresenter.this.showAudioSelector(bean, rsp);
               }

               public void onBtn2Click() {
               }
            });
            this.warningDialog.show(this.fragment.getFragmentManager(), "MessageIconDialogFragment");
         } else {
            this.showAudioSelector(bean, rsp);
         }
      }

   }

   private void pauseDownloadTask(ImageView view, DownloadTaskBean bean) {
      bean.setCanStartAuto(false);
      this.downloadAgency.pauseDownload(bean.getContentId());
   }

   private void updateStatusIcon(ImageView view, DownloadTaskBean bean) {
      // Statuses 2 and 3 draw a level drawable over a gray background, while the other statuses
      // clear the background; any status outside -1 to 5 leaves the view unchanged.
      switch(bean.getStatus()) {
      case 0:
         view.setBackground((Drawable)null);
         view.setImageResource(R.mipmap.download_go);
         break;
      case 1:
         view.setBackground((Drawable)null);
         view.setImageResource(R.mipmap.download_waiting);
         break;
      case 2:
         view.setBackgroundResource(R.mipmap.download_pause_gray);
         view.setImageResource(R.drawable.download_pause_level);
         // The level is the percentage times 100, cut to an integer, so 0.425 gives 42.
         view.getDrawable().setLevel((int)(bean.getDownloadPercentage() * 100.0F));
         break;
      case 3:
         view.setBackgroundResource(R.mipmap.download_go_gray);
         view.setImageResource(R.drawable.download_go_level);
         view.getDrawable().setLevel((int)(bean.getDownloadPercentage() * 100.0F));
         break;
      case 4:
         view.setBackground((Drawable)null);
         view.setSelected(true);
         view.setImageResource(R.mipmap.download_finish);
         break;
      case 5:
         view.setBackground((Drawable)null);
         view.setImageResource(R.mipmap.download_expire);
         break;
      case -1:
         view.setBackground((Drawable)null);
         view.setImageResource(R.mipmap.download_expire);
      }

   }

   private void updateProgressBar(DownloadProgressRoundBar view, DownloadTaskBean bean) {
      // Progress is reset to 0 first, so the statuses that do not set it (all but 2 and 3) never
      // show an old value.
      view.setProgress(0);
      switch(bean.getStatus()) {
      case 0:
         view.setBackground((Drawable)null);
         view.setImageResource(R.mipmap.download_go);
         break;
      case 1:
         view.setBackground((Drawable)null);
         view.setImageResource(R.mipmap.download_waiting);
         break;
      case 2:
         view.setDownloading(true);
         view.setProgress((int)(bean.getDownloadPercentage() * 100.0F));
         view.setImageResource(R.mipmap.download_roundbar_pause);
         break;
      case 3:
         view.setDownloading(false);
         view.setProgress((int)(bean.getDownloadPercentage() * 100.0F));
         view.setImageResource(R.mipmap.download_roundbar_start);
         break;
      case 4:
         view.setBackground((Drawable)null);
         view.setImageResource(R.mipmap.download_finish);
         break;
      case 5:
         view.setBackground((Drawable)null);
         view.setImageResource(R.mipmap.download_expire);
         break;
      case -1:
         view.setBackground((Drawable)null);
         view.setImageResource(R.mipmap.download_expire);
      }

   }

   /**
    * Does nothing outside the subscription region. A bean flagged with errorNotAllowRestart goes
    * through the whole restartDownload flow; otherwise the agency starts it directly, and
    * auto-start is turned on only when startDownload returns true.
    */
   private void tryStartDownload(ImageView view, DownloadTaskBean bean) {
      boolean isSubscriptionRegion = SubscriptionRegionChecker.checkSubscriptionRegion();
      if (isSubscriptionRegion) {
         if (bean.getErrorNotAllowRestart()) {
            this.restartDownload(bean);
         } else {
            boolean success = this.downloadAgency.startDownload(bean);
            if (success) {
               bean.setCanStartAuto(true);
            }

         }
      }
   }

   // Starts, pauses or plays the task depending on its status
   public void onDownloadButtonClick(ImageView view, DownloadTaskBean bean) {
      // Statuses -1, 0 and 3 try to start the task, 1 and 2 pause it, 4 starts playback, and 5 or
      // any other value does nothing.
      int taskStatus = bean.getStatus();
      switch(taskStatus) {
      case -1:
         this.tryStartDownload(view, bean);
         break;
      case 0:
         this.tryStartDownload(view, bean);
         break;
      case 1:
         this.pauseDownloadTask(view, bean);
         break;
      case 2:
         this.pauseDownloadTask(view, bean);
         break;
      case 3:
         this.tryStartDownload(view, bean);
         break;
      case 4:
         bean.startPlaying(this.fragment);
      }

   }

   /**
    * The full server flow runs when the task has no database record, there is no session token,
    * the stored copy has status 5, or the bean carries errorNotAllowRestart. Only in every other
    * case is the agency asked to start it again with auto-start on. Status 5 is read from the
    * database copy, not from the bean passed in.
    */
   public void restartDownload(DownloadTaskBean bean) {
      String sessionToken = (String)SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
      DownloadTaskBean checkBean = DownloadDbUtils.getDownloadTask(bean.getContentId());
      if (checkBean == null || TextUtils.isEmpty(sessionToken) || checkBean.getStatus() == 5) {
         this.checkWifiAndBilling(bean);
      } else if (bean.getErrorNotAllowRestart()) {
         this.checkWifiAndBilling(bean);
      } else {
         bean.setCanStartAuto(true);
         this.downloadAgency.startDownload(bean);
      }

   }

   public void removeDownload(DownloadTaskBean bean) {
      this.downloadAgency.removeDownload(bean.getContentId());
   }

   /**
    * A DownloadProgressRoundBar is an ImageView here and gets the progress drawing; any other
    * ImageView gets the icon drawing.
    */
   public void updateStatusView(ImageView view, DownloadTaskBean bean) {
      if (view instanceof DownloadProgressRoundBar) {
         this.updateProgressBar((DownloadProgressRoundBar)view, bean);
      } else {
         this.updateStatusIcon(view, bean);
      }

   }

   /**
    * A null callback is skipped both here and in unregisterTrackerListener, so a presenter built
    * without one never touches the agency's listeners.
    */
   public void registerTrackerListener() {
      if (this.trackerCallback != null) {
         this.downloadAgency.addListener(this.trackerCallback);
      }

   }

   public void unregisterTrackerListener() {
      if (this.trackerCallback != null) {
         this.downloadAgency.removeListener(this.trackerCallback);
      }

   }
}

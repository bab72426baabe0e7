/*
 * Decides when to ask a logged-in user to rate the app and shows the rating dialog. Episode, movie
 * and offline counters, accumulated watch and open time, the crash flag and the dialog status live
 * in one bean loaded lazily from SharedPrefs and saved back after each change. recordPlayback and
 * onAppResumed feed the counters, and shouldShowRating tests them against the stored status.
 * showRatingDialog records the user's choice through saveStatus, which also zeroes the counters.
 * The in-memory lastError and contentStartTime also gate the result.
 */
package app.api;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorvorio.hbo.bean.InAppRatingBean;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import java.util.Arrays;

import app.util.ContentTypeMapper;
import app.util.LogUtils;
import app.util.SharedPrefs;
import app.util.ToastUtil;

public class InAppRatingManager {

  /**
   * Loaded lazily through getRatingBean; every writer saves this same object back under the
   * "InAppRatingModel" key.
   */
  private InAppRatingBean ratingBean;

  /**
   * Start of the interval added to open time on each resume that passes the 10-second throttle.
   */
  private long lastCheckTime = System.currentTimeMillis();
  /**
   * isWatchedEnough needs more than 2 minutes (120000 ms) since this mark, which
   * markContentStartTime and resetAll move.
   */
  private long contentStartTime = System.currentTimeMillis();
  /**
   * Any non-empty value blocks the dialog in shouldShowRating; null and "" both count as no error.
   */
  private String lastError = "";
  private static InAppRatingManager instance;

  /**
   * True only when content started more than 2 minutes ago and at least one holds: 2 or more
   * episodes, 1 or more movies, 2 or more offline plays, over 2.5 hours of watch time (9,000,000
   * ms), or at least 3 hours of open time (10,800,000 ms). Example: one movie and 5 minutes since
   * the start mark pass.
   */
  private boolean isWatchedEnough() {
    InAppRatingBean bean = getRatingBean();
    LogUtils.debugWithTag(
        "InAppRatingModel",
        "contentWatchEnouth; watchTime2min: "
            + ((System.currentTimeMillis() - contentStartTime) > 120000)
            + " [ episode: "
            + (bean.getEpisodeWatchCount() >= 2)
            + "  movie: "
            + (bean.getMovieWatchCount() >= 1)
            + "  download: "
            + (bean.getDownloadWatchCount() >= 2)
            + "   contentLast: "
            + (bean.getWatchContentLast() > (1000 * 60 * 60 * 2.5))
            + "  openLast: "
            + (bean.getOpenAppLast() >= (1000 * 60 * 60 * 3))
            + " ]");
    return ((System.currentTimeMillis() - contentStartTime) > 120000)
        && (bean.getEpisodeWatchCount() >= 2
            || bean.getMovieWatchCount() >= 1
            || bean.getDownloadWatchCount() >= 2
            || bean.getWatchContentLast() > (1000 * 60 * 60 * 2.5)
            || bean.getOpenAppLast() >= (1000 * 60 * 60 * 3));
  }

  /**
   * Loads the bean from SharedPrefs once; a load failure is printed and treated like a missing
   * bean, which is replaced by a new one and saved at once, so callers never get null.
   */
  private InAppRatingBean getRatingBean() {
    if (ratingBean == null) {
      synchronized (this) {
        if (ratingBean == null) {
          try {
            ratingBean =
                (InAppRatingBean)
                    SharedPrefs.getObject(MyApplication.getAppContext(), "InAppRatingModel");
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }

    if (ratingBean == null) {
      synchronized (this) {
        if (ratingBean == null) {
          ratingBean = new InAppRatingBean();
          SharedPrefs.putObject(
              MyApplication.getAppContext(), "InAppRatingModel", ratingBean);
        }
      }
    }

    return ratingBean;
  }

  /**
   * Creates the single instance on first use; both timers start at that moment.
   */
  public static InAppRatingManager getInstance() {
    if (instance == null) {
      synchronized (InAppRatingManager.class) {
        if (instance == null) {
          instance = new InAppRatingManager();
        }
      }
    }
    return instance;
  }

  private boolean isLoggedIn() {
    String user_token =
        (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
    return !TextUtils.isEmpty(user_token);
  }

  /**
   * The intent is bound to the store app's package, so if that app is absent startActivity throws
   * and the catch shows a toast instead.
   */
  private static void openMarketPage(BaseFragment fragment) {
    try {
      String appPackage = "com.example.videoapp";
      Uri uri = Uri.parse("market://details?id=" + appPackage);
      Intent gpInt = new Intent(Intent.ACTION_VIEW, uri);
      gpInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      gpInt.setPackage("com.android.vending");
      fragment.startActivity(gpInt);
    } catch (Exception e) {
      ToastUtil.showToast(R.string.dont_have_app_market);
      e.printStackTrace();
    }
  }

  /**
   * Records a dialog status: zeroes all counters and time totals, clears the crash flag, stores
   * the constant 202410293 as select version and the current time as select timestamp, then saves.
   * Status 1 is stored on rate, 2 on no, 3 on later and when the dialog is shown.
   */
  private void saveStatus(@InAppRatingBean.InAppStatus int status) {
    InAppRatingBean bean = getRatingBean();
    bean.setEpisodeWatchCount(0);
    bean.setMovieWatchCount(0);
    bean.setDownloadWatchCount(0);
    bean.setWatchContentLast(0);
    bean.setOpenAppLast(0);
    bean.setHadCrash(false);
    bean.setSelectVersion(202410293);
    bean.setSelectTimestemp(System.currentTimeMillis());
    bean.setCurrentStatus(status);

    SharedPrefs.putObject(MyApplication.getAppContext(), "InAppRatingModel", ratingBean);
  }

  /**
   * Status 3 is saved before the context check, so even a call without a context zeroes the
   * counters and starts the later-wait. Each button saves its status before dismissing, and only
   * the rate button also opens the store page.
   */
  public static void showRatingDialog(BaseFragment fragment) {
    LogUtils.debugWithTag("InAppRatingModel", "showInAppRatingDialog() called with");
    InAppRatingManager.getInstance().saveStatus(3);

    if (fragment.getContext() == null) {
      return;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
    View view =
        LayoutInflater.from(fragment.getContext())
            .inflate(R.layout.dialog_in_app_rating, null, false);
    builder.setView(view);
    final androidx.appcompat.app.AlertDialog dialog = builder.show();

    view.findViewById(R.id.button_no)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                InAppRatingManager.getInstance().saveStatus(2);
                dialog.dismiss();
              }
            });

    view.findViewById(R.id.button_later)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                InAppRatingManager.getInstance().saveStatus(3);
                dialog.dismiss();
              }
            });

    view.findViewById(R.id.button_rate_app)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                InAppRatingManager.getInstance().saveStatus(1);
                openMarketPage(fragment);
                dialog.dismiss();
              }
            });
  }

  /**
   * Allows one count per 10 seconds: calls within 10000 ms of the last accepted one return false
   * and leave the bean alone. The mark moves before the login check, so time spent logged out is
   * not added afterwards. Example: 60 s since the last mark adds 60000 ms to open time, then the
   * full rating check runs.
   */
  public boolean onAppResumed() {
    long currentTime = System.currentTimeMillis();
    long timeDiffrence = currentTime - lastCheckTime;

    if (timeDiffrence < 10000) {
      return false;
    }

    lastCheckTime = currentTime;

    if (!isLoggedIn()) {
      return false;
    }

    InAppRatingBean bean = getRatingBean();
    bean.setOpenAppLast(bean.getOpenAppLast() + timeDiffrence);

    SharedPrefs.putObject(MyApplication.getAppContext(), "InAppRatingModel", ratingBean);

    return shouldShowRating();
  }

  // 只有播放内容词条才需要判断
  public boolean recordPlayback(
      PlayBackBean playBackBean, long timeDiffrence, long watchTimeDiffrence) {
    String originalType = playBackBean.getType();
    String tvType = ContentTypeMapper.toTvTypeSafe(originalType);

    // binarySearch needs the array sorted ascending, which these four literals are; a new type
    // must be inserted in order or lookups can miss it.
    if (!isLoggedIn()
        || Arrays.binarySearch(
                new String[] {
                  "movie",
                  "tvepisode",
                  "tvseason",
                  "tvseries",
                },
                tvType)
            < 0) {
      return false;
    }

    InAppRatingBean bean = getRatingBean();
    // Watch time is added for every accepted type before the count rules below, including plays
    // that end up not counted.
    bean.setWatchContentLast(bean.getWatchContentLast() + watchTimeDiffrence);
    LogUtils.debugWithTag(
        "InAppRatingModel",
        "addPlayContentAndShowRating: " + tvType + "   watchLast: " + watchTimeDiffrence);
    switch (tvType) {
      case "tvepisode":
      case "tvseason":
      case "tvseries":
        // Episode types count when timeDiffrence exceeds 30 minutes (1800000 ms) and watched time
        // exceeds 10 minutes (600000 ms).
        if (timeDiffrence > 1800000 && watchTimeDiffrence > 600000) {
          LogUtils.debugWithTag("InAppRatingModel", "add episode success");
          bean.setEpisodeWatchCount(bean.getEpisodeWatchCount() + 1);
        } else {
          LogUtils.debugWithTag("InAppRatingModel", "add episode failure");
        }
        break;
      case "movie":
        // A movie counts when timeDiffrence comes within 31 s of the duration and over 10 minutes
        // were watched; example: a 7,200,000 ms duration needs timeDiffrence above 7,169,000.
        if (playBackBean.getDuration() - 31000 < timeDiffrence
            && watchTimeDiffrence > 600000) {
          LogUtils.debugWithTag("InAppRatingModel", "add Movie success");
          bean.setMovieWatchCount(bean.getMovieWatchCount() + 1);
        } else {
          LogUtils.debugWithTag("InAppRatingModel", "add Movie failure");
        }
        break;
    }

    // Offline plays of any accepted type follow the movie rule and are counted on top of the type
    // count.
    if (!playBackBean.isOnline()) {
      if (playBackBean.getDuration() - 31000 < timeDiffrence
          && watchTimeDiffrence > 600000) {
        LogUtils.debugWithTag("InAppRatingModel", "add download success");
        bean.setDownloadWatchCount(bean.getDownloadWatchCount() + 1);
      } else {
        LogUtils.debugWithTag("InAppRatingModel", "add download failure");
      }
    }

    SharedPrefs.putObject(MyApplication.getAppContext(), "InAppRatingModel", ratingBean);

    return true;
  }

  /**
   * Blocks when logged out, not watched enough, an error is set, or a crash is stored with select
   * version at or above 202410293; otherwise the stored status decides.
   */
  public boolean shouldShowRating() {
    InAppRatingBean bean = getRatingBean();
    LogUtils.debugWithTag(
        "InAppRatingModel",
        "needShowRating, isLogin: *"
            + isLoggedIn()
            + "*  contentWatchEnough: *"
            + isWatchedEnough()
            + "*  hadError: *"
            + lastError
            + "*  crash: *"
            + (202410293 > bean.getSelectVersion() || !bean.isHadCrash())
            + "  currentStatus: "
            + bean.getCurrentStatus());

    // 已登录，时长符合要求，未出错，没有闪退过，
    if (!isLoggedIn()
        || !isWatchedEnough()
        || !TextUtils.isEmpty(lastError)
        || (202410293 <= bean.getSelectVersion() && bean.isHadCrash())) {
      return false;
    }

    switch (bean.getCurrentStatus()) {
        // 已打分，不再出
      case 1:
        return false;
      case 2: // 拒绝，新版本后再出
        // saveStatus stores 202410293 itself, so a decline saved by this code keeps this false.
        return 202410293 > bean.getSelectVersion();
      case 3: // 稍后，判断时间及累积时间，其中最后一条超过20h
        // Later: true after 30 days (2,592,000,000 ms) since the choice, or after over 20 hours
        // (72,000,000 ms) of watch time since saveStatus zeroed it.
        return (System.currentTimeMillis() - bean.getSelectTimestemp()) > 2592000000L
            || bean.getWatchContentLast() > 72000000L;
      // Any other status shows the dialog once the checks above pass.
      default:
        LogUtils.debugWithTag("InAppRatingModel", "needShowRating return TRUE!!!");
        return true;
    }
  }

  public void markContentStartTime() {
    contentStartTime = System.currentTimeMillis();
  }

  /**
   * Zeroes counters and time totals and restarts both timers, but unlike saveStatus keeps the
   * status, select version, timestamp and crash flag.
   */
  public void resetAll() {
    LogUtils.debugWithTag("InAppRatingModel", "resetFxxxingAll() called");
    resetLastCheckTime();
    markContentStartTime();
    InAppRatingBean bean = getRatingBean();
    bean.setEpisodeWatchCount(0);
    bean.setMovieWatchCount(0);
    bean.setDownloadWatchCount(0);
    bean.setWatchContentLast(0);
    bean.setOpenAppLast(0);

    ratingBean = bean;
    SharedPrefs.putObject(MyApplication.getAppContext(), "InAppRatingModel", ratingBean);
  }

  public void resetLastCheckTime() {
    lastCheckTime = System.currentTimeMillis();
  }

  /**
   * Stores the crash flag with select version 202410293, which blocks the dialog until saveStatus
   * clears the flag.
   */
  public void onCrash() {
    InAppRatingBean bean = getRatingBean();
    bean.setHadCrash(true);
    bean.setSelectVersion(202410293);
    SharedPrefs.putObject(MyApplication.getAppContext(), "InAppRatingModel", ratingBean);
  }

  public void setLastError(String error) {
    lastError = error;
  }
}

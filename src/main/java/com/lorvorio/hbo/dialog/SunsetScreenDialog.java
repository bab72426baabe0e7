/*
 * Shows a non-cancelable full-screen notice built from a static-list content item and, as soon as
 * content is set, switches off push messaging. setContent stores the content and immediately calls
 * disablePushServices, so push is turned off even if the dialog never shows. initViews picks the
 * portrait or landscape extras list and reads it by position: background image, then logo, title
 * and two body texts, then action button, then help-center link. Back reports onDismissed and
 * closes, and the action button hands its link to onActionClick.
 */
package com.lorvorio.hbo.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.braze.Braze;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.StaticListResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseDialogFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import java.util.List;
import java.util.TreeMap;

import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;
import app.util.LinkHighlighter;
import app.util.SharedPrefs;

public class SunsetScreenDialog extends BaseDialogFragment {

  @BindView(R.id.update_full_screen_image)
  ImageView mUpdateFullScreenImage;
  @BindView(R.id.iv_sunset_logo)
  ImageView mLogoImage;
  @BindView(R.id.tv_sunset_title)
  TextView mTitleTv;
  @BindView(R.id.tv_sunset_body1)
  TextView mBody1Tv;
  @BindView(R.id.tv_sunset_body2)
  TextView mBody2Tv;
  @BindView(R.id.tv_sunset_terms)
  TextView mTermsTv;
  @BindView(R.id.btn_sunset_download)
  Button mUpdateFullScreenBtn1;

  /**
   * Receives back-key dismissals and action-button links; the action button calls it without a
   * null check.
   */
  private SunsetListener listener;
  private StaticListResp.ResultsBean sunsetContent;
  private GeogBean geogInfo;

  /**
   * Unsubscribes every topic in Constants.userGroups except ALL_USER_PRO, then stops Firebase
   * auto-init, deletes the messaging token and disables the Braze SDK.
   */
  private void disablePushServices() {
    // unsubscribe Push topics and disable
    for (String userGroup : Constants.userGroups) {
      if (!userGroup.equals("ALL_USER_PRO")) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(userGroup);
      }
    }
    Context context = MyApplication.getAppContext();
    FirebaseMessaging.getInstance().setAutoInitEnabled(false);
    FirebaseMessaging.getInstance().deleteToken();
    Braze.disableSdk(context);
  }

  public static SunsetScreenDialog newInstance(SunsetListener listener) {
    SunsetScreenDialog dialog = new SunsetScreenDialog();
    dialog.setListener(listener);
    return dialog;
  }

  /**
   * Must run before initViews for anything to be shown; it also disables push as a side effect
   * each time it is called.
   */
  public void setContent(StaticListResp.ResultsBean sunsetContent, GeogBean geogInfo) {
    this.sunsetContent = sunsetContent;
    this.geogInfo = geogInfo;
    disablePushServices();
  }

  public void setListener(SunsetListener listener) {
    this.listener = listener;
  }

  @Override
  protected int getLayout() {
    return R.layout.dialog_update_sunset_screen;
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  protected void initData() {
    // Back Key
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
          if (listener != null) {
            listener.onDismissed();
          }
          dismiss();
          return true;
        }

        return false;
      }
    });

  }

  @Override
  protected void initViews() {
    // Set before the early returns so the dialog stays non-cancelable even when there is no
    // content to show.
    setCancelable(false);
    if (sunsetContent == null) {
      return;
    }
    List<StaticListResp.ResultsBean.ExtrasBean> extras;

    // The two extras lists are parallel, so landscape screens use their own images and texts.
    if (DeviceUtils2.isLandscape()) {
      extras = sunsetContent.getExtrasLandscape();
    } else {
      extras = sunsetContent.getExtras();
    }
    // With no extras every view keeps its layout default.
    if (extras == null || extras.size() == 0) {
      return;
    }
    // Main image
    List<StaticListResp.ResultsBean.ExtrasBean.ImagesBean> imagesBeans = extras.get(0).getImages();
    if (imagesBeans != null && imagesBeans.size() > 0 && !TextUtils.isEmpty(
        imagesBeans.get(0).getImage())) {
      ImageLoadUtils.loadImage(mUpdateFullScreenImage, 1,
          imagesBeans.get(0).getImage(), new CenterCrop());
    }

    // Second extra holds the logo, title and body texts
    if (extras.size() > 1) {
      imagesBeans = extras.get(1).getImages();
      String title = extras.get(1).getDescription();
      String body1Text = extras.get(1).getSecondaryText();
      String body2Text = extras.get(1).getTertiaryText();
      if (imagesBeans != null && imagesBeans.size() > 0 && !TextUtils.isEmpty(
          imagesBeans.get(0).getImage())) {
        ImageLoadUtils.loadImage(mLogoImage, 1,
            imagesBeans.get(0).getImage(), new FitCenter());
      } else {
        mLogoImage.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(title)) {
        mTitleTv.setText(title);
      } else {
        mTitleTv.setVisibility(View.GONE);
      }

      // The contact email comes from the profile saved in preferences; any exception from reading
      // it is rethrown unchecked.
      ProfileResp profile;
      String email;
      try {
        profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        if (profile != null && profile.getContactMessage() != null) {
          email = profile.getContactMessage().getEmail();
        } else {
          email = null;
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }

      // With an email, {email} is replaced and the email is styled as a link. Without one, colons
      // become periods and the placeholder is removed, so "Write to us: {email}" becomes "Write to
      // us. ".
      if (!TextUtils.isEmpty(body1Text)) {
        if (!TextUtils.isEmpty(email)) {
          body1Text = body1Text.replace("{email}", email);
          LinkHighlighter.HighlightConfig config = new LinkHighlighter.HighlightConfig()
              .addLinkStyled(email, R.color.colorWhite, true, null);
          LinkHighlighter.highlight(mBody1Tv, body1Text, config);
        } else {
          body1Text = body1Text.replace(":", ".").replace("{email}", "");
          mBody1Tv.setText(body1Text);
        }
      } else {
        mBody1Tv.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(body2Text)) {
        if (!TextUtils.isEmpty(email)) {
          body2Text = body2Text.replace("{email}", email);
          LinkHighlighter.HighlightConfig config = new LinkHighlighter.HighlightConfig()
              .addLinkStyled(email, R.color.colorWhite, true, null);
          LinkHighlighter.highlight(mBody2Tv, body2Text, config);
        } else {
          body2Text = body2Text.replace(":", ".").replace("{email}", "");
          mBody2Tv.setText(body2Text);
        }
      } else {
        mBody2Tv.setVisibility(View.GONE);
      }

    } else {
      // Fewer than two extras hides the logo, title and both bodies together.
      mLogoImage.setVisibility(View.GONE);
      mTitleTv.setVisibility(View.GONE);
      mBody1Tv.setVisibility(View.GONE);
      mBody2Tv.setVisibility(View.GONE);
    }

    // Third extra holds the action button
    if (extras.size() > 2) {
      String title = extras.get(2).getDescription();
      String buttonLink = extras.get(2).getSecondaryText();

      if (!TextUtils.isEmpty(title)) {
        mUpdateFullScreenBtn1.setText(title);
        mUpdateFullScreenBtn1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onActionClick(buttonLink);
          }
        });
      } else {
        mUpdateFullScreenBtn1.setVisibility(View.GONE);
      }
    }

    // Terms and conditions
    if (extras.size() > 3) {
      String title = extras.get(3).getDescription();
      if (!TextUtils.isEmpty(title)) {
        String feedback = title + " ";
        // This local listener and the TreeMap named extras below shadow the field and the outer
        // list.
        LinkHighlighter.OnSpanClickListener listener = new LinkHighlighter.OnSpanClickListener() {
          @Override
          public void onSelected() {
            TreeMap<String, Object> extras = new TreeMap<>();
            // Stores the resource id of the help string, an int, not its text.
            extras.put("setting_type", R.string.help);
            ((BaseActivity) getActivity())
                .startActivityWithExtras(extras, MoreSettingActivity.class);
          }
        };
        LinkHighlighter.HighlightConfig config = new LinkHighlighter.HighlightConfig()
            .addLinkFull(getString(R.string.help_center) + " ", R.color.colorBlue2, true, true,
                listener)
            .setIcon(R.mipmap.external_link, R.color.colorBlue2, true, listener);
        LinkHighlighter.highlight(mTermsTv, feedback, config);
      } else {
        mTermsTv.setVisibility(View.GONE);
      }
    }
  }


  /**
   * Notified on back-key dismissal and on the action-button click with its link text.
   */
  public interface SunsetListener {

    void onDismissed();

    void onActionClick(String link);
  }
}

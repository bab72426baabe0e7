/*
 * Supplies the cards of the home banner carousel from a list of ContentBean. With more than one
 * banner it reports Integer.MAX_VALUE items so the carousel can scroll without end, and it maps
 * each position back with a modulo. Each bind picks a landscape image, fills the top, middle and
 * bottom texts from the overlay localization with fallbacks, rebuilds the tag badges, and forwards
 * clicks with the real 0-based index to a BannerClickListener. The owner replaces the whole list
 * through setNewData.
 */
package com.lorvorio.hbo.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.bean.OverlayLocalizationBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ImageBean;
import com.lorvorio.hbo.bean.response.LocalizationsBean;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;

import analytics.AppStartTimer;

public class HomeBannerRecyclerViewAdapter extends RecyclerView.Adapter<HomeBannerRecyclerViewAdapter.BannerViewHolder> {

  private Context context;
  private List<ContentBean> data;
  private BannerClickListener clickListener;
  private int layoutRes;

  public HomeBannerRecyclerViewAdapter(Context context,
                                       int layoutRes,
                                       BannerClickListener clickListener) {
    this.context = context;
    this.layoutRes = layoutRes;
    this.clickListener = clickListener;
  }

  @NonNull
  @Override
  public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
                              .inflate(layoutRes, parent, false);
    return new BannerViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
    // Returning early for an empty list guards the modulo below against division by zero;
    // getItemCount still reports Integer.MAX_VALUE for an empty list.
    if (data.size() == 0) {
      return;
    }
    // Maps the virtual position onto the list; with 3 banners, position 1000 gives index 1.
    final int realPosition = position % data.size();
    final ContentBean bean = data.get(realPosition);

    String landscape = bean.getBigImage(context);
    // When the bean has no big image, this falls back to the first image whose sub type is
    // "landscape".
    if (TextUtils.isEmpty(landscape)) {
      final List<ImageBean> images = bean.getImages();
      if (images != null && images.size() > 0) {
        for (ImageBean image : images) {
          if ("landscape".equals(image.getSub_type())) {
            landscape = image.getHref();
            break;
          }
        }
      }
    }

    String bottomDesc = "";
    String topDesc = "";
    String middleText = "";
    OverlayLocalizationBean overlayLocalization = bean.getOverlayLocalization();
    // Null or empty overlay texts are normalised to "", so the visibility checks below only need
    // to test for emptiness.
    if (overlayLocalization != null) {
      topDesc = overlayLocalization.getText1();
      if (TextUtils.isEmpty(topDesc)) {
        topDesc = "";
      }

      middleText = overlayLocalization.getTitleText();
      if (TextUtils.isEmpty(middleText)) {
        middleText = "";
      }

      bottomDesc = overlayLocalization.getText2();
      if (TextUtils.isEmpty(bottomDesc)) {
        bottomDesc = "";
      }
    }

    // The title falls back in order: overlay title text, episode title, overlay title, then the
    // localized name in upper case. It can still end up null when none of these is present.
    if (TextUtils.isEmpty(middleText)) {
      middleText = bean.getEpisodeTitle();
    }

    // 仍无标题时使用 overlayTitle
    String bannerFakeTitle = bean.getOverlayTitle();
    if (!TextUtils.isEmpty(bannerFakeTitle) && TextUtils.isEmpty(middleText)) {
      middleText = bannerFakeTitle;
    }

    if (TextUtils.isEmpty(middleText)) {
      LocalizationsBean localization = bean.getLocalization();
      final String name = localization != null ? localization.getName() : null;
      middleText = name != null ? name.toUpperCase() : name;
    }

    holder.middleText.setText(middleText);

    if (!TextUtils.isEmpty(bottomDesc)) {
      holder.bottomText.setVisibility(View.VISIBLE);
      holder.bottomText.setText(bottomDesc);
    } else {
      holder.bottomText.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(topDesc)) {
      holder.topText.setVisibility(View.VISIBLE);
      holder.topText.setText(topDesc);
    } else {
      holder.topText.setVisibility(View.GONE);
    }

    if (TextUtils.isEmpty(landscape)) {
      // Clearing the URL tag while the placeholder shows makes the next real URL load instead of
      // being skipped as unchanged.
      holder.image.setTag(R.id.iv_image, null);
      ImageLoadUtils.loadImageById(holder.image, R.mipmap.glide_default_bg_landscape, R.mipmap.glide_default_bg_landscape,
                                   new CenterCrop());
    } else if (!landscape.equals(holder.image.getTag(R.id.iv_image))) {
      holder.image.setTag(R.id.iv_image, landscape);
      ImageLoadUtils.loadImageOnLayout(holder.image, -2, landscape,
                                       new ImageLoadUtils.LoadCallback() {
                                         @Override
                                         public void onSuccess() {

                                           // A successful load reports its timing to
                                           // AppStartTimer; failures are ignored.
                                           AppStartTimer.getInstance().reportLoadTime();
                                         }

                                         @Override
                                         public void onFailure() {
                                         }
                                       },
                                       new CenterCrop());
    }

    // Tag container
    List<String> flagList = bean.getOverTags();
    // Holders are recycled, so old badges are removed before the current bean's tags are added.
    holder.tagContainer.removeAllViews();
    if (flagList != null && flagList.size() > 0) {
      for (String str : flagList) {
        LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams
            (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(context);

        tv.setText(str);
        if (DeviceUtils2.isTablet()) {
          tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
          tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
        }
        tv.setTextColor(context.getResources().getColor(R.color.colorWhite));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setBackgroundResource(R.drawable.home_flag);
        tv.setPadding(DeviceUtils2.dp2px(context, 10), 0, DeviceUtils2.dp2px(context,
                                                                               10),
                      DeviceUtils2.dp2px(context, 2));

        // The bottom margin of 6 is in raw pixels, while the padding above is converted from dp.
        flagParams.setMargins(0, 0, 0, 6);
        holder.tagContainer.addView(tv, flagParams);
      }
    }

    holder.image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes realPosition, the 0-based list index, not the virtual adapter position.
        clickListener.onItemClick(bean, realPosition);
      }
    });
  }

  @Override
  public int getItemCount() {
    if (data == null) {
      return 0;
    }
    // A single banner gives one item and so does not loop; more than one gives Integer.MAX_VALUE
    // virtual items.
    return data.size() == 1 ? 1 : Integer.MAX_VALUE;
  }

  public void setNewData(@Nullable List<ContentBean> data) {
    // Keeps the caller's list reference and redraws every visible card.
    this.data = data;
    notifyDataSetChanged();
  }

  public List<ContentBean> getData() {
    return data;
  }

  class BannerViewHolder extends RecyclerView.ViewHolder {
    TextView topText;
    TextView middleText;
    TextView bottomText;
    ImageView image;
    LinearLayout tagContainer;

    public BannerViewHolder(@NonNull View itemView) {
      super(itemView);
      this.image = (ImageView) itemView.findViewById(R.id.iv_item_drama_movie);
      bottomText = itemView.findViewById(R.id.tv_bottom);
      middleText = itemView.findViewById(R.id.tv_middle);
      topText = itemView.findViewById(R.id.tv_top);
      tagContainer = itemView.findViewById(R.id.container_ll);
    }
  }

  public interface BannerClickListener {
    void onItemClick(ContentBean bean, int position);
  }
}

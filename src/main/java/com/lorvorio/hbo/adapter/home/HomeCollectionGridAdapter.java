/*
 * Shows a grid of content cards as one vlayout section, 8 columns on tablets and 3 on phones.
 * setItems swaps the list, redraws it and schedules an impression refresh. Each bind chooses the
 * image by type: a curated image for "collection" items and a portrait image otherwise. It then
 * rebuilds the tag badges and sets a click handler that reports the card's 1-based row and column,
 * computed from the same span count the layout helper uses.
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
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ImageBean;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import callback.ItemClickCallback;

import app.api.GeogModel;
import app.api.ScrollImpressionTracker;

import java.util.List;

import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;

public class HomeCollectionGridAdapter extends DelegateAdapter.Adapter<HomeCollectionGridAdapter
    .GridViewHolder> {

  private ItemClickCallback clickListener;

  private List<ContentBean> items;

  public HomeCollectionGridAdapter(ItemClickCallback clickListener) {
    super();
    this.clickListener = clickListener;
  }

  public List<ContentBean> getItems() {
    return items;
  }

  public void setItems(List<ContentBean> items) {

    this.items = items;
    notifyDataSetChanged();
    // Items can change without any scroll event, so impressions are refreshed here as well.
    ScrollImpressionTracker.scheduleRefresh();
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(getSpanCount());
    // Gaps are 12 dp vertical and 14 dp horizontal on tablets, and 9 and 11 dp on phones. Auto
    // expand is off, so a short last row keeps its normal cell width.
    gridLayoutHelper.setVGap(DeviceUtils2.dp2px(MyApplication.getAppContext(),
                                                              DeviceUtils2.isTablet() ? 12 : 9));
    gridLayoutHelper.setHGap(DeviceUtils2.dp2px(MyApplication.getAppContext(),
                                                                DeviceUtils2.isTablet() ? 14 : 11));
    gridLayoutHelper.setAutoExpand(false);
    return gridLayoutHelper;
  }

  private void bindImage(GridViewHolder holder, ContentBean bean) {
    String image;
    if ("collection".equals(bean.getType())) {
      image = bean.getCuratedImage(false);
    } else {
      image = bean.getImageLargeScreenThumbnail();
    }

    final ImageView imageView = holder.image;
    // The tag holds the last URL requested, and three cases follow. A case-insensitive match skips
    // reloading. A null image clears the tag and shows the placeholder. An empty string shows the
    // placeholder and keeps "" as the tag.
    String oldUrl = (String) imageView.getTag(R.id.iv_image);
    if (image != null && !image.equalsIgnoreCase(oldUrl)) {
      imageView.setTag(R.id.iv_image, image);

      if (!TextUtils.isEmpty(image)) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadUtils.loadImage(imageView, R.mipmap.glide_default_bg_vertical, image,
                                 new CenterCrop());
      } else {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadUtils.loadImageById(imageView, R.mipmap.glide_default_bg_vertical,
                                     R.mipmap.glide_default_bg_vertical, new CenterCrop());
      }
    } else if (image == null) {
      imageView.setTag(R.id.iv_image, null);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      ImageLoadUtils.loadImageById(imageView, R.mipmap.glide_default_bg_vertical,
                                   R.mipmap.glide_default_bg_vertical,
                                   new CenterCrop());
    }

    final TextView titleTextView = holder.title;
    if (titleTextView != null) {
      titleTextView.setText(bean.getEpisodeTitle());
    }
  }

  private void bindPortraitImage(GridViewHolder holder, ContentBean bean) {
    String image = bean.getImagePortrait();
    if (TextUtils.isEmpty(image)) {
      List<ImageBean> images = bean.getImages();
      if (images != null && images.size() > 0) {
        for (ImageBean imageBean : images) {
          // The loop has no break, so when the portrait image is missing the last landscape image
          // in the list is used.
          if ("landscape".equals(imageBean.getSub_type())) {
            image = imageBean.getHref();
          }
        }
      }
    }

    // The URL tag is cleared and the image reloaded on every bind, so a later bindImage on this
    // recycled holder never skips its load as unchanged.
    holder.image.setTag(R.id.iv_image, null);
    ImageLoadUtils.loadImage(holder.image, -1, image, new CenterCrop());
    final TextView titleTextView = holder.title;
    if (titleTextView != null) {
      titleTextView.setText(bean.getEpisodeTitle());
    }
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  public int getSpanCount() {
    return DeviceUtils2.isTablet() ? 8 : 3;
  }

  @Override
  public void onBindViewHolder(@NonNull GridViewHolder holder, final int rawPosition) {
    final int position = rawPosition;
    final ContentBean bean = items.get(rawPosition);
    if ("collection".equals(bean.getType())) {
      bindImage(holder, bean);
    } else {
      bindPortraitImage(holder, bean);
    }
    bindTags(holder, bean);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          // Row and column are 1-based; with 3 columns, position 7 gives row 3 and column 2.
          int row = position / getSpanCount() + 1;
          int col = position % getSpanCount() + 1;
          // The second argument is the item's genre, or null when it has no metadata, in the slot
          // where the banner row passes "Banner".
          clickListener.onContentClick(bean, bean.getMetadata() != null ? bean.getMetadata().getGenre() : null,
                                      row, col, false, false);
        }
      }
    });

  }

  @NonNull
  @Override
  public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The layout depends on GeogModel.isSpecialRegion(). The title and tag views may be absent,
    // which the bind methods check for, but dice_image must exist.
    View view = LayoutInflater.from(parent.getContext()).inflate(
        GeogModel.isSpecialRegion() ? R.layout.item_search_image_cn :
            R.layout
        .item_search_image, parent, false);
    return new GridViewHolder(view);
  }

  private void bindTags(GridViewHolder holder, ContentBean bean) {
    Context context = holder.itemView.getContext();
    List<String> flagList = bean.getOverTags();
    LinearLayout tagContainer = holder.tagContainer;
    if (tagContainer == null) {
      return;
    }
    tagContainer.setVisibility(View.VISIBLE);
    // Recycled holders keep their old badges, so these are removed before this bean's tags are
    // added. A null or empty tag list leaves the container visible but empty.
    tagContainer.removeAllViews();
    if (flagList != null && flagList.size() > 0) {
      for (String str : flagList) {
        LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams
            (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(context);

        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                         ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(str);
        if (DeviceUtils2.isTablet()) {
          tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
          tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
        }
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setBackgroundResource(R.drawable.home_flag);
        tv.setPadding(DeviceUtils2.dp2px(context, 10), 0, DeviceUtils2.dp2px(context,
                                                                               10),
                      DeviceUtils2.dp2px(context, 2));

        // The bottom margin of 6 is in pixels while the padding is converted from dp. The params
        // set on the TextView above are replaced by flagParams in addView.
        flagParams.setMargins(0, 0, 0, 6);
        tagContainer.addView(tv, flagParams);
      }
    }
  }

  /**
   * Static, so it holds no reference to the adapter.
   */
  static class GridViewHolder extends RecyclerView.ViewHolder {

    ImageView image;
    TextView title;
    LinearLayout tagContainer;

    public GridViewHolder(@NonNull View itemView) {
      super(itemView);
      tagContainer = itemView.findViewById(R.id.container_ll);
      image = itemView.findViewById(R.id.dice_image);
      title = itemView.findViewById(R.id.dice_title);
    }
  }
}

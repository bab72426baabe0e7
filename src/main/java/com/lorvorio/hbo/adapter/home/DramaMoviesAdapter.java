/*
 * Binds ContentBean tiles through BaseQuickAdapter. convert sends each item to the collection
 * binder when the adapter is square or wide or the item type is "collection", and to the drama
 * binder otherwise, then sets the image aspect ratio and the optional more button. Both binders
 * keep the last loaded image path in the image view's tag to skip reloading a recycled view, show
 * the text title over a placeholder when there is no image, and rebuild the over-tag labels.
 * setStyle and setLandscape only change fields read on later binds, and isSameContent compares a
 * new list with the current one by id.
 */
package com.lorvorio.hbo.adapter.home;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ImageBean;
import com.lorvorio.hbo.bean.response.LocalizationsBean;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;

public class DramaMoviesAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {
    private MoreClickListener listener;
    /**
     * square and wide choose the collection binder and the aspect ratio, and square wins when both
     * are set. showMoreButton is fixed at construction.
     */
    private boolean square;
    private boolean wide;
    private boolean showMoreButton;
    private boolean landscape;// when set, the key art image is used

    public DramaMoviesAdapter(int layoutResId, boolean square, boolean wide, boolean showMoreButton, MoreClickListener listener) {
        super(layoutResId);
        this.square = square;
        this.wide = wide;
        this.showMoreButton = showMoreButton;
        this.listener = listener;
    }

    private void bindCollectionItem(BaseViewHolder helper, ContentBean item) {
        String imagePath;
        // Collections use the curated image for the current square flag; other items routed here
        // use the large-screen thumbnail.
        if ("collection".equals(item.getType())) {
            imagePath = item.getCuratedImage(square);
        } else {
            imagePath = item.getImageLargeScreenThumbnail();
        }

        TextView textView = helper.getView(R.id.tv_title);
        ImageView ivItem = helper.getView(R.id.iv_item_drama_movie);

        // The tag holds the path last loaded into this view, so a recycled view rebound to the
        // same path (compared case-insensitively) is not reloaded. In landscape mode the key art
        // path is what gets loaded and stored in the tag, while the comparison uses the path
        // chosen above.
        String url = (String) ivItem.getTag(R.id.iv_image);
        if (imagePath != null && !imagePath.equalsIgnoreCase(url)) {
            if (landscape) {
                imagePath = item.getImageKeyart();
            }
            ivItem.setTag(R.id.iv_image, imagePath);
            // With an empty path, the text title is shown instead and the vertical placeholder is
            // loaded into the image.
            if (!TextUtils.isEmpty(imagePath)) {
                textView.setVisibility(View.GONE);
                ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadUtils.loadImage(ivItem, R.mipmap.glide_default_bg_vertical, imagePath, new CenterCrop());
            } else {
                textView.setVisibility(View.VISIBLE);
                ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadUtils.loadImageById(ivItem, R.mipmap.glide_default_bg_vertical, R.mipmap.glide_default_bg_vertical, new CenterCrop());
            }
        } else {
            // A null path clears the tag so that a later non-null path always loads; the title's
            // visibility is left as it was.
            if (imagePath == null) {
                ivItem.setTag(R.id.iv_image, null);
                ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadUtils.loadImageById(ivItem, R.mipmap.glide_default_bg_vertical, R.mipmap.glide_default_bg_vertical, new CenterCrop());
            }
        }

        View bottomTitle = helper.itemView.findViewById(R.id.tv_item_bottom_title);
        TextView tvBottomTitle = (TextView) helper.getView(R.id.tv_collection_title);
        View view = helper.getView(R.id.square_gradient_view);
        // The gradient is shown only in layouts that contain the collection title view. The
        // uppercase localized name appears there only for square tiles; otherwise the text is
        // blanked.
        if (tvBottomTitle != null) {
            LocalizationsBean localization = item.getLocalization();
            tvBottomTitle.setText((localization != null && square) ? localization.getName().toUpperCase() : "");
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        //添加浮浮标签
        addOverTags(helper, item);
    }

    private void bindDramaItem(BaseViewHolder helper, ContentBean item) {
        String imagePath;
        // Landscape rows start from the landscape image and portrait rows from the portrait image.
        // In landscape mode this choice only feeds the null and tag checks, because the key art is
        // swapped in before loading.
        if (landscape) {
            imagePath = item.getImageLandscape();
        } else {
            imagePath = item.getImagePortrait();
        }
        // With no direct image, the last image whose sub type is "thumbnail" is used: for images
        // [thumbnail X, poster Y, thumbnail Z] the path becomes Z. When nothing matches, the path
        // stays empty or null.
        if (TextUtils.isEmpty(imagePath)) {
            List<ImageBean> images = item.getImages();
            if (images != null) {
                for (ImageBean bean : images) {
                    if ("thumbnail".equals(bean.getSub_type())) {
                        imagePath = bean.getHref();
                    }
                }
            }
        }


        View bottomTitle = helper.itemView.findViewById(R.id.tv_item_bottom_title);
        if (bottomTitle != null) {
            ((TextView) bottomTitle).setText(item.getEpisodeTitle());
        }

        // The episode title is always set, so it is ready whenever the image is missing and the
        // text is made visible.
        TextView textView = (TextView) helper.getView(R.id.tv_title);
        textView.setText(item.getEpisodeTitle());
        ImageView ivItem = helper.getView(R.id.iv_item_drama_movie);
        String url = (String) ivItem.getTag(R.id.iv_image);
        // Same tag check as the collection binding. Here an empty or null path shows the text
        // title over a placeholder.
        if (imagePath != null && !imagePath.equalsIgnoreCase(url)) {
            if (landscape) {
                imagePath = item.getImageKeyart();
            }
            ivItem.setTag(R.id.iv_image, imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                textView.setVisibility(View.GONE);
                ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Unlike every other load in this adapter, -1 is passed where the others pass the
                // vertical placeholder resource.
                ImageLoadUtils.loadImage(ivItem, -1, imagePath, new CenterCrop());
            } else {
                textView.setVisibility(View.VISIBLE);
                ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadUtils.loadImageById(ivItem, R.mipmap.glide_default_bg_vertical, R.mipmap.glide_default_bg_vertical, new CenterCrop());
            }
        } else if (imagePath == null) {
            ivItem.setTag(R.id.iv_image, null);
            textView.setVisibility(View.VISIBLE);
            ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadUtils.loadImageById(ivItem, R.mipmap.glide_default_bg_vertical, R.mipmap.glide_default_bg_vertical, new CenterCrop());
        }

        //添加浮浮标签
        addOverTags(helper, item);
    }

    /**
     * 添加浮浮标签
     */
    private void addOverTags(BaseViewHolder helper, ContentBean item) {
        List<String> overTags = item.getOverTags();
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.container_ll);
        // Clearing first keeps a recycled holder from piling up labels from earlier items. An
        // empty or null tag list leaves the container empty.
        linearLayout.removeAllViews();
        if (overTags != null && overTags.size() > 0) {
            for (String overTag : overTags) {
                // These params, with the margin set below, are the ones addView applies, replacing
                // the params set directly on the view.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tv = new TextView(mContext);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setText(overTag);
                if (DeviceUtils2.isTablet()) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
                }
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setBackgroundResource(R.drawable.home_flag);
                // The padding is converted from dp (10 left and right, 2 at the bottom), while the
                // bottom margin of 6 is passed as raw pixels.
                tv.setPadding(DeviceUtils2.dp2px(mContext, 10.0F), 0, DeviceUtils2.dp2px(mContext, 10.0F), DeviceUtils2.dp2px(mContext, 2.0F));
                layoutParams.setMargins(0, 0, 0, 6);
                linearLayout.addView(tv, layoutParams);
            }
        }
    }

    private void bindMoreButton(BaseViewHolder helper, final ContentBean item) {
        final ImageView image = (ImageView) helper.getView(R.id.iv_item_drama_movie);
        View moreIcon = helper.itemView.findViewById(R.id.iv_icon_themed_more);
        // The more icon exists only in some item layouts. It is hidden on every bind so a recycled
        // view does not keep it, and it is shown again only when showMoreButton is set.
        if (moreIcon != null) moreIcon.setVisibility(View.GONE);

        if (moreIcon != null && showMoreButton) {
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time through getLayoutPosition rather than
                    // captured at bind time. Without a listener, the tap does nothing.
                    if (listener != null)
                        listener.onMoreClick(image, item, helper.getLayoutPosition());
                }
            });
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        if (square || wide || "collection".equals(item.getType())) {
            bindCollectionItem(helper, item);
        } else {
            bindDramaItem(helper, item);
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) helper.getView(R.id.iv_item_drama_movie).getLayoutParams();
        // Square takes precedence over wide: square gives 1:1, wide gives 3:2, and otherwise the
        // tile is 2:3 portrait. The existing params object is changed in place.
        lp.dimensionRatio = square ? "1:1" : wide ? "3:2" : "2:3";
        bindMoreButton(helper, item);
    }

    public boolean isSquare() {
        return square;
    }

    public boolean isWide() {
        return wide;
    }

    /**
     * 判断两个数据列表的内容是否一致
     */
    public boolean isSameContent(List<ContentBean> newData) {
        // Compares by position: the lists must be the same size, and each index must have the same
        // id, ignoring case. The id comes from getContent_id when the new item has one, otherwise
        // from getContentId. Two empty lists count as the same, while a null list on either side
        // never does. For example, old [a, b] against new [A, b] is true, but new [b, a] is false.
        List<ContentBean> oldData = getData();
        if (newData == null || oldData == null || newData.size() != oldData.size()) {
            return false;
        }

        for (int i = 0; i < newData.size(); i++) {
            if (!TextUtils.isEmpty(newData.get(i).getContent_id())) {
                if (!newData.get(i).getContent_id().equalsIgnoreCase(oldData.get(i).getContent_id())) {
                    return false;
                }
            } else {
                if (!newData.get(i).getContentId().equalsIgnoreCase(oldData.get(i).getContentId())) {
                    return false;
                }
            }
        }

        return true;
    }

    public void setStyle(boolean square, boolean wide) {
        // Only the fields read on the next bind change, and no update is notified, so visible
        // tiles keep their old look until they are rebound.
        this.square = square;
        this.wide = wide;
    }

    public void setLandscape(boolean landscape) {
        // Like setStyle, this takes effect only for tiles bound after the call.
        this.landscape = landscape;
    }

    @Override
    public void setNewData(@Nullable List<ContentBean> data) {
        super.setNewData(data);
    }

    public interface MoreClickListener {
        void onMoreClick(ImageView icon, ContentBean contentBean, int position);
    }
}

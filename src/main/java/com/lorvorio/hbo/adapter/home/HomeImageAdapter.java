/*
 * Binds content items into cells that hold an image and an optional title, choosing one of two
 * paths from the item's type. Collection items pick a curated or large-screen URL and skip
 * reloading when the URL matches the one stored in the image view's tag. Other items use the
 * portrait image, or a landscape image when there is none. Replacing the data also schedules an
 * impression refresh.
 */
package com.lorvorio.hbo.adapter.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ImageBean;

import hk.hbo.hbogo.R;

import app.api.ScrollImpressionTracker;

import java.util.List;

import app.util.ImageLoadUtils;

public class HomeImageAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    public HomeImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The tag R.id.iv_image on the image view holds the last URL loaded, so rebinding the same
     * item does no work.
     */
    private void bindCollection(BaseViewHolder helper, ContentBean item) {
        String imageUrl;

        if ("collection".equals(item.getType())) {
            imageUrl = item .getCuratedImage(false);
        } else {
            imageUrl = item.getImageLargeScreenThumbnail();
        }

        String preUrl;
        final ImageView textView = helper.getView(R.id.dice_image);

        // the last loaded url is kept as a tag to avoid reloading the same image
        preUrl = (String) textView.getTag(R.id.iv_image);

        // The comparison ignores case. If "A" is already loaded, binding "A" again does nothing,
        // while binding "B" stores "B" in the tag and then loads it.
        if(imageUrl != null && !imageUrl.equalsIgnoreCase(preUrl)){
            textView.setTag(R.id.iv_image, imageUrl);
            // A non-null but empty URL is stored in the tag and shows the default vertical
            // placeholder instead.
            if(!TextUtils.isEmpty(imageUrl)){
                textView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoadUtils.loadImage(textView, R.mipmap.glide_default_bg_vertical, imageUrl, new CenterCrop());
            } else {
                textView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoadUtils.loadImageById(textView, R.mipmap.glide_default_bg_vertical, R.mipmap.glide_default_bg_vertical, new CenterCrop());
            }
        } else if (imageUrl == null) {
            textView.setTag(R.id.iv_image, null);
            textView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageLoadUtils.loadImageById(textView, R.mipmap.glide_default_bg_vertical, R.mipmap.glide_default_bg_vertical, new CenterCrop());
        }

        // The title view is looked up with findViewById and may be absent from the layout, so it
        // is checked before use.
        View titleView = helper.itemView.findViewById(R.id.dice_title);

        // The title is always set, so an empty title replaces the text the view already holds.
        if (titleView != null) {
            ((TextView) titleView).setText(item.getEpisodeTitle());
        }
    }

    /**
     * The portrait image is used first. If it is empty, the image list is scanned, and because the
     * loop never breaks, the last image with sub-type "landscape" wins.
     */
    private void bindEpisode(BaseViewHolder helper, ContentBean item) {
        String imageUrl = item.getImagePortrait();

        if (TextUtils.isEmpty(imageUrl)) {
            List<ImageBean> imageList = item.getImages();

            if (imageList != null && imageList.size() > 0) {
                for (ImageBean bean : imageList) {
                    if ("landscape".equals(bean.getSub_type())) {
                        imageUrl = bean.getHref();
                    }
                }
            }
        }

        // The tag is cleared here so that a collection bind on this recycled view later sees no
        // stored URL and always loads its own image.
        helper.getView(R.id.dice_image).setTag(R.id.iv_image, null);
        ImageLoadUtils.loadImage((ImageView)helper.getView(R.id.dice_image), -1, imageUrl, new CenterCrop());


        View titleView = helper.itemView.findViewById(R.id.dice_title);

        if (titleView != null) {
            ((TextView) titleView).setText(item.getEpisodeTitle());
        }
    }

    /**
     * Items whose type is "collection" go through the tag-checked path, and every other item goes
     * through the episode path.
     */
    @Override
    protected void convert(BaseViewHolder holder, ContentBean item) {
        if ("collection".equals(item.getType())) {
            bindCollection(holder, item);
        } else {
            bindEpisode(holder, item);
        }
    }

    @Override
    public void setNewData(@Nullable List<ContentBean> data) {
        super.setNewData(data);

        // Runs after the superclass has replaced the list, so the refresh is scheduled against the
        // new data.
        ScrollImpressionTracker.scheduleRefresh();
    }
}

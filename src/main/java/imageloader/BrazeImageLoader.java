package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.braze.enums.BrazeViewBounds;
import com.braze.images.IBrazeImageLoader;
import com.braze.models.cards.Card;
import com.braze.models.inappmessage.IInAppMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads Braze's in-app message, content card and push images with Glide, so they share the app's
 * image cache. While Braze is offline, only cached images are used.
 */
public class BrazeImageLoader implements IBrazeImageLoader {
    private RequestOptions requestOptions = new RequestOptions();

    @Override
    public void renderUrlIntoInAppMessageView(Context context, IInAppMessage inAppMessage, String imageUrl, ImageView imageView, BrazeViewBounds viewBounds) {
        renderUrlIntoView(context, imageUrl, imageView);
    }

    @Override
    public void renderUrlIntoCardView(Context context, Card card, String imageUrl, ImageView imageView, BrazeViewBounds viewBounds) {
        renderUrlIntoView(context, imageUrl, imageView);
    }

    @Override
    public Bitmap getPushBitmapFromUrl(Context context, Bundle extras, String imageUrl, BrazeViewBounds viewBounds) {
        return getBitmapFromUrl(context, imageUrl);
    }

    @Override
    public Bitmap getInAppMessageBitmapFromUrl(Context context, IInAppMessage inAppMessage, String imageUrl, BrazeViewBounds viewBounds) {
        return getBitmapFromUrl(context, imageUrl);
    }

    @Override
    public void setOffline(boolean isOffline) {
        requestOptions = requestOptions.onlyRetrieveFromCache(isOffline);
    }

    private void renderUrlIntoView(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context).load(imageUrl).apply(requestOptions).into(imageView);
    }

    /**
     * Braze calls this off the main thread and waits for the image; null when it cannot be loaded.
     */
    private Bitmap getBitmapFromUrl(Context context, String imageUrl) {
        try {
            return Glide.with(context).asBitmap().apply(requestOptions).load(imageUrl).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

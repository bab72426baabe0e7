/*
 * Builds a short share link for a piece of content and reports the result asynchronously.
 * generateShareLink picks a base address for the platform and adds the content id and mapped
 * content type as query parameters. It passes the result as the deep link to buildAndShareLink,
 * which asks Firebase Dynamic Links for a short link carrying social preview tags and fallbacks.
 * The outcome arrives later through ShareLinkCallback.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.MyApplication;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

/**
 * 分享链接工具类。
 *
 * 用于将 TVContent 转换为 Dynamic Link + 短链，兼容 Facebook / Twitter 等平台。
 */
public class ShareLinkUtil {

    /**
     * Receives the result of one link request: for each request, exactly one of the two methods is
     * called, once the Firebase task completes.
     */
    public interface ShareLinkCallback {
        void onLinkCreated(String platform, String shortUrl);

        void onFailure(Exception exception);
    }

    private static void buildAndShareLink(String title,
                                          String imageUrl,
                                          String description,
                                          String spAccountId,
                                          Uri deepLink,
                                          final String platform,
                                          final ShareLinkCallback callback) {
        DynamicLink.SocialMetaTagParameters.Builder socialParamBuilder = new DynamicLink.SocialMetaTagParameters.Builder()
                .setTitle(title);
        if(!TextUtils.isEmpty(imageUrl)){
            // A preview image is set only for a non-empty image URL, after one host fragment in it
            // is swapped for another.
            socialParamBuilder.setImageUrl(Uri.parse(imageUrl.replace("dai3fd1oh325y", "d3now2dvgyr0pu")));
        }
        socialParamBuilder.setDescription(description);
        LogUtils.debugWithTag("DynamicLinkUtil", "setLink : " + deepLink);

        // Both the Android and the iOS parameters fall back to the long deep link itself, so
        // opening the link without the app still leads to the content address. Forced redirect
        // skips the preview page when the link is opened.
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(deepLink)
                .setDomainUriPrefix("https://share-link.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().setFallbackUrl(deepLink).build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("IOS_BUNDLE_ID_PLACEHOLDER").setFallbackUrl(deepLink).build())
                .setSocialMetaTagParameters(socialParamBuilder.build())
                .setNavigationInfoParameters(new DynamicLink.NavigationInfoParameters.Builder()
                        .setForcedRedirectEnabled(true)
                        .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // The short link exists only on success. On failure the task's exception
                        // is passed on instead.
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            LogUtils.debugWithTag("DynamicLinkUtil", "shortLink: " + shortLink);
                            callback.onLinkCreated(platform, shortLink.toString());
                        } else {
                            callback.onFailure(task.getException());
                        }
                    }
                });
    }

    /**
     * 按平台生成 Dynamic Link + 短链，并在成功后回调外发方法。
     */
    public static void generateShareLink(ContentBean tvContent, final String platform, final ShareLinkCallback callback) {
        // The account id stays null if no profile is stored or if reading it throws; the error is
        // only printed.
        String spId = null;
        try {
            ProfileResp profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            if (profile != null) {
                spId = profile.getSpAccountID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String prefix = "https://onelink.example/vusr/3aa9275e";
        // Facebook and any platform not listed share the same base, and only Twitter gets its own.
        // A null platform makes the switch throw.
        switch (platform) {
            case "Facebook":
                prefix = "https://onelink.example/vusr/3aa9275e";
                break;
            case "Twitter":
                prefix = "https://onelink.example/vusr/2a35f097";
                break;
            default:
                break;
        }

        // For content id 123 on Twitter this gives the Twitter base followed by
        // ?contentId=123&contentType= and the mapped type.
        String url = prefix.concat("?contentId=" + tvContent.getContentId())
                .concat("&contentType=" + ContentTypeMapper.toTvType(tvContent.getContentType()));

        buildAndShareLink(tvContent.getEpisodeTitle(), tvContent.getImageLandscape(), tvContent.getEpisodeDesc(),
                spId, Uri.parse(url), platform, callback);
    }
}

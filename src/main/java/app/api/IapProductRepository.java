/*
 * Fetches in-app purchase products and the user's subscription through the API client. Each
 * request reads a stored preference and the default language tag, and purchase registration is
 * forwarded to SubscriptionRepository.
 */
package app.api;

import com.android.billingclient.api.Purchase;
import com.lorvorio.hbo.bean.response.AddSubscriptionResp;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.IAPProductBean.ProductsResponseMessageBean;
import com.lorvorio.hbo.bean.response.SubscriptionRspBean;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;

import java.util.Collections;

import app.util.LanguageHelper;
import app.util.SharedPrefs;

import network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


public class IapProductRepository {

  /**
   * Sorts the product list ascending by display order. Collections.sort is stable, so products
   * with equal orders keep the server's order.
   */
  private static IAPProductBean sortProducts(IAPProductBean resp) throws Exception {
    Collections.sort(
        resp.getProductsResponseMessage(),
        (o1, o2) -> compareByDisplayOrder(o1, o2));
    return resp;
  }

  /**
   * Returns negative, zero or positive from the display orders' own compareTo, so an order of 1
   * sorts before 3.
   */
  private static int compareByDisplayOrder(
      ProductsResponseMessageBean a, ProductsResponseMessageBean b) {
    return a.getDisplayOrder().compareTo(b.getDisplayOrder());
  }

  public Observable<AddSubscriptionResp> addSubscription(
      String sessionToken,
      String userToken,
      String userSubscriptionInstance,
      Purchase purchase,
      String productId) {
    return SubscriptionRepository.getInstance()
        .addSubscription2(
            sessionToken, userToken, userSubscriptionInstance, purchase, productId);
  }

  public Observable<IAPProductBean> getGoogleIapProducts(
      String userToken, String userSubscriptionInstance, String mediaContext) {
    return getIapProducts(userToken, userSubscriptionInstance, mediaContext, "google");
  }

  /**
   * The preference default is mediaContext, so that value is sent when nothing is stored. map
   * comes after observeOn, so sorting runs on the Android main thread, and an exception from
   * sorting reaches subscribers as an error.
   */
  public Observable<IAPProductBean> getIapProducts(
      String userToken, String userSubscriptionInstance, String mediaContext, String channelCode) {
    String hbo_asia =
        (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", mediaContext);

    String language = LanguageHelper.getDefaultLanguageTag();

    return ApiClient.getService()
        .getIAPProduct(
            userToken, userSubscriptionInstance, hbo_asia, channelCode, language)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(
            iapProductBean -> {
              return sortProducts(iapProductBean);
            });
  }

  /**
   * Uses an empty preference default and a fixed channel code, the same one getGoogleIapProducts
   * passes.
   */
  public Observable<SubscriptionRspBean> getSubscription2(String sessionToken) {
    String hbo_asia =
        (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");

    String language = LanguageHelper.getDefaultLanguageTag();
    return ApiClient.getService()
        .getSubscription(sessionToken, hbo_asia, "google", language)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}

/*
 * Lists the purchasable subscription SKUs and tracks which one is selected. The constructor pairs
 * each SkuDetailBind with the ProductDetails whose product id equals its service id. It then
 * filters the pairs by Firebase Remote Config flags, whose keys come from mServiceIdMap, and
 * chooses a starting selection. onBindViewHolder renders the price, using the first promotion when
 * it is positive, along with a struck-through old price, localized texts and the selection state.
 * A row is clickable only when one of its app channel ids contains "google". Tapping such a row
 * moves mSelectedPosition and rebinds every row, and getSelectedSku reads the choice back.
 */
package com.lorvorio.hbo.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.lorvorio.hbo.bean.SkuDetailBind;
import com.lorvorio.hbo.bean.response.AppChannelsBean;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.LocaleDescriptionBean;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.util.AppUtils;

public class BillingSkusAdapterNew extends RecyclerView.Adapter<BillingSkusAdapterNew.SkuViewHolder> {

    /**
     * SKUs shown, in display order; adapter positions index into this list.
     */
    private List<SkuDetailBind> mSkuDetails = new ArrayList<>();
    /**
     * -1 means nothing is selected, and getSelectedSku then returns null.
     */
    private int mSelectedPosition = -1;
    /**
     * Maps an app service id to the remote config key that can hide it.
     */
    private TreeMap<String, String> mServiceIdMap = new TreeMap<>();
    /**
     * Allows the multi-SKU layout when there are two or more SKUs and neither GeogModel flag is
     * set.
     */
    private boolean mShowMulti;

    /**
     * A bind is kept only when its service id equals params.getProductId(). A bind matching several params
     * entries is added once per match.
     */
    public BillingSkusAdapterNew(List<SkuDetailBind> skuDetailBinds, List<ProductDetails> skuDetailsParamsList, boolean show) {
        initServiceIdMap();
        mShowMulti = show;
        mSkuDetails.clear();
        // A snapshot of every remote config value, taken once for all lookups below.
        Map<String, com.google.firebase.remoteconfig.FirebaseRemoteConfigValue> ruleMap = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getAll();
        // Collects every matched bind regardless of flags, for the fallback below.
        List<SkuDetailBind> all = new ArrayList<>();

        for (SkuDetailBind skuDetailBind : skuDetailBinds) {
            for (ProductDetails params : skuDetailsParamsList) {
                if (skuDetailBind.getAppServiceID().equals(params.getProductId())) {
                    // This mutates the caller's bind in place. When several params match, the same
                    // object is added once per match and carries the details of the last match.
                    skuDetailBind.setProductDetails(params);
                    all.add(skuDetailBind);
                    // A SKU is hidden only when its remote config flag exists and is false
                    String rule = mServiceIdMap.get(skuDetailBind.getAppServiceID());
                    // Example: "monthly.google.hbogo.hongkong" maps to
                    // "monthly_google_hbogo_hongkong". If that key is set to false the SKU is
                    // dropped, while an id absent from the map is always kept.
                    boolean isRuleOpen = rule == null
                            || ruleMap.get(rule) == null
                            || ruleMap.get(rule).asBoolean();
                    if (isRuleOpen) mSkuDetails.add(skuDetailBind);

                }
            }
        }
        // Fall back to all matched SKUs when none is enabled
        if (mSkuDetails.isEmpty()) {
            mSkuDetails.addAll(all);
        }

        // The scan runs from the end down, so the lowest default index is the one left. With
        // defaults at 1 and 3, it sets 3 and then 1, ending at 1.
        for (int i = mSkuDetails.size() - 1; i >= 0; i--) {
            SkuDetailBind skuDetailBind = mSkuDetails.get(i);
            if (skuDetailBind.getProductsResponseMessageBean() != null && skuDetailBind.getProductsResponseMessageBean().isDefaultX()) {
                mSelectedPosition = i;
            }
        }
        // With no default flagged, the first SKU is selected; an empty list stays at -1.
        if (mSkuDetails.size() > 0 && mSelectedPosition == -1) {
            mSelectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the service-id-to-key table. A key put twice keeps the later value.
     */
    public void initServiceIdMap() {
        mServiceIdMap.clear();
        mServiceIdMap.put("monthly.apple.hbogo.singapore", "monthly_apple_hbogo_singapore");
        mServiceIdMap.put("3month.apple.hbogo.singapore", "three_month_apple_hbogo_singapore");
        mServiceIdMap.put("monthly.google.hbogo.singapore", "monthly_google_hbogo_singapore");
        mServiceIdMap.put("3month.google.hbogo.singapore", "three_month_google_hbogo_singapore");
        mServiceIdMap.put("monthly.apple.hbogo.philippines", "monthly_apple_hbogo_philippines");
        mServiceIdMap.put("3month.apple.hbogo.philippines", "three_month_apple_hbogo_philippines");
        mServiceIdMap.put("annual.apple.hbogo.philippines", "annual_apple_hbogo_philippines");
        mServiceIdMap.put("monthly.google.hbogo.philippines", "monthly_google_hbogo_philippines");
        mServiceIdMap.put("3month.google.hbogo.philippines", "three_month_google_hbogo_philippines");
        mServiceIdMap.put("annual.google.hbogo.philippines", "annual_google_hbogo_philippines");
        mServiceIdMap.put("monthly.apple.hbogo.thailand", "monthly_apple_hbogo_thailand");
        mServiceIdMap.put("3month.apple.hbogo.thailand", "three_month_apple_hbogo_thailand");
        mServiceIdMap.put("monthly.google.hbogo.thailand", "monthly_google_hbogo_thailand");
        mServiceIdMap.put("3month.google.hbogo.thailand", "three_month_google_hbogo_thailand");
        mServiceIdMap.put("monthly.apple.hbogo.taiwan", "monthly_apple_hbogo_taiwan");
        mServiceIdMap.put("3month.apple.hbogo.taiwan", "three_month_apple_hbogo_taiwan");
        mServiceIdMap.put("monthly.google.hbogo.taiwan", "monthly_google_hbogo_taiwan");
        mServiceIdMap.put("3month.google.hbogo.taiwan", "three_month_google_hbogo_taiwan");
        mServiceIdMap.put("monthly.apple.hbogo.indonesia1", "monthly_apple_hbogo_indonesia");
        mServiceIdMap.put("3month.apple.hbogo.indonesia", "three_month_apple_hbogo_indonesia");
        mServiceIdMap.put("monthly.google.hbogo.indonesia", "monthly_google_hbogo_indonesia");
        mServiceIdMap.put("3month.google.hbogo.indonesia", "three_month_google_hbogo_indonesia");
        mServiceIdMap.put("monthly.apple.hbogo.malaysia", "monthly_apple_hbogo_malaysia");
        mServiceIdMap.put("3month.apple.hbogo.malaysia", "three_month_apple_hbogo_malaysia");
        mServiceIdMap.put("monthly.google.hbogo.malaysia", "monthly_google_hbogo_malaysia");
        mServiceIdMap.put("3month.google.hbogo.malaysia", "three_google_apple_hbogo_malaysia");
        mServiceIdMap.put("monthly.apple.hbogo.hongkong", "monthly_apple_hbogo_hongkong");
        mServiceIdMap.put("monthly.google.hbogo.hongkong", "monthly_google_hbogo_hongkong");
        //单独配置google
        mServiceIdMap.put("tha.test.google", "tha_test_google");
        mServiceIdMap.put("tha3.test.google", "tha3_test_google");
        mServiceIdMap.put("annual.google.hbogo.thailand", "annual_google_hbogo_thailand");
        mServiceIdMap.put("twn1.test.google", "twn1_test_google");
        mServiceIdMap.put("twn.test.google", "twn_test_google");
        mServiceIdMap.put("sin.test.google", "sin_test_google");
        mServiceIdMap.put("sg.test.google", "sg_test_google");
        mServiceIdMap.put("monthly.google.hbogo.indonesia", "monthly_google_hbogo_indonesia");
        mServiceIdMap.put("ind3.test.google", "ind3_test_google");
        mServiceIdMap.put("ind.test.google", "ind_test_google");
        mServiceIdMap.put("annual.google.hbogo.indonesia", "annual_google_hbogo_indonesia");
        mServiceIdMap.put("mys.test.google", "mys_test_google");
        mServiceIdMap.put("mys3.test.google", "mys3_test_google");
    }

    /**
     * Returns the adapter's own list, so a caller's changes alter what is shown.
     */
    public List<SkuDetailBind> getSkuDetails() {
        return mSkuDetails;
    }

    /**
     * setSelectedPosition does no range check, so callers must pass -1 or a valid index.
     */
    public SkuDetailBind getSelectedSku() {
        if (mSelectedPosition == -1) {
            return null;
        } else {
            return mSkuDetails.get(mSelectedPosition);
        }
    }

    @NonNull
    @Override
    public SkuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Example: three SKUs, show true and both flags false gives the multi layout, and a single
        // SKU gives the plain layout. Either flag set forces the new layout. The view type is
        // ignored, so every row shares one layout.
        boolean layout = (GeogModel.isFeatureDisabled() || GeogModel.isTrialEnabled());
        boolean layoutM = (mSkuDetails != null && mSkuDetails.size() > 1) && mShowMulti;
        final int skusLayout = layout ? R.layout.item_billing_skus_new :
                !layout && layoutM ? R.layout.item_billing_skus_mult : R.layout.item_billing_skus;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(skusLayout, viewGroup, false);
        return new SkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SkuViewHolder viewHolder, final int position) {
        // The selected state drives both the row's selected flag and the circle drawable.
        viewHolder.skusLayout.setSelected(mSelectedPosition == position);

        if (mSelectedPosition == position) {
            viewHolder.circleSelector.setBackgroundResource(R.drawable.circle_billing_select);
        } else {
            viewHolder.circleSelector.setBackgroundResource(R.drawable.circle_billing_unselect);
        }
        // Each bound SKU must carry a ProductsResponseMessageBean, because it is dereferenced
        // without a check.
        IAPProductBean.ProductsResponseMessageBean product = mSkuDetails.get(position).getProductsResponseMessageBean();
        String priceSymbol = AppUtils.getCurrencySymbol(product.getCurrencyCode());
        double price = product.getRetailPrice();
        boolean promotion = false;
        // Only the first promotion counts, and only with a positive price. If that price is a
        // float, going through its decimal string keeps a value such as 9.99 as 9.99 instead of
        // widening it to 9.989999771118164.
        if (product.getPromotions() != null && product.getPromotions().size() > 0 && product.getPromotions().get(0).getPromotionalPrice() > 0f) {
            promotion = true;
            price = Double.parseDouble(String.valueOf(product.getPromotions().get(0).getPromotionalPrice()));
        }
        String priceStr = priceSymbol + AppUtils.formatAmount(String.valueOf(price));
        //印尼的特殊处理
        if ("IDR".equalsIgnoreCase(product.getCurrencyCode()) || "IDN".equalsIgnoreCase(product.getCurrencyCode())) {
            // For these currency codes, every ".00" in the formatted text is removed, so whole
            // amounts show without decimals.
            priceStr = priceStr.replace(".00", "");
        }
        viewHolder.tvPrice.setText(priceStr);
        // The old price appears only in layouts that have tvPriceBefore, and only for a promoted
        // SKU with attributes. It is taken from the first attribute value.
        if (viewHolder.tvPriceBefore != null && product.getAttributesBeans() != null &&
                product.getAttributesBeans().size() > 0 && promotion) {
            IAPProductBean.ProductsResponseMessageBean.AttributesBean priceBean = product.getAttributesBeans().get(0);
            viewHolder.tvPriceBefore.setPaintFlags(viewHolder.tvPriceBefore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tvPriceBefore.setText(priceSymbol + priceBean.getAttributeValue());
        } else {
            // Cleared here because holders are reused across positions.
            if (viewHolder.tvPriceBefore != null)
                viewHolder.tvPriceBefore.setText("");
        }

        LocaleDescriptionBean localeDescriptionBean = product.getLocaleLanguageDescription();
        // Without a locale description, the product's own display name is shown and the discount
        // and renewal texts are blank.
        viewHolder.tvStreams.setText(localeDescriptionBean != null ?
                localeDescriptionBean.getDisplayName() : product.getDisplayName());
        viewHolder.tvDiscount.setText(localeDescriptionBean != null ?
                localeDescriptionBean.getDiscount() : "");
        viewHolder.tvRenewsEvery.setText(localeDescriptionBean != null ?
                localeDescriptionBean.getRenewCycle() : "");
        String offerId = null;
        if (localeDescriptionBean != null && !TextUtils.isEmpty(localeDescriptionBean.getLabel())) {
            viewHolder.tvPromotional.setVisibility(View.VISIBLE);
            viewHolder.tvPromotional.setText(localeDescriptionBean.getLabel());
        } else {
            viewHolder.tvPromotional.setVisibility(View.GONE);
        }
        List<AppChannelsBean> appChannelsBeans = product.getAppChannels();
        // offerId ends up as the last app channel id containing "google". Rows with no such
        // channel, or no channels at all, are not clickable.
        if (appChannelsBeans != null && appChannelsBeans.size() != 0) {
            for (AppChannelsBean appChannel : appChannelsBeans) {
                if (appChannel.getAppID().contains("google")) {
                    offerId = appChannel.getAppID();
                }
            }
            if (!TextUtils.isEmpty(offerId)) {
                viewHolder.skusLayout.setClickable(true);
                viewHolder.skusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time, then rebinds every row so the
                        // old and new selections both redraw.
                        mSelectedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.skusLayout.setClickable(false);
            }
        } else {
            viewHolder.skusLayout.setClickable(false);
        }


    }

    /**
     * Rebinds every row so the selection visuals follow the new position.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mSkuDetails != null ? mSkuDetails.size() : 0;
    }

    /**
     * Looks up each view once per row. onBindViewHolder treats tvPriceBefore as possibly absent
     * from the layout.
     */
    class SkuViewHolder extends RecyclerView.ViewHolder {
        TextView tvStreams;
        TextView tvDiscount;
        TextView tvPrice;
        TextView tvPriceBefore;
        TextView tvRenewsEvery;
        TextView tvPromotional;
        View circleSelector;
        View skusLayout;


        public SkuViewHolder(@NonNull View itemView) {
            super(itemView);
            skusLayout = itemView.findViewById(R.id.skus_layout);
            circleSelector = itemView.findViewById(R.id.circle_billing_selector);
            tvStreams = itemView.findViewById(R.id.streams_text);
            tvDiscount = itemView.findViewById(R.id.tv_discount);
            tvPrice = itemView.findViewById(R.id.price_text);
            tvPriceBefore = itemView.findViewById(R.id.price_text_before);
            tvRenewsEvery = itemView.findViewById(R.id.tv_renews_every);
            tvPromotional = itemView.findViewById(R.id.tv_promotional);
        }
    }
}

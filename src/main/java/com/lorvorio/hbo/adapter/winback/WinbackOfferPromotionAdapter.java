package com.lorvorio.hbo.adapter.winback;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.response.WinbackOfferLocaleDescriptionBean;
import com.lorvorio.hbo.bean.response.WinbackPromotionBean;
import com.lorvorio.hbo.bean.response.WinbackPromotionalProductsBean;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.AppUtils;

/**
 * Single-choice list of the win-back promotions the user is eligible for. The first promotion is
 * selected when a list is set; tapping a row moves the selection to it. Each row shows the
 * promotion's title and description and the price of its first promotional product, with the
 * retail price struck through when the product carries a lower promotional price.
 */
public class WinbackOfferPromotionAdapter extends BaseQuickAdapter<WinbackPromotionBean, BaseViewHolder> {

    private int mSelectedPosition = -1;

    public WinbackOfferPromotionAdapter() {
        super(R.layout.item_winback_promotion);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces the list and selects its first promotion, or nothing when the list is empty.
     */
    public void setPromotions(List<WinbackPromotionBean> promotions) {
        mSelectedPosition = promotions == null || promotions.isEmpty() ? -1 : 0;
        setNewData(promotions);
    }

    /**
     * Null only when nothing is selected, which happens only with an empty list.
     */
    public WinbackPromotionBean getSelectedPromotion() {
        if (mSelectedPosition < 0 || mSelectedPosition >= getData().size()) {
            return null;
        }
        return getItem(mSelectedPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, WinbackPromotionBean item) {
        boolean selected = helper.getAdapterPosition() == mSelectedPosition;
        helper.getView(R.id.skus_layout).setSelected(selected);
        helper.getView(R.id.circle_billing_selector).setBackgroundResource(selected
                ? R.drawable.circle_billing_select : R.drawable.circle_billing_unselect);

        WinbackOfferLocaleDescriptionBean locale = item.getLocaleLanguageDescription();
        helper.setText(R.id.streams_text, locale != null ? locale.getTitle() : "");
        TextView descriptionTv = helper.getView(R.id.tv_promotional);
        descriptionTv.setText(locale != null ? locale.getDescription() : "");
        descriptionTv.setVisibility(TextUtils.isEmpty(descriptionTv.getText()) ? View.GONE : View.VISIBLE);

        TextView priceTv = helper.getView(R.id.price_text);
        TextView priceBeforeTv = helper.getView(R.id.price_text_before);
        List<WinbackPromotionalProductsBean> products = item.getPromotionalProducts();
        if (products == null || products.isEmpty() || products.get(0).getCurrencyCode() == null) {
            priceTv.setText("");
            priceBeforeTv.setText("");
            return;
        }
        // Only the first promotional product is shown, the same one the purchase uses.
        WinbackPromotionalProductsBean product = products.get(0);
        String symbol = AppUtils.getCurrencySymbol(product.getCurrencyCode());
        float price = product.getRetailPrice();
        boolean promotional = product.getPromotions() != null && !product.getPromotions().isEmpty()
                && product.getPromotions().get(0).getPromotionalPrice() > 0f;
        if (promotional) {
            price = product.getPromotions().get(0).getPromotionalPrice();
        }
        priceTv.setText(formatPrice(symbol, product.getCurrencyCode(), price));
        if (promotional && product.getRetailPrice() > price) {
            priceBeforeTv.setPaintFlags(priceBeforeTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceBeforeTv.setText(formatPrice(symbol, product.getCurrencyCode(), product.getRetailPrice()));
        } else {
            priceBeforeTv.setText("");
        }
    }

    private String formatPrice(String symbol, String currencyCode, float price) {
        String priceStr = symbol + AppUtils.formatAmount(String.valueOf(price));
        // Rupiah prices are shown without decimals, as on the billing screen.
        if ("IDR".equalsIgnoreCase(currencyCode) || "IDN".equalsIgnoreCase(currencyCode)) {
            priceStr = priceStr.replace(".00", "");
        }
        return priceStr;
    }
}

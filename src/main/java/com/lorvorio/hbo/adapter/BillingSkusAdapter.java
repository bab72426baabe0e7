/*
 * Shows a list of purchasable SKUs as RecyclerView rows, each with a price, a billing period and a
 * description or display name. The row at selectedPosition is drawn as selected. The layout
 * depends on whether the app is a regional or special-region variant and whether more than one SKU
 * is shown with multiSku set. Tapping a row that has a "google" app channel moves selectedPosition
 * to that row and rebinds every row, which moves the highlight.
 */
package com.lorvorio.hbo.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.bean.SkuDetailBind;
import com.lorvorio.hbo.bean.response.AppChannelsBean;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.LocaleDescriptionBean;
import app.util.AppUtils;
import app.api.GeogModel;

import hk.hbo.hbogo.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingSkusAdapter extends RecyclerView.Adapter<BillingSkusAdapter.SkuViewHolder> {

    /**
     * Rows are read from this list by index, and a null list counts as empty.
     */
    private List<SkuDetailBind> skus;
    /**
     * Starts at 0, so the first row is drawn selected until the user taps another row.
     */
    private int selectedPosition;
    private boolean multiSku;

    class SkuViewHolder extends RecyclerView.ViewHolder {

        View skusLayout;
        TextView priceText;
        TextView timeText;
        TextView streamsText;

        public SkuViewHolder(@NonNull View itemView) {
            super(itemView);
            skusLayout = itemView.findViewById(R.id.skus_layout);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            streamsText = (TextView) itemView.findViewById(R.id.streams_text);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final SkuViewHolder holder,
                                 final int position) {
        // Set on every bind because holders are reused, which keeps a recycled view from showing a
        // stale highlight.
        holder.skusLayout.setSelected(selectedPosition == position);
        final IAPProductBean.ProductsResponseMessageBean messageBean = skus.get(position)
                .getProductsResponseMessageBean();
        // The price is the currency symbol followed by the formatted retail price.
        String price = AppUtils.getCurrencySymbol(messageBean.getCurrencyCode()) + AppUtils.formatAmount(String.valueOf(messageBean.getRetailPrice()));
        // For IDR or IDN currency, String.replace removes every ".00", so an amount formatted as
        // "50.00" is shown as "50".
        if("IDR".equalsIgnoreCase(messageBean.getCurrencyCode())||"IDN".equalsIgnoreCase(messageBean.getCurrencyCode())){
            price = price.replace(".00","");
        }
        holder.priceText.setText(price);
        final LocaleDescriptionBean localeDescriptionBean =
                messageBean.getLocaleLanguageDescription();
        // In the global variant, the row shows the long product description and the bare period.
        // Regional variants use the else branch instead.
        if (!GeogModel.isRegionalAppVariant() && !GeogModel.isSpecialRegion()) {
            // The locale-specific bean wins over the base message when it is present. The same
            // rule applies to the display name in the other branch.
            final String description = localeDescriptionBean != null ?
                    localeDescriptionBean.getProductDescription() :
                    messageBean.getProductDescription();
            holder.streamsText.setText(description.replace("streams. ", "streams.\n"));
            String period = messageBean.getPeriod();
            // "Month" is checked before "Year", and a period containing neither is shown as it is.
            if (period.contains("Month")) {
                period = holder.itemView.getContext().getString(R.string.month);
            }else if (period.contains("Year")) {
                period = holder.itemView.getContext().getString(R.string.year);
            }
            holder.timeText.setText(period);
        } else {
            holder.streamsText
                    .setText(localeDescriptionBean != null ? localeDescriptionBean.getDisplayName() : messageBean.getDisplayName());
            String time = messageBean.getPeriod();
            try {
                // Keep only the leading word before an opening parenthesis
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9_-]+\\(");
                // Example: "Month(30)" matches "Month(", and dropping the last character leaves
                // "Month". Text with no leading word directly before "(" stays unchanged.
                Matcher matcher = pattern.matcher(time);
                if (matcher.find()) {
                    String m = matcher.group();
                    time = m.substring(0,m.length()-1);
                }
            }catch (Exception e){
                // If the regex step throws, the raw period is used instead.
                time = messageBean.getPeriod();
            }
            if (time.contains("Month")) {
                time = holder.itemView.getContext().getString(R.string.month);
            }else if (time.contains("Year")) {
                time = holder.itemView.getContext().getString(R.string.year);
            }
            // The "/" prefix makes the regional layout read as price per period.
            holder.timeText
                    .setText("/" + time);
        }
        List<AppChannelsBean> appChannelsBeanList = messageBean.getAppChannels();
        if (appChannelsBeanList == null || appChannelsBeanList.size() == 0) {
            holder.skusLayout.setClickable(false);
        } else {
            String googleAppChannelId = null;
            // If several app IDs contain "google", the last one in the list wins.
            for (AppChannelsBean bean : appChannelsBeanList) {
                if (bean.getAppID().contains("google")) {
                    googleAppChannelId = bean.getAppID();
                }
            }
            // Only a row with a Google channel can be tapped. Every other row has its clickable
            // flag cleared.
            if (!TextUtils.isEmpty(googleAppChannelId)) {
                holder.skusLayout.setClickable(true);
                holder.skusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this row was bound. notifyDataSetChanged
                        // then rebinds all rows so both the old and the new highlight update.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.skusLayout.setClickable(false);
            }
        }
    }

    @NonNull
    @Override
    public SkuViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        final boolean regional = GeogModel.isRegionalAppVariant() || GeogModel.isSpecialRegion();
        // A single SKU always gets a non-multi layout, even when multiSku is set.
        final boolean mult =
                skus != null && skus.size() > 1 && multiSku;
        // Regional with multiple SKUs uses regional_mult, regional alone uses regional, multiple
        // alone uses mult, and the plain layout covers everything else.
        final int layout = (regional && mult) ? R.layout.item_billing_skus_regional_mult : (regional && !mult) ? R.layout.item_billing_skus_regional : (!regional && mult) ? R.layout.item_billing_skus_mult : R.layout.item_billing_skus;
        final View root =
                LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // Not every layout has text_taxes, so the null check skips layouts without it. It is shown
        // only for regional variants whose country code is IDN.
        final View textTaxes = root.findViewById(R.id.text_taxes);
        if (textTaxes != null) {
            final String countryCode = GeogModel.getInstance().getCountryCode();
            textTaxes.setVisibility((regional && "IDN".equalsIgnoreCase(countryCode)) ? View.VISIBLE : View.GONE);
        }
        return new SkuViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return skus != null ? skus.size() : 0;
    }
}

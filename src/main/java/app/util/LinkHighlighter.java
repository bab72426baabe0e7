/*
 * Turns a string into styled, clickable text in a TextView. Callers build a HighlightConfig with
 * chained addLink calls and an optional setIcon, then pass it to highlight. highlight finds the
 * first case-insensitive occurrence of each item and layers spans over it: a click span, a color
 * span, an optional bold font and an optional ColorBoxSpan. It then appends a sized icon span
 * after the text. The movement method is installed only when a listener exists, since taps never
 * reach the ClickableSpans without it.
 */
package app.util;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorvorio.hbo.common.MyApplication;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class LinkHighlighter {

    /**
     * Loads the font from assets on every call, with no caching. Language code 6 switches to a
     * different bold face.
     */
    public static Typeface getBoldTypeface() {
        AssetManager am = MyApplication.getAppContext().getAssets();
        Typeface boldTypeface = Typeface.createFromAsset(am,"fonts/GothamBold.ttf");
        int languageCode = LanguageHelper.getLanguageCode();
        if(languageCode == 6){
            boldTypeface = Typeface.createFromAsset(am,"fonts/Prompt-Bold.ttf");
        }
        return boldTypeface;
    }

    public static void highlight(TextView textView, String text, HighlightConfig config){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);

        boolean shouldSetMovement = false;
        // Matching works on lowercased copies of both strings. The found indexes apply to the
        // original text only while lowercasing leaves its length unchanged.
        String textLowerCase = text.toLowerCase();
        for(HighlightItem item : config.getItems()){

            // Items with null or empty text are skipped before their listener is counted.
            if(TextUtils.isEmpty(item.getText())){
                continue;
            }

            // LinkMovementMethod is what delivers taps to a ClickableSpan. It is installed only if
            // at least one item or the icon has a listener.
            shouldSetMovement |= item.listener != null;

            String highlightText = item.getText();
            highlightText = highlightText.toLowerCase();

            // Only the first occurrence is styled. For example, in "Terms and terms" the item
            // "terms" marks characters 0 to 5, and the second "terms" is left plain.
            int start = textLowerCase.indexOf(highlightText);
            if(start == -1){
                continue;
            }

            int end = start + highlightText.length();
            int linkTextColor = textView.getResources().getColor(item.getColorRes());
            ForegroundColorSpan linkTextColorSpan = new ForegroundColorSpan(linkTextColor);

            // The listener is read at click time. updateDrawState does not call super, so the
            // default link color and underline are dropped; the color comes from the separate
            // ForegroundColorSpan.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    OnSpanClickListener listener = item.getListener();
                    if (listener != null)
                        listener.onSelected();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(linkTextColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(item.useCustomFont){
                Typeface boldTypeface = getBoldTypeface();
                CalligraphyTypefaceSpan boldTypefaceSpan = new CalligraphyTypefaceSpan(boldTypeface);
                spannableStringBuilder.setSpan(boldTypefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if(item.useBackground){
                // The box is filled with the same color as the link text.
                ColorBoxSpan backgroundColorSpan =  new ColorBoxSpan(linkTextColor);
                spannableStringBuilder.setSpan(backgroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        IconSpec iconSpec = config.getIconSpec();
        // An iconRes of 0 or below means no icon, and 0 is the value when setIcon was never
        // called.
        if(iconSpec != null && iconSpec.getIconRes() > 0){
            Drawable drawable = ContextCompat.getDrawable(textView.getContext(), iconSpec.getIconRes());
            if(drawable != null){
                Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
                // The icon is 1.25 times the font's top-to-bottom height, and its width keeps the
                // drawable's aspect ratio. For example, a 40 px font span and a 24 wide by 48 high
                // drawable give 50 high and 25 wide.
                float height = (fm.bottom - fm.top) * 1.25f;
                float width = height / drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, (int) width, (int) height);
                // The underlined flag is passed as hasBackground, so an underlined icon gets both
                // the drawn bar and the UnderlineSpan below.
                BackgroundImageSpan iconSpan = new BackgroundImageSpan(textView.getContext(), drawable, ImageSpan.ALIGN_BOTTOM, (int) width, iconSpec.getColorRes(), iconSpec.underlined);

                // A space is appended for the icon to replace. That is why every icon span covers
                // exactly the last character, from length minus 1 to length.
                spannableStringBuilder.append(" ");
                spannableStringBuilder.setSpan(iconSpan, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                shouldSetMovement |= iconSpec.listener != null;
                int linkTextColor = textView.getResources().getColor(iconSpec.getColorRes());
                ForegroundColorSpan linkTextColorSpan = new ForegroundColorSpan(linkTextColor);

                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        OnSpanClickListener listener = iconSpec.listener;
                        if (listener != null)
                            listener.onSelected();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(linkTextColorSpan, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if(iconSpec.underlined){
                    UnderlineSpan underlineSpan =  new UnderlineSpan();
                    spannableStringBuilder.setSpan(underlineSpan, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }

        // A transparent highlight color hides the tint that LinkMovementMethod shows on a pressed
        // link.
        textView.setHighlightColor(MyApplication.getAppContext().getResources().getColor(android.R.color.transparent));
        if(shouldSetMovement){
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(spannableStringBuilder);
    }






    /**
     * Holds the items in insertion order and at most one icon. Each add method returns this so
     * calls can be chained. A later setIcon call replaces the earlier icon.
     */
    public static class HighlightConfig{

        /**
         * addLink and addLinkStyled fill in defaults (no custom font, no background) and delegate
         * to addLinkFull.
         */
        public HighlightConfig addLink(String text, int colorRes, OnSpanClickListener listener){
            return addLinkStyled(text, colorRes, false, listener);
        }

        public HighlightConfig addLinkStyled(String text, int colorRes, boolean useCustomFont, OnSpanClickListener listener){
            return addLinkFull(text, colorRes, useCustomFont, false, listener);
        }

        /**
         * Items are not deduplicated. Two items with the same text both style the first
         * occurrence, and their spans stack.
         */
        public HighlightConfig addLinkFull(String text, int colorRes, boolean useCustomFont, boolean useBackground, OnSpanClickListener listener){
            HighlightItem item = new HighlightItem(text, colorRes);
            item.setUseCustomFont(useCustomFont);
            item.setUseBackground(useBackground);
            item.setListener(listener);
            this.items.add(item);
            return this;
        }

        private List<HighlightItem> items = new ArrayList<>();
        private IconSpec iconSpec;

        public IconSpec getIconSpec() {
            return iconSpec;
        }

        public HighlightConfig setIcon(int iconRes, int colorRes, boolean underlined, OnSpanClickListener listener){
            this.iconSpec = new IconSpec().setIconRes(iconRes).setColorRes(colorRes).setUnderlined(underlined).setListener(listener);
            return this;
        }

        public List<HighlightItem> getItems() {
            return items;
        }
    }

    /**
     * Describes one phrase to highlight. The color is a resource id, resolved against the
     * TextView's resources in highlight. highlight reads useCustomFont, useBackground and listener
     * as fields directly.
     */
    public static class HighlightItem{
        private String text;
        private int colorRes;
        private boolean useCustomFont;
        private boolean useBackground;
        private OnSpanClickListener listener;

        public HighlightItem(String text, int colorRes) {
            this.text = text;
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        public OnSpanClickListener getListener() {
            return listener;
        }

        public String getText() {
            return text;
        }

        public HighlightItem setUseCustomFont(boolean useCustomFont) {
            this.useCustomFont = useCustomFont;
            return this;
        }

        public HighlightItem setListener(OnSpanClickListener listener) {
            this.listener = listener;
            return this;
        }

        public HighlightItem setUseBackground(boolean useBackground) {
            this.useBackground = useBackground;
            return this;
        }
    }

    /**
     * Describes the trailing icon. Both color and iconRes are resource ids, and underlined turns
     * on both the bar under the icon and an UnderlineSpan.
     */
    public static class IconSpec{
        private int iconRes;
        private int colorRes;
        private boolean underlined;

        private OnSpanClickListener listener;

        public int getColorRes() {
            return colorRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public IconSpec setColorRes(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public IconSpec setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public IconSpec setListener(OnSpanClickListener listener) {
            this.listener = listener;
            return this;
        }

        public IconSpec setUnderlined(boolean underlined) {
            this.underlined = underlined;
            return this;
        }
    }

    /**
     * Called from a ClickableSpan when its item or the icon is tapped.
     */
    public interface OnSpanClickListener{
        void onSelected();
    }

}

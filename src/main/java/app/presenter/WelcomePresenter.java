/*
 * Loads welcome content for the welcome view and builds the agreement sentence with two tappable
 * links. loadWelcome hands the response to the view. setTermsText is static and needs only an
 * activity, to open the settings screen, and the text view to fill.
 */
package app.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.bean.response.WelcomeResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.WelcomeRepo;
import app.api.GeogModel;
import app.util.DeviceUtils2;
import app.ui.callbacks.WelcomeView;

import hk.hbo.hbogo.R;

import java.util.TreeMap;

public class WelcomePresenter extends BasePresenter<app.ui.callbacks.WelcomeView> {

    private WelcomeRepo welcomeRepository = new WelcomeRepo();

    public WelcomePresenter(Context context, WelcomeView welcomeView) {
        super(context, welcomeView);
    }


    public void loadWelcome() {
        subscribeWithLifecycle(welcomeRepository.getWelcome2(), new DefaultObserver<WelcomeResp>() {
            @Override
            public void onSuccess(WelcomeResp welcomeResp) {
                // Only success is handled here, so on failure the view receives nothing.
                view.showWelcome(welcomeResp);
            }
        });
    }



    /**
     * Builds the opening sentence, the terms link, " and ", the privacy link and a closing period.
     * The two branches differ only in the opening string used when the feature is not disabled.
     */
    public static void setTermsText(BaseActivity activity, TextView textView) {
        Context context = textView.getContext();
        if (DeviceUtils2.isAlternateAgreement()) {
            // The feature flag selects both the opening sentence and the terms label. The label is
            // looked up again below to find where its span starts, so the two lookups must stay in
            // step.
            SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(!GeogModel.isFeatureDisabled() ? R.string.agree_to_all_hbo2 : R.string.agree_to_all_hbo3));
            builder.append(context.getString(!GeogModel.isFeatureDisabled() ? R.string.item_terms_and_conditions : R.string.terms_of_use));
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    TreeMap<String, Object> params = new TreeMap<>();
                    // The extra carries the string resource id as an Integer, which tells the
                    // settings screen which page to open.
                    params.put("setting_type", R.string.terms_of_use);
                    activity.startActivityWithExtras(params, MoreSettingActivity.class);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links are drawn in the app's blue without an underline.
                    ds.setColor(context.getResources().getColor(R.color.colorBlue2));
                    ds.setUnderlineText(false);
                }
            }, builder.length() - context.getString(!GeogModel.isFeatureDisabled() ? R.string.item_terms_and_conditions : R.string.terms_of_use).length(), builder.length(), 0);

            // Each span's start is the builder length minus the length of the text just appended,
            // so it covers exactly that text. For example, if the builder is 40 characters after
            // appending a 12-character label, the span runs from 28 to 40. Text appended
            // afterwards, like this separator, lies outside the span.
            builder.append(" " + context.getString(R.string.item_and) + " ");

            builder.append(context.getString(R.string.privacy_policy));
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    TreeMap<String, Object> params = new TreeMap<>();
                    params.put("setting_type", R.string.privacy_policy);
                    activity.startActivityWithExtras(params, MoreSettingActivity.class);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.colorBlue2));
                    ds.setUnderlineText(false);
                }
            }, builder.length() - context.getString(R.string.privacy_policy).length(), builder.length(), 0);
            builder.append(".");
            // A transparent highlight stops a tapped link from flashing a colored background.
            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            textView.setText(builder);
        } else {
            // Same as the branch above, except for the opening string used when the feature is
            // enabled.
            SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(!GeogModel.isFeatureDisabled() ? R.string.agree_to_all_hbo : R.string.agree_to_all_hbo3));
            builder.append(context.getString(!GeogModel.isFeatureDisabled() ? R.string.item_terms_and_conditions : R.string.terms_of_use));
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    TreeMap<String, Object> params = new TreeMap<>();
                    params.put("setting_type", R.string.terms_of_use);
                    activity.startActivityWithExtras(params, MoreSettingActivity.class);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.colorBlue2));
                    ds.setUnderlineText(false);
                }
            }, builder.length() - context.getString(!GeogModel.isFeatureDisabled() ? R.string.item_terms_and_conditions : R.string.terms_of_use).length(), builder.length(), 0);

            builder.append(" " + context.getString(R.string.item_and) + " ");

            builder.append(context.getString(R.string.privacy_policy));
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    TreeMap<String, Object> params = new TreeMap<>();
                    params.put("setting_type", R.string.privacy_policy);
                    activity.startActivityWithExtras(params, MoreSettingActivity.class);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.colorBlue2));
                    ds.setUnderlineText(false);
                }
            }, builder.length() - context.getString(R.string.privacy_policy).length(), builder.length(), 0);
            builder.append(".");

            // Same effect as in the other branch.
            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            textView.setText(builder);
        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


}

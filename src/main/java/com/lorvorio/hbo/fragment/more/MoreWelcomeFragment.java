/*
 * Shows a paged welcome carousel with sign-in, subscribe and account buttons on the More tab.
 * initFragment asks the WelcomePresenter to load content, and the showWelcome callback keeps only
 * the results that carry a localization, builds one image page per result and shows the first
 * title and description. Button and page-change listeners are attached only in
 * onEnterAnimationEnd. onPageSelected reads the same filtered results list, so a page index maps
 * straight to its text. Clicks open a login or registration screen chosen by
 * GeogModel.isFeatureDisabled, with extras naming where the flow started and which operation to
 * run.
 */
package com.lorvorio.hbo.fragment.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.LoginGuestActivity;
import com.lorvorio.hbo.activity.login.RegisterActivity;
import com.lorvorio.hbo.adapter.login.WelcomePagerAdapter;
import com.lorvorio.hbo.analytics.eventAction.SubscribeEventAction;
import com.lorvorio.hbo.bean.response.WelcomeResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.rd.PageIndicatorView;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.ArrayList;
import java.util.List;

import app.presenter.WelcomePresenter;

import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;

import app.ui.callbacks.WelcomeView;

public class MoreWelcomeFragment extends BaseFragment<WelcomePresenter> implements WelcomeView,
        View.OnClickListener {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Fields marked Nullable are optional in the layout and stay null when it lacks them, so every
     * use below checks them first.
     */
    @BindView(R.id.btn_subscribe)
    @Nullable
    Button mBtnSubscribe;
    @BindView(R.id.btn_sign_in)
    @Nullable
    Button mBtnSignIn;
    @BindView(R.id.tv_sign_in)
    @Nullable
    TextView mTvSignIn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView mPageIndicatorView;
    @BindView(R.id.tv_terms)
    @Nullable
    TextView mTvTerms;
    @BindView(R.id.dont_have_an_account)
    @Nullable
    TextView dontHaveAccountTv;
    
    
    /**
     * Page views handed to the pager adapter; showWelcome appends to this list and nothing here
     * clears it.
     */
    private List<View> views = new ArrayList<>();
    private WelcomePagerAdapter pagerAdapter;
    /**
     * Results filtered to those with a localization; entry i here is page i of the pager.
     */
    private List<WelcomeResp.ResultsBean> results;
    
    
    @Override
    protected WelcomePresenter initPresenter() {
        return new WelcomePresenter(getActivity(), this);
    }
    
    
    private void setupListeners() {
        if (mTvTerms != null) {
            // setTermsText needs the host as a BaseActivity, so hosting this fragment in any other
            // activity fails here with a ClassCastException.
            WelcomePresenter.setTermsText((BaseActivity) getActivity(), mTvTerms);
        }
        if (mBtnSubscribe != null) {
            mBtnSubscribe.setOnClickListener(this);
            // When isFeatureDisabled returns true the subscribe button is relabelled to create an
            // account; otherwise it is hidden, though its click listener stays attached.
            if (GeogModel.isFeatureDisabled()) {
                mBtnSubscribe.setText(R.string.create_an_account);
            } else {
                mBtnSubscribe.setVisibility(View.GONE);
            }
        }
        if (mBtnSignIn != null) {
            mBtnSignIn.setOnClickListener(this);
        }
        if (mTvSignIn != null) {
            mTvSignIn.setOnClickListener(this);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageSelected(int position) {
                // Position comes from the pager and indexes the filtered results, so the text
                // matches the page whose image was built from the same entry.
                WelcomeResp.ResultsBean.LocalizationsBean localization = results.get(position).getLocalization();
                mTvTitle.setText(localization.getTitle());
                mTvDescription.setText(localization.getDescription());
            }
            
            @Override
            public void onPageScrollStateChanged(int i) {
                
            }
        });
    }
    
    private void setupDontHaveAccountListener() {
        if(dontHaveAccountTv != null) dontHaveAccountTv.setOnClickListener(this);
    }
    
    @Override
    public void showWelcome(WelcomeResp welcomeResp) {
        // A fresh list replaces any earlier results, and entries without a localization are
        // dropped so neither the pages nor onPageSelected meet a null localization.
        results = new ArrayList<>();
        for (WelcomeResp.ResultsBean result : welcomeResp.getResults()) {
            if (result.getLocalization() != null) {
                results.add(result);
            }
        }
        // With nothing left there are no pages, and the title, description and indicator keep
        // whatever the layout gave them.
        if (results.size() == 0) {
            return;
        }
        
        // The indicator is shown only for two or more pages; for example, four results with one
        // lacking a localization give three pages and a count of three.
        if (results.size() > 1) {
            mPageIndicatorView.setVisibility(View.VISIBLE);
            mPageIndicatorView.setCount(results.size());
        }
        
        WelcomeResp.ResultsBean.LocalizationsBean firstLocalization = results.get(0).getLocalization();
        mTvTitle.setText(firstLocalization.getTitle());
        mTvDescription.setText(firstLocalization.getDescription());
        
        for (int i = 0; i < results.size(); i++) {
            WelcomeResp.ResultsBean.LocalizationsBean localization = results.get(i).getLocalization();
            if (localization == null) {
                continue;
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_welcome, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
            // Tablets use the landscape image and landscape placeholder, phones the portrait ones,
            // and the image is center-cropped into the page.
            String imageUrl = DeviceUtils2.isTablet() ? localization.getImageLandscape() : localization.getImagePortrait();
            int defLink = DeviceUtils2.isTablet() ? R.mipmap.glide_default_bg_landscape : R.mipmap.glide_default_bg_vertical;
            ImageLoadUtils.loadImage(imageView, defLink, imageUrl, new CenterCrop());
            views.add(view);
            pagerAdapter = new WelcomePagerAdapter(views);
            mViewPager.setAdapter(pagerAdapter);
        }
    }
    
    
    @Override
    protected int getLayout() {
        return R.layout.fragment_welcome;
    }
    
    @Override
    protected void initFragment() {
        // Loading starts as soon as the fragment initialises; showWelcome, the WelcomeView
        // callback, is where results are rendered.
        mPresenter.loadWelcome();
    }
    
    @Override
    public boolean isNeedStatusBar() {
        return false;
    }
    
    @Override
    public void onClick(View v) {
        // Each branch starts an Intent carrying a WHERE_TO_LOGIN origin and an
        // account_operate_type. When isFeatureDisabled is true, subscribe and no-account go to
        // RegisterActivity and sign-in goes to LoginGuestActivity; when it is false, all three go
        // to HKLoginAndRegisterActivity.
        switch (v.getId()) {
            case R.id.btn_subscribe: {
                // The subscribe analytics event is sent before the screen opens, whichever
                // activity is chosen.
                new SubscribeEventAction().sendEvents();
                Intent intent;
                if (GeogModel.isFeatureDisabled()) {
                    intent = new Intent(mContext, RegisterActivity.class);
                } else {
                    intent = new Intent(mContext, HKLoginAndRegisterActivity.class);
                }
                intent.putExtra("WHERE_TO_LOGIN", "jump_from_more");
                intent.putExtra("account_operate_type", "type_register");
                startActivity(intent);
                break;
            }
            case R.id.btn_sign_in:
            case R.id.tv_sign_in: {
                Intent intent;
                if (GeogModel.isFeatureDisabled()) {
                    intent = new Intent(mContext, LoginGuestActivity.class);
                } else {
                    intent = new Intent(mContext, HKLoginAndRegisterActivity.class);
                }
                intent.putExtra("WHERE_TO_LOGIN", "jump_from_more");
                intent.putExtra("account_operate_type", "type_login");
                startActivity(intent);
                break;
            }
            case R.id.dont_have_an_account: {
                // This branch reads getContext instead of mContext and returns early when the
                // fragment is detached, so no intent is built.
                if(getContext() == null) return;
                Intent intent = new Intent();
                // Unlike the other two branches, the origin here is jump_from_welcome and the
                // operation is a register_phl variant.
                intent.putExtra("WHERE_TO_LOGIN", "jump_from_welcome");
                intent.putExtra("account_operate_type", "type_register_phl");
                if (GeogModel.isFeatureDisabled()) {
                    intent.setClass(getContext(), RegisterActivity.class);
                } else {
                    intent.setClass(getContext(), HKLoginAndRegisterActivity.class);
                }
                startActivity(intent);
                break;
            }
            default:
        }
    }
    
    
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Listeners are attached only after the enter animation ends, so taps and page swipes
        // during the animation have no effect.
        setupListeners();
        setupDontHaveAccountListener();
    }
}

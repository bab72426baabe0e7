/*
 * Shows a swipeable set of welcome pages whose title and description follow the current page, plus
 * buttons that lead to sign-in, registration or the main screen. initViews asks WelcomePresenter
 * to load the pages, and the result comes back through showWelcome, which builds one pager view
 * for each localized result. initData attaches the click handlers and the page listener that keeps
 * the header in step with the pager. GeogModel.isFeatureDisabled picks both the layout and the
 * login or registration activity each button opens. Views that only some layouts contain are
 * null-checked before use.
 */
package com.lorvorio.hbo.activity.login;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.adapter.login.WelcomePagerAdapter;
import com.lorvorio.hbo.analytics.eventAction.PageSignInEventAction;
import com.lorvorio.hbo.analytics.eventAction.SkipEventAction;
import com.lorvorio.hbo.analytics.eventAction.SubscribeEventAction;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.WelcomeResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.rd.PageIndicatorView;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.presenter.WelcomePresenter;

import app.util.DeviceUtils2;
import app.util.ImageLoadUtils;

import app.ui.callbacks.WelcomeView;

import tracking.ScreenViewEvent;

/**
 * Acts as its own click listener for every button, and as the WelcomeView that the presenter calls
 * back with showWelcome.
 */
public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements View.OnClickListener, WelcomeView {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.btn_sign_in)
    Button mBtnSignIn;
    /**
     * Nullable because only some of the layouts returned by getLayoutId contain this button, so
     * the binding looks it up as optional.
     */
    @BindView(R.id.btn_subscribe)
    @Nullable
    Button mBtnSubscribe;
    @BindView(R.id.btn_skip)
    Button mBtnSkip;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView mPageIndicatorView;
    /**
     * Present only in some layouts; setTexts fills it only when it exists.
     */
    @BindView(R.id.tv_terms)
    @Nullable
    TextView mTvTerms;
    @BindView(R.id.dont_have_an_account)
    @Nullable
    TextView dontHaveAccountTv;

    /**
     * Raw results from the last showWelcome call, including those without a localization, which
     * get no page.
     */
    private List<WelcomeResp.ResultsBean> mResults;
    /**
     * Inflated page views, one per localized result, in pager order; WelcomePagerAdapter is built
     * over this list.
     */
    private List<View> mViews = new ArrayList<>();
    private List<WelcomeResp.ResultsBean.LocalizationsBean> mPageBeans = new ArrayList<>();
    private WelcomePagerAdapter mPagerAdapter;

    /**
     * With the feature disabled, guest access chooses between the two alternative layouts;
     * otherwise the standard layout is used and isGuestAccess is never consulted.
     */
    @Override
    protected int getLayoutId() {
        if (GeogModel.isFeatureDisabled()) {
            if (GeogModel.isGuestAccess()) {
                return R.layout.activity_welcome_is_iap;
            } else {
                return R.layout.activity_welcome_not_iap;
            }
        } else {
            return R.layout.activity_welcome;
        }
    }

    @Override
    public void showWelcome(WelcomeResp welcomeResp) {
        mResults = welcomeResp.getResults();
        // An empty result leaves the pager without pages and keeps the title and description the
        // layout gave them.
        if (mResults.size() == 0) {
            return;
        }
        for (WelcomeResp.ResultsBean result : mResults) {
            WelcomeResp.ResultsBean.LocalizationsBean localization = result.getLocalization();

            // A result without a localization gets no page. mPageBeans holds the localization of
            // each page in pager order, and onPageSelected reads from it.
            if (localization == null) continue;
            View view = LayoutInflater.from(this).inflate(R.layout.view_welcome, null);
            ImageView ivPicture = view.findViewById(R.id.iv_picture);
            String imageUrl;
            int defaultResRid;
            // Orientation picks both the image variant and the matching default resource passed to
            // ImageLoadUtils.
            if (DeviceUtils2.isLandscape()) {
                imageUrl = localization.getImageLandscape();
                defaultResRid = R.mipmap.glide_default_bg_landscape;
            } else {
                imageUrl = localization.getImagePortrait();
                defaultResRid = R.mipmap.glide_default_bg_vertical;
            }
            ImageLoadUtils.loadImage(ivPicture, defaultResRid, imageUrl, new CenterCrop());

            mViews.add(view);
            mPageBeans.add(localization);
            // A new adapter is set after each page is added, so once the loop ends the pager shows
            // every view in mViews.
            mPagerAdapter = new WelcomePagerAdapter(mViews);
            mViewPager.setAdapter(mPagerAdapter);
        }
        // The indicator is made visible only for two or more pages; with a single page it keeps
        // the visibility the layout gives it.
        if (mPageBeans.size() > 1) {
            mPageIndicatorView.setVisibility(View.VISIBLE);
            mPageIndicatorView.setCount(mPageBeans.size());
        }
        // The header starts from the first page. Later pages update it through onPageSelected.
        if (!mPageBeans.isEmpty()) {
            WelcomeResp.ResultsBean.LocalizationsBean bean = mPageBeans.get(0);
            mTvTitle.setText(bean.getTitle());
            mTvDescription.setText(bean.getDescription());
        }
    }

    @Override
    protected void initViews() {
        // Requests the pages; they arrive later through showWelcome.
        presenter.loadWelcome();
        new ScreenViewEvent("HBO Go Welcome").send();
        // A content tag of type PlanPicker or PaymentPlan sends the user straight on to login. The
        // welcome load above has already been requested by then.
        ContentBean contentBean = (ContentBean) getIntent().getSerializableExtra("content tag");
        if (contentBean != null && ("PlanPicker".equals(contentBean.getContentType()) || "PaymentPlan".equals(contentBean.getContentType()))) {
            jumpToLogin();
        }
    }

    /**
     * Shared by the sign-in button and the content-tag shortcut in initViews. It forwards the same
     * content tag extra to the login screen, which may be null.
     */
    private void jumpToLogin() {
        new PageSignInEventAction("Step=SignIn").sendEvents();
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("WHERE_TO_LOGIN", "jump_from_welcome");
        data.put("account_operate_type", "type_login");
        data.put("content tag", (ContentBean) getIntent().getSerializableExtra("content tag"));

        // With the feature disabled the guest login screen opens; otherwise the combined login and
        // registration screen opens.
        if (GeogModel.isFeatureDisabled()) {
            startActivityWithExtras(data, LoginGuestActivity.class);
        } else {
            startActivityWithExtras(data, HKLoginAndRegisterActivity.class);
        }
    }

    @Override
    protected void initData() {
        mBtnSkip.setOnClickListener(this);
        mBtnSignIn.setOnClickListener(this);
        // Subscribe and the no-account link exist only in some layouts, so each is wired only when
        // bound.
        if (mBtnSubscribe != null) {
            mBtnSubscribe.setOnClickListener(this);
        }
        if (dontHaveAccountTv != null) {
            dontHaveAccountTv.setOnClickListener(this);
        }
        // onPageSelected indexes mPageBeans directly. Pages exist only after showWelcome has filled
        // mPageBeans, so no selection can arrive before that.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                WelcomeResp.ResultsBean.LocalizationsBean bean = mPageBeans.get(position);
                mTvTitle.setText(bean.getTitle());
                mTvDescription.setText(bean.getDescription());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setTexts() {
        // With the feature disabled, the skip button reads as browse and subscribe as account
        // creation. onClick reads the skip label back to tell which text is showing.
        if (GeogModel.isFeatureDisabled()) {
            mBtnSkip.setText(R.string.browse);
            if (mBtnSubscribe != null) {
                mBtnSubscribe.setText(R.string.create_an_account);
            }
        }
        if (mTvTerms != null) {
            WelcomePresenter.setTermsText(this, mTvTerms);
        }
    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }

    @Override
    protected WelcomePresenter createPresenter() {
        return new WelcomePresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                jumpToLogin();
                break;
            case R.id.btn_skip:
                // True when the trimmed label is contained in the skip string, as with an
                // untouched label equal to it. Once setTexts swaps in the browse text, this is
                // false unless the skip string contains that text.
                boolean browse = getString(R.string.skip).contains(mBtnSkip.getText().toString().trim());
                new SkipEventAction(browse).sendEvents();
                // Opens MainActivity and closes the welcome screen.
                startActivityAndFinish(MainActivity.class);
                break;
            case R.id.btn_subscribe:
                new SubscribeEventAction().sendEvents();
                // Unlike sign-in, registration passes no content tag.
                TreeMap<String, Object> data = new TreeMap<>();
                data.put("WHERE_TO_LOGIN", "jump_from_welcome");
                data.put("account_operate_type", "type_register");
                if (GeogModel.isFeatureDisabled()) {
                    startActivityWithExtras(data, RegisterActivity.class);
                } else {
                    startActivityWithExtras(data, HKLoginAndRegisterActivity.class);
                }
                break;
            // Uses the same destinations as subscribe, but with its own operate type and no
            // analytics event. It falls into default, which only breaks.
            case R.id.dont_have_an_account:
                Map<String, Object> registerData = new TreeMap<>();
                registerData.put("WHERE_TO_LOGIN", "jump_from_welcome");
                registerData.put("account_operate_type", "type_register_phl");
                if (GeogModel.isFeatureDisabled()) {
                    startActivityWithExtras(registerData, RegisterActivity.class);
                } else {
                    startActivityWithExtras(registerData, HKLoginAndRegisterActivity.class);
                }
            default:
                break;
        }
    }
}

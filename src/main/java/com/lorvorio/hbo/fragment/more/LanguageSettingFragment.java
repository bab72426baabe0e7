/*
 * Lets the user pick the app's display language from up to six rows, each made of a checkbox and a
 * label. When the enter animation ends it requests the available languages, reveals the rows that
 * the response allows (or, without a usable list, the rows the territory allows), and checks the
 * row for the stored language. A tap on either part of a row goes through onClick to
 * selectLanguage, which leaves only that row's box checked and records the pending code. Save
 * stores that code with LanguageHelper and relaunches MainActivity in a new task.
 */
package com.lorvorio.hbo.fragment.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.analytics.eventAction.SaveChangesEventAction;
import com.lorvorio.hbo.bean.response.SelectLanguageRsp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import app.util.DeviceUtils2;
import app.util.LanguageHelper;

public class LanguageSettingFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.english_checkbox)
    CheckBox mEnglishBox;
    @BindView(R.id.chinese_checkbox)
    CheckBox mChineseBox;
    @BindView(R.id.chinese_tw_checkbox)
    CheckBox mChineseTwBox;
    @BindView(R.id.indonesia_checkbox)
    CheckBox mIndonesiaBox;
    @BindView(R.id.malay_checkbox)
    CheckBox mMalayBox;
    @BindView(R.id.thailand_checkbox)
    CheckBox mThaBox;
    @BindView(R.id.english_tv)
    TextView mEnglishTv;
    @BindView(R.id.chinese_tv)
    TextView mChineseTv;
    @BindView(R.id.chinese_tw_tv)
    TextView mChineseTwTv;
    @BindView(R.id.indonesia_tv)
    TextView mIndonesiaTv;
    @BindView(R.id.malay_tv)
    TextView mMalayTv;
    @BindView(R.id.thailand_tv)
    TextView mThaTv;
    @BindView(R.id.btn_save_changes)
    Button mSaveButton;

    /**
     * Pending language code, read from LanguageHelper once when the fragment object is built.
     * onSuccess uses it to pre-check a box, selectLanguage overwrites it on each tap, and Save
     * writes whatever it holds. Codes map to rows as in onClick, e.g. 5 belongs to the row bound
     * to chinese_tw_checkbox.
     */
    private int selectedLanguage = LanguageHelper.getLanguageCode();

    public static LanguageSettingFragment newInstance() {
        return new LanguageSettingFragment();
    }

    @Override
    public boolean isNeedStatusBar() {
        // The status bar is requested only on phones; tablets return false.
        return !DeviceUtils2.isTablet();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_language_setting;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the one network call goes directly through subscribeNetworkTask.
        return null;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Click listeners, including back and save, are attached before the language request, so
        // taps on this screen are handled even if the response never succeeds.
        mEnglishBox.setOnClickListener(this);
        mChineseBox.setOnClickListener(this);
        mChineseTwBox.setOnClickListener(this);
        mIndonesiaBox.setOnClickListener(this);
        mMalayBox.setOnClickListener(this);
        mThaBox.setOnClickListener(this);
        mEnglishTv.setOnClickListener(this);
        mChineseTv.setOnClickListener(this);
        mChineseTwTv.setOnClickListener(this);
        mIndonesiaTv.setOnClickListener(this);
        mMalayTv.setOnClickListener(this);
        mThaTv.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        // Only onSuccess is overridden, so the row visibility and the initial check below happen
        // only when the request succeeds.
        subscribeNetworkTask(GeogModel.getInstance().fetchLanguageRsp(), new DefaultObserver<SelectLanguageRsp>(){
            @Override
            public void onSuccess(SelectLanguageRsp selectLanguageRsp) {
                // A null response and a null default result both fall through to the territory
                // fallback in the else branch.
                SelectLanguageRsp.ResultsBean resultsBean = null;
                if (selectLanguageRsp != null) {
                    resultsBean = selectLanguageRsp.getDefaultResult();
                }

                if (resultsBean != null && resultsBean.getLanguages() != null && resultsBean.getLanguages().size() != 0) {
                    // Each listed code reveals its label and checkbox. Matching is exact and
                    // case-sensitive, so a list of "zh-Hant" and "tha" shows the traditional
                    // Chinese and Thai rows, and any other code, including one for English,
                    // changes nothing. Rows are only made visible here, never hidden.
                    for (SelectLanguageRsp.ResultsBean.LanguagesBean languageBean : resultsBean.getLanguages()) {
                        String code = languageBean.getCode();
                        if (code.equals("idn")) {
                            mIndonesiaTv.setVisibility(View.VISIBLE);
                            mIndonesiaBox.setVisibility(View.VISIBLE);
                        } else if (code.equals("zh-Hant")) {
                            mChineseTwTv.setVisibility(View.VISIBLE);
                            mChineseTwBox.setVisibility(View.VISIBLE);
                        } else if (code.equals("zh-Hans")) {
                            mChineseTv.setVisibility(View.VISIBLE);
                            mChineseBox.setVisibility(View.VISIBLE);
                        } else if (code.equals("BM")) {
                            mMalayTv.setVisibility(View.VISIBLE);
                            mMalayBox.setVisibility(View.VISIBLE);
                        } else if (code.equals("tha")) {
                            mThaTv.setVisibility(View.VISIBLE);
                            mThaBox.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Fallback when the list is missing or empty: the territory decides at most
                    // one extra row, e.g. "HKG" or "TWN" shows the traditional Chinese row, and
                    // any other territory shows none.
                    if ("IDN".equals(GeogModel.getInstance().getTerritory())) {
                        mIndonesiaTv.setVisibility(View.VISIBLE);
                        mIndonesiaBox.setVisibility(View.VISIBLE);
                    } else if ("THA".equals(GeogModel.getInstance().getTerritory())) {
                        mThaTv.setVisibility(View.VISIBLE);
                        mThaBox.setVisibility(View.VISIBLE);
                    } else if ("TWN".equals(GeogModel.getInstance().getTerritory()) || "HKG".equals(GeogModel.getInstance().getTerritory())) {
                        mChineseTwTv.setVisibility(View.VISIBLE);
                        mChineseTwBox.setVisibility(View.VISIBLE);
                    }
                }

                mEnglishBox.setOnClickListener(LanguageSettingFragment.this);
                mChineseBox.setOnClickListener(LanguageSettingFragment.this);
                mChineseTwBox.setOnClickListener(LanguageSettingFragment.this);
                mIndonesiaBox.setOnClickListener(LanguageSettingFragment.this);
                mMalayBox.setOnClickListener(LanguageSettingFragment.this);
                mThaBox.setOnClickListener(LanguageSettingFragment.this);
                mEnglishTv.setOnClickListener(LanguageSettingFragment.this);
                mChineseTv.setOnClickListener(LanguageSettingFragment.this);
                mChineseTwTv.setOnClickListener(LanguageSettingFragment.this);
                mIndonesiaTv.setOnClickListener(LanguageSettingFragment.this);
                mMalayTv.setOnClickListener(LanguageSettingFragment.this);
                mThaTv.setOnClickListener(LanguageSettingFragment.this);


                // Pre-checks the stored language using the same codes onClick passes to
                // selectLanguage; a code outside 1 to 6 leaves every box unchecked.
                if (selectedLanguage == 2) {
                    mEnglishBox.setChecked(true);
                } else if (selectedLanguage == 1) {
                    mChineseBox.setChecked(true);
                } else if (selectedLanguage == 5) {
                    mChineseTwBox.setChecked(true);
                } else if (selectedLanguage == 4) {
                    mIndonesiaBox.setChecked(true);
                } else if (selectedLanguage == 3) {
                    mMalayBox.setChecked(true);
                } else if (selectedLanguage == 6) {
                    mThaBox.setChecked(true);
                }

                findViewById(R.id.ib_back).setOnClickListener(LanguageSettingFragment.this);
                mSaveButton.setOnClickListener(LanguageSettingFragment.this);
            }
        });
    }

    @Override
    protected void initFragment() {
        // The title is set in initFragment, independent of the language request.
        mTvTitle.setText(R.string.language_setting);
    }

    /**
     * Unchecks all six boxes first and then checks the one matching languageResId, so only the
     * tapped row stays checked. This matters for taps on the boxes themselves: a CheckBox flips
     * its own state before onClick runs, so tapping an already checked box would leave it cleared
     * without the re-check below.
     */
    private void selectLanguage(int languageResId, int languageCode) {
        mChineseBox.setChecked(false);
        mEnglishBox.setChecked(false);
        mChineseTwBox.setChecked(false);
        mIndonesiaBox.setChecked(false);
        mMalayBox.setChecked(false);
        mThaBox.setChecked(false);

        if (R.string.english_language == languageResId) {
            mEnglishBox.setChecked(true);
        } else if (R.string.chinese_language == languageResId) {
            mChineseBox.setChecked(true);
        } else if (R.string.chinese_tw_language == languageResId) {
            mChineseTwBox.setChecked(true);
        } else if (R.string.indonesia_language == languageResId) {
            mIndonesiaBox.setChecked(true);
        } else if (R.string.melayu_language == languageResId) {
            mMalayBox.setChecked(true);
        } else if (R.string.thailand == languageResId) {
            mThaBox.setChecked(true);
        }

        // 判断是否有选择变更
        mSaveButton.setEnabled(languageCode != LanguageHelper.getLanguageCode());

        // Stored even when it equals the current language; Save is then disabled. For example,
        // with stored code 3, tapping Malay sets enabled to false and selectedLanguage to 3.
        selectedLanguage = languageCode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onClickBackButton("Language", "Language");
                break;
            case R.id.btn_save_changes:
                // Sends the analytics event, persists selectedLanguage, then starts MainActivity
                // with NEW_TASK and CLEAR_TASK so the existing activity stack is dropped and the
                // screens are rebuilt. The current activity is finished too, behind a null check
                // because getActivity returns null once the fragment is detached.
                new SaveChangesEventAction().sendEvents();
                LanguageHelper.setLanguage(selectedLanguage);
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Activity activity = getActivity();
                if (null != activity) {
                    activity.finish();
                }
                break;
            // A row's label and checkbox share one case, so either tap selects the same language;
            // each string resource is paired with one fixed code.
            case R.id.english_tv:
            case R.id.english_checkbox:
                selectLanguage(R.string.english_language, 2);
                break;
            case R.id.chinese_tv:
            case R.id.chinese_checkbox:
                selectLanguage(R.string.chinese_language, 1);
                break;
            case R.id.chinese_tw_tv:
            case R.id.chinese_tw_checkbox:
                selectLanguage(R.string.chinese_tw_language, 5);
                break;
            case R.id.indonesia_tv:
            case R.id.indonesia_checkbox:
                selectLanguage(R.string.indonesia_language, 4);
                break;
            case R.id.malay_tv:
            case R.id.malay_checkbox:
                selectLanguage(R.string.melayu_language, 3);
                break;
            case R.id.thailand_tv:
            case R.id.thailand_checkbox:
                selectLanguage(R.string.thailand, 6);
                break;
        }
    }
}

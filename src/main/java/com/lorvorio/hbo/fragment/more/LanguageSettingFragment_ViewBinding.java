/*
 * Connects LanguageSettingFragment's view fields to the inflated layout and later disconnects
 * them. The constructor looks up each id in the source view and assigns the cast result to the
 * matching field, and unbind clears them all. An instance can be unbound only once; a second call
 * throws.
 */
package com.lorvorio.hbo.fragment.more;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class LanguageSettingFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private LanguageSettingFragment target;

    @UiThread
    public LanguageSettingFragment_ViewBinding(LanguageSettingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when an id is missing or the
        // view has the wrong type, so the layout must contain all fourteen views. The back button
        // is not among them; the fragment looks that one up itself with findViewById.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEnglishBox = Utils.findRequiredViewAsType(source, R.id.english_checkbox, "field 'mEnglishBox'", CheckBox.class);
        target.mChineseBox = Utils.findRequiredViewAsType(source, R.id.chinese_checkbox, "field 'mChineseBox'", CheckBox.class);
        target.mChineseTwBox = Utils.findRequiredViewAsType(source, R.id.chinese_tw_checkbox, "field 'mChineseTwBox'", CheckBox.class);
        target.mIndonesiaBox = Utils.findRequiredViewAsType(source, R.id.indonesia_checkbox, "field 'mIndonesiaBox'", CheckBox.class);
        target.mMalayBox = Utils.findRequiredViewAsType(source, R.id.malay_checkbox, "field 'mMalayBox'", CheckBox.class);
        target.mThaBox = Utils.findRequiredViewAsType(source, R.id.thailand_checkbox, "field 'mThaBox'", CheckBox.class);
        target.mEnglishTv = Utils.findRequiredViewAsType(source, R.id.english_tv, "field 'mEnglishTv'", TextView.class);
        target.mChineseTv = Utils.findRequiredViewAsType(source, R.id.chinese_tv, "field 'mChineseTv'", TextView.class);
        target.mChineseTwTv = Utils.findRequiredViewAsType(source, R.id.chinese_tw_tv, "field 'mChineseTwTv'", TextView.class);
        target.mIndonesiaTv = Utils.findRequiredViewAsType(source, R.id.indonesia_tv, "field 'mIndonesiaTv'", TextView.class);
        target.mMalayTv = Utils.findRequiredViewAsType(source, R.id.malay_tv, "field 'mMalayTv'", TextView.class);
        target.mThaTv = Utils.findRequiredViewAsType(source, R.id.thailand_tv, "field 'mThaTv'", TextView.class);
        target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.btn_save_changes, "field 'mSaveButton'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared before the views are nulled, so
        // afterwards the fragment holds no references to its old views.
        LanguageSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mEnglishBox = null;
        target.mChineseBox = null;
        target.mChineseTwBox = null;
        target.mIndonesiaBox = null;
        target.mMalayBox = null;
        target.mThaBox = null;
        target.mEnglishTv = null;
        target.mChineseTv = null;
        target.mChineseTwTv = null;
        target.mIndonesiaTv = null;
        target.mMalayTv = null;
        target.mThaTv = null;
        target.mSaveButton = null;
    }
}

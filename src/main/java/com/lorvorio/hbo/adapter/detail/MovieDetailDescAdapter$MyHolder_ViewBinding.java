/*
 * Looks up each view of the movie detail item and stores it in the matching field of a
 * MovieDetailDescAdapter.MyHolder, then clears those fields again on unbind. The constructor does
 * every lookup in one pass over the inflated item view. unbind reverses that and drops the holder
 * reference, so it can succeed only once per binding instance. Views fetched through the required
 * helpers must exist in the layout. Those fetched with findViewById or the optional helper may be
 * null, and the adapter checks them before use.
 */
package com.lorvorio.hbo.adapter.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lorvorio.hbo.widget.CustomerRatingBar;

import eightbitlab.com.blurview.BlurView;


import hk.hbo.hbogo.R;
import butterknife.internal.Utils;

public class MovieDetailDescAdapter$MyHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled. unbind sets this to null, and that null is also how a
     * second unbind is detected.
     */
    private MovieDetailDescAdapter.MyHolder target;

    @UiThread
    public MovieDetailDescAdapter$MyHolder_ViewBinding(MovieDetailDescAdapter.MyHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has the wrong class. The quoted field text is used only in that error message.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mProgressBar'", ProgressBar.class);
        target.playFromBeginningBtn = Utils.findRequiredView(source, R.id.btn_play_from_beginning, "field 'playFromBeginningBtn'");
        target.removeFromRowBtn = Utils.findRequiredView(source, R.id.btn_remove_from_row, "field 'removeFromRowBtn'");
        // Plain findViewById leaves these fields null when the layout lacks the id. This matches
        // the null checks in the adapter's bindLastWatched and bindButtons.
        target.detailLine1 = source.findViewById(R.id.detail_line1);
        target.detailLine2 = source.findViewById(R.id.detail_line2);
        target.playFromBeginAndRemoveRowLayout = source.findViewById(R.id.play_from_begin_and_remove_row_layout);
        target.mContentImage = Utils.findRequiredViewAsType(source, R.id.content_image, "field 'mContentImage'", ImageView.class);
        target.mPlayIv = Utils.findRequiredViewAsType(source, R.id.exo_play, "field 'mPlayIv'", ImageView.class);
        target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateTv'", TextView.class);
        target.mRatingTv = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingTv'", TextView.class);
        target.mFormatTv = Utils.findRequiredViewAsType(source, R.id.format, "field 'mFormatTv'", TextView.class);
        target.mLanTv = Utils.findRequiredViewAsType(source, R.id.lang, "field 'mLanTv'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rb_content, "field 'mRatingBar'", CustomerRatingBar.class);
        target.mDownloadIv = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'mDownloadIv'", ImageView.class);
        target.mLine2 = Utils.findRequiredView(source, R.id.line2, "field 'mLine2'");
        target.mLine4 = Utils.findRequiredView(source, R.id.line4, "field 'mLine4'");
        target.mSupportAtmos = Utils.findRequiredView(source, R.id.support_atmos, "field 'mSupportAtmos'");
        target.mSupportDolby = Utils.findRequiredView(source, R.id.support_dolby, "field 'mSupportDolby'");
        target.mLine5 = Utils.findRequiredView(source, R.id.line5, "field 'mLine5'");
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'mTitleTv'", TextView.class);
        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTv'", TextView.class);
        target.mBtnReadMore = Utils.findRequiredViewAsType(source, R.id.btn_read_more, "field 'mBtnReadMore'", Button.class);
        target.mBackIv = source.findViewById(R.id.btn_back);
        target.mShareBtn = source.findViewById(R.id.btn_share);
        target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
        // The optional lookup yields null instead of an error when the layout has no add-to-list
        // button. bindButtons and payload code 4 check for that null.
        target.mAddIb = Utils.findOptionalViewAsType(source, R.id.btn_add_list, "field 'mAddIb'", ImageButton.class);
        target.mCastsRv = Utils.findRequiredViewAsType(source, R.id.rv_cast, "field 'mCastsRv'", RecyclerView.class);
        target.mDirectorContentTv = Utils.findRequiredViewAsType(source, R.id.directed_content, "field 'mDirectorContentTv'", TextView.class);
        target.mCastTv = Utils.findRequiredViewAsType(source, R.id.cast_title, "field 'mCastTv'", TextView.class);
        target.mAwardsRv = Utils.findRequiredViewAsType(source, R.id.rv_awards, "field 'mAwardsRv'", RecyclerView.class);
        target.directedGroup = Utils.findRequiredViewAsType(source, R.id.directed_group, "field 'directedGroup'", Group.class);
        // awardsGroup is also looked up optionally. The holder constructor hides it only when it
        // is present.
        target.awardsGroup = Utils.findOptionalViewAsType(source, R.id.awards_group, "field 'awardsGroup'", Group.class);
        target.mRatingBodyTv = Utils.findRequiredViewAsType(source, R.id.rating_body, "field 'mRatingBodyTv'", TextView.class);
        target.mRatingBodyDetailTv = Utils.findRequiredViewAsType(source, R.id.rating_body_detail, "field 'mRatingBodyDetailTv'", TextView.class);
        target.playingContentLayout = Utils.findRequiredViewAsType(source, R.id.playing_content_layout, "field 'playingContentLayout'", RelativeLayout.class);
        target.mBlurLayout = Utils.findRequiredViewAsType(source, R.id.content_blurLayout, "field 'mBlurLayout'", BlurView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is copied to a local so the field can be cleared first; a second call then
        // finds null and throws.
        MovieDetailDescAdapter.MyHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field stops the holder from referencing the item's view tree after
        // unbind.
        target.mProgressBar = null;
        target.playFromBeginningBtn = null;
        target.removeFromRowBtn = null;
        target.detailLine1 = null;
        target.detailLine2 = null;
        target.playFromBeginAndRemoveRowLayout = null;
        target.mContentImage = null;
        target.mPlayIv = null;
        target.mDateTv = null;
        target.mRatingTv = null;
        target.mFormatTv = null;
        target.mLanTv = null;
        target.mRatingBar = null;
        target.mDownloadIv = null;
        target.mLine2 = null;
        target.mLine4 = null;
        target.mSupportAtmos = null;
        target.mSupportDolby = null;
        target.mLine5 = null;
        target.mTitleTv = null;
        target.mDescTv = null;
        target.mBtnReadMore = null;
        target.mBackIv = null;
        target.mShareBtn = null;
        target.mView = null;
        target.mAddIb = null;
        target.mCastsRv = null;
        target.mDirectorContentTv = null;
        target.mCastTv = null;
        target.mAwardsRv = null;
        target.directedGroup = null;
        target.awardsGroup = null;
        target.mRatingBodyTv = null;
        target.mRatingBodyDetailTv = null;
        target.playingContentLayout = null;
        target.mBlurLayout = null;
    }
}

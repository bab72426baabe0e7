/*
 * Renders the single header item of a movie detail page inside a vlayout DelegateAdapter: artwork
 * with a blur layer, title and metadata, a collapsible description, directors, cast and awards,
 * last-watched progress, a download button and a rating popup. setContent supplies the ContentBean
 * and triggers a full bind through onBindViewHolder, which fans out to the bind helpers; until
 * then getItemCount is zero. The other setters keep state in fields and send a Pair payload so the
 * payload overload refreshes only that part: 1 rating, 2 last watched, 3 download task, 4 added to
 * list, 5 playing. Listeners must be set before the holder is built and bound, because the
 * constructor and bindButtons read them at that time.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lorvorio.hbo.bean.CharacterCastsBean;
import com.lorvorio.hbo.bean.DirectorBean;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.TitleInformationsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.widget.BottomDecoration;
import com.lorvorio.hbo.widget.CustomerRatingBar;
import com.lorvorio.hbo.widget.RatingPopupWindow;

import eightbitlab.com.blurview.BlurView;

import eightbitlab.com.blurview.RenderScriptBlur;

import app.download.ui.DownloadTrackerPresenter;

import hk.hbo.hbogo.R;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import listener.RatingChangeListener;

import java.util.List;

import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.ImageLoadUtils;
import app.util.SharedPrefs;
import app.util.TimeUtil;

public class MovieDetailDescAdapter extends DelegateAdapter.Adapter<MovieDetailDescAdapter.MyHolder> {
    private Context context;
    private ContentBean contentBean;
    /**
     * Cached download record. It is reused across binds only while its content id matches
     * contentBean; otherwise onBindViewHolder reloads it from DownloadDbUtils.
     */
    private DownloadTaskBean downloadTask;
    /**
     * Shared by the play, back, add, share, play-from-beginning and remove-from-row views. While
     * it is null, bindButtons attaches none of its listeners.
     */
    private View.OnClickListener clickListener;
    /**
     * Read once in MyHolder's constructor, so it must be set before the holder is created to reach
     * the rating popup.
     */
    private RatingChangeListener ratingChangeListener;
    private DownloadTrackerPresenter downloadCallback;
    /**
     * Null means there is no resume state; bindLastWatched then hides the progress bar and the
     * resume actions.
     */
    private LastWatched lastWatched = null;
    /**
     * Kept in the adapter rather than the holder, so a full rebind restores the same expanded or
     * collapsed state.
     */
    private boolean descExpanded = false;
    /**
     * Read by loadContentImage and payload code 5 to choose between showing the playing overlay
     * and the play icon.
     */
    private boolean playingContentShown = false;


    public MovieDetailDescAdapter(Context context, DownloadTrackerPresenter downloadCallback) {
        this.context = context;
        this.downloadCallback = downloadCallback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // vlayout lays out this adapter's one item with a SingleLayoutHelper.
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Zero until setContent receives a non-null bean, so the bind methods can assume
        // contentBean is set.
        return contentBean == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type; onCreateViewHolder ignores the type argument.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {
        // In a full bind, the metadata-dependent parts run only when metadata exists. Buttons,
        // download status and progress are rebound every time.
        MetadataBean metadata = contentBean.getMetadata();

        if (metadata != null) {
            String type = contentBean.getContentType();
            //播放器下的讯息
            bindMetadata(myHolder, metadata);
            //描述
            bindDescription(myHolder);
            // Promo content hides the ratings and progress and never shows credits; other types
            // fill directors, cast and awards. Both paths call setDetailVisibility again, so the
            // detail area follows descExpanded even when the description is empty and
            // bindDescription skipped that call.
            if (type.equals("promo")) {
                bindPromo(myHolder);
            } else {
                bindTitleInformation(myHolder, contentBean.getTitleInformation());
            }
            myHolder.mRatingBodyTv.setText(contentBean.getRating());
            myHolder.mRatingBodyDetailTv.setText(contentBean.getRatingAdvisoryThemeTranslation());
        }
        //按钮
        bindButtons(myHolder);
        // Reloads from the database when no task is cached or the cached task belongs to other
        // content. For example, this happens after setDownloadTask stored a task with a different
        // id.
        if (downloadTask == null || !contentBean.getContentId().equals(downloadTask.getContentId())) {
            downloadTask = DownloadDbUtils.getDownloadTask(contentBean.getContentId());
        }
        // Without a task the download icon keeps its current state; only a found task updates it.
        if (downloadTask != null) {
            downloadCallback.updateStatusView(myHolder.mDownloadIv, downloadTask);
        }
        bindLastWatched(myHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, which the superclass routes to the
        // two-argument onBindViewHolder.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Each Pair's first element selects the part to refresh. Non-Pair payloads and unknown
            // codes are ignored, and several queued payloads are applied in list order.
            for (Object object : payloads) {
                if (object instanceof Pair) {
                    Pair pair = (Pair) object;
                    int what = (int) pair.first;
                    switch (what) {
                        case 1://评分
                            // Code 1 carries the float from setRating and pushes it to both the
                            // bar and the popup, so they show the same value.
                            holder.mRatingBar.setStar((float) pair.second);
                            holder.ratingPopup.setRating((float) pair.second);
                            break;
                        case 2:
                            // Code 2 rereads the lastWatched field rather than the payload value.
                            bindLastWatched(holder);
                            break;
                        case 3:
                            // Code 3 uses the task carried in the payload, which setDownloadTask
                            // sends only after matching the content id.
                            downloadCallback.updateStatusView(holder.mDownloadIv, (DownloadTaskBean) pair.second);
                            break;
                        case 4:
                            // Code 4 sets the add-to-list selected state, but only when that
                            // optional button exists.
                            if (holder.mAddIb != null) {
                                holder.mAddIb.setSelected((boolean) pair.second);
                            }
                            break;
                        case 5:
                            // Code 5 reads playingContentShown and waits for imageLoaded. Before
                            // the image arrives, the load callback in loadContentImage applies the
                            // same visibility instead.
                            if (holder.playingContentLayout != null && holder.imageLoaded) {
                                holder.playingContentLayout.setVisibility(playingContentShown ? View.VISIBLE : View.GONE);
                                holder.mPlayIv.setVisibility(playingContentShown ? View.GONE : View.VISIBLE);
                            }
                            break;
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches item
        // views itself.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_movie_detail, viewGroup, false));
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The flag is stored first because payload code 5 reads the field, not the Pair value.
     */
    public void setPlaying(boolean playing) {
        this.playingContentShown = playing;
        notifyItemChanged(0, new Pair(5, playing));
    }

    /**
     * A null content is ignored and the previous bean stays. A non-null one rebinds everything,
     * and the first call moves the item count from 0 to 1.
     */
    public void setContent(ContentBean content) {
        if (content != null) {
            this.contentBean = content;
            notifyDataSetChanged();
        }
    }

    public void setOnRatingChangeListener(RatingChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
    }

    public void setRating(float rating) {
        // The value is not stored in the adapter; it reaches the views only through payload code
        // 1.
        notifyItemChanged(0, new Pair(1, rating));
    }

    public void setAddedToList(boolean isAdded) {
        // Not stored either; the selected state is applied only through payload code 4.
        notifyItemChanged(0, new Pair(4, isAdded));
    }

    public void setLastWatched(LastWatched last) {
        // Stored so bindLastWatched can reread it on payload code 2 and on every full bind.
        this.lastWatched = last;
        notifyItemChanged(0, new Pair(2, last));
    }

    public void setDownloadTask(DownloadTaskBean bean) {
        // The task is cached even when its id differs from the current content, but the view is
        // refreshed only on a match. A later full bind then reloads the matching task from the
        // database.
        this.downloadTask = bean;
        if (contentBean != null && bean != null && contentBean.getContentId().equals(bean.getContentId())) {
            notifyItemChanged(0, new Pair(3, bean));
        }
    }

    private void bindMetadata(MyHolder holder, MetadataBean metadata) {
        holder.mTitleTv.setText(contentBean.getEpisodeTitle());
        // Holds the big image URL, not an id. loadContentImage skips the reload when it equals the
        // URL already tagged on the image view.
        String contentId = contentBean.getBigImage(context);
        String rating = metadata.getRating();
        boolean fourbythreeVideo = contentBean.isFourbythreeVideo();
        String lang = contentBean.getLang();
        loadContentImage(holder, contentId);
        holder.mDateTv.setText(metadata.getProductionDateYear());
        holder.mRatingTv.setText(rating);
        //不是4 by 3时显示HD
        if (!fourbythreeVideo)
            holder.mFormatTv.setText("HD");
        //显示杜比视界或杜比全景声
        boolean atmos = contentBean.isSupportAtmos();
        // Atmos takes precedence: with both flags true, only the Atmos badge shows. The mLine5
        // separator appears whenever either badge is visible.
        boolean dolby = !atmos && contentBean.isSupportDolby();
        holder.mSupportAtmos.setVisibility(atmos ? View.VISIBLE : View.GONE);
        holder.mSupportDolby.setVisibility(dolby ? View.VISIBLE : View.GONE);
        holder.mLine5.setVisibility(atmos || dolby ? View.VISIBLE : View.GONE);
        holder.mLanTv.setText(lang);
    }

    private void bindButtons(MyHolder holder) {
        // Download is offered only for downloadable non-promo content, so a downloadable promo
        // still hides the button.
        boolean downClick = false;
        if (contentBean.isDownloadable() && !"promo".equalsIgnoreCase(contentBean.getContentType())) {
            downClick = true;
        }
        holder.mDownloadIv.setVisibility(downClick ? View.VISIBLE : View.GONE);
        if (holder.mAddIb != null) {
            // An empty session token counts as logged out, which hides add-to-list just as promo
            // content does.
            String sessionToken = (String) SharedPrefs.getPreference(context, "session_token", "");
            if ("promo".equalsIgnoreCase(contentBean.getContentType()) || TextUtils.isEmpty(sessionToken)) {
                holder.mAddIb.setVisibility(View.GONE);
            } else {
                holder.mAddIb.setVisibility(View.VISIBLE);
            }
        }

        // No listeners are attached unless setOnClickListener ran before this bind. The download
        // button gets its own handler so it can route to the download presenter first.
        if (this.clickListener != null) {
            if (downClick) {
                holder.mDownloadIv.setOnClickListener(v -> onDownloadClick(holder, v));
            }
            holder.mPlayIv.setOnClickListener(clickListener);
            if (holder.mBackIv != null) {
                holder.mBackIv.setOnClickListener(clickListener);
            }
            if (holder.mAddIb != null) {
                holder.mAddIb.setOnClickListener(clickListener);
            }
            if (holder.mShareBtn != null) {
                holder.mShareBtn.setOnClickListener(clickListener);
            }
        }
    }

    private void onDownloadClick(MyHolder holder, View view) {
        // The task is read fresh from the database instead of using the cached downloadTask, so
        // the decision follows the stored status at click time.
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        DownloadTaskBean bean = DownloadDbUtils.getDownloadTask(contentBean.getContentId());
        //已登录且有状态不为5的下载任务时交给下载处理，否则按普通点击处理
        if (bean != null && !TextUtils.isEmpty(sessionToken) && bean.getStatus() != 5) {
            downloadCallback.onDownloadButtonClick(holder.mDownloadIv, bean);
        } else {
            clickListener.onClick(view);
        }
    }

    private void bindDescription(MyHolder holder) {
        // An empty description hides only the text view; the read-more button is left as it was.
        String text = contentBean.getEpisodeDesc();
        if (!TextUtils.isEmpty(text)) {
            holder.mDescTv.setVisibility(View.VISIBLE);
            holder.mDescTv.setText(text);
            // The listener is set again on each bind so it captures the current holder.
            holder.mBtnReadMore.setOnClickListener((v) -> onReadMoreClick(holder, v));
            // Collapsed text is limited to three lines. Expanded text swaps that limit for a
            // maximum height equal to the display height in pixels.
            if (!descExpanded) {
                holder.mBtnReadMore.setText(R.string.read_more);
                holder.mDescTv.setMaxLines(3);
                setDetailVisibility(holder, "promo".equals(contentBean.getContentType()), false);
            } else {
                holder.mBtnReadMore.setText(R.string.read_less);
                holder.mDescTv.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels);
                setDetailVisibility(holder, "promo".equals(contentBean.getContentType()), true);
            }
        } else {
            holder.mDescTv.setVisibility(View.GONE);
        }
    }

    private void bindPromo(MyHolder holder) {
        // Promo items hide the progress bar, rating text, rating bar and their separators.
        // bindLastWatched runs later and shows the progress bar again when lastWatched is set.
        holder.mProgressBar.setVisibility(View.GONE);
        holder.mRatingTv.setVisibility(View.GONE);
        holder.mLine2.setVisibility(View.GONE);
        holder.mRatingBar.setVisibility(View.GONE);
        holder.mLine4.setVisibility(View.GONE);

        setDetailVisibility(holder, true, descExpanded);

    }

    private void bindTitleInformation(MyHolder holder, TitleInformationsBean titleInformationsBean) {
        //导演
        bindDirectors(holder, titleInformationsBean);
        //演员
        bindCasts(holder, titleInformationsBean);
        //奖项
        bindAwards(holder, titleInformationsBean);
        // For non-promo content, a collapsed description hides the whole layout_detail_info block,
        // and read more shows it.
        setDetailVisibility(holder, false, descExpanded);
    }

    private void bindAwards(MyHolder holder, TitleInformationsBean bean) {
        List<String> awards = bean.getAwards();
        // A null or empty list hides the awards group; otherwise the adapter receives the whole
        // list.
        if (awards != null && awards.size() > 0) {
            holder.awardsGroup.setVisibility(View.VISIBLE);
            holder.awardsAdapter.setNewData(awards);
        } else {
            holder.awardsGroup.setVisibility(View.GONE);
        }
    }

    private void bindCasts(MyHolder holder, TitleInformationsBean bean) {
        List<CharacterCastsBean> castsData = bean.getCharacterCasts();
        // A null list changes nothing, so the cast views keep their last bound state. An empty
        // list hides both the title and the list.
        if (castsData != null) {
            if (castsData.size() > 0) {
                holder.mCastTv.setVisibility(View.VISIBLE);
                holder.mCastsRv.setVisibility(View.VISIBLE);
                holder.castAdapter.setNewData(castsData);
            } else {
                holder.mCastTv.setVisibility(View.GONE);
                holder.mCastsRv.setVisibility(View.GONE);
            }
        }
    }

    private void bindDirectors(MyHolder holder, TitleInformationsBean bean) {
        StringBuilder stringBuilder = new StringBuilder();
        List<DirectorBean> directors = bean.getDirectors();
        // Names are joined with " , ", so A and B give "A , B" and a single name gets no
        // separator. An empty result, from a null or empty list, hides the directed group.
        if (directors != null && directors.size() > 0) {
            for (int i = 0; i < directors.size(); i++) {
                stringBuilder.append(directors.get(i).getName());
                if (i != directors.size() - 1) {
                    stringBuilder.append(" , ");
                }
            }
        }
        String directedContent = stringBuilder.toString().trim();
        if (!TextUtils.isEmpty(directedContent)) {
            holder.directedGroup.setVisibility(View.VISIBLE);
            holder.mDirectorContentTv.setText(directedContent);
        } else {
            holder.directedGroup.setVisibility(View.GONE);
        }
    }

    private void bindLastWatched(MyHolder holder) {
        if (lastWatched != null) {
            // Both times are parsed to seconds, and the value is multiplied by 100 before dividing
            // so integer division keeps the percentage. For example, 1800 resume seconds of 7200
            // total gives 1800 * 100 / 7200 = 25.
            int resumeTime = TimeUtil.parseHmsToSecondsOrOne2(lastWatched.getResumeTime());
            int totalTime = TimeUtil.parseHmsToSecondsOrOne2(contentBean.getDuration());
            holder.mProgressBar.setProgress(resumeTime * 100 / totalTime);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.playFromBeginningBtn.setVisibility(View.VISIBLE);
            // A hidden entry keeps the progress bar and play-from-beginning but drops
            // remove-from-row and the detailLine1 separator.
            holder.removeFromRowBtn.setVisibility(lastWatched.isHide() ? View.GONE : View.VISIBLE);
            if (holder.detailLine1 != null) {
                holder.detailLine1.setVisibility(lastWatched.isHide() ? View.GONE : View.VISIBLE);
            }
            if (holder.detailLine2 != null) {
                holder.detailLine2.setVisibility(View.VISIBLE);
            }
            if (holder.playFromBeginAndRemoveRowLayout != null) {
                holder.playFromBeginAndRemoveRowLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Without lastWatched the bar resets to 0 and the resume controls hide.
            holder.mProgressBar.setProgress(0);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.playFromBeginningBtn.setVisibility(View.GONE);
            holder.removeFromRowBtn.setVisibility(View.GONE);
            if (holder.detailLine2 != null) {
                holder.detailLine2.setVisibility(View.GONE);
            }
            if (holder.playFromBeginAndRemoveRowLayout != null) {
                holder.playFromBeginAndRemoveRowLayout.setVisibility(View.GONE);
            }
        }
        // Set on both paths; with a null clickListener this removes any listener set earlier.
        holder.playFromBeginningBtn.setOnClickListener(clickListener);
        holder.removeFromRowBtn.setOnClickListener(clickListener);
    }

    private void onReadMoreClick(MyHolder holder, View view) {
        String text = holder.mBtnReadMore.getText().toString().trim();
        // Applies the opposite of the current state to the views, then flips descExpanded.
        if (!descExpanded) {
            holder.mBtnReadMore.setText(R.string.read_less);
            holder.mDescTv.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels);
            setDetailVisibility(holder, "promo".equals(contentBean.getContentType()), true);
        } else {
            holder.mBtnReadMore.setText(R.string.read_more);
            holder.mDescTv.setMaxLines(3);
            setDetailVisibility(holder, "promo".equals(contentBean.getContentType()), false);
        }
        descExpanded = !descExpanded;
        // The full bind reruns bindDescription and the later setDetailVisibility calls with the
        // flipped flag, so the whole item matches the new state.
        onBindViewHolder(holder, 0);
    }

    //根据描述是否展开切换详情区域的显示
    private void setDetailVisibility(MyHolder holder, boolean isPromo, boolean descExpanded) {
        // The parameter shadows the field, so callers pass the state to display. onReadMoreClick
        // passes the new state before flipping the field.
        if (descExpanded) {
            if (!isPromo) {
                holder.itemView.findViewById(R.id.layout_detail_info).setVisibility(View.VISIBLE);
            } else {
                // For an expanded promo, only the rating group may appear, and only when the
                // content has a rating. The credit groups stay hidden in both states.
                holder.itemView.findViewById(R.id.rating_group).setVisibility(TextUtils.isEmpty(contentBean.getRating()) ? View.GONE : View.VISIBLE);
                holder.itemView.findViewById(R.id.directed_group).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.awards_group).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.cast_group).setVisibility(View.GONE);
            }
        } else {
            if (!isPromo) {
                holder.itemView.findViewById(R.id.layout_detail_info).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.rating_group).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.directed_group).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.awards_group).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.cast_group).setVisibility(View.GONE);
            }
        }
    }

    private void loadContentImage(MyHolder viewHolder, String imageUrl) {
        // The iv_image tag holds the URL already requested. A rebind with the same URL skips the
        // reload and only reapplies the playing overlay, the play icon and the blur.
        if (imageUrl != null && imageUrl.equals(viewHolder.mContentImage.getTag(R.id.iv_image))) {
            viewHolder.imageLoaded = true;
            viewHolder.playingContentLayout.setVisibility(this.playingContentShown ? View.VISIBLE : View.GONE);
            viewHolder.mPlayIv.setVisibility(this.playingContentShown ? View.GONE : View.VISIBLE);
            viewHolder.mBlurLayout.setupWith((ViewGroup) viewHolder.itemView.getRootView(), new RenderScriptBlur(context))
                    .setBlurRadius(5f);
        } else if (TextUtils.isEmpty(imageUrl)) {
            // A null or empty URL shows the default landscape placeholder and leaves the tag and
            // imageLoaded unchanged.
            ImageLoadUtils.loadImageById(viewHolder.mContentImage, R.mipmap.glide_default_bg_landscape, R.mipmap.glide_default_bg_landscape, new CenterCrop());
        } else if (!imageUrl.equals(viewHolder.mContentImage.getTag(R.id.iv_image))) {
            // The tag is set before the request starts, so a rebind during loading takes the first
            // branch and marks imageLoaded at once.
            viewHolder.mContentImage.setTag(R.id.iv_image, imageUrl);
            ImageLoadUtils.loadImageOnLayout(viewHolder.mContentImage, R.mipmap.glide_default_bg_landscape, imageUrl, new ImageLoadUtils.LoadCallback() {
                @Override
                public void onSuccess() {
                    // A successful load sets imageLoaded, which unlocks payload code 5, and
                    // applies the playing state as it stands at that moment.
                    viewHolder.imageLoaded = true;
                    viewHolder.playingContentLayout.setVisibility(playingContentShown ? View.VISIBLE : View.GONE);
                    viewHolder.mPlayIv.setVisibility(playingContentShown ? View.GONE : View.VISIBLE);
                    // The blur samples the item's root view with radius 5.
                    viewHolder.mBlurLayout.setupWith((ViewGroup) viewHolder.itemView.getRootView(), new RenderScriptBlur(context))
                            .setBlurRadius(5f);
                }

                // A failed load leaves imageLoaded false. Payload code 5 then stays ignored until
                // a rebind with the same URL takes the first branch.
                @Override
                public void onFailure() {
                }
            }, new CenterCrop());
        }
    }

    /**
     * Holds the item's views bound by ButterKnife, plus the cast and awards adapters and the
     * rating popup for this holder.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_image)
        ImageView mContentImage;
        @BindView(R.id.exo_play)
        ImageView mPlayIv;
        @BindView(R.id.download_btn)
        ImageView mDownloadIv;
        @BindView(R.id.date)
        TextView mDateTv;
        @BindView(R.id.rating)
        TextView mRatingTv;
        @BindView(R.id.format)
        TextView mFormatTv;
        @BindView(R.id.lang)
        TextView mLanTv;
        @BindView(R.id.rb_content)
        CustomerRatingBar mRatingBar;
        @BindView(R.id.tv_content_title)
        TextView mTitleTv;
        @BindView(R.id.tv_desc)
        TextView mDescTv;
        @BindView(R.id.btn_read_more)
        Button mBtnReadMore;
        @Nullable
        @BindView(R.id.btn_add_list)
        ImageButton mAddIb;
        @Nullable
        @BindView(R.id.btn_back)
        View mBackIv;
        @BindView(R.id.pb_progress)
        ProgressBar mProgressBar;
        @BindView(R.id.btn_play_from_beginning)
        View playFromBeginningBtn;
        @BindView(R.id.btn_remove_from_row)
        View removeFromRowBtn;
        @BindView(R.id.rating_body)
        TextView mRatingBodyTv;
        @BindView(R.id.rating_body_detail)
        TextView mRatingBodyDetailTv;
        @Nullable
        @BindView(R.id.play_from_begin_and_remove_row_layout)
        View playFromBeginAndRemoveRowLayout;
        @Nullable
        @BindView(R.id.detail_line1)
        View detailLine1;
        @Nullable
        @BindView(R.id.detail_line2)
        View detailLine2;
        @BindView(R.id.line2)
        View mLine2;
        @BindView(R.id.line4)
        View mLine4;
        @BindView(R.id.support_atmos)
        View mSupportAtmos;
        @BindView(R.id.support_dolby)
        View mSupportDolby;
        @BindView(R.id.line5)
        View mLine5;
        @BindView(R.id.view)
        View mView;
        @BindView(R.id.rv_cast)
        RecyclerView mCastsRv;
        @BindView(R.id.rv_awards)
        RecyclerView mAwardsRv;
        @BindView(R.id.directed_content)
        TextView mDirectorContentTv;
        @BindView(R.id.cast_title)
        TextView mCastTv;
        @BindView(R.id.btn_share)
        @Nullable
        View mShareBtn;
        @BindView(R.id.directed_group)
        Group directedGroup;
        @Nullable
        @BindView(R.id.awards_group)
        Group awardsGroup;

        @BindView(R.id.playing_content_layout)
        RelativeLayout playingContentLayout;
        @BindView(R.id.content_blurLayout)
        BlurView mBlurLayout;
        /**
         * False until loadContentImage sees the tagged URL again or its load succeeds. It gates
         * payload code 5.
         */
        boolean imageLoaded;

        CastTextAdapter castAdapter;
        AwardsAdapter awardsAdapter;

        RatingPopupWindow ratingPopup;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            // The popup is built before binding and takes ratingChangeListener as it is at
            // construction time.
            ratingPopup = new RatingPopupWindow(context);
            ratingPopup.setOnRatingChangeListener(ratingChangeListener);
            // bind must come before setupRecyclerViews and setupListeners, because they use the
            // bound views.
            ButterKnife.bind(this, itemView);
            setupRecyclerViews();
            setupListeners();
            // When Constants.isThailand() is true, the description uses a line spacing multiplier
            // of 0.9.
            if (Constants.isThailand()) {
                mDescTv.setLineSpacing(0, 0.9f);
            }
            // awardsGroup starts hidden when present; bindAwards shows it only for a non-empty
            // list.
            if (awardsGroup != null) {
                awardsGroup.setVisibility(View.GONE);
            }
        }

        private void setupRecyclerViews() {
            GridLayoutManager layoutManager;
            // The cast grid has four columns on tablets and two otherwise.
            if (DeviceUtils2.isTablet()) {
                layoutManager = new GridLayoutManager(context, 4);
            } else {
                layoutManager = new GridLayoutManager(context, 2);

            }
            mCastsRv.setLayoutManager(layoutManager);
            castAdapter = new CastTextAdapter(R.layout.item_cast);
            mCastsRv.setAdapter(castAdapter);


            mAwardsRv.setLayoutManager(new LinearLayoutManager(context));
            // Awards stack vertically with a 9dp bottom decoration on each row.
            mAwardsRv.addItemDecoration(new BottomDecoration(DeviceUtils2.dpToPx(context, 9)));
            awardsAdapter = new AwardsAdapter(R.layout.item_awards);
            mAwardsRv.setAdapter(awardsAdapter);
        }

        private void setupListeners() {
            // The mView area, not the rating bar itself, opens the rating popup.
            mView.setOnClickListener(v -> showRatingPopup(v));
        }

        private void showRatingPopup(View v) {
            String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
            // Users with an empty session token get no popup, and a popup that is already showing
            // is not reopened.
            if (TextUtils.isEmpty(sessionToken)
                    || ratingPopup.isShowing()) {
                return;
            }
            // The x offset is half the bar width minus 95dp and the y offset is 15dp, with
            // CENTER_HORIZONTAL gravity. For example, a 300px bar where 95dp is 190px gives 150 -
            // 190 = -40px.
            ratingPopup.showAsDropDown(mRatingBar, mRatingBar.getWidth() / 2 - DeviceUtils2.dpToPx(context, 95), DeviceUtils2.dpToPx(context, 15), Gravity.CENTER_HORIZONTAL);
        }
    }
}

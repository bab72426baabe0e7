/*
 * Shows a single collapsible more-info row for an episode on tablets: a cast grid, directors,
 * awards and rating behind a read-more toggle, and a list of extras. setContent stores the title
 * information, rating texts and extras, then posts payload 2 for position 0, which the payload
 * bind turns into a full rebind through the bind helpers. The holder is an inner class that reads
 * the adapter's context and extras click listener when constructed, while the back listener is
 * read at each bind.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.bean.CharacterCastsBean;
import com.lorvorio.hbo.bean.DirectorBean;
import com.lorvorio.hbo.bean.TitleInformationsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.widget.BottomDecoration;

import app.util.DeviceUtils2;

import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class TabletEpisodeMoreAdapter extends SeriesDelegateAdapter<TabletEpisodeMoreAdapter.MyHolder> {

    private Context context;
    private TitleInformationsBean titleInfo;

    /**
     * Cleared and refilled in place by setContent, so the extras adapter is handed this same list
     * object each time.
     */
    private List<ContentBean> extras = new ArrayList<>();

    /**
     * Non-static so it can use the adapter's context and childClickListener; setClickListeners
     * must run before a holder is created, or its extras adapter keeps a null child-click
     * listener.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_back)
        View mBackTv;

        @BindView(R.id.cast_title)
        TextView mCastTv;

        @BindView(R.id.rv_cast)
        RecyclerView mCastsRv;

        @BindView(R.id.directed_content)
        TextView mDirectContentTv;

        @BindView(R.id.rv_awards)
        RecyclerView mAwardsRv;

        @BindView(R.id.title)
        TextView mTextView;

        @BindView(R.id.rv_extra)
        RecyclerView mExtraRv;

        @BindView(R.id.directed_group)
        Group directedGroup;

        @BindView(R.id.awards_group)
        Group awardsGroup;

        @BindView(R.id.btn_read_more)
        Button btnReadMore;

        @BindView(R.id.rating_body)
        TextView mRatingBodyTv;

        @BindView(R.id.rating_body_detail)
        TextView mRatingBodyDetailTv;

        ExtraAdapter extraAdapter;

        CastTextAdapter castAdapter;

        AwardsAdapter awardsAdapter;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initCastAndAwards();
            initExtras();
            hideAwardsGroup();
        }

        private void initCastAndAwards() {
            // Cast is a two-column grid with a 9dp bottom gap per item; awards are a single
            // vertical list with the same gap.
            mCastsRv.addItemDecoration(new BottomDecoration(DeviceUtils2.dpToPx(context, 9.0F)));
            mCastsRv.setLayoutManager(new GridLayoutManager(context, 2));
            castAdapter = new CastTextAdapter(R.layout.item_cast);
            mCastsRv.setAdapter(castAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            mAwardsRv.setLayoutManager(linearLayoutManager);
            mAwardsRv.addItemDecoration(new BottomDecoration(DeviceUtils2.dpToPx(context, 9.0F)));
            awardsAdapter = new AwardsAdapter(R.layout.item_awards);
            mAwardsRv.setAdapter(awardsAdapter);
        }

        private void initExtras() {
            mExtraRv.addItemDecoration(new BottomDecoration(18));
            mExtraRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            extraAdapter = new ExtraAdapter(R.layout.item_series_extra);
            extraAdapter.setOnItemChildClickListener(childClickListener);
            mExtraRv.setAdapter(extraAdapter);
        }

        private void hideAwardsGroup() {
            awardsGroup.setVisibility(View.GONE);
        }
    }

    private void dispatchBackClick(View view) {
        backClickListener.onClick(view);
    }

    /**
     * The expanded state lives only in the button's text: read_more means collapsed, anything else
     * means expanded.
     */
    private void bindAwards(MyHolder holder) {
        List<String> mAwardsBeans = titleInfo.getAwards();
        Group awardsGroupView = holder.itemView.findViewById(R.id.awards_group);
        Group ratingGroup = holder.itemView.findViewById(R.id.rating_group);
        // Each bind replaces this listener; a click flips the text and both groups, then reruns
        // the full bind so the awards list is filled when the new state is expanded.
        holder.btnReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.btnReadMore.getText().toString().equals(holder.btnReadMore.getContext().getString(R.string.read_more))) {
                    holder.btnReadMore.setText(R.string.read_less);
                    awardsGroupView.setVisibility(View.VISIBLE);
                    ratingGroup.setVisibility(View.VISIBLE);
                } else {
                    holder.btnReadMore.setText(R.string.read_more);
                    awardsGroupView.setVisibility(View.GONE);
                    ratingGroup.setVisibility(View.GONE);
                }
                // The position argument is not read by the full bind, so passing 1 for the only
                // row does not change what is bound.
                onBindViewHolder(holder, 1);
            }
        });
        if (holder.btnReadMore.getText().toString().equals(holder.btnReadMore.getContext().getString(R.string.read_more))) {
            awardsGroupView.setVisibility(View.GONE);
            ratingGroup.setVisibility(View.GONE);
        } else {
            awardsGroupView.setVisibility(View.VISIBLE);
            ratingGroup.setVisibility(View.VISIBLE);
            // Inside the expanded state, an empty or null awards list still hides the awards group
            // while the rating group stays visible.
            if (mAwardsBeans != null && mAwardsBeans.size() > 0) {
                holder.awardsGroup.setVisibility(View.VISIBLE);
                holder.awardsAdapter.setNewData(mAwardsBeans);
            } else {
                holder.awardsGroup.setVisibility(View.GONE);
            }
        }
    }

    private void bindExtras(MyHolder holder) {
        // INVISIBLE keeps the space of the title and list in the layout, unlike the GONE used for
        // the other sections.
        if (extras.size() > 0) {
            holder.mTextView.setVisibility(View.VISIBLE);
            holder.mExtraRv.setVisibility(View.VISIBLE);
            holder.extraAdapter.setNewData(extras);
        } else {
            holder.mTextView.setVisibility(View.INVISIBLE);
            holder.mExtraRv.setVisibility(View.INVISIBLE);
        }
    }

    private void bindCast(MyHolder holder) {
        List<CharacterCastsBean> mCastsList = titleInfo.getCharacterCasts();
        // A null cast list leaves the cast views in whatever state the previous bind left them;
        // only an empty list hides them.
        if (mCastsList != null) {
            if (mCastsList.size() > 0) {
                holder.mCastTv.setVisibility(View.VISIBLE);
                holder.mCastsRv.setVisibility(View.VISIBLE);
                holder.castAdapter.setNewData(mCastsList);
            } else {
                holder.mCastTv.setVisibility(View.GONE);
                holder.mCastsRv.setVisibility(View.GONE);
            }
        }
    }

    private void bindDirectors(MyHolder holder) {
        List<DirectorBean> directorsList = titleInfo.getDirectors();
        StringBuilder builder = new StringBuilder();
        // Names are joined with " , ", so [A, B, C] becomes "A , B , C"; a null or empty list
        // yields an empty string and hides the directed group.
        if (directorsList != null && directorsList.size() > 0) {
            for (int i = 0; i < directorsList.size(); i++) {
                builder.append(directorsList.get(i).getName());
                if (i != directorsList.size() - 1)
                    builder.append(" , ");
            }
        }
        String directStr = builder.toString().trim();
        if (!TextUtils.isEmpty(directStr)) {
            holder.directedGroup.setVisibility(View.VISIBLE);
            holder.mDirectContentTv.setText(directStr);
        } else {
            holder.directedGroup.setVisibility(View.GONE);
        }
    }

    public TabletEpisodeMoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The section always holds exactly one row, laid out by a LinearLayoutHelper, and every
        // row reports view type 10.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 10;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // titleInfo is null until setContent runs, so before then only extras and the back
        // listener are bound.
        if (titleInfo != null) {
            bindCast(holder);
            bindDirectors(holder);
            bindAwards(holder);
            holder.mRatingBodyTv.setText(rating);
            holder.mRatingBodyDetailTv.setText(ratingAdvisory);
        }
        bindExtras(holder);
        // With a null listener no new click handler is set, so a handler from an earlier bind
        // stays on the view.
        if (backClickListener != null) {
            holder.mBackTv.setOnClickListener(v -> dispatchBackClick(v));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position, @NonNull List<Object> payloads) {
        // The base sets the row height and does a full bind when there are no payloads, and
        // resizes only for payload 1489; payload 2 from setContent is handled below as another
        // full bind.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() != 0) {
            for (Object payload : payloads) {
                if (payload instanceof Integer && (int) payload == 2) {
                    onBindViewHolder(holder, position);
                }
            }
        }

    }

    private String rating;
    private String ratingAdvisory;

    @Override
    public MyHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_table_more, parent, false));
    }

    /**
     * content must be non-null because it is dereferenced; a null extrasResp keeps the previous
     * extras, while a response with null results empties them.
     */
    public void setContent(ContentBean content, TrailersAndRecResp extrasResp) {
        this.titleInfo = content.getTitleInformation();
        rating = content.getRating();
        ratingAdvisory = content.getRatingAdvisoryThemeTranslation();
        if (extrasResp != null) {
            extras.clear();
            List<ContentBean> results = extrasResp.getResults();
            if (results != null) extras.addAll(results);
        }
        // Payload 2 makes the payload bind run the full bind instead of a height-only refresh.
        notifyItemChanged(0, 2);
    }

    private View.OnClickListener backClickListener;
    private BaseQuickAdapter.OnItemChildClickListener childClickListener;

    /**
     * The extras listener reaches only holders created after this call, since MyHolder passes it
     * to its extras adapter in its constructor.
     */
    public void setClickListeners(View.OnClickListener backClickListener, BaseQuickAdapter.OnItemChildClickListener extraClickListener) {
        this.backClickListener = backClickListener;
        this.childClickListener = extraClickListener;
    }
}

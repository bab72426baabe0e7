/*
 * Shows the cast, directors, awards and rating of a title as one item. setContent copies the title
 * information, rating and advisory text from a ContentBean and posts payload 2, which reruns the
 * full bind. The full bind does nothing until title information exists; after that it fills the
 * cast grid, the director line, the awards list and the rating texts. Each holder builds its own
 * cast and awards adapters in its constructor and is marked as not recyclable.
 */
package com.lorvorio.hbo.adapter.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.lorvorio.hbo.bean.CharacterCastsBean;
import com.lorvorio.hbo.bean.DirectorBean;
import com.lorvorio.hbo.bean.TitleInformationsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.widget.BottomDecoration;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.DeviceUtils2;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class DetailInfoAdapter extends SeriesDelegateAdapter<DetailInfoAdapter.MyHolder> {
    private Context context;
    private TitleInformationsBean titleInformation;
    private String rating;
    private String ratingAdvisoryTheme;

    public DetailInfoAdapter(Context context) {
        this.context = context;
        // Passes WRAP_CONTENT as the inherited itemHeight rather than a fixed size.
        this.itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public MyHolder createItemHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layou_detail_cast, viewGroup, false);
        MyHolder holder = new MyHolder(view);
        // The RecyclerView will not reuse this holder for another position, so each holder keeps
        // its own nested adapters.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() == 0) return;
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                // Only code 2, which setContent sends, triggers a rebind; any other payload is
                // ignored.
                if ((int) payload == 2) {
                    onBindViewHolder(holder, position);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
        // Before setContent, nothing is bound and the views keep their layout defaults, with
        // awards hidden by the holder constructor.
        if (titleInformation != null) {
            bindCast(holder);
            bindDirectors(holder);
            bindAwards(holder);
            holder.mRatingBodyTv.setText(rating);
            holder.mRatingBodyDetailTv.setText(ratingAdvisoryTheme);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 7 separates this section from the image (1) and number (4) sections.
        return 7;
    }

    private void bindAwards(MyHolder holder) {
        if (titleInformation == null) {
            return;
        }
        final List awards = titleInformation.getAwards();
        // A null or empty list hides the awards group; the group itself is optional, hence the
        // null checks.
        if (awards == null || awards.size() <= 0) {
            if (holder.awardsGroup != null) holder.awardsGroup.setVisibility(View.GONE);
        } else {
            if (holder.awardsGroup != null) holder.awardsGroup.setVisibility(View.VISIBLE);
            holder.awardsAdapter.setNewData(awards);
        }
        // Applied again once the item view has been laid out
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                // awards is captured as a final local, so the posted run uses this bind's list
                // even if setContent has replaced titleInformation in the meantime.
                if (awards == null || awards.size() <= 0) {
                    if (holder.awardsGroup != null) holder.awardsGroup.setVisibility(View.GONE);
                } else {
                    if (holder.awardsGroup != null) holder.awardsGroup.setVisibility(View.VISIBLE);
                    holder.awardsAdapter.setNewData(awards);
                }
            }
        });
    }

    private void bindDirectors(MyHolder holder) {
        if (titleInformation == null) {
            return;
        }
        // Names are joined with " , ", so directors A and B give "A , B".
        StringBuilder directors = new StringBuilder();
        final List<DirectorBean> directorBeans = titleInformation.getDirectors();
        if (directorBeans != null && directorBeans.size() > 0) {
            for (int i = 0; i < directorBeans.size(); i++) {
                directors.append(directorBeans.get(i).getName());
                // No separator follows the last name.
                if (i != directorBeans.size() - 1) {
                    directors.append(" , ");
                }
            }
        }
        String castNames = directors.toString().trim();
        // When the joined text is empty or blank after trimming, the whole directed group is
        // hidden.
        if (!TextUtils.isEmpty(castNames)) {
            holder.directedGroup.setVisibility(View.VISIBLE);
            holder.mDirectContentTv.setText(castNames);
        } else {
            holder.directedGroup.setVisibility(View.GONE);
        }
    }

    private void bindCast(MyHolder holder) {
        if (titleInformation == null) {
            return;
        }
        List<CharacterCastsBean> characterCasts = titleInformation.getCharacterCasts();
        // A null cast list leaves the cast views as they were; an empty list hides the title, the
        // grid and cast_group.
        if (characterCasts != null) {
            if (characterCasts.size() > 0) {
                holder.mCastTv.setVisibility(View.VISIBLE);
                holder.mCastsRv.setVisibility(View.VISIBLE);
                holder.castAdapter.setNewData(characterCasts);
                // cast_group is looked up by id on each bind rather than held in a bound field.
                holder.itemView.findViewById(R.id.cast_group).setVisibility(View.VISIBLE);
            } else {
                holder.mCastTv.setVisibility(View.GONE);
                holder.mCastsRv.setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.cast_group).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }

    public void setContent(ContentBean content) {
        // content must be non-null; the three values are stored so that the next full bind can
        // read them.
        this.titleInformation = content.getTitleInformation();
        this.rating = content.getRating();
        this.ratingAdvisoryTheme = content.getRatingAdvisoryThemeTranslation();
        // Code 2 is the only payload that onBindViewHolder acts on.
        notifyItemChanged(0, 2);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_cast)
        RecyclerView mCastsRv;
        CastTextAdapter castAdapter;

        @BindView(R.id.directed_content)
        TextView mDirectContentTv;

        @BindView(R.id.rv_awards)
        RecyclerView mAwardsRv;
        AwardsAdapter awardsAdapter;

        @BindView(R.id.cast_title)
        TextView mCastTv;

        @BindView(R.id.directed_group)
        Group directedGroup;

        @BindView(R.id.awards_group)
        @Nullable
        Group awardsGroup;

        @BindView(R.id.rating_body)
        TextView mRatingBodyTv;
        @BindView(R.id.rating_body_detail)
        TextView mRatingBodyDetailTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast uses a two-column grid with 8 dp bottom spacing per entry.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            mCastsRv.addItemDecoration(new BottomDecoration(DeviceUtils2.dpToPx(context, 8.0F)));
            mCastsRv.setLayoutManager(layoutManager);
            castAdapter = new CastTextAdapter(R.layout.item_cast);
            mCastsRv.setAdapter(castAdapter);

            // The awards use a vertical list with the same 8 dp bottom spacing.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            mAwardsRv.setLayoutManager(linearLayoutManager);
            mAwardsRv.addItemDecoration(new BottomDecoration(DeviceUtils2.dpToPx(context, 8.0F)));
            awardsAdapter = new AwardsAdapter(R.layout.item_awards);
            mAwardsRv.setAdapter(awardsAdapter);
            // Awards stay hidden until bindAwards finds entries.
            if (awardsGroup != null) {
                awardsGroup.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows search results as one vlayout row that contains a movie grid and a series grid, each with
 * its own heading. The holder builds both grids once, choosing span count and item width for
 * tablet or phone and the item layout by region. onBindViewHolder only switches the headings and
 * hands each grid its list. The movie and series lists are kept from the constructor and must be
 * non-null, because binding reads their sizes.
 */
package com.lorvorio.hbo.adapter.search;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.widget.SpaceItemDecoration;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.ArrayList;

import app.util.DeviceUtils2;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class SearchResultAdapter extends DelegateAdapter.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private ArrayList<ContentBean> movies;
    private ArrayList<ContentBean> series;
    private Context context;
    /**
     * Read when a holder is created and copied into both inner adapters. It must be set before the
     * row's holder is built, because setting it later does not reach grids that already exist.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder holder, int position) {
        // A heading shows only when its list has at least one item. When the list is empty the
        // heading is hidden and its grid still receives the empty list.
        if (movies.size() > 0) {
            holder.movieTitle.setVisibility(View.VISIBLE);
        } else {
            holder.movieTitle.setVisibility(View.GONE);
        }
        if (series.size() > 0) {
            holder.seriesTitle.setVisibility(View.VISIBLE);
        } else {
            holder.seriesTitle.setVisibility(View.GONE);
        }
        // Each bind replaces the whole contents of both grids.
        holder.movieAdapter.setNewData(movies);
        holder.seriesAdapter.setNewData(series);
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        return new SearchResultViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // There is one row however many results exist, and the grids inside it hold the items.
        return 1;
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder {

        SearchResultImageAdapter movieAdapter;
        SearchResultImageAdapter seriesAdapter;
        TextView movieTitle;
        TextView seriesTitle;


        SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);
            // One metrics object is filled from the default display and shared by both grids.
            // Their layout managers read its width later, each time they create item layout
            // params.
            DisplayMetrics metrics = new DisplayMetrics();
            setupMovieList(metrics);
            setupSeriesList(metrics);
            movieTitle = itemView.findViewById(R.id.tv_movie);
            seriesTitle = itemView.findViewById(R.id.tv_series);
        }

        private void setupMovieList(DisplayMetrics metrics) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            RecyclerView movieList = itemView.findViewById(R.id.rv_movie);
            movieList.addItemDecoration(new SpaceItemDecoration(DeviceUtils2.dp2px(context, 9f), 1));
            int spanCount = DeviceUtils2.isTablet() ? 8 : 3;
            movieList.setLayoutManager(new GridLayoutManager(context, spanCount) {
                @Override
                public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                    RecyclerView.LayoutParams params = super.generateLayoutParams(c, attrs);
                    // Item width is taken as a fraction of the screen width and truncated. On a
                    // 1080-pixel-wide phone an item is 1080 / 3.5 = 308 pixels wide, and on a
                    // 2048-pixel tablet it is 2048 / 9 = 227 pixels wide.
                    if (DeviceUtils2.isTablet()) {
                        params.width = (int) (metrics.widthPixels / 9f);
                    } else {
                        params.width = (int) (metrics.widthPixels / 3.5f);
                    }
                    return params;
                }
            });
            // The item layout depends on GeogModel.isCn(). SearchResultImageAdapter fills in the
            // title only when the chosen layout has a title view.
            int layoutId = GeogModel.isCn() ? R.layout.item_search_image_cn : R.layout.item_search_image;
            movieAdapter = new SearchResultImageAdapter(layoutId);
            movieAdapter.setOnItemClickListener(itemClickListener);
            movieList.setAdapter(movieAdapter);
        }

        /**
         * Repeats the movie grid setup for rv_series. Keep spacing, spans, widths and layout
         * choice the same in both methods.
         */
        private void setupSeriesList(DisplayMetrics metrics) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            RecyclerView seriesList = itemView.findViewById(R.id.rv_series);
            seriesList.addItemDecoration(new SpaceItemDecoration(DeviceUtils2.dp2px(context, 9f), 1));
            int spanCount = DeviceUtils2.isTablet() ? 8 : 3;
            seriesList.setLayoutManager(new GridLayoutManager(context, spanCount) {
                @Override
                public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                    RecyclerView.LayoutParams params = super.generateLayoutParams(c, attrs);
                    if (DeviceUtils2.isTablet()) {
                        params.width = (int) (metrics.widthPixels / 9f);
                    } else {
                        params.width = (int) (metrics.widthPixels / 3.5f);
                    }
                    return params;
                }
            });
            int layoutId = GeogModel.isCn() ? R.layout.item_search_image_cn : R.layout.item_search_image;
            seriesAdapter = new SearchResultImageAdapter(layoutId);
            seriesAdapter.setOnItemClickListener(itemClickListener);
            seriesList.setAdapter(seriesAdapter);
        }
    }

    /**
     * The context is used for inflation, the window service and dp conversion. The lists are
     * stored as passed, without copying.
     */
    public SearchResultAdapter(Context c, ArrayList<ContentBean> movies, ArrayList<ContentBean> series) {
        this.context = c;
        this.movies = movies;
        this.series = series;
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

package app.layout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the layout manager of a nested horizontal row; called once per row holder.
 */
public interface LayoutManagerBuilder {
    RecyclerView.LayoutManager build();
}

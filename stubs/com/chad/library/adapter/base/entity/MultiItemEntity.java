// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), not served here:
// an item of BaseMultiItemQuickAdapter, which picks the item's layout by its type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

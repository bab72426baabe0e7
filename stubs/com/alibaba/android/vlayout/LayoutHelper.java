// Stand-in for vlayout's com.alibaba.android.vlayout.LayoutHelper (the served vlayout is built on
// android.support RecyclerView). Says how VirtualLayoutManager lays out one sub-adapter's items:
// every item takes a full row unless a subclass (GridLayoutHelper) says otherwise.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}

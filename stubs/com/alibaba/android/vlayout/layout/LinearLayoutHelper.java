// Stand-in for vlayout's com.alibaba.android.vlayout.layout.LinearLayoutHelper: items one per row.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}

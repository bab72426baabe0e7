// Stand-in for vlayout's com.alibaba.android.vlayout.layout.SingleLayoutHelper: a section of one
// item taking a full row.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {
}

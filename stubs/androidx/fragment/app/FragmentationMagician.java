// Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served here:
// its helper in the androidx.fragment.app package that reads a FragmentManager's fragments.
package androidx.fragment.app;

import java.util.List;

public class FragmentationMagician {

    /** The fragments currently added to the manager, in the order they were added. */
    public static List<Fragment> getActiveFragments(FragmentManager fragmentManager) {
        return fragmentManager.getFragments();
    }
}

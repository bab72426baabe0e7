// Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served here:
// the interface every SupportFragment implements (the code only asks it whether it is visible).
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    /** True while the fragment is resumed, not hidden, and its parent (if any) is visible too. */
    boolean isSupportVisible();
}

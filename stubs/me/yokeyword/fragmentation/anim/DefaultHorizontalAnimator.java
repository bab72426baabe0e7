// Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served here:
// the horizontal-slide animator; it carries no animation resources here (no-op).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}

// Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served here:
// a plain holder of the four transition animation resources (0 = none). Transitions are not
// animated by this stand-in.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {

    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}

package listener;

/**
 * The read more / read less button was toggled; true means expanded.
 */
public interface MoreInfoListener {
    void onExpandedChanged(boolean expanded);
}

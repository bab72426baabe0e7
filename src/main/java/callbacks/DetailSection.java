package callbacks;

/**
 * Told when a player overlay countdown or delayed hide has finished and its fade-out starts.
 */
public interface DetailSection {
    void onComplete();
}

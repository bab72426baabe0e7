package callback;

/**
 * Passed to HomeMoreWatchHistoryAdapter's constructor, which reads nothing from it.
 */
public interface HistoryAdapterConfig {
}

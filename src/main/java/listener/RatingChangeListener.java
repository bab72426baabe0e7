package listener;

/**
 * The star rating the user picked, in stars (half the value sent to the server).
 */
public interface RatingChangeListener {
    void onRatingChanged(float rating);
}

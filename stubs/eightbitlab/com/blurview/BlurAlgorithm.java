// Stand-in for BlurView's blur algorithm interface (eightbitlab.com.blurview), not served here.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}

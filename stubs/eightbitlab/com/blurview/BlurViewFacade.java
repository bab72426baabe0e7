// Stand-in for BlurView 2.x's setup result (eightbitlab.com.blurview), not served here.
package eightbitlab.com.blurview;

public interface BlurViewFacade {

    BlurViewFacade setBlurRadius(float radius);
}

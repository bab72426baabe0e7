// Stand-in for BlurView's RenderScript blur (eightbitlab.com.blurview), not served here:
// a marker for the algorithm a BlurView is set up with; nothing is blurred.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context) {
    }
}

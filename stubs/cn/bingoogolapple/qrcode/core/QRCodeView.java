// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode core), not served here: the scanner view base.
// The machine has no camera, so the preview is a plain SurfaceView child; what the camera would
// read is the system property "camera.reads" (set by the start command or a test): once spotting
// starts, it is read once and handed to the delegate as a scanned code.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView cameraPreview;
    private Delegate delegate;
    private boolean cameraStarted;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cameraPreview = new SurfaceView(context);
        addView(cameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public SurfaceView getCameraPreview() {
        return cameraPreview;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        spotting = false;
        cameraStarted = false;
    }

    public void startSpotAndShowRect() {
        if (!cameraStarted) startCamera();
        spotting = true;
        String seen = System.getProperty("camera.reads");
        if (seen != null) {
            System.clearProperty("camera.reads");
            post(() -> {
                if (spotting && delegate != null) delegate.onScanQRCodeSuccess(seen);
            });
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }
}

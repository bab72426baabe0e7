package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window and status bar setup shared by the activities and fragments.
 *
 * Phones draw the content behind a transparent status bar; a page that needs room for the bar
 * either fits the system windows (activities) or gets a top padding of the bar's height
 * (fragments, see setStatusBarPadding). Tablets run with the status bar hidden.
 */
public class ScreenUtils {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    private static int getSystemUiFlags() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (DeviceUtils2.isStatusBarHidden()) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        return flags;
    }

    /**
     * Called before the content view is set.
     */
    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(getSystemUiFlags());
    }

    /**
     * Gives the root view of an activity the system window insets as padding, so its content
     * stays below the status bar.
     */
    public static void applyFitsSystemWindows(boolean fitsSystemWindows, View rootView) {
        rootView.setFitsSystemWindows(fitsSystemWindows);
    }

    /**
     * Adds the status bar height to the top padding of a fragment's root view.
     */
    public static void setStatusBarPadding(boolean needStatusBar, View rootView) {
        if (needStatusBar) {
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() + getStatusBarHeight(),
                    rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
    }

    /**
     * Undoes the immersive full-screen flags of the player and returns to the window set up by
     * setupWindow.
     */
    public static void exitFullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(getSystemUiFlags());
    }
}

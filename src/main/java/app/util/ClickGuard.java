/*
 * Reports a repeat when called within 1000 ms of the last accepted call; repeats don't move that
 * timestamp.
 */
package app.util;

public class ClickGuard {

    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000){
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}

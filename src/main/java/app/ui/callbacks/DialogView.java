/*
 * Callbacks that dismiss a dialog or set whether it is cancelable.
 */
package app.ui.callbacks;

public interface DialogView {
    void dismiss();

    void setCancelable(boolean cancelable);
}

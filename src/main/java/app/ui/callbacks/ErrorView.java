/*
 * Callbacks that show a warning or a load error message as text.
 */
package app.ui.callbacks;

public interface ErrorView {
    void showWarning(String msg);

    void showLoadError(String msg);
}

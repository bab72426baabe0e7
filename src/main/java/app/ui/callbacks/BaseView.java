/*
 * Screen callbacks for switching loading state and reporting that no data came.
 */
package app.ui.callbacks;

public interface BaseView {
    void setLoading(boolean loading);

    void hideLoading();

    void onNoData();
}

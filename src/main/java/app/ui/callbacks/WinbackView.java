/*
 * Callbacks for winback promotions: a promotion list, messages, visibility toggling and errors.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.WinbackPromotionBean;

import java.util.List;

public interface WinbackView {
    void showPromotions(List<WinbackPromotionBean> promotions);

    void showMessage(String message);

    void setWinbackVisible(boolean visible);

    void onError(String error);
}

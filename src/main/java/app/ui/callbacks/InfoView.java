/*
 * Callbacks showing an info type, a list of info items, and progress as a float.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.InfoBean;

import java.util.List;

public interface InfoView {
    void showInfo(String type);

    void showInfos(List<InfoBean> infoBeans);

    void setProgress(float progress);
}

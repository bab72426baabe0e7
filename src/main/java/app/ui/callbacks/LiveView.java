/*
 * Callbacks for live content: programme tables held in a SparseArray keyed by int, each entry a
 * list, plus live content, live data and completion.
 */
package app.ui.callbacks;

import android.util.SparseArray;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;

import java.util.List;

public interface LiveView {

    void showPrograms(SparseArray<List<ProgramInfomationTableBean>> programAllBeans);

    void showLiveContent(ContentBean resp);

    void onFinish();

    void showLive(LiveResp liveResp);

}

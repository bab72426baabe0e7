package listener;

import android.view.View;

import com.lorvorio.hbo.bean.response.ContentBean;

/**
 * A click on one view of an episode or extra row; the view id tells which part was clicked.
 */
public interface ContentClickListener {
    void onContentClick(ContentBean contentBean, View view);
}

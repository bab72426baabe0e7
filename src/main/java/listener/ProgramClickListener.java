package listener;

import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;

/**
 * A program picked in the live EPG list.
 */
public interface ProgramClickListener {
    void onProgramClick(String channelTitle, ProgramInfomationTableBean program);
}

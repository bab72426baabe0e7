/*
 * Receives event strings from page JavaScript, parses each into an EvBean and logs it through
 * GtmAnalytics. A screen view is logged only when the screen name changes. An optional listener
 * then gets the parsed bean.
 */
package analytics;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.lorvorio.hbo.analytics.EvBean;

public class JsBridge {

    private static Gson gson = new Gson();
    private ScreenListener listener;
    /**
     * Starts empty, so the first event with a non-empty screen name always logs a screen.
     */
    private String lastScreenName = "";

    @JavascriptInterface
    public void JsCallAndroid(String params) {

        // Null, empty or two-character input is ignored, since removing the outer characters would
        // leave nothing to parse.
        if(TextUtils.isEmpty(params) || params.length() <= 2) {
            return;
        }

        try {
            // Drops the first and last character and every backslash. For example,
            // "{\"screen_name\":\"Home\"}" wrapped in quotes becomes {"screen_name":"Home"}.
            params = params.substring(1, params.length() - 1);
            params = params.replace("\\","");
            EvBean bean = gson.fromJson(params, EvBean.class);
            GtmAnalytics.logEvent(bean);

            if(!TextUtils.equals(lastScreenName, bean.getScreen_name())) {
                lastScreenName = bean.getScreen_name();
                GtmAnalytics.logScreen(lastScreenName);
            }

            if(listener != null) {
                listener.onScreenEvent(bean);
            }

        }catch (Exception e){
            // Malformed JSON or a parse error is only printed. The event is dropped and the
            // listener is not called.
            e.printStackTrace();
        }


    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    public interface ScreenListener{
        void onScreenEvent(EvBean bean);
    }

}

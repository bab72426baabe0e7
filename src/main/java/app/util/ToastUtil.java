/*
 * Shows short toasts through one Toast that is built on first use with a custom layout and font.
 * That Toast is reused for every message, so each call replaces the previous text. Both entry
 * points run on the main thread and post themselves there when called from another thread. The
 * application context is captured when the class first loads, so MyApplication must already hold
 * it by then.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

/**
 * 统一的 Toast 工具，支持资源与文本两种入口。
 */
public class ToastUtil {

    private static Context appContext = MyApplication.getAppContext();
    private static Toast toast;
    private static TextView toastTvMessage;

    private static void checkToast() {
        // This runs on the first show only. The message view is the one with the platform message
        // id inside the custom layout.
        if (toast == null) {
            toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
            ViewGroup layoutToast = (ViewGroup) LayoutInflater.from(appContext).inflate(R.layout.layout_toast, null, false);
            toastTvMessage = layoutToast.findViewById(android.R.id.message);
            Typeface typeface = createTypeface();
            toastTvMessage.setTypeface(typeface);
            toast.setView(layoutToast);
        }
    }

    private static Typeface createTypeface() {
        AssetManager assets = appContext.getAssets();
        Typeface outTypeface = Typeface.createFromAsset(assets, "fonts/GothamBook.ttf");
        // Language code 6 switches to a different font file, and every other code keeps the
        // default one.
        if (LanguageHelper.getLanguageCode() == 6) {
            outTypeface = Typeface.createFromAsset(assets, "fonts/Prompt-Regular.ttf");
        }
        return outTypeface;
    }

    /**
     * 根据资源 ID 显示 Toast（若非主线程则自动切回主线程）。
     */
    public static void showToast(final int message) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            checkToast();
            toastTvMessage.setText(message);
            toast.show();
        } else {
            // Posts the same call to the main looper, where the first branch then runs.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
        }
    }

    /**
     * 直接展示任意文本（若非主线程则自动切回主线程）。
     */
    public static void showToastMessage(final CharSequence message) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Null, empty and whitespace-only messages are dropped without showing anything.
            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.toString().trim())) {
                checkToast();
                toastTvMessage.setText(message);
                toast.show();
            }
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToastMessage(message);
                }
            });
        }
    }
}

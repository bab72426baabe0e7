package updates;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.lorvorio.hbo.bean.response.GeogBean;

import hk.hbo.hbogo.R;

import listener.UpdateCallback;

/**
 * Forced update prompt with a single update button. Touch cannot cancel it; the caller decides
 * what the back key does.
 */
public class ForceUpdateDialog extends Dialog {

    private final Context context;
    private final GeogBean geog;
    private final UpdateCallback callback;

    public ForceUpdateDialog(@NonNull Context context, GeogBean geog, UpdateCallback callback) {
        super(context);
        this.context = context;
        this.geog = geog;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parentView = View.inflate(context, R.layout.dialog_force_update, null);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(parentView);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        parentView.findViewById(R.id.force_update_btn).setOnClickListener(this::onUpdateClick);
    }

    /**
     * The dialog stays open, so coming back from the store still shows it.
     */
    private void onUpdateClick(View v) {
        callback.startUpdate(geog.getUpdateBundleId());
    }
}

package updates;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.ProfileResp;

import hk.hbo.hbogo.R;

import listener.UpdateCallback;

/**
 * Optional update prompt. Button 1 starts the update and leaves the dialog open; button 2
 * continues without it. Touch cannot cancel it; back reports onDismissed and closes the dialog.
 */
public class OptionalUpdateDialog extends Dialog {

    private final Context context;
    private final UpdateCallback callback;
    private ProfileResp profile;
    private GeogBean geog;
    private ContentBean content;

    public OptionalUpdateDialog(@NonNull Context context, UpdateCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Must be called before a button is clicked. Button 1 reads geog, and button 2 passes all
     * three values on.
     */
    public void setData(ProfileResp profile, GeogBean geog, ContentBean content) {
        this.profile = profile;
        this.geog = geog;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parentView = View.inflate(context, R.layout.dialog_optional_update, null);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(parentView);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        parentView.findViewById(R.id.optional_update_btn1).setOnClickListener(this::onUpdateClick);
        parentView.findViewById(R.id.optional_update_btn2).setOnClickListener(this::onLaterClick);
        setOnKeyListener(this::onKey);
    }

    private void onUpdateClick(View v) {
        callback.startUpdate(geog.getUpdateBundleId());
    }

    private void onLaterClick(View v) {
        callback.continueWithoutUpdate(profile, geog, content);
        dismiss();
    }

    /**
     * Acts on ACTION_DOWN only, so one press dismisses once.
     */
    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            callback.onDismissed();
            dismiss();
            return true;
        }
        return false;
    }
}

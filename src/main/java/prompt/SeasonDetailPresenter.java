package prompt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import hk.hbo.hbogo.R;

/**
 * Tells the user that a downloaded title plays on this device only and is not sent to cast. The
 * OK button closes it.
 */
public class SeasonDetailPresenter extends Dialog {

    private final Context context;

    public SeasonDetailPresenter(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parentView = View.inflate(context, R.layout.dialog_download_prompt, null);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(parentView);
            // Transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
        parentView.findViewById(R.id.btn_ok).setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View v) {
        dismiss();
    }
}

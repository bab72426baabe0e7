/*
 * Shows a message dialog with two stacked buttons and reports which one ended it to an
 * OnButtonClickListener. The text comes from the "message" argument or from a Spanned set through
 * setSpannedMessage. An optional width and text size come from the arguments, while the title,
 * logo, second-button visibility and button labels come from chained setters. The clicked flag
 * links onClick and onDismiss, so each dismissal yields at most one callback, and a dismissal
 * without a button press is reported as the second button.
 */
package com.lorvorio.hbo.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.DeviceUtils2;

import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

public class Message2VerticalBtnDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private TextView tipText;
    public Button button1;
    public Button button2;
    private String message;
    private OnButtonClickListener listener;
    /**
     * Set once a button press has been reported, so that onDismiss does not report another one.
     */
    private boolean clicked;
    private Spanned spannedMessage;
    private String title;
    private boolean hideLogo;
    private boolean hideSecondButton;
    private String button1Text;
    private String button2Text;

    public static Message2VerticalBtnDialogFragment newInstance(String content){
        Message2VerticalBtnDialogFragment demo=new Message2VerticalBtnDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message",content);
        demo.setArguments(bundle);
        return demo;
    }

    /**
     * A width or text size of zero or less falls back in onResume to 322 dp and to the layout's
     * own text size.
     */
    public static Message2VerticalBtnDialogFragment newInstance(String content, int width, int contentTextSize){
        Message2VerticalBtnDialogFragment demo=new Message2VerticalBtnDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message",content);
        bundle.putInt("width",width);
        bundle.putInt("content_text_size", contentTextSize);
        demo.setArguments(bundle);
        return demo;
    }

    /**
     * Takes priority over the plain message because initData applies it second; like the other
     * setters, it must be called before initData runs.
     */
    public Message2VerticalBtnDialogFragment setSpannedMessage(Spanned spannedMessage) {
        this.spannedMessage = spannedMessage;
        return this;
    }

    public Message2VerticalBtnDialogFragment setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_message_2_vertical_btn;
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener only dismisses and leaves clicked false. With a listener, clicked
        // is set before the callback, so the dismiss below does not fire onBtn2Click again.
        switch (v.getId()){
            case R.id.btn_1:
                if(null!=listener) {
                    clicked=true;
                    listener.onBtn1Click();
                }
                break;
            case R.id.btn_2:
                if(null!=listener) {
                    clicked=true;
                    listener.onBtn2Click();
                }
                break;
        }
        this.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing without pressing a button counts as a press on the second button
        if(null!=listener && !clicked){
            clicked=true;
            listener.onBtn2Click();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getInt returns 0 for a missing key, so the one-argument newInstance gets 322 dp and the
        // layout's text size. For example, newInstance("x", 280, 14) gives 14 sp text and a width
        // of dp2px(280).
        int dialogWidthDp = getArguments().getInt("width");
        int contentTextSize = getArguments().getInt("content_text_size");
        if(contentTextSize > 0) {
            // setTextSize with one argument treats the value as sp.
            tipText.setTextSize(contentTextSize);
        }
        int defaultWidthDp = 322;
        if(dialogWidthDp <= 0){
            dialogWidthDp = defaultWidthDp;
        }
        // -2 is WRAP_CONTENT, so the height follows the content.
        int h=-2;
        int w= DeviceUtils2.dp2px(MyApplication.getAppContext(), dialogWidthDp);
        getDialog().getWindow().setLayout(w, h);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        message = bundle.getString("message");
        if(!TextUtils.isEmpty(message)){
            this.tipText.setText(message);
        }
        if(null!= spannedMessage){
            tipText.setText(spannedMessage);
        }
    }

    @Override
    protected void initListeners() {
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    @Override
    protected void initViews(View view) {
        button1 = view.findViewById(R.id.btn_1);
        button2 = view.findViewById(R.id.btn_2);
        tipText = view.findViewById(R.id.tv_tip);
        // The fields read here come from the setters, so those must be called before the view is
        // created.
        if(hideLogo){
            View viewById = view.findViewById(R.id.icon_logo);
            viewById.setVisibility(View.GONE);
        }
        if(hideSecondButton){
            button2.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(button1Text)){
            button1.setText(button1Text);
        }
        if(!TextUtils.isEmpty(button2Text)){
            button2.setText(button2Text);
        }
        if(!TextUtils.isEmpty(title)){
            TextView titleView = view.findViewById(R.id.tv_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            // When a title is shown, the hidden logo becomes INVISIBLE instead of GONE, so it
            // still takes up its space in the layout.
            if(hideLogo){
                View viewById = view.findViewById(R.id.icon_logo);
                viewById.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnButtonClickListener{
        void onBtn1Click();
        void onBtn2Click();
    }

    public Message2VerticalBtnDialogFragment setButton1Text(String button1Text) {
        this.button1Text = button1Text;
        return this;
    }

    public Message2VerticalBtnDialogFragment setButton2Text(String button2Text) {
        this.button2Text = button2Text;
        return this;
    }

    public Message2VerticalBtnDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stored negated so that the default false leaves the logo and the second button visible.
     */
    public Message2VerticalBtnDialogFragment setLogoVisible(boolean visible) {
        this.hideLogo = !visible;
        return this;
    }

    public Message2VerticalBtnDialogFragment setSecondButtonVisible(boolean visible) {
        this.hideSecondButton = !visible;
        return this;
    }
}

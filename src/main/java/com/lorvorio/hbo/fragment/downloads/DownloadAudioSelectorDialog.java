/*
 * Shows a dialog that lets the user pick an audio language for a download, built from the
 * language-to-URL map in a DownloadUrlRsp. The factory methods pack the response and either a
 * content item or an existing download task into the argument bundle, and set the listener
 * directly on the instance. initViews later unpacks them and logs a popup event, then either
 * auto-selects when the map has exactly one entry or fills the list adapter. onClick logs a
 * download or cancel event, reports the selected entry through the listener on start, and
 * dismisses in both cases.
 */
package com.lorvorio.hbo.fragment.downloads;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvorio.hbo.adapter.download.DownloadAudioSelectorAdapter;
import com.lorvorio.hbo.analytics.eventAction.DownloadPopUpCancelEventAction;
import com.lorvorio.hbo.analytics.eventAction.DownloadPopUpDownloadEventAction;
import com.lorvorio.hbo.analytics.eventAction.DownloadPopUpEventAction;
import com.lorvorio.hbo.bean.DownloadAudioSelectorBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.common.BaseDialogFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import app.util.DeviceUtils2;

import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.Map;

public class DownloadAudioSelectorDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_audio_selector_content)
    TextView mTvAudioSelectorContent;
    @BindView(R.id.rv_audio_selector)
    RecyclerView mRvAudioSelector;
    @BindView(R.id.btn_start_download)
    Button mBtnStartDownload;
    @BindView(R.id.btn_cancel_download)
    Button mBtnCancelDownload;
    /**
     * Created only when initViews reaches the list branch; it stays null on the single-language
     * shortcut.
     */
    private DownloadAudioSelectorAdapter adapter;
    /**
     * Kept only in this field and never put in the argument bundle, so it must be set on each
     * instance.
     */
    private OnAudioSelectListener audioSelectListener;
    /**
     * Both fields are read from the arguments in initViews, and one of them is null depending on
     * which factory was used; both go into every analytics event.
     */
    private ContentBean content;
    private DownloadTaskBean downloadTask;

    /**
     * Starts from an existing download task, so the content argument is null.
     */
    public static DownloadAudioSelectorDialog newInstanceForDownloadTask(DownloadUrlRsp downloadUrlRsp, OnAudioSelectListener audioSelectListener,
                                                                         DownloadTaskBean downloadTaskBean) {
        return newInstance(downloadUrlRsp, audioSelectListener, null, downloadTaskBean);
    }

    /**
     * Starts from a content item, so the download task argument is null.
     */
    public static DownloadAudioSelectorDialog newInstanceForContent(DownloadUrlRsp downloadUrlRsp, OnAudioSelectListener audioSelectListener,
                                                                    ContentBean content) {
        return newInstance(downloadUrlRsp, audioSelectListener, content, null);
    }

    /**
     * The three keys must match the ones initViews reads; null values are stored as-is.
     */
    public static DownloadAudioSelectorDialog newInstance(DownloadUrlRsp downloadUrlRsp, OnAudioSelectListener audioSelectListener, ContentBean content,
                                                          DownloadTaskBean downloadTaskBean) {
        DownloadAudioSelectorDialog fragment = new DownloadAudioSelectorDialog();
        Bundle args = new Bundle();
        args.putSerializable("download rsp", downloadUrlRsp);
        args.putSerializable("content", content);
        args.putSerializable("download", downloadTaskBean);
        fragment.setAudioSelectListener(audioSelectListener);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAudioSelectListener(OnAudioSelectListener audioSelectListener) {
        this.audioSelectListener = audioSelectListener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_download_audio_selector;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_download:
                // getSelectedPosition indexes into the list built in initViews, so the item order
                // there decides which language is returned.
                new DownloadPopUpDownloadEventAction(content, downloadTask).sendEvents();
                // Without a listener the click is only logged and the dialog closes.
                if (audioSelectListener != null)
                    audioSelectListener.onAudioSelect(adapter.getItem(adapter.getSelectedPosition()));
                dismiss();
                break;
            case R.id.btn_cancel_download:
                new DownloadPopUpCancelEventAction(content, downloadTask).sendEvents();
                dismiss();
                break;
        }
    }

    @Override
    protected void initData() {
        mBtnStartDownload.setOnClickListener(this);
        mBtnCancelDownload.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // Thai builds shrink the line spacing to a 0.9 multiplier with no extra spacing.
        if (Constants.isThailand())
            mTvAudioSelectorContent.setLineSpacing(0f, 0.9f);
        mTvAudioSelectorContent.setText(R.string.choose_language_content);
        Bundle arguments = getArguments();
        DownloadUrlRsp downloadUrlRsp = (DownloadUrlRsp) arguments.getSerializable("download rsp");
        content = (ContentBean) arguments.getSerializable("content");
        downloadTask = (DownloadTaskBean) arguments.getSerializable("download");
        // Sent on every initViews call, even when the single-language shortcut closes the dialog
        // right away.
        new DownloadPopUpEventAction(content, downloadTask).sendEvents();
        Map<String, String> downloadUrls = downloadUrlRsp.getDownloadURLs();
        //只有一种语言，直接进入下载
        if (downloadUrls != null && downloadUrls.size() == 1 && audioSelectListener != null) {
            Map.Entry<String, String> entry = downloadUrls.entrySet().iterator().next();
            DownloadAudioSelectorBean selectorBean = new DownloadAudioSelectorBean();
            selectorBean.setLanguage(entry.getKey());
            selectorBean.setUrl(entry.getValue());
            audioSelectListener.onAudioSelect(selectorBean);
            dismiss();
            return;
        }
        // Tablets get a two-column grid and other devices get a single vertical list.
        if (DeviceUtils2.isTablet()) {
            mRvAudioSelector.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            mRvAudioSelector.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        adapter = new DownloadAudioSelectorAdapter(R.layout.item_download_audio_select);
        ArrayList<DownloadAudioSelectorBean> data = new ArrayList<>();
        // A null map leaves the adapter with an empty list.
        if (downloadUrls != null)
        for (Map.Entry<String, String> entry : downloadUrls.entrySet()) {
            DownloadAudioSelectorBean bean = new DownloadAudioSelectorBean();
            bean.setLanguage(entry.getKey());
            bean.setUrl(entry.getValue());
            data.add(bean);
        }
        adapter.setNewData(data);
        mRvAudioSelector.setAdapter(adapter);
    }

    /**
     * Receives the chosen language key together with its download URL.
     */
    public interface OnAudioSelectListener {
        void onAudioSelect(DownloadAudioSelectorBean selectorBean);
    }
}

/*
 * Lists device and app information in a RecyclerView, with one column on phones and two on
 * tablets, and runs a two-step streaming speed test. The presenter fills the list through
 * showInfos, then reports each measured speed through setProgress. While a measurement runs, an
 * RxJava interval animates a rising placeholder figure in the speed row. The first setProgress
 * stores its speed in cdn1Speed and starts the second measurement. The second shows both speeds
 * and re-enables the run action, and showInfo ends the test with a message.
 */
package com.lorvorio.hbo.fragment.more;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvorio.hbo.adapter.more.InfoAdapter;
import com.lorvorio.hbo.bean.InfoBean;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.presenter.SystemInfoPresenter;

import app.util.DeviceUtils2;
import app.util.ToastUtil;

import app.ui.callbacks.InfoView;

@SuppressLint({"NonConstantResourceId", "SetTextI18n"})
public class SystemInformationFragment extends BaseFragment<SystemInfoPresenter> implements InfoView, InfoAdapter.InfoActionListener {

    @BindView(R.id.ib_back)
    ImageView mBackIv;

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.btn_share)
    ImageButton mImageView;

    @BindView(R.id.rv_info)
    RecyclerView mInfoRv;
    private InfoAdapter infoAdapter;
    // Start of the current quick-tap window on the version row; it moves only when the window
    // resets.
    private long lastTapTime;
    // Version taps still needed; at 0 the hidden reload has fired and further taps are ignored.
    private long tapCount;
    private Disposable disposable;
    private List<InfoBean> infoList;
    // -1 means no first speed is stored yet, which decides whether the next result is the first or
    // the second.
    private float cdn1Speed;
    // Placeholder figure and its tick counter for the speed animation.
    private float progress;
    private int step;
    private DecimalFormat decimalFormat;

    public SystemInformationFragment() {
        lastTapTime = System.currentTimeMillis();
        tapCount = 4L;
        cdn1Speed = -1;
    }

    public static SystemInformationFragment newInstance() {
        return new SystemInformationFragment();
    }

    private void prepareData() {
    }

    private void setupViews() {
        mTitleTv.setText(R.string.system_information);
        mImageView.setImageResource(R.mipmap.btn_share);
        // Starts with no rows; they arrive in showInfos.
        infoAdapter = new InfoAdapter(null, this);
        if (DeviceUtils2.isTablet()) {
            mInfoRv.setLayoutManager(new GridLayoutManager(mContext, 2));
            mBackIv.setVisibility(View.INVISIBLE);
            infoAdapter.setSpanSizeLookup((gridLayoutManager, position) -> getSpanSize(gridLayoutManager, position));
        } else {
            mInfoRv.setLayoutManager(new LinearLayoutManager(mContext));
            mBackIv.setVisibility(View.VISIBLE);
            mBackIv.setOnClickListener(view -> onBackClicked(view));
        }
        mInfoRv.setAdapter(infoAdapter);
    }

    // In the two-column grid the last row spans both columns: with 7 rows, position 6 gets 2 and
    // the rest get 1.
    private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        return position == infoAdapter.getData().size() - 1 ? 2 : 1;
    }

    @SuppressWarnings("all")
    private void onBackClicked(View v) {
        onClickBackButton();
    }

    // Restarts the placeholder from 100 with step 0, disposing any earlier interval first so only
    // one ticks at a time.
    private void startSpeedTest() {
        progress = 100;
        step = 0;
        if (disposable != null) {
            disposable.dispose();
        }
        subscribeNetworkTask(Observable.interval(0L, 150L, TimeUnit.MILLISECONDS), new DefaultObserver<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                // The figure grows faster each 150 ms tick (100, 120, 160, 220, 300 …) and
                // restarts from 100 once past 10000.
                progress += step * 20;
                step++;
                // Until a first speed is stored the placeholder fills the CDN 1 slot, and after
                // that the CDN 2 slot.
                if (cdn1Speed == -1) {
                    updateSpeedInfo((int) progress, 0);
                } else {
                    updateSpeedInfo((int) cdn1Speed, (int) progress);
                }
                if (progress > 10000) {
                    progress = 100;
                    step = 0;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    // Below 999 shows plain Kbps. From 999 it divides by 1000 with two decimals, so 1500 gives
    // "1.50 Mbps" and 999 gives "1.00 Mbps"; from 999000 it divides by a million, so 2500000 gives
    // "2.50 Gbps". Needs decimalFormat from initFragment.
    private String formatSpeed(int speed) {
        String speedStr;
        if (speed < 999) {
            speedStr = speed + " Kbps";
        } else if (speed < 999000) {
            speedStr = decimalFormat.format(speed / 1000f) + " Mbps";
        } else {
            speedStr = decimalFormat.format(speed / 1000000f) + " Gbps";
        }
        return speedStr;
    }

    private void updateSpeedInfo(int cdn1Speed, int cdn2Speed) {
        // The speed row is third from the end on tablets and second from the end on phones, so
        // with 10 rows that is index 7 or 8. infoList must already be set by showInfos.
        int index = DeviceUtils2.isTablet() ? infoList.size() - 3 : infoList.size() - 2;
        InfoBean item = infoList.get(index);
        // Both speeds -1 is the failure case from showInfo and writes "0" instead of the two-line
        // text.
        if (cdn1Speed == -1 && cdn2Speed == -1) {
            item.setValue("0");
        } else {
            String value = "CDN 1 (" + formatSpeed(cdn1Speed) + ")\nCDN 2 (" + formatSpeed(cdn2Speed) + ")";
            item.setValue(value);
        }
        infoAdapter.setData(index, item);
    }

    @Override
    public void setProgress(float progress) {
        // Disposing first stops the placeholder, so a late tick can't overwrite the real figure.
        if (disposable != null) {
            disposable.dispose();
        }
        if (cdn1Speed == -1) {
            updateSpeedInfo((int) progress, 0);
            cdn1Speed = progress;
            startSpeedTest();
            // The first result kicks off the second measurement, and the next setProgress falls
            // into the else branch.
            mPresenter.measureStreamingSpeed("https://cdn-one.example/video/speedTest/10MB", cdn1Speed);  //Hardcode
        } else {
            updateSpeedInfo((int) cdn1Speed, (int) progress);
            infoAdapter.setActionEnabled(true);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_system_information;
    }

    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }

    @Override
    protected SystemInfoPresenter initPresenter() {
        return new SystemInfoPresenter(getContext(), this);
    }

    @Override
    protected void initFragment() {
        setupViews();
        prepareData();
        setLoadingVisibility(true);
        mPresenter.loadDeviceInfo(false);
        decimalFormat = new DecimalFormat("#0.00");
    }

    @Override
    public void showInfos(List<InfoBean> infoList) {
        setLoadingVisibility(false);
        this.infoList = infoList;
        infoAdapter.setNewData(infoList);
    }

    @Override
    public void showInfo(String message) {
        if (disposable != null) {
            disposable.dispose();
        }
        updateSpeedInfo(-1, -1);
        // Failure re-enables the run action just as a completed test does.
        infoAdapter.setActionEnabled(true);
        ToastUtil.showToastMessage(message);
    }

    @Override
    public void onRunTest() {
        // Resetting to -1 makes the next setProgress count as the first result.
        cdn1Speed = -1;
        startSpeedTest();
        mPresenter.measureStreamingSpeed("https://cdn-two.example/video/speedTest/10MB", cdn1Speed); //Hardcode
    }

    @Override
    public void onVersionClick() {
        // Each tap more than 2 s after the window start resets the count to 4 and starts a new
        // window; other taps count down. Taps at 0, 0.3, 0.6, 0.9 and 1.2 s go reset, 3, 2, 1, 0,
        // and the last one reloads the info with true.
        if (tapCount <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastTapTime > 2 * 1000) {
            tapCount = 4L;
            lastTapTime = now;
        } else {
            tapCount--;
            if (tapCount == 0 && mPresenter != null) {
                setLoadingVisibility(true);
                mPresenter.loadDeviceInfo(true);
            }
        }
    }

}

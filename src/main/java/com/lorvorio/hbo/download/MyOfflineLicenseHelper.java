package com.lorvorio.hbo.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.lorvorio.hbo.common.Constants;

import app.util.LogUtils;

import hk.hbo.hbogo.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * What a download keeps for offline use besides the media: the Widevine offline licence (through
 * ExoPlayer's OfflineLicenseHelper) and the images shown around offline playback, stored under
 * their url.
 */
public class MyOfflineLicenseHelper {
    private static final String TAG = "MyOfflineLicenseHelper";
    private static final String IMAGE_DIR = "exo_images";

    private final String licenseUrl;
    private final HttpDataSource.Factory httpDataSourceFactory;
    private final DrmSessionEventListener.EventDispatcher eventDispatcher;

    private MyOfflineLicenseHelper(String licenseUrl, HttpDataSource.Factory httpDataSourceFactory,
                                   DrmSessionEventListener.EventDispatcher eventDispatcher) {
        this.licenseUrl = licenseUrl;
        this.httpDataSourceFactory = httpDataSourceFactory;
        this.eventDispatcher = eventDispatcher;
    }

    public static MyOfflineLicenseHelper newWidevineInstance(String licenseUrl, HttpDataSource.Factory httpDataSourceFactory,
                                                             DrmSessionEventListener.EventDispatcher eventDispatcher) {
        return new MyOfflineLicenseHelper(licenseUrl, httpDataSourceFactory, eventDispatcher);
    }

    /**
     * Fetches an offline licence for the format's DRM init data from the licence server. Blocks;
     * call it off the main thread. Returns the key set id that offline playback restores.
     */
    public byte[] downloadLicense(Format format) throws DrmSession.DrmSessionException {
        OfflineLicenseHelper helper = OfflineLicenseHelper.newWidevineInstance(licenseUrl, httpDataSourceFactory, eventDispatcher);
        try {
            return helper.downloadLicense(format);
        } finally {
            helper.release();
        }
    }

    /**
     * Remaining licence and playback durations of a stored key set, in seconds.
     */
    public Pair<Long, Long> getLicenseDurationRemainingSec(byte[] keySetId) throws DrmSession.DrmSessionException {
        OfflineLicenseHelper helper = OfflineLicenseHelper.newWidevineInstance(licenseUrl, httpDataSourceFactory, eventDispatcher);
        try {
            return helper.getLicenseDurationRemainingSec(keySetId);
        } finally {
            helper.release();
        }
    }

    /**
     * Stores a downloaded image as PNG under a file name made from its url, replacing an older
     * copy. A write error is logged and leaves no partial file behind.
     */
    public static void saveImageToLocalStorage(Context context, Bitmap bitmap, String imageUrl) {
        File file = getImageFile(imageUrl);
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.debugWithTag(TAG, "saveImageToLocalStorage failed: " + e.getLocalizedMessage());
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the stored copy of the image at imageUrl; the default landscape image when none was
     * stored.
     */
    public static void showImage(Context context, ImageView imageView, String imageUrl) {
        File file = getImageFile(imageUrl);
        if (file.exists() && file.length() > 0) {
            Glide.with(context).load(file).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.glide_default_bg_landscape);
        }
    }

    /**
     * Same naming as Constants.getPemPath: "/" and "." become "_".
     */
    private static File getImageFile(String imageUrl) {
        String name = String.valueOf(imageUrl)
                .replace("/", "_")
                .replace(".", "_");
        return new File(new File(Constants.getStorageDir(), IMAGE_DIR), name + ".png");
    }
}

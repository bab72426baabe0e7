/*
 * Represents one live subtitle as a Base64-encoded image shown between a start and an end time.
 * Both times are parsed to milliseconds when the object is built. The Builder collects the three
 * strings and calls the constructor. getImageBitmap decodes the image on demand.
 */
package com.lorvorio.hbo.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:直播字幕
 */
public class LiveSubtitle
{


    /**
     * Requires digits in the form h:m:s.fraction. Anything else, such as a missing fraction, does
     * not match.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("(\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private final long mStartTime;
    private final long mEndTime;
    private final String mEncodedImage;

    /**
     * Both times are parsed here, so startTime and endTime must be set before Builder.build runs.
     */
    public LiveSubtitle(String startTime, String endTime, String encodedImage)
    {
        this.mStartTime = parseTime(startTime);
        this.mEndTime = parseTime(endTime);
        this.mEncodedImage = encodedImage;
    }

    static Bitmap decodeBase64Image(String imgStr)
    {
        // Flag 0 is Base64.DEFAULT. BitmapFactory returns null when the bytes are not a decodable
        // image.
        byte[] imgBytes = Base64.decode(imgStr, 0);
        return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
    }

    /**
     * Returns milliseconds since midnight, or 0 when the text does not match. Example:
     * "01:02:03.250" gives 3600000 + 120000 + 3000 + 250 = 3723250. The fraction digits are added
     * as a plain number, so "00:00:01.5" gives 1005.
     */
    private static long parseTime(@NonNull String timecode)
    {
        Matcher m = TIME_PATTERN.matcher(timecode);
        if (m.matches())
        {
            int hours = Integer.parseInt(m.group(1));
            int minutes = Integer.parseInt(m.group(2));
            int seconds = Integer.parseInt(m.group(3));
            int millis = Integer.parseInt(m.group(4));
            // The hour is reduced modulo 24, so "25:00:00.000" parses to 3600000.
            return TimeUnit.HOURS.toMillis(hours % 24)
                    + TimeUnit.MINUTES.toMillis(minutes)
                    + TimeUnit.SECONDS.toMillis(seconds) + millis;
        }
        return 0;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof LiveSubtitle))
        {
            return false;
        }
        final LiveSubtitle another = (LiveSubtitle) object;
        return this.mEncodedImage.equals(another.getEncodedImage())
                && this.mStartTime == another.getStartTime()
                && this.mEndTime == another.getEndTime();
    }

    public String getEncodedImage()
    {
        return mEncodedImage;
    }

    public long getEndTime()
    {
        return mEndTime;
    }

    /**
     * Decodes again on each call. Callers that draw often must cache the result themselves.
     */
    public Bitmap getImageBitmap()
    {
        return decodeBase64Image(mEncodedImage);
    }

    public long getStartTime()
    {
        return mStartTime;
    }

    /**
     * Leaves out the start time. This is still consistent with equals, since equal subtitles share
     * image and end time.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(mEncodedImage, mEndTime);
    }

    /**
     * Collects raw strings in any order. The image id is kept only on the builder and is not
     * passed to LiveSubtitle.
     */
    public static class Builder
    {
        private String mStartTime;
        private String mEndTime;
        private String mImageId;
        private String mEncodedImage;

        public LiveSubtitle build()
        {
            return new LiveSubtitle(mStartTime, mEndTime, mEncodedImage);
        }

        public Builder endTime(@NonNull String time)
        {
            mEndTime = time;
            return this;
        }

        public Builder image(@NonNull String encodedImage)
        {
            mEncodedImage = encodedImage;
            return this;
        }

        public Builder imageId(@NonNull String imageId)
        {
            mImageId = imageId;
            return this;
        }

        public Builder startTime(@NonNull String time)
        {
            mStartTime = time;
            return this;
        }

        public String imageId()
        {
            return mImageId;
        }
    }
}

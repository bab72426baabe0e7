/*
 * Copies user, device and content data into a GtmBean that is then used as an analytics event. The
 * values come from SharedPrefs keys, the cached profile object, the territory and network helpers,
 * and the content bean passed in. The fill methods write overlapping fields through the same
 * setters, so the last call wins. fillDefaultInfo sets country, login and account fields, while
 * fillPlayBackInfo and fillProgramInfo overwrite some of those with empty strings, so calling them
 * afterwards clears those values. The class keeps no state between calls.
 */
package analytics;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import app.api.GeogModel;

import java.util.ArrayList;

import app.util.SharedPrefs;
import app.util.TimeUtil;
import app.util.NetworkUtils;

public class AnalyticsPopulator {

    /**
     * Reads a stored string preference with an empty default, which fillUserInfo writes as the
     * sign-in type.
     */
    private static String getRegionCode() {
        return (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
    }

    /**
     * Reads the account data without a null check; fillUserInfo checks it before calling.
     */
    private static String getValidityDate(ProfileResp profileResp) {
        return TimeUtil.formatMillisYmd(profileResp.getAccountDataBean().getValidityTill());
    }

    /**
     * Returns null when there is no contact or no birth date, so the model's birthdate is set to
     * null rather than to an empty string.
     */
    private static String getDateOfBirthText(ProfileResp profileResp) {
        ProfileResp.ContactMessageBean contact = profileResp.getContactMessage();
        if (contact == null || contact.getDateOfBirth() == null) return null;
        return TimeUtil.formatMillisYmd(Long.valueOf(contact.getDateOfBirth()));
    }

    // Maps the stored bitrate (bps) to a video width label.
    public static String getBitrateLevel() {
        // Integer division truncates the value. A stored 2,500,000 bps gives 2500 kbps and "720",
        // and 600,999 bps gives 600 and "320". The default of 0 also gives "320".
        int bitrate = (int) SharedPrefs.getPreference(MyApplication.getAppContext(), "bitrate", 0);
        int kbps = bitrate / 1000;
        if (kbps <= 600) {
            return "320";
        } else if (kbps <= 1500) {
            return "640";
        } else if (kbps <= 3000) {
            return "720";
        } else {
            return "1280";
        }
    }

    /**
     * Login status depends only on preferences: a non-empty session token gives "Logged in";
     * otherwise the ever-logged flag chooses "Guest" over "Logged out". Profile fields are filled
     * only when a profile object is cached.
     */
    public static void fillUserInfo(GtmBean model) {
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        boolean everLogged = (boolean) SharedPrefs.getPreference(MyApplication.getAppContext(), "ever logged", false);

        if (!TextUtils.isEmpty(sessionToken)) {
            model.setLoginStatus("Logged in");
        } else if (everLogged) {
            model.setLoginStatus("Guest");
        } else {
            model.setLoginStatus("Logged out");
        }

        // Any exception while reading the profile is printed and swallowed. The login status and
        // any fields already set before the failure stay in place.
        try {
            ProfileResp userInfo = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            if (userInfo != null) {

                model.setUserId(userInfo.getSpAccountID());

                // The event id receives the same account id as the user id.
                model.setEvId(userInfo.getSpAccountID());
                // The account-data fields fall back to empty strings when account data is missing,
                // and getValidityDate relies on that check having been made.
                model.setSubscriptionEndDate(userInfo.getAccountDataBean() != null ?
                        getValidityDate(userInfo) : "");
                model.setPaymentMode(userInfo.getAccountDataBean() != null ?
                        userInfo.getAccountDataBean().getPaymentMethod() : "");
                model.setSigninType(getRegionCode());
                model.setUserBirthdate(getDateOfBirthText(userInfo));
                // The last login date is stored under a key equal to the account id, so the value
                // is kept per account.
                model.setLastLoginDate((String) SharedPrefs.getPreference(MyApplication.getAppContext(),
                        userInfo.getSpAccountID(), ""));
                model.setSubscriptionStartDate((String) SharedPrefs.getPreference(MyApplication.getAppContext(),
                        "subscription_start_date", ""));
                model.setLastVideoWatchedDate((String) SharedPrefs.getPreference(MyApplication.getAppContext(),
                        "last_video_watched_date", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The details are joined as year | rating | HD | language | score, with HD fixed, for example
     * "2019 | PG | HD | en | 8.1". A season or episode number of 0 becomes an empty string, and
     * any other number becomes its decimal text. A null item leaves the model unchanged.
     */
    public static void fillContentInfo(GtmBean model, ContentBean item) {
        if (item != null) {
            model.setVideoCategory(item.getContentType());
            model.setVideoSubCategory(item.getMetadata() != null ? item.getMetadata().getGenre() : null);
            model.setVideoDetails(item.getYear() + " | " + item.getRating() + " | " + "HD" + " | " + item.getContentLang() + " | "
                    + item.getFloatRating());
            model.setVideoName(item.getEnglishTitle());
            model.setVideoId(item.getContentId());
            model.setVideoDuration(item.getDuration());
            model.setVideoAutoPlayed(item.getVideoAutoPlayed());
            model.setIsTrailer(item.isTrailer());
            model.setSeriesNameSeason(item.getSeriesNameSeason());
            model.setSeriesSeason(item.getSeasonNumber() == 0 ? "" : item.getSeasonNumber() + "");
            model.setSeriesEpisode(item.getEpisodeNumber() == 0 ? "" : item.getEpisodeNumber() + "");
        }
    }

    /**
     * Writes the same fields as fillContentInfo, but the details string is built from the play
     * details. Nothing is written unless both arguments are non-null.
     */
    public static void fillPlayDetailsInfo(GtmBean model, ContentBean item, PlayDetailsBean playUrl) {
        if (item != null && playUrl != null) {
            model.setVideoCategory(item.getContentType());
            model.setVideoSubCategory(item.getMetadata() != null ? item.getMetadata().getGenre() : null);
            model.setVideoDetails(playUrl.getYear() + " | " + playUrl.getRestriction() + " | " + "HD" + " | " + playUrl.getLang() + " | "
                    + playUrl.getScore());
            model.setVideoName(item.getEnglishTitle());
            model.setVideoId(item.getContentId());
            model.setVideoDuration(item.getDuration());
            model.setVideoAutoPlayed(item.getVideoAutoPlayed());
            model.setIsTrailer(item.isTrailer());
            model.setSeriesNameSeason(item.getSeriesNameSeason());
            model.setSeriesSeason(item.getSeasonNumber() == 0 ? "" : item.getSeasonNumber() + "");
            model.setSeriesEpisode(item.getEpisodeNumber() == 0 ? "" : item.getEpisodeNumber() + "");
        }
    }

    /**
     * The duration is converted from milliseconds through TimeUtil.formatMillisHms, and the
     * auto-play flag is not touched.
     */
    public static void fillDownloadInfo(GtmBean model, DownloadTaskBean item) {
        if (item != null) {
            model.setVideoCategory(item.getContentType());
            model.setVideoSubCategory(item.getGenre());
            model.setVideoDetails(item.getYear() + " | " + item.getRating() + " | " + "HD" + " | " + item.getLang() + " | "
                    + item.getScore());
            model.setVideoName(item.getEnglishTitle());
            model.setVideoId(item.getContentId());
            model.setVideoDuration(TimeUtil.formatMillisHms(item.getDuration()));
            model.setIsTrailer(item.isTrailer());
            model.setSeriesSeason(item.getSeasonNumber() == 0 ? "" : item.getSeasonNumber() + "");
            model.setSeriesEpisode(item.getEpisodeNumber() == 0 ? "" : item.getEpisodeNumber() + "");
            model.setSeriesNameSeason(item.getSeriesNameSeason());
        }
    }

    public static void fillLiveInfo(GtmBean model, LiveResp.ResultsBean item) {
        model.setExtraParam(model.getExtraParam());
        // The player session id is written even when item is null.
        model.setPlayerSessionId((String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", ""));
        if (item != null) {
            model.setVideoCategory(item.getType());
            // Only the first genre becomes the subcategory. A null or empty list leaves whatever
            // subcategory the model already had.
            ArrayList<String> genres = item.getGenres();
            if (genres != null && genres.size() > 0) {
                model.setVideoSubCategory(genres.get(0));
            }
        }
    }

    /**
     * Program details carry only the year and HD, for example "2020 | HD". The last login and last
     * watched dates are cleared. The player fields come from preferences: quality through
     * getBitrateLevel, subtitle from cast_track2 and audio from cast_track1.
     */
    public static void fillProgramInfo(GtmBean model, ProgramInfomationTableBean item, String extraParam) {
        if (item != null) {
            model.setVideoCategory(item.getContentType());
            model.setVideoSubCategory(item.getGenre());
            model.setVideoDetails(item.getYear() + " | " + "HD");
            model.setVideoName(item.getName());
            model.setVideoId(item.getContentId());
            model.setVideoDuration(item.getDuration());
            model.setExtraParam(extraParam);
            model.setLastLoginDate("");
            model.setLastVideoWatchedDate("");
            model.setPlayerVideoQuality(getBitrateLevel());
            model.setPlayerSubtitle((String) SharedPrefs.getPreference(MyApplication.getAppContext(), "cast_track2", ""));
            model.setPlayerAudiotrack((String) SharedPrefs.getPreference(MyApplication.getAppContext(), "cast_track1", ""));
            model.setPlayerSessionId((String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", ""));
        }
    }

    public static void fillProgramInfoWithSource(GtmBean model, ProgramInfomationTableBean item, String
            extraParam, String videoSource) {
        // videoSource is written even when item is null, because only fillProgramInfo checks item.
        fillProgramInfo(model, item, extraParam);
        model.setVideo90Completed(videoSource);
    }

    /**
     * Sets the fields shared by every event in this order: country from the GeogModel territory,
     * then the user fields through fillUserInfo, then the telecom provider.
     */
    public static void fillDefaultInfo(GtmBean model) {
        model.setCountryCode(GeogModel.getInstance().getTerritory());
        AnalyticsPopulator.fillUserInfo(model);
        model.setUserTelecomProvider(NetworkUtils.getTelecomProvider(MyApplication.getAppContext()));
    }

    /**
     * The title also becomes extraParam. Telecom provider, login status, payment mode, birthdate
     * and both dates are blanked, so calling this after fillDefaultInfo clears those values. A
     * null item leaves the model unchanged.
     */
    public static void fillPlayBackInfo(GtmBean model, PlayBackBean item) {
        if (item != null) {
            model.setVideoCategory(item.getType());
            model.setVideoSubCategory(item.getGenre());
            model.setVideoDetails(item.getYear() + " | " + item.getRating() + " | " + "HD" + " | " + item.getLang() + " | "
                    + item.getScore());
            model.setVideoName(item.getTitle());
            model.setVideoId(item.getContentId());
            model.setVideoDuration(TimeUtil.formatMillisHms(item.getDuration()));
            model.setVideoAutoPlayed(item.getVideoAutoPlayed());
            model.setSeriesNameSeason(item.getSeriesNameSeason());
            model.setExtraParam(item.getTitle());
            model.setSeriesSeason(item.getSeason() == 0 ? "" : item.getSeason() + "");
            model.setSeriesEpisode(item.getEpisodeNumber() == 0 ? "" : item.getEpisodeNumber() + "");
            model.setPlayerSessionId((String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", ""));
            model.setUserTelecomProvider("");
            model.setLoginStatus("");
            model.setPaymentMode("");
            model.setUserBirthdate("");
            model.setLastLoginDate("");
            model.setLastVideoWatchedDate("");
        }
    }
}

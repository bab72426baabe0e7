/*
 * Models one catalog item as it arrives from the server: a movie, series, season, episode, promo
 * or collection. It derives display, download and navigation values from the raw fields. Most
 * derived getters walk fallback chains of image fields, localized title entries or metadata, and
 * prefer the entry whose language matches LanguageHelper's current language before an English or
 * first entry. Download checks read only the first operator entry and the availability end time,
 * and buildDownloadBean combines these with optional series detail and the stored profile into a
 * DownloadTaskBean. The navigation helpers map the content type to a detail or list fragment,
 * which receives this bean, and start it from a fragment the caller supplies.
 */
package com.lorvorio.hbo.bean.response;

import android.content.Context;
import android.text.TextUtils;

import com.lorvorio.hbo.analytics.eventAction.RecommendationClickPlayEventAction;
import com.lorvorio.hbo.bean.AvailabilityBean;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.MediaBean;
import com.lorvorio.hbo.bean.MetadataBean;
import com.lorvorio.hbo.bean.OperatorsBean;
import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.OverlayLocalizationBean;
import com.lorvorio.hbo.bean.TitleInformationsBean;
import com.lorvorio.hbo.bean.UserDownload;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.detail.MovieDetailFragment;
import com.lorvorio.hbo.fragment.detail.SeasonDetailFragment;
import com.lorvorio.hbo.fragment.home.HomeOtherMoreFragment;
import com.lorvorio.hbo.fragment.home.HomeWatchHistoryFragment;
import com.lorvorio.hbo.fragment.more.MyListFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import app.text.RatingTranslator;

import hk.hbo.hbogo.R;

import app.api.DolbyRepo;
import app.api.GeogModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.SharedPrefs;
import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.AppUtils;
import app.util.TimeUtil;
import app.util.LogUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class ContentBean implements Serializable {

    private String _id;
    private AvailabilityBean availability;
    private String contentType;
    private String dolbyType;
    private String subType;
    private String image;
    private String image720;
    private String imageLandscape;
    private String imageKeyart;
    private String imageSmall;
    private String imagePortrait;
    private String imagePortraitSmall;
    private String imageKeyartSmall;
    private String type;
    private String duration;
    private String contentId;
    private String tenantName;
    private String createdAt;
    private String updatedAt;
    private String packageType;
    private String territory;
    private boolean preview;
    private MetadataBean metadata;
    private UserDownload userDownload;
    /**
     * Mixed media tracks; getAudioMaterials filters this list by its type field.
     */
    private List<MaterialsBean> materials;
    private int __v;
    private boolean isFree;
    private String availableFrom;
    /**
     * Kept as the text "False" rather than a boolean, in the same form as the "True"/"False"
     * strings that isTrailer returns.
     */
    private String videoAutoPlayed = "False";
    private List<LocalizationsBean> localizations;
    private boolean localized;
    private boolean subtitleLocalized;
    /**
     * Child items typed as the same bean, so a row or collection can nest further ContentBean
     * values to any depth.
     */
    private List<ContentBean> items;
    private CollectionsBean collections;
    private String parentId;
    private String status;
    private String seriesTitle;
    /**
     * Season and episode numbers stay 0 when the server omits them; getSeriesNameSeason treats a
     * season of 0 as S1.
     */
    private int seasonNumber;
    private int episodeNumber;
    private String tvseasonId;
    private String tvseasonName;
    private TvSeasonImageBean tvseasonImage;
    private String tvseriesId;
    private TvSeasonImageBean tvseriesImage;
    /**
     * Only the first operator is read, by isDownloadable and both expiry getters; any later
     * entries have no effect.
     */
    private List<OperatorsBean> operators;
    private RecommendationClickPlayEventAction recommendationClickPlayEventAction;
    private String batchId;
    private String batchName;
    private LastWatched lastWatched;
    private boolean isFourbythreeVideo;
    /**
     * Source for getFloatRating; when it is null the rating is 0.
     */
    private ListRatingResp ratingData;
    private String productId;
    private IndexAnalyticsBean indexAnalyticsBean;
    /**
     * Source for the overlay badges, overlay localization and overlay title; each of those returns
     * null when it is absent.
     */
    private OverlayBean mOverlayBean;
    private String collectionType;
    private int widescreenPosition;
    /**
     * Alternate identifier that getDetailFragment uses when a collection entry has no contentId.
     */
    private String content_id;
    /**
     * Explicit language; getContentLang prefers it over the language of the chosen title entry.
     */
    private String lang;
    private List<ImageBean> images;
    private String collection_content_id;
    /**
     * Series-level title entries in several languages, read by the series title getters and by
     * buildDownloadBean's caller data, not by getTitleInformation.
     */
    private List<TitleInformationsBean> seasonTitleInformations;
    private List<ContentBean> parentData;
    private String imageLargeScreenThumbnail;


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public AvailabilityBean getAvailability() {
        return availability;
    }

    public void setAvailability(AvailabilityBean availability) {
        this.availability = availability;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getTerritory() {
        return territory;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public MetadataBean getMetadata() {
        return metadata;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public UserDownload getUserDownload() {
        return userDownload;
    }

    public void setUserDownload(UserDownload userDownload) {
        this.userDownload = userDownload;
    }

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialsBean> materials) {
        this.materials = materials;
    }

    public List<ContentBean> getParentData() {
        return parentData;
    }

    public void setParentData(List<ContentBean> parentData) {
        this.parentData = parentData;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getAvailableFrom() {
        return availableFrom;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public String getVideoAutoPlayed() {
        return videoAutoPlayed;
    }

    public void setVideoAutoPlayed(String videoAutoPlayed) {
        this.videoAutoPlayed = videoAutoPlayed;
    }

    public List<LocalizationsBean> getLocalizations() {
        return localizations;
    }

    public void setLocalizations(List<LocalizationsBean> localizations) {
        this.localizations = localizations;
    }

    public boolean isLocalized() {
        return localized;
    }

    public void setLocalized(boolean localized) {
        this.localized = localized;
    }

    public boolean isSubtitleLocalized() {
        return subtitleLocalized;
    }

    public void setSubtitleLocalized(boolean subtitleLocalized) {
        this.subtitleLocalized = subtitleLocalized;
    }

    public List<ContentBean> getItems() {
        return items;
    }

    public void setItems(List<ContentBean> items) {
        this.items = items;
    }

    public CollectionsBean getCollections() {
        return collections;
    }

    public void setCollections(CollectionsBean collections) {
        this.collections = collections;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getTvseasonId() {
        return tvseasonId;
    }

    public void setTvseasonId(String tvseasonId) {
        this.tvseasonId = tvseasonId;
    }

    public String getTvseasonName() {
        return tvseasonName;
    }

    public void setTvseasonName(String tvseasonName) {
        this.tvseasonName = tvseasonName;
    }

    public TvSeasonImageBean getTvseasonImage() {
        return tvseasonImage;
    }

    public void setTvseasonImage(TvSeasonImageBean tvseasonImage) {
        this.tvseasonImage = tvseasonImage;
    }

    public String getTvseriesId() {
        // A series answers with its own contentId, so callers get a series id whether this bean is
        // the series itself or a season or episode that carries tvseriesId.
        if (isSeries()) {
            return contentId;
        }
        return tvseriesId;
    }

    public void setTvseriesId(String tvseriesId) {
        this.tvseriesId = tvseriesId;
    }

    public TvSeasonImageBean getTvseriesImage() {
        return tvseriesImage;
    }

    public void setTvseriesImage(TvSeasonImageBean tvseriesImage) {
        this.tvseriesImage = tvseriesImage;
    }

    public List<OperatorsBean> getOperators() {
        return operators;
    }

    public void setOperators(List<OperatorsBean> operators) {
        this.operators = operators;
    }

    public RecommendationClickPlayEventAction getRecommendationClickPlayEventAction() {
        return recommendationClickPlayEventAction;
    }

    public void setRecommendationClickPlayEventAction(RecommendationClickPlayEventAction recommendationClickPlayEventAction) {
        this.recommendationClickPlayEventAction = recommendationClickPlayEventAction;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public LastWatched getLastWatched() {
        return lastWatched;
    }

    public void setLastWatched(LastWatched lastWatched) {
        this.lastWatched = lastWatched;
    }

    public boolean isFourbythreeVideo() {
        return isFourbythreeVideo;
    }

    public void setFourbythreeVideo(boolean fourbythreeVideo) {
        isFourbythreeVideo = fourbythreeVideo;
    }

    public ListRatingResp getRatingData() {
        return ratingData;
    }

    public void setRatingData(ListRatingResp ratingData) {
        this.ratingData = ratingData;
    }

    public String getContentLang() {
        // Falls back to getInfomationLang, which gives the chosen title entry's language, or ""
        // when there is no entry.
        if (!TextUtils.isEmpty(lang)) {
            return lang;
        }
        return getInfomationLang();
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    public IndexAnalyticsBean getIndexAnalyticsBean() {
        return indexAnalyticsBean;
    }

    public void setIndexAnalyticsBean(IndexAnalyticsBean indexAnalyticsBean) {
        this.indexAnalyticsBean = indexAnalyticsBean;
    }


    public OverlayBean getOverlayBean() {
        return mOverlayBean;
    }

    public void setOverlayBean(OverlayBean mOverlayBean) {
        this.mOverlayBean = mOverlayBean;
    }

    public int getWidescreenPosition() {
        return widescreenPosition;
    }

    public void setWidescreenPosition(int widescreenPosition) {
        this.widescreenPosition = widescreenPosition;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCollection_content_id() {
        return collection_content_id;
    }

    public void setCollection_content_id(String collection_content_id) {
        this.collection_content_id = collection_content_id;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }


    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public List<TitleInformationsBean> getSeasonTitleInformations() {
        return seasonTitleInformations;
    }

    public void setSeasonTitleInformations(List<TitleInformationsBean> seasonTitleInformations) {
        this.seasonTitleInformations = seasonTitleInformations;
    }

    public String getImageLargeScreenThumbnail() {
        return imageLargeScreenThumbnail;
    }

    public void setImageLargeScreenThumbnail(String imageLargeScreenThumbnail) {
        this.imageLargeScreenThumbnail = imageLargeScreenThumbnail;
    }


    public String getDolbyType() {
        return dolbyType;
    }

    public void setDolbyType(String dolbyType) {
        this.dolbyType = dolbyType;
    }

    public String getImagePortrait() {
        // Thumbnail order is small portrait, then full portrait, then the small landscape image,
        // so a missing portrait still yields an image.
        return !TextUtils.isEmpty(imagePortraitSmall) ? imagePortraitSmall : !TextUtils.isEmpty(imagePortrait) ? imagePortrait : imageSmall;
    }

    //小图
    public String getImagePortraitSmall() {
        return imagePortraitSmall;
    }


    //大图
    public String getImagePortraitBig() {
        // Same chain as getImagePortrait with the first two steps swapped, so the full portrait is
        // preferred.
        return !TextUtils.isEmpty(imagePortrait) ? imagePortrait : !TextUtils.isEmpty(imagePortraitSmall) ? imagePortraitSmall : imageSmall;
    }

    public String getImageKeyart() {
        // Ends in the getImageLandscape chain, so key art comes back non-empty whenever any
        // landscape or small portrait image exists.
        return !TextUtils.isEmpty(imageKeyartSmall) ? imageKeyartSmall : !TextUtils.isEmpty(imageKeyart) ? imageKeyart : getImageLandscape();
    }

    public String getImageLandscape() {
        // Order is imageSmall, then image720, then imagePortraitSmall; null when all three are
        // empty.
        return !TextUtils.isEmpty(imageSmall) ? imageSmall : !TextUtils.isEmpty(image720) ? image720 : imagePortraitSmall;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage720() {
        return image720;
    }

    public void setImage720(String image720) {
        this.image720 = image720;
    }

    public void setImageKeyart(String imageKeyart) {
        this.imageKeyart = imageKeyart;
    }

    public void setImageKeyartSmall(String imageKeyartSmall) {
        this.imageKeyartSmall = imageKeyartSmall;
    }

    public void setImageLandscape(String imageLandscape) {
        this.imageLandscape = imageLandscape;
    }

    public void setImagePortrait(String imagePortrait) {
        this.imagePortrait = imagePortrait;
    }

    public void setImagePortraitSmall(String imagePortraitSmall) {
        this.imagePortraitSmall = imagePortraitSmall;
    }

    public boolean isSupportDolby() {
        // True only when DolbyRepo reports device support and dolbyType equals this exact
        // lowercase literal. isSupportAtmos tests the other literal the same way, so at most one
        // of the two is true for a bean.
        return DolbyRepo.isDolbySupported() && "dolby".equals(getDolbyType());
    }

    public boolean isSupportAtmos() {
        return DolbyRepo.isDolbySupported() && "atmos".equals(getDolbyType());
    }

    public boolean isSeries() {
        // The type checks compare contentType against two or three spellings each, ignoring case;
        // a null contentType makes every one of them false.
        return "series".equalsIgnoreCase(contentType) || "tvseries".equalsIgnoreCase(contentType);
    }

    public boolean isMovie() {
        return "production".equalsIgnoreCase(contentType) || "movie".equalsIgnoreCase(contentType) || "movies".equalsIgnoreCase(contentType);
    }

    public boolean isSeason() {
        // Both "season" and "tvseason" count as seasons.
        return "season".equalsIgnoreCase(contentType) || "tvseason".equalsIgnoreCase(contentType);
    }

    public boolean isEpisode() {
        return "episode".equalsIgnoreCase(contentType) || "tvepisode".equalsIgnoreCase(contentType);
    }

    public boolean isPromo() {
        return "promo".equalsIgnoreCase(contentType);
    }

    public boolean isDownloadable() {
        // A download needs three things: the first operator allows downloads, its expiry days and
        // hours are both nonzero, and availableTo is strictly after this moment. Example: days 30,
        // hours 48 and availableTo one day ahead give true, while hours 0 gives false whatever the
        // date.
        long l = System.currentTimeMillis();
        //是否可以下载
        boolean isOperatorsDownload = false;
        if (getOperators() != null && getOperators().size() > 0) {
            OperatorsBean operatorsBean = getOperators().get(0);
            if (operatorsBean.isIsDownloadable() && operatorsBean.getDownloadExpiryDays() != 0 && operatorsBean.getDownloadExpiryHours() != 0) {
                isOperatorsDownload = true;
            }
        }
        long availableToLong = 0;
        // With no availability object availableToLong stays 0, which is never after now, so the
        // result is false.
        if (getAvailability() != null) {
            availableToLong = TimeUtil.parseIsoMillisOrMinusOne(getAvailability().getAvailableTo());
        }
        // Equivalent to availableToLong > l && isOperatorsDownload.
        return availableToLong <= l || !isOperatorsDownload ? false : true;
    }

    public ArrayList<MaterialsBean> getAudioMaterials() {
        // Builds a new list on every call, so callers may change it; the "audio" match is exact
        // and case-sensitive. Null or empty materials give an empty list, never null.
        ArrayList<MaterialsBean> audioMaterial = new ArrayList<>();
        if (materials == null || materials.size() == 0) {
            return audioMaterial;
        }
        for (MaterialsBean materialsBean : materials) {
            if (materialsBean.getType().equals("audio")) {
                audioMaterial.add(materialsBean);
            }
        }
        return audioMaterial;

    }

    public String getYear() {
        // Returns "" when metadata is missing, whereas the genre getters below return null.
        MetadataBean mMetadataBean = getMetadata();
        if (mMetadataBean != null) {
            return mMetadataBean.getProductionDateYear();
        }
        return "";
    }

    public String getGenre() {
        return getMetadata() != null ? getMetadata().getGenre() : null;
    }

    public String getGenreSecondary() {
        return getMetadata() != null ? getMetadata().getGenreSecondary() : null;
    }

    public String getGenreTertiary() {
        return getMetadata() != null ? getMetadata().getGenreTertiary() : null;
    }


    /**
     * 是否是预览
     */
    public String isTrailer() {
        // Returns the strings "True" or "False", not a boolean; only the "promo" type counts, in
        // any case, which is the same test as isPromo.
        if ("promo".equalsIgnoreCase(getContentType())) {
            return "True";
        }
        return "False";
    }

    /**
     * 获取英文标题
     */
    public String getEnglishTitle() {
        // Reads the metadata's default title entry; no entry gives "", but an entry whose name is
        // null still gives null.
        return getDefaultTitleInfo() == null ? "" : getDefaultTitleInfo().getName();
    }


    /**
     * 获取剧情简介
     */
    public String getEpisodeDesc() {
        // Prefers the description from the current-language title entry, then the one from the
        // default entry; if both are empty or missing the result is "".
        final TitleInformationsBean title = getTitleInformation();
        final TitleInformationsBean defaultTitle = getDefaultTitleInfo();
        String episodeDesc = (title == null) ? "" : getTitleInformation().getDescription();
        String defaultDesc = (defaultTitle == null) ? "" : getDefaultTitleInfo().getDescription();
        if (!TextUtils.isEmpty(episodeDesc)) {
            return episodeDesc;
        } else if (!TextUtils.isEmpty(defaultDesc)) {
            return defaultDesc;
        }
        return "";
    }

    /**
     * 獲取標題名稱
     */
    public String getEpisodeTitle() {
        // Same two-level fallback as getEpisodeDesc, applied to the name instead of the
        // description.
        final TitleInformationsBean title = getTitleInformation();
        final TitleInformationsBean defaultTitle = getDefaultTitleInfo();
        String episodeTitle = (title == null) ? "" : getTitleInformation().getName();
        String defaultTitleName = (defaultTitle == null) ? "" : getDefaultTitleInfo().getName();
        if (!TextUtils.isEmpty(episodeTitle)) {
            return episodeTitle;
        } else if (!TextUtils.isEmpty(defaultTitleName)) {
            return defaultTitleName;
        }
        return "";
    }


    /**
     * Halves the stored rating. The user's own rating wins when it is nonzero, otherwise the mean
     * of all ratings is used. Example: a user rating of 8 gives 4.0; with no user rating, sum 36
     * and total 4 give 36 / 8 = 4.5; total 0 gives 0. The sum is truncated to int before dividing.
     */
    public float getFloatRating() {
        ListRatingResp mRatingData = getRatingData();
        if (mRatingData == null) {
            return 0f;
        }
        int total = mRatingData.getTotal();
        int sum = (int) mRatingData.getRatingSum();
        float myListRating = mRatingData.getRatingOfUser();
        if (myListRating != 0f) {
            return myListRating / 2;
        }
        if (total != 0) {
            return sum / (2f * total);
        }
        return 0f;
    }



    public LocalizationsBean getLocalization() {
        // Returns at once the first entry whose locale equals the default language tag, ignoring
        // case. Otherwise it returns the last "en" entry in the list, and null if there is none.
        List<LocalizationsBean> localizations = getLocalizations();
        LocalizationsBean mLocalization = null;
        if (localizations != null && localizations.size() > 0) {
            for (LocalizationsBean localization : localizations) {
                String locale = localization.getLocale();
                if (LanguageHelper.getDefaultLanguageTag().equalsIgnoreCase(locale)) {
                    return localization;
                } else if ("en".equalsIgnoreCase(locale)) {
                    mLocalization = localization;
                }
            }
        }
        return mLocalization;
    }

    /**
     * 获取局域化
     */
    public LocalizationsBean getEnglishLocalization() {
        // Later matches overwrite earlier ones, so the last "en" entry is kept; null for a null or
        // empty list or when there is no match.
        List<LocalizationsBean> localizations = getLocalizations();
        LocalizationsBean mLocalization = null;
        if (localizations != null && localizations.size() > 0) {
            for (LocalizationsBean localization : localizations) {
                String locale = localization.getLocale();
                if ("en".equalsIgnoreCase(locale)) {
                    mLocalization = localization;
                }
            }
        }
        return mLocalization;
    }

    public OverlayLocalizationBean getOverlayLocalization() {
        // Matches only the current default language tag; unlike getLocalization there is no
        // English fallback, so any other language gives null.
        OverlayBean mOverlay = getOverlayBean();
        List<OverlayLocalizationBean> localizations = null;
        if (mOverlay != null) {
            localizations = mOverlay.getLocalizations();
        }
        if (localizations != null && localizations.size() > 0) {
            for (OverlayLocalizationBean localization : localizations) {
                String locale = localization.getLocale();
                if (LanguageHelper.getDefaultLanguageTag().equalsIgnoreCase(locale)) {
                    return localization;
                }
            }
        }
        return null;
    }

    /**
     * 获取标签
     */
    public List<String> getOverTags() {
        // Returns the overlay's badge list as it is, or null when there is no overlay.
        OverlayBean mOverlay = getOverlayBean();
        if (mOverlay != null) {
            return mOverlay.getBadges();
        }
        return null;
    }

    public String getOverlayTitle() {
        // Walks overlay, media, metadata and title entry, any of which may be null. A name comes
        // back only when the entry's language equals the current ISO3 code; otherwise the result
        // is null.
        OverlayBean mOverlay = getOverlayBean();
        if (mOverlay != null) {
            MediaBean mOverlayMedia = mOverlay.getMedia();
            if (mOverlayMedia != null) {
                MetadataBean metadata = mOverlayMedia.getMetadata();
                if (metadata != null) {
                    TitleInformationsBean mTitleInformationsBean = metadata.getTitleInformation();
                    if (mTitleInformationsBean != null && LanguageHelper.getIso3Language(false).equals(mTitleInformationsBean.getLang())) {
                        return mTitleInformationsBean.getName();
                    }
                }
            }

        }
        return null;
    }


    public String getInfomationLang() {
        // Depends on getTitleInformation's choice of entry, and so does getContentLang through it.
        TitleInformationsBean infomation = getTitleInformation();
        return infomation != null ? getTitleInformation().getLang() : "";
    }

    //返回与当前语言一致的最后一个titleInformation，没有则返回第一个
    public TitleInformationsBean getTitleInformation() {
        // Starts from the first entry so a list without a current-language match still yields
        // something; each later match overwrites it, so the last matching entry wins. Null
        // metadata or an empty list gives null.
        MetadataBean metadata = getMetadata();
        TitleInformationsBean mTitleInformationsBean = null;
        if (metadata != null) {
            List<TitleInformationsBean> titleInformations = metadata.getTitleInformations();
            if (titleInformations != null && titleInformations.size() > 0) {
                mTitleInformationsBean = titleInformations.get(0);
                for (TitleInformationsBean titleInformation : titleInformations) {
                    if (titleInformation.getLang().equals(LanguageHelper.getIso3Language(false))) {
                        mTitleInformationsBean = titleInformation;
                    }
                }
            }
        }
        return mTitleInformationsBean;
    }


    public TitleInformationsBean getDefaultTitleInfo() {
        return getMetadata() == null ? null : getMetadata().getDefaultTitleInfo();
    }

    public String getRating() {
        MetadataBean metadata = getMetadata();
        // Returns "" rather than null when metadata is missing.
        return metadata != null ? metadata.getRating() : "";
    }

    public String getAdvisoryImage() {
        // Uses the portrait chain if it yields anything and otherwise the landscape chain, only to
        // borrow that URL's prefix.
        String imageUrl = TextUtils.isEmpty(getImagePortrait()) ? getImageLandscape() : getImagePortrait();
        String baseUrl;
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("/images/")) {
            // Keeps everything up to and including the first "/images/", which is 8 characters
            // long; a/b/images/c.jpg gives the base a/b/images/.
            baseUrl = imageUrl.substring(0, imageUrl.indexOf("/images/") + 8);
        } else {
            baseUrl = "https://cdn.example/images/";
        }
        // The territory comes from the GeogModel singleton, not from this bean's territory field.
        String territory = GeogModel.getInstance().getTerritory();
        MetadataBean metadata = getMetadata();
        if (metadata != null && !TextUtils.isEmpty(metadata.getRating())) {
            // For the "SGP" territory the file name is the rating, an underscore, then the
            // advisory theme, left blank when the theme is 0. Rating R with theme 2 gives R_2.jpg,
            // and theme 0 gives R_.jpg. Other territories use Adv_GO_ plus the rating. With no
            // rating the result is null.
            if ("SGP".equals(territory)) {
                return baseUrl + metadata.getRating() + "_"
                        + (metadata.getAdvisoryTheme() == 0 ? "" : metadata.getAdvisoryTheme()) + ".jpg";
            }
            return baseUrl + "Adv_GO_" + metadata.getRating() + ".jpg";
        }
        return null;
    }

    public String getEnglishSeriesTitle() {
        // Reads the season title entries, not this item's own metadata, and matches the language
        // code "ENG" exactly; the first match wins.
        List<TitleInformationsBean> titleInformations = getSeasonTitleInformations();
        if (titleInformations != null) {
            for (TitleInformationsBean titleInformation : titleInformations) {
                if (titleInformation.getLang().equals("ENG")) {
                    return titleInformation.getName();
                }
            }
        }
        return null;
    }


    /**
     * 优先获取当前语言的剧集名称，没有则获取英文的
     */
    public String getSeriesTitle() {
        // The first entry in the current ISO3 language wins. With none, the result is the first
        // "ENG" entry, and null if neither exists.
        String lang = LanguageHelper.getIso3Language(false);
        List<TitleInformationsBean> titleInformations = getSeasonTitleInformations();
        if (titleInformations != null) {
            for (TitleInformationsBean titleInformation : titleInformations) {
                if (titleInformation.getLang().equals(lang)) {
                    return titleInformation.getName();
                }
            }
        }
        return getEnglishSeriesTitle();
    }


    public String getSeriesNameSeason() {
        // Only series, season and episode beans get a label; every other type gets null.
        if (!isSeries() && !isEpisode() && !isSeason()) {
            return null;
        }
        String seriesTitle = getSeriesTitle();
        if (!TextUtils.isEmpty(seriesTitle)) {
            // The anchored pattern needs the title to end in whitespace plus S and digits, so only
            // a final season token is split off: "Band of Brothers S1" gives "Band of Brothers |
            // S1".
            final Pattern pattern = Pattern.compile("^(.+?)\\s+(S\\d+)$");
            final Matcher matcher = pattern.matcher(seriesTitle);
            final boolean b = matcher.find();
            if (b) {
                String seriesTitile = matcher.group(1);//获取series name (eg: Band of Brothers S1 -> Band of Brothers)
                String airsnumber = matcher.group(2);//获取playse of air (eg: Band of Brothers S1 -> S1)
                if (!TextUtils.isEmpty(seriesTitile) && !TextUtils.isEmpty(airsnumber)) {
                    return seriesTitile + " | " + airsnumber;
                }
            }
            // A title without a trailing season token gets the season number appended, with S1 as
            // the default: "Foo" with seasonNumber 3 gives "Foo | S3", and with 0 gives "Foo |
            // S1".
            return getSeasonNumber() > 0 ? seriesTitle + " | " + "S" + getSeasonNumber() : seriesTitle + " | " + "S1";
        } else {
            // With no series title the English title is tried. Here the pattern allows any text
            // after the season token, so "Show S2 Finale" gives "Show | S2"; no match gives null.
            String englishTitle = getEnglishTitle();
            final Pattern pattern = Pattern.compile("^(.+?)\\s+(S\\d+).*");
            final Matcher matcher = pattern.matcher(englishTitle);
            final boolean b = matcher.find();
            if (b) {
                String seriesTitile = matcher.group(1);//获取series name (eg: Band of Brothers S1 -> Band of Brothers)
                String airsnumber = matcher.group(2);//获取playse of air (eg: Band of Brothers S1 -> S1)
                if (!TextUtils.isEmpty(seriesTitile) && !TextUtils.isEmpty(airsnumber)) {
                    return seriesTitile + " | " + airsnumber;
                }
            }
        }
        return null;
    }


    public String getRatingAdvisoryThemeTranslation() {
        // Looks up a key made of the rating, an underscore and the advisory theme, such as R_2, in
        // RatingTranslator; a missing or empty translation gives null.
        MetadataBean metadata = getMetadata();
        String translation = null;
        if (metadata != null) {
            String key = metadata.getRating() + "_" + metadata.getAdvisoryTheme();
            CharSequence charSequence = RatingTranslator.translate(key);
            if (!TextUtils.isEmpty(charSequence)) {
                translation = charSequence.toString();
            }
        }
        return translation;
    }



    /**
     * 获取下载过期的时间
     */
    public long getDownloadExpiryMillisecond() {
        // Converts the first operator's expiry days to milliseconds, so 30 days gives
        // 2,592,000,000. Without operators a fixed 28 days is used.
        if (operators != null && operators.size() > 0) {
            OperatorsBean operatorsBean = operators.get(0);
            return operatorsBean.getDownloadExpiryDays() * 24 * 60 * 60 * 1000L;
        }
        return 28 * 24 * 60 * 60 * 1000L;
    }

    public long getWatchExpiryMillisecond() {
        // Uses the first operator's download expiry hours, so 48 hours gives 172,800,000 ms.
        // Without operators the default is 2 days, which is the same 172,800,000.
        if (operators != null && operators.size() > 0) {
            OperatorsBean operatorsBean = operators.get(0);
            return operatorsBean.getDownloadExpiryHours() * 60 * 60 * 1000L;
        }
        return 2 * 24 * 60 * 60 * 1000L;
    }


    /**
     * Accepts "h:m:s" or a plain integer. "01:02:03" gives (1*60+2)*60+3 = 3723 s, or 3,723,000
     * ms. A plain integer is returned unchanged, without scaling, and anything else gives 1. A
     * non-numeric part in a three-part value throws NumberFormatException, and a null duration
     * throws as well.
     */
    private long parseTimeToMilliSecond(String duration) {
        String[] split = duration.split(":");
        if (split.length == 3) {
            int hour = Integer.valueOf(split[0]);
            int min = Integer.valueOf(split[1]);
            int sec = Integer.valueOf(split[2]);
            long l = (hour * 60 + min) * 60 + sec;
            return l * 1000;
        }
        if (AppUtils.isInteger(duration)) {
            return Long.valueOf(duration);
        }
        return 1;


    }


    public DownloadTaskBean buildDownloadBean(String posterImageUrl, String name, String description, String videoDownloadSize, String audioDownloadSize, Credit credit, Credit seriesCredit) {
        // Movie form: passes no series detail, so the series id, season, episode, maximum episode
        // and landscape poster all take their empty defaults.
        return buildDownloadBean(posterImageUrl, name, description, null, videoDownloadSize, audioDownloadSize, credit, seriesCredit);
    }


    public DownloadTaskBean buildDownloadBean(String posterImageUrl, String name, String description, SeriesDetailResp mSeriesDetailResp, String videoDownloadSize, String audioDownloadSize, Credit credit, Credit seriesCredit) {
        long vediosize = 0;
        long audiosize = 0;
        // Sizes are parsed before the try block, so a non-numeric size throws to the caller
        // instead of producing null; an empty or null size counts as 0.
        if (!TextUtils.isEmpty(videoDownloadSize)) {
            vediosize = Long.parseLong(videoDownloadSize);
        }

        if (!TextUtils.isEmpty(audioDownloadSize)) {
            audiosize = Long.parseLong(audioDownloadSize);
        }
        String seriesContentId = mSeriesDetailResp != null ? mSeriesDetailResp.getContentId() : null;
        // When series detail is present, its tvseasonData and metadata are read without null
        // checks.
        int seasonNumber = mSeriesDetailResp != null ? mSeriesDetailResp.getTvseasonData().getSeasonNumber() : 0;
        int episodeMax = 0;
        int episodeNumber = 0;
        List<ContentBean> tvepisodeData = mSeriesDetailResp != null ? mSeriesDetailResp.getTvepisodeData() : null;
        if (tvepisodeData != null && tvepisodeData.size() > 0) {
            // episodeMax is the episode number of the last list element, so it relies on the
            // list's order. episodeNumber comes from the last entry whose contentId equals this
            // bean's.
            episodeMax = tvepisodeData.get(tvepisodeData.size() - 1).getEpisodeNumber();
            for (ContentBean tvepisodeDatum : tvepisodeData) {
                if (getContentId() != null && getContentId().equals(tvepisodeDatum.getContentId())) {
                    episodeNumber = tvepisodeDatum.getEpisodeNumber();
                }
            }
        }
        String posterImageUrlLandscape = mSeriesDetailResp != null ? mSeriesDetailResp.getTvseasonData().getImageLandscape() : null;
        List<TitleInformationsBean> titleInformations = mSeriesDetailResp != null ? mSeriesDetailResp.getMetadata().getTitleInformations() : null;
        long downloadExpiryMillisecond = getDownloadExpiryMillisecond();
        long watchExpiryMillisecond = getWatchExpiryMillisecond();


        // Needs availability to be non-null, because this call sits outside the try.
        long contetntAvailableToMillisecond = TimeUtil.parseIsoMillisOrMinusOne(getAvailability().getAvailableTo());

        try {
            String spAccountID = "";
            // The stored profile supplies the account id; with no stored profile the id stays "".
            ProfileResp profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");

            String rating = metadata != null ? metadata.getRating() : "";
            // Resume position in seconds from lastWatched, or 0 when the item was never watched.
            long playedProgress = getLastWatched() != null ? getLastWatched().getResumeTimeLongSecond() : 0;
            // Copies each series title name onto this bean's metadata entry of the same language,
            // stopping at the first match for each language. This changes the metadata the bean
            // holds, and that metadata is then passed into the task.
            if (titleInformations != null) {
                for (TitleInformationsBean title : titleInformations) {//for seasons to filter the serieseTile
                    for (TitleInformationsBean metaTile : getMetadata().getTitleInformations()) {
                        if (title.getLang().equals(metaTile.getLang())) {
                            metaTile.setSeriesTitle(title.getName());
                            break;
                        }
                    }
                }
            }
            if (profile != null) {
                spAccountID = profile.getSpAccountID();
            }
            // The description falls back to the advisory image URL when it is empty. Any exception
            // inside the try, such as a null duration or null metadata, is printed and the method
            // returns null, so callers must check for null.
            return new DownloadTaskBean(spAccountID, getContentId(), getContentType(), seriesContentId, posterImageUrlLandscape, seasonNumber, episodeNumber, episodeMax, getMetadata(), getImageLandscape(), posterImageUrl, name, rating, playedProgress, parseTimeToMilliSecond(duration),
                    TextUtils.isEmpty(description) ? getAdvisoryImage() : description, downloadExpiryMillisecond, watchExpiryMillisecond, contetntAvailableToMillisecond, 0, getMetadata().getGenre(), getYear(), getContentLang(), getFloatRating(), vediosize, audiosize, getSeriesTitle(), getSeasonNumber(), credit, seriesCredit);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }



    public String getBigImage(Context mContext) {
        // Treats the caller as non-series, so the 7.5-inch screen check applies.
        return getBigImage(mContext, false);
    }

    /**
     * 大屏设备返回大图，否则返回横版缩略图
     */
    public String getBigImage(Context mContext, boolean isSeries) {
        // The landscape thumbnail is used when there is no context or the device is not a large
        // screen. For non-series callers it is also used when the screen is 7.5 inches or less.
        // Example: a large-screen 7-inch device gets the landscape image unless isSeries is true.
        if (mContext == null || !DeviceUtils2.isLargeScreen() || (!isSeries && DeviceUtils2.getScreenSizeInches(mContext) <= 7.5f)) {
            return getImageLandscape();
        }

        // Otherwise prefers image, then image720, then imageSmall.
        return !TextUtils.isEmpty(image) ? image : (!TextUtils.isEmpty(image720) ? image720 : imageSmall);

    }


    /**
     * 获取收藏封面，curated
     * 优先取square（或portrait），其次取landscape（或thumbnail）
     */
    public String getCuratedImage(boolean isSmall) {
        // isSmall picks the pair square/landscape, otherwise portrait/thumbnail. The last image of
        // the first sub type wins, then the last of the second, and with neither the result is
        // null; an image with a null sub type throws.
        String square = isSmall ? "square" : "portrait";
        String landscape = isSmall ? "landscape" : "thumbnail";
        String href = null, href1 = null, href2 = null;
        List<ImageBean> images = getImages();
        if (images != null) {
            for (ImageBean image : images) {
                String subType = image.getSub_type();
                if (subType.equals(square)) {
                    href = image.getHref();
                } else if (subType.equals(landscape)) {
                    href1 = image.getHref();
                } else {
                    if (TextUtils.isEmpty(href2) && !TextUtils.isEmpty(image.getHref())) {
                        href2 = image.getDefaultHref();
                    }
                }
            }
        }
        LogUtils.debugWithTag("getCollectionImage", "href1: " + href + "   href2:" + href1 + "   href3:" + href2);
        return href == null ? href1 : href;
    }

    public void jumpToSonFragment(SupportFragment baseSupportFragment, String typeDetail) {
        // Both jump helpers start the resolved fragment from the given one; the son and brother
        // forms behave the same here.
        jumpToBrotherFragment(baseSupportFragment, typeDetail);
    }

    public void jumpToBrotherFragment(final SupportFragment baseSupportFragment, final String typeDetail) {
        jumpToBrotherFragment(baseSupportFragment, typeDetail, false);
    }

    public void jumpToBrotherFragment(final SupportFragment baseSupportFragment, final String typeDetail, boolean replaceSon) {
        // When getDetailFragment returns null, for example for myList without a session,
        // navigation is left unchanged.
        final SupportFragment latestFragment = getDetailFragment(typeDetail, replaceSon);
        if (latestFragment != null) {
            baseSupportFragment.start(latestFragment);
        }
    }


    public SupportFragment getDetailFragment(final String typeDetail) {
        // Same as calling the two-argument form with replaceSon false.
        return getDetailFragment(typeDetail, false);
    }

    public SupportFragment getDetailFragment(final String typeDetail, boolean replaceSon) {
        SupportFragment latestFragment = null;
        String contentType = getContentType();
        String type = getType();
        // Falls back to type when contentType is empty, and to "" when both are empty, which lands
        // in the default branch.
        if (TextUtils.isEmpty(contentType)) {
            contentType = !TextUtils.isEmpty(type) ? type : "";
        }
        // The string switch is exact and case-sensitive; any value not listed, including "", opens
        // the movie detail default.
        switch (contentType) {
            case "movie":
            case "production":
            default:
                latestFragment = MovieDetailFragment.newInstance(this, typeDetail);
                break;

            case "series":
            case "season":
            case "episode":
                // replaceSon is forwarded only to the season detail fragment; the movie branch
                // does not use it.
                latestFragment = SeasonDetailFragment.newInstance(this, typeDetail, replaceSon);
                break;
            case "collection":
                String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
                String contentId = getContentId();
                // A collection without contentId but with content_id opens a generic list titled
                // by its localized name, or by the raw content_id when there is no localization.
                if (contentId == null && getContent_id() != null) {
                    LocalizationsBean localization = getLocalization();
                    String title = localization != null ? localization.getName() : getContent_id();
                    latestFragment = HomeOtherMoreFragment.newInstance(title, title, getContent_id());
                } else {
                    switch (contentId) {
                        // Both personal lists need a non-empty session token from shared
                        // preferences; without one the result is null and no screen opens.
                        case "myList":
                            if (!TextUtils.isEmpty(sessionToken)) {
                                latestFragment = MyListFragment.newInstance("Home");
                            }
                            break;
                        case "mobile-continue-watch":
                            if (!TextUtils.isEmpty(sessionToken)) {
                                latestFragment = HomeWatchHistoryFragment.newInstance(contentId, MyApplication.getAppContext().getString(R.string.continue_watching), contentId);
                            }
                            break;
                        default:
                            // Any other collection id opens the generic list with no title.
                            latestFragment = HomeOtherMoreFragment.newInstance(null, null, contentId);
                            break;
                    }

                }

                break;

        }
        return latestFragment;
    }


}

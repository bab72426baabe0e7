/*
 * Holds the app's region state as one lazily built singleton: the geog response (territory, live
 * and TV flags, IP), the currency country, language maps and the cached language selection, each
 * fetched once over the network and then served from memory. Most fetches start from
 * fetchTerritory, which resolves through fetchGeog, so the territory drives the language and live
 * requests. fetchGeog collapses overlapping requests: the first caller gets the network observable
 * and later callers get subjects fed when it finishes. The static checks read the territory from
 * the singleton, so they give region-specific answers only after a geog fetch has succeeded.
 * Offline, the language maps fall back to copies saved in SharedPrefs.
 */
package app.api;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.LanguageMapBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SelectLanguageRsp;
import com.lorvorio.hbo.bean.response.SystemConfigRsp;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;


import app.util.LanguageHelper;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;

import network.ApiClient;

import config.DefaultCountries;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;

/**
 * Reached only through getInstance; the fields below act as in-memory caches shared by every
 * caller.
 */
public class GeogModel {
    public Long lastUpdated = 0L;
    public boolean pending = false;
    public String region;
    /**
     * Besides a real country, this can hold the "no_network" marker written by
     * fetchCurrencyCountry, which getCountryCode and fetchCurrencyCountry both skip.
     */
    private String currencyCountry;
    /**
     * Maps each language code (audio codes prefixed "AUDIO_") to its position in the combined
     * audio-then-subtitle list built by fetchAudioLanguageMap.
     */
    private HashMap<String, Integer> audioLanguageMap;
    private HashMap<String, String> defaultLanguageMap;
    private SelectLanguageRsp languageRsp;
    private GeogBean geog;
    /**
     * Non-null while a geog request is running; fetchGeog checks it to decide whether a caller
     * should wait on a subject instead of starting another request.
     */
    private Observable<GeogBean> geogRequest;
    /**
     * When true, fetchTerritory ignores the cached territory once and fetches geog again.
     */
    private boolean territoryRequested = false;
    /**
     * Callers waiting on a running geog request; this list is also the lock that guards it and
     * geogRequest.
     */
    private List<BehaviorSubject<GeogBean>> pendingSubscribers = new ArrayList<>();
    /**
     * Set from the size of the live list by LiveGuideRepository.getLiveList; hasLiveChannels needs
     * it above zero.
     */
    private int liveChannelCount;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile GeogModel instance;
    private static final boolean IS_UNIVERSAL_APP = false;

    private GeogModel() {

    }

    /**
     * The parameter hides the region field; only the argument is looked up in
     * Constants.appRegions, unless bypassAccess short-circuits to true.
     */
    public boolean isContentAllowed(String region) {
        if (bypassAccess) {
            return true;
        }
        if (Arrays.asList(Constants.appRegions).indexOf(region) != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All three must hold: a loaded geog, its live flag, and at least one channel from the last
     * non-null live list, so before geog loads this is false.
     */
    public boolean hasLiveChannels() {
        if (geog != null && geog.isLiveChannels() && liveChannelCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isTvAvailable() {
        if (geog != null && geog.isTv()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Before geog loads, getTerritory returns null and the equals test is false, so this needs a
     * loaded geog as well as language code 1 or 5.
     */
    public static boolean isSpecialRegion() {
        if ("".equals(getInstance().getTerritory()) &&
                (LanguageHelper.getLanguageCode() == 1 ||
                        LanguageHelper.getLanguageCode() == 5)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the territory against the comma-separated list saved by fetchCreditCardCountries;
     * for example a saved "SGP,MYS" with territory "MYS" gives true, and a null territory matches
     * nothing.
     */
    public static boolean isCreditCardCountry() {
        String countries = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "credit_card_countries", "");
        String territory = getInstance().getTerritory();
        return Arrays.asList(countries.split(",")).indexOf(territory) != -1;
    }

    public static boolean isGuestAccess() {

        if (!isFeatureDisabled() && Arrays.asList(Constants.sgTestAccounts).indexOf("") == -1) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isTrialEnabled() {
        return false;
    }

    /**
     * Returns false, so checkAccess takes its region-list branch.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    /** This build is the regional app, not the universal one: billing and PIN set-up run natively. */
    public static boolean isRegionalApp() {
        return !IS_UNIVERSAL_APP;
    }

    /** The current territory is one of the regional markets, which use the regional billing screen. */
    public static boolean isRegionalAppVariant() {
        return Arrays.asList(Constants.countryCodes).indexOf(getInstance().getTerritory()) != -1;
    }

    /** Only Singapore's age check (AgeActivity) leads on to managing the parental PIN. */
    public static boolean shouldManageAfterAgeCheck() {
        return "SGP".equals(getInstance().getTerritory());
    }

    /** The app language is Chinese (simplified or traditional). */
    public static boolean isCn() {
        int languageCode = LanguageHelper.getLanguageCode();
        return languageCode == 1 || languageCode == 5;
    }

    public static boolean hasRestrictedPlan(ProfileResp profile) {
        return Arrays.asList(Constants.sgTestAccountsAlt).indexOf("") != -1;
    }

    public static boolean isTestEnvironment() {
        String env = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "", "");
        return !TextUtils.isEmpty(env) && env.startsWith("") && !env.startsWith("");
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static GeogModel getInstance() {
        if (instance == null) {
            synchronized (GeogModel.class) {
                if (instance == null) {
                    instance = new GeogModel();
                }
            }
        }
        return instance;
    }

    public void setLiveChannelCount(int liveChannelCount) {
        this.liveChannelCount = liveChannelCount;
    }

    private boolean bypassAccess = false;

    /**
     * With isFeatureDisabled false, accountId is checked against Constants.appRegions and
     * allowedAccountId is not used.
     */
    public boolean checkAccess(String accountId, String allowedAccountId) {
        if (isFeatureDisabled()) {
            return bypassAccess || (accountId != null && accountId.equals(allowedAccountId));
        } else {
            return bypassAccess || Arrays.asList(Constants.appRegions).indexOf(accountId) != -1;
        }
    }

    /**
     * Only geog and the currency country are cleared, so the next fetchGeog goes to the network;
     * the language maps and languageRsp stay cached.
     */
    public void reset() {
        geog = null;
        currencyCountry = null;
    }

    /**
     * A failed request is replaced by a config with an empty country list, and whatever value
     * arrives is written to the "credit_card_countries" preference that isCreditCardCountry reads.
     */
    public Observable<String> fetchCreditCardCountries() {
        return SystemConfigRepository.getInstance().getSystemConfig2()
                .onErrorReturn(new Function<Throwable, SystemConfigRsp>() {
                    @Override
                    public SystemConfigRsp apply(Throwable throwable) throws Exception {
                        SystemConfigRsp systemConfigRsp = new SystemConfigRsp();
                        systemConfigRsp.setCreditcardCountries("");
                        return systemConfigRsp;
                    }
                })
                .map(new Function<SystemConfigRsp, String>() {
                    @Override
                    public String apply(SystemConfigRsp systemConfigRsp) throws Exception {
                        String countries = systemConfigRsp.getCreditcardCountries();
                        SharedPrefs.putPreference(MyApplication.getAppContext(), "credit_card_countries", countries);
                        return countries;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes the first entry of DefaultCountries.countries.
     */
    public String getDefaultCountryCode() {
        return DefaultCountries.countries[0];
    }
    /**
     * A stored real country is emitted at once; otherwise the "no_network" marker is stored and
     * emitted, so later calls land in this branch again until currencyCountry is set to a real
     * value.
     */
    public Observable<String> fetchCurrencyCountry() {
        LogUtils.debugWithTag("GeogModel", "getCurrencyCountryObservable start");
        if (!TextUtils.isEmpty(currencyCountry) && !"no_network".equals(currencyCountry)) {
            LogUtils.debugWithTag("GeogModel", "getCurrencyCountryObservable direct send " + currencyCountry);
            return Observable.just(currencyCountry);
        } else {
            NetworkUtils.isNetworkAvailable(MyApplication.getAppContext());
            currencyCountry = "no_network";

            LogUtils.debugWithTag("GeogModel", "getCurrencyCountryObservable bb return " + currencyCountry + "   network:"
                    + NetworkUtils.isNetworkAvailable(MyApplication.getAppContext()) + "   IS_UNIVERSAL_APP:" + IS_UNIVERSAL_APP);

            return Observable.just("no_network");
        }
    }

    /**
     * A cached territory is returned straight away unless territoryRequested forces a refresh; the
     * flag is cleared before fetching so the forced refresh happens once.
     */
    public Observable<String> fetchTerritory() {
        String territory = getTerritory();
        if (!territoryRequested && !TextUtils.isEmpty(territory)) {
            return Observable.just(territory).observeOn(Schedulers.io());
        }
        territoryRequested = false;
        // Offline, the stream fails with "no_network" instead of waiting on a request that cannot
        // finish.
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
            return Observable.error(new Exception("no_network"));
        }

        return fetchGeog()
                .map(new Function<GeogBean, String>() {
                    @Override
                    public String apply(GeogBean geogBean) throws Exception {
                        // A missing territory becomes the text "null", which fetchLanguageRsp and
                        // LiveGuideRepository's live fetch treat as no territory and answer with
                        // an empty response.
                        if (geogBean != null && !TextUtils.isEmpty(geogBean.getTerritory())) {
                            return geogBean.getTerritory();
                        } else {
                            return "null";
                        }
                    }
                })
                .observeOn(Schedulers.io());
    }

    /**
     * A loaded geog is emitted directly; otherwise a caller either joins the running request or
     * starts a new one.
     */
    public Observable<GeogBean> fetchGeog() {
        if (geog != null) {
            return Observable.just(geog);
        } else {
            String tag;
            tag = LanguageHelper.getDefaultLanguageTag();

            // A request is already running: wait for its result
            synchronized (pendingSubscribers) {
                if (geogRequest != null) {
                    BehaviorSubject<GeogBean> subscriber = BehaviorSubject.create();
                    pendingSubscribers.add(subscriber);
                    return subscriber;
                }
            }
            // The first caller's observable is stored in geogRequest; waiters are notified only
            // from its doOnNext and doOnError, so they get a result only once this observable is
            // subscribed.
            return geogRequest = ApiClient.getService().getGeog("","",tag).map(new Function<GeogBean, GeogBean>() {

                @Override
                public GeogBean apply(GeogBean geogBean) throws Exception {
                    // In the test branch, any territory outside the six listed cases, and an empty
                    // one, has its territory and store location overwritten before caching.
                    if (isTestEnvironment()
                            && !TextUtils.isEmpty((String) SharedPrefs.getPreference(MyApplication.getAppContext(), "", ""))) {
                        if (TextUtils.isEmpty(geogBean.getTerritory())) {
                            geogBean.setTerritory("");
                            geogBean.setDefaultStoreLocation("");
                        } else {
                            switch (geogBean.getTerritory()) {
                                case "MYS":
                                case "HKG":
                                case "THA":
                                case "PHL":
                                case "IDN":
                                case "TWN":
                                    break;
                                default:
                                    geogBean.setTerritory("");
                                    geogBean.setDefaultStoreLocation("");
                                    break;
                            }
                        }
                    }
                    // geog is cached before waiters are notified, so a waiter that calls
                    // getTerritory sees the new value.
                    geog = geogBean;
                    if (geog != null && !TextUtils.isEmpty(geog.getEnvironment())) {
                        // A non-empty environment in the response switches ApiClient's environment
                        // for later requests.
                        ApiClient.setEnvironment("", geog.getEnvironment());
                    }

                    return geogBean;
                }
            }).doOnNext(new Consumer<GeogBean>() {
                @Override
                public void accept(GeogBean geogBean) throws Exception {
                    // Feeds each waiting subject, then clears the list and geogRequest so a later
                    // call either uses the cached geog or starts fresh.
                    synchronized (pendingSubscribers) {
                        for (int i = 0; i < pendingSubscribers.size(); i++) {
                            pendingSubscribers.get(i).onNext(geogBean);
                        }
                        pendingSubscribers.clear();
                        geogRequest = null;
                    }
                }
            }).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Waiters get the same error; geog stays null, so the next fetchGeog starts a
                    // new request.
                    synchronized (pendingSubscribers) {
                        for (int i = 0; i < pendingSubscribers.size(); i++) {
                            pendingSubscribers.get(i).onError(throwable);
                        }
                        pendingSubscribers.clear();
                        geogRequest = null;
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Online, audio and subtitle lists for the territory are zipped and numbered in order: with
     * audio [en, zh] and subtitle [en] the map is AUDIO_en=0, AUDIO_zh=1, en=2, the prefix keeping
     * the audio and subtitle entries for one language apart.
     */
    public Observable<HashMap<String, Integer>> fetchAudioLanguageMap() {
        if (audioLanguageMap == null) {
            if (!NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
                // Offline, the saved map or an empty one is returned but not kept in the field, so
                // the next online call still fetches.
                try {
                    HashMap<String, Integer> cache = (HashMap<String, Integer>) SharedPrefs.getObject(MyApplication.getAppContext(), "language_audio_map");
                    if (cache != null) {
                        return Observable.just(cache);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Observable.just(new HashMap<String, Integer>());
            } else
                return getInstance().fetchTerritory().flatMap(new Function<String, ObservableSource<HashMap<String, Integer>>>() {
                    @Override
                    public ObservableSource<HashMap<String, Integer>> apply(String s) throws Exception {
                        return Observable.zip(LanguageRepository.getInstance().getLanguageSelect2(s, LanguageHelper.getDefaultLanguageTag(), "audio"),
                                LanguageRepository.getInstance().getLanguageSelect2(s, LanguageHelper.getDefaultLanguageTag(),
                                        "subtitle"), new BiFunction<SelectLanguageRsp, SelectLanguageRsp, HashMap<String, Integer>>() {
                                    @Override
                                    public HashMap<String, Integer> apply(SelectLanguageRsp audioLanguageRsp, SelectLanguageRsp subtitleLanguageRsp) throws Exception {
                                        SelectLanguageRsp.ResultsBean audios = audioLanguageRsp.getAudioResult();
                                        SelectLanguageRsp.ResultsBean subtitles = subtitleLanguageRsp.getSubtitleResult();
                                        audioLanguageMap = new HashMap<>();
                                        int index = 0;
                                        for (SelectLanguageRsp.ResultsBean.LanguagesBean v : audios.getLanguages()) {
                                            if (!v.getCode().startsWith("AUDIO_")) {
                                                v.setCode("AUDIO_" + v.getCode());
                                            }
                                            audioLanguageMap.put(v.getCode(), index);
                                            index++;
                                        }
                                        for (SelectLanguageRsp.ResultsBean.LanguagesBean v : subtitles.getLanguages()) {
                                            audioLanguageMap.put(v.getCode(), index);
                                            index++;
                                        }
                                        // Saved so an offline start can still resolve positions
                                        // through the branch above.
                                        SharedPrefs.putObject(MyApplication.getAppContext(), "language_audio_map", audioLanguageMap);
                                        return audioLanguageMap;
                                    }
                                });
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Observable.just(audioLanguageMap);
        }
    }

    /**
     * Builds code-to-language names for audio and subtitle codes; audio codes get the same
     * "AUDIO_" prefix as in fetchAudioLanguageMap so keys line up between the two maps.
     */
    public Observable<HashMap<String, String>> fetchDefaultLanguageMap() {
        if (defaultLanguageMap == null) {
            if (!NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
                try {
                    HashMap<String, String> cache = (HashMap<String, String>) SharedPrefs.getObject(MyApplication.getAppContext(), "language_default_map");
                    if (cache != null) {
                        return Observable.just(cache);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Observable.just(new HashMap<String, String>());
            } else {
                String language = LanguageHelper.getDefaultLanguageTag();
                // The territory is read directly, not through fetchTerritory, so these requests
                // use whatever geog holds at call time.
                return Observable.zip(LanguageRepository.getInstance().getAudioLanguageMap2(language, getInstance().getTerritory())
                                .map(new Function<List<LanguageMapBean>, List<LanguageMapBean>>() {
                                    @Override
                                    public List<LanguageMapBean> apply(List<LanguageMapBean> languageMapBeans) throws Exception {
                                        for (LanguageMapBean v : languageMapBeans) {
                                            if (!v.getCode().startsWith("AUDIO_")) {
                                                v.setCode("AUDIO_" + v.getCode());
                                            }
                                        }
                                        return languageMapBeans;
                                    }
                                }),
                        LanguageRepository.getInstance().getSubtitleLanguageMap2(language, getInstance().getTerritory()),
                        new BiFunction<List<LanguageMapBean>, List<LanguageMapBean>, List<LanguageMapBean>>() {
                            @Override
                            public List<LanguageMapBean> apply(List<LanguageMapBean> audio, List<LanguageMapBean> subtitle) throws Exception {
                                // Subtitles are appended after audio, so when both lists share a
                                // code the subtitle's language wins in the map built below.
                                audio.addAll(subtitle);
                                return audio;
                            }
                        })
                        .map(new Function<List<LanguageMapBean>, HashMap<String, String>>() {
                            @Override
                            public HashMap<String, String> apply(List<LanguageMapBean> list) throws Exception {
                                HashMap<String, String> map = new HashMap<>();
                                for (LanguageMapBean v : list) {
                                    map.put(v.getCode(), v.getLang());
                                }
                                return map;
                            }
                        })
                        .doOnNext(new Consumer<HashMap<String, String>>() {
                            @Override
                            public void accept(HashMap<String, String> map) throws Exception {
                                // The map is cached only after a successful fetch; offline
                                // fallbacks are never stored in the field.
                                SharedPrefs.putObject(MyApplication.getAppContext(), "language_default_map", map);
                                defaultLanguageMap = map;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        } else {
            return Observable.just(defaultLanguageMap);
        }
    }

    /**
     * A cached response is reused; otherwise the territory is resolved first and a "null" or empty
     * territory yields a blank response instead of a request.
     */
    public Observable<SelectLanguageRsp> fetchLanguageRsp() {
        if (languageRsp != null) {
            return Observable.just(languageRsp).observeOn(AndroidSchedulers.mainThread());
        } else {
            return getInstance().fetchTerritory().flatMap(new Function<String, ObservableSource<SelectLanguageRsp>>() {
                @Override
                public ObservableSource<SelectLanguageRsp> apply(String s) throws Exception {
                    if ("null".equalsIgnoreCase(s) || TextUtils.isEmpty(s)) {
                        return Observable.just(new SelectLanguageRsp());
                    } else {
                        return LanguageRepository.getInstance().getLanguageSelect2(s, LanguageHelper.getDefaultLanguageTag(), "default");
                    }
                }
            })
                    .map(new Function<SelectLanguageRsp, SelectLanguageRsp>() {
                        @Override
                        public SelectLanguageRsp apply(SelectLanguageRsp languageRsp) throws Exception {
                            // Whatever response arrives, including the blank one, is cached, so
                            // later calls do not ask again.
                            GeogModel.this.languageRsp = languageRsp;
                            return languageRsp;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    public SelectLanguageRsp getLanguageRsp() {
        return languageRsp;
    }

    public GeogBean getGeog2() {
        return geog;
    }

    /**
     * Gives an empty string instead of null until geog has loaded.
     */
    public String getIp() {
        return geog == null ? "" : geog.getIp();
    }

    /**
     * A missing stored session token becomes a "no_login" error, so callers can branch on sign-in
     * state through onError.
     */
    public Observable<String> getSessionToken() {
        String token = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        if (TextUtils.isEmpty(token)) {
            return Observable.error(new Exception("no_login"));
        }
        return Observable.just(token);
    }
    /**
     * A failed request counts as sign-in required; the result is stored as a boolean preference
     * and the stream emits "success" either way.
     */
    public Observable<String> fetchSignInForFreeContent() {
        return SystemConfigRepository.getInstance().getSystemConfig2()
                .onErrorReturn(new Function<Throwable, SystemConfigRsp>() {
                    @Override
                    public SystemConfigRsp apply(Throwable throwable) throws Exception {
                        SystemConfigRsp systemConfigRsp = new SystemConfigRsp();
                        systemConfigRsp.setSigninforfreecontent("true");
                        return systemConfigRsp;
                    }
                })
                .map(new Function<SystemConfigRsp, String>() {
                    @Override
                    public String apply(SystemConfigRsp systemConfigRsp) throws Exception {
                        boolean isSignInForFreeContent = systemConfigRsp != null && "true".equals(systemConfigRsp.getSigninforfreecontent());
                        SharedPrefs.putPreference(MyApplication.getAppContext(), "sigin_in_for_free_content", isSignInForFreeContent);
                        return "success";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Raw value, which may be null or the "no_network" marker; getCountryCode filters both.
     */
    public String getCurrencyCountry() {
        return currencyCountry;
    }

    /** The country payments are made in: the currency country once known, else the territory. */
    public String getCountryCode() {
        // With currencyCountry "no_network" and territory "SGP" this returns "SGP"; with
        // currencyCountry "MYS" it returns "MYS".
        if (!TextUtils.isEmpty(currencyCountry) && !"no_network".equals(currencyCountry)) {
            return currencyCountry;
        }
        return getTerritory();
    }

    /**
     * Null until a geog fetch succeeds, and null again after reset.
     */
    public String getTerritory() {
        if (geog == null) {
            return null;
        } else {
            return geog.getTerritory();
        }
    }
}

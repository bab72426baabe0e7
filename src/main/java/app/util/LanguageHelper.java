/*
 * Chooses the app's UI language as a numeric code, stores it under the "language" preference, and
 * applies it to a Context's locale and to the global default font. getLanguageCode reconciles the
 * stored code with the territory and the language list held by GeogModel. Where nothing usable is
 * stored, it falls back to the system locale, and it may persist a corrected choice through
 * setLanguage. loadLocale makes sure geography has been fetched before wrapping the context.
 * Separate switch tables map codes to language tags, subtitle language names and Java Locales.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import app.api.GeogModel;

import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.SelectLanguageRsp;
import com.lorvorio.hbo.bean.response.SelectLanguageRsp.ResultsBean;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.List;
import java.util.Locale;

// Language codes: 1 zh-Hans, 2 English, 3 Malay, 4 Indonesian, 5 zh-Hant, 6 Thai; 0 when unset
public class LanguageHelper {

    /**
     * Given any other context, the application context is updated first so both resource sets
     * share the locale; the nested call on the application itself doesn't recurse again. On API
     * 24+ a new configuration context is returned, while earlier versions update the given context
     * in place.
     */
    private static Context wrapContext(@NonNull Context c) {
        if (!c.equals(MyApplication.getInstance())) {
            wrapContext(MyApplication.getInstance());
        }
        // This may itself store a corrected language code before the locale is applied.
        int languageCode = getLanguageCode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LanguageHelper.wrapContextApi24(c, languageCode);
        } else {
            return LanguageHelper.updateResourcesLocale(c, languageCode);
        }
    }

    /**
     * The locale is applied whether the geography fetch succeeds or fails, so a failed fetch still
     * falls through to getLanguageCode's defaults.
     */
    public static void loadLocale(@NonNull Context c) {
        if (GeogModel.getInstance().getGeog2() == null) {
            GeogModel.getInstance().fetchGeog().subscribe(new DefaultObserver<GeogBean>() {
                @Override public void onSuccess(GeogBean value) {
                    wrapContext(c);
                }

                @Override public void onError(Throwable e) {
                    wrapContext(c);
                }
            });
        } else {
            wrapContext(c);
        }
    }

    /**
     * Has side effects: it can overwrite the stored preference and re-initialise fonts. It has
     * three branches: no language list at all, an empty list, and a non-empty list. The first two
     * apply the same territory rules.
     */
    public static int getLanguageCode() {
        SelectLanguageRsp languageRsp = GeogModel.getInstance().getLanguageRsp();
        // A missing response or default result leads to the no-list branch at the end.
        ResultsBean resultsBean = languageRsp != null ? languageRsp.getDefaultResult() : null;
        // 0 means unset. An Integer default makes getPreference return an Integer, so the int cast
        // holds except when it returns null.
        int current = (int) SharedPrefs.getPreference(MyApplication.getInstance(), "language", 0);
        if (resultsBean != null && resultsBean.getLanguages() != null) {
            List<ResultsBean.LanguagesBean> languages = resultsBean.getLanguages();
            if (languages.size() == 0) {
                // When content is allowed in the territory, a stored region-bound code is cleared
                // if the territory doesn't fit: 5 needs HKG or TWN, 4 needs IDN, 6 needs THA.
                if (GeogModel.getInstance().isContentAllowed(GeogModel.getInstance().getTerritory())) {
                    if ((current == 5 && !"HKG".equals(GeogModel.getInstance().getTerritory()) && !"TWN".equals(GeogModel.getInstance().getTerritory()))
                            || (current == 4 && !"IDN".equals(GeogModel.getInstance().getTerritory()))
                            || (current == 6 && !"THA".equals(GeogModel.getInstance().getTerritory()))) {
                        current = 0;
                    }
                }
                if (current == 0) {
                    // With no territory known yet, 0 is returned and nothing is stored, so a later
                    // call can decide once geography has loaded.
                    if (GeogModel.getInstance().getTerritory() == null) {
                        return current;
                    }
                    // System Chinese in HKG or TWN gives 5 for a traditional locale and otherwise
                    // 2, not 1. English gives 2, Indonesian in IDN gives 4, Thai in THA gives 6,
                    // and everything else gives 2. Codes 1 and 3 are never chosen here.
                    if (getSystemLocale().getLanguage().equals("zh") && ("HKG".equals(GeogModel.getInstance().getTerritory()) || "TWN".equals(GeogModel.getInstance().getTerritory()))) {
                        current = isTraditionalChinese() ? 5 : 2;
                    } else if (getSystemLocale().getLanguage().equals("en")) {
                        current = 2;
                    } else if (getSystemLocale().getLanguage().equals("in") && "IDN".equals(GeogModel.getInstance().getTerritory())) {
                        current = 4;
                    } else if (getSystemLocale().getLanguage().equals("th") && "THA".equals(GeogModel.getInstance().getTerritory())) {
                        current = 6;
                    } else {
                        current = 2;
                    }
                    // Storing the derived code lets later calls skip this lookup unless the
                    // territory check clears it again.
                    setLanguage(current);
                }
            } else {
                // needFixLanguage ends up false when the stored language appears in the list. Once
                // a code matches, later entries no longer change selectLanguage. Example:
                // list ["zh-Hans","tha"], current 0, system "th" gives 2 and then 6.
                boolean needFixLanguage = true;
                // With a single offered language, the switch below selects it whatever the stored
                // or system language is.
                boolean onlyOneLanguage = languages != null && languages.size() == 1;
                // English is the result when no entry in the list produces a match.
                int selectLanguage = 2;
                for (ResultsBean.LanguagesBean languagesBean : languages) {
                    String code = languagesBean.getCode();
                    String defaultLang = "en";
                    // Translates the stored code into the list's code strings to test whether it
                    // is still offered; both unset (0) and English look for "en".
                    if (1 == current) defaultLang = "zh-Hans";
                    else if (5 == current) defaultLang = "zh-Hant";
                    else if (3 == current) defaultLang = "BM";
                    else if (4 == current) defaultLang = "idn";
                    else if (6 == current) defaultLang = "tha";
                    if (defaultLang.equals(code)) {
                        needFixLanguage = false;
                    }
                    if (selectLanguage != 2) {
                        continue;
                    }
                    // Each case takes its language only for a single-entry list, or when nothing
                    // is stored and the system language matches; otherwise it keeps 2. Codes
                    // outside the switch, such as "en", leave selectLanguage as it was.
                    switch (code) {
                        case "zh-Hans":
                            if (onlyOneLanguage || (current == 0 && getSystemLocale().getLanguage().equals("zh") && !isTraditionalChinese())) {
                                selectLanguage = 1;
                            } else {
                                selectLanguage = 2;
                            }
                            break;
                        case "zh-Hant":
                            if (onlyOneLanguage || (current == 0 && getSystemLocale().getLanguage().equals("zh") && isTraditionalChinese())) {
                                selectLanguage = 5;
                            } else {
                                selectLanguage = 2;
                            }
                            break;
                        case "BM":
                            if (onlyOneLanguage || (current == 0 && getSystemLocale().getLanguage().equals("ms"))) {
                                selectLanguage = 3;
                            } else {
                                selectLanguage = 2;
                            }
                            break;
                        case "idn":
                            if (onlyOneLanguage || (current == 0 && getSystemLocale().getLanguage().equals("in"))) {
                                selectLanguage = 4;
                            } else {
                                selectLanguage = 2;
                            }
                            break;
                        case "tha":
                            if (onlyOneLanguage || (current == 0 && getSystemLocale().getLanguage().equals("th"))) {
                                selectLanguage = 6;
                            } else {
                                selectLanguage = 2;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // && binds tighter than ||. The selection is stored for a one-entry list, an unset
                // code, or a stored code missing from the list in an allowed territory. Example:
                // stored 6, list ["zh-Hant","en"], allowed territory gives needFix true and
                // selection 2, so 2 is saved. Otherwise the stored code is returned unchanged.
                if (onlyOneLanguage || current == 0 || needFixLanguage && (GeogModel.getInstance().isContentAllowed(GeogModel.getInstance().getTerritory()))) {
                    setLanguage(selectLanguage);
                    current = selectLanguage;
                }
            }
        } else {
            // With no language list available, the same territory correction and system-locale
            // fallback apply as in the empty-list branch.
            if (GeogModel.getInstance().isContentAllowed(GeogModel.getInstance().getTerritory())) {
                if ((current == 5 && !"HKG".equals(GeogModel.getInstance().getTerritory()) && !"TWN".equals(GeogModel.getInstance().getTerritory()))
                        || (current == 4 && !"IDN".equals(GeogModel.getInstance().getTerritory()))
                        || (current == 6 && !"THA".equals(GeogModel.getInstance().getTerritory()))) {
                    current = 0;
                }
            }
            if (current == 0) {
                if (GeogModel.getInstance().getTerritory() == null) {
                    return current;
                }
                if (getSystemLocale().getLanguage().equals("zh") && ("HKG".equals(GeogModel.getInstance().getTerritory()) || "TWN".equals(GeogModel.getInstance().getTerritory()))) {
                    current = isTraditionalChinese() ? 5 : 2;
                } else if (getSystemLocale().getLanguage().equals("en")) {
                    current = 2;
                } else if (getSystemLocale().getLanguage().equals("in") && "IDN".equals(GeogModel.getInstance().getTerritory())) {
                    current = 4;
                } else if (getSystemLocale().getLanguage().equals("th") && "THA".equals(GeogModel.getInstance().getTerritory())) {
                    current = 6;
                } else {
                    current = 2;
                }
                setLanguage(current);
            }
        }
        return current;
    }

    /**
     * Returns the subtitle language name for the current code. Code 5 gives "CHN" when bilingual
     * is requested or the territory is TWN, and otherwise shares "CHI" with code 1. Codes 0, 2 and
     * unknown codes give "ENG". Calling this may persist a language through getLanguageCode.
     */
    public static String getIso3Language(boolean isBilingualForChinese) {
        String ttmlLanguage = "CHI";
        int languageCode = getLanguageCode();
        if (languageCode == 1) {
            ttmlLanguage = "CHI";
        } else if (languageCode == 5) {
            boolean isTaiWan = (isBilingualForChinese || "TWN".equals(GeogModel.getInstance().getTerritory()));
            ttmlLanguage = isTaiWan ? "CHN" : "CHI";
        } else if (languageCode == 3) {
            ttmlLanguage = "MAL";
        } else if (languageCode == 4) {
            ttmlLanguage = "IND";
        } else if (languageCode == 6) {
            ttmlLanguage = "THA";
        } else {
            ttmlLanguage = "ENG";
        }
        return ttmlLanguage;
    }

    public static String getDefaultLanguageTag() {
        return getLanguageTag(false);
    }

    /**
     * The flag changes only two results: "zh-Hant-TW" for code 5 in TWN, and "th" instead of "tha"
     * for code 6. Codes 0, 2 and unknown codes give "en".
     */
    public static String getLanguageTag(boolean isAirplayLanguage) {
        String ltag = "en";
        int languageCode = getLanguageCode();
        if (languageCode == 1) {
            ltag = "zh-Hans";
        } else if (languageCode == 5) {
            ltag = "zh-Hant";
            if (isAirplayLanguage && "TWN".equals(GeogModel.getInstance().getTerritory())) {
                ltag += "-TW";
            }
        } else if (languageCode == 3) {
            ltag = "mal";
        } else if (languageCode == 4) {
            ltag = "idn";
        } else if (languageCode == 6) {
            ltag = isAirplayLanguage ? "th" : "tha";
        } else {
            ltag = "en";
        }
        return ltag;
    }

    /**
     * Reads the device-wide configuration through Resources.getSystem(), so the app's own locale
     * override doesn't affect it. On API 24+ it takes the first entry of the locale list.
     */
    private static Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * Code 0 and any unlisted code fall back to English.
     */
    private static Locale toLocale(int languageCode) {
        switch (languageCode) {
            case 2:
                return Locale.ENGLISH;
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 5:
                return Locale.TRADITIONAL_CHINESE;
            case 4:
                return new Locale("in", "ID");
            case 3:
                return new Locale("ms", "MY");
            case 6:
                return new Locale("th", "TH");
        }
        return Locale.ENGLISH;
    }

    /**
     * A substring test on the lowercased locale string: "zh_TW" and "zh_HK_#Hant" match, while
     * "zh_CN" does not.
     */
    private static boolean isTraditionalChinese() {
        String language = getSystemLocale().toString().toLowerCase();
        return language.contains("tw") || language.contains("hk") || language.contains("hant");
    }

    /**
     * Covers the strings produced by getLanguageTag and getIso3Language, though "CHI" always maps
     * back to 1, even when produced for code 5. Any other string, including "en", gives 2. A null
     * argument throws NullPointerException, as a switch on a String dereferences it.
     */
    public static int toLanguageCode(String language) {
        switch (language) {
            case "zh-Hans":
            case "CHI":
                return 1;
            case "zh-Hant-TW":
            case "zh-Hant":
            case "CHN":
                return 5;
            case "TH":
            case "th":
            case "tha":
            case "THA":
                return 6;
            case "ID":
            case "idn":
            case "IND":
                return 4;
            case "MS":
            case "mal":
            case "MAL":
            case "BM":
            case "mys":
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Thai uses the Prompt font as the Calligraphy default and every other code uses Gotham,
     * replacing the global ViewPump configuration. The code is then stored under "language", where
     * getLanguageCode reads it back.
     */
    public static void setLanguage(int language) {
        if (language == 6) {
            ViewPump.init(ViewPump.builder().addInterceptor(
                    new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Prompt-Regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()))
                    .build());
        } else {
            ViewPump.init(ViewPump.builder().addInterceptor(
                    new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/GothamBook.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()))
                    .build());
        }

        SharedPrefs.putPreference(MyApplication.getInstance(), "language", language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context wrapContextApi24(Context context, int languageCode) {
        Locale newLocale = toLocale(languageCode);
        // This also changes the process-wide default Locale, not just this context.
        Locale.setDefault(newLocale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(newLocale);
        // Updating the existing resources keeps the original context consistent with the returned
        // one.
        updateResourcesLocale(context, languageCode);
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLocale(Context context, int languageCode) {
        Locale target = toLocale(languageCode);
        Locale.setDefault(target);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = target;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}

/*
 * Keeps a local table of text translations keyed by resource entry name and returns them in the
 * current language. syncTranslations downloads the table for the current territory and replaces
 * the stored rows. translate reads one row and picks the column for LanguageHelper's language
 * code. replaceContextResources uses reflection to swap a context's Resources for a
 * TranslatingResources. The static dao is taken from the application's DAO session when the class
 * first loads, so that session must exist before any member here is used.
 */
package app.text;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.api.GeogModel;
import network.ApiClient;
import app.util.LanguageHelper;

import com.lorvorio.hbo.bean.response.LanguageTranslationRsp;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.greendao.LanguageTranslationBean;
import com.lorvorio.hbo.greendao.LanguageTranslationBeanDao;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LanguageTranslationHelper {
    private static LanguageTranslationBeanDao dao = MyApplication.getDaoSession().getLanguageTranslationBeanDao();

    /**
     * Works only when context is an android.app.ContextImpl with an mResources field. Any failure,
     * including another context type or a missing field, is printed and the context keeps its
     * original Resources. The replacement is built from the context's own assets, display metrics
     * and configuration.
     */
    public static void replaceContextResources(Context context) {
        // 反射的方式
        try {
            Class<?> clazz = Class.forName("android.app.ContextImpl");
            Field mResources = clazz.getDeclaredField("mResources");
            mResources.setAccessible(true);
            Resources res = context.getResources();
            TranslatingResources translatingResources = new TranslatingResources(context.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
            mResources.set(context, translatingResources);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case returns one column of the row whose Android key equals the argument: code 2 gives
     * getEn, 1 getZh_Hans, 5 getZh_Hant, 3 getBm, 4 getIdn and 6 getTha. With no matching row
     * every case falls through to the end and null is returned; an unlisted code also returns
     * null.
     */
    static String translate(String android) {
        LanguageTranslationBean bean = dao.queryBuilder().where(LanguageTranslationBeanDao.Properties.Android.eq(android)).unique();
        switch (LanguageHelper.getLanguageCode()) {
            case 2:
                if (bean != null) {
                    return bean.getEn();
                }
            case 1:
                if (bean != null) {
                    return bean.getZh_Hans();
                }
            case 5:
                if (bean != null) {
                    return bean.getZh_Hant();
                }
            case 3:
                if (bean != null) {
                    return bean.getBm();
                }
            case 4:
                if (bean != null) {
                    return bean.getIdn();
                }
            case 6:
                if (bean != null) {
                    return bean.getTha();
                }
        }
        return null;
    }

    /**
     * Inserts or updates by Android key. Null beans and empty keys are skipped, and an existing
     * row's id is copied onto the bean so update overwrites that row instead of inserting a second
     * one.
     */
    private static void saveTranslation(LanguageTranslationBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getAndroid())) {
            LanguageTranslationBean prev = dao.queryBuilder().where(LanguageTranslationBeanDao.Properties.Android.eq(bean.getAndroid()))
                    .unique();
            if (prev == null) {
                dao.insert(bean);
            } else {
                bean.setId(prev.getId());
                dao.update(bean);
            }
        }
    }

    public static Observable<Boolean> syncTranslations() {
        return ApiClient.getApi().getLanguageTranslation(GeogModel.getInstance().getTerritory())
                .map(new Function<LanguageTranslationRsp, Boolean>() {
                    @Override
                    public Boolean apply(LanguageTranslationRsp response) throws Exception {
                        List<LanguageTranslationBean> results = response.getResults();
                        if (results != null) {
                            // Rows are cleared only when the response has results, so a null list
                            // leaves the old translations in place. After clearing,
                            // saveTranslation can only find an earlier entry of this same
                            // response, so for a duplicate key the last entry wins.
                            dao.deleteAll();
                            for (LanguageTranslationBean bean : results) {
                                saveTranslation(bean);
                            }
                        }
                        // Emits true whenever the map runs; an exception thrown here reaches the
                        // subscriber as an error instead.
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

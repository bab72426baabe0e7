/*
 * Wraps the search endpoints of the API service. getSearchCategories calls its endpoint directly
 * with the keyword and the default language tag. Each other public method first resolves the
 * territory through GeogModel and flatMaps it into a private mapper, which sends the request with
 * that territory as the country. No schedulers are applied here.
 */
package app.api;

import com.lorvorio.hbo.bean.response.SearchCategoryResp;
import com.lorvorio.hbo.bean.response.SearchListResponse;
import com.lorvorio.hbo.bean.response.SearchRandomListResp;
import com.lorvorio.hbo.bean.response.SearchResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.util.LanguageHelper;
import network.ApiClient;

/**
 * Consolidates all search-related API calls into a single class.
 */
public class SearchRepository {
    /**
     * Category-based search suggestions.
     */
    public Observable<SearchCategoryResp> getSearchCategories(String keyword) {
        String langCode = LanguageHelper.getDefaultLanguageTag();
        return ApiClient.getService().getSearch(keyword, langCode);
    }

    /**
     * Random search for the current territory.
     */
    public Observable<SearchRandomListResp> getRandomSearch() {
        // Each territory emission starts one request, and that response becomes this stream's
        // output.
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(s -> fetchRandomSearch(s));
    }

    /**
     * Search results.
     *
     * @param keyword the search keyword
     */
    public Observable<SearchResultBean> getSearchResults(String keyword) {
        String langCode = LanguageHelper.getDefaultLanguageTag();
        // Only the keyword and territory reach the request.
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(s -> fetchSearchResults(keyword, s));
    }

    /**
     * Search catalogue list for the current territory and language.
     */
    public Observable<SearchListResponse> getSearchList() {
        String langCode = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(s -> fetchSearchList(langCode, s));
    }

    /**
     * Detailed search result for a specific content.
     */
    public Observable<SearchResultBean> getSearchContentDetail(String contentId) {
        String langCode = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(s -> fetchSearchContentDetail(contentId, s));
    }

    // ──────────────────────────────────────────────
    // Mapper functions
    // ──────────────────────────────────────────────

    private static ObservableSource fetchRandomSearch(final String s) throws Exception {
        // The mappers return a raw ObservableSource, so the element type of each flatMap result
        // comes from the public method's declared return type.
        return ApiClient.getService().listRandomSearch(s);
    }

    private static ObservableSource fetchSearchResults(final String keyword, final String country) throws Exception {
        // The third argument is always null.
        return ApiClient.getService().listResults(keyword, country, null);
    }

    private static ObservableSource fetchSearchList(final String langCode, final String country) throws Exception {
        // The service takes the country first and the language second, the reverse of this
        // mapper's parameter order.
        return ApiClient.getService().listSearch(country, langCode);
    }

    private static ObservableSource fetchSearchContentDetail(final String contentId, final String country) throws Exception {
        // The detail request sends only the content id and the territory.
        return ApiClient.getService().searchContentDetail(contentId, country);
    }
}

// Replacement of the app's browse endpoints (home rows, collections, menu, continue watching,
// My List, detail pages, ratings, search categories, random pick), for the tests and the start
// command. Part of the backend replacement (BackendServer); every answer is computed from the
// request, catalogue.json's "catalogue", browse.json beside it and the signed-in Account's state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.util.ContentTypeMapper;

/**
 * The browse endpoints.
 * <p>
 * <b>Catalogue items</b> (catalogue.json "catalogue") are written as the app's ContentBean reads
 * them, one object a title: a film, a series, each season, each episode, each promo. Every answer
 * that shows a title (detail, lists, collections, search, continue watching, My List, the random
 * pool) hands the item on as it is written, through {@link #media}: a field added to an item
 * reaches all of them.
 * <ul>
 * <li>All items: contentId, contentType ("production" film, "series", "season", "episode",
 * "promo"), territories (where it is offered; answers carry "territory" instead), duration
 * "hh:mm:ss", isFree, dolbyType, image (large), imageSmall (landscape), imagePortrait,
 * availability {availableFrom, availableTo}, metadata {rating, genre, productionDate,
 * titleInformations [{lang "ENG"|"CHN", name, description, directors [{name}], characterCasts
 * [{cast, character}]}]} (an "ENG" entry is required).</li>
 * <li>Seasons: parentId and tvseriesId (the series), seasonNumber. Episodes: parentId and
 * tvseasonId (the season), tvseriesId, seasonNumber, episodeNumber. Promos: parentId (the film or
 * series promoted), and tvseriesId for a series' promos.</li>
 * <li>Server-only fields ({@link #SERVER_ONLY}, left out of answers): addedDaysAgo (the answer's
 * availability.availableFrom becomes that many days before now).</li>
 * </ul>
 * Answers add _id (the contentId) and, to seasons and episodes, seriesTitle and
 * seasonTitleInformations from their series. <b>Other areas' fields</b> go on the items
 * themselves: downloads add "operators" [{isDownloadable, downloadExpiryDays, downloadExpiryHours,
 * ...}] as OperatorsBean reads them, playback adds what its endpoints serve (stream and licence
 * data); a field only a server class reads goes into SERVER_ONLY. The continue-watching entries
 * are the account's ({@link Account#watch}), which a playback handler of POST v1/continuewatch
 * records; contentType as the app sends it ("movie", "tvepisode").
 * <p>
 * <b>browse.json</b>: "collections" (content_id; name, description; masthead "spotlight" or
 * "image" with a hero image; style type; rails and items naming collections or catalogue items;
 * tabs [{name, filteredBy}]; "mobile" is the home layout), "menu" [{collectionId, name, type
 * "menu"|"submenu"}], "overlays", "thematicRails", "searchCategories" [{_id, name, type
 * "category"|"collection", list}] and "ratings" (other viewers' ratings by content id, 1 to 10).
 */
final class BrowseApi {
    private static final String TRAILERS = "Trailers & Extras";
    static final String[] SERVER_ONLY = {"addedDaysAgo"};

    private final BackendServer server;
    private final JsonObject browse;

    BrowseApi(BackendServer server) {
        this.server = server;
        this.browse = BackendServer.loadArea("browse.json");
        server.routePrefix("GET /v1/collection", this::collection);
        server.route("GET /v1/overlay", r -> server.json(200, territoryCopies(browse.getAsJsonArray("overlays"), r.param("territory"))));
        server.route("GET /v1/thematicrail", r -> server.json(200, browse.get("thematicRails").deepCopy()));
        server.route("GET /v1/appmenu", this::appMenu);
        server.route("GET /v1/continuewatch", this::continueWatch);
        server.route("GET /v1/continuewatch/list", this::seriesContinueWatch);
        server.route("POST /v1/continuewatch/hide", this::hideContinueWatch);
        server.route("GET /v1/hbouser/watchlist", this::watchList);
        server.route("POST /v1/hbouser/watchlist", this::addToWatchList);
        server.routePrefix("PATCH /v1/hbouser/watchlist", this::updateWatchList);
        server.route("POST /v1/hbouser/watchlist/remove", this::removeFromWatchList);
        for (String type : new String[]{"movie", "tvseason", "tvepisode", "promo"}) {
            server.route("GET /v1/" + type, r -> detail(r, type));
        }
        server.route("GET /v1/tvseries", this::seriesDetail);
        for (String type : new String[]{"movie", "tvseries", "tvseason", "tvepisode"}) {
            server.route("GET /v1/" + type + "/list", r -> typeList(r, type));
        }
        server.route("GET /v1/promo/list", this::promoList);
        server.route("GET /v1/recommendation", this::recommendation);
        server.route("GET /v1/hbouser/rating", this::ratings);
        server.route("POST /v1/hbouser/rating", this::rate);
        server.route("GET /v1/search", this::searchCategories);
        server.routePrefix("GET /v1/search", this::searchCategory);
        server.route("GET /v1/randomsearch", this::randomPool);
    }

    // ------------------------------------------------------------------ collections and menu

    /**
     * GET v1/collection/{id}?territory&header&type&platform: the collection (the home layout is
     * "mobile") with its rails, tabs and items of that territory; 404 for an unknown id.
     */
    private BackendServer.Answer collection(BackendServer.Request request) {
        String id = request.path.substring("/v1/collection/".length());
        JsonObject data = collectionData(id);
        if (data == null) {
            return server.error(404, "No collection " + id);
        }
        String territory = request.param("territory");
        JsonObject out = rail(data);
        out.addProperty("_id", id);
        out.addProperty("type", "collection");
        out.addProperty("territory", territory);
        out.addProperty("collectionType", "");
        if (data.has("masthead")) {
            JsonObject masthead = new JsonObject();
            masthead.addProperty("style", BackendServer.text(data, "masthead"));
            out.add("masthead", masthead);
        }
        if (data.has("hero")) {
            JsonArray images = new JsonArray();
            for (String subType : new String[]{"hero", "hero_banner"}) {
                JsonObject image = new JsonObject();
                image.addProperty("sub_type", subType);
                image.addProperty("href", BackendServer.text(data, "hero"));
                images.add(image);
            }
            out.add("images", images);
        }
        JsonArray rails = new JsonArray();
        for (String railId : ids(data, "rails")) {
            JsonObject railData = collectionData(railId);
            if (railData != null) {
                rails.add(rail(railData));
            }
        }
        out.add("rails", rails);
        out.add("staticRails", rails.deepCopy());
        JsonArray tabs = new JsonArray();
        for (JsonElement element : data.has("tabs") ? data.getAsJsonArray("tabs") : new JsonArray()) {
            JsonObject tab = element.getAsJsonObject();
            JsonObject l2nav = new JsonObject();
            l2nav.addProperty("content_id", id);
            l2nav.addProperty("filteredBy", BackendServer.text(tab, "filteredBy"));
            l2nav.add("localizations", localizations(tab));
            tabs.add(l2nav);
        }
        out.add("l2nav", tabs);
        JsonArray items = new JsonArray();
        for (String itemId : ids(data, "items")) {
            JsonObject item = catalogueItem(itemId);
            JsonObject tile = collectionData(itemId);
            if (item != null && BackendServer.inTerritory(item, territory)) {
                items.add(media(item, territory));
            } else if (tile != null) {
                items.add(collectionTile(tile));
            }
        }
        out.add("items", items);
        return server.json(200, out);
    }

    /** A collection as a rail of a page: its id, names and style. */
    private JsonObject rail(JsonObject data) {
        JsonObject rail = new JsonObject();
        rail.addProperty("content_id", BackendServer.text(data, "content_id"));
        rail.add("localizations", localizations(data));
        JsonObject style = new JsonObject();
        style.addProperty("type", data.has("style") ? BackendServer.text(data, "style") : "portrait");
        style.addProperty("more", true);
        rail.add("style", style);
        return rail;
    }

    /** A collection as a tile among a page's items: opening it opens the collection's page. */
    private JsonObject collectionTile(JsonObject data) {
        String id = BackendServer.text(data, "content_id");
        JsonObject tile = new JsonObject();
        tile.addProperty("type", "collection");
        tile.addProperty("content_id", id);
        tile.add("localizations", localizations(data));
        JsonArray images = new JsonArray();
        for (String subType : new String[]{"square", "portrait"}) {
            JsonObject image = new JsonObject();
            image.addProperty("sub_type", subType);
            image.addProperty("href", "{base}images/" + id + "-" + subType + ".png");
            images.add(image);
        }
        tile.add("images", images);
        return tile;
    }

    /** GET v1/appmenu?territory&lang: the side menu, in its order. */
    private BackendServer.Answer appMenu(BackendServer.Request request) {
        JsonArray results = territoryCopies(browse.getAsJsonArray("menu"), request.param("territory"));
        int position = 0;
        for (JsonElement element : results) {
            JsonObject item = element.getAsJsonObject();
            item.addProperty("_id", "menu-" + BackendServer.text(item, "collectionId"));
            item.addProperty("position", ++position);
            item.addProperty("status", "active");
            item.add("localizations", localizations(item));
        }
        return server.list(results);
    }

    // ------------------------------------------------------------------ continue watching

    /** GET v1/continuewatch?sessionToken&channelPartnerID&multiProfileId&territory&contentId&lang: the account's entries (of one title when contentId is given); 401 without a session. */
    private BackendServer.Answer continueWatch(BackendServer.Request request) {
        Account account = server.sessionAccount(request);
        if (account == null) {
            return server.unauthorized();
        }
        String contentId = request.param("contentId");
        JsonArray results = new JsonArray();
        for (JsonObject entry : watching(account, request.param("territory"))) {
            if (contentId.isEmpty() || contentId.equals(BackendServer.text(entry, "contentId"))) {
                results.add(entry);
            }
        }
        return server.list(results);
    }

    /** GET v1/continuewatch/list?sessionToken&channelPartnerID&multiProfileId&territory&tvseriesId&lang: a bare array of the account's entries of that series' episodes. */
    private BackendServer.Answer seriesContinueWatch(BackendServer.Request request) {
        Account account = server.sessionAccount(request);
        if (account == null) {
            return server.unauthorized();
        }
        JsonArray results = new JsonArray();
        for (JsonObject entry : watching(account, request.param("territory"))) {
            if (request.param("tvseriesId").equals(BackendServer.text(entry, "tvseriesId"))) {
                results.add(entry);
            }
        }
        return server.json(200, results);
    }

    /** The account's continue-watching entries of titles offered in the territory, latest first. */
    private List<JsonObject> watching(Account account, String territory) {
        List<JsonObject> entries = new ArrayList<>();
        List<Account.Watched> watched = account.getWatching();
        Collections.reverse(watched);
        for (Account.Watched w : watched) {
            JsonObject item = catalogueItem(w.contentId);
            if (item == null || !BackendServer.inTerritory(item, territory)) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("_id", w.id);
            entry.addProperty("contentId", w.contentId);
            entry.addProperty("contentType", w.contentType);
            entry.addProperty("tvseriesId", w.tvseriesId);
            entry.addProperty("duration", BackendServer.text(item, "duration"));
            entry.addProperty("resumeTime", w.resumeTime);
            entry.addProperty("watchStatus", w.watchStatus);
            entry.addProperty("multiProfileId", "0");
            entry.addProperty("isHide", w.hidden);
            entry.addProperty("createdAt", iso(w.updatedAt));
            entry.addProperty("updatedAt", iso(w.updatedAt));
            entry.add("media", media(item, territory));
            entries.add(entry);
        }
        return entries;
    }

    /** POST /v1/continuewatch/hide {continuewatchId[], sessionToken, multiProfileId}: hides those entries from the row. */
    private BackendServer.Answer hideContinueWatch(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = server.accountForToken(BackendServer.text(body, "sessionToken"));
        if (account == null) {
            return server.unauthorized();
        }
        int hidden = 0;
        for (JsonElement id : body.has("continuewatchId") ? body.getAsJsonArray("continuewatchId") : new JsonArray()) {
            hidden += account.hideWatched(id.getAsString()) ? 1 : 0;
        }
        if (hidden == 0) {
            return server.error(404, "No such continue-watching entry");
        }
        return ok();
    }

    // ------------------------------------------------------------------ My List

    /** GET v1/hbouser/watchlist?sessionToken&channelPartnerID&multiProfileId&territory&lang: My List of titles offered in the territory, latest first. */
    private BackendServer.Answer watchList(BackendServer.Request request) {
        Account account = server.sessionAccount(request);
        if (account == null) {
            return server.unauthorized();
        }
        String territory = request.param("territory");
        List<JsonObject> results = new ArrayList<>();
        for (Account.Listed listed : account.getMyList()) {
            JsonObject item = catalogueItem(listed.contentId);
            if (item != null && BackendServer.inTerritory(item, territory)) {
                results.add(0, listEntry(listed, media(item, territory)));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", array(results));
        return server.json(200, answer);
    }

    /** POST v1/hbouser/watchlist (a WatchListBean with sessionToken, contentId, contentType): the entry as listed. */
    private BackendServer.Answer addToWatchList(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = server.accountForToken(BackendServer.text(body, "sessionToken"));
        if (account == null) {
            return server.unauthorized();
        }
        JsonObject item = catalogueItem(BackendServer.text(body, "contentId"));
        if (item == null) {
            return server.error(404, "No content " + BackendServer.text(body, "contentId"));
        }
        Account.Listed listed = account.addToList(BackendServer.text(item, "contentId"), BackendServer.text(body, "contentType"));
        return server.json(200, listEntry(listed, media(item, server.getTerritory())));
    }

    /** PATCH v1/hbouser/watchlist/{id} (status "inactive", sessionToken): takes the entry off My List. */
    private BackendServer.Answer updateWatchList(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = server.accountForToken(BackendServer.text(body, "sessionToken"));
        if (account == null) {
            return server.unauthorized();
        }
        String id = request.path.substring("/v1/hbouser/watchlist/".length());
        if ("inactive".equals(BackendServer.text(body, "status")) && !account.removeFromList(id)) {
            return server.error(404, "No watch-list entry " + id);
        }
        return ok();
    }

    /** POST /v1/hbouser/watchlist/remove {watchlistId[], sessionToken}: takes those entries off My List. */
    private BackendServer.Answer removeFromWatchList(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = server.accountForToken(BackendServer.text(body, "sessionToken"));
        if (account == null) {
            return server.unauthorized();
        }
        for (JsonElement id : body.has("watchlistId") ? body.getAsJsonArray("watchlistId") : new JsonArray()) {
            account.removeFromList(id.getAsString());
        }
        return ok();
    }

    private static JsonObject listEntry(Account.Listed listed, JsonObject media) {
        JsonObject entry = new JsonObject();
        entry.addProperty("_id", listed.id);
        entry.addProperty("contentId", listed.contentId);
        entry.addProperty("contentType", listed.contentType);
        entry.addProperty("multiProfileId", "0");
        entry.addProperty("status", "active");
        entry.add("media", media);
        return entry;
    }

    // ------------------------------------------------------------------ details and lists

    /** GET v1/{movie|tvseason|tvepisode|promo}?contentId&territory&lang: the item of that type offered in the territory; 404 otherwise. */
    private BackendServer.Answer detail(BackendServer.Request request, String tvType) {
        String territory = request.param("territory");
        JsonObject item = catalogueItem(request.param("contentId"));
        if (item == null || !tvType.equals(tvType(item)) || !BackendServer.inTerritory(item, territory)) {
            return server.error(404, "No " + tvType + " " + request.param("contentId"));
        }
        return server.json(200, media(item, territory));
    }

    /**
     * GET v1/tvseries?contentId&territory&header&lang: the series with one season's episodes:
     * header "default" (the first season), "S&lt;n&gt;", or the trailers tab (the series' promos in
     * promoData). "header" lists the tabs: a season each, then the trailers tab when there are promos.
     */
    private BackendServer.Answer seriesDetail(BackendServer.Request request) {
        String territory = request.param("territory");
        String id = request.param("contentId");
        JsonObject series = catalogueItem(id);
        if (series == null || !"tvseries".equals(tvType(series)) || !BackendServer.inTerritory(series, territory)) {
            return server.error(404, "No series " + id);
        }
        List<JsonObject> seasons = new ArrayList<>();
        List<JsonObject> promos = new ArrayList<>();
        for (JsonObject item : catalogue()) {
            if (id.equals(BackendServer.text(item, "tvseriesId")) && BackendServer.inTerritory(item, territory)) {
                if ("season".equals(BackendServer.text(item, "contentType"))) {
                    seasons.add(item);
                } else if ("promo".equals(BackendServer.text(item, "contentType"))) {
                    promos.add(media(item, territory));
                }
            }
        }
        seasons.sort(Comparator.comparingInt(s -> s.get("seasonNumber").getAsInt()));
        JsonArray header = new JsonArray();
        for (JsonObject season : seasons) {
            header.add("S" + season.get("seasonNumber").getAsInt());
        }
        if (!promos.isEmpty()) {
            header.add(TRAILERS);
        }
        String wanted = request.param("header");
        boolean trailers = TRAILERS.equals(wanted) && !promos.isEmpty();
        JsonObject season = null;
        for (JsonObject candidate : seasons) {
            if (("S" + candidate.get("seasonNumber").getAsInt()).equals(wanted)) {
                season = candidate;
            }
        }
        if (season == null && !seasons.isEmpty() && (wanted.isEmpty() || "default".equals(wanted) || trailers)) {
            season = seasons.get(0);
        }
        if (season == null) {
            return server.error(404, "No season " + wanted + " of " + id);
        }
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonObject item : catalogue()) {
            if (BackendServer.text(season, "contentId").equals(BackendServer.text(item, "tvseasonId")) && BackendServer.inTerritory(item, territory)) {
                episodes.add(media(item, territory));
            }
        }
        episodes.sort(Comparator.comparingInt(e -> e.get("episodeNumber").getAsInt()));
        JsonObject out = media(series, territory);
        out.add("header", header);
        out.addProperty("tvseasonCount", seasons.size());
        out.add("tvseasonData", media(season, territory));
        out.add("tvepisodeData", array(episodes));
        out.add("promoData", trailers ? array(promos) : new JsonArray());
        return server.json(200, out);
    }

    /**
     * GET v1/{type}/list?territory&genre&page&perPage|productId: the items of that type offered in
     * the territory, of that genre or product; {total, results} of the page asked for.
     */
    private BackendServer.Answer typeList(BackendServer.Request request, String tvType) {
        String territory = request.param("territory");
        String genre = request.param("genre");
        String productId = request.param("productId");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject item : catalogue()) {
            JsonObject metadata = item.getAsJsonObject("metadata");
            if (tvType.equals(tvType(item)) && BackendServer.inTerritory(item, territory)
                    && (genre.isEmpty() || genre.equalsIgnoreCase(BackendServer.text(metadata, "genre")))
                    && (productId.isEmpty() || productId.equals(BackendServer.text(item, "productId")))) {
                matches.add(media(item, territory));
            }
        }
        int perPage = request.param("perPage").isEmpty() ? matches.size() : Integer.parseInt(request.param("perPage"));
        int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
        int from = Math.min(matches.size(), Math.max(0, (page - 1) * perPage));
        JsonObject answer = new JsonObject();
        answer.addProperty("total", matches.size());
        answer.add("results", array(matches.subList(from, Math.min(matches.size(), from + perPage))));
        return server.json(200, answer);
    }

    /** GET v1/promo/list?parentId|tvseriesId&territory&lang: the promos of that film or series. */
    private BackendServer.Answer promoList(BackendServer.Request request) {
        String parent = request.param("parentId").isEmpty() ? request.param("tvseriesId") : request.param("parentId");
        List<JsonObject> promos = new ArrayList<>();
        for (JsonObject item : catalogue()) {
            if ("promo".equals(tvType(item)) && parent.equals(BackendServer.text(item, "parentId"))
                    && BackendServer.inTerritory(item, request.param("territory"))) {
                promos.add(media(item, request.param("territory")));
            }
        }
        return server.list(array(promos));
    }

    /**
     * GET v1/recommendation?sessionToken&channelPartnerID&multiProfileId&territory&lang&itemsCount:
     * a bare array of the territory's films and series the account has not started, those of a
     * genre it listed or rated first; 401 without a session.
     */
    private BackendServer.Answer recommendation(BackendServer.Request request) {
        Account account = server.sessionAccount(request);
        if (account == null) {
            return server.unauthorized();
        }
        String territory = request.param("territory");
        List<String> liked = new ArrayList<>();
        for (Account.Listed listed : account.getMyList()) {
            liked.add(genre(catalogueItem(listed.contentId)));
        }
        for (String rated : account.getRatings().keySet()) {
            liked.add(genre(catalogueItem(rated)));
        }
        List<String> started = new ArrayList<>();
        for (Account.Watched watched : account.getWatching()) {
            started.add(watched.contentId);
            started.add(watched.tvseriesId);
        }
        List<JsonObject> picks = new ArrayList<>();
        for (JsonObject item : catalogue()) {
            String type = tvType(item);
            if (("movie".equals(type) || "tvseries".equals(type)) && BackendServer.inTerritory(item, territory)
                    && !started.contains(BackendServer.text(item, "contentId"))) {
                picks.add(item);
            }
        }
        picks.sort(Comparator.comparing((JsonObject item) -> !liked.contains(genre(item))));
        int count = request.param("itemsCount").isEmpty() ? picks.size() : Math.min(picks.size(), Integer.parseInt(request.param("itemsCount")));
        JsonArray results = new JsonArray();
        for (JsonObject item : picks.subList(0, count)) {
            results.add(media(item, territory));
        }
        return server.json(200, results);
    }

    // ------------------------------------------------------------------ ratings

    /**
     * GET v1/hbouser/rating?contentId&sessionToken&channelPartnerID&multiProfileId&lang: the
     * title's ratings {ratingOfUser, ratingSum, total}; without contentId, the account's own
     * ratings {results: [RatingResp]}. 401 for a session token that is not (or no longer) valid.
     */
    private BackendServer.Answer ratings(BackendServer.Request request) {
        Account account = server.sessionAccount(request);
        if (account == null && (!request.param("sessionToken").isEmpty() || request.param("contentId").isEmpty())) {
            return server.unauthorized();
        }
        String contentId = request.param("contentId");
        if (contentId.isEmpty()) {
            JsonArray results = new JsonArray();
            for (Map.Entry<String, Integer> rating : account.getRatings().entrySet()) {
                results.add(ratingEntry(rating.getKey(), rating.getValue()));
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            return server.json(200, answer);
        }
        int sum = 0;
        int total = 0;
        JsonArray others = browse.getAsJsonObject("ratings").getAsJsonArray(contentId);
        for (JsonElement rating : others == null ? new JsonArray() : others) {
            sum += rating.getAsInt();
            total++;
        }
        Integer own = account == null ? null : account.getRatings().get(contentId);
        JsonObject answer = new JsonObject();
        answer.addProperty("ratingOfUser", own == null ? 0 : own);
        answer.addProperty("ratingSum", sum + (own == null ? 0 : own));
        answer.addProperty("total", total + (own == null ? 0 : 1));
        return server.json(200, answer);
    }

    /** POST v1/hbouser/rating (RatingCreateReq: sessionToken, contentId, rating "1".."10"): the account's rating of the title. */
    private BackendServer.Answer rate(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = server.accountForToken(BackendServer.text(body, "sessionToken"));
        if (account == null) {
            return server.unauthorized();
        }
        String contentId = BackendServer.text(body, "contentId");
        int rating;
        try {
            rating = Integer.parseInt(BackendServer.text(body, "rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (catalogueItem(contentId) == null || rating < 1 || rating > 10) {
            return server.error(400, "A rating is 1 to 10 of a known title");
        }
        account.rate(contentId, rating);
        JsonObject answer = ratingEntry(contentId, rating);
        answer.addProperty("responseCode", "1");
        answer.addProperty("message", "Success");
        return server.json(200, answer);
    }

    private static JsonObject ratingEntry(String contentId, int rating) {
        JsonObject entry = new JsonObject();
        entry.addProperty("_id", "RT" + contentId);
        entry.addProperty("contentId", contentId);
        entry.addProperty("multiProfileId", "0");
        entry.addProperty("rating", rating);
        return entry;
    }

    // ------------------------------------------------------------------ search

    /** GET v1/search?territory&lang: the search page's suggestions (categories and collections). */
    private BackendServer.Answer searchCategories(BackendServer.Request request) {
        JsonArray results = territoryCopies(browse.getAsJsonArray("searchCategories"), request.param("territory"));
        for (JsonElement element : results) {
            JsonObject category = element.getAsJsonObject();
            category.addProperty("status", "active");
            category.add("localizations", localizations(category));
        }
        return server.list(results);
    }

    /** GET v1/search/{id}?lang: a category's titles offered in the served territory, as {list}; 404 for an unknown id. */
    private BackendServer.Answer searchCategory(BackendServer.Request request) {
        String id = request.path.substring("/v1/search/".length());
        String territory = server.getTerritory();
        for (JsonElement element : browse.getAsJsonArray("searchCategories")) {
            JsonObject category = element.getAsJsonObject();
            if (id.equals(BackendServer.text(category, "_id"))) {
                JsonArray list = new JsonArray();
                for (String contentId : ids(category, "list")) {
                    JsonObject item = catalogueItem(contentId);
                    if (item != null && BackendServer.inTerritory(item, territory)) {
                        list.add(media(item, territory));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("list", list);
                return server.json(200, answer);
            }
        }
        return server.error(404, "No search category " + id);
    }

    /** GET v1/randomsearch?territory: the pool the random pick draws from, the territory's films and series as {contentId, type, media}. */
    private BackendServer.Answer randomPool(BackendServer.Request request) {
        String territory = request.param("territory");
        JsonArray results = new JsonArray();
        for (JsonObject item : catalogue()) {
            String type = tvType(item);
            if (("movie".equals(type) || "tvseries".equals(type)) && BackendServer.inTerritory(item, territory)) {
                JsonObject pick = new JsonObject();
                pick.addProperty("contentId", BackendServer.text(item, "contentId"));
                pick.addProperty("type", type);
                pick.add("media", media(item, territory));
                results.add(pick);
            }
        }
        return server.list(results);
    }

    // ------------------------------------------------------------------ helpers

    /** The item as the app sees it in that territory (see the class comment). */
    private JsonObject media(JsonObject item, String territory) {
        JsonObject out = BackendServer.forTerritory(item, territory);
        out.addProperty("_id", BackendServer.text(item, "contentId"));
        if (item.has("addedDaysAgo")) {
            JsonObject availability = out.has("availability") ? out.getAsJsonObject("availability") : new JsonObject();
            availability.addProperty("availableFrom", iso(System.currentTimeMillis() - item.get("addedDaysAgo").getAsLong() * 24L * 3600L * 1000L));
            out.add("availability", availability);
        }
        for (String field : SERVER_ONLY) {
            out.remove(field);
        }
        JsonObject series = catalogueItem(BackendServer.text(item, "tvseriesId"));
        if (series != null && !out.has("seasonTitleInformations")) {
            JsonArray titles = series.getAsJsonObject("metadata").getAsJsonArray("titleInformations");
            out.add("seasonTitleInformations", titles.deepCopy());
            out.addProperty("seriesTitle", BackendServer.text(titles.get(0).getAsJsonObject(), "name"));
        }
        return out;
    }

    private List<JsonObject> catalogue() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray("catalogue")) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    private JsonObject catalogueItem(String contentId) {
        for (JsonObject item : catalogue()) {
            if (BackendServer.text(item, "contentId").equals(contentId)) {
                return item;
            }
        }
        return null;
    }

    private JsonObject collectionData(String id) {
        for (JsonElement element : browse.getAsJsonArray("collections")) {
            if (id.equals(BackendServer.text(element.getAsJsonObject(), "content_id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The type as the detail paths name it: "movie", "tvseries", "tvseason", "tvepisode", "promo". */
    private static String tvType(JsonObject item) {
        return ContentTypeMapper.toTvType(BackendServer.text(item, "contentType"));
    }

    private static String genre(JsonObject item) {
        return item == null ? "" : BackendServer.text(item.getAsJsonObject("metadata"), "genre");
    }

    /** English names of a data entry as the beans' localizations read them. */
    private static JsonArray localizations(JsonObject named) {
        JsonObject localization = new JsonObject();
        localization.addProperty("locale", "en");
        localization.addProperty("name", BackendServer.text(named, "name"));
        localization.addProperty("title", BackendServer.text(named, "name"));
        localization.addProperty("description", BackendServer.text(named, "description"));
        JsonArray localizations = new JsonArray();
        localizations.add(localization);
        return localizations;
    }

    private static JsonArray territoryCopies(JsonArray entries, String territory) {
        JsonArray copies = entries.deepCopy();
        for (JsonElement element : copies) {
            element.getAsJsonObject().addProperty("territory", territory);
        }
        return copies;
    }

    private static List<String> ids(JsonObject data, String name) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : data.has(name) ? data.getAsJsonArray(name) : new JsonArray()) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private BackendServer.Answer ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "Success");
        return server.json(200, answer);
    }

    private static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

}

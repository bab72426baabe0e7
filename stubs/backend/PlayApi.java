// Replacement of the app's playback endpoints (live guide, live and title playback URLs, the
// position the player reports) and of its media hosts, for the tests and the start command. Part
// of the backend replacement (BackendServer); every answer is computed from the request,
// catalogue.json, play.json beside it and the signed-in Account's state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The playback endpoints and the media. <b>play.json</b>: "media" (the tracks of every title:
 * video heights, audio and subtitle languages as ISO 639-2 codes; and of the live channels),
 * "credits" (opening and ending credits of a title by content id, "hh:mm:ss:SSS"), "schedule"
 * (the programmes of each live channel by channel id: catalogue content ids, aired one after
 * the other for their catalogue length, around the clock from midnight).
 */
final class PlayApi {
    private final BackendServer server;
    private final JsonObject play;
    private final long onAirSince = System.currentTimeMillis() - 60000;

    PlayApi(BackendServer server) {
        this.server = server;
        this.play = BackendServer.loadArea("play.json");
        server.route("GET /v1/epg/now", this::guide);
        server.route("GET /v1/asset/liveplaybackurl", this::livePlayback);
        server.route("GET /v1/asset/playbackurl", this::playback);
        server.route("POST /v1/continuewatch", this::reportPosition);
        server.route("POST /", this::playerReport);
        server.routePrefix("GET /media", this::film);
        server.routePrefix("GET /live", this::live);
    }

    // ------------------------------------------------------------------ live guide

    /**
     * GET v1/epg/now?territory&channel&lang: a bare array, one entry a day from today to the day
     * after tomorrow, of the channel's programmes from the one on air now; times are the server's
     * local time, as the device's clock reads them. 404 for a channel not offered in the territory.
     */
    private BackendServer.Answer guide(BackendServer.Request request) {
        String territory = request.param("territory");
        JsonObject channel = liveChannel(request.param("channel"));
        JsonArray schedule = play.getAsJsonObject("schedule").getAsJsonArray(request.param("channel"));
        if (channel == null || schedule == null || !BackendServer.inTerritory(channel, territory)) {
            return server.error(404, "No guide for channel " + request.param("channel"));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        JsonArray days = new JsonArray();
        for (int d = 0; d < 3; d++) {
            long start = day.getTimeInMillis();
            day.add(Calendar.DATE, 1);
            JsonArray programmes = new JsonArray();
            // The channel's programmes run one after the other from midnight, over and over.
            for (long at = start, i = 0; at < day.getTimeInMillis(); i++) {
                JsonObject item = catalogueItem(schedule.get((int) (i % schedule.size())).getAsString());
                long length = seconds(BackendServer.text(item, "duration")) * 1000;
                if (at + length > now) {
                    programmes.add(programme(item, channel, format.format(new Date(at))));
                }
                at += length;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("_id", BackendServer.text(channel, "_id") + "-" + format.format(new Date(start)).substring(0, 10));
            entry.add("channel", channel.getAsJsonArray("channelId").get(0));
            entry.addProperty("territory", territory);
            entry.addProperty("start", format.format(new Date(start)));
            entry.addProperty("end", format.format(new Date(day.getTimeInMillis())));
            entry.add("programInfomationTable", programmes);
            days.add(entry);
        }
        return server.json(200, days);
    }

    /** A catalogue item as a programme of the guide starting at that time. */
    private static JsonObject programme(JsonObject item, JsonObject channel, String start) {
        JsonObject metadata = item.getAsJsonObject("metadata").deepCopy();
        metadata.addProperty("duration", BackendServer.text(item, "duration"));
        JsonObject event = new JsonObject();
        event.addProperty("_id", BackendServer.text(channel, "_id") + "-" + start);
        event.addProperty("publishedStartTime", start);
        event.addProperty("firstBurst", false);
        event.addProperty("simulcastAsset", false);
        JsonObject programme = new JsonObject();
        programme.addProperty("_id", event.get("_id").getAsString());
        programme.addProperty("contentId", BackendServer.text(item, "contentId"));
        programme.addProperty("productId", BackendServer.text(item, "productId"));
        programme.addProperty("contentType", BackendServer.text(item, "contentType"));
        programme.addProperty("playable", true);
        programme.addProperty("image", BackendServer.text(item, "image"));
        programme.add("metadata", metadata);
        programme.add("scheduleEvent", event);
        return programme;
    }

    // ------------------------------------------------------------------ playback URLs

    /**
     * GET v1/asset/liveplaybackurl?territory&channelId&sessionToken&channelPartnerID&lang: the
     * channel with its stream urls; 401 without a session, 402 for an unsubscribed account, 404
     * for a channel not offered there, code 403 in the answer when too many devices play.
     */
    private BackendServer.Answer livePlayback(BackendServer.Request request) {
        Account account = server.sessionAccount(request);
        JsonObject channel = liveChannel(request.param("channelId"));
        if (account == null) {
            return server.unauthorized();
        }
        if (!account.isSubscribed()) {
            return server.error(402, "A subscription is needed to watch live TV");
        }
        if (channel == null || !BackendServer.inTerritory(channel, request.param("territory"))) {
            return server.error(404, "No channel " + request.param("channelId"));
        }
        JsonObject answer = tooManyViewers(account, request.param("sessionToken"));
        if (answer == null) {
            answer = BackendServer.forTerritory(channel, request.param("territory"));
            answer.addProperty("code", 200);
            answer.addProperty("message", "Success");
        }
        return server.json(200, answer);
    }

    /**
     * GET v1/asset/playbackurl?contentId&territory&operatorId&sessionToken&channelPartnerID&lang
     * [&chromecast]: where the title streams, its licence servers, advisory card and credits.
     * Trailers play for anyone, free titles for a signed-in account, the rest for a subscribed
     * one: 401 without a session, 402 for an unsubscribed account, 404 for a title not offered
     * there, code 403 in the answer when too many devices play.
     */
    private BackendServer.Answer playback(BackendServer.Request request) {
        JsonObject item = catalogueItem(request.param("contentId"));
        if (item == null || !BackendServer.inTerritory(item, request.param("territory")) || seconds(BackendServer.text(item, "duration")) == 0) {
            return server.error(404, "No title " + request.param("contentId"));
        }
        boolean promo = "promo".equals(BackendServer.text(item, "contentType"));
        boolean free = item.has("isFree") && item.get("isFree").getAsBoolean();
        Account account = server.sessionAccount(request);
        if (!promo && account == null) {
            return server.unauthorized();
        }
        if (!promo && !free && !account.isSubscribed()) {
            return server.error(402, "A subscription is needed to watch this title");
        }
        JsonObject answer = account == null ? null : tooManyViewers(account, request.param("sessionToken"));
        if (answer != null) {
            return server.json(200, answer);
        }
        String id = BackendServer.text(item, "contentId");
        answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "Success");
        answer.addProperty("playbackURL", "{base}media/" + id + ".mp4");
        answer.addProperty("castPlaybackURL", "{base}media/" + id + ".mp4");
        answer.addProperty("drmType", "widevine");
        JsonObject licences = new JsonObject();
        licences.addProperty("widevine", "{base}licence/widevine?contentId=" + id);
        licences.addProperty("playready", "{base}licence/playready?contentId=" + id);
        answer.add("licenseURLs", licences);
        String rating = BackendServer.text(item.getAsJsonObject("metadata"), "rating");
        answer.addProperty("rating", rating);
        if (!promo) {
            answer.addProperty("advisoryThemeUrl", "{base}images/advisory-" + rating + ".png");
        }
        JsonObject credits = play.getAsJsonObject("credits").getAsJsonObject(id);
        if (credits != null) {
            answer.add("opencredit", credits.get("opencredit"));
            answer.add("endcredit", credits.get("endcredit"));
        }
        return server.json(200, answer);
    }

    /**
     * The answer refusing a stream when the account's other devices already play as many streams
     * as it may (data accountDefaults.concurrentPlayLimit); otherwise null, and this session's
     * stream starts.
     */
    private JsonObject tooManyViewers(Account account, String sessionToken) {
        int limit = server.data().getAsJsonObject("accountDefaults").get("concurrentPlayLimit").getAsInt();
        if (account.streamsBesides(sessionToken) >= limit) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 403);
            answer.addProperty("message", "Too many devices are playing on this account");
            return answer;
        }
        account.startStream(sessionToken);
        return null;
    }

    // ------------------------------------------------------------------ position

    /**
     * POST v1/continuewatch (ContinueWatchRequest: sessionToken, contentId, contentType,
     * tvseriesId, resumeTime "hh:mm:ss", watchStatus): keeps how far the account watched the title,
     * and the stream of that device ends.
     */
    private BackendServer.Answer reportPosition(BackendServer.Request request) {
        JsonObject body = new JsonParser().parse(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String token = BackendServer.text(body, "sessionToken");
        Account account = server.accountForToken(token);
        if (account == null) {
            return server.unauthorized();
        }
        if (catalogueItem(BackendServer.text(body, "contentId")) == null) {
            return server.error(404, "No title " + BackendServer.text(body, "contentId"));
        }
        account.watch(BackendServer.text(body, "contentId"), BackendServer.text(body, "contentType"),
                BackendServer.text(body, "tvseriesId"), BackendServer.text(body, "resumeTime"), BackendServer.text(body, "watchStatus"));
        account.endStream(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "Success");
        return server.json(200, answer);
    }

    /**
     * POST / (the player's report server, reached through the "api.other.hosts.url" setting):
     * while it plays, the player reports every ten seconds (playerReport: contentID, playerStatus
     * "Playing", "Buffering", "Ended" or "Idle", playtimeInSec; userReport: sessionToken). A device
     * that reports playing keeps its stream; one that has ended or stopped frees it. Any report
     * (crash reports too) is answered "ok".
     */
    private BackendServer.Answer playerReport(BackendServer.Request request) {
        JsonObject report = new JsonParser().parse(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject player = report.getAsJsonObject("playerReport");
        String token = BackendServer.text(report.getAsJsonObject("userReport"), "sessionToken");
        Account account = server.accountForToken(token);
        if (player != null && account != null) {
            String status = BackendServer.text(player, "playerStatus");
            if ("Ended".equals(status) || "Idle".equals(status)) {
                account.endStream(token);
            } else {
                account.startStream(token);
            }
        }
        return new BackendServer.Answer(200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ media

    /** GET /media/{contentId}.mp4 (a Range of it or all): the title as a progressive MP4 of its catalogue length. */
    private BackendServer.Answer film(BackendServer.Request request) {
        String name = request.path.substring("/media/".length());
        JsonObject item = catalogueItem(name.replace(".mp4", ""));
        if (item == null || !name.endsWith(".mp4")) {
            return server.error(404, "No media " + name);
        }
        Media.Film film = new Media.Film(tracks("title"), seconds(BackendServer.text(item, "duration")));
        long from = 0;
        long to = film.size() - 1;
        String range = request.header("Range");
        if (range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Long.parseLong(ends[0]);
            to = ends[1].isEmpty() ? to : Math.min(to, Long.parseLong(ends[1]));
        }
        BackendServer.Answer answer = new BackendServer.Answer(range.isEmpty() ? 200 : 206, "video/mp4", film.open(from, to), to + 1 - from);
        answer.headers.put("Accept-Ranges", "bytes");
        if (!range.isEmpty()) {
            answer.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + film.size());
        }
        return answer;
    }

    /**
     * GET /live/{channelId}/{origin}.m3u8 (origin "index" or "backup", as the channel's url and
     * backup_url name them): an HLS live playlist of the last ten seconds of the channel, which
     * has been on air since a minute before the server started; its init.mp4 and the fragments
     * {origin}-{n}.m4s it lists (n counted in SEGMENT seconds since then, none yet to come).
     */
    private BackendServer.Answer live(BackendServer.Request request) {
        String[] parts = request.path.split("/");
        if (parts.length != 4 || liveChannel(parts[2]) == null) {
            return server.error(404, "No live stream " + request.path);
        }
        long aired = (System.currentTimeMillis() - onAirSince) / 1000 / Media.SEGMENT;
        String name = parts[3];
        if (name.equals("init.mp4")) {
            return new BackendServer.Answer(200, "video/mp4", Media.init(tracks("live")));
        }
        if (name.matches("(index|backup)\\.m3u8")) {
            String origin = name.substring(0, name.indexOf('.'));
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:" + Media.SEGMENT
                    + "\n#EXT-X-MEDIA-SEQUENCE:" + (aired - 5) + "\n#EXT-X-MAP:URI=\"init.mp4\"\n");
            for (long n = aired - 5; n < aired; n++) {
                playlist.append("#EXTINF:").append(Media.SEGMENT).append(".0,\n").append(origin).append('-').append(n).append(".m4s\n");
            }
            return new BackendServer.Answer(200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (name.matches("(index|backup)-\\d+\\.m4s")) {
            long n = Long.parseLong(name.substring(name.indexOf('-') + 1, name.indexOf('.')));
            if (n < aired) {
                return new BackendServer.Answer(200, "video/mp4", Media.fragment(tracks("live"), n));
            }
        }
        return server.error(404, "No live stream " + request.path);
    }

    // ------------------------------------------------------------------ helpers

    private List<Media.Track> tracks(String kind) {
        JsonObject media = play.getAsJsonObject("media").getAsJsonObject(kind);
        List<Integer> heights = new ArrayList<>();
        for (JsonElement height : media.getAsJsonArray("heights")) {
            heights.add(height.getAsInt());
        }
        return Media.tracks(heights, strings(media.getAsJsonArray("audio")), strings(media.getAsJsonArray("subtitles")));
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : array == null ? new JsonArray() : array) {
            list.add(element.getAsString());
        }
        return list;
    }

    /** Seconds of "hh:mm:ss"; 0 for anything else. */
    static long seconds(String hms) {
        String[] parts = hms.split(":");
        return parts.length != 3 ? 0 : Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    private JsonObject liveChannel(String channelId) {
        for (JsonElement element : server.data().getAsJsonArray("liveChannels")) {
            JsonObject channel = element.getAsJsonObject();
            if (channel.getAsJsonArray("channelId").contains(new JsonPrimitive(channelId))) {
                return channel;
            }
        }
        return null;
    }

    private JsonObject catalogueItem(String contentId) {
        for (JsonElement element : server.data().getAsJsonArray("catalogue")) {
            if (contentId.equals(BackendServer.text(element.getAsJsonObject(), "contentId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

}

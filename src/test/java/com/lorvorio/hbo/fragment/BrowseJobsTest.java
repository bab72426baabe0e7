/*
 * Runs the app's browsing journeys against the local backend: home rows and tiles, collection
 * pages, continue watching, watch history, My List, film and series details, search, the random
 * pick, content links and pushes, a failing rail, and the search's two-character minimum. Each
 * test signs in a new account and seeds it on the backend, launches the app, and taps views found
 * by text, id or poster key through the Viewer helpers. It then checks both the screen and what
 * the backend recorded. A lifecycle callback registered before each test collects created
 * activities and player intents, so tests can read what a player was asked to play and finish
 * everything afterwards.
 */
package com.lorvorio.hbo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lorvorio.hbo.Viewer.find;
import static com.lorvorio.hbo.Viewer.poster;
import static com.lorvorio.hbo.Viewer.roots;
import static com.lorvorio.hbo.Viewer.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.Viewer;
import com.lorvorio.hbo.WidevineShadow;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.fragment.detail.EpgMoreFragment;
import com.lorvorio.hbo.service.MyFirebaseMessagingService;
import com.lorvorio.hbo.fragment.detail.MovieDetailFragment;
import com.lorvorio.hbo.fragment.detail.SeasonDetailFragment;
import com.lorvorio.hbo.fragment.more.MyListFragment;
import com.lorvorio.hbo.fragment.search.SearchCategoryFragment;
import com.lorvorio.hbo.fragment.search.SearchListFragment;
import com.lorvorio.hbo.fragment.search.SearchRandomFragment;
import com.lorvorio.hbo.widget.CustomerRatingBar;
import com.lorvorio.hbo.fragment.home.HomeCollectionGenreFragment;
import com.lorvorio.hbo.fragment.home.HomeContentListFragment;
import com.lorvorio.hbo.fragment.home.HomeWatchHistoryFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import backend.Account;
import backend.BackendServer;
import hk.hbo.hbogo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The browse jobs from the app's start, against the backend replacement, on a tall phone screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidevineShadow.class, qualifiers = "w360dp-h3200dp")
public class BrowseJobsTest {
    /**
     * Shared by every test; the tests stay apart only because signIn adds a new account each time.
     */
    private static final BackendServer BACKEND = AppHost.BACKEND;
    /**
     * Static, so the count goes on across the tests and each sign-in gets an email not used
     * before.
     */
    private static int accounts;
    private final AppHost host = new AppHost();
    private Account account;
    /**
     * Filled by AppActivities and finished in closeApp.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Intents of player activities not yet read; playerContent takes the newest one from the end.
     */
    private final List<Intent> players = new ArrayList<>();
    /**
     * The intent that playerContent took last, read by the continue-watching checks for its
     * restart flag.
     */
    private Intent player;

    @BeforeClass
    public static void backend() {
        // Started once for the class; the AppHost of every test talks to it.
        AppHost.startBackend();
    }

    /** A device grants the manifest's install-time permissions; the share dialog checks one. */
    @Before
    public void grantInternetAndFollowPlayers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Registered before any launch, so the first activity of the test is caught too.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new AppActivities());
    }

    /**
     * A device ends the app's process between tests; here its activities are closed, so that none
     * hears the next test's events (the app's event bus is static).
     */
    @After
    public void closeApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Half a second of looper time so that the finishes run through their lifecycle.
        host.runUntil(() -> false, 500);
    }

    /** Keeps the activities the app starts, and each player's intent: a player may finish again before the next look. */
    private class AppActivities implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            // Every created activity is kept, including ones that finish straight away.
            activities.add(activity);
            if (activity instanceof PlayerActivity) {
                players.add(activity.getIntent());
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Signs in a new account of its own, as a stored session. */
    private Account signIn() {
        String email = "browse" + (++accounts) + "@example.com";
        account = BACKEND.addAccount(email, "Passw0rd!");
        account.setCountry("HK");
        // Stored as a session, so the launch goes straight to the signed-in app.
        AppHost.storeSession(email);
        return account;
    }

    private HomeContentListFragment launchHome() {
        host.launch(null);
        // The FILMS row title appearing marks the home rows as loaded.
        host.runUntil(() -> host.current() instanceof MainActivity && text("FILMS") != null, 40000);
        assertNotNull("home rows shown", text("FILMS"));
        // An unsubscribed account is told so first; it browses on.
        click(text("BROWSE"));
        // The home list fragment as shown after BROWSE, or null if none is shown.
        return fragment(HomeContentListFragment.class);
    }

    @Test
    public void homeShowsRowsAndItsTilesOpen() {
        // Seeds a film watched up to 30 minutes and a listed series, so that the CONTINUE WATCHING
        // and MY LIST rows have content.
        signIn().watch("PRD0001", "movie", null, "00:30:00", "watching");
        account.addToList("SER0001", "tvseries");
        launchHome();
        // Waits for the time-left label of the continue-watching tile, the listed series and the
        // last row, EXPLORE.
        host.runUntil(() -> text("1h22m left | PG-13") != null && text("Corner Shop") != null && text("EXPLORE") != null, 10000);
        for (String row : new String[]{"CONTINUE WATCHING", "MY LIST", "FILMS", "SERIES", "WATCH FOR FREE", "RECOMMENDED FOR YOU", "EXPLORE"}) {
            assertNotNull(row, text(row));
        }
        assertNotNull("banner", poster("SER0001-landscape"));
        // The navigation drawer opens from ib_nav and lists the collection shortcuts checked
        // below.
        click(find(v -> v.getId() == R.id.ib_nav));
        assertNotNull(text("Films & Series"));
        assertNotNull(text("Coming Soon"));
        click(find(v -> v.getId() == R.id.ib_close_nav));

        // Poster keys pair a content id or genre with the image's shape.
        click(poster("PRD0004-portrait"));
        waitFor(MovieDetailFragment.class);
        host.runUntil(() -> text("Harbour Lights") != null, 10000);
        assertNotNull(text("Harbour Lights"));
        back();

        // A genre tile opens a collection page whose heading is the genre's name.
        click(poster("drama-square"));
        assertEquals("Drama", waitFor(HomeCollectionGenreFragment.class).getView().<TextView>findViewById(R.id.tv_title).getText().toString());
        back();

        click(poster("EPI010101-portrait"));
        // An episode tile starts playback at once, so it is checked through the player's intent.
        assertEquals("EPI010101", playerContent().getContentId());
    }

    @Test
    public void collectionPageShowsTitleTabsAndRailsAndAnEmptyOneCloses() {
        signIn();
        launchHome();
        click(find(v -> v.getId() == R.id.ib_nav));
        click(text("Films & Series"));
        waitFor(HomeCollectionGenreFragment.class);
        // Five dice titles mean the collection's rails are filled.
        host.runUntil(() -> texts(R.id.dice_title).size() == 5, 10000);
        // The first tv_title is the page heading and the rail titles follow it, while the tab
        // labels use the text id.
        assertEquals("Films & Series", texts(R.id.tv_title).get(0));
        assertEquals(Arrays.asList("ALL", "FILMS", "SERIES"), texts(R.id.text));
        assertEquals(Arrays.asList("FILMS", "SERIES", "EXPLORE MORE"), texts(R.id.tv_title).subList(1, 4));
        // The SERIES tab is picked among the views with the text id, because a plain text search
        // could instead match the rail titled SERIES.
        click(find(v -> v.getId() == R.id.text && "SERIES".contentEquals(((TextView) v).getText())));
        host.runUntil(() -> texts(R.id.dice_title).size() == 2, 10000);
        assertEquals(Arrays.asList("Corner Shop", "Tide Line"), texts(R.id.dice_title));
        back();

        click(text("FILMS"));
        host.runUntil(() -> texts(R.id.dice_title).size() == 3, 10000);
        // The FILMS title opens its own collection page, headed Films.
        assertEquals("Films", texts(R.id.tv_title).get(0));
        back();

        click(find(v -> v.getId() == R.id.ib_nav));
        click(text("Coming Soon"));
        // Coming Soon's page is requested and then closes back to home, as the request log and the
        // home fragment show.
        host.runUntil(() -> fragment(HomeCollectionGenreFragment.class) == null, 10000);
        assertTrue(BACKEND.requestLog().stream().anyMatch(r -> r.startsWith("GET /v1/collection/coming-soon")));
        assertNotNull(fragment(HomeContentListFragment.class));
    }

    @Test
    public void continueWatchingResumesRestartsListsAndRemoves() {
        signIn().watch("PRD0001", "movie", null, "00:30:00", "watching");
        account.watch("EPI010102", "tvepisode", "SER0001", "00:10:00", "watching");
        launchHome();
        // Two time-left labels mean both seeded titles are in the row, with the episode first.
        host.runUntil(() -> texts(R.id.tv_item_bottom_time).size() == 2, 10000);
        assertEquals(Arrays.asList("S1 E2 | 13m left | PG", "1h22m left | PG-13"), texts(R.id.tv_item_bottom_time));

        click(inItem("The Long Harbour", R.id.pb_progress));
        assertEquals("PRD0001", playerContent().getContentId());
        // Tapping the progress bar resumes the title; the default of true makes a missing extra
        // fail.
        assertFalse(player.getBooleanExtra("TAG_NOT_CONTINUE_PLAY", true));
        closePlayer();

        click(inItem("The Long Harbour", R.id.iv_icon_more_layout));
        click(text("Play from beginning"));
        assertEquals("PRD0001", playerContent().getContentId());
        // Play from beginning sets the flag; here the default of false makes a missing extra fail.
        assertTrue(player.getBooleanExtra("TAG_NOT_CONTINUE_PLAY", false));
        closePlayer();

        click(inItem("The Long Harbour", R.id.iv_icon_more_layout));
        click(text("Add to My List"));
        host.runUntil(() -> text("Added to My List") != null, 10000);
        assertEquals("PRD0001", account.getMyList().get(0).contentId);
        // Closes the pop-up that announced the addition, so the next menu can be opened.
        click(find(v -> v.getId() == R.id.continue_popup_close));

        click(inItem("The Long Harbour", R.id.iv_icon_more_layout));
        // Rotating with the menu open recreates the screen, and the menu must not come back:
        // Remove from row stays absent until the menu is opened again.
        host.rotate();
        host.runUntil(() -> texts(R.id.tv_item_bottom_time).size() == 2, 10000);
        assertNull(text("Remove from row"));
        click(inItem("The Long Harbour", R.id.iv_icon_more_layout));
        click(text("Remove from row"));
        click(text("Yes"));
        host.runUntil(() -> texts(R.id.tv_item_bottom_time).size() == 1, 10000);
        assertEquals(Arrays.asList("S1 E2 | 13m left | PG"), texts(R.id.tv_item_bottom_time));
        // Removing from the row hides the backend entry rather than deleting it.
        assertTrue(account.getWatching().stream().anyMatch(w -> w.contentId.equals("PRD0001") && w.hidden));
    }

    @Test
    public void watchHistorySelectsAllAndDeletes() {
        signIn().watch("PRD0001", "movie", null, "00:30:00", "watching");
        account.watch("EPI010102", "tvepisode", "SER0001", "00:10:00", "watching");
        launchHome();
        host.runUntil(() -> text("CONTINUE WATCHING") != null, 10000);
        click(text("CONTINUE WATCHING"));
        waitFor(HomeWatchHistoryFragment.class);
        host.runUntil(() -> text("Stocktake") != null && text("The Long Harbour") != null, 10000);
        // Edit, select all, delete and confirm: afterwards every watch entry must be hidden and
        // the empty page shows its button.
        click(find(v -> v.getId() == R.id.tv_edit));
        click(find(v -> v.getId() == R.id.tv_select_all));
        click(find(v -> v.getId() == R.id.delete_btn));
        click(text("Yes"));
        host.runUntil(() -> find(v -> v.getId() == R.id.btn_go_find_watch) != null, 10000);
        assertTrue(account.getWatching().stream().allMatch(w -> w.hidden));
        // The empty state's button leads back to home.
        click(find(v -> v.getId() == R.id.btn_go_find_watch));
        host.runUntil(() -> fragment(HomeWatchHistoryFragment.class) == null, 10000);
        assertNotNull(fragment(HomeContentListFragment.class));
    }

    @Test
    public void myListAddsAndRemovesFromDetailsAndDeletesFromItsPage() {
        signIn();
        launchHome();
        click(poster("PRD0004-portrait"));
        toggleMyList(waitFor(MovieDetailFragment.class), "Harbour Lights", "PRD0004");
        back();
        click(poster("SER0001-portrait"));
        toggleMyList(waitFor(SeasonDetailFragment.class), "Opening Day", "SER0001");
        back();

        host.runUntil(() -> text("MY LIST") != null, 10000);
        click(text("MY LIST"));
        MyListFragment myList = waitFor(MyListFragment.class);
        host.runUntil(() -> text("Corner Shop") != null && text("Harbour Lights") != null, 10000);
        // The page's own progress bar, the first of that id in its view.
        assertNotEquals(View.VISIBLE, myList.getView().findViewById(R.id.loading_layout_progressbar).getVisibility());
        // The same edit, select all and delete sequence as the watch history page, applied to My
        // List.
        click(find(v -> v.getId() == R.id.tv_edit));
        click(find(v -> v.getId() == R.id.tv_select_all));
        click(find(v -> v.getId() == R.id.delete_btn));
        click(text("Yes"));
        host.runUntil(() -> find(v -> v.getId() == R.id.btn_go_find_watch) != null, 10000);
        // Deleting on this page empties the backend's list itself, unlike the hidden flags of the
        // watch history.
        assertTrue(account.getMyList().isEmpty());
        click(find(v -> v.getId() == R.id.btn_go_find_watch));
        host.runUntil(() -> fragment(MyListFragment.class) == null, 10000);
        assertNotNull(fragment(HomeContentListFragment.class));
    }

    /** On a detail page showing this text: adds the title to My List, takes it off, and adds it again. */
    private void toggleMyList(Fragment page, String shown, String contentId) {
        // Waits for the page's content, then lets it run a further second before the first tap.
        host.runUntil(() -> text(shown) != null, 15000);
        host.runUntil(() -> false, 1000);
        // Three taps starting unlisted give listed, unlisted, listed. After each tap both the
        // button's selected state and the backend list must follow, and the title ends up in My
        // List.
        for (boolean listed : new boolean[]{true, false, true}) {
            click(page.getView().findViewById(R.id.btn_add_list));
            host.runUntil(() -> page.getView().findViewById(R.id.btn_add_list).isSelected() == listed, 10000);
            assertEquals(listed, page.getView().findViewById(R.id.btn_add_list).isSelected());
            assertEquals(listed, account.getMyList().stream().anyMatch(l -> l.contentId.equals(contentId)));
        }
    }

    @Test
    public void filmDetailExtrasRecommendationsRatingShareAndRemoveFromRow() throws Exception {
        signIn().watch("PRD0001", "movie", null, "00:30:00", "watching");
        launchHome();
        click(poster("PRD0001-portrait"));
        MovieDetailFragment page = waitFor(MovieDetailFragment.class);
        // Waits for both the extras rail and the recommendations before checking a cast entry.
        host.runUntil(() -> text("The Long Harbour: Trailer") != null && text("Harbour Lights") != null, 15000);
        assertNotNull(text("Mei Lam"));

        // The trailer's image plays it as PRO0001.
        click(inItem("The Long Harbour: Trailer", R.id.image));
        assertEquals("PRO0001", playerContent().getContentId());
        closePlayer();
        // The trailer's title opens its detail page instead of playing.
        click(text("The Long Harbour: Trailer"));
        host.runUntil(() -> texts(R.id.tv_content_title).contains("The Long Harbour: Trailer"), 10000);
        back();

        // A recommendation opens its own film page.
        click(inItem("Harbour Lights", R.id.iv_item_drama_movie));
        host.runUntil(() -> texts(R.id.tv_content_title).contains("Harbour Lights"), 10000);
        back();

        click(text("Read more"));
        rateFiveStars();
        host.runUntil(() -> account.getRatings().containsKey("PRD0001"), 10000);
        // Five stars is stored on the backend as 10, while the bar shows 5.
        assertEquals(Integer.valueOf(10), account.getRatings().get("PRD0001"));
        assertEquals(5f, stars(find(v -> v.getId() == R.id.rb_content)), 0f);

        click(page.getView().findViewById(R.id.btn_share));
        click(text("Twitter"));
        // Waits until more than one external intent has been sent and reads the last one.
        host.runUntil(() -> host.externalIntents().size() > 1, 10000);
        // The share's url parameter wraps a link whose own link parameter is the app link; st
        // carries the title.
        Uri tweeted = Uri.parse(host.externalIntents().get(host.externalIntents().size() - 1).getData().getQueryParameter("url"));
        Uri link = Uri.parse(tweeted.getQueryParameter("link"));
        assertEquals("PRD0001", link.getQueryParameter("contentId"));
        assertEquals("movie", link.getQueryParameter("contentType"));
        assertEquals("The Long Harbour", tweeted.getQueryParameter("st"));
        // Facebook's feed dialog (its own activity) would load facebook.com: the test takes the
        // intent the app sends it instead of starting it.
        click(page.getView().findViewById(R.id.btn_share));
        // Tapped without click(), which would run the looper for half a second; only the main
        // looper's pending tasks run before the started intent is read.
        assertTrue(tapTarget(text("Facebook")).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent facebook = shadowOf(host.current()).getNextStartedActivityForResult().intent;
        shadowOf(host.current()).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        Bundle feed = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        // The feed link nests the app link in its link parameter, as the Twitter share does.
        assertEquals("PRD0001", Uri.parse(Uri.parse(feed.getString("link")).getQueryParameter("link")).getQueryParameter("contentId"));

        // On the detail page, removing from the row hides the only watching entry, and the button
        // then goes away.
        click(text("Remove from row"));
        click(text("Yes"));
        host.runUntil(() -> account.getWatching().get(0).hidden, 10000);
        assertTrue(account.getWatching().get(0).hidden);
        host.runUntil(() -> text("Remove from row") == null, 10000);
        assertNull(text("Remove from row"));
    }

    @Test
    public void seriesDetailSeasonsEpisodeMoreRatingAndRemoveFromRow() throws Exception {
        signIn().watch("EPI010102", "tvepisode", "SER0001", "00:10:00", "watching");
        launchHome();
        click(poster("SER0001-portrait"));
        waitFor(SeasonDetailFragment.class);
        // Three episode titles mean season one has loaded.
        host.runUntil(() -> texts(R.id.title).size() == 3, 15000);
        assertEquals(Arrays.asList("S1", "S2", "Trailers & Extras"), texts(R.id.text));
        assertEquals(Arrays.asList("Opening Day", "Stocktake", "Closing Time"), texts(R.id.title));
        // The first subtitle names the seeded episode, Stocktake.
        assertEquals("Stocktake", texts(R.id.tv_subTitle).get(0));

        // The rating goes to the watched episode, EPI010102, rather than to the series.
        rateFiveStars();
        host.runUntil(() -> account.getRatings().containsKey("EPI010102"), 10000);
        assertEquals(Integer.valueOf(10), account.getRatings().get("EPI010102"));
        assertEquals(5f, stars(find(v -> v.getId() == R.id.rb_content)), 0f);

        click(text("Remove from row"));
        click(text("Yes"));
        host.runUntil(() -> account.getWatching().get(0).hidden, 10000);
        assertTrue(account.getWatching().get(0).hidden);

        click(text("S2"));
        host.runUntil(() -> texts(R.id.title).contains("Price War"), 10000);
        assertEquals(Arrays.asList("Grand Opening", "Price War"), texts(R.id.title));
        // Season two comes from a tvseries request that carries header=S2.
        assertTrue(BACKEND.requestLog().stream().anyMatch(r -> r.startsWith("GET /v1/tvseries?contentId=SER0001") && r.contains("header=S2")));
        // An episode's more button opens its details in EpgMoreFragment.
        click(inItem("Price War", R.id.more));
        waitFor(EpgMoreFragment.class);
        back();
        click(inItem("Price War", R.id.image));
        // Tapping Price War's image plays it as EPI010202.
        assertEquals("EPI010202", playerContent().getContentId());
    }

    @Test
    public void searchFindsOpensAndBrowsesCategories() {
        signIn();
        launchHome();
        click(text("SEARCH"));
        SearchListFragment search = waitFor(SearchListFragment.class);
        host.runUntil(() -> text("New and Popular") != null, 10000);
        assertNotNull(text("Drama"));
        // Before any typing, neither a result count nor a delete control shows.
        assertNull(find(v -> v.getId() == R.id.result_count || v.getId() == R.id.delete));
        EditText field = search.getView().findViewById(R.id.et);

        // Setting the text triggers the search; harb matches both harbour titles.
        field.setText("harb");
        host.runUntil(() -> texts(R.id.dice_title).size() == 2, 10000);
        assertEquals(Arrays.asList("The Long Harbour", "Harbour Lights"), texts(R.id.dice_title));
        assertEquals("2 results", texts(R.id.result_count).get(0));
        click(text("Harbour Lights"));
        host.runUntil(() -> texts(R.id.tv_content_title).contains("Harbour Lights"), 10000);
        back();

        // A word with no match shows the no-results text, and clearing the field brings the
        // categories back for the next step.
        field.setText("zebra");
        host.runUntil(() -> text("No results found") != null, 10000);
        assertNotNull(text("No results found"));
        field.setText("");

        click(text("New and Popular"));
        waitFor(SearchCategoryFragment.class);
        // Four dice titles mean the category page's first tab is filled.
        host.runUntil(() -> texts(R.id.dice_title).size() == 4, 10000);
        assertEquals(Arrays.asList("Everything", "Added This Month", "Movies", "Series"), texts(R.id.text));
        assertEquals(Arrays.asList("Harbour Lights", "Corner Shop", "The Long Harbour", "Tide Line"), texts(R.id.dice_title));
        click(text("Added This Month"));
        // Tab changes are checked after only click's half-second run, with no further wait.
        assertEquals(Arrays.asList("Harbour Lights", "Corner Shop"), texts(R.id.dice_title));
        click(text("Series"));
        assertEquals(Arrays.asList("Corner Shop", "Tide Line"), texts(R.id.dice_title));
        back();

        click(text("Drama"));
        host.runUntil(() -> fragment(HomeCollectionGenreFragment.class) != null && texts(R.id.tv_title).contains("Drama"), 10000);
        assertNotNull(fragment(HomeCollectionGenreFragment.class));
    }

    @Test
    public void randomPickRerollsOpensAndPlays() {
        signIn();
        launchHome();
        click(text("SEARCH"));
        waitFor(SearchListFragment.class);
        click(text("Feeling lucky?"));
        waitFor(SearchRandomFragment.class);
        List<String> films = Arrays.asList("The Long Harbour", "Paper Kites", "Harbour Lights");
        // Rolls until a film comes up, so that Info opens a film page.
        String film = rollUntil(films);
        click(find(v -> v.getId() == R.id.info));
        waitFor(MovieDetailFragment.class);
        host.runUntil(() -> texts(R.id.tv_content_title).contains(film), 10000);
        assertEquals(film, texts(R.id.tv_content_title).get(0));
        back();

        String series = rollUntil(Arrays.asList("Corner Shop", "Tide Line"));
        // For a series pick, the start button plays its first episode, checked through the player
        // intent's episode number and series title.
        click(find(v -> v.getId() == R.id.btn_start));
        ContentBean episode = playerContent();
        assertEquals(1, episode.getEpisodeNumber());
        assertEquals(series, episode.getSeriesTitle());
    }

    /** Rolls the dice until the pick is one of these titles; each roll picks another title. */
    private String rollUntil(List<String> titles) {
        // At most 30 rolls. Each tap must change the pick, so a stuck dice fails at once, and 30
        // misses end in an AssertionError.
        for (int roll = 0; roll < 30; roll++) {
            // Reads the pick only once the start button's label begins with Start.
            host.runUntil(() -> texts(R.id.btn_start).get(0).startsWith("Start"), 10000);
            String picked = texts(R.id.random_search_text).get(0);
            if (titles.contains(picked)) {
                return picked;
            }
            click(find(v -> v.getId() == R.id.iv_dice));
            // The pick must change after the tap; the same title twice fails the assertion below.
            host.runUntil(() -> !picked.equals(texts(R.id.random_search_text).get(0)), 10000);
            assertNotEquals(picked, texts(R.id.random_search_text).get(0));
        }
        throw new AssertionError("no pick among " + titles);
    }

    @Test
    public void contentLinkAndPushOpenTheTitlesDetail() throws Exception {
        signIn();
        // The deep link opens the series page directly, where its three episodes must show.
        host.launch("streamapp://open?contentId=SER0001&contentType=series");
        waitFor(SeasonDetailFragment.class);
        host.runUntil(() -> texts(R.id.title).size() == 3, 20000);
        assertEquals(Arrays.asList("Opening Day", "Stocktake", "Closing Time"), texts(R.id.title));

        // A push about a film arrives while the app is closed, and its notification is tapped.
        host.close();
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Harbour Lights");
        push.putString("title_en", "Harbour Lights");
        push.putString("message_en", "Now showing");
        push.putString("contentId", "PRD0004");
        push.putString("contentType", "movie");
        // The service is created and handed the message directly; it posts the notification that
        // is matched below by title.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification titled Harbour Lights is picked, and its content intent is sent as a
        // tap would send it.
        shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "Harbour Lights".contentEquals(shadowOf(n).getContentTitle())).findFirst().get().contentIntent.send();
        // The tap must reopen the main activity on the film's detail page.
        host.runUntil(() -> texts(R.id.tv_content_title).contains("Harbour Lights"), 20000);
        assertTrue(host.current() instanceof MainActivity);
        assertEquals("Harbour Lights", texts(R.id.tv_content_title).get(0));
    }

    @Test
    public void aFailedRailLeavesItsRowEmptyAndTheOthersShow() {
        // The films rail request answers 503. The finally block resets it with 0, so later tests
        // get normal responses even if the launch fails.
        BACKEND.setServerError("/v1/collection/films", 503);
        try {
            signIn();
            launchHome();
            // EXPLORE, the last row, having height marks the home page as done.
            host.runUntil(() -> rowHeight("EXPLORE") > 1, 10000);
        } finally {
            BACKEND.setServerError("/v1/collection/films", 0);
        }
        // The failed row collapses to 1 px while the other rows keep their content.
        assertEquals(1, rowHeight("FILMS"));
        for (String row : new String[]{"SERIES", "WATCH FOR FREE", "EXPLORE"}) {
            assertTrue(row, rowHeight(row) > 1);
        }
    }

    /** The height of the home row titled so: 1 px when the row is collapsed. */
    private int rowHeight(String title) {
        View shown = text(title);
        // 0 when the title is not found, so a missing row also fails the greater-than-one checks.
        return shown == null ? 0 : ((View) shown.getParent()).getHeight();
    }

    @Test
    public void aSearchUnderTwoCharactersSendsNothing() {
        signIn();
        launchHome();
        click(text("SEARCH"));
        EditText field = waitFor(SearchListFragment.class).getView().findViewById(R.id.et);
        // Cleared once the page is open, so only requests caused by typing are counted.
        BACKEND.clearRequestLog();
        field.setText("h");
        // Two seconds with one character typed: no allsearch request may appear.
        host.runUntil(() -> false, 2000);
        assertTrue(BACKEND.requestLog().stream().noneMatch(r -> r.startsWith("GET /v1/allsearch")));
        field.setText("ha");
        host.runUntil(() -> BACKEND.requestLog().stream().anyMatch(r -> r.startsWith("GET /v1/allsearch")), 5000);
        // The request must carry hidePromo=true ahead of the search term.
        assertTrue(BACKEND.requestLog().stream().anyMatch(r -> r.startsWith("GET /v1/allsearch?hidePromo=true&search=ha&")));
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Fragment> T waitFor(Class<T> type) {
        // The fragment must also have its view, so callers can use getView at once.
        host.runUntil(() -> fragment(type) != null && fragment(type).getView() != null, 15000);
        T found = fragment(type);
        assertNotNull(type.getSimpleName() + " shown", found);
        return found;
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Looks in the current activity for a shown fragment of this type, or null.
        return Viewer.shown(host.current(), type);
    }

    /** The texts of the shown views with this id, in screen order. */
    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collectTexts(root, id, texts);
        }
        return texts;
    }

    /**
     * Only visible views count, and a view that is not visible hides its whole subtree. The walk
     * is depth-first, which gives the order the lists are compared in.
     */
    private static void collectTexts(View view, int id, List<String> texts) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view.getId() == id && view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    private void back() {
        // Back on the current activity, followed by a second of looper time for the change of
        // screen.
        host.current().onBackPressed();
        host.runUntil(() -> false, 1000);
    }

    /** The content of the player the app started last; with the player's intent. */
    private ContentBean playerContent() {
        // Takes the newest intent off the list, so each later call needs a new player start.
        host.runUntil(() -> !players.isEmpty(), 10000);
        assertFalse("player started", players.isEmpty());
        player = players.remove(players.size() - 1);
        return (ContentBean) player.getSerializableExtra("TAG_CONTENTBEAN");
    }

    private void closePlayer() {
        // The player may have finished by itself; either way the test ends back on the main
        // activity.
        host.runUntil(() -> host.current() instanceof MainActivity || host.current() instanceof PlayerActivity, 5000);
        if (host.current() instanceof PlayerActivity) {
            host.current().finish();
        }
        host.runUntil(() -> host.current() instanceof MainActivity, 10000);
        host.runUntil(() -> false, 1000);
    }

    /** The view with this id in the item (its parent, or the parent's parent) that shows this text. */
    private View inItem(String text, int id) {
        // Matches a view with the id whose parent or grandparent contains a view showing the text;
        // find returns the first match.
        Predicate<View> shows = t -> t instanceof TextView && text.contentEquals(((TextView) t).getText());
        return find(v -> v.getId() == id && (find((View) v.getParent(), shows) != null
                || v.getParent().getParent() instanceof View && find((View) v.getParent().getParent(), shows) != null));
    }

    /** Taps the rating trigger, which covers the stars, and picks five stars in the pop-up. */
    private void rateFiveStars() {
        // The trigger is an R.id.view inside a RelativeLayout, and it must have the size of the
        // rating bar beside it, so a tap anywhere on the stars lands on it.
        View trigger = find(v -> v.getId() == R.id.view && v.getParent() instanceof RelativeLayout);
        View shown = ((View) trigger.getParent()).findViewById(R.id.rb_content);
        assertTrue(shown.getWidth() > 0);
        assertEquals(shown.getWidth(), trigger.getWidth());
        assertEquals(shown.getHeight(), trigger.getHeight());
        click(trigger);
        View stars = find(v -> v.getId() == R.id.rb);
        // Pressing and releasing one pixel from the right end of the pop-up's bar picks the
        // highest rating, five stars.
        touch(stars, MotionEvent.ACTION_DOWN, stars.getWidth() - 1);
        touch(stars, MotionEvent.ACTION_UP, stars.getWidth() - 1);
    }

    /** The stars a rating bar shows. */
    private static float stars(View bar) throws ReflectiveOperationException {
        // Reads the bar's private star field by reflection.
        Field star = CustomerRatingBar.class.getDeclaredField("star");
        star.setAccessible(true);
        return star.getFloat(bar);
    }

    private void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Touches at the view's vertical centre.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
        host.runUntil(() -> false, 300);
    }

    /** Taps the view: the nearest of it and its parents that listens for taps. */
    private void click(View view) {
        // performClick returns true only when a listener ran, so a tap that reaches no listener
        // fails the test.
        assertTrue(tapTarget(view).performClick());
        host.runUntil(() -> false, 500);
    }

    private static View tapTarget(View view) {
        assertNotNull("view to tap", view);
        // Climbs to the nearest view with a click listener, stopping at the top of the tree. The
        // top is returned even without a listener, and click's assertion then fails.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}

/*
 * Robolectric tests that launch MainActivity on the JSON database and check what the screen and
 * the shared preferences hold. The database is stubs/database.json, unless a test points the
 * "firebase.database.file" property at another file. Each test starts from a fresh process through
 * Start.startProcess and launches through launch(). It then drives the UI through the drawer menu,
 * the toolbar or a list row, idling the main looper so that posted database answers and drawer
 * slides can run. Rows are compared as the texts Start.rows reads from freshly bound view holders.
 * Interstitial requests are counted from the "Ads" log tag that the ad classes write to.
 */
package me.privevia.burmatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import me.privevia.burmatv.helper.Model;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by launch() or directly by a test; rows(), preferences(), banner() and tapDrawer() read
     * it, so they only work after it is set.
     */
    private MainActivity activity;

    @Before
    public void startProcess() throws ReflectiveOperationException {
        // Clears AppRate's singleton and sets up Picasso's provider again, so rate-dialog state
        // held by the singleton does not carry over from an earlier test in the same JVM.
        Start.startProcess();
    }

    @After
    public void useStubData() {
        // A system property outlives the test, so without this a database chosen by useDatabase
        // would be read by every later test.
        System.clearProperty("firebase.database.file");
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start, postCreate and resume. The idle that
        // follows delivers the database answers, which Query posts to the main looper, so the list
        // is filled when launch returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // The paused main looper runs posted tasks only when told to. One second of idling runs
        // tasks posted with no delay, such as the database answers, plus any delayed task that
        // falls due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** What the next frames do: the drawer slides to where it is going. */
    private DrawerLayout settledDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        idle();
        // computeScroll moves the drawer's slide on by the time that idle() advanced. The idles
        // before and after it run what is posted around the slide, so that isDrawerOpen sees the
        // end state.
        drawer.computeScroll();
        idle();
        return drawer;
    }

    private void tapDrawer(int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Runs the menu item's action as a tap would, so MainActivity's drawer handler runs. The
        // idle afterwards delivers any database answer requested for the chosen section.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private List<String> rows() {
        // Each string is one adapter position: a header gives its title alone, and a post gives
        // "title | description | likes", as the assertions below show.
        return Start.rows(activity.findViewById(R.id.list));
    }

    private SharedPreferences preferences() {
        // The preferences file named after the package, where these tests find adsType, numAds,
        // showAds and interNum.
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    private RelativeLayout banner() {
        return activity.findViewById(R.id.bannerView);
    }

    private static void useDatabase(String json) throws Exception {
        // Query reads the file named by the property on every listener call, so each launch after
        // this one sees this text; the file is removed when the JVM exits.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes());
        System.setProperty("firebase.database.file", file.getPath());
    }

    private static long interstitialRequests() {
        // Counts only "Ads" log lines that start with "Interstitial", one for each interstitial
        // load request; banner loads log "Banner" and are not counted.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("Interstitial")).count();
    }

    @Test
    public void startShowsToolbarDrawerAndList() {
        launch();
        assertEquals("Burma TV", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        assertEquals(6, navigationView.getMenu().size());
        assertTrue(navigationView.getMenu().findItem(R.id.nav_home).isChecked());
        assertFalse(settledDrawer().isDrawerOpen(Gravity.START));
        // 14 = 1 "Latest Posts" header with 5 posts, plus 1 "Featured" header with 3 posts, plus 1
        // "Highlighted" header with 3 posts.
        assertEquals(14, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void finishesWithoutNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(launch().isFinishing());
    }

    @Test
    public void homeListShowsFirstPostsThenFeaturedThenHighlighted() {
        launch();
        // On the home list, Featured and Highlighted each stop at three posts. Their own drawer
        // sections below show a fourth post, "Travel Diary" and "Comedy Night".
        assertEquals(Arrays.asList("Latest Posts",
                "Morning News | News | 13", "Cooking Show | Food | 23", "Football Live | Sports | 33",
                "Music Hour | Music | 43", "Drama Episode 1 | Drama | 53",
                "Featured", "Morning News | News | 13", "Music Hour | Music | 43", "Drama Episode 1 | Drama | 53",
                "Highlighted", "Football Live | Sports | 33", "Weather Report | News | 63", "Tech Talk | Science | 73"), rows());
    }

    @Test
    public void drawerListsCloseTheDrawerAndCallAds() {
        launch();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        assertTrue(settledDrawer().isDrawerOpen(Gravity.START));
        tapDrawer(R.id.nav_news);
        assertFalse(settledDrawer().isDrawerOpen(Gravity.START));
        // The News section gives 11 rows, and index 10 is the last of them, "Kids Corner".
        assertEquals(11, rows().size());
        assertEquals("Kids Corner | Kids | 103", rows().get(10));
        tapDrawer(R.id.nav_featured);
        assertEquals(Arrays.asList("Featured", "Morning News | News | 13", "Music Hour | Music | 43",
                "Drama Episode 1 | Drama | 53", "Travel Diary | Travel | 83"), rows());
        tapDrawer(R.id.nav_highlighted);
        assertEquals(Arrays.asList("Highlighted", "Football Live | Sports | 33", "Weather Report | News | 63",
                "Tech Talk | Science | 73", "Comedy Night | Comedy | 93"), rows());
        tapDrawer(R.id.nav_home);
        assertEquals(14, rows().size());
        // The four section taps (News, Featured, Highlighted, Home) are expected to count four
        // calls; opening and closing the drawer counts none.
        assertEquals(4, preferences().getInt("interNum", 0));
    }

    @Test
    public void sectionChosenBeforeTheFirstRepliesShowsOnlyThatSection() {
        // Built without idling, so no database answer has arrived when Featured is tapped. The
        // idle in tapDrawer then delivers the launch's answers and the section's answer together,
        // and the list must still show only Featured.
        activity = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        tapDrawer(R.id.nav_featured);
        assertEquals(Arrays.asList("Featured", "Morning News | News | 13", "Music Hour | Music | 43",
                "Drama Episode 1 | Drama | 53", "Travel Diary | Travel | 83"), rows());
        // No interstitial load is expected from this early tap, even though numAds is stored as 3
        // by the time the looper has run.
        assertEquals(0, interstitialRequests());
        assertEquals(3, preferences().getInt("numAds", 0));
    }

    @Test
    public void contactShowsToastAndShareSendsStoreLink() {
        launch();
        tapDrawer(R.id.nav_contact);
        assertEquals("Not Available Now", ShadowToast.getTextOfLatestToast());
        tapDrawer(R.id.nav_share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=me.privevia.burmatv"));
        // Contact and Share leave interNum at 0, unlike the section items.
        assertEquals(0, preferences().getInt("interNum", 0));
    }

    @Test
    public void toolbarHomeButtonTogglesDrawer() {
        launch();
        // The first toggle is expected to report the item as handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(settledDrawer().isDrawerOpen(Gravity.START));
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(settledDrawer().isDrawerOpen(Gravity.START));
    }

    @Test
    public void adSettingsAreStoredAndBannerShown() {
        launch();
        // These are the values in stubs/database.json, read when no other file is set.
        assertEquals(1, preferences().getInt("adsType", 0));
        assertEquals(3, preferences().getInt("numAds", 0));
        assertTrue(preferences().getBoolean("showAds", false));
        assertEquals(1, banner().getChildCount());
        assertTrue(banner().getChildAt(0) instanceof AdView);
    }

    @Test
    public void failedReadStillShowsBannerAndStoresNothing() throws Exception {
        // "not json" makes the JSONObject constructor in Query throw, so the listeners get
        // onCancelled instead of data. The test expects an empty list, no numAds stored, and a
        // banner added anyway.
        useDatabase("not json");
        launch();
        assertTrue(rows().isEmpty());
        assertFalse(preferences().contains("numAds"));
        assertTrue(banner().getChildAt(0) instanceof AdView);
    }

    @Test
    public void noBannerWhenAdsAreOff() throws Exception {
        // Valid data with showAds false and no posts: showAds is expected to be stored as false
        // and the banner container left without children.
        useDatabase("{\"adsType\": 1, \"numAds\": 3, \"showAds\": false, \"posts\": {}}");
        launch();
        assertFalse(preferences().getBoolean("showAds", true));
        assertEquals(0, banner().getChildCount());
    }

    @Test
    public void interstitialRequestedEveryNumAdsCalls() {
        launch();
        for (int call = 0; call < 4; call++) {
            tapDrawer(R.id.nav_featured);
        }
        // Four Featured taps raise interNum to 4, and with numAds 3 from the default data, two
        // interstitial requests are expected in the log.
        assertEquals(4, preferences().getInt("interNum", 0));
        assertEquals(2, interstitialRequests());
    }

    /** Moves AppRate's first-launch record back, as if the app had been installed that long ago. */
    private void installedDaysAgo(int days) {
        long time = System.currentTimeMillis() - Duration.ofDays(days).toMillis();
        // commit() writes before it returns, so the next launch() already reads the moved dates.
        activity.getSharedPreferences("androidrate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("androidrate_install_date", time).putLong("androidrate_remind_interval", time).commit();
    }

    @Test
    public void rateDialogAfterSevenDaysAndFourLaunches() {
        launch();
        installedDaysAgo(8);
        launch();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        installedDaysAgo(6);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        installedDaysAgo(8);
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void postRowShowsPostAndLoadsImage() {
        // Picasso logging makes each image request appear under the "Picasso" tag, where the last
        // assertion looks for the first post's image URL.
        Picasso.get().setLoggingEnabled(true);
        launch();
        RecyclerView list = activity.findViewById(R.id.list);
        // findViewHolderForAdapterPosition returns only rows that are laid out, so these tests use
        // the top rows: position 0 is the header and 1 is the first post.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Latest Posts", ((TextView) header.findViewById(R.id.txtHeader)).getText().toString());
        View post = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Morning News", ((TextView) post.findViewById(R.id.list_title)).getText().toString());
        assertEquals("News", ((TextView) post.findViewById(R.id.list_desc)).getText().toString());
        assertEquals("13", ((TextView) post.findViewById(R.id.list_like)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("Picasso").stream().anyMatch(log -> log.msg.contains("http://localhost:8080/1.png")));
    }

    @Test
    public void tappingPostOpensWatchScreenWithModelAndCallsAds() {
        launch();
        RecyclerView list = activity.findViewById(R.id.list);
        // Position 2 is the second post, "Cooking Show". Its click is expected to open
        // WatchActivity with that post's Model under "modelData" and to count one call in
        // interNum.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.list_root).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchActivity.class.getName(), started.getComponent().getClassName());
        Model model = (Model) started.getSerializableExtra("modelData");
        assertEquals("2", model.getmId());
        assertEquals("Cooking Show", model.getmName());
        assertEquals("http://localhost:8080/2b.mp4", model.getmSvr2());
        assertEquals(1, preferences().getInt("interNum", 0));
    }
}

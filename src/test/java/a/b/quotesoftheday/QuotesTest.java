/*
 * Robolectric tests that run MainActivity and DetailActivity against a local HTTP server serving a
 * folder of feed images. The JVM's HTTP proxy properties point at that server, so the app's own
 * URLs reach it. Each test starts the server and the activity through start, then drives taps and
 * waits with waitFor, which advances the paused main looper and sleeps so the app's background
 * download threads can finish. The tap and assert helpers check the intents the app starts,
 * including the downloaded image read back through its content URI. After each test the server
 * stops and FileProvider's static root cache is cleared.
 */
package a.b.quotesoftheday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import feedhost.FeedHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    /** The shipped feed folder: three images of different widths, in the feed's order. */
    private static final File FEED = new File("stubs/feed");
    /**
     * These are parallel arrays indexed by feed position; each served image has its own width, so
     * a row's bitmap width tells which image it shows.
     */
    private static final String[] IMAGES = {"quote1.png", "quote2.png", "quote3.png"};
    private static final int[] WIDTHS = {60, 80, 100};

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    private HttpServer feedHost;
    private MainActivity activity;
    private RecyclerView grid;

    /** Serves folder as the feed host and starts MainActivity. */
    private void start(File folder) throws Exception {
        // Port 0 lets the server take any free port, and the port it got is read back below.
        feedHost = FeedHost.start(folder, 0);
        // With these properties, java.net URL connections such as those Utils.read opens send
        // plain HTTP requests to the local server, which answers by path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feedHost.getAddress().getPort()));
        // setup drives the activity through create, start and resume before the grid is looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.recyclerView);
    }

    /**
     * Returns only once every row shows its own image, so later taps find rows that are laid out
     * and loaded.
     */
    private void startWithFeed() throws Exception {
        start(FEED);
        for (int i = 0; i < IMAGES.length; i++) {
            waitForImage(grid, i);
        }
    }

    @After
    public void stopFeedHost() throws Exception {
        // stop(0) closes the server without waiting for open exchanges.
        feedHost.stop(0);
        // FileProvider keeps its roots in a static cache, and each test has a data folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence setAccessible and get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper, and lets the network threads work, until condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds, each advancing the main looper's clock by 100 ms to run due posts
        // and then sleeping 20 ms of real time for the worker threads; that is about 5 s of real
        // time before the final assert fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when no holder is laid out at that position, for example for an off-screen row.
        return holder == null ? null : holder.itemView;
    }

    /** Waits until the row at position shows the served image at that position, not noimage. */
    private static void waitForImage(final RecyclerView list, final int position) throws InterruptedException {
        waitFor(() -> {
            View row = row(list, position);
            Drawable drawable = row == null ? null : ((ImageView) row.findViewById(R.id.image)).getDrawable();
            // A missing row or a non-bitmap drawable means the row is not ready yet; the width
            // check rejects a bitmap that belongs to another position.
            return drawable instanceof BitmapDrawable
                    && ((BitmapDrawable) drawable).getBitmap().getWidth() == WIDTHS[position];
        });
    }

    /**
     * Taps a row's button and returns the intent it started; when viaAd, the loading dialog shows
     * first and the intent starts only once the ad is done.
     */
    private static Intent tap(Activity from, View row, int button, boolean viaAd) throws InterruptedException {
        row.findViewById(button).performClick();
        // The latest dialog may come from an earlier tap, so only a dialog still showing counts as
        // this tap's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(viaAd, dialog != null && dialog.isShowing());
        // Nothing starts during the click itself: the intent waits for the image download and,
        // when viaAd, for the ad.
        assertNull(shadowOf(from).peekNextStartedActivity());
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        if (viaAd) {
            // By the time the intent starts, the loading dialog must be gone.
            assertFalse(dialog.isShowing());
        }
        // getNextStartedActivity consumes the intent, so the next tap's peek sees only its own.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Checks that send is ACTION_SEND of an image whose content URI holds the served image. */
    private static void assertSends(Activity from, Intent send, int position) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The stream must be a content URI, which the activity's resolver can open below.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading through the resolver checks the saved copy byte for byte against the file in the
        // served inspiration folder.
        try (InputStream in = from.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(new File(FEED, "inspiration/" + IMAGES[position]).toPath()),
                    in.readAllBytes());
        }
    }

    private static void assertShares(Activity from, Intent chooser, int position) throws Exception {
        // The chooser wraps the send intent in EXTRA_INTENT, which is then checked like a direct
        // send.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSends(from, chooser.getParcelableExtra(Intent.EXTRA_INTENT), position);
    }

    private static void assertWhatsapp(Activity from, Intent send, int position) throws Exception {
        // The package restriction is the only difference from the intent a share wraps.
        assertEquals("com.whatsapp", send.getPackage());
        assertSends(from, send, position);
    }

    @Test
    public void startShowsEveryQuoteOfTheFeedAndTheBanner() throws Exception {
        startWithFeed();
        // Three served images must give three rows, and this only runs after every image has
        // loaded.
        assertEquals(IMAGES.length, grid.getAdapter().getItemCount());
        View banner = activity.findViewById(R.id.ad_view);
        assertTrue(banner instanceof AdView && banner.isShown());
    }

    @Test
    public void emptyFeedLeavesTheGridEmpty() throws Exception {
        // The inspiration folder exists but holds no images, so the feed answers an empty array
        // rather than failing.
        temporaryFolder.newFolder("inspiration");
        start(temporaryFolder.getRoot());
        // There is no condition to wait on, so ten rounds of 100 ms looper time and 50 ms sleep
        // give the fetch time to come back.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // An empty list leaves the grid without an adapter, and the activity keeps running.
        assertNull(grid.getAdapter());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        start(FEED);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the negative click posted before the check that the activity stays.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button has to finish the activity once its posted work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheRowsImageEveryFourthTapAfterAnAd() throws Exception {
        startWithFeed();
        // The first three share taps, on rows 0 to 2, start the chooser directly with no ad.
        for (int i = 0; i < 3; i++) {
            assertShares(activity, tap(activity, row(grid, i), R.id.shareButton, false), i);
        }
        // The fourth share tap shows the loading dialog and starts the chooser only after the ad
        // closes; the fifth is direct again, so the ad comes every fourth tap.
        assertShares(activity, tap(activity, row(grid, 1), R.id.shareButton, true), 1);
        assertShares(activity, tap(activity, row(grid, 2), R.id.shareButton, false), 2);
    }

    @Test
    public void whatsappCountsItsOwnTaps() throws Exception {
        startWithFeed();
        // Three share taps come first: if they counted toward the other button, its next tap would
        // need the ad.
        for (int i = 0; i < 3; i++) {
            tap(activity, row(grid, i), R.id.shareButton, false);
        }
        for (int i = 0; i < 3; i++) {
            assertWhatsapp(activity, tap(activity, row(grid, i), R.id.makeCall, false), i);
        }
        // This button's own fourth tap is the one behind the ad.
        assertWhatsapp(activity, tap(activity, row(grid, 0), R.id.makeCall, true), 0);
    }

    /** Taps the grid's row at position and starts the detail screen that the tap asked for. */
    private RecyclerView openDetail(int position) throws Exception {
        startWithFeed();
        // The tap only records the intent in the shadow, and building DetailActivity with that
        // same intent passes on its list and position extras.
        row(grid, position).findViewById(R.id.listItemClickableArea).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        return detail.findViewById(R.id.recyclerView);
    }

    @Test
    public void detailShowsTheWholeListAtTheTappedQuote() throws Exception {
        RecyclerView list = openDetail(1);
        waitForImage(list, 1);
        // The tapped position must be the first visible row of the horizontal list.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        Activity detail = (Activity) list.getContext();
        // The first taps on the detail screen start their intents directly, with no ad.
        assertShares(detail, tap(detail, row(list, 1), R.id.shareButton, false), 1);
        assertWhatsapp(detail, tap(detail, row(list, 1), R.id.makeCall, false), 1);
        for (int position : new int[] {0, 2}) {
            // Scrolling to the other positions makes them bind, and each must load its own image.
            list.scrollToPosition(position);
            waitForImage(list, position);
        }
        assertEquals(IMAGES.length, list.getAdapter().getItemCount());
    }

    @Test
    public void wallpaperButtonSetsTheRowsImage() throws Exception {
        RecyclerView list = openDetail(2);
        waitForImage(list, 2);
        // The sendSms button of the detail row starts the wallpaper download.
        row(list, 2).findViewById(R.id.sendSms).performClick();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(list.getContext());
        // The shadow keeps the bitmap set as system wallpaper, which stays null until setStream
        // has run on the main thread.
        waitFor(() -> shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap wallpaper = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The width ties the wallpaper to the third served image.
        assertEquals(WIDTHS[2], wallpaper.getWidth());
        assertEquals(80, wallpaper.getHeight());
    }
}

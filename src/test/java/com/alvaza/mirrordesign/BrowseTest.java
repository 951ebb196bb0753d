/*
 * End-to-end tests of browsing. They cover online and offline starts, starting from cached data,
 * the Category tab and back navigation, refresh, a failed or held index download, the drawer's
 * store links and the exit dialog, plus one direct adapter check. Each test launches MainActivity
 * against DataServer's stubs and waits on screen state with AppTestBase's helpers. It then checks
 * titles, grid sizes, database rows, cached files and server hit counts. The helpers at the end
 * reach the refresh item, the tabs and the exit dialog's buttons.
 */
package com.alvaza.mirrordesign;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvaza.mirrordesign.Activity.MainActivity;
import com.alvaza.mirrordesign.Activity.Recommend;
import com.alvaza.mirrordesign.Adopter.AdopterGridView;
import com.alvaza.mirrordesign.Check.Category;
import com.alvaza.mirrordesign.Fragment.FlipbuttonFragment;
import com.alvaza.mirrordesign.Fragment.IntFrgment;
import com.alvaza.mirrordesign.Fragment.RecyleViewFragment;
import com.alvaza.mirrordesign.Model.Urlmodel;
import com.alvaza.mirrordesign.data.DatabaseHelper;
import com.alvaza.mirrordesign.data.UrlDetails;
import com.google.firebase.messaging.FirebaseMessaging;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestBase {
    /**
     * The index url of the category that Latest shows, stored in the third category row.
     */
    static final String CALLING = "http://localhost:9000/index/calling.json";

    @Test
    public void startOnlineFetchesCategoriesStoresThemAndShowsLatestGrid() throws Exception {
        MainActivity activity = startLatest();
        // Launch must have subscribed to the topic news.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("news"));
        assertTrue(shown(activity) instanceof RecyleViewFragment);
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("Calling design", activity.getTitle().toString());
        // The served index for this category lists four pictures.
        assertEquals(4, grid(activity).getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        // The index is cached as one url per line in a file named after the category id, here four
        // lines starting with d1.png.
        List<String> cached = Files.readAllLines(new File(activity.getFilesDir(), "Calling design.txt").toPath());
        assertEquals("http://localhost:9000/img/d1.png", cached.get(0));
        assertEquals(4, cached.size());
        // One fetch of category.json stores all six served categories as rows.
        assertEquals(6, rows(UrlDetails.class).size());
        assertEquals(1, DataServer.hits("/category.json"));
    }

    @Test
    public void startWithCachedRowsSkipsTheDatabaseAndReadsTheCachedIndex() throws Exception {
        MainActivity first = startLatest();
        // Only the second launch's requests are counted. Emptying the in-memory list means that
        // launch must rebuild it without fetching, as the zero hit counts below check.
        DataServer.hits.clear();
        Category.setCategory(new ArrayList<Urlmodel>());

        MainActivity second = startLatest();
        assertEquals(0, DataServer.hits("/category.json"));
        assertEquals(0, DataServer.hits("/index/calling.json"));
        assertEquals(4, grid(second).getAdapter().getItemCount());
        // the rows come back with the id and the url in their places
        Urlmodel calling = Category.getCategory().get(2);
        // Index 2 in the served order is Calling design, with its id and url not swapped.
        assertEquals("Calling design", calling.getId());
        assertEquals(CALLING, calling.getUrl());

        // without the cached index, the grid downloads it, still without the database
        assertTrue(new File(first.getFilesDir(), "Calling design.txt").delete());
        startLatest();
        // Only the index is fetched again. The category list still comes without a request.
        assertEquals(0, DataServer.hits("/category.json"));
        assertEquals(1, DataServer.hits("/index/calling.json"));

        // fewer cached categories than the six served
        Dao<UrlDetails, Integer> cached = OpenHelperManager.getHelper(first, DatabaseHelper.class).geUrlDao();
        // subList(3, 6) deletes rows 3 to 5, leaving rows 0 to 2, which still include Calling
        // design at index 2.
        cached.delete(cached.queryForAll().subList(3, 6));
        // Pairs with the getHelper call above so the reference count returns to zero.
        OpenHelperManager.releaseHelper();
        assertEquals(4, grid(startLatest()).getAdapter().getItemCount());
        assertEquals(0, DataServer.hits("/category.json"));
    }

    @Test
    public void startOfflineShowsRetryScreenWhichTintsOfflineAndLoadsOnline() {
        // Offline before launch, so the first screen is the retry fragment instead of the grid.
        online(false);
        final MainActivity activity = launch();
        IntFrgment retry = waitForScreen(activity, IntFrgment.class);
        ImageView picture = retry.getView().findViewById(R.id.image);
        // The retry picture starts with no tint.
        assertNull(picture.getColorFilter());
        retry.getView().findViewById(R.id.btn).performClick();
        // Retry while still offline swaps in a new retry fragment and leaves a colour filter on
        // the old picture.
        waitFor("a new retry screen", () -> shown(activity) instanceof IntFrgment && shown(activity) != retry);
        assertTrue(picture.getColorFilter() != null);

        online(true);
        // With the network back, the current retry screen's button leads to the Latest grid.
        shown(activity).getView().findViewById(R.id.btn).performClick();
        waitFor("the Latest grid", () -> shown(activity) instanceof RecyleViewFragment
                && grid(activity).getAdapter() != null);
        assertEquals("Calling design", activity.getTitle().toString());
        assertEquals(4, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void categoryTabShowsListThenGridAndBackReturnsToListThenExitDialog() {
        final MainActivity activity = startLatest();
        // Tab 1 is Category and tab 0 is Latest.
        selectTab(activity, 1);
        ListView list = (ListView) waitForScreen(activity, FlipbuttonFragment.class).getView();
        assertEquals("Category", activity.getTitle().toString());
        assertEquals(6, list.getAdapter().getCount());

        // Row 3 is Door Design, whose index holds two pictures.
        list.performItemClick(null, 3, 3);
        waitFor("the Door Design grid", () -> shown(activity) instanceof RecyleViewFragment
                && grid(activity).getAdapter() != null);
        assertEquals("Door Design", activity.getTitle().toString());
        assertEquals(2, grid(activity).getAdapter().getItemCount());

        // The first back goes from the grid to the list. The second back on the list offers the
        // exit dialog.
        activity.onBackPressed();
        waitForScreen(activity, FlipbuttonFragment.class);
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void categoryTabOfflineHandsOverToRetryScreenWhichBringsListBack() {
        final MainActivity activity = startLatest();
        online(false);
        // The tab is chosen while offline, so FlipbuttonFragment hands over to the retry screen.
        selectTab(activity, 1);
        IntFrgment retry = waitForScreen(activity, IntFrgment.class);

        online(true);
        // The retry screen, entered from the Category tab, rebuilds the list of six.
        retry.getView().findViewById(R.id.btn).performClick();
        assertEquals(6, ((ListView) waitForScreen(activity, FlipbuttonFragment.class).getView()).getAdapter().getCount());

        // back from the list shows Latest once, then offers the exit dialog
        activity.onBackPressed();
        waitForScreen(activity, RecyleViewFragment.class);
        // No dialog yet after the first back, which only showed Latest.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void refreshDeletesTheCacheAndFetchesTheSameCategoryAgain() throws Exception {
        final MainActivity activity = startLatest();
        final RecyleViewFragment before = (RecyleViewFragment) shown(activity);
        // Refresh deletes the cache, so category.json and the calling index are each fetched a
        // second time. The table still holds six rows, not twelve.
        refresh(activity);
        waitFor("the grid again", () -> shown(activity) != before && grid(activity).getAdapter() != null
                && grid(activity).getAdapter().getItemCount() > 0);
        assertEquals("Calling design", activity.getTitle().toString());
        assertEquals(2, DataServer.hits("/category.json"));
        assertEquals(2, DataServer.hits("/index/calling.json"));
        assertEquals(6, rows(UrlDetails.class).size());

        // on the Category list, the list comes back
        selectTab(activity, 1);
        waitForScreen(activity, FlipbuttonFragment.class);
        refresh(activity);
        // Refresh on the list fetches the categories a third time.
        waitFor("the refetch", () -> DataServer.hits("/category.json") == 3);
        // isShown also checks that the container was made visible again.
        waitFor("the list again", () -> shown(activity) instanceof FlipbuttonFragment
                && activity.findViewById(R.id.fargment).isShown());
        assertEquals(6, ((ListView) shown(activity).getView()).getAdapter().getCount());
        assertEquals("Category", activity.getTitle().toString());
    }

    @Test
    public void failedIndexReadLeavesTheGridEmptyAndTheNextOpenDownloadsAgain() {
        // With the index path marked down, the launch ends with an empty grid but with the title
        // set.
        DataServer.down.add("/index/calling.json");
        final MainActivity activity = launch();
        waitFor("the grid", () -> grid(activity) != null && grid(activity).getAdapter() != null);
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertEquals("Calling design", activity.getTitle().toString());

        DataServer.down.clear();
        // Nothing was cached from the failed read, so the next launch downloads the index again,
        // making two hits in all.
        assertEquals(4, grid(startLatest()).getAdapter().getItemCount());
        assertEquals(2, DataServer.hits("/index/calling.json"));
    }

    @Test
    public void pauseDuringTheIndexDownloadShowsTheGridOnResume() {
        // Holding the index path lets the test pause and resume the activity after the request has
        // arrived but before the grid is filled.
        DataServer.held.add("/index/calling.json");
        ActivityController<MainActivity> app = launcher();
        final MainActivity activity = app.get();
        waitFor("the download", () -> shown(activity) instanceof RecyleViewFragment
                && DataServer.hits("/index/calling.json") == 1);
        app.pause();
        app.resume();
        DataServer.held.clear();
        waitFor("the grid", () -> grid(activity).getAdapter() != null);
        assertEquals(4, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void drawerRateAndMoreOpenTheStoreOrTheWebPage() {
        MainActivity activity = startLatest();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // rate opens the app's own store page, and more opens the publisher search.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.rate));
        assertEquals("market://details?id=com.alvaza.mirrordesign",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.more));
        assertEquals("market://search?q=pub:\"alvaza", shadowOf(activity).getNextStartedActivity().getDataString());

        // no store app: the web page
        String web = "http://play.google.com/store/apps/details?id=com.alvaza.mirrordesign";
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // nothing resolves. Only the web url gets a resolver, so rate falls back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.rate));
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitDialogReviewsExitsOrRecommendsOtherApps() {
        MainActivity activity = startLatest();
        // Positive opens the app's store page.
        exitDialogButton(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.alvaza.mirrordesign",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Neutral starts Recommend, which opens the publisher search and finishes itself.
        exitDialogButton(activity, AlertDialog.BUTTON_NEUTRAL);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Recommend.class.getName(), more.getComponent().getClassName());
        Recommend recommend = Robolectric.buildActivity(Recommend.class, more).setup().get();
        assertEquals("market://search?q=pub:\"alvaza", shadowOf(recommend).getNextStartedActivity().getDataString());
        assertTrue(recommend.isFinishing());

        online(false);
        // When offline, neutral starts nothing and shows a toast instead.
        exitDialogButton(activity, AlertDialog.BUTTON_NEUTRAL);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Internet Connect", ShadowToast.getTextOfLatestToast());

        assertFalse(activity.isFinishing());
        // Negative finishes MainActivity.
        exitDialogButton(activity, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridViewAdapterShowsTheDrawableOfEachId() {
        // A list of two drawable ids. The cell at position 1 must show the second one.
        AdopterGridView adapter = new AdopterGridView(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(R.drawable.ys, R.drawable.ws)));
        ImageView cell = (ImageView) adapter.getView(1, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals(R.drawable.ws, shadowOf(cell.getDrawable()).getCreatedFromResId());
    }

    /** The toolbar's menu item action_settings. */
    static void refresh(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The refresh action is the toolbar's action_settings item.
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_settings));
    }

    static void selectTab(MainActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
    }

    static void exitDialogButton(MainActivity activity, int which) {
        // Back on Latest offers the exit dialog. The chosen button's click must also close it,
        // which the wait confirms.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(which).performClick();
        waitFor("the dialog to close", () -> !dialog.isShowing());
    }
}

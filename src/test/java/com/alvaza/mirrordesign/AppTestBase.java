/*
 * Base for the app's Robolectric tests. Before each test it starts the local DataServer and puts
 * the public folders under the external storage root. After each test it clears the server's hits,
 * down and held records, every static flag in CheckArraylist and the Category list, all helper
 * references and the image loader, so nothing carries into the next test. Helpers start
 * MainActivity from the launch intent, poll until a condition holds, find the screen in the
 * fragment container, and tap grid cells with synthesized touch events.
 */
package com.alvaza.mirrordesign;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.mirrordesign.Activity.MainActivity;
import com.alvaza.mirrordesign.Check.Category;
import com.alvaza.mirrordesign.Check.CheckArraylist;
import com.alvaza.mirrordesign.Model.Urlmodel;
import com.alvaza.mirrordesign.data.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the launcher does, on stubs/data served from this machine, with real picture
 * decoding; resets the app's process-wide state after each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    @Before
    public void serve() throws Exception {
        // Runs before any activity is launched, so the localhost urls the app requests are
        // answered from the first screen on.
        DataServer.start();
        // as on a device, the public folders lie under the external storage root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    }

    @After
    public void reset() throws Exception {
        // Clears the request counts and the paths marked down or held, so one test's failures
        // don't reach the next.
        DataServer.hits.clear();
        DataServer.down.clear();
        DataServer.held.clear();
        // Static state lives on between tests in one process, so every shared flag goes back to 0
        // and the category list to empty.
        Category.setCategory(new ArrayList<Urlmodel>());
        CheckArraylist.setAdshow(0);
        CheckArraylist.setBackpress(0);
        CheckArraylist.setCachecheck(0);
        CheckArraylist.setPromotioncheck(0);
        CheckArraylist.setTaskcheck(0);
        // OpenHelperManager keeps its helper in a private static field with a reference count.
        // Releasing until that field is null drops every reference an activity or test left, so
        // the next test opens a fresh helper.
        Field helper = OpenHelperManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        while (helper.get(null) != null) {
            OpenHelperManager.releaseHelper();
        }
        // destroy is called only when the loader was set up. The next test's activities set it up
        // again.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** The rows of a table of the app's database. */
    static <T> List<T> rows(Class<T> table) throws Exception {
        // Takes its own helper reference and releases it in finally, so the count stays balanced
        // whether or not the query throws.
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        try {
            return helper.<Dao<T, ?>, T>getDao(table).queryForAll();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    static MainActivity launch() {
        return launcher().get();
    }

    /** The launcher's start of the app, with its lifecycle at hand. */
    static ActivityController<MainActivity> launcher() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alvaza.mirrordesign");
        // setup runs create, start, post-create, resume and visible, so the activity is on screen
        // when it is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Launches the app and waits for the Latest grid to hold its pictures. */
    static MainActivity startLatest() {
        final MainActivity activity = launch();
        waitFor("the Latest grid", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                RecyclerView grid = grid(activity);
                // While loading, the grid may be missing or have no adapter, and either case
                // counts as not ready yet.
                return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        });
        return activity;
    }

    static void online(boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Passing null for offline makes getActiveNetworkInfo return null, which is the case the
        // app treats as no connection.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds of wall-clock time. When that passes, the test fails naming what it waited
        // for.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each turn advances the main looper by 20 ms, running due tasks, then sleeps 10 ms of
            // real time so work on other threads can progress and post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen in the fragment container, once its view is made. */
    static Fragment shown(Activity activity) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fargment);
        // A fragment whose view isn't made yet counts as nothing shown, so waiters keep polling
        // until onCreateView has run.
        return fragment != null && fragment.getView() != null ? fragment : null;
    }

    static <T extends Fragment> T waitForScreen(final Activity activity, final Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(shown(activity)));
        return type.cast(shown(activity));
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Waits for the grid of the shown fragment to hold pictures, then taps the cell at position. */
    static void tap(final RecyclerView recyclerView, final int position) {
        waitFor("cell " + position, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Waits until the layout manager has laid out a view for that position, which
                // needs both the adapter's data and a layout pass.
                return recyclerView.getLayoutManager() != null
                        && recyclerView.getLayoutManager().findViewByPosition(position) != null;
            }
        });
        // a user's pause, so that two taps are not taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View cell = recyclerView.getLayoutManager().findViewByPosition(position);
        // Aims at the cell's centre in the RecyclerView's coordinates, since getLeft and getTop
        // are relative to the parent. For example, a cell at left 0 with width 200 gets x 100.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point form a single tap for the
        // GestureDetector, which RecyclerTouchListener turns into onClick.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

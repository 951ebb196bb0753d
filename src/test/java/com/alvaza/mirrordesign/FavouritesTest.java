/*
 * Runs the favourites flow in Robolectric: it stars pictures in the viewer, then opens the
 * favourites screen from the navigation drawer, checks its grid and checks the viewer a tap on
 * that grid opens. The favourites helper turns the recorded navigation intent into a built
 * gridViewFavActivity and returns its grid.
 */
package com.alvaza.mirrordesign;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvaza.mirrordesign.Activity.MainActivity;
import com.alvaza.mirrordesign.Activity.ViewPagerOnlineAcivity;
import com.alvaza.mirrordesign.Activity.gridViewFavActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends AppTestBase {

    @Test
    public void favouritesShowTheStarredPicturesAndATapOpensTheViewerOnIt() {
        MainActivity activity = startLatest();
        assertEquals(0, favourites(activity).getAdapter().getItemCount());

        ViewPagerOnlineAcivity viewer = ViewerTest.openViewer(activity, 0);
        Button star = viewer.findViewById(R.id.star);
        // This first click comes before the storage permission, so it stars nothing and only
        // requests it; grantStorage answers that request, and the second click stars picture 0.
        star.performClick();
        ViewerTest.grantStorage(viewer);
        star.performClick();
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2, false);
        waitFor("the swipe to the third picture", () -> shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.ws);
        star.performClick();
        viewer.onBackPressed();

        RecyclerView grid = favourites(activity);
        // Pictures 0 and 2 were starred, so the grid has two cells, and cell 1 is the third
        // picture, d3.
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(grid, 1);
        Intent intent = shadowOf((gridViewFavActivity) grid.getContext()).getNextStartedActivity();
        // The intent carries only the favourites' urls, d1 then d3, so position 1 is d3; the
        // viewer rebuilt from it starts there with the star already set (ys).
        assertEquals(Arrays.asList("http://localhost:9000/img/d1.png", "http://localhost:9000/img/d3.png"),
                intent.getStringArrayListExtra("data"));
        ViewPagerOnlineAcivity again = Robolectric.buildActivity(ViewPagerOnlineAcivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        Button starAgain = again.findViewById(R.id.star);
        assertEquals(R.drawable.ys, shadowOf(starAgain.getBackground()).getCreatedFromResId());
    }

    static RecyclerView favourites(MainActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Under Robolectric, selecting the Favourite item only records the started activity, so
        // the helper builds gridViewFavActivity from that intent and takes the content view's
        // first child as the grid.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.Favourite));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        gridViewFavActivity favourites = Robolectric.buildActivity(gridViewFavActivity.class, intent).setup().get();
        return (RecyclerView) ((ViewGroup) favourites.findViewById(android.R.id.content)).getChildAt(0);
    }
}

/*
 * Checks the picture viewer opened from the Latest grid: its pager and tabs, the star, share and
 * set-as buttons, and the promotion that repeated openings lead to. Each button test clicks once,
 * answers the storage request with grantStorage, and clicks again, because the first click only
 * requests the permission. openViewer and grantStorage are static, and FavouritesTest uses them
 * too. openViewer turns the grid tap's recorded intent into a built viewer, and grantStorage must
 * follow a click that requested the permission.
 */
package com.alvaza.mirrordesign;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alvaza.mirrordesign.Activity.MainActivity;
import com.alvaza.mirrordesign.Activity.PromotionAcvity;
import com.alvaza.mirrordesign.Activity.ViewPagerOnlineAcivity;
import com.alvaza.mirrordesign.Check.CheckArraylist;
import com.alvaza.mirrordesign.data.DesignDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewerTest extends AppTestBase {
    /**
     * The url at position 1 of the Latest grid, which the star, share and set-as tests open.
     */
    static final String D2 = "http://localhost:9000/img/d2.png";

    @Test
    public void gridTapOpensTheViewerAtThatPositionWithATabAPicture() {
        MainActivity activity = startLatest();
        final ViewPagerOnlineAcivity viewer = openViewer(activity, 2);
        // The viewer is given the whole list of four urls and the tapped position, not just the
        // one picture.
        assertEquals(4, viewer.getIntent().getStringArrayListExtra("data").size());
        final ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
        TabLayout tabs = viewer.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        // Tab titles count from 1, so position 2 is titled design 3.
        assertEquals("design 3", tabs.getTabAt(2).getText().toString());
        waitFor("the pictures", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            // Without this check an empty pager would pass the loop at once, so at least one page
            // must exist and each page shown must have its picture.
            return pager.getChildCount() > 0;
        });
    }

    @Test
    public void starCopiesThePictureAndRecordsAFavouriteAndStarringAgainRemovesIt() throws Exception {
        ViewPagerOnlineAcivity viewer = openViewer(startLatest(), 1);
        Button star = viewer.findViewById(R.id.star);
        // without the storage permission the picture can't be fetched: nothing is starred
        star.performClick();
        assertEquals(0, rows(DesignDetails.class).size());
        assertEquals(R.drawable.ws, shadowOf(star.getBackground()).getCreatedFromResId());

        // This answers the request the first click made; the second click then copies d2 into the
        // public Mirror Design folder and saves a row marked fav.
        grantStorage(viewer);
        star.performClick();
        DesignDetails row = rows(DesignDetails.class).get(0);
        assertEquals(D2, row.imageurl);
        assertTrue(row.fav);
        File copy = new File(row.imageaddress);
        assertEquals(Environment.getExternalStoragePublicDirectory("Mirror Design"), copy.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(copy.getPath()));
        assertEquals(R.drawable.ys, shadowOf(star.getBackground()).getCreatedFromResId());

        // Starring again keeps the row (get(0) still finds it) and only clears fav.
        star.performClick();
        assertEquals(false, rows(DesignDetails.class).get(0).fav);
        assertEquals(R.drawable.ws, shadowOf(star.getBackground()).getCreatedFromResId());
    }

    @Test
    public void shareStoresThePictureInMediaStoreAndSendsItWithTheStoreLink() {
        ViewPagerOnlineAcivity viewer = openViewer(startLatest(), 1);
        // As with the star, the first click only requests storage, and the chooser comes from the
        // second click.
        viewer.findViewById(R.id.share).performClick();
        grantStorage(viewer);
        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a MediaStore images uri, not a file path.
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("http://play.google.com/store/apps/details?id=com.alvaza.mirrordesign",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void setAsSendsTheDownloadedFileThroughTheFileProvider() throws Exception {
        ViewPagerOnlineAcivity viewer = openViewer(startLatest(), 1);
        viewer.findViewById(R.id.setas).performClick();
        grantStorage(viewer);
        viewer.findViewById(R.id.setas).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("com.alvaza.mirrordesign.my.package.name.provider", attach.getData().getAuthority());
        // The provider uri ends with the file name the DesignDetails row records, so set-as also
        // downloads the picture and saves a row.
        assertTrue(attach.getData().getPath().endsWith(new File(rows(DesignDetails.class).get(0).imageaddress).getName()));
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void promotionFromTheFourthOpeningShowsOnceAndOpensItsStorePage() {
        MainActivity activity = startLatest();
        // The first three openings start nothing on back and never fetch promotion1.json.
        for (int i = 0; i < 3; i++) {
            ViewPagerOnlineAcivity viewer = openViewer(activity, 0);
            viewer.onBackPressed();
            assertNull(shadowOf(viewer).getNextStartedActivity());
        }
        assertEquals(0, DataServer.hits("/promotion1.json"));

        ViewPagerOnlineAcivity fourth = openViewer(activity, 0);
        // The fourth opening fetches the promotion; once CheckArraylist.getCachecheck() returns 2,
        // back starts PromotionAcvity instead of nothing.
        waitFor("the promotion picture", () -> CheckArraylist.getCachecheck() == 2);
        fourth.onBackPressed();
        Intent intent = shadowOf(fourth).getNextStartedActivity();
        assertEquals(PromotionAcvity.class.getName(), intent.getComponent().getClassName());
        // The picture has been fetched exactly once, and it is still once after PromotionAcvity
        // shows it, so showing it makes no new request.
        assertEquals(1, DataServer.hits("/img/promo.png"));

        PromotionAcvity promotion = Robolectric.buildActivity(PromotionAcvity.class, intent).setup().get();
        final ImageView picture = (ImageView) ((ViewGroup) promotion.findViewById(android.R.id.content)).getChildAt(0);
        waitFor("the promotion picture shown", () -> picture.getDrawable() != null);
        assertEquals(1, DataServer.hits("/img/promo.png"));
        picture.performClick();
        assertEquals("market://details?id=com.example.roomplanner",
                shadowOf(promotion).getNextStartedActivity().getDataString());

        // A fifth opening starts nothing on back: the promotion shows only once.
        ViewPagerOnlineAcivity fifth = openViewer(activity, 0);
        fifth.onBackPressed();
        assertNull(shadowOf(fifth).getNextStartedActivity());
    }

    /**
     * Taps the cell at position in the activity's grid and checks that the recorded intent targets
     * the viewer with key1 set to the position as a string (2 gives "2"). It then builds the
     * viewer from that intent, because Robolectric records started activities but does not launch
     * them.
     */
    static ViewPagerOnlineAcivity openViewer(Activity from, int position) {
        tap(grid(from), position);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ViewPagerOnlineAcivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("" + position, intent.getStringExtra("key1"));
        return Robolectric.buildActivity(ViewPagerOnlineAcivity.class, intent).setup().get();
    }

    /** The user answers the viewer's request for the storage permission with yes. */
    static void grantStorage(Activity viewer) {
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Fails unless the viewer's last permission request was for storage, so call this only
        // after a click that made that request.
        assertEquals(write, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        // Drops the started activity that the permission request recorded, so the next
        // getNextStartedActivity sees what the second click starts.
        shadowOf(viewer).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        // The permission is granted before the callback runs so that checks inside it pass; the
        // result is then delivered with request code 1.
        viewer.onRequestPermissionsResult(1, new String[]{write}, new int[]{PackageManager.PERMISSION_GRANTED});
    }
}

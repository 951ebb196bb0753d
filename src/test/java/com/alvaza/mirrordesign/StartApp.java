package com.alvaza.mirrordesign;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alvaza.mirrordesign.Activity.MainActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The app's start here, where Robolectric is its host: serves stubs/data at http://localhost:9000,
 * launches MainActivity through its launcher intent, waits for the Latest grid and its pictures, and
 * prints what the screen shows. Run by `mvn -B test -Dtest=StartApp`; the normal test run leaves it
 * out, as it asserts nothing.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startLatest();
        final RecyclerView grid = grid(activity);
        // Only the cells laid out so far are checked; with none laid out the wait ends at once.
        waitFor("the pictures", () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        System.out.println("== " + activity.getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        // the grid's index, as RecyleViewFragment wrote it: one picture url a line
        List<String> index = Files.readAllLines(new File(activity.getFilesDir(), activity.getTitle() + ".txt").toPath());
        // The adapter count can exceed the cells printed below, which are only those laid out.
        System.out.println("grid of " + grid.getAdapter().getItemCount() + " pictures in "
                + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            Bitmap picture = ((BitmapDrawable) cell.getDrawable()).getBitmap();
            // The adapter position, not the child index, picks the url line.
            int position = grid.getChildAdapterPosition(cell);
            System.out.printf("  %d: %s  %dx%d #%06X%n", position, index.get(position), picture.getWidth(),
                    picture.getHeight(), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) & 0xFFFFFF);
        }
    }
}

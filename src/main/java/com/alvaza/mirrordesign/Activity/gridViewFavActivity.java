/*
 * Shows the favourite pictures in a two-column grid built from their local files, and a tap opens
 * the online viewer at the tapped index. The database rows with fav true fill two parallel lists
 * in query order. data holds file-scheme Imagemodel paths for the grid, and dataS holds the
 * original image urls given to the viewer, so grid position N and viewer index N name the same
 * picture. The database helper is taken in onCreate and released in onDestroy.
 */
package com.alvaza.mirrordesign.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alvaza.mirrordesign.Adopter.AdopterOnline;
import com.alvaza.mirrordesign.Model.Imagemodel;
import com.alvaza.mirrordesign.RecyclerTouchListener;
import com.alvaza.mirrordesign.data.DatabaseHelper;
import com.alvaza.mirrordesign.data.DesignDetails;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites: a grid of the starred pictures from their local copies; a tap opens the viewer.
 */
public class gridViewFavActivity extends Activity {
    /**
     * Non-null only while this activity holds a reference from OpenHelperManager, so onDestroy
     * releases it exactly once.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * Grid items, all Imagemodel, in the same order as dataS.
     */
    List<Object> data = new ArrayList<Object>();
    ArrayList<String> dataS = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the process-wide image loader before the adapter's displayImage calls need it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);

        try {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
            // Any query failure is only logged. The grid then shows whatever rows were added
            // before the failure, possibly none, and both lists stay the same length because each
            // row adds to both.
            for (DesignDetails designDetails : databaseHelper.getDesignDao().queryForEq("fav", true)) {
                dataS.add(designDetails.imageurl);
                data.add(new Imagemodel(ImageDownloader.Scheme.FILE.wrap(designDetails.imageaddress)));
            }
        } catch (Exception e) {
            Log.d("fav", "" + e);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new AdopterOnline(this, data));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent i = new Intent(gridViewFavActivity.this, ViewPagerOnlineAcivity.class);
                        i.putStringArrayListExtra("data", dataS);
                        // The position goes as a string extra under key1. For example, the third
                        // cell sends "2".
                        i.putExtra("key1", "" + position);
                        startActivity(i);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            // Pairs with getHelper in onCreate, keeping OpenHelperManager's reference count
            // balanced.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}

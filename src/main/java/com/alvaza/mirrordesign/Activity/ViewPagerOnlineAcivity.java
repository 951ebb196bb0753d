/*
 * Shows a list of design image URLs, passed in by the launching Intent, as swipeable pages with
 * matching tabs, and lets the user mark a page as a favourite, share it, or hand it to a "set as"
 * chooser. Each of those three actions first shows its own interstitial ad when one is loaded, and
 * then does the real work only in that ad's close callback; otherwise it runs at once. All of them
 * find a local file the same way: a DesignDetails row keyed by the "image url" column gives a
 * stored path, and download() fetches a fresh copy when there is no row or the stored file no
 * longer decodes. A background task may fetch a promotion record on entry, and onBackPressed uses
 * the static link and img it stored to decide whether to open PromotionAcvity before finishing.
 */
package com.alvaza.mirrordesign.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvaza.mirrordesign.Adopter.ADopterViewPagerOnline;
import com.alvaza.mirrordesign.Check.CheckArraylist;
import com.alvaza.mirrordesign.Json.JSONParser;
import com.alvaza.mirrordesign.Momery.ImageViewTouchViewPager;
import com.alvaza.mirrordesign.R;
import com.alvaza.mirrordesign.data.DatabaseHelper;
import com.alvaza.mirrordesign.data.DesignDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page listener and every click and ad callback share the fields below. imageUrl and position1
 * are written only by onPageScrolled, so they always describe the page last reported there.
 * detailsesList and designDao are overwritten by whichever handler ran most recently.
 */
public class ViewPagerOnlineAcivity extends Activity {
    ADopterViewPagerOnline pageViewAdopter;
    ImageViewTouchViewPager mViewPager;
    Bitmap myLogo;
    Button star, useAS, share;
    /**
     * There is one interstitial per trigger: loadInterstitialAd for every 25th page,
     * mInterstitialAd before sharing, shareinterstitialAd before "set as", and rateInterstitialAd
     * before toggling the star.
     */
    InterstitialAd mInterstitialAd,loadInterstitialAd,shareinterstitialAd, rateInterstitialAd;
    AdView mAdView;

    private DatabaseHelper databaseHelper = null;
    private Dao<DesignDetails, Integer> designDao;
    private List<DesignDetails> detailsesList;
    String imageUrl;
    /**
     * Favourite state of the page in view. 1 means a row exists and is marked favourite, 2 means a
     * row exists but is not, and 3 means there is no row yet. 0 is set only briefly while
     * onPageScrolled queries. The field is static, so every instance of this activity shares it.
     */
    static int checkstaron = 0;
    /**
     * Index of the page last passed to onPageScrolled. The rate ad's close callback reads it when
     * it builds a new row in state 3.
     */
    int position1;
    /**
     * onCreate replaces this with the list from the "data" extra. Every handler treats data.get(n)
     * as the URL of pager position n, so tab, page and list indices must stay in step.
     */
    ArrayList<String> data = new ArrayList<String>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Kept invisible; it only serves as the view into which ImageLoader loads the promotion
     * picture, with both memory and disk caching enabled by mytask's options.
     */
    ImageView imageView;
    /**
     * Static so they outlive this instance. mytask fills them from the promotion record, and
     * onBackPressed reads them to build the PromotionAcvity Intent.
     */
    static String link, img;
    /**
     * Set to 1 when the CheckArraylist counter reads 13. This makes mytask request urlpromotion
     * instead of urlpromotion1.
     */
    int checkaddtwo;
    /**
     * Requests the banner and all four interstitials up front so they have time to load before a
     * button is pressed. Then it wires the pager, tabs and buttons, and registers each ad's close
     * callback, which finishes the action that the ad delayed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_online_acivity);

        mAdView=findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // loadInterstitialAd and mInterstitialAd use the same more_interstitial unit but are
        // separate objects, so each is loaded, shown and reloaded on its own.
        loadInterstitialAd = new InterstitialAd(this);
        loadInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
        AdRequest adRequest4 = new AdRequest.Builder().build();
        loadInterstitialAd.loadAd(adRequest4);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        shareinterstitialAd = new InterstitialAd(this);
        shareinterstitialAd.setAdUnitId(getResources().getString(R.string.share_interstitial));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        shareinterstitialAd.loadAd(adRequest2);

        rateInterstitialAd = new InterstitialAd(this);
        rateInterstitialAd.setAdUnitId(getResources().getString(R.string.rate_interstitial));
        AdRequest adRequest3 = new AdRequest.Builder().build();
        rateInterstitialAd.loadAd(adRequest3);
        mViewPager = findViewById(R.id.pager);

        share = findViewById(R.id.share);
        useAS = findViewById(R.id.setas);
        star = findViewById(R.id.star);

        imageView=findViewById(R.id.imageloader);
        imageView.setVisibility(View.INVISIBLE);

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a connection that is still being set up. Here the
        // flag only gates whether the promotion fetch starts.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

         CheckArraylist.setAdshow();
            Log.d("yes5", "" + CheckArraylist.getAdshow());

            // When the counter from CheckArraylist reads exactly 13, both promotion flags are
            // cleared so a new promotion can be fetched and shown, and checkaddtwo switches mytask
            // to the other URL.
            if(CheckArraylist.getAdshow()==13){
            CheckArraylist.setCachecheck(0);
            CheckArraylist.setPromotioncheck(0);
            checkaddtwo=1;
        }

            // A fetch starts only when the counter is above 3, no fetch has started yet
            // (cachecheck 0), and a network is up. cachecheck is set to 1 at once, so later
            // creations start no second fetch, and mytask raises it to 2 when the picture has
            // loaded. Example: with the counter at 13, cachecheck was just reset to 0, so a fetch
            // runs here if the device is connected.
            if (CheckArraylist.getAdshow() > 3) {
                if (CheckArraylist.getCachecheck() == 0) {
                if (isConnected) {
                    Log.d("yes5", "entry");
                    new mytask().execute();
                    CheckArraylist.setCachecheck(1);
                }
            }
        }
        // The launching Intent must carry the URL list under "data". A missing extra returns null,
        // and the size call below then throws.
        data = getIntent().getStringArrayListExtra("data");
        Log.d("kay5", "" + data.size());
        final TabLayout tabLayout = findViewById(R.id.tab_layout);

        // One tab per URL, numbered from 1. A list of three URLs gives tabs "design 1" to "design
        // 3" at tab positions 0 to 2, matching pager positions 0 to 2.
        for (int i = 1; i <= data.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText("design " + i));
        }

        pageViewAdopter = new ADopterViewPagerOnline(this, data);
        mViewPager.setAdapter(pageViewAdopter);

        // key1 carries the starting index as a decimal string. Integer.parseInt throws on null or
        // on non-numeric text, so the caller must always supply it. ViewPager clamps an index past
        // the end to the last page.
        String startPosition = getIntent().getStringExtra("key1");
        int i = Integer.parseInt(startPosition);
        mViewPager.setCurrentItem(i);
        Log.d("kay2", "" + mViewPager.getCurrentItem());

        // This listener is added after the start page has been set, so it never receives
        // onPageSelected for that first jump. An initial index of 25 therefore shows no
        // interstitial.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int check = 0;
            // ViewPager calls this repeatedly while a page moves and again once it settles.
            // position is the page whose left part is showing, so the star follows that page. Each
            // call looks the URL up in the database, sets checkstaron and the star image, and
            // replaces the star's click listener so that it captures the current position.
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

                    try{
                    imageUrl = data.get(position);
                    position1 = position;
                    checkstaron = 0;
                    designDao = getHelper().getDesignDao();
                    detailsesList = designDao.queryForEq("image url", imageUrl);
                } catch (Exception e) {
                }

                // Maps the lookup onto the three star states. An existing favourite row gives 1
                // and the filled star image, an existing non-favourite row gives 2 and the empty
                // image, and no row gives 3 and the empty image.
                if (detailsesList.size() > 0) {
                    DesignDetails designDetails = detailsesList.get(0);
                    if (designDetails.fav) {
                         checkstaron = 1;
                        star.setBackgroundResource(R.drawable.ys);
                    }else {
                         checkstaron = 2;
                        star.setBackgroundResource(R.drawable.ws);
                    }
                }else {
                    checkstaron = 3;
                    star.setBackgroundResource(R.drawable.ws);
                }

                // While the rate ad is loaded, a tap shows the ad instead of toggling. The toggle
                // then runs in rateInterstitialAd's close callback with the same three-way logic,
                // reading imageUrl and position1 rather than this listener's captured position.
                star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(rateInterstitialAd.isLoaded())
                        {
                            rateInterstitialAd.show();
                        }else {

                            // State 1 only clears the fav column on the matching row. The stored
                            // file and path are kept, so adding the favourite again reuses that
                            // file if it still decodes.
                            if (checkstaron == 1) {
                                try {
                                    designDao = getHelper().getDesignDao();
                                    UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                                    updateBuilder.where().eq("image url", imageUrl);
                                    updateBuilder.updateColumnValue("fav", false);
                                    updateBuilder.update();
                                    star.setBackgroundResource(R.drawable.ws);
                                    checkstaron = 2;
                                    Toast.makeText(ViewPagerOnlineAcivity.this, "Remove To Favourite List", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            } else if (checkstaron == 2) {
                                // State 2 re-reads the row to check whether its stored file still
                                // decodes. If it does not, the image is downloaded again, and the
                                // favourite is marked only when the new file decodes; the new path
                                // is written in the same update. If the download yields nothing
                                // decodable, the star and the state stay as they were.
                                try {
                                    designDao = getHelper().getDesignDao();
                                    UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                                    detailsesList = designDao.queryForEq("image url", imageUrl);
                                    Bitmap icon = BitmapFactory.decodeFile(detailsesList.get(0).imageaddress);
                                    if (icon == null) {
                                        String imageadres = download(imageUrl);
                                        icon = BitmapFactory.decodeFile(imageadres);
                                        if (icon != null) {
                                            updateBuilder.where().eq("image url", imageUrl);
                                            updateBuilder.updateColumnValue("fav", true);
                                            updateBuilder.updateColumnValue("image address", imageadres);
                                            updateBuilder.update();
                                            star.setBackgroundResource(R.drawable.ys);
                                            checkstaron = 1;
                                            Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();

                                        }
                                    } else {
                                        updateBuilder.where().eq("image url", imageUrl);
                                        updateBuilder.updateColumnValue("fav", true);
                                        updateBuilder.update();
                                        star.setBackgroundResource(R.drawable.ys);
                                        checkstaron = 1;
                                        Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();

                                    }
                                } catch (Exception ex) {
                                    Log.d("key3", "" + ex);
                                }
                            } else if (checkstaron == 3) {
                                // State 3 has no row, so the image is downloaded first. A new
                                // favourite row is created only when that file decodes. position
                                // is the one captured when this listener was set, so it names the
                                // same URL as imageUrl.
                                String imageaddes=download(imageUrl);
                                Bitmap icon = BitmapFactory.decodeFile(imageaddes);
                                if (icon != null) {
                                    DesignDetails designDetails = new DesignDetails();
                                    designDetails.imageurl = data.get(position);
                                    designDetails.fav = true;
                                    designDetails.imageaddress = imageaddes;
                                    try {
                                        Dao<DesignDetails, Integer> designimage;
                                        designimage = getHelper().getDesignDao();
                                        designimage.create(designDetails);
                                    } catch (Exception e) {
                                    }
                                    star.setBackgroundResource(R.drawable.ys);
                                    checkstaron = 1;
                                    Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {

                // Every 25th position, excluding 0, offers the page-change interstitial: 25, 50
                // and 75 qualify, while 24 and 26 do not. When the ad is ready, it is shown 1200
                // ms after an "AD Loading" toast. A new request is made right away whether or not
                // an ad was shown.
                if (position % 25 == 0 && position!=0) {
                Log.d("check","yes");
                if (loadInterstitialAd.isLoaded() ) {
                    Toast.makeText(ViewPagerOnlineAcivity.this, "AD Loading",Toast.LENGTH_SHORT).show();
                    Log.d("check","yes2");
                    final Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadInterstitialAd.show();
                        }
                    }, 1200);
                }
                AdRequest adRequest4 = new AdRequest.Builder().build();
                loadInterstitialAd.loadAd(adRequest4);
            }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The two listeners keep tabs and pages in step both ways: swiping moves the tab
        // indicator, and tapping a tab moves the pager. setCurrentItem on the page already showing
        // returns without dispatching, so the two do not call each other endlessly.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Share path. If mInterstitialAd is loaded, it is shown and the share runs from its close
        // callback. Otherwise the banner is hidden and the current page's image is shared now.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdView.setVisibility(View.GONE);
                if (mInterstitialAd.isLoaded()) {
                    mAdView.setVisibility(View.GONE);
                    mInterstitialAd.show();
                } else {
                    mAdView.setVisibility(View.GONE);
                    // Uses the pager's current item rather than imageUrl, so the share follows the
                    // page actually on screen.
                    String pageUrl = data.get(mViewPager.getCurrentItem());

                    try {
                        designDao = getHelper().getDesignDao();
                        detailsesList = designDao.queryForEq("image url", pageUrl);
                        Log.d("bit", "" + pageUrl);
                    } catch (Exception e) {
                    }
                    String imageadres;

                    // With a row, its stored path is used. Without one, the image is downloaded
                    // and a non-favourite row is created for it, and checkstaron becomes 2 to
                    // match that new row.
                    if (detailsesList.size() > 0) {
                        Log.d("bit", "" + detailsesList.size());
                        DesignDetails designDetails = detailsesList.get(0);
                        imageadres = designDetails.imageaddress;
                    } else {
                        imageadres = download(pageUrl);
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = pageUrl;
                        designDetails.fav = false;
                        designDetails.imageaddress = imageadres;
                        checkstaron = 2;
                        try {
                            Dao<DesignDetails, Integer> designimage;
                            designimage = getHelper().getDesignDao();
                            designimage.create(designDetails);
                        } catch (Exception e) {
                        }
                    }
                    try {
                        Bitmap icon = BitmapFactory.decodeFile(imageadres);
                        // A stored path whose file no longer decodes, such as one removed from
                        // storage, triggers a fresh download. That new path replaces the stored
                        // one in the database before it is decoded.
                        if (icon == null) {
                            String imageadres1 = download(pageUrl);
                            UpdateBuilder<DesignDetails, Integer> updateBuilder1 = designDao.updateBuilder();
                            updateBuilder1.where().eq("image url", pageUrl);
                            updateBuilder1.updateColumnValue("image address", imageadres1);
                            updateBuilder1.update();
                            icon = BitmapFactory.decodeFile(imageadres1);
                        }

                    if (icon != null) {
                        // Without storage permission, the system request appears and nothing is
                        // shared on this tap. The user must tap again once permission is granted.
                        if (isStoragePermissionGranted()) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        // The bitmap is written as a new JPEG at quality 100 into a fresh
                        // MediaStore entry. The content URI of that entry, not the file path, is
                        // what the chooser receives as EXTRA_STREAM.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "title");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                        OutputStream outstream;
                        try {
                            outstream = getContentResolver().openOutputStream(uri);
                            icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                            outstream.close();
                        } catch (Exception e) {
                            System.err.println(e.toString());
                        }
                        // The text extra sends a store address built from this app's package name
                        // together with the picture.
                        String shareBody = "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName();

                        share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }}
                } catch (Exception e) {
                }
                }
            }
        });

        // The set-as path follows the same lookup and re-download steps as share, but it is gated
        // by shareinterstitialAd. It opens an ACTION_ATTACH_DATA chooser that receives a URI for
        // the downloaded file itself instead of a MediaStore copy.
        useAS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareinterstitialAd.isLoaded()) {
                    mAdView.setVisibility(View.GONE);
                    shareinterstitialAd.show();
                    } else{
                    mAdView.setVisibility(View.GONE);
                    String pageUrl = data.get(mViewPager.getCurrentItem());

                    try {
                        designDao = getHelper().getDesignDao();
                        detailsesList = designDao.queryForEq("image url", pageUrl);
                    } catch(Exception e){
                    }
                    String imageadres;

                    if (detailsesList.size() > 0) {
                        DesignDetails designDetails = detailsesList.get(0);
                        imageadres = designDetails.imageaddress;
                    } else {
                        imageadres = download(pageUrl);
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = pageUrl;
                        designDetails.fav = false;
                        designDetails.imageaddress = imageadres;
                        checkstaron = 2;
                        try {
                            Dao<DesignDetails, Integer> designimage;
                            designimage = getHelper().getDesignDao();
                            designimage.create(designDetails);
                        } catch (Exception e) {
                        }
                    }
                    try{
                    Bitmap icon = BitmapFactory.decodeFile(imageadres);
                        if (icon==null) {
                        String   imageadres1 = download(pageUrl);
                            UpdateBuilder<DesignDetails, Integer> updateBuilder1 = designDao.updateBuilder();
                            updateBuilder1.where().eq("image url", pageUrl);
                            updateBuilder1.updateColumnValue("image address", imageadres1);
                            updateBuilder1.update();
                            imageadres = imageadres1;
                        }
                    }catch (Exception e){}
                    // The attach action decodes and sends the path held in imageadres, the new
                    // download when the stored file no longer decoded.
                    Bitmap icon = BitmapFactory.decodeFile(imageadres);
                    if (icon != null) {
                        if (isStoragePermissionGranted()) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                        File file = new File(imageadres);
                        Uri fileUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileUri= FileProvider.getUriForFile(getApplication(),
                                    getApplication().getPackageName() +
                                            ".my.package.name.provider", file);
                        } else {
                            fileUri= Uri.fromFile(file);
                        }
                        intent.setDataAndType(fileUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The read grant lets the app picked in the chooser open the content URI
                        // without holding a storage permission of its own.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Set Image As"));


                    }}
                }}
        });

        // Runs the delayed star toggle when the rate ad closes, with the same three states as the
        // star click. It reads imageUrl and position1, so if a swipe happened while the ad was up,
        // it acts on the page last scrolled to.
        rateInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (checkstaron == 1) {
                    try {
                        designDao = getHelper().getDesignDao();
                        UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                        updateBuilder.where().eq("image url", imageUrl);
                        updateBuilder.updateColumnValue("fav", false);
                        updateBuilder.update();
                        star.setBackgroundResource(R.drawable.ws);
                        checkstaron = 2;
                        Toast.makeText(ViewPagerOnlineAcivity.this, "Remove To Favourite List", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                } else if (checkstaron == 2) {
                    try {
                        designDao = getHelper().getDesignDao();
                        UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                        detailsesList = designDao.queryForEq("image url", imageUrl);
                        Bitmap icon = BitmapFactory.decodeFile(detailsesList.get(0).imageaddress);
                        if (icon == null) {
                            String imageadres = download(imageUrl);
                            icon = BitmapFactory.decodeFile(imageadres);
                            if (icon != null) {
                                updateBuilder.where().eq("image url", imageUrl);
                                updateBuilder.updateColumnValue("fav", true);
                                updateBuilder.updateColumnValue("image address", imageadres);
                                updateBuilder.update();
                                star.setBackgroundResource(R.drawable.ys);
                                checkstaron = 1;
                                Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            updateBuilder.where().eq("image url", imageUrl);
                            updateBuilder.updateColumnValue("fav", true);
                            updateBuilder.update();
                            star.setBackgroundResource(R.drawable.ys);
                            checkstaron = 1;
                            Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception ex) {
                        Log.d("key3", "" + ex);
                    }
                } else if (checkstaron == 3) {
                    String imageaddes=download(imageUrl);
                    Bitmap icon = BitmapFactory.decodeFile(imageaddes);
                    if (icon != null) {
                        DesignDetails designDetails = new DesignDetails();
                        // data.get(position1) names the same URL as imageUrl, because
                        // onPageScrolled sets both together.
                        designDetails.imageurl = data.get(position1);
                        designDetails.fav = true;
                        designDetails.imageaddress = imageaddes;
                        try {
                            Dao<DesignDetails, Integer> designimage;
                            designimage = getHelper().getDesignDao();
                            designimage.create(designDetails);
                        } catch (Exception e) {
                        }
                        star.setBackgroundResource(R.drawable.ys);
                        checkstaron = 1;
                        Toast.makeText(ViewPagerOnlineAcivity.this, "Add To Favourite List", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        // Finishes the delayed share once mInterstitialAd closes. It runs the same lookup,
        // re-download and MediaStore steps as the direct path, for whichever page is current when
        // the ad closes.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                    String pageUrl = data.get(mViewPager.getCurrentItem());

                    try {
                        designDao = getHelper().getDesignDao();
                        detailsesList = designDao.queryForEq("image url", pageUrl);
                        Log.d("bit", "" + pageUrl);
                    } catch (Exception e) {
                    }
                    String imageadres;

                    if (detailsesList.size() > 0) {
                        Log.d("bit", "" + detailsesList.size());
                        DesignDetails designDetails = detailsesList.get(0);
                        imageadres = designDetails.imageaddress;
                    } else {
                        imageadres = download(pageUrl);
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = pageUrl;
                        designDetails.fav = false;
                        designDetails.imageaddress = imageadres;
                        checkstaron = 2;
                        try {
                            Dao<DesignDetails, Integer> designimage;
                            designimage = getHelper().getDesignDao();
                            designimage.create(designDetails);
                        } catch (Exception e) {
                        }
                    }
                try {
                    Bitmap icon = BitmapFactory.decodeFile(imageadres);
                    if (icon == null) {
                        String imageadres1 = download(pageUrl);
                        UpdateBuilder<DesignDetails, Integer> updateBuilder1 = designDao.updateBuilder();
                        updateBuilder1.where().eq("image url", pageUrl);
                        updateBuilder1.updateColumnValue("image address", imageadres1);
                        updateBuilder1.update();
                        icon = BitmapFactory.decodeFile(imageadres1);
                    }

                    if (icon != null) {
                        if (isStoragePermissionGranted()) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "title");
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                            OutputStream outstream;
                            try {
                                outstream = getContentResolver().openOutputStream(uri);
                                icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                                outstream.close();
                            } catch (Exception e) {
                                System.err.println(e.toString());
                            }
                            String shareBody = "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName();

                            share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(share, "Share Image"));
                        }
                    }
                } catch (Exception e) {
                }
                }
        });

        // Finishes the delayed set-as once shareinterstitialAd closes. If that ad already reports
        // loaded again, it is shown once more and the action waits for that close. Otherwise the
        // same steps as the direct set-as path run for the page current at that moment.
        shareinterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (shareinterstitialAd.isLoaded()) {
                    shareinterstitialAd.show();
                } else{
                    String pageUrl = data.get(mViewPager.getCurrentItem());
                    try {
                        designDao = getHelper().getDesignDao();
                        detailsesList = designDao.queryForEq("image url", pageUrl);
                    } catch(Exception e){
                    }
                    String imageadres;

                    if (detailsesList.size() > 0) {
                        DesignDetails designDetails = detailsesList.get(0);
                        imageadres = designDetails.imageaddress;
                    } else {
                        imageadres = download(pageUrl);
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.imageurl = pageUrl;
                        designDetails.fav = false;
                        designDetails.imageaddress = imageadres;
                        checkstaron = 2;
                        try {
                            Dao<DesignDetails, Integer> designimage;
                            designimage = getHelper().getDesignDao();
                            designimage.create(designDetails);
                        } catch (Exception e) {
                        }
                    }
                    try{
                        Bitmap icon = BitmapFactory.decodeFile(imageadres);
                        if (icon==null) {
                            String   imageadres1 = download(pageUrl);
                            UpdateBuilder<DesignDetails, Integer> updateBuilder1 = designDao.updateBuilder();
                            updateBuilder1.where().eq("image url", pageUrl);
                            updateBuilder1.updateColumnValue("image address", imageadres1);
                            updateBuilder1.update();
                            imageadres = imageadres1;
                        }
                    }catch (Exception e){}
                    Bitmap icon = BitmapFactory.decodeFile(imageadres);
                    if (icon != null) {
                        if (isStoragePermissionGranted()) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            File file = new File(imageadres);
                            Uri fileUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                fileUri= FileProvider.getUriForFile(getApplication(),
                                        getApplication().getPackageName() +
                                                ".my.package.name.provider", file);
                            } else {
                                fileUri= Uri.fromFile(file);
                            }
                            intent.setDataAndType(fileUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent,"Set Image As"));
                        }}
                }
            }
        });
    }

    /**
     * Fetches the promotion record off the main thread and starts loading its picture.
     * doInBackground returns null; what the task produces is the static link and img and, through
     * the loader listener, the cachecheck flag.
     */
    class mytask extends AsyncTask<String, String, String> {
        JSONObject json = new JSONObject();
        JSONArray images = null;
        JSONParser parser = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The JSON from getJSONFromUrl must hold an "adds" object with "link" and "img" strings.
         * If either is missing, the exception is printed and link and img keep whatever values
         * they held before. Only a completed picture load sets cachecheck to 2, which
         * onBackPressed requires. A failed load leaves it at 1, and onCreate starts no new fetch
         * while it is non-zero.
         */
        protected String doInBackground(String... params) {
           parser = new JSONParser();
            String url;
            if (checkaddtwo==1)
            {
                url = getString(R.string.urlpromotion);
            }else {
                 url= getString(R.string.urlpromotion1);
            }
            Log.d("yes",""+url);
                json = parser.getJSONFromUrl(url);
                    try {
                        json  = json.getJSONObject("adds");
                        Log.d("yes5", "" + json);
                         link = json.getString("link");
                         img = json.getString("img");
                        imageLoader.displayImage(img, imageView, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                CheckArraylist.setCachecheck(2);
                                Log.d("yes5", "" + CheckArraylist.getCachecheck());
                            }
                        });
                    } catch (Exception ex) {
                           ex.printStackTrace();
                         }
            return null;
        }
       /**
        * Field initializers run when the task object is built, so these options exist before
        * doInBackground reads them even though they are declared after it. The launcher icon,
        * bigerror and a preloader colour fill the view for an empty URI, a failed load and a load
        * in progress.
        */
       DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(true)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageForEmptyUri(R.mipmap.ic_launcher)
                        .showImageOnFail(R.drawable.bigerror)
                        .showImageOnLoading(R.color.color_preloader_start)
                .build();
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("yes5",link+img);
        }
    }

    /**
     * Saves the image at url into a public folder named after the app and returns the new file's
     * absolute path. The path is fixed before any I/O, so it is returned even when permission is
     * missing or the copy fails. Callers find out only when decoding it gives null. Example: a
     * clock reading of 1234 names the file 1234.jpg inside that folder.
     */
    String download(final String url) {

        OutputStream outStream = null;
        String adressimage = null;

        String name = getString(R.string.app_name);
        File folder = Environment.getExternalStoragePublicDirectory(name);
        // If the folder cannot be made, the FileOutputStream below throws, the catch absorbs it,
        // and the path is returned with no file behind it.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File myFile = new File(folder, System.currentTimeMillis() + ".jpg");
        adressimage = myFile.getAbsolutePath();

        try {
            if (isStoragePermissionGranted()) {
                InputStream iStream = null;
                // A picture already in Universal Image Loader's disk cache is copied from there
                // without a network request.
                File cachedImage = ImageLoader.getInstance().getDiscCache().get(url);
                if (cachedImage != null && cachedImage.exists()) {
                    iStream = new FileInputStream(cachedImage);
                }else {
                    // Android refuses network reads on the main thread, where the buttons call
                    // this, so the picture is read whole on a worker thread that this one waits for.
                    FutureTask<InputStream> fetch = new FutureTask<InputStream>(new Callable<InputStream>() {
                        @Override
                        public InputStream call() throws Exception {
                            InputStream remote = new BaseImageDownloader(getApplication())
                                    .getStream(url, null);
                            ByteArrayOutputStream picture = new ByteArrayOutputStream();
                            try {
                                IoUtils.copyStream(remote, picture, null);
                            } finally {
                                remote.close();
                            }
                            return new ByteArrayInputStream(picture.toByteArray());
                        }
                    });
                    new Thread(fetch).start();
                    // get() blocks this thread until the worker finishes, and it rethrows a worker
                    // failure wrapped in ExecutionException, which the outer catch absorbs.
                    iStream = fetch.get();
                }
                if (iStream == null)
                    return adressimage;

                // The nested finally blocks close the output before the input, and each stream is
                // closed even when the copy throws.
                try {
                    outStream = new FileOutputStream(myFile);
                    try {
                        IoUtils.copyStream(iStream, outStream, null);
                    } finally {
                        outStream.close();
                    }
                } finally {
                    iStream.close();
                }
            }
        } catch (Exception e) {
        }
        return adressimage;
    }

    /**
     * Answers whether writing to shared storage is allowed right now. On API 23 and above, a
     * missing grant starts the system request with code 1 and returns false at once, without
     * waiting for the answer. The calling action is therefore dropped and has to be repeated after
     * the user responds.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("ContentValues", "Permission is granted");
                return true;
            } else {

                Log.v("ContentValues", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("ContentValues", "Permission is granted");
            return true;
        }
    }

    /**
     * The outcome is only logged, and nothing reruns the action that asked. When a request is
     * interrupted, Android delivers empty arrays; the index error that causes is caught here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            if (grantResults[0]== PackageManager.PERMISSION_GRANTED){
                Log.v("ContentValues","Permission: "+permissions[0]+ "was "+grantResults[0]);

            }
        }catch (Exception e){

        }
    }

    /**
     * Opens the OrmLite helper on first use and then reuses it. OpenHelperManager counts each
     * getHelper call, so the single release in onDestroy balances this single acquisition. Nulling
     * the field there means a later call would acquire again.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Decides whether to open PromotionAcvity before leaving. Every condition must hold: the
     * promotion picture finished loading (cachecheck 2), promotioncheck is still 0, link was read,
     * link is neither this app's package name nor "yes", the network is up, and img was read. The
     * activity finishes either way.
     */
    @Override
    public void onBackPressed() {
        // data is cleared first. The page and button handlers all read it, so none of them may run
        // after this point.
        data = null;
        Log.d("yes5","yes");
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        int promotioncheck = CheckArraylist.getPromotioncheck();
        int cachecheck=CheckArraylist.getCachecheck();
        Log.d("yes5",""+cachecheck);
        if(cachecheck==2) {
            Log.d("yes5", "entry" + cachecheck);
            if (promotioncheck == 0) {
                Log.d("yes5", "entry2" + promotioncheck + link);
                if (link != null) {
                    // String.matches treats its argument as a regular expression that must match
                    // the whole link, so each dot in the package name matches any character.
                    if (!link.matches(getPackageName())) {
                        if (isConnected) {
                            Log.d("chechr", "" + link);
                            if (!link.matches("yes")) {

                                if (img != null) {
                                    Intent i = new Intent(this, PromotionAcvity.class);
                                    i.putExtra("link", link);
                                    i.putExtra("img", img);
                                    startActivity(i);
                                }
                            }
                        }
                    }
                }
            }
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Removes the app's cache directory with everything in it. Any exception is ignored, and the
     * caller gets no result.
     */
    public static void deleteCache(Context context) {
        try{
        File dir = context.getCacheDir();
        deleteDir(dir);
        }catch (Exception e){}
    }

    /**
     * Deletes depth first, removing children before their directory, because File.delete cannot
     * remove a directory that still has entries. It stops at the first child that fails and
     * returns false, leaving the remaining entries in place; a null or missing path also gives
     * false. Example: for dir/a.txt and dir/sub/b.txt, b.txt goes before sub, and dir goes last.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * The parent of the cache directory is the app's private data directory. Every entry in it
     * except "lib" is deleted with deleteDir, including the cache directory itself. deleteDir's
     * result is not checked, so partial failures go unreported apart from the log line, which is
     * written for every entry tried.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + s + " DELETED");
                }
            }
        }
    }

}

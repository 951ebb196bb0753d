/*
 * Runs the app's main screen: it subscribes to a messaging topic, loads a banner and three
 * interstitial ads, and fills the fragment container with a RecyleViewFragment for one category,
 * the shared flipbuttonFragment or the IntFrgment screen. The category list of Urlmodel id and url
 * pairs is kept through setCategory and getCategory. onCreate fills it from the local UrlDetails
 * table when that has rows, and otherwise, when online, from one read of a Firebase Realtime
 * Database node whose children are also written back as table rows. The window title acts as
 * shared state: the Category tab sets it and the fetch callbacks read it to pick a fragment. The
 * settings item refetches the list, the drawer opens other screens or store pages, and the back
 * key works through the drawer, the back stack, a code kept in CheckArraylist and finally an exit
 * dialog.
 */
package com.alvaza.mirrordesign.Activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvaza.mirrordesign.Check.CheckArraylist;
import com.alvaza.mirrordesign.Fragment.FlipbuttonFragment;
import com.alvaza.mirrordesign.Fragment.IntFrgment;
import com.alvaza.mirrordesign.Fragment.RecyleViewFragment;
import com.alvaza.mirrordesign.Model.ModelFileRead;
import com.alvaza.mirrordesign.Model.Urlmodel;
import com.alvaza.mirrordesign.R;
import com.alvaza.mirrordesign.data.DatabaseHelper;
import com.alvaza.mirrordesign.data.UrlDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.UnaryOperator;

import static com.alvaza.mirrordesign.Check.Category.getCategory;
import static com.alvaza.mirrordesign.Check.Category.setCategory;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static int filecheck=0;
    DatabaseReference categoriesReference;
    TabLayout tabLayout;
    ProgressBar progressBar;
    FrameLayout frameLayout;
    /**
     * Set from getCategory each time a drawer item is chosen; in the code here it is only read for
     * its size in a log line.
     */
    public ArrayList<Urlmodel> urlmodels =new ArrayList<>();
    String  serchapp,pckgename;
    public AdView mAdView;
    /**
     * Ids parsed from the saved file by readfile; this list is handed to CheckArraylist once every
     * line has been read.
     */
    ArrayList<ModelFileRead>  filedata=new ArrayList<>();
    FloatingActionButton fab;
    /**
     * Each interstitial has its own ad unit: mInterstitialAd stands in front of the publisher
     * search and rateInterstitialAd in front of the app's store page, both in
     * onNavigationItemSelected.
     */
    InterstitialAd mInterstitialAd,shareinterstitialAd;
    InterstitialAd rateInterstitialAd;
    /**
     * Obtained lazily by getHelper and released in onDestroy; null means this activity holds no
     * helper reference.
     */
    private DatabaseHelper databaseHelper = null;
    FragmentManager fragmentManager2;
    private List<UrlDetails> detailsesList;
    private Dao<UrlDetails, Integer> urlDetailsDao;
    RecyleViewFragment frag ;
    /**
     * One instance shared by the Category tab, the first fetch callback and the back key; only the
     * refresh callback puts a new instance here.
     */
    Fragment flipbuttonFragment = FlipbuttonFragment.newInstance("ali");
    /**
     * Static handle that onCreate sets to the newest activity and getInstance returns.
     */
    static MainActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The topic name comes from a string resource, so each build flavour or locale that
        // overrides it subscribes to its own topic.
        String notificationTopic = getString(R.string.Nofication_Topic);
        FirebaseMessaging.getInstance().subscribeToTopic(notificationTopic);

        // The banner is requested at once; it is hidden just below when there is no network, and
        // the drawer listener toggles it later.
        mAdView = findViewById(R.id.adView10);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Each interstitial is created and loaded once here. onNavigationItemSelected shows one
        // only when isLoaded reports true, and otherwise opens the store directly.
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






        // Checked once here: the result hides the banner now and later decides between the fetch
        // branch and the IntFrgment branch when the local table is empty.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            mAdView.setVisibility(View.GONE);}




        // Publisher name placed in the store search URIs for the "more" drawer item and its ad
        // listener.
        serchapp = "alvaza";
        // Package name placed in the store detail URIs for rating and review.
        pckgename=getApplication().getPackageName();
        // Id of the category that the Latest tab shows; it is matched against each Urlmodel id,
        // not against its url.
        final String res=getApplication().getString(R.string.first);
        instance = this;

        Toolbar toolbar= findViewById(R.id.toolbar);

         frameLayout  =  findViewById(R.id.fargment);

        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.pbHeaderProgress);


        // Reads the saved id file only while the shared list is empty. If the file has no lines
        // the list stays empty, and the file is read again on the next create.
        if(CheckArraylist.getFileReads().size()==0) {

            readfile();
        }

        // Sums the size of the app's external cache folder; the result is used only in the log
        // lines below.
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/android/data/"
                + getPackageName() + "/cache";

        File file = new File(path);
        Long number = getFileSize(file);

        Log.d("check5","" +path);
        Log.d("check5","" +number);


        tabLayout =  findViewById(R.id.tab_layout);

        // The tab listener below dispatches on these positions: 0 is Latest and 1 is Category.
        // Adding tabs in another order changes which branch runs.
        tabLayout.addTab(tabLayout.newTab().setText("Latest"));
        tabLayout.addTab(tabLayout.newTab().setText("Category"));


        // Only a change of tab runs this; choosing the tab that is already selected does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                Log.d("alitab", "" +tab.getPosition());

                // Connectivity is read again on each tab change, since it may differ from the
                // value seen in onCreate.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();



                if(tab.getPosition()==1) {

                    // Online with no categories yet means the first fetch is still running. Only
                    // the title is set, and that callback shows flipbuttonFragment when it finds
                    // the title equal to "Category".
                    if (isConnected&&getCategory().size() == 0) {

                        setTitle("Category");

                    }
                    else {

                        // Categories are present, or the device is offline: the shared
                        // flipbuttonFragment is shown at once, even with an empty list.
                        fragmentManager2 = getFragmentManager();
                        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                        fragmentTransaction2.replace(R.id.fargment, flipbuttonFragment);
                        fragmentTransaction2.commit();
                    } }

                else if(tab.getPosition()==0) {
                    // Clears the back-press code, so the next back on this tab skips both fragment
                    // branches in onBackPressed and goes to the exit dialog, unless the drawer is
                    // open or the back stack has entries.
                    CheckArraylist.setBackpress(0);
                    try {

                    // Same waiting case as the Category branch: setting the title lets the pending
                    // callback choose the list for res.
                    if (isConnected&&getCategory().size() == 0) {

                        setTitle(res);
                    }
                    else if (getCategory().size() >0) {

                            // Shadows the outer res with the same resource string.
                            final String res = getApplication().getString(R.string.first);

                            Urlmodel urlmodel= new Urlmodel();
                            // Linear search over all categories; if several ids equal res the last
                            // one wins, and if none does the newly built Urlmodel supplies the url
                            // and id.
                            for(int i=0; i<getCategory().size();i++)
                            {

                                if(res.equals(getCategory().get(i).getId())) {

                                    urlmodel=getCategory().get(i);
                                }
                            }
                            String url= urlmodel.getUrl();
                            String id= urlmodel.getId();

                            Log.d("Check6", "" +url+"yes"+id);
                            progressBar.setVisibility(View.GONE);
                           fragmentManager2 = getFragmentManager();
                            FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                            fragmentTransaction2.replace(R.id.fargment,    RecyleViewFragment.newInstance(url, id));
                        fragmentTransaction2.commit();
                    }
                        else {
                            // Offline with no categories: the list fragment gets a null url and
                            // the res id.
                            fragmentManager2 = getFragmentManager();
                            FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                            fragmentTransaction2.replace(R.id.fargment,  RecyleViewFragment.newInstance(null, res));
                            fragmentTransaction2.commit();
                        }


                    }
                    catch (Exception e)
                    {

                        // Any exception in the Latest branch falls back to IntFrgment, the same
                        // screen onCreate shows when offline with no stored rows.
                        FragmentManager     fragmentManager2 = getFragmentManager();
                        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                        fragmentTransaction2.replace(R.id.fargment, IntFrgment.newInstance(null, null));

                        fragmentTransaction2.commit();
                    }
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        DrawerLayout drawer =   findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer; syncState draws the icon
        // for the drawer's current state.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // setDrawerListener installs the toggle and addDrawerListener adds a second listener, so
        // drawer events reach both.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Log.d("draw", "opening");

                // The banner is hidden as soon as the drawer starts to move, not only once it is
                // fully open.
                mAdView.setVisibility(View.GONE);

            }

            @Override
            public void onDrawerOpened(View drawerView) {

                Log.d("draw","opened" );
                mAdView.setVisibility(View.GONE);



            }

            @Override
            public void onDrawerClosed(View drawerView) {

                Log.d("draw","closed" );
                // Closing always makes the banner visible, including when onCreate hid it for lack
                // of a network.
                mAdView.setVisibility(View.VISIBLE);



            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        NavigationView navigationView =  findViewById(R.id.nav_view);
        // Drawer item clicks go to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);


        try
        {
            // Loads every stored category row. If the DAO or query throws, the empty catch leaves
            // detailsesList as it was, null on a first create.
            urlDetailsDao = getHelper().geUrlDao();
            detailsesList = urlDetailsDao.queryForAll();

        }
        catch (Exception e)
        {
        }

        if(detailsesList==null)
        {
            // A placeholder that makes the size check below read 0 and fall through to the network
            // or offline branch; nothing else in this method calls its members.
            detailsesList= new List<UrlDetails>() {
                @Override
                public int size() {
                    return 0;
                }

                @Override
                public boolean isEmpty() {
                    return false;
                }

                @Override
                public boolean contains(Object o) {
                    return false;
                }

                @NonNull
                @Override
                public Iterator<UrlDetails> iterator() {
                    return null;
                }

                @NonNull
                @Override
                public Object[] toArray() {
                    return new Object[0];
                }

                @NonNull
                @Override
                public <T> T[] toArray(@NonNull T[] ts) {
                    return null;
                }

                @Override
                public boolean add(UrlDetails urlDetails) {
                    return false;
                }

                @Override
                public boolean remove(Object o) {
                    return false;
                }

                @Override
                public boolean containsAll(@NonNull Collection<?> collection) {
                    return false;
                }

                @Override
                public boolean addAll(@NonNull Collection<? extends UrlDetails> collection) {
                    return false;
                }

                @Override
                public boolean addAll(int i, @NonNull Collection<? extends UrlDetails> collection) {
                    return false;
                }

                @Override
                public boolean removeAll(@NonNull Collection<?> collection) {
                    return false;
                }

                @Override
                public boolean retainAll(@NonNull Collection<?> collection) {
                    return false;
                }

                @Override
                public void replaceAll(UnaryOperator<UrlDetails> unaryOperator) {

                }

                @Override
                public void sort(Comparator<? super UrlDetails> comparator) {

                }

                @Override
                public void clear() {

                }

                @Override
                public UrlDetails get(int i) {
                    return null;
                }

                @Override
                public UrlDetails set(int i, UrlDetails urlDetails) {
                    return null;
                }

                @Override
                public void add(int i, UrlDetails urlDetails) {

                }

                @Override
                public UrlDetails remove(int i) {
                    return null;
                }

                @Override
                public int indexOf(Object o) {
                    return 0;
                }

                @Override
                public int lastIndexOf(Object o) {
                    return 0;
                }

                @NonNull
                @Override
                public ListIterator<UrlDetails> listIterator() {
                    return null;
                }

                @NonNull
                @Override
                public ListIterator<UrlDetails> listIterator(int i) {
                    return null;
                }

                @NonNull
                @Override
                public List<UrlDetails> subList(int i, int i1) {
                    return null;
                }

                @Override
                public Spliterator<UrlDetails> spliterator() {
                    return null;
                }
            };
        }
        // Stored rows take priority over the network: when the table has entries the categories
        // are rebuilt from them and no database read is made.
        if(detailsesList.size()>0)
        {

            ArrayList<Urlmodel> urlmodelnew= new ArrayList<>();
            // Example: rows (name "a", url "u1") and (name "b", url "u2") become Urlmodels with
            // ids "a" and "b" and urls "u1" and "u2", in query order.
            for(int i=0; i<detailsesList.size();i++)
            {
                UrlDetails urlDetails = detailsesList.get(i);
                Urlmodel urlmodel= new Urlmodel();
                // In the row, name holds the category id and url holds its url. The two are mapped
                // back into a Urlmodel in that order.
                String name= urlDetails.name;
                String url= urlDetails.url;
                 urlmodel.setId(name);
                urlmodel.setUrl(url);
                Log.d("Check5", "yes" +urlmodel.getUrl()+urlmodel.getId());
                urlmodelnew.add(urlmodel);

            }
            setCategory(urlmodelnew);
            // Reads the last entry for logging; the size check above ensures there is one.
            Urlmodel urlmodel= getCategory().get(getCategory().size() - 1);
            Log.d("Check5", "yes1" +urlmodel.getId());
            Log.d("Check5", "yes2" +urlmodel.getUrl());


             // Same lookup as the Latest tab: the last category whose id equals res, or the new
             // Urlmodel if none does.
             urlmodel= new Urlmodel();
            for(int i=0; i<getCategory().size();i++)
            {

                if(res.equals(getCategory().get(i).getId())) {

                    urlmodel=getCategory().get(i);
                }
            }
            String url= urlmodel.getUrl();
            String id= urlmodel.getId();

            Log.d("Check6", "" +url+"yes"+id);
            // The progress bar is hidden because the list is already available from the table.
            progressBar.setVisibility(View.GONE);
            fragmentManager2 = getFragmentManager();
            FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
            fragmentTransaction2.replace(R.id.fargment,    RecyleViewFragment.newInstance(url, id));
            fragmentTransaction2.commit();

        }

        else  if (isConnected) {
            // Online with an empty table: the progress bar stays until the callback below has the
            // data.
            progressBar.setVisibility(View.VISIBLE);

                String topic = getString(R.string.Topic);
                // The node name comes from a string resource and its children are the categories.
                categoriesReference = FirebaseDatabase.getInstance().getReference(topic);

                Log.d("check1", "yes");
                categoriesReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    // This list belongs to the listener, not the activity field of the same name.
                    // The listener is called once and then dropped, so a later data change neither
                    // appends to these entries nor holds on to this activity.
                    ArrayList<Urlmodel> urlmodels = new ArrayList<>();

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Each child is mapped to a Urlmodel, and its key, not a field of its
                        // value, becomes the id.
                        for (DataSnapshot categorySnapshot : dataSnapshot.getChildren()) {
                            Log.e("TAG", "Snapshot");
                            Urlmodel category = categorySnapshot.getValue(Urlmodel.class);
                            String key = categorySnapshot.getKey();
                            category.setId(key);

                            Log.d("check2", "" + category + "child" + key);

                            urlmodels.add(category);


                        }


                        // Stores this read's list as the category list, replacing whatever was
                        // there.
                        setCategory(urlmodels);


                        final String res = getApplication().getString(R.string.first);

                        Urlmodel urlmodel= new Urlmodel();
                        // Writes each category as a table row so the next onCreate can skip the
                        // network. Each insert has its own try, so one failed insert is logged and
                        // the loop still goes on to the next entry and to the id match.
                        for(int i=0; i<getCategory().size();i++)
                        {
                            try {
                                UrlDetails urlDetails = new UrlDetails(getCategory().get(i).getUrl(),getCategory().get(i).getId());
                                Log.d("Check5", urlDetails.name +"yes"+ urlDetails.url);
                                Dao<UrlDetails, Integer> urlDao = getHelper().geUrlDao();
                                Log.d("Check5", "" + urlDetails);
                                urlDao.create(urlDetails);
                            }
                            catch (Exception e)
                            {
                                Log.d("Check5", "yes" + e);
                            }
                            if(res.equals(getCategory().get(i).getId())) {

                                urlmodel=getCategory().get(i);
                            }
                        }
                    String url= urlmodel.getUrl();
                    String id= urlmodel.getId();

                    Log.d("Check5", "" +url+"yes"+id);
                    progressBar.setVisibility(View.GONE);
try {
    // The title equals "Category" only when the Category tab was chosen while this read was
    // running, so that tab's screen is shown instead of the Latest list.
    if(getTitle().equals("Category")) {
        Log.d("aliyes3", "cat");

        fragmentManager2 = getFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
        fragmentTransaction2.replace(R.id.fargment, flipbuttonFragment);
        // The data may come in after the activity saved its state; the screen is shown anyway.
        fragmentTransaction2.commitAllowingStateLoss();

    }
       else {
        Log.d("aliyes3", "las");
        fragmentManager2 = getFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
        fragmentTransaction2.replace(R.id.fargment,    RecyleViewFragment.newInstance(url, id));
        fragmentTransaction2.commitAllowingStateLoss();

    }
}
catch (IllegalStateException e)

{

}


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                });
            }



        else
        {progressBar.setVisibility(View.GONE);
            // Offline with no stored rows: the IntFrgment screen is shown and no read is started.
            FragmentManager fragmentManager2 = getFragmentManager();
            FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
            fragmentTransaction2.replace(R.id.fargment, IntFrgment.newInstance(null, null));
            fragmentTransaction2.commit();

        }

}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Puts the main menu, whose action_settings item starts the refresh below, into the
        // toolbar.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

   @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Only action_settings is handled here; any other id goes to the superclass.
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            Log.d("aliyes3",""+getTitle().toString());
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            // Offline, nothing is deleted or fetched; only a toast is shown.
            if (isConnected) {
                if (getTitle().toString() != null) {


                    // The file name is built from the current window title, for example a title of
                    // "Kitchen" gives "Kitchen.txt" in the app's internal files folder.
                    String  filename= getTitle().toString()+".txt";
                    String path = getFilesDir().getAbsolutePath()+ "/"+filename;

                    // With no categories loaded the refresh does nothing but log, and the method
                    // still returns true.
                    if(getCategory().size()==0)
                    {
                        Log.d("aliyes3","yes");

                    }
                    else
                    {
                        Log.d("aliyes3","no");

                        try{Log.d("check6",""+filename);

                            File file1 = new File(path);

                            // The table rows are deleted only when that file existed. If it did
                            // not, the old rows stay and the rows the callback writes are added to
                            // them.
                            if(file1.exists()){
                                file1.delete();
                                Log.d("check6","del");

                                urlDetailsDao = getHelper().geUrlDao();
                                detailsesList = urlDetailsDao.queryForAll();

                                if(detailsesList.size()>0)
                                {
                                    Log.d("size","yes");

                                    Dao<UrlDetails, Integer> urlDao = getHelper().geUrlDao();

                                    // Deletes every queried row in one call, so the next onCreate
                                    // finds the table empty unless the callback below writes new
                                    // rows.
                                    urlDao.delete(detailsesList);
                                }
                            }}
                        catch (Exception e)
                        {
                            Log.d("size","not"+e);

                        }

                   // Empties the category list before the new read; the callback then stores the
                   // list it builds in its own field.
                   getCategory().clear();

                        progressBar.setVisibility(View.VISIBLE);
                        // The fragment container is hidden during the refetch. Nothing in this
                        // method makes it visible again; the fragment that the callback shows does.
                        frameLayout.setVisibility(View.GONE);
                    String topic = getString(R.string.Topic);
                    categoriesReference = FirebaseDatabase.getInstance().getReference(topic);

                    Log.d("check7", "yes");
                    // Read once, so each refresh leaves no listener behind.
                    categoriesReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        ArrayList<Urlmodel> urlmodels = new ArrayList<>();

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Same mapping as in onCreate: each child's key becomes the Urlmodel
                            // id.
                            for (DataSnapshot categorySnapshot : dataSnapshot.getChildren()) {
                                Log.e("TAG", "Snapshot");
                                Urlmodel category = categorySnapshot.getValue(Urlmodel.class);
                                String key = categorySnapshot.getKey();
                                category.setId(key);

                                Log.d("check6", "" + category + "child" + key);

                                urlmodels.add(category);


                            }
                            setCategory(urlmodels);

                            Urlmodel urlmodel = new Urlmodel();
                            // Writes each new category back to the table, each insert in its own
                            // try, before the matching below.
                            for (int i = 0; i < getCategory().size(); i++) {
                               try
                                {
                                    UrlDetails urlDetails = new UrlDetails(getCategory().get(i).getUrl(), getCategory().get(i).getId());
                                    Log.d("Check6", urlDetails.name + "yes" + urlDetails.url);
                                    Dao<UrlDetails, Integer> urlDao = getHelper().geUrlDao();
                                    Log.d("Check6", "" + urlDetails);
                                    urlDao.create(urlDetails);
                                }
                               catch (Exception e)
                                {
                                    Log.d("Check5", "yes" + e);
                                }


                                // Unlike onCreate, the match uses the current title, not res, so
                                // the list shown is the category whose id equals the title. When
                                // the title is "Category" the branch below shows the category
                                // screen instead.
                                if (getTitle().toString().equals(getCategory().get(i).getId())) {
                                    urlmodel = getCategory().get(i);


                                }
                            }

                            String url = urlmodel.getUrl();
                            String id = urlmodel.getId();

                            Log.d("Check6", "" + url + "yes" + id);
                            progressBar.setVisibility(View.GONE);
                            // Any exception while swapping fragments is swallowed, leaving the
                            // progress bar hidden and the container as it was.
                            try {

                                if (getTitle().equals("Category")) {
                                    Log.d("aliyes3", "cat");
                                    Log.d("aliyes3", ""+getCategory().size());
                                    // A new list: replacing the shown one with itself would leave
                                    // the hidden container and the cleared list as they are.
                                    flipbuttonFragment = FlipbuttonFragment.newInstance("ali");
                                    fragmentManager2 = getFragmentManager();
                                    FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                                    fragmentTransaction2.replace(R.id.fargment, flipbuttonFragment);
                                    fragmentTransaction2.commitAllowingStateLoss();

                                } else {
                                    Log.d("aliyes3", "las");
                                    fragmentManager2 = getFragmentManager();
                                    FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                                    fragmentTransaction2.replace(R.id.fargment, RecyleViewFragment.newInstance(url, id));
                                    fragmentTransaction2.commitAllowingStateLoss();

                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }

                    });

                    }
                }

            }
            else {
                // Offline refresh only shows this toast; the current list and table are kept.
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
            // Returning true marks the settings item as handled, so the superclass does not see
            // it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Takes the current category list before the item is handled; here it is only logged.
        urlmodels=  getCategory();
        Log.d("check2",""+urlmodels.size());
        if (id == R.id.Favourite) {


            // The gridViewFavActivity screen is opened on top of this activity.
            Intent i =new Intent(MainActivity.this, gridViewFavActivity.class);
            startActivity(i);
        }


        else if (id == R.id.rate) {

            // With an ad ready, the store is opened by the listener set below when the ad is
            // closed; otherwise the store is opened at once.
            if (rateInterstitialAd.isLoaded()) {
                rateInterstitialAd.show();
            }
            else {
                // Opens the app's page in the store app. The flags start it in its own task and
                // leave no history entry behind it.
                Uri uri = Uri.parse("market://details?id=" + pckgename);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market scheme, the same page opens as a web URL in
                    // any app that handles http.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + pckgename)));
                }
            }
        }

        else if (id == R.id.more) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                // Searches the store for the publisher name held in serchapp, with the same
                // store-then-web fallback as the rate item.
                Uri uri = Uri.parse("market://search?q=pub:\"" + serchapp);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:\"" + serchapp)));
                }
            }
        }


        // These listeners are attached on every navigation selection, each time replacing the
        // previous one. An ad shown above calls onAdClosed only when the user closes it, after
        // this method has returned, so it gets the listener set here.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Uri uri = Uri.parse("market://search?q=pub:\"" + serchapp);

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:\"" + serchapp)));
                }

            }
        });

        rateInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Uri uri = Uri.parse("market://details?id=" + pckgename);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + pckgename)));
                }
            }
        });


        DrawerLayout drawer =   findViewById(R.id.drawer_layout);
        // The drawer is closed after every item, including ones that match no branch above.
        drawer.closeDrawer(Gravity.START);
        return true;
    }
   /**
    * Returns the activity stored by the latest onCreate, or null if none has run in this process.
    */
   public static MainActivity getInstance()
    {
        return instance;
    }

    void con() {
    }


    /**
     * Reads the internal file PicFile.txt, one id per line, and publishes the ids through
     * CheckArraylist.setFileReads. Each line must be a decimal integer: a blank or other line
     * throws NumberFormatException, which neither catch below covers. A missing file is only
     * logged and the shared list stays unchanged.
     */
    void readfile()
    {
        try {
            InputStream inputStream = getApplication().openFileInput("PicFile.txt");
            Log.d("key2", "" + inputStream);


            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String receiveString = "";



                // Example: lines "12" and "7" add ModelFileRead(12) and then ModelFileRead(7), in
                // file order.
                while ( (receiveString = bufferedReader.readLine()) != null ) {

                    int id = Integer.parseInt(receiveString);
                    Log.d("key2", ""+id);
                    filedata.add(new ModelFileRead(id));



                }

                inputStream.close();

                // The list is published only after the whole file is read, so a failure part way
                // leaves the shared list unchanged.
                CheckArraylist.setFileReads(filedata);



            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }


    }


     /**
      * Builds a fixed list of 26 categories, each made from a display name and null, and stores it
      * as the category list, replacing the current one.
      */
     void  getcategory() {


        ArrayList<Urlmodel> categroy= new ArrayList<>();
        categroy.add(new Urlmodel("Calling design",null));
        categroy.add(new Urlmodel("Floor design",null));
        categroy.add(new Urlmodel("Wall Decoration",null));
        categroy.add(new Urlmodel("Gate Design",null));
        categroy.add(new Urlmodel("Door Design",null));
        categroy.add(new Urlmodel("Bedroom Design",null));
        categroy.add(new Urlmodel("Front Elevation Design",null));
        categroy.add(new Urlmodel("Wardrobe Design",null));
        categroy.add(new Urlmodel("Bathroom Design",null));
        categroy.add(new Urlmodel("Kitchen Cabinet Design",null));

        categroy.add(new Urlmodel("Curtain Design",null));
        categroy.add(new Urlmodel("House Furniture Design",null));
        categroy.add(new Urlmodel("Swimming Pool Design",null));
        categroy.add(new Urlmodel("Livingroom Design",null));
        categroy.add(new Urlmodel("Bathroom Vanity Design",null));

        categroy.add(new Urlmodel("Kitchen Design",null));
        categroy.add(new Urlmodel("House Plan 3D",null));
        categroy.add(new Urlmodel("Office Furniture Design",null));
        categroy.add(new Urlmodel("Garden Design",null));
        categroy.add(new Urlmodel("Wedding Decorations",null));

        categroy.add(new Urlmodel("DIY Pallet Projects",null));
        categroy.add(new Urlmodel("DIY Garden Ideas",null));
        categroy.add(new Urlmodel("DIY Storage Ideas",null));
        categroy.add(new Urlmodel("DIY Paper Crafts",null));
        categroy.add(new Urlmodel("DIY Recycled Plastic Bottles",null));
        categroy.add(new Urlmodel("DIY Planter Ideas",null));




        setCategory(categroy);


    }

    /**
     * Returns the database helper to be used throughout the code.
     * OpenHelperManager is used to manage creating and reference counting the helper class.
     */
    private DatabaseHelper getHelper() {
        // Only the first call per activity asks OpenHelperManager, so each activity holds at most
        // one helper reference, which onDestroy gives back.
        if (databaseHelper == null) {
            databaseHelper =
                    OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only a helper this activity obtained, keeping OpenHelperManager's count
        // balanced; the field is reset so a later getHelper would obtain it again.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
    /**
     * Returns 0 for a null or missing path and the length of a plain file. For a folder it walks
     * every subfolder through a queue and adds the length of each entry, subfolders included.
     * Example: a folder with a 100-byte file and a subfolder holding a 50-byte file gives 100 + 50
     * + the subfolder's own File.length value.
     */
    public static long getFileSize(final File file) {
        if (file == null || !file.exists())
            return 0;
        if (!file.isDirectory())
            return file.length();
        final List<File> dirs = new LinkedList<File>();
        dirs.add(file);
        long result = 0;
        while (!dirs.isEmpty()) {
            // Taking from the front and adding subfolders at the end makes the walk breadth-first
            // without recursion, so deep trees cannot overflow the stack.
            final File dir = dirs.remove(0);
            if (!dir.exists())
                continue;
            final File[] listFiles = dir.listFiles();
            // A null listFiles result, from an I/O error or a path that is not a folder, is
            // skipped like an empty folder.
            if (listFiles == null || listFiles.length == 0)
                continue;
            for (final File child : listFiles) {
                result += child.length();
                if (child.isDirectory())
                    dirs.add(child);
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {

        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        int count = getFragmentManager().getBackStackEntryCount();
        // Back is handled in this order: close the drawer, pop the fragment back stack, then act
        // on the back-press code, and only then show the exit dialog.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);}
        else if(count>0)
            getFragmentManager().popBackStack();



         else if (CheckArraylist.getBackpress() == 2) {
            // The code is reset before the swap, so the next back with the same screen goes on to
            // the exit dialog.
            CheckArraylist.setBackpress(0);
           fragmentManager2 = getFragmentManager();
            FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
            // Code 2 returns to the shared flipbuttonFragment.
            fragmentTransaction2.replace(R.id.fargment, flipbuttonFragment);
            fragmentTransaction2.commit();


        }
        else if (CheckArraylist.getBackpress()== 1) {
            // Code 1 returns to the list for res, using the same lookup as the Latest tab; any
            // exception falls back to IntFrgment.
            CheckArraylist.setBackpress(0);
             try {

              final String res = getApplication().getString(R.string.first);

              Urlmodel urlmodel = new Urlmodel();
              for (int i = 0; i < getCategory().size(); i++) {

                  if (res.equals(getCategory().get(i).getId())) {

                      urlmodel = getCategory().get(i);
                  }
              }
              String url = urlmodel.getUrl();
              String id = urlmodel.getId();

              Log.d("Check6", "" + url + "yes" + id);
              progressBar.setVisibility(View.GONE);
              fragmentManager2 = getFragmentManager();
              FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
              fragmentTransaction2.replace(R.id.fargment, RecyleViewFragment.newInstance(url, id));
              fragmentTransaction2.commit();
          }
          catch(Exception e)
          {

              FragmentManager     fragmentManager2 = getFragmentManager();
              FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
              fragmentTransaction2.replace(R.id.fargment, IntFrgment.newInstance(null, null));

              fragmentTransaction2.commit();
          }

       }


        else {
            // Nothing else handled the key, so the activity asks for a review before it can be
            // closed.
            exitByBackKey();


        }
    }

    /**
     * Shows a three-button dialog instead of closing: Review opens the app's store page, Exit
     * finishes the activity and More App opens Recommend when online. Dismissing it without a
     * button leaves the activity running.
     */
    protected void exitByBackKey() {

        AlertDialog alertbox = new AlertDialog.Builder(this).create();
        alertbox.setTitle("Review");
        alertbox.setMessage("if You like this app give me a review thanks!");

        alertbox.setButton(AlertDialog.BUTTON_POSITIVE, "Review", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Same store-app-then-web fallback as the rate drawer item, but with no
                // interstitial in front.
                Uri uri = Uri.parse("market://details?id=" + pckgename);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + pckgename)));
                }
            }
        });

// set negative button
        alertbox.setButton(Dialog.BUTTON_NEGATIVE, "Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Only this button ends the activity; the review and More App buttons leave it
                // open underneath.
                finish();
            }
        });
        alertbox.setButton(Dialog.BUTTON_NEUTRAL, "More App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();


                // Recommend is opened only with a network; offline, a long toast is shown and the
                // dialog closes.
                if (isConnected) {

                    Intent i = new Intent(MainActivity.this, Recommend.class);
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Connect", Toast.LENGTH_LONG).show();
                }
            }
        });
// show alert
        alertbox.show();



    }



}

/*
 * Shows a start screen whose button, when pressed, loads the category list and swaps this fragment
 * for the next screen in the container R.id.fargment. With a network, it either reuses the list
 * already held in the static Category store, or reads the categories once from Firebase Realtime
 * Database under the path named by R.string.Topic. A fresh read replaces the static list and
 * inserts each category as a UrlDetails row through an ORMLite DAO. It then opens
 * FlipbuttonFragment, or RecyleViewFragment for one category. If that swap throws, the static list
 * and the stored rows are both cleared, and without a network the fragment replaces itself with a
 * new copy.
 */
package com.alvaza.mirrordesign.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alvaza.mirrordesign.Check.Category;
import com.alvaza.mirrordesign.Check.CheckArraylist;
import com.alvaza.mirrordesign.Model.Urlmodel;
import com.alvaza.mirrordesign.R;
import com.alvaza.mirrordesign.data.DatabaseHelper;
import com.alvaza.mirrordesign.data.UrlDetails;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IntFrgment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IntFrgment extends Fragment {

    /**
     * Bundle keys under which newInstance stores the two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CountDownTimer timer;

    /**
     * mParam1 is forwarded to the next fragment. mParam2 is null, the marker "Category", or a
     * category id. Before RecyleViewFragment opens, both are overwritten with the chosen
     * category's url and id.
     */
    private String mParam1;
    private String mParam2;
    /**
     * The inflated view is kept across onCreateView calls, so the same view tree is returned when
     * the fragment's view is built again.
     */
    private View mViewRoot;
    /**
     * Firebase reference for the latest online click; each such click reassigns it.
     */
    DatabaseReference categoriesReference;

    public IntFrgment() {
        // Required empty public constructor
    }

    /**
     * The arguments go in a Bundle so they survive the system recreating the fragment, and
     * onCreate restores them from it.
     */
    public static IntFrgment newInstance(String param1, String param2) {
        IntFrgment fragment = new IntFrgment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor. Both params
        // then stay null, which sends a click to the fresh-read branch.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
        // Required for onPrepareOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the settings action while this screen is showing.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mViewRoot == null) {
            mViewRoot = inflater.inflate(R.layout.fragment_int_frgment, container, false);
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned. Adding a view that is still attached elsewhere
            // throws IllegalStateException.
            if (mViewRoot.getParent() != null)
                ((ViewGroup) mViewRoot.getParent()).removeView(mViewRoot);
        }

        return mViewRoot;
    }

    /**
     * Null until getHelper first opens it; onDestroy sets it back to null.
     */
    private DatabaseHelper databaseHelper = null;

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception thrown while wiring the views is caught at the end of this method and
        // discarded, and the rest of the setup is then skipped.
        try {

            final Button button = view.findViewById(R.id.btn);
            // Read now, while the fragment is attached, and captured for the listener. After a
            // fresh read with no requested category, the category whose id equals this text is the
            // one opened.
            final String res = getActivity().getString(R.string.first);
            final ProgressBar progressBar=view.findViewById(R.id.pbHeaderProgress);
            final ImageView image=view.findViewById(R.id.image);
            // The progress bar starts hidden and is shown only after a click.
            progressBar.setVisibility(View.GONE);
            // Captured at view creation; the offline branch commits through this manager instead
            // of asking for one at click time.
            final FragmentManager manager=getFragmentManager();

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActiveNetworkInfo returns null when no network is active, so connected
                    // stays false in that case.
                    boolean connected = false;
                    ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                        connected = true;
                    }
                    if (connected) {
                        // Progress is shown and the image hidden while the next screen loads.
                        progressBar.setVisibility(View.VISIBLE);
                        image.setVisibility(View.GONE);
                        // mParam2 is null-checked first so the equals call below cannot throw.
                        // Example: if mParam2 is "Category" but the static list is empty, this
                        // block is skipped. The else branch then reads from Firebase and opens
                        // RecyleViewFragment for the res category instead of FlipbuttonFragment.
                        if (mParam2!=null && Category.getCategory().size()!=0) {
                            if (mParam2.equals("Category")) {
                                Log.d("yesali", "in2" + Category.getCategory().size());
                                String Topic = getString(R.string.Topic);
                                categoriesReference = FirebaseDatabase.getInstance().getReference(Topic);
                                Log.d("yes1", "yes");
                                // The categories are read once: the listener is called a single
                                // time and then dropped, so a later remote change neither adds
                                // rows nor replaces the fragment again.
                                categoriesReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                    // Collects this read's categories. The list then becomes the
                                    // static list itself, so a later clear of Category also
                                    // empties it.
                                    ArrayList<Urlmodel> urlmodels = new ArrayList<>();

                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // Each child becomes one Urlmodel whose id is set to the
                                        // child's key, so ids match the keys under the Topic path.
                                        for (DataSnapshot categorySnapshot : dataSnapshot.getChildren()) {
                                            Log.e("TAG", "Snapshot");
                                            Urlmodel category = categorySnapshot.getValue(Urlmodel.class);
                                            String key = categorySnapshot.getKey();
                                            category.setId(key);
                                            Log.d("check2", category + "child" + key);
                                            urlmodels.add(category);
                                        }
                                        // Replaces the static list rather than merging into it;
                                        // the previously held list is dropped.
                                        Category.setCategory(urlmodels);
                                        Log.d("yesali", "in3" + Category.getCategory().size());
                                        // Each row is inserted inside its own try, so a failing
                                        // insert is only logged and the remaining rows are still
                                        // inserted.
                                        for(int i=0;i<Category.getCategory().size();i++) {
                                            try {
                                                UrlDetails urlDetails = new UrlDetails(Category.getCategory().get(i).getUrl(),Category.getCategory().get(i).getId());
                                                Log.d("Check5", urlDetails.name + "yes" + urlDetails.url);
                                                // getHelper opens the helper on its first call and
                                                // returns the same one on every later call.
                                                Dao<UrlDetails, Integer> urlDao = getHelper().geUrlDao();
                                                Log.d("Check5",""+urlDetails);
                                                urlDao.create(urlDetails);
                                            } catch (Exception e) {
                                                Log.d("Check5", "yes" + e);
                                            }
                                        }


                                        try {

                                            Log.d("yesali", "in" + Category.getCategory().size());
                                            // The fragment manager is fetched here, at callback
                                            // time, because the read finishes asynchronously. If
                                            // the fragment has been detached or its state saved,
                                            // building or committing the transaction throws, and
                                            // the catch below runs.
                                            FragmentManager manager1 = getFragmentManager();
                                            FragmentTransaction transaction = manager1.beginTransaction();
                                            transaction.replace(R.id.fargment, FlipbuttonFragment.newInstance(mParam1));
                                            // Set before commit, so the flag is already 1 even if
                                            // commit then throws.
                                            CheckArraylist.setBackpress(1);
                                            transaction.commit();
                                        }catch (Exception e)
                                        {
                                            Log.d("yesali","in");
                                            // Recovery step: empties the static list and deletes
                                            // every stored UrlDetails row. The next online click
                                            // then finds the list empty and takes the fresh-read
                                            // branch.
                                            if (Category.getCategory().size()>0) {
                                                try {
                                                    Category.getCategory().clear();
                                                    Dao<UrlDetails, Integer> detailsDao = getHelper().geUrlDao();
                                                    // Rows are read first because delete takes the
                                                    // collection of rows to remove; an empty table skips
                                                    // the delete.
                                                    List<UrlDetails> urlDetailsList = detailsDao.queryForAll();
                                                    if (urlDetailsList.size() > 0) {
                                                        Log.d("size","yes");
                                                        Dao<UrlDetails, Integer> urlDao = getHelper().geUrlDao();
                                                        urlDao.delete(urlDetailsList);
                                                    }
                                                    Log.d("yesali", "in" + Category.getCategory().size());
                                                    Log.d("yesali", "data" + urlDetailsList.size());
                                                } catch (Exception e1) {

                                                }

                                            }
                                        }
                                    }

                                    // A cancelled read does nothing here: the progress bar stays
                                    // visible and no fragment replaces this one.
                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }else{
                                Log.d("yes2","yes"+mParam2);
                                Urlmodel model=new Urlmodel();
                                // Picks the cached category whose id equals mParam2. The loop does
                                // not stop early, so the last match wins, and if none matches, the
                                // fresh Urlmodel's url and id are passed on.
                                for(int i=0;i<Category.getCategory().size();i++)
                                {
                                    if(mParam2.equals(Category.getCategory().get(i).getId()))
                                    {
                                        model=Category.getCategory().get(i);
                                    }
                                }
                                mParam1=model.getUrl();
                                mParam2=model.getId();



                                // This branch uses only the cached list, so progress is hidden at
                                // once and no read or database write happens.
                                progressBar.setVisibility(View.GONE);

                                Log.d("check1","int"+mParam1);
                                Log.d("check1","in"+mParam1+mParam2);
                                // The replacement is committed straight away in the click handler,
                                // with no asynchronous read in between.
                                FragmentManager manager1=getFragmentManager();
                                FragmentTransaction transaction=manager1.beginTransaction();
                                transaction.replace(R.id.fargment,RecyleViewFragment.newInstance(mParam1,mParam2));
                                transaction.commit();

                            }
                        }else{
                            // Reached when no category was requested or none is cached. It reads
                            // the categories fresh from the same Topic path, once.
                            String Topic = getString(R.string.Topic);
                            categoriesReference = FirebaseDatabase.getInstance().getReference(Topic);
                            Log.d("yes1","yes");
                            categoriesReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                // Fresh list for this read, which then becomes the static list
                                // itself.
                                ArrayList<Urlmodel> urlmodels=new ArrayList<>();
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    for (DataSnapshot categorySnapshot : dataSnapshot.getChildren()) {
                                        Log.e("TAG", "Snapshot");
                                        Urlmodel category = categorySnapshot.getValue(Urlmodel.class);
                                        String key=categorySnapshot.getKey();
                                        category.setId(key);
                                        Log.d("check2",category+"child"+key);
                                        urlmodels.add(category);

                                    }
                                    // Replaces the static list, and the rows are then inserted one
                                    // by one with the same per-row try as above.
                                    Category.setCategory(urlmodels);
                                    for(int i=0;i<Category.getCategory().size();i++) {
                                        try {
                                            UrlDetails urlDetails = new UrlDetails(Category.getCategory().get(i).getUrl(),Category.getCategory().get(i).getId());
                                            Log.d("Check5", urlDetails.name + "yes" + urlDetails.url);
                                            Dao<UrlDetails, Integer> urlDao = getHelper().geUrlDao();
                                            Log.d("Check5",""+urlDetails);
                                            urlDao.create(urlDetails);
                                        } catch (Exception e) {
                                            Log.d("Check5", "yes" + e);
                                        }
                                    }

                                    Log.d("check2","yes"+mParam2+mParam1);
                                    Urlmodel model=new Urlmodel();
                                    // Opens the category whose id equals the R.string.first text,
                                    // by the same last-match rule as the cached branch.
                                    for(int i=0;i<Category.getCategory().size();i++)
                                    {
                                        if(res.equals(Category.getCategory().get(i).getId()))
                                        {
                                            model=Category.getCategory().get(i);
                                        }
                                    }
                                    mParam1=model.getUrl();
                                    mParam2=model.getId();
                                    progressBar.setVisibility(View.GONE);

                                    Log.d("check1","int"+mParam1);
                                    Log.d("check1","in"+mParam1+mParam2);
                                    // Same swap-and-recovery pattern as the Category branch: if
                                    // replacing throws, the static list and all stored rows are
                                    // cleared.
                                    try {

                                        FragmentManager manager1=getFragmentManager();
                                        FragmentTransaction transaction=manager1.beginTransaction();
                                        transaction.replace(R.id.fargment,RecyleViewFragment.newInstance(mParam1,mParam2));
                                        transaction.commit();

                                    }catch (Exception e)
                                    {
                                        Log.d("yesali","in");
                                        if (Category.getCategory().size()>0) {
                                            try {
                                                Category.getCategory().clear();
                                                Dao<UrlDetails, Integer> detailsDao = getHelper().geUrlDao();
                                                List<UrlDetails> urlDetailsList = detailsDao.queryForAll();
                                                if (urlDetailsList.size() > 0) {
                                                    Log.d("size","yes");
                                                    Dao<UrlDetails, Integer> urlDao = getHelper().geUrlDao();
                                                    urlDao.delete(urlDetailsList);
                                                }
                                                Log.d("yesali", "in" + Category.getCategory().size());
                                                Log.d("yesali", "data" + urlDetailsList.size());
                                            } catch (Exception e1) {

                                            }

                                        }
                                    }
                                }

                                // A cancelled read leaves the progress bar showing and this
                                // fragment in place.
                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                    }
                    else{
                        // Offline: tints the image with the preloader color and shows progress. It
                        // then swaps in a new IntFrgment with the same arguments, so the screen is
                        // rebuilt and a later click can retry.
                        Resources resource = getActivity().getResources();
                        Log.d("check1","Offint"+mParam1);
                        Log.d("check1","Offin"+mParam1+mParam2);
                        @ColorInt int color = resource.getColor(R.color.color_preloader_start);
                        // SRC_ATOP paints the color only over the image's opaque pixels, so its
                        // shape is kept.
                        image.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        progressBar.setVisibility(View.VISIBLE);
                        FragmentTransaction transaction = manager.beginTransaction();
                        Fragment fragment = IntFrgment.newInstance(mParam1,mParam2);
                        transaction.replace(R.id.fargment,fragment);
                        transaction.commit();
                    }
                }
            });



        }catch (Exception e)
        {

        }
    }
    /**
     * Opened lazily on first use; OpenHelperManager counts references, and onDestroy releases
     * this helper.
     */
    private DatabaseHelper getHelper() {
        // Only the first call takes a reference from OpenHelperManager; later calls reuse the
        // stored helper until onDestroy.
        if (databaseHelper == null) {
            databaseHelper =
                    OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only when a helper was obtained, and resets the field so that obtaining and
        // releasing stay paired one to one.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

}
